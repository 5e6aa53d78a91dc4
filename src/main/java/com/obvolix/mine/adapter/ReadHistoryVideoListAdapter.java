/*
 * Lists videos from the watch history. convert fills the title, a "read on" date, the follow icon,
 * a cover and a selection check, and starts setVideoTime, which reads the video duration on the io
 * scheduler and shows it on the main thread. Each lookup's Disposable goes into a shared
 * CompositeDisposable, and clearDisposable cancels every pending lookup. A tag on the item view
 * records which URL a row was last bound to, so late results for a recycled row are dropped.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * @worth: 视频浏览历史
 */
public class ReadHistoryVideoListAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Read in every convert to show or hide the selection check; changed through setEditState.
     */
    private boolean isEdit;/*是否为编辑模式*/

    /*rxjava ---s*/
    private CompositeDisposable mCompositeDisposable;
    /*rxjava ---e*/

    public ReadHistoryVideoListAdapter(Context context, int layoutResId, List<FoundNewsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public ReadHistoryVideoListAdapter(Context context, List<FoundNewsBean> data) {
        this(context, R.layout.item_mine_collect_manage_video, data);
    }

    /*rxJava --s*/
    private void addDisposable(Disposable d) {
        // The container is created on the first subscription, so it stays null until a row with a
        // video URL is bound.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(d);
    }

    /**
     * rx java 异步加载视频时间
     * @param helper
     * @param videoUrl 视频url
     */
    private void setVideoTime(final BaseViewHolder helper, String videoUrl) {
        // The tag is set before the null check, so a row rebound to an item without a URL also
        // stops accepting a pending result from its previous item.
        helper.itemView.setTag(R.id.ll_collect_video_date, videoUrl);
        // With no URL no lookup starts, and the date row keeps the visibility it already had.
        if (videoUrl == null) {
            return;
        }
        final LinearLayout llDate = helper.getView(R.id.ll_collect_video_date);
        final TextView tvDate = helper.getView(R.id.tv_collect_video_date);

        // The duration is read from the URL on the io scheduler and applied on the main thread. An
        // empty result or an error hides the date row.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on Schedulers.io because reading the duration from the URL can block; the
                // emitted string may be empty.
                String date = FoundFormatUtils.getVideoTimeByUrl(videoUrl);
                emitter.onNext(date);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each lookup is tracked so clearDisposable can cancel it before its
                        // callbacks touch the views.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(String date) {
                        // Skips the result when the holder has since been rebound to another URL,
                        // so a slow lookup never writes into a recycled row.
                        if (!videoUrl.equals(helper.itemView.getTag(R.id.ll_collect_video_date))) {
                            return;
                        }
                        if (!TextUtils.isEmpty(date)) {
                            llDate.setVisibility(View.VISIBLE);
                            tvDate.setText(date);
                        } else {
                            llDate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the date row only if the row still belongs to this URL.
                        if (videoUrl.equals(helper.itemView.getTag(R.id.ll_collect_video_date))) {
                            llDate.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear disposes every tracked lookup but leaves the container usable, so rows bound
            // later can still add new ones.
            mCompositeDisposable.clear();
        }
    }
    /*rxJava --e*/

    @Override
    public void convert(BaseViewHolder helper, FoundNewsBean bean) {
        // A null holder or bean leaves the row as it was bound before.
        if (helper == null || bean == null) {
            return;
        }

        //标题
        String dateStr = TimeUtils.millis2String(TimeUtils.string2Millis(bean.getReturnTime()), "yyyy-MM-dd").replaceAll("-", ".");
        // The return time is parsed to millis and reformatted as yyyy-MM-dd with the dashes
        // replaced by dots, so yyyy-MM-dd becomes yyyy.MM.dd, shown after the read_on string.
        helper.setText(R.id.tv_collect_video_title, bean.getTitle())
                .setText(R.id.tv_collect_video_create_date, mContext.getString(R.string.read_on) + dateStr);
        //时间
        setVideoTime(helper, bean.getVideoUrl());
        //关注
        ImageView followView = helper.getView(R.id.iv_collect_video_check);
        int collectionState = bean.getCollectionState();
        // A collection state of 1 shows the checked follow icon; any other value shows the plain
        // one.
        followView.setImageResource(collectionState == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        //图片
        final String videoUrl = bean.getVideoUrl();
        final ImageView imgView = helper.getView(R.id.iv_collect_video_img);
        //有视频封面就加载视频封面，没有的就截取首帧画面
        if (TextUtils.isEmpty(bean.getVideoCover())) {
            // Without a cover, the image is loaded from the video URL with a snapshot processing
            // query appended, so a frame of the video serves as the cover.
            GlideImgManager.glideLoaderLongCenterCrop(mContext,
                    videoUrl + "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto",
                    imgView);
        } else {
            GlideImgManager.glideLoaderLongCenterCrop(mContext, bean.getVideoCover(), imgView);
        }
        //选择
        helper.setGone(R.id.iv_collect_check, !isEdit);
        // The check is gone outside edit mode, and its icon follows the bean's check flag.
        ImageView checkView = helper.getView(R.id.iv_collect_check);
        boolean checked = bean.isCheck();
        checkView.setImageResource(checked ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
    }

    /**
     * 是否为编辑模式
     *
     * @return true or false
     */
    public boolean isEditState() {
        return isEdit;
    }

    /**
     * 刷新关注的模式
     *
     * @param refreshPosition 要刷新的位置
     */
    public void refreshCollectView(int refreshPosition, FoundNewsBean bean) {
        // Returns early when the position is outside the data list or the bean is null.
        if (refreshPosition < 0
                || refreshPosition >= getData().size()
                || bean == null) {
            return;
        }

        // Only the follow icon of a row that has a bound view changes; when no view is found, the
        // next bind shows the bean's state.
        View view = getViewByPosition(refreshPosition, R.id.iv_collect_video_check);
        if (view != null) {
            ImageView cancelCollectIv = (ImageView) view;
            int collectState = bean.getCollectionState();
            cancelCollectIv.setImageResource(collectState == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        }
    }

    /**
     * 设置是否为编辑模式
     *
     * @param editState true or false
     */
    public void setEditState(boolean editState) {
        this.isEdit = editState;
        // Rebinds every row so each check's visibility follows the new mode.
        notifyDataSetChanged();
    }
}
