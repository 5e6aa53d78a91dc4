/*
 * Binds achievement beans to a single row layout: convert copies the title and content text into
 * the row's two text views.
 */
package com.obvolix.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.mine.bean.AchievementBean;

/**
 * 我的成绩：每行一个成就标题和描述
 */
public class AchievementAdapter extends BaseQuickAdapter<AchievementBean, BaseViewHolder> {

    public AchievementAdapter() {
        super(R.layout.item_achievement);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AchievementBean item) {
        // Rows are recycled, so both fields are set on every bind to overwrite the previous item's
        // text.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
