package com.obvolix.util.cartcallback;

import android.widget.EditText;

/**
 * 购物车 / 确认订单：商品数量的加减和手动输入
 */
public interface OnItemAddAndSubtractListener {

    /**
     * 点击加减
     *
     * @param type     1 减少，2 增加
     * @param position 点击时显示的数量
     */
    void onAddAndSubtractCallback(int type, int groupPosition, int childPosition, int position);

    /**
     * 数量输入框开始编辑，editText 为该输入框
     */
    void omEditCallBack(int delete, int groupPosition, int childPosition, EditText editText);
}
