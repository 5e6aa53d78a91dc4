/*
 * Lists the user's draft articles in a pull-to-refresh, paged list. A tap opens a draft for
 * editing. In edit mode, taps tick drafts instead, and the ticked ones are deleted in one request.
 * Loading, deleting and approval lookups go through ArticleManagePresenter, whose results come
 * back through the ArticleManageView methods here to fill or trim mArticleList. The adapter is
 * built over mArticleList, and each change to the list is followed by a notify call. isEdit and
 * isAllCheck mirror what the title button and bottom option bar show, and every method that flips
 * them also updates those views.
 */
package com.obvolix.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.dialog.CommonTipDialog;
import com.obvolix.mine.adapter.MineArticleManageAdapter;
import com.obvolix.mine.presenter.ArticleManagePresenter;
import com.obvolix.mine.view.ArticleManageView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.view.tab.FoundTitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/main/mine/draft")
public class DraftManageActivity extends MvpUtilActivity<ArticleManagePresenter> implements ArticleManageView, View.OnClickListener {
    private FoundTitleBar mFoundTitleBar;
    private TextView mTvTitleBarRight;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvArticleList;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;

    private MineArticleManageAdapter mArticleAdapter;
    private ArrayList<FoundNewsBean> mArticleList;
    /**
     * True when every loaded draft is ticked; it picks between the golden and the plain check icon
     * in the option bar.
     */
    private boolean isAllCheck;
    /**
     * True while the list is in multi-select mode, where item taps toggle a tick instead of
     * opening the editor.
     */
    private boolean isEdit;
    private CommonAlertDialog mAlertDialogOption;
    private CommonTipDialog mApprovalDialog;

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under it makes the list jump to
     * the top and reload.
     */
    public static final int REQUEST_UPDATE_CODE = 1000;

    private void onTitleRightClick(View view) {
        clickEdit();
    }

    /**
     * Re-applied each time a refresh or load-more finishes; if the helper returns null, the
     * adapter keeps whatever empty view it already had.
     */
    private void addEmptyView(){
        View emptyView = EmptyViewUtils.getMineListEmptyView(this, -1, getString(R.string.no_draft), "");
        if (emptyView == null){
            return;
        }
        mArticleAdapter.setEmptyView(emptyView);
    }

    private void onTitleLeftClick(View view) {
        finish();
    }

    //选中全部
    private void clickAllCheck(){
        // Flips the select-all state and copies it onto every loaded item, so pressing twice ticks
        // all and then clears all. A full notifyDataSetChanged is used because every row may
        // change.
        isAllCheck = !isAllCheck;
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
        mTvOptionText.setText(getString(R.string.select_all));
        for (FoundNewsBean item : mArticleList) {
            item.setCheck(isAllCheck);
        }
        mArticleAdapter.notifyDataSetChanged();
    }

    /**
     * Positions outside the loaded list are ignored. In edit mode the tap toggles one tick and
     * recomputes isAllCheck from a full count. With 3 drafts, ticking the third when two are
     * already ticked gives 3 >= 3, so the icon turns golden; unticking any one drops it back.
     * Outside edit mode the draft opens in the article editor.
     */
    private void clickArticleItem(int position) {
        final int dataSize = mArticleList.size();
        if (position < 0 || position >= dataSize){
            return;
        }
        FoundNewsBean articleBean = mArticleList.get(position);
        if (isEdit) {
            articleBean.setCheck(!articleBean.isCheck());
            mArticleAdapter.notifyItemChanged(position);
            isAllCheck = getArticleListCheckCount() >= dataSize;
            mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
            mTvOptionText.setText(getString(R.string.select_all));
        }else {
            //点击跳转到编辑文章页面
            FoundRouteUtils.startArticleUpdateAct(this, articleBean, true);
        }
    }

