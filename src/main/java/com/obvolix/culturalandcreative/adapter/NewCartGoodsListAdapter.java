/*
 * Binds one cart goods row per GoodsBean: image, checkbox, a price with its last two characters in
 * a smaller font, name, quantity field and attribute row. Each control is wired to a private
 * handler that first takes focus away from the quantity field and then reports to the
 * ShoppingCartGoodsListener. Every report carries the row position captured at bind time. The
 * edit-mode flag must be set before binding. It decides whether the checkbox reads and writes the
 * delete flag or the purchase status, and only the status path also records the choice in
 * ShoppingCartDBHelper. Typed quantities are reported when the field loses focus.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Describe: 购物车商品列表
 */
public class NewCartGoodsListAdapter extends BaseQuickAdapter<CartListBean.ListBean.GoodsBean, BaseViewHolder> {

    /**
     * Context handed to the image loader in convert.
     */
    private Context mContext;

    //编辑模式
    private boolean isEditMode;


    /**
     * Every row uses the item_cart_goods_list layout, and the caller's list becomes the adapter
     * data.
     */
    public NewCartGoodsListAdapter(Context mContext, List<CartListBean.ListBean.GoodsBean> data) {
        super(R.layout.item_cart_goods_list, data);
        this.mContext = mContext;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CartListBean.ListBean.GoodsBean item) {
        // A null entry returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        if (item == null) {
            return;
        }

        // Captured once here and closed over by every listener below, so each handler reports the
        // position the row had when it was bound, not the position at click time.
        int position = helper.getLayoutPosition();

        //商品类型
        int goodsType = item.getGoodsType();

        //商品图片
        CircleImageView iv_goods_img = helper.getView(R.id.civ_goods_img);
        List<String> goods_img = item.getImgDataList();
        // Only the first image is loaded. With no images nothing is set, so the view keeps its
        // previous drawable.
        if (goods_img != null && goods_img.size() > 0) {
            GlideImgManager.glideLoaderCenterCrop(this.mContext, goods_img.get(0), R.mipmap.loading_img, R.mipmap.loading_img, iv_goods_img);
        }

        //商品勾选按钮判断
        CheckBox cb_goods_check = helper.getView(R.id.cb_goods_check);
        // In edit mode every row can be checked for deletion. Otherwise only rows whose
        // haveStock() is true can be checked.
        cb_goods_check.setEnabled(isEditMode || item.haveStock());
        // Edit mode shows the delete flag and normal mode shows the purchase status, so the two
        // selections are kept apart and switching modes does not mix them.
        cb_goods_check.setChecked(isEditMode ? item.isDelete() : item.isStatus());

        String price;
        // Discounted goods show getPrice(), and all other goods show the old price.
        if (item.isDiscount()) {
            price = item.getPrice();
        } else {
            //商品原价
            price = item.getOldPrice();
        }

