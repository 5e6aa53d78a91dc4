/*
 * Reports a group's new checked state together with its group position.
 */
package com.obvolix.util.cartcallback;

/**
 * 购物车：店铺（组）全选状态改变
 */
public interface OnGroupCheckedListener {
    void onCheckedChanged(boolean isChecked, int groupPosition);
}
