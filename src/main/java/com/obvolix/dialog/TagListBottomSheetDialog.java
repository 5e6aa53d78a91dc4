/*
 * A bottom-sheet dialog whose layout is built in the constructor, after which chained setters fill
 * in the title and the tag list. Tags are shown read-only in a three-column grid by an inner
 * adapter that shares the same list instance as the dialog. The list is therefore refilled in
 * place and followed by a notify call. The close view in the corner only dismisses the dialog.
 */
package com.obvolix.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签列表对话框：标题 + 一组只读标签（如活动的排名区间），右上角关闭
 */
public class TagListBottomSheetDialog extends BottomSheetDialog {

    /**
     * Number of tags per grid row; for example, seven tags fill three rows as 3, 3, 1.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * The adapter is built around this same instance, so it must be cleared and refilled, never
     * reassigned, or the grid would keep showing the old list.
     */
    private final List<String> mTagList = new ArrayList<>();
    private TagAdapter mTagAdapter;
    private TextView mTvTitle;

    public TagListBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetStyle);
        // 构造时就加载布局，show 之前即可设置标题和数据
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_tag_list_bottom_sheet);
        Window window = getWindow();
        if (window != null) {
            // 去掉 Material 底部容器的白底，使用布局自己的圆角背景
            View sheet = window.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                sheet.setBackgroundResource(android.R.color.transparent);
            }
        }
        mTvTitle = findViewById(R.id.tv_dialog_title);
        View close = findViewById(R.id.rl_dialog_close);
        if (close != null) {
            close.setOnClickListener(v -> dismiss());
        }
        RecyclerView rvTagList = findViewById(R.id.rv_dialog_tag_list);
        mTagAdapter = new TagAdapter(mTagList);
        if (rvTagList != null) {
            rvTagList.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            rvTagList.setAdapter(mTagAdapter);
        }
    }

    /**
     * Null-guarded in case the layout lacks the title view; returns this so calls can chain with
     * setDataList before show().
     */
    public TagListBottomSheetDialog setTitleText(String text) {
        if (mTvTitle != null) {
            mTvTitle.setText(text);
        }
        return this;
    }

    /**
     * 替换标签；null 时不变，空白的标签不显示
     */
    public TagListBottomSheetDialog setDataList(List<String> dataList) {
        if (dataList != null) {
            // Cleared in place because the adapter holds this exact list; a null argument skips
            // the block and keeps the current tags.
            mTagList.clear();
            for (String tag : dataList) {
                // Trims each tag and drops blanks, e.g. [" 1-10 ", "  ", null] becomes ["1-10"].
                if (tag != null && tag.trim().length() > 0) {
                    mTagList.add(tag.trim());
                }
            }
            // mTagAdapter is always created in initView, even when the RecyclerView is missing, so
            // this call cannot hit a null adapter.
            mTagAdapter.notifyDataSetChanged();
        }
        return this;
    }

    private static class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        TagAdapter(List<String> data) {
            super(R.layout.item_dialog_tag, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_tag, item);
        }
    }
}
