/*
 * Binds layout type 7, where one image is drawn twice: a blurred copy in iv_img_blur behind a
 * plain copy in iv_img. The source is the item's videoCover when it is non-empty. Otherwise it is
 * a snapshot frame requested from the first cover route. Without any cover, both views get a null
 * load.
 */
package com.obvolix.found.adapter.provider;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

/**
 * 两边高斯模糊 中间视频
 */
public class FoundNewsCenterVideoBlurItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_center_video_blur;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        // Only the first cover is used. Without covers both images are cleared.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            CoverUrl coverUrl = coverUrlList.get(0);
            String route = coverUrl.getRoute();
            ImageView ivImg = holder.getView(R.id.iv_img);
            ImageView ivImgBlur = holder.getView(R.id.iv_img_blur);
            // With no videoCover, a route "v.mp4" makes both loads use
            // "v.mp4?x-oss-process=video/snapshot,..." so the blur and the plain image match.
            if (TextUtils.isEmpty(item.getVideoCover())){
                String url = route + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
                GlideImgManager.glideLoaderBlur(context, url, 10, ivImgBlur);//高斯模糊
                GlideImgManager.glideLoader(context, url, ivImg);
            }else {
                String url = item.getVideoCover();
                GlideImgManager.glideLoaderBlur(context, url, 10, ivImgBlur);//高斯模糊
                GlideImgManager.glideLoader(context, url, ivImg);
            }

        } else {
            GlideImgManager.glideLoaderBlur(context, null, 10, (ImageView) holder.getView(R.id.iv_img_blur));
            GlideImgManager.glideLoader(context, null, (ImageView) holder.getView(R.id.iv_img));
        }
        // Unlike the other centre layouts, tv_adv_time stays visible here and shows the formatted
        // return time, while the tag and the review time are hidden.
        holder.setGone(R.id.tv_tag,true)
                .setGone(R.id.tv_time,true)
                .setGone(R.id.tv_adv_time,false)
                .setText(R.id.tv_adv_time, FoundFormatUtils.getLastReadTime(item.getReturnTime()))
                .setVisible(R.id.btv_details,true); //显示点击立即查看更多

    }
}
