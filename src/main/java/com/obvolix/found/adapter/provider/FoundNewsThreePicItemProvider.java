/*
 * Binds layout type 4, with up to three cover images and a count badge. With a non-null list,
 * iv_img3 and tv_img_count are hidden first. Each then reappears only when the list is long
 * enough. Covers beyond the third are not loaded; their total appears as text instead.
 */
package com.obvolix.found.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * 三张图片
 */
public class FoundNewsThreePicItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_three_pic;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        if (coverUrlList != null) {
            ImageView ivImg1;
            ImageView ivImg2;
            ImageView ivImg3;
            TextView tvCount;
            int size = coverUrlList.size();
            ivImg3 = holder.getView(R.id.iv_img3);
            // Hiding iv_img3 and the count first resets a recycled row, so a row with fewer covers
            // never shows the previous item's third image or count.
            ivImg3.setVisibility(View.GONE);
            tvCount = holder.getView(R.id.tv_img_count);
            tvCount.setVisibility(View.GONE);


            if (size > 0) {
                String route = coverUrlList.get(0).getRoute();
                ivImg1 = holder.getView(R.id.iv_img1);
                GlideImgManager.glideLoaderLongCenterCrop(context, route, ivImg1);
            }
            if (size > 1) {
                String route = coverUrlList.get(1).getRoute();
                ivImg2 = holder.getView(R.id.iv_img2);
                GlideImgManager.glideLoaderLongCenterCrop(context, route, ivImg2);
            } else {
                ivImg2 = holder.getView(R.id.iv_img2);
                ivImg2.setImageDrawable(null);
            }

            if (size > 2) {
                String route = coverUrlList.get(2).getRoute();
                ivImg3.setVisibility(View.VISIBLE);
                GlideImgManager.glideLoaderLongCenterCrop(context, route, ivImg3);
            }

            // 超过三张时显示图片总数
            if (size > 3) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(size + "+");
            }
        }
    }
}
