/*
 * Drives a grid of selectable buttons, each a text label whose background and text color show
 * whether its item is flagged. On first inflation, the holder pattern caches the label and its
 * original colors in the row's tag. Later calls restyle that same view for whatever item now sits
 * at the position.
 */
package com.obvolix.effort.examination.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.effort.examination.bean.FillInformationBean;

import java.util.List;

public class SpannerGridViewAdapter extends BaseAdapter {

    private List<FillInformationBean.ButtonBean> list;
    private Context context;

    public SpannerGridViewAdapter(List<FillInformationBean.ButtonBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        if (convertView == null) {
            //通过LayoutInflater给条目设置布局并返回来
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_text_item, null);
            listItemView.ivCertificate = (TextView) convertView.findViewById(R.id.ivCertificate);
            // The layout's own text colors are saved once, before any restyling, so a reused view
            // that was switched to the theme color can be put back. Reading them later from a
            // reused view could return the theme color instead.
            listItemView.defaultTextColors = listItemView.ivCertificate.getTextColors();
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        //给条目设置数据
        if (list != null && list.size() > 0) {
            // A true isColor gives the red background and the theme text color. False gives the
            // gray background and the layout's text color.
            if (list.get(position).isColor()) {
                listItemView.ivCertificate.setBackgroundResource(R.drawable.shape_15_red_bg2);
                listItemView.ivCertificate.setTextColor(context.getResources().getColor(R.color.color_theme));
            } else {
                listItemView.ivCertificate.setBackgroundResource(R.drawable.shape_15_gray_bg);
                listItemView.ivCertificate.setTextColor(listItemView.defaultTextColors);
            }
            // Text is set after styling on every call, and both branches reset the background and
            // the color, so no state carries over from the row's previous item.
            listItemView.ivCertificate.setText(list.get(position).getName());

        }
        return convertView;
    }

    public final class ListItemView {
        public TextView ivCertificate;
        public ColorStateList defaultTextColors;


    }
}
