/*
 * Shows a product list supplied through setListData. Each row shows the name, a price, a compacted
 * user count, a star score, the first image and an official badge. The discounted price is shown
 * when isDiscount is 1, and the old price otherwise. A row click passes the whole list and the row
 * position to the registered listener.
 */
package com.obvolix.culturalandcreative.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Null until setListData is called, and getItemCount reports 0 in that state.
     */
    private List<ProductListBean.ListBean>  shop_list;
    private Activity context;
    private OnItemClickListener onItemClickListener;

    public ProductListAdapter(Activity context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return shop_list == null ? 0 : shop_list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (shop_list.size() != 0) {
            holder.shop_item_title.setText(shop_list.get(position).getName());
            // Built on every bind, but shown only when the item is not discounted.
            String initialPriceString = "¥" + shop_list.get(position).getOldPrice();
            if (shop_list.get(position).getIsDiscount() == 1) {
                String str = "¥" + shop_list.get(position).getPrice();
                // The price text is passed to FontSizeUtils together with the "¥" and "." markers
                // and a size of 13dp converted to pixels.
                holder.shop_item_price.setText(FontSizeUtils.upDataFontSize(str, "¥", ".", DensityUtil.dip2px(context, 13)));
            } else {
                holder.shop_item_price.setText(FontSizeUtils.upDataFontSize(initialPriceString, "¥", ".", DensityUtil.dip2px(context, 13)));
            }
            // Integer division compacts the user count: 850 shows "850"; 2500 gives k=2 and "2k";
            // 12345 gives k=12, which is at least 10, so w=1 and "1w"; 99999 gives "9w".
            int k = (shop_list.get(position).getUserNum()) / 1000;
            String str = k + "k";
            if (k >= 10) {
                int w = (shop_list.get(position).getUserNum()) / 10000;
                str = w + "w";
            }
            holder.shop_item_count.setText(shop_list.get(position).getUserNum() < 1000 ? shop_list.get(position).getUserNum() + "" : str);
            float star = shop_list.get(position).getStar();
            // A zero or negative star is shown as 5.
            star = star <= 0 ? 5 : star;
            // Formats the star with one decimal place, for example 5 as "5.0" and 4.56 as "4.6".
            DecimalFormat df = new DecimalFormat("#0.0");
            holder.shop_item_star.setText(df.format(star) + "");
            // img stays empty when there are no images, and it is still passed to the loader.
            String img = "";
            List<String> img_list = shop_list.get(position).getImgDataList();
            if (img_list != null && img_list.size() > 0) {
                img = img_list.get(0);
            }
            GlideImgManager.glideLoader(context, img, R.mipmap.loading_img, R.mipmap.loading_img, holder.shop_item_image);

            holder.product_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the whole list together with the position captured when the row
                    // was bound.
                    onItemClickListener.onClick(shop_list, position);
                }
            });
            // The official badge is set on every bind, so a recycled row does not keep another
            // item's badge.
            holder.shop_item_official.setVisibility(shop_list.get(position).isOfficial() ? View.VISIBLE : View.GONE);
        }
    }



    @NonNull
    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_adapter_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Holds the row's views, looked up once when the view holder is created.
     */
    static
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView shop_item_image;
        public TextView shop_item_title;
        public TextView shop_item_price;
        public TextView shop_item_count;
        public LinearLayout product_layout;
        public TextView shop_item_star;
        public ImageView shop_item_official;

        public ViewHolder(View itemView) {
            super(itemView);
            shop_item_image = (CircleImageView) itemView.findViewById(R.id.shop_item_image);
            shop_item_title = (TextView) itemView.findViewById(R.id.shop_item_title);
            shop_item_price = (TextView) itemView.findViewById(R.id.shop_item_price);
            shop_item_count = (TextView) itemView.findViewById(R.id.shop_item_count);
            product_layout = (LinearLayout) itemView.findViewById(R.id.product_layout);
            shop_item_star = (TextView) itemView.findViewById(R.id.shop_item_star);
            shop_item_official = (ImageView) itemView.findViewById(R.id.iv_store_official);

        }
    }

    /**
     * 1、定义回调的接口
     */
    public interface OnItemClickListener {
        void onClick(List<ProductListBean.ListBean> list, int pos);
    }

    /**
     * 2、设置回调的接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list reference and redraws every row; later changes to that list appear
     * only after another notify call.
     */
    public void setListData(List<ProductListBean.ListBean> shop_list) {
        this.shop_list = shop_list;
        notifyDataSetChanged();
    }
}
