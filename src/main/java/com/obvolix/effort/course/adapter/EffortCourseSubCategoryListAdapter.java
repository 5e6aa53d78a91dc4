/*
 * Renders sub-category filter items whose look follows each item's check flag. A checked item
 * shows its background and tag images and a black bold title. An unchecked one hides those images
 * and uses a regular medium-black title.
 */
package com.obvolix.effort.course.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;

import java.util.List;

/**
 * 文件名:      com.obvolix.effort.course.adapter
 * 功能:      课节分类列表适配器
 */
public class EffortCourseSubCategoryListAdapter extends BaseQuickAdapter<EffortFilterBean, BaseViewHolder> {

    public EffortCourseSubCategoryListAdapter(int layoutResId, List<EffortFilterBean> data) {
        super(layoutResId, data);
    }

    public EffortCourseSubCategoryListAdapter(List<EffortFilterBean> data) {
        this(R.layout.item_effort_course_sub_category_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EffortFilterBean item) {
        // A null holder or item skips binding, leaving the recycled row unchanged.
        if (helper == null || item == null) return;
        boolean isCheck = item.isCheck();
        helper.setGone(R.id.iv_bg, !isCheck)
                .setGone(R.id.iv_tag, !isCheck)
                .setText(R.id.tv_title, item.getTitle())
                .setTextColorRes(R.id.tv_title, isCheck ? R.color.color_black : R.color.color_medium_black);
        TextView textView = helper.getView(R.id.tv_title);
        // Bold is set in both directions so a recycled row never keeps the text weight of its
        // earlier item.
        textView.getPaint().setFakeBoldText(isCheck);
    }
}
