/*
 * Adapts recommended-course entries into rows that show a title, a subtitle of level and duration,
 * and a cover image. The context passed in supplies both the minute label string and the context
 * for image loading.
 */
package com.obvolix.effort.course.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.TutorialRecommendBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

/**
 * 文件名:      com.obvolix.effort.course.adapter
 * 功能:        推荐课程列表适配器
 */
public class EffortCourseLikeListAdapter extends BaseQuickAdapter<TutorialRecommendBean.DataBean, BaseViewHolder> {
    private Context mContext;

    public EffortCourseLikeListAdapter(Context mContext, int layoutResId, List<TutorialRecommendBean.DataBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    /**
     * Uses item_effort_list_course_like_list as the default row layout.
     */
    public EffortCourseLikeListAdapter(Context mContext, List<TutorialRecommendBean.DataBean> data) {
        this(mContext, R.layout.item_effort_list_course_like_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TutorialRecommendBean.DataBean item) {
        // A null holder or item skips binding, so a recycled row keeps its earlier content.
        if (helper == null || item == null) return;
        // Weight is treated as seconds and converted by TimeUtil, then the time_min label is
        // appended.
        String time = TimeUtil.secondToTime(item.getWeight()) + mContext.getResources().getString(R.string.time_min);
        helper.setText(R.id.tv_course_title, item.getName())
                .setText(R.id.tv_course_subtitle, item.getLevelName() + " · " + time);
        //布局内课程图片
        CircleImageView imageView = helper.getView(R.id.civ_course_img);
        // Cover loading goes through GlideImgManager with the stored context rather than the
        // adapter's own.
        GlideImgManager.glideLoaderLongCenterCrop(mContext, item.getCover(), imageView);
    }
}
