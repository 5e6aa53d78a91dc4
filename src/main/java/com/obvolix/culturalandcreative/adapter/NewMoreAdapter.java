/*
 * Binds product cards from ProductListBean.ListBean. Each card's width and image size come from
 * the percent value given at construction, and the card leans right or left by position. The first
 * image is loaded with Glide, and the name, price, sales and star text are filled in.
 */
package com.obvolix.culturalandcreative.adapter;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ProductListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewMoreAdapter extends BaseQuickAdapter<ProductListBean.ListBean, BaseViewHolder> {
    /**
     * Applied as the card's width and as the image's weight and height on every bind.
     */
    private int percent;

    public NewMoreAdapter(int percent) {
        // No data list is passed here, so items must be supplied through the adapter's own data
        // methods.
        super(R.layout.item_goods);
        this.percent = percent;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ProductListBean.ListBean item) {
        LinearLayout l_external = helper.getView(R.id.l_external);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l_external.getLayoutParams();

        //设置外部布局
        layoutParams.width = percent;
        // 偶数右, 奇数左
        layoutParams.gravity = (helper.getLayoutPosition() % 2 == 0) ? Gravity.RIGHT : Gravity.LEFT;

        l_external.setLayoutParams(layoutParams);


        ImageView ivGoodType = helper.getView(R.id.ivGoodType);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivGoodType.getLayoutParams();

        layoutParams1.weight = percent;
        layoutParams1.height = percent;

        ivGoodType.setLayoutParams(layoutParams1);

        List<String> img = item.getImgDataList();
        // An empty path is passed when there are no images, so a Glide request is still issued for
        // this view on every bind.
        String imgPath = "";
        if (img != null && img.size() > 0) {
            imgPath = img.get(0);
        }
        Glide.with(getContext())
                .load(imgPath)
                .placeholder(R.mipmap.loading_img)
                .error(R.mipmap.loading_img)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.ivGoodType));

        // The official badge is hidden when isOfficial() is false. The price shows the old price
        // when getIsDiscount() is 0 and getPrice() otherwise.
        helper
                .setGone(R.id.iv_store_official, !item.isOfficial())
                .setText(R.id.tvTitle, item.getName())
                .setText(R.id.tvPrice, "¥" + (item.getIsDiscount() == 0 ? item.getOldPrice() : item.getPrice()))
                .setText(R.id.tvSales, getContext().getString(R.string.sales_volume) + " " + item.getUserNum());

        float star = item.getStar();

        // A star value of 0 or below is shown as 5, which the float concatenation prints as 5.0.
        if (star <= 0) {
            star = 5;
        }
        helper.setText(R.id.tvStar, getContext().getString(R.string.star_rating) + " " + star);

        l_external.setBackgroundResource(R.mipmap.bg_goods_shadow);
    }
}
