/*
 * Binds a vertical video feed: author info, share, collect and like counts with state icons, and
 * an embedded player whose cover comes from a frame of the video. Each row's player either starts
 * after a short delay or is released, depending on the item's play flag, and a handler with a
 * per-view tag keeps one pending start per player. Callers can refresh the collect and like
 * controls of one visible row in place, or hide the option bar for rows bound later.
 */
package com.obvolix.found.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

/**
 *  发现视频列表
 */
public class FoundVideoListAdapter extends BaseQuickAdapter<FoundNewsVideoBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private Handler mHandler;
    private boolean isHideOption; //隐藏操作栏

    public FoundVideoListAdapter(Context context, int layoutResId, @Nullable List<FoundNewsVideoBean> data) {
        super(layoutResId, data);
        mContext = context;
        // The handler is shared by all rows for their delayed starts.
        mHandler = new Handler();
    }


    public FoundVideoListAdapter(Context context, @Nullable List<FoundNewsVideoBean> data) {
        this(context, R.layout.item_found_video_news, data);
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, FoundNewsVideoBean item) {
        if (helper != null && item != null) {
            ImageView ivAuthor = helper.getView(R.id.iv_video_author_head);
            // Loads the author avatar into the head image.
            GlideImgManager.glideLoader(mContext, item.getHeadUrl(), ivAuthor);
            helper.setText(R.id.tv_video_author_name, item.getAuthor())
                    .setText(R.id.tv_video_author_intro, item.getContent())
                    .setText(R.id.tv_video_option_share_count, FoundFormatUtils.formatPeopleCountUnit(item.getForward()))
                    .setText(R.id.tv_video_option_collect_count, FoundFormatUtils.formatPeopleCountUnit(item.getCollection()))
                    .setText(R.id.tv_video_option_like_count, FoundFormatUtils.formatPeopleCountUnit(item.getPraise()));

            ImageView ivCollect = helper.getView(R.id.iv_video_option_collect_icon);
            // State 0 shows the white icon; any other value shows the checked icon, and the like
            // icon follows the same rule.
            ivCollect.setImageResource(item.getCollectionState() == 0 ? R.mipmap.ic_found_collect_white : R.mipmap.ic_found_collect_check);

            ImageView ivLike = helper.getView(R.id.iv_video_option_like_icon);
            ivLike.setImageResource(item.getPraiseState() == 0 ? R.mipmap.ic_found_like_white : R.mipmap.ic_found_like_check);

            //加载视频
            String coverUrl = item.getCoverUrl();
            JzvdStd jzvdStd = helper.getView(R.id.jz_video);
            // The tag holds the start runnable last posted for this player view, so it can be
            // cancelled when the view is rebound.
            Object pending = jzvdStd.getTag(R.id.jz_video);
            // Without this a recycled view could start the video of the item it showed earlier.
            if (pending instanceof Runnable) mHandler.removeCallbacks((Runnable) pending);
            // The cover URL is also passed as the video source for the player.
            jzvdStd.setUp(coverUrl, item.getTitle());
            //封面取视频第3秒的截图
            ImageView posterImageView = jzvdStd.posterImageView;
            GlideImgManager.glideLoader(mContext, coverUrl + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto", posterImageView);

            View vShadow = helper.getView(R.id.v_video_shadow);
            vShadow.setVisibility(View.VISIBLE);

            // Rows with a negative id keep an opaque black shadow and never start or release
            // playback here.
            if (item.getId() < 0) {
                vShadow.setBackgroundColor(ColorUtils.getColor(R.color.color_000000));
            } else {
                vShadow.setBackgroundColor(ColorUtils.getColor(R.color.found_bg_shadow));
                // Playing items drop the shadow and start 500 ms after bind. Each bind cancels
                // this row's pending start before posting a new one.
                if (item.isPlay()) {
                    vShadow.setVisibility(View.GONE);
                    Runnable start = new Runnable() { //延迟播放
                        @Override
                        public void run() {
                            // Starts only if the player is still attached to a window when the
                            // delay ends.
                            if (jzvdStd.getWindowToken() != null) jzvdStd.startVideo();
                        }
                    };
                    jzvdStd.setTag(R.id.jz_video, start);
                    mHandler.postDelayed(start, 500);
                } else { //不播放时释放视频
                    vShadow.setVisibility(View.VISIBLE);
                    // Releases only when this view is the player currently active, so another
                    // row's playback is left running.
                    if (Jzvd.CURRENT_JZVD == jzvdStd) Jzvd.releaseAllVideos();
                }
            }

            // Reads the flag at bind time, so rows already on screen keep their bar until they are
            // rebound.
            helper.setGone(R.id.ll_video_option, isHideOption);
        }
    }

    /**
     * 刷新收藏状态数
     */
    public void refreshCollectView(int index, FoundNewsVideoBean newsVideoBean) {
        // Out-of-range indexes and null beans are ignored; the bean is only read, not stored into
        // the list.
        if (index >= 0 && index < getData().size()) {
            if (newsVideoBean != null) {
                // getViewByPosition returns null for rows not currently on screen, which is why
                // each view is null-checked.
                ImageView ivLike = (ImageView) getViewByPosition(index, R.id.iv_video_option_collect_icon);
                TextView tvLikeCount = (TextView) getViewByPosition(index, R.id.tv_video_option_collect_count);
                if (ivLike != null) {
                    // Uses the same state-0 rule as convert, so a later rebind shows the same
                    // icon.
                    ivLike.setImageResource(newsVideoBean.getCollectionState() == 0 ? R.mipmap.ic_found_collect_white : R.mipmap.ic_found_collect_check);
                }
                if (tvLikeCount != null) {
                    tvLikeCount.setText(FoundFormatUtils.formatPeopleCountUnit(newsVideoBean.getCollection()));
                }
            }
        }
    }

    /**
     * 刷新点赞状态数
     */
    public void refreshLikeView(int index, FoundNewsVideoBean newsVideoBean) {
        if (index >= 0 && index < getData().size()) {
            if (newsVideoBean != null) {
                // Updates the like icon and count of a visible row without rebinding the whole row
                // or its player.
                ImageView ivLike = (ImageView) getViewByPosition(index, R.id.iv_video_option_like_icon);
                TextView tvLikeCount = (TextView) getViewByPosition(index, R.id.tv_video_option_like_count);
                if (ivLike != null) {
                    ivLike.setImageResource(newsVideoBean.getPraiseState() == 0 ? R.mipmap.ic_found_like_white : R.mipmap.ic_found_like_check);
                }
                if (tvLikeCount != null) {
                    tvLikeCount.setText(FoundFormatUtils.formatPeopleCountUnit(newsVideoBean.getPraise()));
                }
            }
        }
    }

    /**
     * Stores the flag only; no refresh is triggered.
     */
    public void setHideOption(boolean isHideOption) {
        this.isHideOption = isHideOption;
    }
}
