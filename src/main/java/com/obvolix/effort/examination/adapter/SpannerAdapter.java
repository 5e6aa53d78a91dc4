/*
 * Supplies address choices to a list or dropdown, with each row a single text view showing one
 * address's details. The constructor keeps the caller's list and activity. getCount, getItem and
 * getItemId read straight from that list, with the position used as the id.
 */
package com.obvolix.effort.examination.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.effort.examination.bean.NewFillInformationBean;

import java.util.List;

public class SpannerAdapter extends BaseAdapter {

    private List<NewFillInformationBean.DataBean.ActivityAddressesBean> list;
    private Activity activity;

    public SpannerAdapter(List<NewFillInformationBean.DataBean.ActivityAddressesBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // A new row is inflated without a parent and its text view is cached in the tag. A reused
        // row takes the cached holder back, so only the text needs setting.
        if (convertView == null) {
            //通过LayoutInflater给条目设置布局并返回来
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(activity).inflate(R.layout.popup_listview_text_item, null);
            listItemView.ivCertificate = (TextView) convertView.findViewById(R.id.ivCertificate);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        //给条目设置数据
        if (list != null && list.size() > 0) {
            // The text is set on every call so that a recycled row never shows the earlier
            // address.
            listItemView.ivCertificate.setText(list.get(position).getAddressDetails());

        }
        return convertView;
    }

    public final class ListItemView {
        public TextView ivCertificate;


    }
}
