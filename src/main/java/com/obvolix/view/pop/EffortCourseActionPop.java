/*
 * Shows a list of options in which a tap makes the tapped option the only checked one, or unchecks
 * it if it was already checked, then reports the result to a listener and closes the popup. Each
 * show and dismiss method overridden here also notifies the listener, so the host can track
 * whether the popup is open. The list is created with the content view and filled in place through
 * setEffortSearchPopList.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.view.recyclerview.decoration.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/***
 * 课程动作 - Pop
 */
public class EffortCourseActionPop extends BasePopupWindow {

    private EffortCourseActionPopAdapter mAdapter;
    private List<EffortOptionBean> mList;
    private EffortCourseActionPopListener mListener;
    // 当前选中的位置
    private int mCurrentPosition = 0;


    public EffortCourseActionPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_effort_layout_course_action);

        RecyclerView rvList = view.findViewById(R.id.rv_action_list);
        // 列表
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Thin divider between rows, 0.5dp converted to pixels and drawn in the title bar line
        // colour.
        rvList.addItemDecoration(
                new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f),
                        ColorUtils.getColor(R.color.effort_title_bar_line)));
        mList = new ArrayList<>();

        mAdapter = new EffortCourseActionPopAdapter(getContext(), mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Example with three options where option 1 is checked: tapping 2 clears 1, flips
                // 2 to true and reports (2, option, true). Tapping 2 again clears nothing else,
                // flips it to false and reports (2, option, false), which leaves no option
                // checked.
                if (position >= 0 && position < mList.size()) {
                    mCurrentPosition = position;
                    for (int i = 0; i < mList.size(); i++) {
                        EffortOptionBean optionBean = mList.get(i);
                        if (i != position){
                            // 非当前选中位置设置为 未选中状态
                            optionBean.setCheck(false);
                        }
                    }
                    EffortOptionBean optionBean = mList.get(position);
                    boolean isCheck = optionBean.isCheck();
                    // The assignment inside the call keeps isCheck equal to the new state, and
                    // that state is what the listener receives.
                    optionBean.setCheck(isCheck = !isCheck);

                    mAdapter.notifyDataSetChanged();

                    if (mListener != null) {
                        mListener.clickItem(position, optionBean, isCheck);
                    }
                    // Dismissal comes after clickItem, so the listener sees the click before
                    // hidePop.
                    dismiss();
                }
            }
        });
        rvList.setAdapter(mAdapter);
        return view;
    }

    /**
     * mList is created in onCreateContentView, so this must run after the content view exists. The
     * contents are replaced in place because the adapter holds the same list.
     */
    public void setEffortSearchPopList(List<EffortOptionBean> list) {
        mList.clear();
        mList.addAll(list);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.hidePop();
        }
    }

    @Override
    public void dismiss(boolean allowAnimate) {
        super.dismiss(allowAnimate);
        if (mListener != null) {
            mListener.hidePop();
        }
    }

    @Override
    public void showPopupWindow() {
        // In each show overload, showPop is sent after the base call.
        super.showPopupWindow();
        if (mListener != null) {
            mListener.showPop();
        }
    }

    @Override
    public void showPopupWindow(int gravity) {
        super.showPopupWindow(gravity);
        if (mListener != null) {
            mListener.showPop();
        }
    }

    @Override
    public void showPopupWindow(View v) {
        super.showPopupWindow(v);
        if (mListener != null) {
            mListener.showPop();
        }
    }

    @Override
    public void showPopupWindow(int x, int y) {
        super.showPopupWindow(x, y);
        if (mListener != null) {
            mListener.showPop();
        }
    }

    /**
     * Holds a single listener, and a later call replaces it.
     */
    public void setEffortSearchPopListener(EffortCourseActionPopListener listener) {
        mListener = listener;
    }

    // 课程筛选条件
    public class EffortCourseActionPopAdapter extends BaseQuickAdapter<EffortOptionBean, BaseViewHolder> {
        private Context mContext;

        public EffortCourseActionPopAdapter(Context context, List<EffortOptionBean> data) {
            super(R.layout.popup_effort_action, data);
            mContext = context;
        }

        @Override
        public void convert(BaseViewHolder helper, EffortOptionBean item) {
            if (null == helper) {
                return;
            }
            helper.getAdapterPosition();

            // 标题
            TextView tvTitle = helper.getView(R.id.tv_title);
            tvTitle.setText(item.getText());
            tvTitle.setTextColor(
                    ColorUtils.getColor(item.isCheck() ? R.color.color_theme : R.color.color_black));

        }
    }

    /**
     * isCheck in clickItem is the tapped option's state after toggling.
     */
    public interface EffortCourseActionPopListener {

        void showPop();

        void hidePop();

        void clickItem(int position, EffortOptionBean optionBean, boolean isCheck);
    }
}
