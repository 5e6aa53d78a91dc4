/*
 * Fills course list rows with an optional recommendation tag, a title, a practice-count line and a
 * cover image. Glide loads the cover and uses the course placeholder for both the loading and
 * error states.
 */
package com.obvolix.effort.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.SubjectListBean;
import com.obvolix.util.date.TimeUtil;

import java.util.List;

/**
 * 文件名:      com.obvolix.effort.course.adapter
 * 功能:      课程列表适配器
 */
public class EffortSubjectListAdapter extends BaseQuickAdapter<SubjectListBean, BaseViewHolder> {
    private Context mContext;

    public EffortSubjectListAdapter(Context mContext, int layoutResId, List<SubjectListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortSubjectListAdapter(Context mContext, List<SubjectListBean> data) {
        this(mContext, R.layout.item_effort_list_course, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SubjectListBean item) {
        if (helper == null || item == null) return;
        String recommend = item.getRecommend();
        String time = TimeUtil.secondToTime(item.getTime()) + mContext.getResources().getString(R.string.time_min);
        // The tag text is always set, but the view is visible only when the recommend string is
        // non-empty. Otherwise BaseViewHolder's setVisible makes it invisible, so it still takes
        // its layout space.
        helper.setText(R.id.tv_course_tag, recommend)
                .setVisible(R.id.tv_course_tag, !TextUtils.isEmpty(recommend))
                .setText(R.id.tv_course_title, item.getName())
                .setText(R.id.tv_course_subtitle, item.getNum() + mContext.getString(R.string.people_practiced));
        //布局内课程图片
        ImageView imageView = helper.getView(R.id.iv_course_img);
        Glide.with(mContext)
                .load(item.getImage())
                .centerCrop()
                .placeholder(R.mipmap.icon_course)
                .error(R.mipmap.icon_course)
                .dontAnimate()
                .into(imageView);
    }
}
