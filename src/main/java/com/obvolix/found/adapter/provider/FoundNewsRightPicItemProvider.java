/*
 * Binds layout type 3, with text and a small image on the right. setData scans the covers for the
 * first non-empty route and hides iv_img when none is found. A route ending in "mp4" is turned
 * into a snapshot request before loading. The row hides the shared v_news_bottom_line that convert
 * showed and uses its own v_bottom_line instead.
 */
package com.obvolix.found.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * 文章 右侧图片
 */
public class FoundNewsRightPicItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_right_pic;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        String imgUrl = "";
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        if (coverUrlList != null) {
            // 取第一张非空图片
            for (CoverUrl coverUrl : coverUrlList) {
                if (!TextUtils.isEmpty(coverUrl.getRoute())) {
                    imgUrl = coverUrl.getRoute();
                    break;
                }
            }
        }

        ImageView ivImg = holder.getView(R.id.iv_img);
        if (TextUtils.isEmpty(imgUrl)) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            // Only routes ending in "mp4" count as video here, so "a.mp4" loads as
            // "a.mp4?x-oss-process=video/snapshot,..." while image routes load unchanged.
            if (imgUrl.endsWith("mp4")) {
                imgUrl = imgUrl + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
            }
            GlideImgManager.glideLoaderCenterCrop(context,
                    imgUrl,
                    R.mipmap.ic_item_loading,
                    R.mipmap.ic_item_loading,
                    ivImg);
        }

        // This replaces the divider convert set with this layout's own divider, which still
        // follows isHideBottomLine.
        holder.setGone(R.id.v_news_bottom_line, true);
        holder.setVisible(R.id.v_bottom_line,  !item.isHideBottomLine());


    }
}
