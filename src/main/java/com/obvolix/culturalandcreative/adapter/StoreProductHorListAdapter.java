/*
 * Binds each product entry to one row of a horizontal product list, showing a thumbnail, the name,
 * a price and a count of paying people. Null text fields become empty strings before display. The
 * thumbnail is the first entry of the product's image list.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.store.StoreFormatUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

public class StoreProductHorListAdapter extends BaseQuickAdapter<ProductListBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public StoreProductHorListAdapter(Context mContext, int layoutResId, List<ProductListBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext=mContext;
    }

    public StoreProductHorListAdapter(Context mContext,List<ProductListBean.ListBean> data){
        // Uses item_store_product_hor as the row layout and passes the same context on for image
        // loading and string lookup.
        this(mContext, R.layout.item_store_product_hor,data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ProductListBean.ListBean item) {
        if (baseViewHolder != null && item != null) {

            List<String> list = item.getImgDataList();
            CircleImageView imageView = baseViewHolder.getView(R.id.civ_product_img);

            // A null or empty image list leaves this empty, and the empty string is still handed
            // to the loader so the view is always given a source.
            String temImgStr = "";
            if (null != list && list.size() > 0) {
                temImgStr = list.get(0);
            }
            GlideImgManager.glideLoaderCenterCrop(mContext, temImgStr, imageView);

            String name = item.getName()==null?"":item.getName();
            String price = item.getPrice() == null ?"": item.getPrice();
            String tempOldPrice = item.getOldPrice() == null ?"" : item.getOldPrice();
            int userNum = item.getUserNum();

            // The current price shows only when isDiscount is exactly 1; any other value, 0
            // included, shows the old price. Example: isDiscount 0, price "59", old price "99"
            // displays the formatted "99". The pay line is the formatted user count followed by
            // the people_pay string.
            baseViewHolder
                    .setText(R.id.tv_product_name, name)
                    .setText(R.id.tv_product_price, StoreFormatUtils.formatProductPriceAndUnit(item.getIsDiscount() == 1 ? price : tempOldPrice))
                    .setText(R.id.tv_product_pay, StoreFormatUtils.formatPeopleCount(userNum)+mContext.getResources().getString(R.string.people_pay));

        }
    }
}