        // An empty price falls back to 0.00 so that the split below still has characters to work
        // with.
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }

        // The price is reformatted through FontSizeUtils. If parsing throws, the raw string is
        // kept unchanged.
        try {
            double d = Double.parseDouble(price);
            price = FontSizeUtils.priceDoubleToString(d);
        } catch (Exception ignored) {

        }
        String p1, p2;
        // The price is split before its last two characters: for a string such as 12.50, p1 is 12.
        // and p2 is 50, drawn after the ¥ sign at 16 and 12 respectively.
        p1 = price.substring(0, price.length() - 2);
        p2 = price.substring(price.length() - 2);

        SpanUtils.with(helper.getView(R.id.tv_goods_price))
                .append("¥")
                .append(p1).setFontSize(16, true)
                .append(p2).setFontSize(12, true)
                .create();

        int num = item.getNum();
        // The attribute row is visible only when the attribute id is positive and the goods type
        // is not 2.
        helper.setText(R.id.tv_goods_title, item.getGoodsName())                                                        //商品名称
                .setText(R.id.et_goods_num, "" + num)                                                                   //商品数量
                .setVisible(R.id.ll_goods_type, item.getGoodsAttrId() > 0 && goodsType != 2)                     //商品属性
                .setText(R.id.tv_goods_attr, item.getGoodsAttrStrName());

        // The whole ll_goods_check area toggles the selection, not only the checkbox itself.
        helper.getView(R.id.ll_goods_check).setOnClickListener(v -> toggleGoodsCheck(item, position, v));

        LinearLayout ll_root = helper.getView(R.id.ll_root);
        EditText et_goods_num = helper.getView(R.id.et_goods_num);
        // Losing focus is when a typed quantity is reported. An empty field is reset to 1 before
        // parsing. The parsed number goes to inputGoodsNum, and then the keyboard is hidden.
        et_goods_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("XXX", "onFocusChange: " + hasFocus);
                if (!hasFocus) {
                    String num = et_goods_num.getText().toString().trim();
                    if (TextUtils.isEmpty(num)) {
                        num = "1";
                        et_goods_num.setText(num);
                    }
                    int inputNum = Integer.parseInt(num);
                    if (mShoppingCartGoodsListener != null) {
                        mShoppingCartGoodsListener.inputGoodsNum(position, inputNum, item);
                    }
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(et_goods_num);
                }
            }
        });
        // Each click handler from here on calls clearEditTextFocus first, which asks ll_root for
        // focus. When that takes focus away from the field, the listener above reports any typed
        // quantity before the click's own event.
        helper.getView(R.id.ll_goods_info).setOnClickListener(v -> openGoodsDetails(ll_root, et_goods_num, item, v));
        //减少商品数量
        ImageView iv_subtraction = helper.getView(R.id.iv_subtraction);
        // The black minus icon marks a quantity above 1. At 1 the plain icon shows, but the click
        // is still reported to the listener.
        iv_subtraction.setImageResource(item.getNum() > 1 ? R.mipmap.subtract_black : R.mipmap.subtract);
        iv_subtraction.setOnClickListener(v -> decreaseGoodsNum(ll_root, et_goods_num, position, item, v));
        //增加商品数量
        helper.getView(R.id.iv_add).setOnClickListener(v -> increaseGoodsNum(ll_root, et_goods_num, position, item, v));
        //切换商品类型
        helper.getView(R.id.ll_goods_type).setOnClickListener(v -> openGoodsAttrSelector(ll_root, et_goods_num, position, item, v));
    }

    /**
     * 选中、反选商品列表
     *
     * @param mData    商品数据
     * @param position 当前操作的Item位置
     * @param v        当前操作的View
     */
    private void toggleGoodsCheck(CartListBean.ListBean.GoodsBean mData, int position, View v) {
        boolean isCheck;
        // The flag matching the current mode is flipped. In normal mode the new state is also
        // added to or removed from ShoppingCartDBHelper's checked set, keyed by goods id and
        // attribute id, so the same goods with different attributes are tracked separately.
        if (isEditMode) {
            isCheck = !mData.isDelete();
            mData.setDelete(isCheck);
        } else {
            isCheck = !mData.isStatus();
            mData.setStatus(isCheck);
            ShoppingCartDBHelper dbHelper = ShoppingCartDBHelper.getInstance();
            int goodsId = mData.getGoodsId();
            int goodsAttrId = mData.getGoodsAttrId();
            if (isCheck) {
                dbHelper.addCheckGoods(
                        goodsId,
                        goodsAttrId
                );
            } else {
                dbHelper.removeCheckGoods(
                        goodsId,
                        goodsAttrId
                );
            }
        }
        int goodsPosition = position;
        // The flipped value is reported. This adapter does not rebind the row, so any redraw is
        // left to the listener.
        if (mShoppingCartGoodsListener != null) {
            mShoppingCartGoodsListener.clickGoodsCheck(goodsPosition, isCheck);
        }
    }

    /**
     * 进入商品详情
     *
     * @param ll_root       当前商品Item根布局
     * @param et_goods_num  商品数量控件
     * @param mData         当前操作的数据
     * @param v             当前操作的View
     */
    private void openGoodsDetails(LinearLayout ll_root, EditText et_goods_num, CartListBean.ListBean.GoodsBean mData, View v) {
        // Focus is cleared first so that a pending quantity is reported before the product details
        // page opens by goods id.
        clearEditTextFocus(ll_root, et_goods_num);
        //进入商品详情
        ActivitySkipUtils.gotoProductDetailsActivity(mData.getGoodsId());
    }

    /**
     * 取消商品数量控件的焦点（隐藏键盘）并使根布局重新获取焦点
     *
     * @param ll_root       当前商品Item根布局
     * @param et_goods_num  商品数量控件
     */
    private void clearEditTextFocus(LinearLayout ll_root, EditText et_goods_num) {
        //隐藏键盘
        KeyboardUtils.hideSoftInput(et_goods_num);
        //使根布居委获取焦点
        ll_root.requestFocus();
    }

    /**
     * 减少商品数量
     *
     * @param ll_root       当前商品Item根布局
     * @param et_goods_num  商品数量控件
     * @param position      当前操作的Item位置
     * @param mData         当前操作的Item数据
     * @param v             当前操作的View
     */
    private void decreaseGoodsNum(LinearLayout ll_root, EditText et_goods_num, int position, CartListBean.ListBean.GoodsBean mData, View v) {
        // The click is only reported: this adapter does not change the quantity, and the listener
        // must update the data and redraw.
        clearEditTextFocus(ll_root, et_goods_num);
        int goodsPosition = position;
        if (mShoppingCartGoodsListener != null) {
            mShoppingCartGoodsListener.clickSubtractionGoodsNum(goodsPosition, mData);
        }
    }

    /**
     * 增加商品数量
     *
     * @param ll_root       当前商品Item根布局
     * @param et_goods_num  商品数量控件
     * @param position      当前操作的Item位置
     * @param mData         当前操作的Item数据
     * @param v             当前操作的View
     */
    private void increaseGoodsNum(LinearLayout ll_root, EditText et_goods_num, int position, CartListBean.ListBean.GoodsBean mData, View v) {
        // As with decrease, the new quantity is left to the listener. Nothing here changes num or
        // the field.
        clearEditTextFocus(ll_root, et_goods_num);
        int goodsPosition = position;
        if (mShoppingCartGoodsListener != null) {
            mShoppingCartGoodsListener.clickAddGoodsNum(goodsPosition, mData);
        }
    }

    /**
     * 打开商品规格选择器
     *
     * @param ll_root       当前商品Item根布局
     * @param et_goods_num  商品数量控件
     * @param position      当前操作的Item位置
     * @param mData         当前操作的Item数据
     * @param v             当前操作的View
     */
    private void openGoodsAttrSelector(LinearLayout ll_root, EditText et_goods_num, int position, CartListBean.ListBean.GoodsBean mData, View v) {
        // The attribute selector itself is opened by the listener. This handler only clears focus
        // and reports the row.
        clearEditTextFocus(ll_root, et_goods_num);
        int goodsPosition = position;
        if (mShoppingCartGoodsListener != null) {
            mShoppingCartGoodsListener.openGoodsAttrChange(goodsPosition, mData);
        }
    }


    /**
     * 设置编辑模式
     *
     * @param editMode 是否编辑模式
     */
    public void setEditMode(boolean editMode) {
        // The flag is stored without notifying. The store adapter sets it on each new goods
        // adapter before that adapter is attached, so the first bind already sees it.
        this.isEditMode = editMode;
    }

    //商品列表适配器监听器
    private ShoppingCartGoodsListener mShoppingCartGoodsListener;

    /**
     * 设置商品列表监听器
     *
     * @param i 监听器
     */
    public void setShoppingCartGoodsListener(ShoppingCartGoodsListener i) {
        // Holds one listener, so a later call replaces the earlier one. With null, every report is
        // skipped.
        this.mShoppingCartGoodsListener = i;
    }


    /**
     * 购物车商品列表适配器事件监听器
     */
    public interface ShoppingCartGoodsListener {
        /**
         * 选中（商品）
         *
         * @param position 当前操作的子项（商品）的位置
         * @param isCheck  当前操作类型
         */
        void clickGoodsCheck(int position, boolean isCheck);

        /**
         * 增加（商品）数量
         *
         * @param position 当前操作的子项（商品）的位置
         * @param mData    当前操作的数据
         */
        void clickAddGoodsNum(int position, CartListBean.ListBean.GoodsBean mData);

        /**
         * 减少（商品）数量
         *
         * @param position 当前操作的子项（商品）的位置
         * @param mData    当前操作的数据
         */
        void clickSubtractionGoodsNum(int position, CartListBean.ListBean.GoodsBean mData);

        /**
         * 输入（商品）数量
         *
         * @param position 当前操作的子项（商品）的位置
         * @param num      商品数量
         * @param mData    当前操作的数据
         */
        void inputGoodsNum(int position, int num, CartListBean.ListBean.GoodsBean mData);

        /**
         * 打开（商品）规格选择器
         *
         * @param position 当前操作的子项（商品）的位置
         * @param mData    当前操作的数据
         */
        void openGoodsAttrChange(int position, CartListBean.ListBean.GoodsBean mData);
    }
}