    //点击编辑
    private void clickEdit() {
        // Edit mode can't be entered with nothing loaded; otherwise the flag toggles and the
        // adapter, title button text and option bar all follow it.
        if (mArticleList.size() <= 0) {
            toastShow(getString(R.string.no_content_edit));
            return;
        }
        isEdit = !isEdit;
        mArticleAdapter.setEditState(isEdit);
        mTvTitleBarRight.setText(isEdit ? getString(R.string.edit_success) : getString(R.string.edit_all));
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends only the ids of ticked drafts; with none ticked it shows a prompt and makes no
     * request. The list itself is trimmed later in refreshDeleteArticleListView, when the
     * presenter calls back.
     */
    private void deleteCheckArticle() {
        List<Long> checkIds = getArticleListCheckIds();
        if (checkIds.size() <= 0){
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }
        mvpPresenter.deleteArticleList(checkIds);
    }

    private void onDeleteConfirm(View view) {
        deleteCheckArticle();
    }

    //获取选中的文章数
    private int getArticleListCheckCount() {
        // Counts by building the id list, so it walks all of mArticleList on every tap in edit
        // mode.
        return getArticleListCheckIds().size();
    }

    //获取选中的文章id集合
    private List<Long> getArticleListCheckIds(){
        ArrayList<Long> checkIds = new ArrayList<>();
        for (FoundNewsBean item : mArticleList) {
            if (item.isCheck()){
                checkIds.add(item.getId());
            }
        }
        return checkIds;
    }

    /**
     * Creates the adapter that initView attaches to the RecyclerView and initListener registers
     * handlers on, so it has to run before both.
     */
    private void initData() {
        mArticleList = new ArrayList<>();
        mArticleAdapter = new MineArticleManageAdapter(this, mArticleList);
        mArticleAdapter.setState(2);

        mvpPresenter.initPageData(2);
    }

    private void initListener() {
        mLlOptionLeft.setOnClickListener(this);
        mBtnOptionDelete.setOnClickListener(this);

        // Pull-down asks the presenter to reload from the start and pull-up asks it for the next
        // page; the results arrive in refreshArticleListView.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshArticleList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreArticleList();
            }
        });

        mArticleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                clickArticleItem(position);
            }
        });

        //子view的点击事件
        mArticleAdapter.addChildClickViewIds(R.id.btv_article_verify);
        // Only the verify button is registered as a clickable child, and the id check below
        // matches it. Tapping it asks the presenter for that draft's approval status, which is
        // later shown by showArticleApprovalDialog.
        mArticleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (position < 0 || position >= mArticleList.size()){
                    return;
                }
                FoundNewsBean item = mArticleList.get(position);
                if (view.getId() == R.id.btv_article_verify) {
                    //文章审核
                    mvpPresenter.getArticleApproval(item);
                }
            }
        });
    }

    private void initTitleBar() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        mFoundTitleBar.setTitleText(getString(R.string.drafts)).setTitleTextColor(R.color.color_black)
                .setRightVisibility(View.VISIBLE).setRightTextVisibility(View.VISIBLE)
                .setRightTitle(getString(R.string.edit_all)).setRightTitleColor(R.color.color_black)
                .setRightClick((v)->this.onTitleRightClick(v))
                .setLeftIcon(R.mipmap.back2).setLeftClick((v)->this.onTitleLeftClick(v));
        // Kept so clickEdit and the delete callback can switch the button label between its edit
        // and done texts.
        mTvTitleBarRight = mFoundTitleBar.getRightText();
    }

    private void initView() {
        initTitleBar();

        mSmartRefreshLayout = findViewById(R.id.srl_article_refresh);
        mRvArticleList = findViewById(R.id.rv_article_list);
        mRvArticleList.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        mRvArticleList.setAdapter(mArticleAdapter);

        mLlOption = findViewById(R.id.ll_article_manage_option);
        mLlOptionLeft = findViewById(R.id.ll_article_manage_option_left);
        mIvOptionCheck = findViewById(R.id.iv_article_manage_option_check);
        mTvOptionText = findViewById(R.id.tv_article_manage_option_text);
        mBtnOptionDelete = findViewById(R.id.btn_article_manage_option_delete);
    }

    /**
     * Shows the loading indicator before the first request; later pull-to-refresh calls
     * refreshArticleList without it.
     */
    private void loadData() {
        showLoading();
        mvpPresenter.refreshArticleList();
    }

    private void showAlertDialogOption(String content, String title, String imgUrl, String btnSubmitText, View.OnClickListener submitListener,
                                       String btnCancelText, View.OnClickListener cancelListener) {
        // Created on first use and reused after that; every call resets its content and both
        // buttons and marks it as not cancelable.
        if (mAlertDialogOption == null){
            mAlertDialogOption = new CommonAlertDialog(this);
        }
        //标题和图片不显示
        mAlertDialogOption.setTitle("", View.GONE).setImg(0, View.GONE)
                .setContent(content, View.VISIBLE)
                .setBtnCancel(btnCancelText, cancelListener)
                .setBtnSubmit(btnSubmitText, submitListener)
                .setCancelableState(false)
                .show();
    }

    /**
     * title and imgUrl are passed on, but the option dialog hides its title and image. Confirming
     * deletes the ticked drafts, while cancelling runs an empty listener.
     */
    private void showDeleteTipDialog(String title, String imgUrl){
        this.showAlertDialogOption(getString(R.string.if_delete), title, imgUrl, getString(R.string.are_you_sure_to_delete),
                this::onDeleteConfirm, getString(R.string.cancel), v -> {});
    }

    @Override
    public ArticleManagePresenter createPresenter() {
        return new ArticleManagePresenter(this, this);
    }

    //隐藏下拉刷新加载条
    @Override
    public void finishRefreshLayout() {
        // Both indicators are closed because this callback serves the refresh and load-more paths
        // alike.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        //没有数据情况下使用空Layout接管
        addEmptyView();
    }

    @Override
    public void getMessageFail(String error) {
        toastShow(error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled editor leave the list as it is. On success,
        // autoRefresh plays the header animation and fires the onRefresh listener, which reloads
        // through the presenter.
        if (requestCode == REQUEST_UPDATE_CODE && resultCode == Activity.RESULT_OK) {
            //编辑文章成功返回
            mRvArticleList.scrollToPosition(0);
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_article_manage_option_left:
                //选中全部
                clickAllCheck();
                break;
            case R.id.btn_article_manage_option_delete:
                //确认删除对话框
                showDeleteTipDialog("", "");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_mine_article_manage);
        // initData, initView and initListener must run in this order, since each uses what the one
        // before built. loadData comes last, so the first response finds the adapter already
        // attached.
        initData();
        initView();
        initListener();

        //第一次加载数据
        loadData();
    }

    @Override
    public void refreshArticleListView(List<FoundNewsBean> articleList, boolean isRefresh, boolean canLoadMore) {
        // A refresh replaces the list and any other call appends to it. For example, 10 loaded
        // drafts plus a 10-item page with isRefresh false give 20. Load-more is then switched on
        // or off from canLoadMore.
        if (isRefresh){
            mArticleList.clear();
        }
        mArticleList.addAll(articleList);
        mArticleAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.setEnableLoadMore(canLoadMore);
    }

    //刷新删除后的文章列表
    @Override
    public void refreshDeleteArticleListView() {
        // Removes every ticked item through the iterator, which allows removal while walking the
        // list. It also counts them to decide whether to report success.
        int deleteCount = 0;
        Iterator<FoundNewsBean> iterator = mArticleList.iterator();
        while (iterator.hasNext()){
            if (iterator.next().isCheck()){
                deleteCount++;
                iterator.remove();
            }
        }
        mArticleAdapter.notifyDataSetChanged();

        //列表为空时重置操作栏状态
        if (mArticleList == null || mArticleList.size() <= 0){
            // Runs before the block below so that, with nothing left, isEdit is already false and
            // clickEdit, which would only show a toast on an empty list, isn't reached.
            mLlOption.setVisibility(View.GONE);
            isAllCheck = false;
            isEdit = false;
            mArticleAdapter.setEditState(false);
            mIvOptionCheck.setImageResource(R.mipmap.ic_list_item_check);
            mTvTitleBarRight.setText(getString(R.string.edit_all));
        }

        // With drafts remaining and edit mode still on, clickEdit toggles it off and hides the
        // option bar. No success toast appears when nothing was ticked.
        if (deleteCount > 0){
            //退出编辑状态
            if (isEdit) {
                clickEdit();
            }
            //提示删除成功
            toastShowCenter(getString(R.string.delete_the_success));
        }
    }

    @Override
    public void showArticleApprovalDialog(String articleApprovalMsg, FoundNewsBean articleBean) {
        //弹窗提示文章审核状态
        if (mApprovalDialog == null){
            // The confirm button and its empty listener are set only at creation, while the title
            // is replaced on every call.
            mApprovalDialog = new CommonTipDialog(this);
            mApprovalDialog.setBtnSubmit(getString(R.string.confirm), v -> {});
        }
        mApprovalDialog.setTitle(articleApprovalMsg).show();
    }
}
