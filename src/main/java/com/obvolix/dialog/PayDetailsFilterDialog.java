/*
 * Bottom-sheet dialog that shows EffortOptionBean items in a three-column grid and toggles their
 * check flags in place. Without setFirstAll(true) it is single-select. With it, item 0 is an "all"
 * option that excludes the others, and the remaining items are multi-select. show() copies every
 * item's check state into mFilterCheckList and clears isSubmit. dismiss() restores that copy
 * unless submit() set isSubmit first, so closing or tapping outside discards the toggles. Callers
 * read the result through getCheckId() and getCheckItemTitle(), and the setters return this for
 * chaining.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortOptionBean;
import com.obvolix.view.recyclerview.decoration.SpaceItemGridEqualDecoration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：消费记录-分类筛选弹窗
 */
public class PayDetailsFilterDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mBtnReset;
    private TextView mBtnSubmit;
    private RecyclerView mRvList;
    private RelativeLayout mRlClose;
    /**
     * The adapter is built on this same list, so it is only ever cleared and refilled, never
     * reassigned. It holds the caller's bean references, so toggles land on the caller's objects.
     */
    private List<EffortOptionBean> mFilterList;
    /**
     * Check flags captured in setFilterData() and show(), in the same order as mFilterList.
     * dismiss() uses them to undo toggles that were never submitted.
     */
    private List<Boolean> mFilterCheckList;
    private PayDetailsFilterDialog.PayDetailsFilterAdapter mFilterAdapter;

    /**
     * Set only by submit() and cleared only by show(). It decides whether dismiss() keeps the
     * current toggles or rolls them back.
     */
    private boolean isSubmit;
    /**
     * Changes both the click rule and what resetChecks() restores. It does not touch the existing
     * check flags.
     */
    private boolean isFirstAll;
    private String mTitle;

    public PayDetailsFilterDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    /**
     * initData() must run first because initView() hands mFilterAdapter to the RecyclerView; the
     * other order would attach null.
     */
    private void init(){
        initData();
        initView();
    }

    private void initData() {
        mFilterList = new ArrayList<>();
        mFilterCheckList = new ArrayList<>();
        mFilterAdapter = new PayDetailsFilterDialog.PayDetailsFilterAdapter();
        mFilterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Positions outside the list are ignored, so a click that arrives after the list
                // has shrunk does nothing.
                if(position >= 0 && position < mFilterList.size()){
                    EffortOptionBean clickBean = mFilterList.get(position);
                    // Example with [All, A, B] and All checked: tapping A gives A only; tapping B
                    // then gives A and B; tapping All clears both and checks All. Tapping the only
                    // checked non-all item unchecks it and leaves nothing selected.
                    if(isFirstAll){//第一个为全部选项，【全部】与其他选项相斥；
                        if(position == 0){//全部
                            for (EffortOptionBean item: mFilterList) {
                                item.setCheck(false);
                            }
                            clickBean.setCheck(true);
                        } else {//非全部
                            mFilterList.get(0).setCheck(false);
                            clickBean.setCheck(!clickBean.isCheck());
                        }
                    } else {//没有全部选项，先清空其他选中项；
                        // Because the clicked item is cleared here too, the toggle below always
                        // ends checked. Tapping the item that is already selected therefore keeps
                        // it selected.
                        for (EffortOptionBean option: mFilterList) {
                            option.setCheck(false);
                        }
                        clickBean.setCheck(!clickBean.isCheck());
                    }
                    // A full refresh is used because a single click can change several items.
                    mFilterAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_details_filter);
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(true);
            // 设置宽高、位置及显示动画
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This second height assignment is the one that takes effect, so the sheet wraps its
            // content while filling the width.
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }
        mTvTitle = findViewById(R.id.tv_dialog_title);
        mRvList = findViewById(R.id.rv_dialog_option_list);
        mRvList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The 3 given to the decoration matches the grid's span count, and the spacing is 10dp
        // converted to pixels.
        mRvList.addItemDecoration(new SpaceItemGridEqualDecoration(SizeUtils.dp2px(10), 0, 3));
        mRvList.setAdapter(mFilterAdapter);

        mBtnReset = findViewById(R.id.btn_dialog_reset);
        mBtnSubmit = findViewById(R.id.btn_dialog_submit);

        // Reset only edits the flags. A later dismiss without submit still rolls them back to the
        // snapshot.
        mBtnReset.setOnClickListener(v -> resetChecks(v));
        mRlClose = findViewById(R.id.rl_dialog_close);
        // The close view is optional in the layout, hence the null check.
        if(mRlClose != null){
            mRlClose.setOnClickListener(v -> closeDialog(v));
        }
    }

    private void resetChecks(View view){
        for (EffortOptionBean item: mFilterList) {
            item.setCheck(false);
        }
        // With the all option, reset leaves only item 0 checked; without it, nothing is checked.
        // An empty list is just cleared.
        if(isFirstAll && mFilterList.size() > 0){
            //有全部选项：处理成【全部】选中；
            mFilterList.get(0).setCheck(true);
        }
        if(mFilterAdapter != null){
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    private void closeDialog(View view){
        dismiss();
    }

    @Override
    public void dismiss() {
        if(!isSubmit){//未提交数据 则重置为原始数据
            // The loop is bounded by both sizes, so a list that changed size after the snapshot
            // cannot index past its end.
            for (int i = 0; i < mFilterCheckList.size() ; i++) {
                if(i < mFilterList.size()){
                    mFilterList.get(i).setCheck(mFilterCheckList.get(i));
                }
            }
        }
        super.dismiss();
        // The grid is refreshed after closing so the restored states are what appear the next time
        // the dialog opens.
        if(mFilterAdapter != null){
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的筛选条件id
     * @return 筛选条件id
     */
    public int getCheckId(){
        // Returns the id of the last checked item in list order, or 0 when none is checked.
        // Example: if the items with ids 5 and 7 are both checked, 7 wins.
        int checkId = 0;
        for (EffortOptionBean bean: mFilterList) {
            if(bean.isCheck()){
                checkId = bean.getId();
            }
        }
        return checkId;
    }

    /**
     * 获取选中的筛选项标题
     * @return 筛选项标题，多个以逗号分隔
     */
    public String getCheckItemTitle(){
        //筛选项标题
        StringBuilder titleStringBuilder = new StringBuilder();
        for (EffortOptionBean option:mFilterList) {
            if(option.isCheck()){
                // A comma is added only between entries. Checked "A" and "B" give "A,B", and no
                // checked item gives "".
                if(!TextUtils.isEmpty(titleStringBuilder)){
                    titleStringBuilder.append(",");//依次向后追加
                }
                titleStringBuilder.append(option.getText());
            }
        }
        return titleStringBuilder.toString();
    }

    /**
     * 设置筛选数据
     * @param datas 筛选数据
     * @return 当前弹窗
     */
    public PayDetailsFilterDialog setFilterData(List<EffortOptionBean> datas){
        // A null list is ignored and the previous options are kept. The snapshot is taken here as
        // well, so a dismiss before any show has a baseline.
        if(datas != null){
            mFilterList.clear();
            mFilterList.addAll(datas);
            mFilterCheckList.clear();
            for (EffortOptionBean item:mFilterList) {
                mFilterCheckList.add(item.isCheck());
            }
            if(mFilterAdapter != null){
                mFilterAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     *设置是否有第一项【全部】，与其他选项相斥；
     * @param isAll 是否有【全部】项
     * @return 当前弹窗
     */
    public PayDetailsFilterDialog setFirstAll(boolean isAll){
        this.isFirstAll = isAll;
        return this;
    }

    /**
     * 设置重置按钮可见状态
     * @param visible 可见状态
     * @return 当前弹窗
     */
    public PayDetailsFilterDialog setResetVisibility(int visible){
        // The views are bound during construction, so these setters work before show(); the null
        // checks only cover a layout that lacks the view.
        if(mBtnReset != null){
            mBtnReset.setVisibility(visible);
        }
        return this;
    }

    /**
     * 点击提交按钮监听
     * @param listener 提交监听
     * @return 当前弹窗
     */
    public PayDetailsFilterDialog setSubmitListener(View.OnClickListener listener){
        if(mBtnSubmit != null){
            // Each call replaces the previous click handler; the caller's listener is reached only
            // through submit().
            mBtnSubmit.setOnClickListener(v -> submit(listener, v));
        }
        return this;
    }

    private void submit(View.OnClickListener listener, View view){
        // isSubmit must be set before dismiss() so the toggles survive it. The caller's listener
        // then runs with the committed state readable through the getters.
        isSubmit = true;
        dismiss();
        if(listener != null){
            listener.onClick(view);
        }
    }

    public PayDetailsFilterDialog setTitleText(String title){
        if(mTvTitle != null){
            mTvTitle.setText(title);
        }
        return this;
    }

    @Override
    public void show() {
        // Every show starts a new edit session with a fresh baseline, so edits submitted earlier
        // become the state to restore to.
        isSubmit = false;
        mFilterCheckList.clear();
        for (EffortOptionBean item:mFilterList) {
            mFilterCheckList.add(item.isCheck());
        }
        super.show();
    }

    /**
     * A non-static inner class, so its constructor can pass the dialog's mFilterList to
     * BaseQuickAdapter as its data.
     */
    public class PayDetailsFilterAdapter extends BaseQuickAdapter<EffortOptionBean, BaseViewHolder> {
        public PayDetailsFilterAdapter() {
            super(R.layout.item_pay_details_filter_grid, mFilterList);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, EffortOptionBean item) {
            if(helper == null || item == null){
                return;
            }
            TextView tvText = helper.getView(R.id.tv_text);
            tvText.setText(item.getText());
            // Checked items get the color_theme background with color_ffffff text; unchecked items
            // get color_EEEEEE with color_black.
            tvText.setBackgroundResource(item.isCheck() ? R.color.color_theme:R.color.color_EEEEEE);
            tvText.setTextColor(ColorUtils.getColor(item.isCheck() ? R.color.color_ffffff:R.color.color_black));
        }
    }

}
