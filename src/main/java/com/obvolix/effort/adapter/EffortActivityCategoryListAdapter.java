/*
 * Binds category beans to horizontal rows that show each type name. A checked bean is drawn in the
 * theme color and any other bean in black. The selection flag lives on the bean, so the caller
 * must change it and notify the adapter before the color updates.
 */
package com.obvolix.effort.adapter;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortActivityCategoryBean;

import java.util.List;

public class EffortActivityCategoryListAdapter extends BaseQuickAdapter<EffortActivityCategoryBean, BaseViewHolder> {
    private Context mContext;

    /**
     * The layout id is passed to the base adapter, and the context is kept for use by callers.
     */
    public EffortActivityCategoryListAdapter(Context mContext, int layoutResId, List<EffortActivityCategoryBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortActivityCategoryListAdapter(Context mContext, List<EffortActivityCategoryBean> data) {
        this(mContext, R.layout.item_effort_list_activity_category_hor, data);
    }

    /**
     * Both colors are resolved once, when the adapter instance is created, not on every bind.
     */
    private int mTextColor = ColorUtils.getColor(R.color.color_black);
    private int mTextColorCheck = ColorUtils.getColor(R.color.color_theme);

    @Override
    public void convert(BaseViewHolder helper, EffortActivityCategoryBean item) {
        if (helper == null || item == null) {
            return;
        }
        int position = helper.getAdapterPosition();

        helper.setText(R.id.tv_category_title, item.getTypeName());

        // The color is set on both branches, so a recycled row never keeps the color of the item
        // it showed before.
        boolean isCheck = item.isCheck();
        ((TextView) helper.getView(R.id.tv_category_title)).setTextColor(isCheck ? mTextColorCheck : mTextColor);

    }
}
