/*
 * Binds each product spec entry to a row holding its key and value, and shows a null key or value
 * as an empty string.
 */
package com.obvolix.culturalandcreative.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;

/**
 * 商品详情的规格参数表：每行一个参数名和参数值
 */
public class ParameterAdapter extends BaseQuickAdapter<GoodsInfoBean.GoodsValueBean, BaseViewHolder> {

    public ParameterAdapter() {
        // Every row inflates item_parameter, which must contain tv_key and tv_val.
        super(R.layout.item_parameter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GoodsInfoBean.GoodsValueBean item) {
        helper.setText(R.id.tv_key, item.getKey() == null ? "" : item.getKey());
        helper.setText(R.id.tv_val, item.getVal() == null ? "" : item.getVal());
    }
}
