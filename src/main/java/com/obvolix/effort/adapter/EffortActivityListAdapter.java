/*
 * Binds activity beans into cards. Each card shows a title, the address, a rank row shown only for
 * one activity type, the registration date range, a segment-range tag, a submit button taken from
 * the first button entry, and a thumbnail. Dates are reformatted by handleTime before display.
 */
package com.obvolix.effort.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortActivityListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

public class EffortActivityListAdapter extends BaseQuickAdapter<EffortActivityListBean, BaseViewHolder> {
    private Context mContext;

    public EffortActivityListAdapter(Context mContext, int layoutResId, List<EffortActivityListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortActivityListAdapter(Context mContext, List<EffortActivityListBean> data) {
        this(mContext, R.layout.item_effort_list_activity_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EffortActivityListBean item) {
        if (helper == null || item == null) {
            return;
        }
        // Each side goes through handleTime, which returns "" for an empty or null time, so a
        // missing side leaves a bare "-" in the range.
        String applyStartTime = handleTime(item.getApplyStartTime());//项目报名开始时间
        String applyEndTime = handleTime(item.getApplyEndTime());//项目报名结束时间
        String timeString = applyStartTime + "-" + applyEndTime;

        String tabSegmentStartStr = "";//段位项目起始
        String tabSegmentEndStr = "";//段位项目结束
        String tabSegmentStr = "";
        // The tag is built from the first and last characters of levelIds. A length of 0 or 1
        // gives "", a length of 2 gives the first character, and a longer string gives
        // "first-last". For example, "1,2,3" has length 5 and gives "1-3".
        String levelIds = item.getLevelIds();//段位id
        int length = levelIds.length();
        if (length > 1) {
            // tabSegmentStr is still "" at this point, so the start is just the first character.
            tabSegmentStartStr = tabSegmentStr + levelIds.charAt(0);
        }
        if (length > 2) {
            tabSegmentEndStr = levelIds.charAt(length - 1) + "";
            tabSegmentStr = tabSegmentStartStr + "-" + tabSegmentEndStr;
        } else {
            tabSegmentStr = tabSegmentStr + tabSegmentStartStr;
        }
        helper.setText(R.id.tv_activity_title, item.getActivityName())
                .setText(R.id.tv_activity_address, StringUtils.getString(R.string.address) + "  " + item.getAddressDetails() + item.getAddressname())
                .setText(R.id.tv_activity_rank, StringUtils.getString(R.string.rank) + "  " + item.getIntervalName())
                .setGone(R.id.ll_activity_rank, item.getActivityTypeId() != 4)
                .setText(R.id.tv_activity_date, StringUtils.getString(R.string.activity_time) + "  " + timeString)
                .setText(R.id.tv_activity_tag, StringUtils.getString(R.string.dan_product))
                .setText(R.id.tv_activity_tag_text, tabSegmentStr + StringUtils.getString(R.string.segments));

        List<EffortActivityListBean.ButtonData> buttons = item.getButton();
        // Only the first button entry is used. Key 2 makes the button enabled and theme-colored,
        // any other key disables it and uses the light black color, and a null or empty list hides
        // the button.
        if (buttons != null && buttons.size() > 0) {
            EffortActivityListBean.ButtonData buttonData = buttons.get(0);
            int key = buttonData.getKey();
            helper.setGone(R.id.btv_activity_submit, false)
                    .setEnabled(R.id.btv_activity_submit, key == 2)
                    .setTextColorRes(R.id.btv_activity_submit, key == 2 ? R.color.color_theme : R.color.color_light_black)
                    .setText(R.id.btv_activity_submit, buttonData.getName());
        } else {
            helper.setGone(R.id.btv_activity_submit, true);
        }
        CircleImageView civ_activity_img = (CircleImageView) helper.getView(R.id.civ_activity_img);
        // loading_img is passed for both of the loader's image arguments.
        GlideImgManager.glideLoaderCenterCrop(mContext, item.getInstitutionalThumbnail(), R.mipmap.loading_img, R.mipmap.loading_img, civ_activity_img);
    }

    /**
     * 处理时间
     */
    private String handleTime(String time) {
        String timeString = "";
        if (!TextUtils.isEmpty(time)) {
            long timeMillis = TimeUtils.string2Millis(time);
            timeString = TimeUtils.millis2String(timeMillis, "yyyy.MM.dd");
        }
        return timeString;

    }
}
