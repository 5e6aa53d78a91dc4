/*
 * Lists saved addresses in a popup, one row per AddressListBean.ListBean, showing the joined
 * address text and a tick for the default entry. Each bind recomputes that entry's default flag
 * from an address_id read through SharePrefsHelper and the entry's own status, and writes the
 * result back into the list item. A row click refreshes the whole list, then passes the list, the
 * position and the built address string to the registered listener.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.util.SharePrefsHelper;

import java.util.List;

/**
 *  地址列表
 */
public class XpopAddressAdapter extends RecyclerView.Adapter<XpopAddressAdapter.ViewHolder> {

    private List<AddressListBean.ListBean> list;
    private Context mContext;
    /**
     * Read on every bind to fetch the saved address_id.
     */
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    public XpopAddressAdapter(Context mContext, List<AddressListBean.ListBean> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The country part is dropped when it equals the localized china string, so domestic
        // addresses start at the province. getCountryS must not be null here, because equals is
        // called on it.
        String country = list.get(position).getCountryS().equals(mContext.getResources().getString(R.string.china)) ? "" : list.get(position).getCountryS();
        // Parts are joined with no separators in the order country, province, city, getReS, then
        // the detail address.
        final String pro = country + list.get(position).getProvinceS() + list.get(position).getCityS() +
                list.get(position).getReS() + list.get(position).getAddress();
        holder.address_text.setText(pro);

        // 0 is the fallback passed in and is treated below as no saved id.
        int addID = sharePrefsHelper.getInt("address_id", 0);
        // An entry counts as default when its id equals the stored id, or when no id is stored and
        // its status is "1". Example: stored 0, status "1", id 7 gives default; stored 5, id 7
        // gives not default whatever the status; stored 5, id 5 gives default.
        if ((addID != 0 || !list.get(position).getStatus()
                .equals("1")) && list.get(position).getId() != addID) {
            list.get(position).setDefault_status(false);
        } else {
            list.get(position).setDefault_status(true);
        }
        holder.address_img.setBackgroundResource(list.get(position).isDefault_status() ? R.mipmap.dui : R.mipmap.address_icon);

        holder.linear_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh is only scheduled, so rows rebind on the next layout pass, after the
                // listener returns, and pick up any address_id it stores.
                notifyDataSetChanged();
                onItemClickListener.onClick(list, position, pro);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popup_address_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView address_img;
        public TextView address_text;
        public LinearLayout linear_l;

        public ViewHolder(View itemView) {
            super(itemView);
            linear_l = (LinearLayout) itemView.findViewById(R.id.linear_l);
            address_img = (ImageView) itemView.findViewById(R.id.address_img);
            address_text = (TextView) itemView.findViewById(R.id.address_text);
        }
    }

    /**
     * A listener must be registered before any row is clicked.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(List<AddressListBean.ListBean> list, int position, String address);
    }

}
