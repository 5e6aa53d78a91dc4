/*
 * Lists search results showing each news item's title and author, with the row layout either
 * passed in or defaulting to the search result layout.
 */
package com.obvolix.found.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 *  探索搜索结果适配器
 */
public class FoundSearchResultAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    private Context mContext;
    public FoundSearchResultAdapter(Context context, int layoutResId, @Nullable List<FoundNewsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public FoundSearchResultAdapter(Context context, @Nullable List<FoundNewsBean> data) {
        // Delegates to the layout constructor with the default result layout.
        this(context, R.layout.item_found_search_result, data);
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, FoundNewsBean item) {
        // Null items are skipped, leaving that row's previous text in place.
        if (helper != null && item != null) {
            helper.setText(R.id.tv_result_title, item.getTitle())
                    .setText(R.id.tv_result_author, item.getAuthor());
        }
    }
}
