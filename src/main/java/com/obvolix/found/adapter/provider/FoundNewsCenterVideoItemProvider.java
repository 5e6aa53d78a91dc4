/*
 * Binds layout type 5, which plays the first cover route inline in a ShaolinFullVolumeVideo
 * player. setData sets a 16:9 ratio, sets up the player with the route and title, and loads its
 * poster image. The poster is the videoCover, or if that is empty a snapshot frame of the route.
 * It then hides the player's title and calls startVideo. The shared text views and the corner
 * badge are handled as in the centre image layout: displayType 1 gives the ad icon, 2 the
 * recommend icon, and anything else none.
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
import com.obvolix.util.found.FoundFormatUtils;
import com.obvolix.view.video.ShaolinFullVolumeVideo;

import java.util.List;

/**
 * 文章 中间视频
 */
public class FoundNewsCenterVideoItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_center_video;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        // With a null or empty cover list the player is neither set up nor started, and only the
        // text views and badge below are updated.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            CoverUrl coverUrl = coverUrlList.get(0);
            String route = coverUrl.getRoute();
            // 播放视频
            ShaolinFullVolumeVideo ivImg = holder.getView(R.id.jz_video);
            //设置比例
            ivImg.widthRatio = 16;
            // The ratio fields are set before setUp on each bind, so every recycled player gets
            // the same 16:9 shape.
            ivImg.heightRatio = 9;
            ivImg.setUp( route,item.getTitle());//视频地址
            ImageView thumbImageView = ivImg.posterImageView;
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The poster prefers the item's own videoCover. Only when that is empty does it fall
            // back to a snapshot frame taken from the video route.
            if (TextUtils.isEmpty(item.getVideoCover())){
                String url = route + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
                GlideImgManager.glideLoaderCenterCrop(context,
                        url,
                        R.mipmap.ic_course_loading,
                        R.mipmap.ic_course_loading,
                        thumbImageView);
            }else {
                GlideImgManager.glideLoaderCenterCrop(context,
                        item.getVideoCover(),
                        R.mipmap.ic_course_loading,
                        R.mipmap.ic_course_loading,
                        thumbImageView);
            }

            //隐藏标题
            ivImg.titleTextView.setVisibility(View.GONE);
            // startVideo is called on every bind that has a cover, and clearFocus follows it.
            ivImg.startVideo();
            ivImg.clearFocus();

        }
        holder.setGone(R.id.tv_tag,true)
                .setGone(R.id.tv_time,true)
                .setGone(R.id.tv_adv_time,true)//隐藏广告时间
                .setText(R.id.tv_adv_time, FoundFormatUtils.getLastReadTime(item.getReturnTime()))//设置回馈时间
                .setVisible(R.id.btv_details, true)//显示点击查看具体
                .setGone(R.id.tv_adv_tag,true);//隐藏标签 后续根据条件显示

        // The badge is reset on each bind, so a recycled row never keeps the previous item's icon.
        if (item.getDisplayType() == 1) {//广告
            holder.setVisible(R.id.iv_adv_tag, true)
                    .setImageResource(R.id.iv_adv_tag, R.mipmap.ic_news_adv);
        } else if (item.getDisplayType() == 2) { //推荐
            holder.setVisible(R.id.iv_adv_tag, true)
                    .setImageResource(R.id.iv_adv_tag, R.mipmap.icon_recommend);
        } else {
            holder.setVisible(R.id.iv_adv_tag, false);
        }

    }
}
