/*
 * Lists the districts of an address tree in a RecyclerView, one row per ChildernBeanX. Each row
 * shows the entry's cname and a dui_v image whose visibility follows the entry's status flag. A
 * tap on a row shows that row's image straight away and passes the whole list and the tapped index
 * to the registered OnItemClickListener. The adapter never writes a status flag itself. The check
 * images stay consistent across rows only if the listener updates the beans and the list is
 * rebound.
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

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    // 区
    private List<AddressBean.ChildernBeanXX.ChildernBeanX> cityChildern;

    /**
     * Must be set before the first row tap, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;

    public CityAdapter(List<AddressBean.ChildernBeanXX.ChildernBeanX> cityList) {
        this.cityChildern = cityList;
    }

    @Override
    public int getItemCount() {
        return cityChildern.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The visibility is set on every bind because a recycled holder still carries the previous
        // row's image state.
        holder.dui_v.setVisibility(cityChildern.get(position).isStatus() ? View.VISIBLE : View.GONE);
        holder.address_txt.setText(cityChildern.get(position).getCname());
        holder.location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's image changes here; other rows keep their old state until they
                // are rebound.
                holder.dui_v.setVisibility(View.VISIBLE);
                // Passes the position captured when this row was bound, together with the full
                // list rather than the single entry.
                onItemClickListener.onClick(cityChildern, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_address, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(List<AddressBean.ChildernBeanXX.ChildernBeanX> cityChildern, int position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView dui_v;
        public TextView address_txt;
        public LinearLayout location_layout;

        public ViewHolder(View v) {
            super(v);
            dui_v = v.findViewById(R.id.dui_v);
            address_txt = v.findViewById(R.id.location_name);
            location_layout = v.findViewById(R.id.location_layout);
        }
    }
}
