/*
 * Two-call callback; keyBoardHide passes the quantity as the raw typed String, not a number.
 */
package com.obvolix.util.cartcallback;

/**
 * 购物车：编辑数量时软键盘弹出 / 收起，收起时带回所编辑商品的位置和输入的数量
 */
public interface SoftKeyBoardsShowHideListener {
    void keyBoardShow();

    void keyBoardHide(int groupPosition, int childPosition, String num);
}
