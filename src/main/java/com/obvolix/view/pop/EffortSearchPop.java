/*
 * Shows a list of strings in which the row at mCurrentPosition, starting at 0, is highlighted. A
 * tap moves the highlight, closes the popup and then reports the position and text to the
 * listener. The host can also read an entry by position or move the highlight without a tap.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/***
 * 搜索 - Pop
 */
public class EffortSearchPop extends BasePopupWindow {

    private EffortSearchPopAdapter mAdapter;
    private List<String> mList;
    private EffortSearchPopListener mListener;
    // 当前选中的位置
    private int mCurrentPosition = 0;


    public EffortSearchPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_effort_layout_search);

        RecyclerView rvList = view.findViewById(R.id.rv_list);
        // 列表
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList = new ArrayList<>();

        mAdapter = new EffortSearchPopAdapter(getContext(), mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Positions out of range are ignored. The highlight is moved before dismissal, and
                // clickItem runs after dismiss with the tapped text.
                if (position >= 0 && position < mList.size()) {
                    mCurrentPosition = position;
                    mAdapter.notifyDataSetChanged();

                    dismiss();
                    if (mListener != null) {
                        mListener.clickItem(position, mList.get(position));
                    }
                }
            }
        });
        rvList.setAdapter(mAdapter);
        return view;
    }

    /**
     * Must run after onCreateContentView creates mList. The highlight index is not adjusted, so it
     * keeps pointing at the same position in the new data.
     */
    public void setEffortSearchPopList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public String getEffortSearchType(int position) {
        // Returns the entry at the position, or an empty string when the position is out of range,
        // which includes any position on an empty list.
        String title = "";
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return title;
    }

    public void setEffortSearchType(int position) {
        // There is no bounds check, so a position outside the list leaves no row highlighted.
        // mAdapter exists only after the content view is created.
        mCurrentPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds a single listener, and a later call replaces it.
     */
    public void setEffortSearchPopListener(EffortSearchPopListener listener) {
        mListener = listener;
    }

    // 课程筛选条件
    public class EffortSearchPopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context mContext;

        public EffortSearchPopAdapter(Context context, List<String> data) {
            super(R.layout.item_popup_effort_layout_search, data);
            mContext = context;
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            if (null == helper) {
                return;
            }
            // The row is drawn in the theme colour when its position equals mCurrentPosition, and
            // its divider is hidden on the last row. With four rows, v_line is gone only at
            // position 3.
            int position = helper.getAdapterPosition();

            helper.setText(R.id.tv_title, item)
                    .setTextColorRes(R.id.tv_title, position == mCurrentPosition ? R.color.color_theme : R.color.color_black)
                    .setGone(R.id.v_line, position == getData().size() - 1);
        }

        /**
         * Collapses a row by hiding it and zeroing its size, or restores full width and wrapped
         * height. The view's layout params must be RecyclerView.LayoutParams, otherwise the cast
         * fails.
         */
        public void hideView(View view, boolean isHide) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (isHide) {
                view.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(View.VISIBLE);
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Single callback for a tapped row, with its position and text.
     */
    public interface EffortSearchPopListener {

        void clickItem(int position, String item);
    }
}
