/*
 * Binds option beans to rows that show an icon and a line of text; it handles no clicks and no
 * selection state.
 */
package com.obvolix.effort.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortOptionBean;

import java.util.List;

public class EffortExaminationOptionAdapter extends BaseQuickAdapter<EffortOptionBean, BaseViewHolder> {
    private Context mContext;

    public EffortExaminationOptionAdapter(Context mContext, int layoutResId, List<EffortOptionBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortExaminationOptionAdapter(Context mContext, List<EffortOptionBean> data) {
        this(mContext, R.layout.item_effort_examination_option, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EffortOptionBean item) {
        if (helper == null || item == null) {
            return;
        }
        // getIcon is passed to setImageResource, so it must be a drawable resource id, not a URL.
        helper.setImageResource(R.id.iv_examination_option_icon, item.getIcon())
                .setText(R.id.tv_examination_option_text, item.getText());
    }
}
