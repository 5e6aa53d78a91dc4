/*
 * Supplies one inflated item_search view per keyword for a tag layout that takes a list adapter,
 * reading keywords straight from the list it was given and capping how many are shown.
 */
package com.obvolix.view.textview.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;

import java.util.List;

/**
 * 发现搜索页的关键词标签（历史记录、热门搜索），用于 TagCloudLayout。标签样式与功德搜索的
 * 历史记录一致（item_search）。适配器持有调用方的列表，调用方改列表后 notifyDataSetChanged。
 */
public class FoundSearchTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private final int mMaxCount;
    private final boolean mSingleLine;

    /**
     * @param maxCount   最多显示几个标签，0 为不限
     * @param singleLine true 时每个标签单行显示，过长用省略号；false 时长关键词可换行
     */
    public FoundSearchTagAdapter(Context context, List<String> list, int maxCount, boolean singleLine) {
        mContext = context;
        mList = list;
        mMaxCount = maxCount;
        mSingleLine = singleLine;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; example: 12 keywords with maxCount 8 show 8, and with 0
        // show all 12.
        int size = mList == null ? 0 : mList.size();
        return mMaxCount > 0 ? Math.min(size, mMaxCount) : size;
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag is this adapter's holder; anything else is
        // replaced by a fresh inflation.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.tvTag = convertView.findViewById(R.id.tvSearchHistory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Covers a layout without tvSearchHistory, which leaves the view without text.
        if (holder.tvTag != null) {
            // Every view this adapter inflates gets the same setting, so recycled views never need
            // it switched back off.
            if (mSingleLine) {
                holder.tvTag.setSingleLine(true);
                holder.tvTag.setEllipsize(TextUtils.TruncateAt.END);
            }
            holder.tvTag.setText(getItem(position));
        }
        return convertView;
    }

    private static final class ViewHolder {
        TextView tvTag;
    }
}
