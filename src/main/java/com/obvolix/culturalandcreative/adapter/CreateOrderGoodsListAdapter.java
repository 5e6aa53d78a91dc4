/*
 * Fills each store group on the order-creation page. A group has a header with an icon, a name, an
 * official badge and a freight line, and below it a nested RecyclerView of that group's goods
 * rendered by CreateOrderGoodsAdapter. The group's type chooses the icon, the name and whether the
 * freight line shows. The freight text is built before the switch, so every type gets the same
 * value.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;

import java.text.DecimalFormat;
import java.util.List;

public class CreateOrderGoodsListAdapter extends BaseQuickAdapter<CartListBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public CreateOrderGoodsListAdapter(Context context, int layoutResId, List<CartListBean.ListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public CreateOrderGoodsListAdapter(Context context, List<CartListBean.ListBean> data) {
        this(context, R.layout.item_order_create_order_goods_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartListBean.ListBean item) {
        if (helper == null || item == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        int shopType = item.getType();
        String storeName = item.getClubName();
        item.getMoney();    //总金额
        double actualPrice = item.getFreight();    //运费
        String attrName = mContext.getResources().getString(R.string.express_transportation);
        // This text is kept when freight is zero or below. Any positive freight replaces it; for
        // example, 1234.5 becomes "¥1,234.50".
        String strFreight = mContext.getResources().getString(R.string.free_freight);
        if (actualPrice > 0) {
            strFreight = "¥" + new DecimalFormat("#,##0.00").format(actualPrice);
        }
        // Type 1 uses the store icon and keeps the club name. Types 2 and 3 replace the name with
        // a fixed course or activity title and hide the freight line. Any other type keeps the
        // club name and shows freight.
        switch (shopType) {
            case 1:

                helper.setImageResource(R.id.iv_order_store_img, R.mipmap.shops_icon);
                helper.setGone(R.id.ll_order_goods_freight, false);
                break;
            case 3:
                helper.setImageResource(R.id.iv_order_store_img, R.mipmap.ic_order_book_tag);
                storeName = mContext.getResources().getString(R.string.section_quality_activity);
                helper.setGone(R.id.ll_order_goods_freight, true);
                break;
            case 2:
                storeName = mContext.getResources().getString(R.string.section_quality_course);
                helper.setImageResource(R.id.iv_order_store_img, R.mipmap.ic_order_book_tag);
                helper.setGone(R.id.ll_order_goods_freight, true);
                break;
            default:
                helper.setGone(R.id.ll_order_goods_freight, false);
                break;
        }

        // The official badge is hidden whenever isOfficial is false.
        helper.setText(R.id.tv_order_store_name, storeName)
                .setText(R.id.tv_order_goods_express, attrName)
                .setText(R.id.tv_order_goods_freight, strFreight)
                .setGone(R.id.iv_store_official, !item.isOfficial());

        RecyclerView rvOrderGoodsList = helper.getView(R.id.rv_order_goods_list);
        List<CartListBean.ListBean.GoodsBean> goodsList = item.getGoodsList();
        // A null or empty goods list clears the nested list.
        if (goodsList != null && goodsList.size() > 0) {
            // A fresh inner adapter and layout manager are created on every bind of the group.
            CreateOrderGoodsAdapter createOrderGoodsAdapter = new CreateOrderGoodsAdapter(mContext, goodsList);
            rvOrderGoodsList.setLayoutManager(new LinearLayoutManager(mContext));
            // The decoration is added only once because the nested view keeps its decorations when
            // recycled. Adding another on each bind would stack the 15dp spacing.
            if (rvOrderGoodsList.getItemDecorationCount() <= 0) {
                rvOrderGoodsList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(15)));
            }
            rvOrderGoodsList.setAdapter(createOrderGoodsAdapter);
        } else {
            rvOrderGoodsList.setAdapter(null);
        }

    }

}
