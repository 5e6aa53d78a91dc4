/*
 * A dropdown popup that lists filter entries in a RecyclerView, with a checkmark and
 * theme-coloured text on each checked entry. onCreateContentView builds the layout and creates an
 * empty list that the adapter is given as its data, so setStateList fills that same list in place
 * and then notifies the adapter. getCheckState scans that list, and tapping the popup's root view
 * dismisses it. setItemClick and refreshAdapter do nothing until the content view, and so the
 * adapter, exists.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import razerdp.basepopup.BasePopupWindow;

public class BuddhismStatePop extends BasePopupWindow {
    private View view;
    private BuddhismStateListAdapter adapter;

    /**
     * The adapter holds this exact instance as its data, so it is only ever cleared and refilled,
     * never reassigned after creation.
     */
    private ArrayList<EffortFilterBean> list;//设置论坛状态列表

    public BuddhismStatePop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.popup_layout_buddhism_list_state);
        view.setOnClickListener(this::onCancelClick);

        RecyclerView mRvList = view.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Stays null until the content view is built; getCheckState guards for that case.
        list = new ArrayList<>();

        adapter = new BuddhismStateListAdapter(list);
        mRvList.setAdapter(adapter);

        return view;
    }

    private void onCancelClick(View v){
        dismiss();
    }

    /**
     * Returns true as soon as one entry is checked; an empty or not yet created list gives false.
     */
    public boolean getCheckState() {
        if (list != null) {
            Iterator<EffortFilterBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setStateList(ArrayList<EffortFilterBean> list) {
        if (list != null) {
            // Clearing and refilling keeps the instance the adapter was built with; a null
            // argument leaves the contents unchanged but still refreshes.
            this.list.clear();
            this.list.addAll(list);
        }
        refreshAdapter();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A listener passed before the adapter exists, or a null listener, is silently ignored.
     */
    public void setItemClick(OnItemClickListener listener){
        if (adapter != null && listener != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.pop_anim_top_in);
        // The true flag makes the set share its interpolator with the child animation.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(loadAnimation);
        return set;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.pop_anim_top_out);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(loadAnimation);
        return loadAnimation;
    }

    @Override
    public void showPopupWindow(View anchorView) {
        super.showPopupWindow(anchorView);
    }

    /**
     * 论坛详情弹出状态列表
     */
    public static class BuddhismStateListAdapter extends BaseQuickAdapter<EffortFilterBean, BaseViewHolder> {

        public BuddhismStateListAdapter(@Nullable List<EffortFilterBean> data) {
            super(R.layout.item_buddhism_state_text,data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, EffortFilterBean item) {
            if (item == null) {
                return;
            }

            // The checkmark is gone for unchecked items, and the title uses the theme colour only
            // while checked, black otherwise.
            holder.setText(R.id.tv_text,item.getTitle())
                    .setGone(R.id.iv_check,!item.isCheck())
                    .setTextColorRes(R.id.tv_text, item.isCheck() ? R.color.color_theme : R.color.color_black);
        }

    }
}
