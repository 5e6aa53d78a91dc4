/*
 * Binds one store row per ListBean: a header with name, checkbox and icons, and a nested goods
 * list driven by a new NewCartGoodsListAdapter created at each bind. Events from the goods adapter
 * are forwarded to the ShoppingCartStoreListener with the store position added, so the receiver
 * gets both indexes. The edit-mode flag is shared: setEditMode rebinds every store row, which
 * hands the flag to fresh goods adapters. Toggling a store's checkbox writes the same flag to all
 * its goods, and outside edit mode to ShoppingCartDBHelper as well. It then calls two listener
 * methods and rebinds the whole list.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.util.route.StoreRouteUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Describe: 购物车商家列表
 */
public class NewCartStoreListAdapter extends BaseQuickAdapter<CartListBean.ListBean, BaseViewHolder> {

    /**
     * Context used for the nested layout manager and the goods adapters created in convert.
     */
    private Context mContext;

    //编辑模式
    private boolean isEditMode;

    /**
     * Every store row uses the item_cart_store_list layout, and the caller's list becomes the
     * adapter data.
     */
    public NewCartStoreListAdapter(Context mContext, List<CartListBean.ListBean> data) {
        super(R.layout.item_cart_store_list, data);

        this.mContext = mContext;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CartListBean.ListBean item) {
        // Captured at bind time and used as the store index in every forwarded event and in
        // toggleStoreCheck.
        int position = helper.getLayoutPosition();
        List<CartListBean.ListBean.GoodsBean> goodsList = item.getGoodsList();
        if (item != null) {
            String storeName = item.getClubName(); //商家名称
            boolean isGone = false, isGone2 = false;
            //商家类型
            switch (item.getType()){
                case 2:
                    isGone = true;
                    isGone2 = true;
                    storeName = StringUtils.getString(R.string.section_quality_course);
                    break;
                case 3:
                    isGone = true;
                    isGone2 = true;
                    storeName = StringUtils.getString(R.string.section_quality_activity);
                    break;
                default:
                    break;
            }
            CheckBox cb_store_check = helper.getView(R.id.cb_store_check);
            // In edit mode the store checkbox is always enabled. Otherwise it is enabled only when
            // isStockInfo() is true.
            cb_store_check.setEnabled(isEditMode || item.isStockInfo());
            // As in the goods rows, the checkbox shows the delete flag in edit mode and the
            // purchase status otherwise.
            cb_store_check.setChecked(isEditMode ? item.isDelete() : item.isStatus());
            helper.setText(R.id.tv_store_name, storeName)                            //商家名称
                    .setGone(R.id.cb_store_check, isGone2)                          //商家勾选按钮是否显示
                    .setGone(R.id.iv_store_img, isGone)                            //商家图标是否显示
                    .setGone(R.id.iv_jump_img, isGone2);                          //跳转图标是否显示
            LinearLayout ll_store_info = helper.getView(R.id.ll_store_info);

            //商家勾选按钮
            cb_store_check.setOnClickListener(v -> toggleStoreCheck(cb_store_check, item, goodsList, position, v));
            //进入商家店铺
            ll_store_info.setOnClickListener(v -> StoreRouteUtils.startStoreAct(String.valueOf(item.getClubId())));
        }
        // With a null goods list no nested adapter is set, so a recycled row's RecyclerView keeps
        // the adapter from its previous bind.
        if (goodsList != null) {
            //商品列表
            RecyclerView rv_goods_list = helper.getView(R.id.rv_goods_list);
            rv_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
            // A fresh goods adapter is built on each bind and given the current edit flag. That is
            // how notifyDataSetChanged here passes a mode change down to the goods rows.
            NewCartGoodsListAdapter mAdapter = new NewCartGoodsListAdapter(mContext, goodsList);
            mAdapter.setEditMode(isEditMode);
            mAdapter.setShoppingCartGoodsListener(new NewCartGoodsListAdapter.ShoppingCartGoodsListener() {
                @Override
                public void clickGoodsCheck(int goodsPosition, boolean isCheck) {
                    //当操作了商品选项后，重新检查商家可操作状态
                    if (mShoppingCartStoreListener != null) {
                        // The goods event gets the store position and this store's goods list
                        // added before it is passed on.
                        mShoppingCartStoreListener.clickGoodsCheck(position, goodsPosition, isCheck, goodsList);
                    }
                }

                // This and the callbacks below add only the store position in front of the goods
                // position and pass the rest through unchanged.
                @Override
                public void clickAddGoodsNum(int goodsPosition, CartListBean.ListBean.GoodsBean mData) {
                    if (mShoppingCartStoreListener != null) {
                        //回调增加商品数量
                        mShoppingCartStoreListener.clickAddGoodsNum(position, goodsPosition, mData);
                    }
                }

                @Override
                public void clickSubtractionGoodsNum(int goodsPosition, CartListBean.ListBean.GoodsBean mData) {
                    if (mShoppingCartStoreListener != null) {
                        //回调减少商品数量
                        mShoppingCartStoreListener.clickSubtractionGoodsNum(position, goodsPosition, mData);
                    }
                }

                @Override
                public void inputGoodsNum(int goodsPosition, int num, CartListBean.ListBean.GoodsBean mData) {
                    if (mShoppingCartStoreListener != null) {
                        //回调输入商品数量
                        mShoppingCartStoreListener.inputGoodsNum(position, goodsPosition, num, mData);
                    }
                }

                @Override
                public void openGoodsAttrChange(int goodsPosition, CartListBean.ListBean.GoodsBean mData) {
                    if (mShoppingCartStoreListener != null) {
                        //回调打开商品规格选择
                        mShoppingCartStoreListener.openGoodsAttrChange(position, goodsPosition, mData);
                    }
                }
            });
            rv_goods_list.setAdapter(mAdapter);
        }
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 是否编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Every store row is rebound so that each new goods adapter picks up the flag.
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 选中、反选商家列表
     *
     * @param cb_store_check    商家选中、反选复选框
     * @param mData             商家数据
     * @param goodsList         商家商品列表数据
     * @param position          当前操作的商家Item位置
     * @param v                 当前操作的View
     */
    private void toggleStoreCheck(CheckBox cb_store_check, CartListBean.ListBean mData, List<CartListBean.ListBean.GoodsBean> goodsList, int position, View v) {
        boolean isCheck = cb_store_check.isChecked();
        // A null list becomes an empty one, so the loops below run zero times and only the store
        // flag changes.
        if (goodsList == null) {
            goodsList = Collections.emptyList();
        }
        // Edit mode marks the store and all its goods for deletion without touching the database.
        // Normal mode sets the purchase status and mirrors each goods item into
        // ShoppingCartDBHelper's checked set by goods id and attribute id.
        if (isEditMode) {
            mData.setDelete(isCheck);
            for (CartListBean.ListBean.GoodsBean goods : goodsList) {
                goods.setDelete(isCheck);
            }
        } else {
            mData.setStatus(isCheck);
            for (CartListBean.ListBean.GoodsBean goods : goodsList) {
                goods.setStatus(isCheck);
                ShoppingCartDBHelper dbHelper = ShoppingCartDBHelper.getInstance();
                int goodsId = goods.getGoodsId();
                int goodsAttrId = goods.getGoodsAttrId();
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
        }
        int storePosition = position;
        //回调商家勾选状态
        if (mShoppingCartStoreListener != null) {
            // clickStoreCheckAll runs before changeCheckState. The whole list is then rebound so
            // the goods checkboxes show their new flags.
            mShoppingCartStoreListener.clickStoreCheckAll(storePosition, isCheck);
            mShoppingCartStoreListener.changeCheckState();
        }
        notifyDataSetChanged();
    }

    //商家列表适配器监听器
    private ShoppingCartStoreListener mShoppingCartStoreListener;

    /**
     * 设置商家列表监听器
     *
     * @param i 监听器
     */
    public void setShoppingCartListener(ShoppingCartStoreListener i) {
        // Holds one listener, so a later call replaces the earlier one. With null, all forwarding
        // and store-check reports are skipped.
        this.mShoppingCartStoreListener = i;
    }

    /**
     * 购物车商家列表适配器事件监听器
     */
    public interface ShoppingCartStoreListener {
        /**
         * 选中（商家）
         *
         * @param storePosition 当前操作的父项（商家）的位置
         * @param position      当前操作的子项（商品）的位置
         * @param isCheck       当前操作类型
         * @param goodsList     当前操作子项（商品）列表
         */
        void clickGoodsCheck(int storePosition, int position, boolean isCheck, List<CartListBean.ListBean.GoodsBean> goodsList);

        /**
         * 增加（商品）数量
         *
         * @param storePosition 当前操作的父项（商家）的位置
         * @param position      当前操作的子项（商品）的位置
         * @param mData         当前操作的数据
         */
        void clickAddGoodsNum(int storePosition, int position, CartListBean.ListBean.GoodsBean mData);

        /**
         * 减少（商品）数量
         *
         * @param storePosition 当前操作的父项（商家）的位置
         * @param position      当前操作的子项（商品）的位置
         * @param mData         当前操作的数据
         */
        void clickSubtractionGoodsNum(int storePosition, int position, CartListBean.ListBean.GoodsBean mData);

        /**
         * 输入（商品）数量
         *
         * @param storePosition 当前操作的父项（商家）的位置
         * @param position      当前操作的子项（商品）的位置
         * @param num           当前的商品数量
         * @param mData         当前操作的数据
         */
        void inputGoodsNum(int storePosition, int position, int num, CartListBean.ListBean.GoodsBean mData);

        /**
         * 打开（商品）规格选择器
         *
         * @param storePosition 当前操作的父项（商家）的位置
         * @param position      当前操作的子项（商品）的位置
         * @param mData         当前操作的数据
         */
        void openGoodsAttrChange(int storePosition, int position, CartListBean.ListBean.GoodsBean mData);

        /**
         * 点击商家清单全选按钮
         *
         * @param position 当前操作的父项（商家）的位置
         * @param check    是否勾选
         */
        void clickStoreCheckAll(int position, boolean check);

        /**
         * 全选复选框CheckBox状态改变
         */
        void changeCheckState();
    }
}
