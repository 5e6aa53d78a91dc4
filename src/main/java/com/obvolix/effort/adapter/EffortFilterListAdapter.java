/*
 * Shows expandable filter groups. Each row has a title, an expand or collapse icon, and a nested
 * three-column grid of EffortFilterItemAdapter tags. A click in a nested grid is reported through
 * OnFilterItemListener as the group position and the tag position. switchList flips a group's
 * isShow flag and updates the row's views in place, without rebinding the row.
 */
package com.obvolix.effort.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortFilterListBean;

import java.util.List;

public class EffortFilterListAdapter extends BaseQuickAdapter<EffortFilterListBean, BaseViewHolder> {
    private Context mContext;

    public EffortFilterListAdapter(Context mContext, int layoutResId, List<EffortFilterListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public EffortFilterListAdapter(Context mContext, List<EffortFilterListBean> data) {
        this(mContext, R.layout.item_effort_filter_list, data);
    }

    /**
     * listPosition is the group row's adapter position, and position is the tag's index within
     * that group's list.
     */
    public interface OnFilterItemListener {
        void onItemClick(int listPosition, int position);
    }

    /**
     * If no listener is set, tag clicks are silently dropped.
     */
    private OnFilterItemListener mListener;

    public void setOnFilterItemListener(OnFilterItemListener listener) {
        this.mListener = listener;
    }


    @Override
    public void convert(BaseViewHolder helper, EffortFilterListBean item) {
        if (helper == null || item == null) {
            return;
        }
        // Captured when the row is bound, and later used by the nested click listener as the group
        // index.
        int position = helper.getAdapterPosition();

        helper.setText(R.id.tv_filter_title, item.getTitle());

        boolean show = item.isShow();
        ImageView ivFilterIcon = helper.getView(R.id.iv_filter_icon);
        ivFilterIcon.setImageResource(show ? R.mipmap.ic_collapse_black : R.mipmap.ic_expand_black);

        List<EffortFilterBean> list = item.getList();
        RecyclerView rvFilterList = helper.getView(R.id.rv_filter_list);
        // A new layout manager and a new nested adapter are created on every bind, so the grid
        // always reflects the group's current list.
        rvFilterList.setLayoutManager(new GridLayoutManager(mContext, 3));
        EffortFilterItemAdapter filterItemAdapter = new EffortFilterItemAdapter(mContext, list);
        filterItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos) {
                if (mListener != null) {
                    mListener.onItemClick(position, pos);
                }
            }
        });
        rvFilterList.setAdapter(filterItemAdapter);
        // Grid visibility follows isShow, the same flag that picks the icon above.
        helper.setGone(R.id.rv_filter_list, !show);

    }


    /**
     * If the position is out of range, or the row is not currently laid out, nothing changes, not
     * even the bean's flag.
     */
    public void switchList(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        RecyclerView rvList = (RecyclerView) getViewByPosition(position, R.id.rv_filter_list);
        if (rvList == null) {
            return;
        }
        List<EffortFilterListBean> data = getData();
        EffortFilterListBean effortFilterListBean = data.get(position);
        boolean show = effortFilterListBean.isShow();
        effortFilterListBean.setShow(!show);
        // show holds the value from before the flip, so a group that was open is hidden and gets
        // the expand icon, and a closed group is opened and gets the collapse icon.
        rvList.setVisibility(show ? View.GONE : View.VISIBLE);
        //更新icon
        ImageView ivIcon = (ImageView) getViewByPosition(position, R.id.iv_filter_icon);
        if (ivIcon != null) {
            ivIcon.setImageResource(show ? R.mipmap.ic_expand_black : R.mipmap.ic_collapse_black);
        }
        // Scrolls the outer list to the row after the toggled one; for example, toggling group 0
        // asks for position 1.
        getRecyclerView().scrollToPosition(position + 1);
    }

}
