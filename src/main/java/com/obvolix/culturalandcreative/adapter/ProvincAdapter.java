/*
 * Lists the province entries given to the constructor, showing each entry's name and, when its
 * status flag is true, a marker view. A click passes the list and the row position to the
 * registered listener. Changing any status and refreshing the list is left to that listener.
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

public class ProvincAdapter extends RecyclerView.Adapter<ProvincAdapter.ViewHolder> {

    /**
     * The caller's list; getItemCount reads its size directly, and onBindViewHolder reads its
     * entries directly.
     */
    private List<AddressBean.ChildernBeanXX> provinceBeans;
    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder  holder, final int position) {
        // Visibility is set on every bind, so a recycled row shows the marker only when its own
        // entry's status is true.
        holder.dui_v.setVisibility(provinceBeans.get(position).isStatus()? View.VISIBLE:View.GONE);
        holder.address_txt.setText(provinceBeans.get(position).getCname());

        holder.location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full list and the position captured at bind time.
                onItemClickListener.onClick(provinceBeans, position);
            }
        });

    }

    /**
     * Stores the list reference as given; nothing is copied.
     */
    public ProvincAdapter(List<AddressBean.ChildernBeanXX> provinceBeans) {
        this.provinceBeans = provinceBeans;
    }

    @Override
    public int getItemCount() {
        return provinceBeans.size();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }



    static
    public  class ViewHolder extends RecyclerView.ViewHolder {
        public TextView address_txt;
        public ImageView dui_v;
        public LinearLayout location_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            // The field names do not match the view ids; for example, address_txt is bound to
            // location_name.
            dui_v =  (ImageView)itemView.findViewById(R.id.dui_v);
            address_txt = (TextView) itemView.findViewById(R.id.location_name);
            location_layout =(LinearLayout)itemView.findViewById(R.id.location_layout);
        }
    }

    /**
     * 定义回调的接口
     */
    public interface OnItemClickListener {
        void onClick(List<AddressBean.ChildernBeanXX> provinceBeans, int pos);
    }

    /**
     * 设置回调的接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
