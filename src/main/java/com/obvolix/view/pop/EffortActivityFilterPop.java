/*
 * Shows a side filter panel with three groups of level options read from the database and a fixed
 * grid of three activity states, and hands the checked items to a listener. Each item has a live
 * check flag, which taps toggle, and a committed preCheck flag. Submitting sets isSubmit and
 * dismisses. The commit or rollback runs in handleDismissFilter at the start of the next show:
 * after a submit it copies check into preCheck, and otherwise it restores check from preCheck.
 * Level data is read on an IO thread and applied on the main thread, and submit reaches the
 * listener only once the three groups exist.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortFilterListBean;
import com.obvolix.bean.effort.EffortLevelBean;
import com.obvolix.bean.effort.EffortLevelListBean;
import com.obvolix.database.EffortActivityDBHelper;
import com.obvolix.effort.adapter.EffortFilterItemAdapter;
import com.obvolix.effort.adapter.EffortFilterListAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/***
 * 活动 - 过滤
 */
public class EffortActivityFilterPop extends BasePopupWindow {

    /**
     * Top spacer whose top padding and height take on the status bar height in
     * setHasStatusPadding.
     */
    private View mVTop;
    private TextView mBtnReset;
    private TextView mBtnSubmit;
    /**
     * Scrolled back to the top by a reset.
     */
    private NestedScrollView mScrollView;

    private EffortFilterListAdapter mFilterAdapter;
    /**
     * Level groups in the order 段, 品, 品阶 once loaded, and empty until handleEffortLevelList has
     * run. The adapter holds this same list object, so it is cleared and refilled rather than
     * replaced.
     */
    private List<EffortFilterListBean> mFilterList;
    private EffortFilterItemAdapter mActivityStateAdapter;
    /**
     * Status options, filled with three fixed entries in initActivityStateView and replaced in
     * place by setEffortActivityStateList.
     */
    private List<EffortFilterBean> mActivityStateList;
    private EffortActivityFilterPopListener mListener;

    // 提交状态
    private boolean isSubmit;
    /**
     * Status bar height currently added to mVTop's padding and height, or 0. It lets
     * setHasStatusPadding take back its previous adjustment before applying a new one.
     */
    private int mStatusPadding;

