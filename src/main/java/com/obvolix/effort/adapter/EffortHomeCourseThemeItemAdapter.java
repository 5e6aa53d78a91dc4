/*
 * Binds course entries into rows of a quick adapter, where each row shows the course name, a
 * level-plus-duration line, a label chosen by the adapter-wide type and a center-cropped cover
 * image.
 */
package com.obvolix.effort.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.date.TimeUtil;

public class EffortHomeCourseThemeItemAdapter extends BaseQuickAdapter<CourseListBean, BaseViewHolder> {

    /**
     * Shared by all rows: 1 picks the first label text and any other value picks the second, so a
     * change only shows on rows bound afterwards.
     */
    private int type = 1;

    public EffortHomeCourseThemeItemAdapter() {
        super(R.layout.item_effort_home_course_item);
    }


    @Override
    public void convert(BaseViewHolder helper, CourseListBean bean) {
        if (helper == null || bean == null) {
            return;
        }
        // The weight value is formatted by TimeUtil.secondToTime and followed by the minutes unit
        // string, separated from the level name by four spaces.
        helper.setText(R.id.tv_home_course_title, bean.getName())
                .setText(R.id.tv_home_course_info, bean.getLevelName() + "    "
                        + TimeUtil.secondToTime(bean.getWeight()) + getContext().getResources().getString(R.string.time_min))
                .setText(R.id.tv_type, type == 1 ? "新手必学" : "进阶教程");

        GlideImgManager.glideLoaderCenterCrop(getContext(), bean.getCover(), ((ImageView) helper.getView(R.id.iv_course_img)));
    }

    public void setType(int type) {
        this.type = type;
    }
}
