/*
 * Supplies one item view for each saved search-history row and shows that row's content text. It
 * reads the list it was given directly, so changes the owner makes to that list appear after
 * notifyDataSetChanged.
 */
package com.obvolix.effort.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.database.FindSearchHistory;

import java.util.List;

/**
 *
 * Description:功德搜索数据适配器
 *
 */
public class SearchEffortAdapter extends BaseAdapter {
    /**
     * This is the caller's own list instance and is not a copy, so getCount and getView always
     * reflect its current contents.
     */
    private List<FindSearchHistory> searchHistoryList;
    private Context context;

    public SearchEffortAdapter(List<FindSearchHistory> searchHistoryList, Context context) {
        this.searchHistoryList = searchHistoryList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return searchHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;

        // The view-holder pattern is used: a row is inflated only when no recycled view is
        // offered, and its TextView is cached in the view's tag so it is not looked up again.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);

            listItemView.tvOrderTime = convertView.findViewById(R.id.tvSearchHistory);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // The guard leaves the recycled text unchanged when the list is empty, although getCount
        // is then 0 and no rows are requested.
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            listItemView.tvOrderTime.setText(searchHistoryList.get(position).getContent());
        }

        return convertView;
    }

    public final class ListItemView {
        public TextView tvOrderTime;
    }
}
