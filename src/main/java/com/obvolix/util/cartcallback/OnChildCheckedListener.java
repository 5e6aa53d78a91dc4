/*
 * Reports a child item's new checked state with its group and child positions.
 */
package com.obvolix.util.cartcallback;

/**
 * 购物车：店铺下某个商品的选中状态改变
 */
public interface OnChildCheckedListener {
    void onCheckedChanged(boolean isChecked, int groupPosition, int childPosition);
}
