/*
 * Feeds a list view with registration records: each row shows the activity name, registration
 * time, activity type and rank level, each with a label taken from string resources. The
 * constructor keeps the caller's list by reference, and the activity supplies both the inflater
 * and the strings. getView builds or reuses a row and caches its text views in a ListItemView
 * stored as the row's tag.
 */
package com.obvolix.effort.examination.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.util.date.TimeUtil;

import java.util.List;

public class RegisterInformationAdapter extends BaseAdapter {

    private List<RegisterInformationBean.ListBean> list;
    private Activity activity;

    public RegisterInformationAdapter(List<RegisterInformationBean.ListBean> list,Activity activity) {
        this.list = list;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Only a fresh row is inflated and looked up; a recycled row already carries its holder in
        // its tag, which saves findViewById calls while scrolling.
        if (convertView == null) {
            //通过LayoutInflater给条目设置布局并返回来
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_register_information, null);
            listItemView.tvActivityName = (TextView) convertView.findViewById(R.id.tvActivityName);
            listItemView.tvActivityTime = (TextView) convertView.findViewById(R.id.tvActivityTime);
            listItemView.tvActivityType = (TextView) convertView.findViewById(R.id.tv_type);
            listItemView.tvLookDetail = (TextView) convertView.findViewById(R.id.tvLookDetail);
            listItemView.tvLevel = (TextView) convertView.findViewById(R.id.tvLevel);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        //给条目设置数据
        if (list != null && list.size() > 0) {
            // Every shown field is rewritten on each call, because a recycled row still holds the
            // previous item's text.
            listItemView.tvActivityName.setText(activity.getString(R.string.activity_name)+":   "+list.get(position).getActivityName());
            listItemView.tvActivityTime.setText(activity.getString(R.string.registration_time) + TimeUtil.formatDates(list.get(position).getCreateTime()));
            listItemView.tvActivityType.setText(activity.getString(R.string.activity_type)+":   " +list.get(position).getActivityTypeId());
            listItemView.tvLevel.setText(activity.getString(R.string.belonging_ranks) + "   " + list.get(position).getLevelName());

        }
        return convertView;
    }

    public final class ListItemView {
        public TextView tvActivityName;
        public TextView tvActivityTime;
        public TextView tvLookDetail;
        public TextView tvActivityType;

        public TextView tvLevel;


    }
}
