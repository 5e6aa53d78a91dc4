/*
 * Binds hot-activity items to rows showing the activity name, a participant count followed by a
 * localized suffix, and a circular mechanism image.
 */
package com.obvolix.effort.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.segment.bean.ActivityHotResponse;
import com.obvolix.util.GlideImgManager;
import com.obvolix.view.imageview.CircleImageView;

public class EffortHomeActivityAdapter extends BaseQuickAdapter<ActivityHotResponse.DataBean, BaseViewHolder> {
    /**
     * Only the layout is fixed here; the items are supplied later through the base adapter.
     */
    public EffortHomeActivityAdapter() {
        super(R.layout.item_effort_home_activity);
    }

    @Override
    public void convert(BaseViewHolder helper, ActivityHotResponse.DataBean item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_home_activity_title, item.getActivityName())
                .setText(R.id.tv_home_activity_text, item.getHotCount() + getContext().getResources().getString(R.string.people_have_participated));
        CircleImageView civ_home_activity_img = (CircleImageView) helper.getView(R.id.civ_home_activity_img);
        // activity_new_loading is passed for both of the loader's image arguments, and the context
        // comes from the base adapter rather than a stored field.
        GlideImgManager.glideLoader(getContext(), item.getMechanismImage(), R.mipmap.activity_new_loading,R.mipmap.activity_new_loading, civ_home_activity_img);
    }
}
