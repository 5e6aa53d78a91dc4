/*
 * Binds favorite news items into a BaseQuickAdapter list. Each row shows the title, the abstract,
 * a favorite icon from collectionState, the first cover image and an edit-mode check mark.
 * setEditState toggles the check marks for every row and isEditState reports the flag.
 * refreshCollectView redraws a single row's favorite icon without rebinding.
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

import java.util.List;

/**
 * 收藏管理
 */
public class CollectListAdapter extends BaseQuickAdapter<FoundNewsBean, BaseViewHolder> {

    public CollectListAdapter(Context context, int layoutId, List<FoundNewsBean> list) {
        super(layoutId, list);
        mContext = context;
    }

    public CollectListAdapter(Context context, List<FoundNewsBean> list) {
        this(context, R.layout.item_mine_collect_manage, list);
    }

    private boolean isEdit = false;
    private Context mContext;

    @Override
    public void convert(final BaseViewHolder holder, FoundNewsBean item) {
        if (holder == null || item == null) {
            return;
        }
        String content = item.getAbstracts();
        holder.setText(R.id.tv_collect_title, item.getTitle())
                .setText(R.id.tv_collect_intro, content);

        // 设置收藏图标
        ImageView imgFollow = holder.getView(R.id.iv_collect_follow);
        // Only collectionState == 1 shows the filled icon.
        imgFollow.setImageResource(item.getCollectionState() == 1 ? R.mipmap.ic_found_collect_check : R.mipmap.ic_found_collect);

        // 设置封面
        ImageView imgCover = holder.getView(R.id.iv_collect_img);
        List<CoverUrl> coverUrlList = item.getCoverUrlList();
        // Only the first entry of the cover list is loaded, with the loading image as both
        // placeholder and error image. An empty or null list shows the loading image alone.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            int size = coverUrlList.size();
            CoverUrl coverUrl = coverUrlList.get(0);
            GlideImgManager.glideLoaderCenterCrop(mContext,coverUrl.getRoute(),R.mipmap.ic_item_loading,R.mipmap.ic_item_loading,imgCover);
            imgCover.setVisibility(View.VISIBLE);
        } else {
            imgCover.setImageResource(R.mipmap.ic_item_loading);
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
        // Positions outside the data and a null bean are ignored. A row that is not currently
        // bound yields a null view and is left for the next convert.
        if (position < 0 || position >= getData().size() || bean == null) {
            return;
        }
        ImageView imgFollow = (ImageView) getViewByPosition(position, R.id.iv_collect_follow);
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
        // Rebinds every row so the check-mark visibility follows the new flag.
        notifyDataSetChanged();
    }

    /**
     * 是否处于编辑状态
     * @return
     */
    public boolean isEditState() {
        return isEdit;
    }
}
