/*
 * Binds layout type 6, with a video thumbnail on the right. setData takes the first cover route
 * and, when it ends in "mp4", turns it into a snapshot request. It loads the videoCover instead
 * whenever that is non-empty. Like the right image layout, it hides the shared divider and shows
 * its own v_bottom_line unless the item hides bottom lines.
 */
package com.obvolix.found.adapter.provider;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;

import java.util.List;

/**
 * 右侧 视频
 */
public class FoundNewsRightVideoItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_right_video;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        if (coverUrlList != null && coverUrlList.size() > 0) {
            CoverUrl coverUrl = coverUrlList.get(0);
            String route = coverUrl.getRoute();
            ImageView ivImg = holder.getView(R.id.iv_img);

            // The empty check comes first, so a null or empty route never reaches endsWith.
            if (!TextUtils.isEmpty(route) && route.endsWith("mp4")) {
                route = route + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
            }
            // A non-empty videoCover wins over the route, so the snapshot URL built above is used
            // only when there is no videoCover.
            if (TextUtils.isEmpty(item.getVideoCover())){
                GlideImgManager.glideLoaderCenterCrop(context,
                        route,
                        R.mipmap.ic_item_loading,
                        R.mipmap.ic_item_loading,
                        ivImg);
            }else {
                GlideImgManager.glideLoaderCenterCrop(context,
                        item.getVideoCover(),
                        R.mipmap.ic_item_loading,
                        R.mipmap.ic_item_loading,
                        ivImg);
            }

        } else {
            GlideImgManager.glideLoaderCenterCrop(context,
                    null,
                    R.mipmap.ic_item_loading,
                    R.mipmap.ic_item_loading,
                    (ImageView) holder.getView(R.id.iv_img));
        }
        // This hides the divider set in convert and shows this layout's own divider, following
        // isHideBottomLine.
        holder.setGone(R.id.v_news_bottom_line, true);
        holder.setVisible(R.id.v_bottom_line,  !item.isHideBottomLine());
    }
}
