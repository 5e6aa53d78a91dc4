/*
 * Shows picked image URLs followed by one extra trailing slot. That slot is an upload button while
 * its index is below 9; at index 9 or higher everything in it is hidden. With nine images, nine
 * thumbnails show and the tenth row is blank. Upload taps go to OnItemClick and delete taps go to
 * OnItemDeleteClick with the row's position. setData swaps the list and rebinds every row.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.util.GlideImgManager;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

    private Context context;
    private List<String> images;
    private OnItemClick onItemClick;
    private OnItemDeleteClick onItemDeleteClick;

    @Override
    public int getItemCount() {
        // A null list still yields one row, the upload slot. For example, three images give four
        // rows.
        int count = images != null ? images.size() + 1 : 1;
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 images the count is 4, and position 3 is last and below 9, so it becomes the
        // upload button. With 9 images the count is 10 and position 9 is not below 9, so it goes
        // to the else branch.
        if (position == getItemCount() - 1 && position < 9) {
            holder.image_view.setVisibility(View.GONE);
            holder.del_img.setVisibility(View.GONE);
            holder.upload_btn_layout.setVisibility(View.VISIBLE);
            if (onItemClick != null) {
                holder.upload_btn_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onClickListener();
                    }
                });
            }
        } else {
            // Visibilities are reset here because a recycled holder may have been the upload slot.
            holder.image_view.setVisibility(View.VISIBLE);
            holder.del_img.setVisibility(View.VISIBLE);
            holder.upload_btn_layout.setVisibility(View.VISIBLE);
            // This is the trailing slot once nine images exist: all of its views are hidden,
            // leaving it empty.
            if (position == getItemCount() - 1) {
                holder.upload_btn_layout.setVisibility(View.GONE);
                holder.image_view.setVisibility(View.GONE);
                holder.del_img.setVisibility(View.GONE);
            } else {
                // loading_img is passed for both image arguments, so that picture shows while the
                // URL loads.
                GlideImgManager.glideLoader(context, images.get(position), R.mipmap.loading_img, R.mipmap.loading_img, holder.image_view);
                holder.upload_btn_layout.setVisibility(View.GONE);
            }
        }
        // The delete listener is attached to every row. On the trailing slot del_img is GONE, so
        // it receives no taps there.
        holder.del_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteClick.onDeleteClickListener(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the parent here, so it is set before any bind reaches the
        // image loader.
        context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_image, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The list is kept by reference, and the full refresh rebinds every row, including the
     * trailing slot.
     */
    public void setData(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemDeleteClick(OnItemDeleteClick onItemDeleteClick) {
        this.onItemDeleteClick = onItemDeleteClick;
    }

    public interface OnItemClick {
        void onClickListener();
    }

    public interface OnItemDeleteClick {
        void onDeleteClickListener(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_view;
        private ImageView del_img;
        private LinearLayout upload_btn_layout;

        public ViewHolder(View v) {
            super(v);
            image_view = v.findViewById(R.id.image_view);
            del_img = v.findViewById(R.id.del_img);
            upload_btn_layout = v.findViewById(R.id.upload_btn_layout);

        }
    }
}
