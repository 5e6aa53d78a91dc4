/*
 * Binds certificate query entries into item_kung_fu_archives rows, loading each entry's icon with
 * Glide and showing its creation time.
 */
package com.obvolix.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.examination.bean.CertificateQueryBean;

/**
 * 功夫档案
 */
public class KungFuArchivesAdapter extends BaseQuickAdapter<CertificateQueryBean.ListBean, BaseViewHolder> {

    public KungFuArchivesAdapter() {
        super(R.layout.item_kung_fu_archives);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, CertificateQueryBean.ListBean bean) {

        // Glide is tied to the adapter's context, so the load follows that context's lifecycle,
        // and the result goes into the row's image view.
        Glide.with(getContext()).load(bean.getIcon()).into((ImageView) baseViewHolder.getView(R.id.iv_pic));

        baseViewHolder.setText(R.id.tv_time,bean.getCreateTime());

    }
}
