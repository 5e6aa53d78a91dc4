/*
 * Lists articles from the read history. Each FoundNewsBean becomes a row with its title, author,
 * last-read time, follow icon, first cover image and a selection check. The isEdit flag decides
 * whether the check is shown; setEditState flips it and rebinds every row. refreshCollectView
 * updates only the follow icon of one row that is on screen.
 */
package com.obvolix.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.found.FoundFormatUtils;

import java.util.List;

/**
 * @worth: 文章浏览历史
 */
public class ReadHistoryArticleListAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    /**
     * Context given by the caller, used for image loading in convert.
     */
    private Context mContext;
    /**
     * Edit mode flag read in every convert; change it only through setEditState so visible rows
     * are rebound.
     */
    private boolean isEdit;

    public ReadHistoryArticleListAdapter(Context context, int layoutResId, List<FoundNewsBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public ReadHistoryArticleListAdapter(Context context, List<FoundNewsBean> data) {
        // Uses the item_mine_read_history_article layout when no layout is given.
        this(context, R.layout.item_mine_read_history_article, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FoundNewsBean bean) {
        // A null holder or bean leaves the row as it was bound before.
        if (helper == null || bean == null) {
            return;
        }

        //标题
        helper.setText(R.id.tv_read_history_title, bean.getTitle())
                .setText(R.id.tv_read_history_author, bean.getAuthor());
        //时间
        String lastReadTime = FoundFormatUtils.getLastReadTime(bean.getReturnTime());
        // FoundFormatUtils.getLastReadTime turns the bean's return time into the date text.
        helper.setText(R.id.tv_read_history_date,lastReadTime);

        //关注
        ImageView attentionView = helper.getView(R.id.iv_read_history_follow);
        int collectionState = bean.getCollectionState();
        // A collection state of 1 shows the checked follow icon; any other value, including 0,
        // shows the plain one.
        attentionView.setImageResource(collectionState == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);
        //图片
        ImageView imgView = helper.getView(R.id.iv_read_history_img);
        List<CoverUrl> coverList = bean.getCoverUrlList();
        // Only the first cover is loaded, even when the list holds several.
        if (coverList != null && coverList.size() > 0) {
            int size = coverList.size();
            CoverUrl cover = coverList.get(0);
            GlideImgManager.glideLoaderCenterCrop(mContext, cover.getRoute(), R.mipmap.ic_course_loading,
                    R.mipmap.ic_course_loading, imgView);
            imgView.setVisibility(View.VISIBLE);
        } else {
            // With no covers the loading mipmap is set directly, so a recycled row never keeps the
            // previous item's image.
            imgView.setImageResource(R.mipmap.ic_course_loading);
        }
        //选择
        helper.setGone(R.id.iv_read_history_check, !isEdit);
        ImageView checkView = helper.getView(R.id.iv_read_history_check);
        // The check is gone outside edit mode, and its icon follows the bean's check flag so the
        // selection survives rebinding.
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

        // getViewByPosition gives null when the row has no bound view; then nothing changes here
        // and the icon comes from the bean at the next bind.
        View view = getViewByPosition(refreshPosition, R.id.iv_read_history_follow);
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
