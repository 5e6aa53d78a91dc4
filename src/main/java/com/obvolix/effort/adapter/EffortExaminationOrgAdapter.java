/*
 * Binds institution entries to rows that show the name, contact details, an address line and a
 * circular image loaded through GlideImgManager.
 */
package com.obvolix.effort.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.view.imageview.CircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EffortExaminationOrgAdapter extends BaseQuickAdapter<ListOfInstitutionsBean.ListBean, BaseViewHolder> {
    private Context mContext;

    /**
     * The context is kept for the image loader, while text resources are read through the base
     * adapter's getContext().
     */
    public EffortExaminationOrgAdapter(Context mContext, int layoutResId, List<ListOfInstitutionsBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortExaminationOrgAdapter(Context mContext, List<ListOfInstitutionsBean.ListBean> data) {
        this(mContext, R.layout.item_effort_examination_org, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ListOfInstitutionsBean.ListBean item) {
        if (helper == null || item == null) {
            return;
        }
        // The address label is joined to the city with no separator, unlike the activity list,
        // which adds two spaces.
        helper.setText(R.id.tv_examination_org_title, item.getMechanismName())
                .setText(R.id.tv_examination_org_text, item.getContactDetails())
                .setText(R.id.tv_examination_org_address, getContext().getResources().getString(R.string.address) + item.getMechanismCity());

        CircleImageView civ_examination_org_img = (CircleImageView) helper.getView(R.id.civ_examination_org_img);
        // Loads the image with fit-center scaling; unlike the other adapters, no placeholder or
        // error images are passed.
        GlideImgManager.glideLoaderFitCenter(mContext, item.getMechanismImage(), civ_examination_org_img);
    }
}
