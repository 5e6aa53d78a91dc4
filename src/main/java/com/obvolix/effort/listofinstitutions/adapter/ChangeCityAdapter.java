/*
 * Feeds a GridView with hot city names. Each cell is inflated once, and its TextView is cached in
 * a ViewHolder stored as the view tag, so recycled views are rebound without another lookup. A
 * null list shows an empty grid.
 */
package com.obvolix.effort.listofinstitutions.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.effort.listofinstitutions.bean.ChangeCityBean;

import java.util.List;

/**
 * 热门城市网格（GridView）
 */
public class ChangeCityAdapter extends BaseAdapter {

    private List<ChangeCityBean.ListBean> list;
    private Context context;

    public ChangeCityAdapter(List<ChangeCityBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView and getItem are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; the cities have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the grid has no recycled cell, so inflation and
        // findViewById happen once per visible cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_city_hot, parent, false);
            holder = new ViewHolder();
            holder.tvCityName = convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is rebound on every call, because a recycled cell still holds the previous
        // city's name.
        holder.tvCityName.setText(list.get(position).getPopularName());
        return convertView;
    }

    private static final class ViewHolder {
        TextView tvCityName;
    }
}
