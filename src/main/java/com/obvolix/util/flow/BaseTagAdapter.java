/*
 * Keeps an append-only list of tag items and implements the BaseAdapter contract for it. It
 * inflates the subclass's layout only when no view is recycled and stores the holder from
 * newViewHolder in the view's tag, so convert can bind item data to it. FlowTagLayout always
 * passes null as convertView, so there every item inflates anew.
 */
package com.obvolix.util.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器
 *
 * @param <T> 标签数据
 * @param <H> 条目视图的 holder（可以就是条目里的某个 View）
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mData = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    /** 追加标签并刷新 */
    public void addTags(List<T> tags) {
        if (tags != null) {
            mData.addAll(tags);
        }
        // Notifies even when tags is null, which makes an observing FlowTagLayout rebuild all of
        // its children.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast is unchecked; it holds as long as the recycled view was created by this
            // adapter.
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /** 条目布局 */
    public abstract int getLayoutId();

    /** 从条目布局创建 holder */
    public abstract H newViewHolder(View convertView);

    /** 绑定数据 */
    public abstract void convert(H holder, T item, int position);
}
