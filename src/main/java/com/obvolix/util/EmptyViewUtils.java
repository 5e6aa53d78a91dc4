/*
 * Builds placeholder views shown when a list or search has nothing to display, each by inflating a
 * layout and filling in its title, image or reload button. Every method returns null when the
 * context is null, so callers must handle that case. Views are inflated with no parent, leaving
 * the caller to attach them. Lookups and setters run inside a try block: if a view id is missing,
 * the exception is printed and the partly filled view is still returned.
 */
package com.obvolix.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.obvolix.R;

public class EmptyViewUtils {

    /**
     * 搜索不到东西的时候页面
     */
    public static View getListEmptyView(Context context, CharSequence text) {
        if (context == null) {
            return null;
        }
        // A missing tip TextView is skipped quietly, and the layout's own text then shows.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_found_search_no_result, null, false);
        try {
            TextView tvSearchTip = view.findViewById(R.id.tv_search_tip);
            if (tvSearchTip != null) {
                tvSearchTip.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 发现页面的空页面，显示传入的标题并隐藏重新加载按钮
     */
    public static View getFoundListEmptyView(Context context,String title) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.found_layout_list_empty, null, false);
        try {

            TextView tvEmptyTitle = view.findViewById(R.id.tv_empty_title);
            tvEmptyTitle.setText(title);
            TextView btnReload = view.findViewById(R.id.btn_reload);
            // Hides the reload button, so this empty view offers no retry, unlike the overload
            // that takes a click listener.
            btnReload.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static View getFoundListEmptyView(Context context, View.OnClickListener clickListener) {
        if (context == null) {
            return null;
        }
        // The layout's own title is kept here; only the reload button is wired, and only when both
        // the button and the listener are present.
        View view = LayoutInflater.from(context).inflate(R.layout.found_layout_list_empty, null, false);
        try {
            TextView btnReload = view.findViewById(R.id.btn_reload);
            if (btnReload != null && clickListener != null) {
                btnReload.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static View getMineListEmptyView(Context context, int imgResId, CharSequence title, CharSequence tip) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.mine_layout_list_empty, null, false);
        try {
            ImageView ivEmptyImg = view.findViewById(R.id.iv_empty_img);
            // A negative id keeps the image set in the layout; zero or a positive id is passed to
            // setImageResource.
            if (imgResId >= 0) {
                ivEmptyImg.setImageResource(imgResId);
            }
            TextView tvEmptyTitle = view.findViewById(R.id.tv_empty_title);
            tvEmptyTitle.setText(title);
            TextView tvEmptyTip = view.findViewById(R.id.tv_empty_tip);
            tvEmptyTip.setText(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 显示传入的提示文字和图片，点击重新加载按钮时回调
     */
    public static View getSortEmptyView(Context context, String msg, @DrawableRes int imgId, View.OnClickListener clickListener) {
        if (context == null) {
            return null;
        }
        // Title and image views are required: if either is missing, the exception skips wiring the
        // reload listener, because that step comes last.
        View view = LayoutInflater.from(context).inflate(R.layout.sort_layout_list_empty, null, false);
        try {
            TextView btnReload = view.findViewById(R.id.btn_reload);
            ImageView imageView=view.findViewById(R.id.iv_empty_img);
            TextView tvTitle=view.findViewById(R.id.tv_empty_title);
            tvTitle.setText(msg);
            imageView.setImageResource(imgId);
            if (btnReload != null && clickListener != null) {
                btnReload.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static View getSortEmptyView(Context context, String msgType, View.OnClickListener clickListener) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.sort_layout_list_empty, null, false);
        try {
            TextView btnReload = view.findViewById(R.id.btn_reload);
            ImageView imageView=view.findViewById(R.id.iv_empty_img);
            TextView tvTitle=view.findViewById(R.id.tv_empty_title);
            // Title text depends on the type; "product" and "product_list" show the same text, all
            // four types use the same image, and any other type keeps the layout's defaults but
            // still wires the listener. A null msgType throws here, so the view comes back with no
            // listener.
            if(msgType.equals("search")){
                tvTitle.setText(R.string.found_no_goods);
                imageView.setImageResource(R.mipmap.not_data_icon);
            }else if(msgType.equals("product")){
                tvTitle.setText(R.string.sort_no_goods);
                imageView.setImageResource(R.mipmap.not_data_icon);
            }else if (msgType.equals("certificate")){
                tvTitle.setText(R.string.found_no_data);
                imageView.setImageResource(R.mipmap.not_data_icon);
            }else if(msgType.equals("product_list")){
                tvTitle.setText(R.string.sort_no_goods);
                imageView.setImageResource(R.mipmap.not_data_icon);
            }
            if (btnReload != null && clickListener != null) {
                btnReload.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
