/*
 * Binds favorite videos into a BaseQuickAdapter list. Each row shows the title, a collection date
 * as yyyy.MM.dd, a video duration fetched in the background, a favorite icon, a cover and an
 * edit-mode check mark. Each bind tags the row with its video URL and runs the duration lookup on
 * an IO thread. The result is applied on the main thread only if the row still carries that URL,
 * so recycled rows ignore stale results. Subscriptions are kept in a lazily created
 * CompositeDisposable, removed when they finish, and cancelled together by clearDisposable.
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
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 收藏管理
 */
public class CollectVideoListAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    public CollectVideoListAdapter(Context context, int layoutId, List<FoundNewsBean> list) {
        super(layoutId, list);
        mContext = context;
    }

    public CollectVideoListAdapter(Context context, List<FoundNewsBean> list) {
        this(context, R.layout.item_mine_collect_manage_video, list);
    }

    private boolean isEdit = false;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void convert(final BaseViewHolder holder, FoundNewsBean item) {
        if (holder == null || item == null) {
            return;
        }

        // The collection time is converted to milliseconds and back into yyyy-MM-dd, and then the
        // dashes become dots, so the label reads year.month.day.
        String date = TimeUtils.millis2String(TimeUtils.string2Millis(item.getCollectionTime()),"yyyy-MM-dd").replaceAll("-",".");
        holder.setText(R.id.tv_collect_video_title, item.getTitle()).setText(R.id.tv_collect_video_create_date, mContext.getString(R.string.collected_in) + date);

        // Started on every bind. The tag set inside setVideoTime is what lets results from an
        // earlier bind of this row be dropped.
        setVideoTime(holder,item.getVideoUrl());

        // 设置收藏图标
        ImageView imgFollow = holder.getView(R.id.iv_collect_video_check);
        imgFollow.setImageResource(item.getCollectionState() == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);

        // 设置封面
        String videoUrl = item.getVideoUrl();
        ImageView imgCover = holder.getView(R.id.iv_collect_video_img);
        // Without an explicit cover, the image is requested from the video URL itself with a
        // snapshot-processing query appended, so the server returns a still frame.
        if (TextUtils.isEmpty(item.getVideoCover())){
            GlideImgManager.glideLoaderLongCenterCrop(mContext,videoUrl+"?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto",imgCover);
        }else {
            GlideImgManager.glideLoaderLongCenterCrop(mContext,item.getVideoCover(),imgCover);
        }

        // 设置 checkbox 状态
        holder.setGone(R.id.iv_collect_check, !isEdit);
        // 设置选中状态
        ImageView imgCheck = holder.getView(R.id.iv_collect_check);
        imgCheck.setImageResource(item.isCheck() ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
    }

    /**
     * 刷新收藏图标
     *
     * @param position
     */
    public void refreshCollectView(int position, FoundNewsBean bean) {
        if (position < 0 || position >= getData().size() || bean == null) {
            return;
        }
        // In this layout the favorite icon is iv_collect_video_check, not iv_collect_follow as in
        // the other collect adapters.
        ImageView imgFollow = (ImageView) getViewByPosition(position, R.id.iv_collect_video_check);
        if (imgFollow != null) {
            imgFollow.setImageResource(bean.getCollectionState() == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 是否处于编辑状态
     * @return
     */
    public boolean isEditState() {
        return isEdit;
    }

    /**
     * A null URL starts no lookup. An empty lookup result hides ll_collect_video_date.
     */
    private void setVideoTime(final BaseViewHolder holder, final String videoURL){
        // The tag is recorded before the null check. A row rebound with a null URL therefore also
        // drops results still pending from its previous URL, because equals against the new tag
        // fails.
        holder.itemView.setTag(R.id.ll_collect_video_date, videoURL);
        if (videoURL != null) {
            final LinearLayout llDate = holder.getView(R.id.ll_collect_video_date);
            final TextView tvDate = holder.getView(R.id.tv_collect_video_date);
            // getVideoTimeByUrl runs on an IO-scheduler thread, and its value is delivered on the
            // main thread, where the views can be touched.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String timeStamp = FoundFormatUtils.getVideoTimeByUrl(videoURL);
                emitter.onNext(timeStamp);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        // Kept so the finished subscription can be taken out of the shared
                        // container in onError and onComplete.
                        private Disposable mDisposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(String value) {
                            // If the row was rebound to another URL while the lookup ran, the
                            // result belongs to an old item and is dropped.
                            if (!videoURL.equals(holder.itemView.getTag(R.id.ll_collect_video_date))) {
                                return;
                            }
                            if (!TextUtils.isEmpty(value)) {
                                llDate.setVisibility(View.VISIBLE);
                                tvDate.setText(value);
                            } else {
                                llDate.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the date row is hidden, but only if this row still shows
                            // the same video.
                            removeDisposable(mDisposable);
                            if (videoURL.equals(holder.itemView.getTag(R.id.ll_collect_video_date))) {
                                llDate.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onComplete() {
                            removeDisposable(mDisposable);
                        }
                    });
        }
    }

    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void removeDisposable(Disposable disposable) {
        // delete removes the subscription without disposing it, which suits one that has already
        // terminated. This keeps the container from growing with every bind.
        if (mCompositeDisposable != null && disposable != null) {
            mCompositeDisposable.delete(disposable);
        }
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // Cancels pending lookups while leaving the container usable for later binds.
            mCompositeDisposable.clear();
        }
    }
}
