/*
 * Binds favorite courses into a BaseQuickAdapter list. Each row shows the name, summary, old
 * price, a duration built from weight, a favorite icon, a cover and a check mark. The isEdit flag
 * controls whether the check mark is visible, and setEditState rebinds all rows when it changes.
 * refreshCollectView updates one row's favorite icon in place without a full rebind. A lazily
 * created CompositeDisposable holds background subscriptions, which clearDisposable cancels.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.effort.course.bean.CourseInfoBean;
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
 * 收藏管理--课程
 */
public class CollectCourseListAdapter extends BaseQuickAdapter<CourseInfoBean, BaseViewHolder> {

    public CollectCourseListAdapter(Context context, int layoutId, List<CourseInfoBean> list) {
        super(layoutId, list);
        mContext = context;
    }

    public CollectCourseListAdapter(Context context, List<CourseInfoBean> list) {
        // Uses the default course row layout.
        this(context, R.layout.item_mine_collect_manage_course, list);
    }

    private boolean isEdit = false;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void convert(final BaseViewHolder holder, CourseInfoBean item) {
        if (holder == null || item == null) {
            return;
        }
        // weight is read as seconds and converted to milliseconds, so 95.5 becomes 95500. The cast
        // drops any fraction below one millisecond.
        long time = (long) (item.getWeight() * 1000);
        holder.setText(R.id.tv_collect_title, item.getGoodsName())
                .setText(R.id.tv_collect_intro, item.getGoodsValue())
                .setText(R.id.tv_collect_price, item.getOldPrice())
                .setText(R.id.tv_collect_video_date, FoundFormatUtils.formatVideoTime(time));

        // 设置收藏图标
        ImageView imgFollow = holder.getView(R.id.iv_collect_follow);
        // Only collect == 1 shows the filled icon; any other value shows the empty one.
        imgFollow.setImageResource(item.getCollect() == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);

        // 设置封面
        ImageView imgCover = holder.getView(R.id.iv_collect_img);
        String coverUrl = item.getCover();
        // With no cover URL, Glide.clear cancels any pending load on this recycled view. That way
        // an older image cannot replace the placeholder after it is set.
        if (!TextUtils.isEmpty(coverUrl)) {
            GlideImgManager.glideLoaderCenterCrop(mContext, coverUrl,imgCover);
            imgCover.setVisibility(View.VISIBLE);
        } else {
            Glide.clear(imgCover);
            imgCover.setImageResource(R.mipmap.loading_img);
        }

        // 设置 checkbox 状态
        holder.setGone(R.id.iv_collect_check, !isEdit);
        // 设置选中状态
        ImageView imgCheck = holder.getView(R.id.iv_collect_check);
        // isCheck holds the per-item selection used in edit mode. It is drawn even while the check
        // mark is hidden.
        imgCheck.setImageResource(item.isCheck() ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
    }

    /**
     * 刷新收藏图标
     *
     * @param position
     */
    public void refreshCollectView(int position, CourseInfoBean bean) {
        // Out-of-range positions and a null bean are ignored.
        if (position < 0 || position >= getData().size() || bean == null) {
            return;
        }
        // getViewByPosition returns null when the row is not bound on screen, and then nothing
        // changes here. A later convert reads the list item, so the caller has to update the item
        // itself for the icon to survive rebinding.
        ImageView imgFollow = (ImageView) getViewByPosition(position, R.id.iv_collect_follow);
        if (imgFollow != null) {
            imgFollow.setImageResource(bean.getCollect() == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        }
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit
     */
    public void setEditState(boolean isEdit) {
        this.isEdit = isEdit;
        // A full rebind is needed because every row's check-mark visibility depends on isEdit.
        notifyDataSetChanged();
    }

    /**
     * 设置视频文件的时长
     * @param holder
     * @param videoURL
     */
    private void setVideoTime(final BaseViewHolder holder, final String videoURL){
        if (videoURL != null) {
            final LinearLayout llDate = holder.getView(R.id.ll_collect_video_date);
            final TextView tvDate = holder.getView(R.id.tv_collect_video_date);
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                String timeStamp = FoundFormatUtils.getVideoTimeByUrl(videoURL);
                emitter.onNext(timeStamp);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(String value) {
                            if (!TextUtils.isEmpty(value)) {
                                llDate.setVisibility(View.VISIBLE);
                                tvDate.setText(value);
                            } else {
                                llDate.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void addDisposable(Disposable disposable) {
        // Created on first use, so clearDisposable has to tolerate a null field.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear disposes the held subscriptions but, unlike dispose, leaves the container
            // usable for later adds.
            mCompositeDisposable.clear();
        }
    }
}
