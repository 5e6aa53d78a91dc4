/*
 * Shows the saved addresses and reports row taps to two listeners set by the caller. Each bind
 * writes the row's name, phone and joined address, then recomputes the item's default_status flag,
 * which drives the check mark; the status value "1" drives the separate default badge. Both
 * listeners must be set before their views are tapped. The adapter keeps the caller's list object
 * and writes flags into its items.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    private Context mContext;
    private List<AddressListBean.ListBean> list;
    /**
     * Picking mode: when true, the check mark follows the stored address_id preference and row
     * taps are reported; when false, it follows status and a tap on the row body does nothing.
     */
    private boolean callback;
    /**
     * Only the value "userManage" has an effect here: it hides the check mark on every row,
     * overriding the flag.
     */
    private String flag;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    public AddressListAdapter(Context context, List<AddressListBean.ListBean> list, boolean callback,String flag) {
        this.mContext = context;
        this.list = list;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.user_name.setText(list.get(position).getRealname());
        holder.user_iphone.setText(StringUtils.hintTelePhone(list.get(position).getPhone() + ""));
        String countryS = "";
        // The country is left out when it equals the R.string.china text, so those addresses start
        // at the province.
        if (!list.get(position).getCountryS().equals(mContext.getResources().getString(R.string.china))) {
            countryS = list.get(position).getCountryS();
        }
        // The country is joined to the province with no space and the other parts with one space;
        // e.g. no country, province "P", city "C", getReS "R" and address "A" give "P C R A".
        String address = countryS + list.get(position).getProvinceS() + " " + list.get(position).getCityS() + " " + list.get(position).getReS() + " "
                + list.get(position).getAddress();
        holder.user_address.setText(address);
        if (callback){
            // A missing preference reads as 0, which falls back to the item whose status is "1";
            // otherwise only the item with the stored id is checked and every other item is
            // cleared, e.g. stored id 7 checks only id 7 even if another row has status "1".
            int address_id = sharePrefsHelper.getInt("address_id",0);
            if ((address_id == 0 && list.get(position).getStatus().equals("1")) || list.get(position).getId() == address_id){
                list.get(position).setDefault_status(true);
            }else {
                list.get(position).setDefault_status(false);
            }
        }else {
            // This branch only sets the flag and never clears it, so a flag that is already true
            // on the item stays true.
            if (list.get(position).getStatus().equals("1")){
                list.get(position).setDefault_status(true);
            }
        }
        holder.confirm_img.setVisibility(list.get(position).isDefault_status() ? View.VISIBLE : View.GONE);
        if (flag!=null&&flag.equals("userManage")){
            holder.confirm_img.setVisibility(View.GONE);
        }
        holder.default_icon.setVisibility(list.get(position).getStatus().equals("1") ? View.VISIBLE : View.GONE);
        holder.address_list_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback) {
                    // notifyDataSetChanged rebinds every row, and in callback mode the rebind
                    // recomputes each flag from the stored address_id, so whether this mark lasts
                    // depends on that stored value.
                    list.get(position).setDefault_status(true);
                    notifyDataSetChanged();
                    onItemClickListener.onClick(list, position);
                }
            }
        });
        holder.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires in both modes, with the whole list and the position this row was bound at.
                onItemWriteClickListener.onClick(list, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_address_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout address_list_item_layout;
        public TextView user_name;
        public TextView user_iphone;
        public ImageView confirm_img;
        public TextView default_icon;
        public TextView user_address;
        public RelativeLayout rl_edit;
        public ImageView write_img;

        public ViewHolder(View view) {
            super(view);
            address_list_item_layout = view.findViewById(R.id.address_list_item_layout);
            user_name = view.findViewById(R.id.user_name);
            user_iphone = view.findViewById(R.id.user_iphone);
            confirm_img = view.findViewById(R.id.confirm_img);
            default_icon = view.findViewById(R.id.default_icon);
            user_address = view.findViewById(R.id.user_address);
            rl_edit = view.findViewById(R.id.rl_edit);
            write_img = view.findViewById(R.id.write_img);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(List<AddressListBean.ListBean> list, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemWriteClickListener onItemWriteClickListener;

    public interface OnItemWriteClickListener {
        void onClick(List<AddressListBean.ListBean> list, int pos);
    }

    public void setOnItemWriteClickListener(OnItemWriteClickListener onItemWriteClickListener) {
        this.onItemWriteClickListener = onItemWriteClickListener;
    }
}
