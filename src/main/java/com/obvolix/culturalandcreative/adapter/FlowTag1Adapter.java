/*
 * Supplies one flow-layout tag per attribute value of a goods item. getLayoutId names
 * item_flow_layout, newViewHolder uses its tag_widget TextView as the holder, and convert writes
 * the value's name into that TextView.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.util.flow.BaseTagAdapter;

public class FlowTag1Adapter extends BaseTagAdapter<GoodsInfoBean.AttrBeanX.ValueBean, TextView> {

    private int flag;

    public FlowTag1Adapter(Context context) {
        super(context);
        flag = flag;
    }

    @Override
    public void convert(TextView holder, GoodsInfoBean.AttrBeanX.ValueBean entity, int pos) {
        // Only the name is shown; pos is not used in choosing the text.
        holder.setText(entity.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_flow_layout;
    }

    @Override
    public TextView newViewHolder(View convertView) {
        return convertView.findViewById(R.id.tag_widget);
    }
}
