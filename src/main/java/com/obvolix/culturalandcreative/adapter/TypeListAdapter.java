/*
 * Shows product categories as a RecyclerView list, one row per ClassificationBean.ListBean. A
 * selected entry gets a visible tick image and the theme text colour, and the others get black
 * text and no image. A click hands the whole list and the row position to the registered listener.
 * The adapter never changes isSelected itself, so the listener must update the flags and refresh
 * the adapter for the highlight to move.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ClassificationBean;

import java.util.List;

/**
 *  产品类型适配器
 */
public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference and must not be null, since getItemCount calls size
     * on it; changes to it show after a notify call.
     */
    private List<ClassificationBean.ListBean> list_types;
    /**
     * Set only in onCreateViewHolder from the parent view, so the colour lookups in
     * onBindViewHolder rely on a holder having been created first.
     */
    private Context context;
    public TypeListAdapter(List<ClassificationBean.ListBean> list) {
        this.list_types = list;
    }

    @Override
    public int getItemCount() {
        return list_types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.type_name.setText(list_types.get(position).getName());
        holder.type_selected.setVisibility(list_types.get(position).isSelected()?View.VISIBLE:View.GONE);
        holder.type_name.setTextColor(list_types.get(position).isSelected()?
                context.getResources().getColor(R.color.color_theme):context.getResources().getColor(R.color.color_black));
        // The position is captured at bind time, so a list change without a refresh can hand the
        // listener a stale index.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be registered before any row is clicked.
                onItemClickListener.onClick(list_types,position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(v);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView type_name;
        private RelativeLayout item_layout;
        private ImageView type_selected;
        public ViewHolder(View itemView) {
            super(itemView);
            type_name = (TextView)itemView.findViewById(R.id.type_name);
            type_selected = (ImageView)itemView.findViewById(R.id.type_selected);
            item_layout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Holds one listener at a time; a later call to the setter replaces the earlier one.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onClick(List<ClassificationBean.ListBean> list_types, int position);
    }
}
