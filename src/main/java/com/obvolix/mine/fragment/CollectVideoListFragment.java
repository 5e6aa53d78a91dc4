/*
 * Shows the user's collected videos as FoundNewsBean rows in a pull-to-refresh list. A tap opens a
 * detail screen, a row control toggles the collect state, and an edit mode removes several rows at
 * once. onCreateView sets up the adapter, views and listeners, and onViewCreated calls
 * initPageData on the presenter before the first refresh. The presenter's callbacks fill
 * mCollectList and end the refresh animations. The click handlers share mCollectList, isEdit and
 * isAllCheck, and each change to the list is followed by an adapter notify. The host activity
 * drives edit mode through clickEdit and closeEdit, and onDestroy calls clearDisposable on the
 * adapter.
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
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.adapter.CollectVideoListAdapter;
import com.obvolix.mine.presenter.CollectVideoListPresenter;
import com.obvolix.mine.view.CollectVideoListView;
import com.obvolix.net.async.utils.FoundVideoTaskUtils;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.FoundRouteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loading, refreshing and collect toggles go through mvpPresenter. Their results return through
 * the CollectVideoListView methods overridden below.
 */
public class CollectVideoListFragment extends MvpFragment<CollectVideoListPresenter>
        implements CollectVideoListView, View.OnClickListener {

    /**
     * 收藏列表类型
     */
    private int mCollectType = CollectManageActivity.BUNDLE_COLLECT_TYPE_VIDEO;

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
    private ArrayList<FoundNewsBean> mCollectList;
    /**
     * Created in initData over mCollectList and attached to the RecyclerView in initView, which is
     * why initData runs first.
     */
    private CollectVideoListAdapter mCollectListAdapter;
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
     * The empty public constructor lets the framework re-create the fragment. The collect type
     * travels through newInstance's arguments instead.
     */
    public CollectVideoListFragment() {

    }

    /**
     * Writes collectType under bundle_collect_type, the key initData reads.
     */
    public static CollectVideoListFragment newInstance(int collectType) {
        CollectVideoListFragment fragment = new CollectVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_collect_type", collectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView attaches the adapter that initData creates, and initListener needs both the
        // views and the adapter, so the three must run in this order.
        View rootView = inflater.inflate(R.layout.fragment_mine_collect_list, container, false);
        initData();
        initView(rootView);
        initListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists, so callbacks that use mSmartRefreshLayout find it
        // set.
        loadData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments, mCollectType keeps its video default.
        if (arguments != null) {
            //获取收藏列表类型
            mCollectType = arguments.getInt("bundle_collect_type");
        }
        mCollectList = new ArrayList<>();
        mCollectListAdapter = new CollectVideoListAdapter(getActivity(), mCollectList);
        // Only taps on this child view reach onItemChildClick, where they start the collect
        // toggle.
        mCollectListAdapter.addChildClickViewIds(R.id.rl_collect_video_check);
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
            // Refresh and load-more are turned off while editing (see refreshEditView), so these
            // callbacks run only outside edit mode.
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
        // initPageData(2) is called before refreshCollectList, so whatever it sets up is in place
        // for the first request.
        showLoading();
        //初始化模型和参数
        mvpPresenter.initPageData(2);
        //请求数据
        mvpPresenter.refreshCollectList();
    }

    /**
     * 刷新收藏列表视图
     */
    @Override
    public void refreshCollectListView(List<FoundNewsBean> newsBeanList, boolean isRefresh, boolean isMore) {
        //添加数据
        if (isRefresh) {
            // A refresh replaces the rows, while a load-more appends. For example, 8 rows plus a
            // further page of 8 gives 16.
            mCollectList.clear();
        }
        mCollectList.addAll(newsBeanList);
        mCollectListAdapter.notifyDataSetChanged();

        mSmartRefreshLayout.finishRefresh();
        // finishLoadMore(delay, success, noMoreData) closes the footer after 300 ms. When isMore
        // is false, it also marks that no more data remains, so further load-more is blocked.
        mSmartRefreshLayout.finishLoadMore(300, true, !isMore);
    }

    /**
     * 刷新收藏视图
     */
    @Override
    public void refreshCollectView(int position, FoundNewsBean article) {
        // A collection state of 0 removes the row from the adapter. Any other value redraws the
        // row with the given bean.
        if (article.getCollectionState() == 0) {
            mCollectListAdapter.remove(position);
        } else {
            mCollectListAdapter.refreshCollectView(position, article);
        }
    }

    /**
     * 添加空视图
     */
    private void addEmptyView() {
        // Passes -1 as the image argument, and sets the empty view only when the helper returns
        // one. finishRefreshLayout calls this after every finished load.
        View emptyView = EmptyViewUtils.getMineListEmptyView(getActivity(), -1,
                getString(R.string.no_collection), getString(R.string.video_collection));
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
        if (id == R.id.rl_collect_video_check) {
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
            // Empty title and image are passed, and showAlertDialogOption hides both regardless.
            showDeleteTipDialog("", "");
        }
    }

    /**
     * 点击全选按钮
     */
    private void clickAllCheck() {
        //是否全选
        isAllCheck = !isAllCheck;
        // The icon tracks isAllCheck, while the label stays the same text in either state.
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden :
                R.mipmap.ic_list_item_check);
        //全选文本
        String text = getString(R.string.select_all);
        mTvOptionText.setText(text);
        //刷新选择状态
        for (FoundNewsBean newsBean : mCollectList) {
            // All rows receive the same flag, so tapping select-all again unchecks everything.
            newsBean.setCheck(isAllCheck);
        }
        mCollectListAdapter.notifyDataSetChanged();
    }

    /**
     * 点击数据项
     */
    private void clickArticleItem(int position) {
        int size = mCollectList.size();
        // Any position outside 0..size-1 is ignored.
        if (position < 0 || position >= size) {
            return;
        }
        FoundNewsBean data = mCollectList.get(position);
        // While editing, a tap flips the row's check flag rather than opening it.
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
            //根据类型跳转
            int detailType = 900;
            int type = data.getType();
            // Type 2 selects detail type 901, and any other type, 1 included, keeps 900. Kind is
            // set to 3 on the list's own bean before it is handed to FoundRouteUtils.
            if (type != 1 && type == 2) {
                detailType = 901;
            }
            data.setKind(3);
            FoundRouteUtils.startFoundDetailsAct(getActivity(), data, detailType, false);
        }
    }

    /**
     * 点击收藏选项
     */
    private void clickCollectItem(int position) {
        if (position < 0 || position >= mCollectList.size()) {
            return;
        }
        // The presenter performs the toggle and is given the row position alongside the bean.
        FoundNewsBean data = mCollectList.get(position);
        //标记收藏或取消收藏
        mvpPresenter.clickCollect(position, data);
    }

    /**
     * 删除已选择的文章
     */
    private void deleteCheckArticle() {
        // With nothing checked, only a toast is shown and edit mode stays open. Otherwise the
        // checked beans go to FoundVideoTaskUtils, and refreshDeleteCheckView removes them locally
        // at once.
        List<FoundNewsBean> checkList = getArticleCheckList();
        if (checkList.size() <= 0) {
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }
        //直接保存要删除的文章
        FoundVideoTaskUtils.saveFoundCancelCollectList(checkList);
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
        // Confirm calls onDeleteConfirmClick, and the cancel listener does nothing of its own.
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
        // An empty list cannot enter edit mode and returns false. Otherwise the return value is
        // the toggled edit state.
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
        // refreshDeleteCheckView also ends here, so the activity's edit control is reset after
        // each delete.
        if (activity != null && activity instanceof CollectManageActivity) {
            ((CollectManageActivity) activity).closeSelfEdit();
        }
    }

    /**
     * 获取选中的文章列表
     *
     * @return 文章列表
     */
    private List<FoundNewsBean> getArticleCheckList() {
        // Creates a new list on every call, so each tap in edit mode rescans all rows through
        // getArticleListCheckCount.
        List<FoundNewsBean> checkList = new ArrayList<>();
        for (FoundNewsBean collectBean : mCollectList) {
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
    private List<Long> getArticleListCheckIds() {
        // Gathers the ids of the checked beans as Long values, in list order.
        List<Long> checkIdList = new ArrayList<>();
        for (FoundNewsBean collectBean : mCollectList) {
            if (collectBean.isCheck()) {
                checkIdList.add(Long.valueOf(collectBean.getId()));
            }
        }
        return checkIdList;
    }

    /**
     * 刷新删除后的选择视图
     */
    @Override
    public void refreshDeleteCheckView() {
        int checkCount = getArticleListCheckCount();
        // Checked rows are removed through the iterator, because removing inside a for-each would
        // throw ConcurrentModificationException. Unlike the course list, the removal, closeEdit
        // and success toast run unconditionally, and deleteCheckArticle reaches this only with at
        // least one row checked.
        Iterator<FoundNewsBean> iterator = mCollectList.iterator();
        while (iterator.hasNext()) {
            FoundNewsBean newsBean = iterator.next();
            if (newsBean.isCheck()) {
                iterator.remove();
            }
        }
        mCollectListAdapter.notifyDataSetChanged();
        closeEdit();
        toastShowCenter(getString(R.string.delete_the_success));
    }

    /**
     * 刷新编辑视图
     */
    private void refreshEditView() {
        // Editing switches the adapter's selection display on and shows the option bar. It also
        // disables refresh and load-more, so the rows cannot be replaced while a selection is
        // open.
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
        // With no attached activity there is nothing to build the dialog on, so the call returns.
        if (getActivity() == null) {
            return;
        }
        // One dialog is built lazily and reused, and each call resets its content and both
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
        // Stops both animations, then sets the empty view, so an empty list shows it only after
        // loading ends.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
    }

    @Override
    public void onDestroy() {
        // The adapter exists only after onCreateView has run, hence the null check.
        // clearDisposable is called on it before super.onDestroy.
        if (mCollectListAdapter != null) {
            mCollectListAdapter.clearDisposable();
        }
        super.onDestroy();
    }

    /**
     * 创建Presenter
     */
    @Override
    public CollectVideoListPresenter createPresenter() {
        // Creates the presenter with this fragment as its view and the current context.
        return new CollectVideoListPresenter(this, getContext());
    }
}
