/*
 * Binds the large centred-image layout, which has view type 2. setData loads the first cover route
 * into iv_img with a loading placeholder. When kind is 3 it turns that route into a video snapshot
 * request and shows a play icon. It then hides the tag and time views, shows the details button
 * and picks the corner badge from displayType: 1 gives the ad icon, 2 the recommend icon, and any
 * other value hides the badge.
 */
package com.obvolix.found.adapter.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

/**
 * 文章 中间大图
 */
public class FoundNewsCenterPicItemProvider extends BaseFoundNewsItemProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_type_center_pic;
    }

    @Override
    public void setData(BaseViewHolder holder, FoundNewsBean item) {
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        // Only the first cover is used. With a null or empty list the image shows the placeholder.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            CoverUrl coverUrl = coverUrlList.get(0);
            ImageView ivImg = holder.getView(R.id.iv_img);
            String route = coverUrl.getRoute();
            // Kind 3 routes get a snapshot processing query appended, so the loader gets a still
            // frame of the video rather than the file itself, e.g. "a.mp4" becomes
            // "a.mp4?x-oss-process=video/snapshot,...".
            if (item.getKind()==3){
                route = route + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";
            }
            GlideImgManager.glideLoaderCenterCrop(context,
                    route,
                    R.mipmap.ic_course_loading,
                    R.mipmap.ic_course_loading,
                    ivImg);
        } else {
            GlideImgManager.glideLoaderCenterCrop(context,
                    null,
                    R.mipmap.ic_course_loading,
                    R.mipmap.ic_course_loading,
                    (ImageView) holder.getView(R.id.iv_img));
        }

        holder.setGone(R.id.tv_tag,true)
                .setGone(R.id.tv_time,true)
                .setGone(R.id.tv_adv_time,true)//隐藏广告时间
                .setGone(R.id.iv_play,item.getKind()!=3)
                .setText(R.id.tv_adv_time, FoundFormatUtils.getLastReadTime(item.getReturnTime()))//设置回馈时间
                .setVisible(R.id.btv_details, true)//显示点击查看具体
                .setGone(R.id.tv_adv_tag, true);//隐藏标签 后续根据条件显示

        // The badge is set on every bind, including hiding it for other values, so a recycled row
        // never keeps the previous item's icon.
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
