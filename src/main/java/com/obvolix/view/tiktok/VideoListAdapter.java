/*
 * Binds each video item to a row that holds a looping player, a poster image, author data, and
 * share/collect/like counters with state icons. convert fills a whole row from its bean when the
 * row is bound. The refresh methods redraw only the counter and icon views of one already-bound
 * row, so a tap can update the screen without setting up the player again. The flag from
 * setHideOption is read during convert to show or hide the tool bar.
 */
package com.obvolix.view.tiktok;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @describe：抖音视频列表的Adapter
 */
public class VideoListAdapter extends BaseQuickAdapter<FoundNewsVideoBean, BaseViewHolder> {

    /**
     * This is read only in convert, so a change applies to rows bound afterwards. Rows already on
     * screen keep their old visibility until they are bound again.
     */
    private boolean isHideOption;//是否隐藏操作栏

    public VideoListAdapter(@Nullable List<FoundNewsVideoBean> data) {
        super(R.layout.item_tiktok, data);
        // Registers the three counters so that taps on them reach the adapter's child click
        // listener rather than the row's item click.
        addChildClickViewIds(R.id.tv_share, R.id.tv_comment, R.id.tv_likes);
    }


    @Override
    public void convert(BaseViewHolder helper, FoundNewsVideoBean bean) {
        if (helper == null || bean == null) return;

        // The value of getCoverUrl is used as the playable video address and also as the base of
        // the generated poster address below.
        String videoUrl = bean.getCoverUrl();

        JzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        JZDataSource jzDataSource = new JZDataSource(videoUrl);
        // With looping set, the player starts the clip again when it reaches the end.
        jzDataSource.looping = true;

        jzvdStd.setUp(jzDataSource, 0);

        ImageView iv = jzvdStd.posterImageView;

        //没有封面时，取视频第3秒的截图作为封面
        DrawableRequestBuilder<String> builder;
        if (TextUtils.isEmpty(bean.getVideoCover())) {
            // The snapshot address is the video address with a processing query appended, so the
            // poster comes from the video itself whenever the bean has no cover.
            builder = Glide.with(getContext()).load(videoUrl + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto");
        } else {
            builder = Glide.with(getContext()).load(bean.getVideoCover());
        }
        builder.into(iv);

        //是否隐藏操作栏
        helper.setGone(R.id.l_tool, isHideOption);

        //头像
        Glide.with(getContext()).load(bean.getHeadUrl()).placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head).into((ImageView) helper.getView(R.id.iv_avatar));

        //作者名称
        helper.setText(R.id.tv_name, "@" + bean.getAuthor())
                //标题
                .setText(R.id.tv_music_name, bean.getTitle())
                //分享数
                .setText(R.id.tv_share, FoundFormatUtils.formatPeopleCountUnit(bean.getForward()))
                //收藏数
                .setText(R.id.tv_comment, FoundFormatUtils.formatPeopleCountUnit(bean.getCollection()))
                //点赞数
                .setText(R.id.tv_likes, FoundFormatUtils.formatPeopleCountUnit(bean.getPraise()))
                //点赞、收藏状态图标
                .setImageResource(R.id.iv_likes, (bean.getPraiseState() == 0
                        ? R.mipmap.icon_fabulous_no
                        : R.mipmap.ic_found_like_check_video))
                .setImageResource(R.id.iv_comment, (bean.getCollectionState() == 0
                        ? R.mipmap.icon_collection_no
                        : R.mipmap.ic_found_collect_check));
    }

    /**
     * 刷新收藏状态
     *
     * @param position 当前索引
     * @param fnvb     当前视频的数据
     */
    public void refreshCollectView(int position, FoundNewsVideoBean fnvb) {
        // Rejects positions outside the data list and null beans. For example, position 5 with 5
        // items returns at once.
        if (position < 0 || position >= this.getData().size() || fnvb == null) return;

        TextView tvCollect = (TextView) getViewByPosition(position, R.id.tv_comment);
        // getViewByPosition gives null when that row has no bound view, for example a row scrolled
        // away. Nothing is redrawn then, and the new values show on the next convert.
        if (tvCollect == null) return;

        ImageView ivCollect = (ImageView) getViewByPosition(position, R.id.iv_comment);
        // Uses the same rule as convert: state 0 shows the empty icon, and any other value shows
        // the checked one.
        ivCollect.setImageResource(fnvb.getCollectionState() == 0
                ? R.mipmap.icon_collection_no : R.mipmap.ic_found_collect_check);

        tvCollect.setText(FoundFormatUtils.formatPeopleCountUnit(fnvb.getCollection()));
    }

    /**
     * 刷新点赞状态
     *
     * @param position 当前索引
     * @param fnvb     当前视频的数据
     */
    public void refreshLikeView(int position, FoundNewsVideoBean fnvb) {
        if (position < 0 || position >= this.getData().size() || fnvb == null) return;

        TextView tvLike = (TextView) getViewByPosition(position, R.id.tv_likes);
        if (tvLike == null) return;

        ImageView ivLike = (ImageView) getViewByPosition(position, R.id.iv_likes);

        // Uses the same rule as convert: praise state 0 shows the empty icon, and any other value
        // shows the checked one.
        ivLike.setImageResource(fnvb.getPraiseState() == 0
                ? R.mipmap.icon_fabulous_no : R.mipmap.ic_found_like_check_video);

        tvLike.setText(FoundFormatUtils.formatPeopleCountUnit(fnvb.getPraise()));
    }

    /**
     * 刷新分享状态
     *
     * @param position 当前索引
     * @param fnvb     当前视频的数据
     */
    public void refreshShareView(int position, FoundNewsVideoBean fnvb) {
        if (position < 0 || position >= this.getData().size() || fnvb == null) return;

        TextView shareTv = (TextView) getViewByPosition(position, R.id.tv_share);
        if (shareTv == null) return;

        // Only the count is updated, because share has no state icon.
        shareTv.setText(FoundFormatUtils.formatPeopleCountUnit(fnvb.getForward()));
    }

    /**
     * 是否隐藏操作栏
     *
     * @param hideOption 是否隐藏
     */
    public void setHideOption(boolean hideOption) {
        isHideOption = hideOption;
    }
}
