/*
 * Lists courier companies by name and can jump to an alphabetical section. scrollToSection
 * compares the first character of a tag with the first character of each item's section. It
 * scrolls the stored LinearLayoutManager so that the first match sits at the top. setLayoutManager
 * has to be called with the list's layout manager beforehand; otherwise a match causes no scroll.
 */
package com.obvolix.culturalandcreative.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;

import org.jetbrains.annotations.NotNull;

public class LogisticsCompanyAdapter extends BaseQuickAdapter<LogisticsCompanyBean.DataBean, BaseViewHolder> {

    private LinearLayoutManager mLayoutManager;

    public LogisticsCompanyAdapter() {
        super(R.layout.item_logistics_company);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, LogisticsCompanyBean.DataBean item) {
        helper.setText(R.id.tv_title, item.getCourierName());
    }

    /**
     * 滑动联动
     *
     * @param tag
     */
    public void scrollToSection(String tag) {
        // An empty data list returns before any character is compared.
        if (getData() == null || getData().isEmpty()) {
            return;
        }
        // An empty tag is rejected before substring(0, 1) is taken from it.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int tagCount = getData().size();
        // A linear scan where the first match wins. With sections A, A, B, B and tag "B", the list
        // scrolls to index 2 with zero offset. With no match, or with no layout manager, nothing
        // moves.
        for (int i = 0; i < tagCount; i++) {
            if (TextUtils.equals(tag.substring(0, 1),
                    getData().get(i).getSection().substring(0, 1))) {//字母相等
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    /**
     * Stores the manager that scrollToSection scrolls; it should be the one attached to this
     * adapter's RecyclerView.
     */
    public void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLayoutManager = linearLayoutManager;
    }
}
