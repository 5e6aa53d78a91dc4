/*
 * Shows the user's collected courses in a pull-to-refresh list. A tap opens a course, a row button
 * toggles its collect state, and an edit mode selects and removes several rows at once.
 * onCreateView builds the list, adapter, views and listeners in that order, and onViewCreated then
 * asks the presenter for the first page. The presenter answers through the overridden view
 * methods, which fill mCollectList and end the refresh animations. The click handlers share
 * mCollectList, isEdit and isAllCheck, and each change to the list is followed by an adapter
 * notify. The host activity switches edit mode through clickEdit and closeEdit, and closeEdit
 * reports back to it.
 */
package com.obvolix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.adapter.CollectCourseListAdapter;
import com.obvolix.mine.presenter.CollectCourseListPresenter;
import com.obvolix.mine.view.CollectCourseListView;
import com.obvolix.net.async.utils.CourseTaskUtils;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loading, refreshing and collect toggles go through mvpPresenter. Their results return through
 * the CollectCourseListView methods overridden below.
 */
public class CollectCourseListFragment extends MvpFragment<CollectCourseListPresenter>
        implements CollectCourseListView, View.OnClickListener {

    /**
     * 收藏列表类型
     */
    private int mCollectType = CollectManageActivity.BUNDLE_COLLECT_TYPE_COURSE;

    /**
     * 控件
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCollectList;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;
    /**
     * 数据
     */
    private ArrayList<CourseInfoBean> mCollectList;
    /**
     * Created in initData over mCollectList. initView hands it to the RecyclerView, so initData
     * has to run first.
     */
    private CollectCourseListAdapter mCollectListAdapter;
    /**
     * 是否在编辑
     */
    private boolean isEdit;
    /**
     * 是否全部选中
     */
    private boolean isAllCheck;
    /**
     * 弹出框
     */
    private CommonAlertDialog mAlertDialogOption;

    /**
     * Kept public and empty so the framework can re-create the fragment. The collect type comes in
     * through newInstance's arguments instead.
     */
    public CollectCourseListFragment() {

    }

    /**
     * Stores collectType under bundle_collect_type, the same key initData reads back.
     */
    public static CollectCourseListFragment newInstance(int collectType) {
        CollectCourseListFragment fragment = new CollectCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_collect_type", collectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call order matters: initView attaches the adapter that initData creates, and
        // initListener needs both the views and the adapter.
        View rootView = inflater.inflate(R.layout.fragment_mine_collect_list, container, false);
        initData();
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only after the view exists, so callbacks that touch
        // mSmartRefreshLayout find it assigned.
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments, mCollectType keeps its course default.
        if (arguments != null) {
            //获取收藏列表类型
            mCollectType = arguments.getInt("bundle_collect_type");
        }
        mCollectList = new ArrayList<>();
        mCollectListAdapter = new CollectCourseListAdapter(getActivity(), mCollectList);
        // Only this child id is routed to onItemChildClick, where it triggers the collect toggle.
        mCollectListAdapter.addChildClickViewIds(R.id.iv_collect_follow);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.srl_collect_refresh);

        mRvCollectList = view.findViewById(R.id.rv_collect_list);
        mRvCollectList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCollectList.setAdapter(mCollectListAdapter);

        mLlOption = view.findViewById(R.id.ll_article_manage_option);
        mLlOptionLeft = view.findViewById(R.id.ll_article_manage_option_left);
        mIvOptionCheck = view.findViewById(R.id.iv_article_manage_option_check);
        mTvOptionText = view.findViewById(R.id.tv_article_manage_option_text);
        mBtnOptionDelete = view.findViewById(R.id.btn_article_manage_option_delete);
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        //点击选择全部
        mLlOptionLeft.setOnClickListener(this);
        //删除
        mBtnOptionDelete.setOnClickListener(this);
        //刷新或加载更多
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // refreshEditView turns off load-more and refresh while editing, so these two
            // callbacks fire only outside edit mode.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreCollectList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshCollectList();
            }
        });
        //点击列表条目
        mCollectListAdapter.setOnItemClickListener((adapter, view, position)
                -> onItemClick(adapter, view, position));
        //点击列表按钮
        mCollectListAdapter.setOnItemChildClickListener((adapter, view, position)
                -> onItemChildClick(adapter, view, position));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showLoading();
        //请求数据
        mvpPresenter.refreshCollectList();
    }

    /**
     * 刷新收藏列表视图
     */
    @Override
    public void refreshCollectListView(List<CourseInfoBean> courseInfoList, boolean isRefresh, boolean isMore) {
        //添加数据
        if (isRefresh) {
            // A refresh replaces the rows, while a load-more appends to them. For example, 10 rows
            // plus a further page of 10 gives 20.
            mCollectList.clear();
        }
        mCollectList.addAll(courseInfoList);
        mCollectListAdapter.notifyDataSetChanged();

        mSmartRefreshLayout.finishRefresh();
        // SmartRefreshLayout's finishLoadMore(delay, success, noMoreData) ends the footer after
        // 300 ms. When isMore is false, it also marks that no more data exists, which stops
        // further load-more.
        mSmartRefreshLayout.finishLoadMore(300, true, !isMore);
    }

    /**
     * 刷新收藏视图
     */
    @Override
    public void refreshCollectView(int position, CourseInfoBean courseInfoBean) {
        // When getCollect() returns 0, the row is removed from the adapter. Any other value
        // redraws that row in place with the new bean.
        if (courseInfoBean.getCollect() == 0) {
            mCollectListAdapter.remove(position);
        } else {
            mCollectListAdapter.refreshCollectView(position, courseInfoBean);
        }
    }

    /**
     * 添加空视图
     */
    private void addEmptyView() {
        // Passes -1 for the image argument. The empty view is set only when the helper returns
        // one, and this runs after every finishRefreshLayout.
        View emptyView = EmptyViewUtils.getMineListEmptyView(getActivity(), -1,
                getString(R.string.no_collection), getString(R.string.collection_classes));
        if (emptyView != null) {
            mCollectListAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * 获取信息失败
     */
    @Override
    public void getMessageFail(String errorMsg) {
        toastShowCenter(errorMsg);
    }

    /**
     * 显示吐司
     */
    @Override
    public void showToast(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 点击条目
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        clickArticleItem(position);
    }

    /**
     * 点击条目中控件
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        int id = view.getId();
        //收藏按钮
        if (id == R.id.iv_collect_follow) {
            clickCollectItem(position);
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //左侧选择
        if (id == R.id.ll_article_manage_option_left) {
            clickAllCheck();
        }
        //删除
        else if (id == R.id.btn_article_manage_option_delete) {
            // Title and image are passed empty, and showAlertDialogOption hides both anyway.
            showDeleteTipDialog("", "");
        }
    }

    /**
     * 点击全选按钮
     */
    private void clickAllCheck() {
        //是否全选
        isAllCheck = !isAllCheck;
        // The icon follows isAllCheck, while the label text is the same in both states.
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden :
                R.mipmap.ic_list_item_check);
        //全选文本
        String text = getString(R.string.select_all);
        mTvOptionText.setText(text);
        //刷新选择状态
        for (CourseInfoBean courseInfoBean : mCollectList) {
            // Every row gets the same flag, so a second tap on select-all clears all selections.
            courseInfoBean.setCheck(isAllCheck);
        }
        mCollectListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击数据项
     */
    private void clickArticleItem(int position) {
        int size = mCollectList.size();
        // Positions outside 0..size-1 are ignored.
        if (position < 0 || position >= size) {
            return;
        }
        CourseInfoBean data = mCollectList.get(position);
        // In edit mode a tap toggles the row's check flag instead of opening it.
        if (isEdit) {
            data.setCheck(!data.isCheck());
            mCollectListAdapter.notifyItemChanged(position);
            //刷新选择全部的状态
            isAllCheck = getArticleListCheckCount() >= size;
            mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden :
                    R.mipmap.ic_list_item_check);
            //全选文本
            String text = getString(R.string.select_all);
            mTvOptionText.setText(text);
        } else {
            // Outside edit mode, opens the course detail screen using the bean's goods id and
            // level.
            ActivitySkipUtils.gotoEffortCourseDetailsAct(data.getGoodsId(), data.getLevel());
        }
    }

    /**
     * 点击收藏选项
     */
    private void clickCollectItem(int position) {
        if (position < 0 || position >= mCollectList.size()) {
            return;
        }
        // The toggle is left to the presenter, together with the row position.
        CourseInfoBean data = mCollectList.get(position);
        //标记收藏或取消收藏
        mvpPresenter.clickCollect(position, data);
    }

    /**
     * 删除已选择的文章
     */
    private void deleteCheckArticle() {
        // An empty selection only shows a toast and leaves edit mode open. Otherwise the checked
        // beans go to CourseTaskUtils, and refreshDeleteCheckView then drops them from the local
        // list right away.
        List<CourseInfoBean> checkList = getArticleCheckList();
        if (checkList.size() <= 0) {
            toastShow(getString(R.string.select_courses_to_delete));
            return;
        }
        //直接保存要删除的文章
        CourseTaskUtils.saveFoundCancelCollectList(checkList, true);
        //刷新删除后的选择视图
        refreshDeleteCheckView();
    }

    /**
     * 点击删除弹框确定
     */
    private void onDeleteConfirmClick(View view) {
        //取消收藏
        deleteCheckArticle();
    }

    /**
     * 显示删除提示
     */
    private void showDeleteTipDialog(String title, String imgUrl) {
        // Confirm runs onDeleteConfirmClick, and the cancel listener does nothing of its own.
        showAlertDialogOption(getString(R.string.if_delete), title, imgUrl,
                getString(R.string.are_you_sure_to_delete),
                this::onDeleteConfirmClick, getString(R.string.cancel),
                v -> {
                });
    }

    /**
     * 点击编辑
     *
     * @return 是否在编辑
     */
    public boolean clickEdit() {
        // Edit mode cannot be entered on an empty list, and false is returned. Otherwise the
        // return value is the new edit state after toggling.
        if (mCollectList.size() <= 0) {
            toastShow(getString(R.string.no_content_edit));
            return false;
        }
        //打开或关闭编辑状态
        isEdit = !isEdit;
        //刷新编辑状态界面
        refreshEditView();
        return isEdit;
    }

    /**
     * 关闭编辑
     */
    public void closeEdit() {
        //关闭编辑状态
        isEdit = false;
        //刷新编辑状态界面
        refreshEditView();
        //关闭Activity的编辑
        FragmentActivity activity = getActivity();
        // closeEdit is also reached from refreshDeleteCheckView, so the activity's edit control is
        // reset after a delete as well.
        if (activity != null && activity instanceof CollectManageActivity) {
            ((CollectManageActivity) activity).closeSelfEdit();
        }
    }

    /**
     * 获取选中的文章列表
     *
     * @return 文章列表
     */
    private List<CourseInfoBean> getArticleCheckList() {
        // Builds a new list on each call, so getArticleListCheckCount walks every row each time a
        // row is tapped in edit mode.
        List<CourseInfoBean> checkList = new ArrayList<>();
        for (CourseInfoBean collectBean : mCollectList) {
            if (collectBean.isCheck()) {
                checkList.add(collectBean);
            }
        }
        return checkList;
    }

    /**
     * 获取选中的文章数量
     *
     * @return 数量
     */
    private int getArticleListCheckCount() {
        return getArticleCheckList().size();
    }

    /**
     * 获取选中的文章id列表
     *
     * @return id列表
     */
    private List<Integer> getArticleListCheckIds() {
        // Collects the ids of the checked beans in list order.
        List<Integer> checkIdList = new ArrayList<>();
        for (CourseInfoBean collectBean : mCollectList) {
            if (collectBean.isCheck()) {
                checkIdList.add(collectBean.getId());
            }
        }
        return checkIdList;
    }

    /**
     * 刷新删除后的选择视图
     */
    @Override
    public void refreshDeleteCheckView() {
        // With at least one row checked, checked rows are removed through the iterator, because
        // removing inside a for-each would throw ConcurrentModificationException. Edit mode is
        // then closed and a success toast shown. With none checked, edit mode is only closed.
        int checkCount = getArticleListCheckCount();
        if (checkCount > 0) {
            Iterator<CourseInfoBean> iterator = mCollectList.iterator();
            while (iterator.hasNext()) {
                CourseInfoBean courseInfoBean = iterator.next();
                if (courseInfoBean.isCheck()) {
                    iterator.remove();
                }
            }
            mCollectListAdapter.notifyDataSetChanged();
            closeEdit();
            toastShowCenter(getString(R.string.delete_the_success));
        } else {
            mCollectListAdapter.notifyDataSetChanged();
            closeEdit();
        }
    }

    /**
     * 刷新编辑视图
     */
    private void refreshEditView() {
        // Edit mode has the adapter draw selection state and shows the bottom option bar. It also
        // disables pull-to-refresh and load-more, so the rows cannot be replaced while a selection
        // is open.
        mCollectListAdapter.setEditState(isEdit);
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mSmartRefreshLayout.setEnableRefresh(!isEdit);
        mSmartRefreshLayout.setEnableLoadMore(!isEdit);
    }

    /**
     * 展示选项对话框
     *
     * @param content   内容文本
     * @param titleText 标题
     * @param imgUrl    图片地址
     * @param submitStr 确定文本
     * @param submitOnClick 确定事件
     * @param cancelStr 取消文本
     * @param cancelOnClick 取消事件
     */
    private void showAlertDialogOption(String content, String titleText, String imgUrl,
                                       String submitStr, View.OnClickListener submitOnClick,
                                       String cancelStr, View.OnClickListener cancelOnClick) {
        // With no attached activity the dialog cannot be built, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        // One dialog is created lazily and reused, and each call resets its content and both
        // buttons. Title and image are always hidden.
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(getActivity());
        }
        mAlertDialogOption.setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(content, View.VISIBLE)
                .setBtnCancel(cancelStr, cancelOnClick)
                .setBtnSubmit(submitStr, submitOnClick)
                .setCancelableState(false)
                .show();
    }

    /**
     * 关闭下拉刷新
     */
    @Override
    public void finishRefreshLayout() {
        // Ends both animations, then attaches the empty view, so an empty list shows it only once
        // loading is over.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
    }

    /**
     * 创建Presenter
     */
    @Override
    public CollectCourseListPresenter createPresenter() {
        // Builds the presenter with this fragment as its view and the current context.
        return new CollectCourseListPresenter(this, getContext());
    }
}
