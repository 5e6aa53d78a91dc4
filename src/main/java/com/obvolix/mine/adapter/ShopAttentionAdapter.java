/*
 * Lists followed shops as item_shop_attention rows with a name, an intro and a logo. Data arrives
 * through setListData, which keeps the given list and refreshes the whole list. Tapping the row
 * calls OnItemClickListener with the list and the position, and tapping the cancel icon calls
 * ButtonInterface with the view and the position. Both listeners are optional and are looked up
 * when the tap happens.
 */
package com.obvolix.mine.adapter;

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
import com.obvolix.mine.bean.ShopAttentionBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

public class ShopAttentionAdapter extends RecyclerView.Adapter<ShopAttentionAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, not copied, so changes to it appear only after a later
     * notify.
     */
    private List<ShopAttentionBean.ListBean> list;
    private Activity activity;
    private ButtonInterface buttonInterface;
    private OnItemClickListener onItemClickListener;

    public ShopAttentionAdapter(Activity activity) {
        this.activity = activity;
    }

    //接口回调实现按钮的点击事件
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so onBindViewHolder runs only once setListData
        // has given a non-empty list.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Always true when binding, since getItemCount returns 0 for an empty list.
        if (list.size() > 0) {
            holder.tvTitle.setText(list.get(position).getClubName());
            holder.tvDesc.setText(list.get(position).getIntro());
            GlideImgManager.glideLoaderCenterCrop(activity, list.get(position).getLogo(), holder.ivGoodType);

            // A new listener is set on each bind, replacing the one left by the row's previous
            // item.
            holder.shop_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The whole list is passed along with the position, so the listener reads
                        // the bean itself.
                        onItemClickListener.onClick(list, position);
                    }
                }
            });
        }
        /**
         * 添加点击事件
         */
        holder.cancle_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound.
                if (buttonInterface != null) {
                    //接口实现类回调
                    buttonInterface.onclick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_attention, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up its views once at creation, so binding doesn't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGoodType;
        public ImageView cancle_notice;
        public TextView tvTitle, tvDesc;
        public LinearLayout shop_attention;


        public ViewHolder(View view) {
            super(view);
            ivGoodType = view.findViewById(R.id.ivGoodType);
            cancle_notice = view.findViewById(R.id.cancle_notice);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            shop_attention = view.findViewById(R.id.shop_attention);
        }
    }

    public interface ButtonInterface {
        void onclick(View view, int position);
    }

    /**
     * Replaces the data and refreshes every row; passing null empties the list.
     */
    public void setListData(List<ShopAttentionBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Gets the list and the position of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onClick(List<ShopAttentionBean.ListBean> list, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
