/*
 * Lists the area entries nested inside AddressBean for picking, one row per entry with its cname
 * and a tick. On bind, the tick follows each entry's status flag; a tap shows the tick at once and
 * passes the list and position to OnItemClickListener, which must be set before any row is tapped.
 * The adapter never changes status itself, so the next bind reverts the tick unless the entries
 * are updated.
 */
package com.obvolix.culturalandcreative.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.AddressBean;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private List<AddressBean.ChildernBeanXX.ChildernBeanX.ChildernBean> areaBeans;

    public AreaAdapter(List<AddressBean.ChildernBeanXX.ChildernBeanX.ChildernBean> areaBeans) {
        this.areaBeans = areaBeans;
    }

    @Override
    public int getItemCount() {
        return areaBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Set both ways on every bind, because a recycled holder may still show a tick from an
        // earlier row.
        holder.dui_v.setVisibility(areaBeans.get(position).isStatus() ? View.VISIBLE : View.GONE);
        holder.address_txt.setText(areaBeans.get(position).getCname());
        holder.location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this holder's view changes; a tick shown on another row stays until that
                // row is rebound.
                holder.dui_v.setVisibility(View.VISIBLE);
                onItemClickListener.onClick(areaBeans, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView dui_v;
        public TextView address_txt;
        public LinearLayout location_layout;

        public ViewHolder(View view) {
            super(view);
            dui_v = view.findViewById(R.id.dui_v);
            address_txt = view.findViewById(R.id.location_name);
            location_layout = view.findViewById(R.id.location_layout);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(List<AddressBean.ChildernBeanXX.ChildernBeanX.ChildernBean> areaBeans, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