    public EffortActivityFilterPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // Order matters: mVTop must be looked up before initStatusBar uses it. The lists are
        // created in the init methods, so showing the popup and the public setters need this
        // method to have run first.
        View view = createPopupById(R.layout.popup_effort_layout_activity_filter);
        mScrollView = view.findViewById(R.id.nsv_filter_scroll);
        mVTop = view.findViewById(R.id.v_top);
        initStatusBar();
        initActivityFilterView(view);
        initActivityStateView(view);
        initOptionView(view);
        return view;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // The animation loaded from pop_show_left_show is returned directly for dismissal.
        Animation exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_show_left_show);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(exitAnimation);
        return exitAnimation;
    }

    @Override
    public Animation onCreateShowAnimation() {
        Animation exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_show_right_show);
        AnimationSet animationSet = new AnimationSet(true);
        // fillAfter keeps the panel at the end state of the show animation instead of snapping
        // back when it finishes.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(exitAnimation);
        return animationSet;
    }

    @Override
    public void showPopupWindow(int x, int y) {
        super.showPopupWindow(x, y);
        // The first group having items means the level data is already loaded. The check state is
        // always committed or rolled back. Otherwise the levels are also read from the database, so
        // an empty first group reloads on every show.
        if (mFilterList.size() > 0 && mFilterList.get(0).getList().size() > 0) {
            handleDismissFilter();
        } else {
            handleDismissFilter();
            loadEffortLevelList();
        }
    }

    @Override
    public void showPopupWindow(View v) {
        super.showPopupWindow(v);
        // Same commit-or-rollback and reload rule as the coordinate overload. Both read
        // mFilterList, so the content view must already exist.
        if (mFilterList.size() > 0 && mFilterList.get(0).getList().size() > 0) {
            handleDismissFilter();
        } else {
            handleDismissFilter();
            loadEffortLevelList();
        }
    }

    private void initStatusBar() {
        // Applies the status bar offset to mVTop while the content view is being built, right
        // after mVTop is found.
        setHasStatusPadding(true);
    }

    private void initListener() {
    }

    // 活动筛选
    private void initActivityFilterView(View view) {
        RecyclerView rvFilterList = view.findViewById(R.id.rv_filter_list);
        // The adapter receives mFilterList itself, so the clear and addAll in setEffortFilterList
        // become visible after a notify.
        rvFilterList.setLayoutManager(new LinearLayoutManager(getContext()));
        mFilterList = new ArrayList<>();
        mFilterAdapter = new EffortFilterListAdapter(getContext(), mFilterList);
        // A tap on either a group title or its icon passes the group position to the adapter's
        // switchList.
        mFilterAdapter.addChildClickViewIds(R.id.tv_filter_title, R.id.iv_filter_icon);
        mFilterAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_filter_title:
                    case R.id.iv_filter_icon: {
                        mFilterAdapter.switchList(position);
                        break;
                    }
                }
            }
        });
        mFilterAdapter.setOnFilterItemListener(new EffortFilterListAdapter.OnFilterItemListener() {
            @Override
            public void onItemClick(int filterListPosition, int filterPosition) {
                // Both indexes are checked against the current data, so a click that arrives after
                // the groups were replaced is ignored instead of throwing. Only the live check
                // flag flips, and preCheck keeps the committed value until the next show.
                if (filterListPosition >= 0 && filterListPosition < mFilterList.size()) {
                    EffortFilterListBean filterListBean = mFilterList.get(filterListPosition);
                    List<EffortFilterBean> list = filterListBean.getList();
                    if (filterPosition >= 0 && filterPosition < list.size()) {
                        EffortFilterBean filterBean = filterListBean.getList().get(filterPosition);
                        boolean isCheck = filterBean.isCheck();
                        filterBean.setCheck(!isCheck);
                        mFilterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        rvFilterList.setAdapter(mFilterAdapter);
    }

    // 活动状态
    private void initActivityStateView(View view) {
        RecyclerView rvFilterStateList = view.findViewById(R.id.rv_filter_state_list);
        // Three columns, so the three fixed states fit on one row.
        rvFilterStateList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mActivityStateList = new ArrayList<>();
        mActivityStateList.add(new EffortFilterBean(StringUtils.getString(R.string.time_no_start), 1));
        mActivityStateList.add(new EffortFilterBean(StringUtils.getString(R.string.time_in_progress), 2));
        mActivityStateList.add(new EffortFilterBean(StringUtils.getString(R.string.time_finished), 3));
        mActivityStateAdapter = new EffortFilterItemAdapter(getContext(), mActivityStateList);
        mActivityStateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same bounds check as for the level groups. A tap toggles only the live flag, so
                // several states can be checked together.
                if (position >= 0 && position < mActivityStateList.size()) {
                    EffortFilterBean filterBean = mActivityStateList.get(position);
                    boolean isCheck = filterBean.isCheck();
                    filterBean.setCheck(!isCheck);
                    mActivityStateAdapter.notifyDataSetChanged();
                }
            }
        });
        rvFilterStateList.setAdapter(mActivityStateAdapter);
    }

    // 操作区
    private void initOptionView(View view) {
        mBtnReset = view.findViewById(R.id.btn_filter_reset);
        mBtnSubmit = view.findViewById(R.id.btn_filter_submit);

        mBtnReset.setOnClickListener(v -> onResetClick(v));
        mBtnSubmit.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * 重置点击
     *
     * @param view
     */
    private void onResetClick(View view) {
        // Only live check flags are cleared, so closing without a submit brings back the previous
        // selection from preCheck on the next show.
        resetData();
    }

    /**
     * 确定点击
     *
     * @param view
     */
    private void onSubmitClick(View view) {
        // Three groups exist only after handleEffortLevelList has run with data. Before that the
        // listener is skipped, but the popup is still marked submitted and closed.
        if (null != mListener && mFilterList.size() >= 3) {
            // The lists go out as 段, 品, 品阶 and then status, matching the clickSubmit parameters.
            // mActivityStateList is passed as the live list, not a copy.
            List<EffortFilterBean> filterBeanList1 = mFilterList.get(0).getList();
            List<EffortFilterBean> filterBeanList2 = mFilterList.get(1).getList();
            List<EffortFilterBean> filterBeanList3 = mFilterList.get(2).getList();
            List<EffortFilterBean> filterBeanList4 = mActivityStateList;
            mListener.clickSubmit(filterBeanList1, filterBeanList2, filterBeanList3, filterBeanList4);
        }
        // handleDismissFilter reads this flag on the next show and then commits the current checks
        // as preCheck.
        isSubmit = true;

        dismiss();
    }

    /**
     * 获取课程活动分类等级列表
     */
    private void loadEffortLevelList() {
        // The database read runs on an IO thread and the result is applied on the main thread,
        // where the adapters can be notified. onError does nothing, so a failed read leaves the
        // groups empty, and the next show tries again because the first group is still missing.
        Observable.create((ObservableOnSubscribe<EffortLevelListBean>) emitter -> {
            EffortLevelListBean levelListBean = EffortActivityDBHelper.getInstance().getLevelListBean();
            emitter.onNext(levelListBean);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EffortLevelListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EffortLevelListBean effortLevelListBean) {
                        handleEffortLevelList(effortLevelListBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 处理活动分类，创建分类数据源
    private void handleEffortLevelList(EffortLevelListBean effortLevelListBean) {
        // Data that is not null always yields exactly three groups, even when a group has no
        // items. Null data yields an empty list, which still clears the current groups through
        // setEffortFilterList.
        List<EffortFilterListBean> filterListBeans = new ArrayList<>();
        if (null != effortLevelListBean) {

            // 段
            List<EffortLevelBean> duanList = effortLevelListBean.getDuan();
            EffortFilterListBean filterDuanList = new EffortFilterListBean();
            filterDuanList.setTitle("段");
            filterDuanList.setShow(true);
            List<EffortFilterBean> filterDuanItem = filterDuanList.getList();
            for (EffortLevelBean levelBean : duanList) {
                filterDuanItem.add(new EffortFilterBean(levelBean));
            }
            filterListBeans.add(filterDuanList);

            // 品
            List<EffortLevelBean> pinList = effortLevelListBean.getPin();
            EffortFilterListBean filterPinList = new EffortFilterListBean();
            filterPinList.setTitle("品");
            filterPinList.setShow(true);
            List<EffortFilterBean> filterPinItem = filterPinList.getList();
            for (EffortLevelBean levelBean : pinList) {
                filterPinItem.add(new EffortFilterBean(levelBean));
            }
            filterListBeans.add(filterPinList);

            // 品阶
            List<EffortLevelBean> fradeList = effortLevelListBean.getFrade();
            EffortFilterListBean filterFradeList = new EffortFilterListBean();
            filterFradeList.setTitle("品阶");
            filterFradeList.setShow(false);
            List<EffortFilterBean> filterFradeItem = filterFradeList.getList();
            for (EffortLevelBean levelBean : fradeList) {
                filterFradeItem.add(new EffortFilterBean(levelBean));
            }
            filterListBeans.add(filterFradeList);
        }

        // 处理列表
        setEffortFilterList(filterListBeans);
    }

    /**
     * 数据重置
     */
    private void resetData() {

        // Every item in every group and every status item is unchecked. If nothing is loaded yet,
        // the group loop simply does nothing.
        int countList = mFilterList.size();
        for (int i = 0; i < countList; i++) {
            EffortFilterListBean filterListBean = mFilterList.get(i);
            List<EffortFilterBean> filterBeanList = filterListBean.getList();
            for (EffortFilterBean filterBean : filterBeanList) {
                filterBean.setCheck(false);
            }
        }
        for (EffortFilterBean filterBean : mActivityStateList) {
            filterBean.setCheck(false);
        }
        mFilterAdapter.notifyDataSetChanged();
        mActivityStateAdapter.notifyDataSetChanged();

        // 滚动到顶部
        mScrollView.smoothScrollTo(0, 0);
    }


    @Override
    public void dismiss() {
        // Only delegates to the base class. Committing or restoring checks is deferred to the next
        // show, not done here.
        super.dismiss();
    }

    // 处理隐藏数据
    private void handleDismissFilter() {
        // Example: 段 item A is committed. The user checks B and closes without submitting. On the
        // next show isSubmit is false, so B goes back to its preCheck of false and A stays
        // checked. Had the user submitted, B's preCheck would become true instead.
        for (EffortFilterListBean filterListBean : mFilterList) {
            List<EffortFilterBean> filterBeanList = filterListBean.getList();
            if (null != filterBeanList) {
                for (EffortFilterBean filterBean : filterBeanList) {
                    if (!isSubmit) {
                        // 还原
                        filterBean.setCheck(filterBean.isPreCheck());
                    } else {
                        // 保存
                        filterBean.setPreCheck(filterBean.isCheck());
                    }
                }
            }
        }

        if (null != mFilterAdapter) {
            mFilterAdapter.notifyDataSetChanged();
        }
        // 活动状态
        for (EffortFilterBean filterBean : mActivityStateList) {
            if (!isSubmit) {
                // 还原
                filterBean.setCheck(filterBean.isPreCheck());
            } else {
                // 保存
                filterBean.setPreCheck(filterBean.isCheck());
            }
        }
        if (null != mActivityStateAdapter) {
            mActivityStateAdapter.notifyDataSetChanged();
        }

        // Cleared so that a later close without a submit rolls back instead of committing again.
        isSubmit = false;
    }

    /**
     * 处理提交数据
     */
    private List<String> handleSubmitData() {
        // Collects the titles of checked items from every group and then from the status list.
        // While isSubmit is set it reads the live flags, which are what was just submitted.
        // Otherwise it reads preCheck, so taps that were not submitted do not count.
        List<String> titleList = new ArrayList<>();
        for (EffortFilterListBean filterListBean : mFilterList) {
            List<EffortFilterBean> filterBeanList = filterListBean.getList();
            for (EffortFilterBean filterBean : filterBeanList) {
                boolean isCheck = isSubmit ? filterBean.isCheck() : filterBean.isPreCheck();
                if (isCheck) {
                    titleList.add(filterBean.getTitle());
                }
            }
        }
        for (EffortFilterBean filterBean : mActivityStateList) {
            boolean isCheck = isSubmit ? filterBean.isCheck() : filterBean.isPreCheck();
            if (isCheck) {
                titleList.add(filterBean.getTitle());
            }
        }
        return titleList;
    }

    // 设置筛选列表
    private void setEffortFilterList(List<EffortFilterListBean> list) {
        // A null list keeps the current groups. The status adapter is notified too, although its
        // data is not touched here.
        if (null != list) {
            mFilterList.clear();
            mFilterList.addAll(list);
        }
        if (null != mFilterAdapter) {
            mFilterAdapter.notifyDataSetChanged();
        }
        if (null != mActivityStateAdapter) {
            mActivityStateAdapter.notifyDataSetChanged();
        }
    }

    // 外部设置活动状态列表
    public void setEffortActivityStateList(List<EffortFilterBean> list) {
        // Contents are replaced in place, so the adapter and later clickSubmit calls keep the same
        // list object. The argument must not be null, and the content view must already exist.
        mActivityStateList.clear();
        mActivityStateList.addAll(list);
        if (null != mActivityStateAdapter) {
            mActivityStateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置状态栏 padding
     *
     * @param hasPadding
     */
    public void setHasStatusPadding(boolean hasPadding) {
        // On API above 19 the status bar height is added to mVTop's top padding and to its height,
        // so the content starts below the bar. A fixed 10 px height with a 72 px bar becomes 82
        // px. Further calls with true keep it at 82 px, while false removes the padding and the
        // added height. 25dp is used when BarUtils throws.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT > 19 && hasPadding) {
            ViewGroup.LayoutParams params = mVTop.getLayoutParams();
            int height = params.height - mStatusPadding;
            statusBarHeight = SizeUtils.dp2px(25);
            try {
                statusBarHeight = BarUtils.getStatusBarHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mVTop.setPadding(0, statusBarHeight, 0, 0);
            params.height = height + statusBarHeight;
            mVTop.setLayoutParams(params);
            mStatusPadding = statusBarHeight;
        } else {
            mVTop.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = mVTop.getLayoutParams();
            // Only the amount added earlier is subtracted, so a second call with false leaves the
            // height unchanged, since mStatusPadding is already 0.
            params.height -= mStatusPadding;
            mVTop.setLayoutParams(params);
            mStatusPadding = 0;
        }
    }

    /**
     * True when at least one item is checked in whatever handleSubmitData reads: the submitted
     * live flags between a submit and the next show, and the committed preCheck flags at other
     * times.
     */
    public boolean isFilter() {
        List<String> list = handleSubmitData();
        return (null != list && list.size() > 0);
    }


    /**
     * Only one listener is held. A later call replaces it, and null stops submissions from being
     * reported.
     */
    public void setEffortActivityFilterPopListener(EffortActivityFilterPopListener listener) {
        mListener = listener;
    }

    // 过滤对外监听接口
    public interface EffortActivityFilterPopListener {
        /**
         * 点击提交
         *
         * @param filterBeanDuanList
         * @param filterBeanPinList
         * @param filterBeanFradeList
         * @param filterBeanStateList
         */
        void clickSubmit(List<EffortFilterBean> filterBeanDuanList, List<EffortFilterBean> filterBeanPinList,
                         List<EffortFilterBean> filterBeanFradeList, List<EffortFilterBean> filterBeanStateList);
    }
}
