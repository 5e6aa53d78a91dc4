/*
 * Binds product cards for a store grid through BaseQuickAdapter, sizing each card from a pixel
 * value given to the constructor. Each bind sets the card width and a square image, takes the
 * first image URL if there is one, and fills in the name, the price and a buyer-count line.
 */
package com.obvolix.culturalandcreative.adapter;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.store.StoreFormatUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class StoreProductGridAdapter extends BaseQuickAdapter<ProductListBean.ListBean, BaseViewHolder> {

    /**
     * Pixel value used as the card width and as the image's height and weight.
     */
    private int percent;

    public StoreProductGridAdapter(int percent, @Nullable List<ProductListBean.ListBean> data) {
        super(R.layout.item_store_product_grid, data);
        this.percent = percent;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductListBean.ListBean item) {
        LinearLayout layout = helper.getView(R.id.l_external);
        LinearLayout.LayoutParams external = (LinearLayout.LayoutParams) layout.getLayoutParams();
        external.width = percent;
        // Even layout positions align right and odd ones left, alternating card by card.
        external.gravity = (helper.getLayoutPosition() % 2 == 0) ? Gravity.RIGHT : Gravity.LEFT;
        layout.setLayoutParams(external);

        ImageView civ = helper.getView(R.id.civ_product_img);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) civ.getLayoutParams();
        params.weight = percent;
        // The image height equals the card width, which makes the image square.
        params.height = percent;
        civ.setLayoutParams(params);


        List<String> imgDataList = item.getImgDataList();
        // Uses an empty URL when there are no images and passes it to the loader as is.
        String url = "";
        if (imgDataList != null && imgDataList.size() > 0)
            url = imgDataList.get(0);

        GlideImgManager.glideLoaderCenterCrop(getContext(), url, civ);

        String goodsName = item.getName() == null ? "" : item.getName();

        String price = item.getPrice() == null ? "" : item.getPrice();
        String oldPrice = item.getOldPrice() == null ? "" : item.getOldPrice();
        int userNum = item.getUserNum();

        // Discounted items (flag 1) show price and all others show oldPrice. Nulls were already
        // turned into empty strings, so the formatter never receives null.
        price = item.getIsDiscount() == 1 ? price : oldPrice;

        // The buyer count is formatted first, then the people_pay string is appended.
        String peopleCountGoA = StoreFormatUtils.formatPeopleCount(userNum) + getContext().getResources().getString(R.string.people_pay);
        helper.setText(R.id.tv_product_name, goodsName)
                .setText(R.id.tv_product_price, StoreFormatUtils.formatProductPriceAndUnit(price))
        .setText(R.id.tv_product_pay,peopleCountGoA);
        layout.setBackgroundResource( R.mipmap.bg_goods_shadow);

    }
}
