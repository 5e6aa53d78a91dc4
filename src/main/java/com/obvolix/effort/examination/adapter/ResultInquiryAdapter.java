/*
 * Binds exam result records to rows of a quick adapter: the grade level, registration time and
 * exam time as labelled text, plus a result image. Taps on the tvQualified view are reported as
 * child clicks to the listener set on the adapter.
 */
package com.obvolix.effort.examination.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.ResultinQuiryBean;
import com.obvolix.util.date.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class ResultInquiryAdapter extends BaseQuickAdapter<ResultinQuiryBean.ListBean, BaseViewHolder> {
    public ResultInquiryAdapter() {
        super(R.layout.item_result_inquiry);
        addChildClickViewIds(R.id.tvQualified);
    }


    @Override
    public void convert(@NotNull BaseViewHolder helper, ResultinQuiryBean.ListBean item) {
        helper.setText(R.id.tvTestLevel, getContext().getString(R.string.exam_grade) + ":  " + item.getLevelname())
                .setText(R.id.tvRegistrationTime, getContext().getString(R.string.registration_time) + ":  " + TimeUtil.formatDatesSecond(item.getSignuptime()))
                .setText(R.id.tvExaminationTime, getContext().getString(R.string.test_time) + ":  " + TimeUtil.formatDatesSecond(item.getStarttime()));
        // The image is made visible first because a recycled row may have been hidden for an
        // earlier item. Codes 1, 0 and 2 then pick an image, and any other code leaves it
        // invisible while it keeps its space.
        helper.setGone(R.id.ivQualified, false);
        if (item.getResult().equals("1")) {
            helper.setImageResource(R.id.ivQualified, R.mipmap.qualified);
        } else if (item.getResult().equals("0")) {
            helper.setImageResource(R.id.ivQualified, R.mipmap.failed);
        } else if (item.getResult().equals("2")) {
            helper.setImageResource(R.id.ivQualified, R.mipmap.theoretical_performance);
        } else {
            helper.setVisible(R.id.ivQualified,false);
        }


    }

}
