/*
 * Binds search-result rows for BuddhismActListBean items: each row's title shows the item's name,
 * and its author field is set to an empty string.
 */
package com.obvolix.found.buddhism.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.found.bean.BuddhismActListBean;

import java.util.List;

/**
 * 佛事搜索结果集
 */

public class BuddhismSearchResultAdapter extends BaseQuickAdapter<BuddhismActListBean, BaseViewHolder> {

    private Context mContext;

    /**
     * Uses item_found_search_result as the default row layout.
     */
    public BuddhismSearchResultAdapter(Context context, List<BuddhismActListBean> data) {
        this(context, R.layout.item_found_search_result, data);
    }

    public BuddhismSearchResultAdapter(Context context, int layoutResId, List<BuddhismActListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, BuddhismActListBean data) {
        // Null holders or items are skipped, so those rows stay unbound.
        if (holder == null || data == null) {
            return;
        }
        holder.setText(R.id.tv_result_title, data.getName())
                //作者
                .setText(R.id.tv_result_author, "");
    }
}
