/*
 * Fills each goods row of an order-confirmation store group, choosing a goods block or a course
 * block by goodsType. convert first hides both blocks, and on the last row it also hides the
 * divider and gap. It then reveals one block and fills it through convertGoodsView or
 * convertCourseView. Both of these load the first entry of imgDataList, or an empty URL when there
 * is none, and both format the amount through setGoodsPrice.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

public class CreateOrderGoodsAdapter extends BaseQuickAdapter<CartListBean.ListBean.GoodsBean, BaseViewHolder> {

    /**
     * Used for string resources and as the image-loading context.
     */
    private Context mContext;

    public CreateOrderGoodsAdapter(Context context, int layoutResId, List<CartListBean.ListBean.GoodsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public CreateOrderGoodsAdapter(Context context, List<CartListBean.ListBean.GoodsBean> data) {
        this(context, R.layout.item_order_create_order_goods, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartListBean.ListBean.GoodsBean item) {
        if (helper == null || item == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        // On the last row the divider and the bottom gap are hidden together, so no separator
        // trails the final item.
        helper.setGone(R.id.v_goods_bottom_line, position == getItemCount() - 1);
        helper.setGone(R.id.v_goods_bottom_gaps, position == getItemCount() - 1);
        // Both blocks are hidden before the switch, so a recycled row never keeps the block from
        // its previous item.
        helper.setGone(R.id.ll_order_goods, true);
        helper.setGone(R.id.ll_order_course, true);
        int goodsType = item.getGoodsType();
        // Only type 2 uses the course block; type 1 and any unknown value fall back to the goods
        // block.
        switch (goodsType) {
            case 1://商品
                helper.setGone(R.id.ll_order_goods, false);   //显示商品信息
                convertGoodsView(helper, item);
                break;
            case 2://课程
                helper.setGone(R.id.ll_order_course, false);  //显示课程信息
                convertCourseView(helper, item);
                break;
            default:
                helper.setGone(R.id.ll_order_goods, false);   //显示商品信息
                convertGoodsView(helper, item);
                break;
        }

    }

    /**
     * 转化课程的数据
     *
     * @param helper
     * @param item
     */
    private void convertCourseView(BaseViewHolder helper, CartListBean.ListBean.GoodsBean item) {
        String goodsName = item.getGoodsName();
        // Course rows hide the quantity label; unlike goods rows, they show price and never
        // oldPrice.
        helper.setText(R.id.tv_order_course_intro, goodsName).setVisible(R.id.tv_goods_num, false);
        String oldPrice = item.getPrice();
        setGoodsPrice((TextView) helper.getView(R.id.tv_order_course_price), oldPrice);
        List<String> imgDataList = item.getImgDataList();
        String goodsImgUrl = "";
        if (imgDataList != null && imgDataList.size() > 0) {
            goodsImgUrl = imgDataList.get(0);
        }
        ImageView ivCourseImg = helper.getView(R.id.iv_order_course_img);
        GlideImgManager.glideLoaderCenterCrop(mContext, goodsImgUrl, ivCourseImg);

    }

    /**
     * 转化商品的数据
     *
     * @param helper
     * @param item
     */
    private void convertGoodsView(BaseViewHolder helper, CartListBean.ListBean.GoodsBean item) {
        CircleImageView civ_goods_img = helper.getView(R.id.civ_goods_img);
        List<String> imgDataList = item.getImgDataList();//商品的封面图片
        String imgUrl = "";
        // With no images the empty URL is still handed to the loader, so the image view is always
        // refreshed.
        if (imgDataList != null && imgDataList.size() > 0) {
            imgUrl = imgDataList.get(0);
        }
        GlideImgManager.glideLoaderCenterCrop(mContext, imgUrl, civ_goods_img);
        String oldPrice = item.getOldPrice();
        String price = item.getPrice();
        String goodsAttrStrName = item.getGoodsAttrStrName();//规格值
        String attrText = "";
        // A null or blank attribute becomes an empty string, which clears any text left on a
        // recycled row.
        if (!TextUtils.isEmpty(goodsAttrStrName)) {
            attrText = goodsAttrStrName.trim();
        }
        helper.setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_num, mContext.getResources().getString(R.string.goods_num) + " " + item.getNum())
                .setText(R.id.tv_goods_attr, attrText)
                .setText(R.id.tv_goods_num_all, "x" + item.getNum());

        TextView tvGoodsMoney = helper.getView(R.id.tv_goods_money);
        // Discounted items show price and the rest show oldPrice. For example, isDiscount true
        // with price "8" and oldPrice "10" displays 8.
        if (item.isDiscount()) {
            setGoodsPrice(tvGoodsMoney, price);
        } else {
            setGoodsPrice(tvGoodsMoney, oldPrice);
        }

    }

    private void setGoodsPrice(TextView textView, String price) {
        // A null price returns early and leaves the text view as it was.
        if (price == null) {
            return;
        }
        // A price that is not a number makes Double.parseDouble throw NumberFormatException.
        double dPrice = Double.parseDouble(price);
        String tempPrice = FontSizeUtils.priceDoubleToString(dPrice);
        String priceDecimals = "";//价格小数点
        int priceLength = tempPrice.length();
        // The last two characters of the formatted string become the small-font tail. For example,
        // "12.50" splits into "12." and "50". A string shorter than three characters stays whole
        // at 16 with an empty tail.
        if (priceLength >= 3) {
            priceDecimals = tempPrice.substring(priceLength - 2, priceLength);
            tempPrice = tempPrice.substring(0, priceLength - 2);
        }

        // The currency sign and the decimals are drawn at 13 sp and the integer part at 16 sp.
        SpanUtils.with(textView).append("¥")
                .setFontSize(13, true)
                .append(tempPrice)
                .setFontSize(16, true)
                .append(priceDecimals)
                .setFontSize(13, true)
                .create();
    }

}
