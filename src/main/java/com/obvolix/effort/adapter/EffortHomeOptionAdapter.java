/*
 * Binds home option entries (icon, text, count) into grid or list rows, with the last row acting
 * as a special entry whose icon reflects whether its count is positive.
 */
package com.obvolix.effort.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortOptionBean;

import java.util.List;

/**
 * 功夫首页选项
 */
public class EffortHomeOptionAdapter extends BaseQuickAdapter<EffortOptionBean, BaseViewHolder> {

    private Context mContext;

    public EffortHomeOptionAdapter(Context context, int layoutResId, List<EffortOptionBean> listBeans) {
        super(layoutResId, listBeans);
        this.mContext = context;
    }

    /**
     * Convenience constructor that uses the default option row layout.
     */
    public EffortHomeOptionAdapter(Context context, List<EffortOptionBean> listBeans) {
        this(context, R.layout.item_effort_home_option, listBeans);
    }

    @Override
    public void convert(BaseViewHolder helper, EffortOptionBean item) {
        if (helper == null || item == null) {
            return;
        }
        // Count is only used for the last row below.
        int count = item.getCount();

        helper.setImageResource(R.id.iv_home_option_icon, item.getIcon())
                .setText(R.id.tv_home_option_text, item.getText());
        //测试入口
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setImageResource(R.id.iv_home_option_icon,
                    count > 0 ? R.mipmap.icon_examination_notice_yes : R.mipmap.icon_examination_notice);
        }
    }


}
