/*
 * Shows one row per registration: activity name, registration time and interval name, each after
 * its label. It also shows an activity type label derived from getActivityTypeId.
 */
package com.obvolix.effort.examination.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.RegisterInformationBean;

import org.jetbrains.annotations.NotNull;

/**
 * 我的报名信息查看
 */
public class NewRegisterInformationAdapter extends BaseQuickAdapter<RegisterInformationBean.ListBean, BaseViewHolder> {

    public NewRegisterInformationAdapter() {
        super(R.layout.item_register_information);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RegisterInformationBean.ListBean item) {
        helper.setText(R.id.tvActivityName, getContext().getString(R.string.activity_name) + ":  " + item.getActivityName());
        // createTime is shown exactly as received, without the TimeUtil formatting the other
        // adapters apply.
        helper.setText(R.id.tvActivityTime, getContext().getString(R.string.registration_time) + ":  " + item.getCreateTime());
        helper.setText(R.id.tvLevel, getContext().getString(R.string.belonging_ranks) + "  " + item.getIntervalName());
        // Type id "4" is shown as 考试 (exam), while "3" and every other id show 竞赛活动 (competition
        // activity). equals is called on the id itself, so the id must not be null.
        if (item.getActivityTypeId().equals("3")) {
            helper.setText(R.id.tvType, getContext().getString(R.string.activity_type) + ":  竞赛活动");
        } else if (item.getActivityTypeId().equals("4")) {
            helper.setText(R.id.tvType, getContext().getString(R.string.activity_type) + ":  考试");
        } else {
            helper.setText(R.id.tvType, getContext().getString(R.string.activity_type) + ":  竞赛活动");
        }


    }
}
