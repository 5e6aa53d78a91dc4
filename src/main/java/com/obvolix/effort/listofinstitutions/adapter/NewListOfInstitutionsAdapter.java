/*
 * Binds institution rows for a quick adapter: the constructor fixes the row layout, and convert
 * sets the name and contact text, builds the city line, then passes the image URL to the shared
 * Glide helper for a center-cropped load into the row's image view.
 */
package com.obvolix.effort.listofinstitutions.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;
import com.obvolix.util.GlideImgManager;

import org.jetbrains.annotations.NotNull;

/**
 * 机构列表：图片、名称、联系方式、城市
 */
public class NewListOfInstitutionsAdapter extends BaseQuickAdapter<ListOfInstitutionsBean.ListBean, BaseViewHolder> {

    public NewListOfInstitutionsAdapter() {
        super(R.layout.item_new_list_of_institutions);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ListOfInstitutionsBean.ListBean item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_institutions_name, item.getMechanismName())
                .setText(R.id.tv_institutions_contact, item.getContactDetails())
                .setText(R.id.tv_institutions_address, getContext().getResources().getString(R.string.address)
                        + (item.getMechanismCity() == null ? "" : item.getMechanismCity()));
        GlideImgManager.glideLoaderCenterCrop(getContext(), item.getMechanismImage(),
                (ImageView) helper.getView(R.id.iv_institutions_img));
    }
}
