/*
 * Backs an AdapterView with classification entries, each row showing a name and an image loaded
 * through GlideImgManager. getView inflates a row only when no recycled view is offered. It stores
 * the two child views in a ListItemView tag, and later binds read them back from that tag instead
 * of searching again.
 */
package com.obvolix.culturalandcreative.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

public class CulturalAndCreativeAdapter extends BaseAdapter {
    private List<ClassificationBean.ListBean> list;
    private Activity context;

    public CulturalAndCreativeAdapter(List<ClassificationBean.ListBean> list, Activity context) {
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
        // The position doubles as the id, so ids follow list order rather than entry identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            // With a null parent, the row root's layout_* attributes are not applied by any
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cultural_and_creative, null);
            listItemView.ivGoodType = (ImageView) convertView.findViewById(R.id.ivGoodType);
            listItemView.tvGoodType = (TextView) convertView.findViewById(R.id.tvGoodType);
            convertView.setTag(listItemView);
        } else {
            // A recycled view already carries its ListItemView from the first inflation.
            listItemView = (ListItemView) convertView.getTag();
        }
        // With an empty list, the recycled row is returned without being rebound.
        if (list != null && list.size() > 0) {
            listItemView.tvGoodType.setText(list.get(position).getName());
            GlideImgManager.glideLoader(context, list.get(position).getImgUrl(), listItemView.ivGoodType);
        }
        return convertView;
    }


    /**
     * Caches the row's views so that getView reaches them through the tag.
     */
    public final class ListItemView {
        public ImageView ivGoodType;
        public TextView tvGoodType;
    }

}
