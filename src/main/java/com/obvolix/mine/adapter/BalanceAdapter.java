/*
 * Shows recharge options as a single-choice list. The option at selectedPosition gets the deep
 * yellow background and white text, and every other option gets the light yellow style with
 * theme-colored text. The selection is only stored here; the caller sets it and then calls
 * notifyDataSetChanged so the rows are redrawn.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.mine.bean.BalanceBean;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {

    private Context context;
    private List<BalanceBean> list;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public BalanceAdapter(List<BalanceBean> list, Context context){

        this.list = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // This does not refresh the rows by itself; the new highlight appears on the next getView.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ListItemView listItemView;
        if (convertView == null){
            listItemView = new ListItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance,null);

            listItemView.tvRechargeAmount = (TextView)convertView.findViewById(R.id.tvRechargeAmount);

            convertView.setTag(listItemView);
        }else {
            listItemView = (ListItemView)convertView.getTag();
        }
        if (list != null && list.size()>0){
            listItemView.tvRechargeAmount.setText(list.get(i).getOption_name());
        }
        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight of the option it showed before.
        if (i == this.getSelectedPosition()){
            listItemView.tvRechargeAmount.setBackgroundResource(R.drawable.deep_shape_yellow_solid);
            listItemView.tvRechargeAmount.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }else {
            listItemView.tvRechargeAmount.setBackgroundResource(R.drawable.shape_yellow_solid);
            listItemView.tvRechargeAmount.setTextColor(context.getResources().getColor(R.color.color_theme));
        }
        return convertView;
    }

    public final class ListItemView {
        public TextView tvRechargeAmount;


    }
}
