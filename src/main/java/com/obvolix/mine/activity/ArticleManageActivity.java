/*
 * Lists the user's own posts, with pull-to-refresh, paging and an edit mode for deleting several
 * posts at once. onCreate runs in order: initData creates the list and adapter, initView binds
 * views and attaches the adapter, initListener wires the handlers, and loadData requests the first
 * page. The presenter answers through refreshArticleListView, finishRefreshLayout,
 * refreshDeleteArticleListView and showArticleApprovalDialog. mArticleList is shared with the
 * adapter and changed in place. The isEdit and isAllCheck flags, together with each post's check
 * flag, drive the bottom option bar and the title bar's right-hand text. Coming back from the
 * update screen with RESULT_OK scrolls to the top and refreshes.
 */
package com.obvolix.mine.activity;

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

/**
 * 帖子页面
 */
@Route(path = "/main/mine/article")
public class ArticleManageActivity extends MvpUtilActivity<ArticleManagePresenter> implements View.OnClickListener, ArticleManageView {
    /**
     * onActivityResult refreshes the list only for a result that carries this request code
     * together with RESULT_OK.
     */
    public static final int REQUEST_UPDATE_CODE = 1000;

    private FoundTitleBar mFoundTitleBar;
    private TextView mTvTitleBarRight;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvArticleList;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;
    private CommonAlertDialog mAlertDialogOption;

    private CommonTipDialog mApprovalDialog;
    /**
     * Holds the post from the latest approval dialog, so that the dialog's edit button opens that
     * post.
     */
    private FoundNewsBean fnbs;

    private boolean isEdit;
    private boolean isAllCheck;
    /**
     * The same instance is passed to the adapter in initData, so all changes are made in place and
     * followed by a notify call; assigning a new list here would cut the adapter off from it.
     */
    private ArrayList<FoundNewsBean> mArticleList;
    private MineArticleManageAdapter mArticleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_mine_article_manage);
        // initData must come before initView, which attaches the adapter it creates. initView must
        // come before initListener, which sets listeners on the views it binds. loadData runs
        // last, once everything is wired.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPDATE_CODE && resultCode == RESULT_OK) {
            // Scrolling to the top first makes the refreshed first page visible.
            mRvArticleList.scrollToPosition(0);
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 顶部栏
     */
    private void initTitleBar() {
        mFoundTitleBar = (FoundTitleBar) findViewById(R.id.ftv_title_bar);
        mFoundTitleBar.setTitleText(getString(R.string.mine_post))
                .setTitleTextColor(R.color.color_black)
                .setRightVisibility(View.VISIBLE)
                .setRightTextVisibility(View.VISIBLE)
                .setRightTitle(getString(R.string.edit_all))
                .setRightTitleColor(R.color.color_black)
                .setRightClick(view -> onEditClick(view))
                .setLeftIcon(R.mipmap.back2)
                .setLeftClick(view -> onBackClick(view));

        mTvTitleBarRight = mFoundTitleBar.getRightText();
    }

    private void initData() {
        mArticleList = new ArrayList<>();
        mArticleAdapter = new MineArticleManageAdapter(this, mArticleList);

    }

    private void initListener() {
        mLlOptionLeft.setOnClickListener(this);
        mBtnOptionDelete.setOnClickListener(this);
        // Pull-down reloads from the first page and pull-up asks for the next page; both end in
        // finishRefreshLayout.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreArticleList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshArticleList();
            }
        });

        mArticleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                clickArticleItem(position);
            }
        });

        // Child views must be registered by id for the child click listener to receive their taps.
        mArticleAdapter.addChildClickViewIds(R.id.ll_article_verify, R.id.ll_article_update, R.id.tv_article_intro);
        mArticleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A position that is negative or past the end of the list is ignored, so a stale
                // position cannot index the list.
                if (position < 0 || position >= mArticleList.size()) {
                    return;
                }
                FoundNewsBean articleBean = mArticleList.get(position);
                switch (view.getId()) {
                    case R.id.ll_article_update:
                        FoundRouteUtils.startArticleUpdateAct(ArticleManageActivity.this, articleBean, false);
                        break;
                    case R.id.ll_article_verify:
                        // The presenter fetches approval information and then calls
                        // showArticleApprovalDialog with this post.
                        mvpPresenter.getArticleApproval(articleBean);
                        break;
                    case R.id.tv_article_intro:
                        FoundRouteUtils.startFoundDetailsAct(ArticleManageActivity.this, articleBean);
                        break;
                }
            }
        });
    }

    private void initView() {
        initTitleBar();
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_article_refresh);

        mRvArticleList = (RecyclerView) findViewById(R.id.rv_article_list);
        mRvArticleList.setLayoutManager(new LinearLayoutManager(this));
        mRvArticleList.setAdapter(mArticleAdapter);

        mLlOption = (LinearLayout) findViewById(R.id.ll_article_manage_option);
        mLlOptionLeft = (LinearLayout) findViewById(R.id.ll_article_manage_option_left);
        mIvOptionCheck = (ImageView) findViewById(R.id.iv_article_manage_option_check);
        mTvOptionText = (TextView) findViewById(R.id.tv_article_manage_option_text);
        mBtnOptionDelete = (TextView) findViewById(R.id.btn_article_manage_option_delete);
    }

    private void loadData() {
        // A loading indicator is shown before the first request; only the pull gestures trigger
        // later loads.
        showLoading();
        mvpPresenter.refreshArticleList();
    }

    @Override
    public ArticleManagePresenter createPresenter() {
        return new ArticleManagePresenter(this, this);
    }

    @Override
    public void refreshArticleListView(List<FoundNewsBean> articleList, boolean isEmpty, boolean isRefresh) {
        // When isEmpty is true the old items are cleared and this page replaces them; otherwise
        // the page is appended. For example, 10 loaded posts plus a 10-item next page gives 20.
        // isRefresh is not read here.
        if (isEmpty) {
            mArticleList.clear();
        }
        mArticleList.addAll(articleList);
        mArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDeleteArticleListView() {
        int deleteCount = 0;

        // Removing through the Iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        Iterator<FoundNewsBean> listIterator = mArticleList.iterator();
        while (listIterator.hasNext()) {
            FoundNewsBean articleBean = listIterator.next();
            if (articleBean.isCheck()) {
                listIterator.remove();
                deleteCount++;
            }
        }
        mArticleAdapter.notifyDataSetChanged();

        // When every post is gone, edit mode is reset by hand: the option bar is hidden,
        // select-all is cleared, the title returns to edit, and refresh and load-more are enabled
        // again.
        if (mArticleList == null || mArticleList.size() <= 0) {
            mLlOption.setVisibility(View.GONE);
            isAllCheck = false;
            mIvOptionCheck.setImageResource(com.obvolix.R.mipmap.ic_list_item_check);
            mTvTitleBarRight.setText(getString(R.string.edit_all));
            isEdit = false;
            mArticleAdapter.setEditState(false);
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadMore(true);
        }

        // If posts remain and edit mode is still on, clickEdit toggles it off. When the list was
        // emptied, isEdit is already false, so that call is skipped.
        if (deleteCount > 0) {
            toastShowCenter(getString(R.string.delete_the_success));
            if (isEdit) {
                clickEdit();
            }
        }
    }

    /**
     * The count is the size of the checked-id list, so it reads the same check flags that a delete
     * would use.
     */
    private int getArticleListCheckCount() {
        List<Long> checkIds = getArticleListCheckIds();
        return checkIds.size();
    }

    /**
     * 获取帖子是否选中的帖子id
     */
    private List<Long> getArticleListCheckIds() {
        ArrayList<Long> checkIds = new ArrayList<>();
        for (FoundNewsBean articleBean : mArticleList) {
            if (articleBean.isCheck()) {
                checkIds.add(articleBean.getId());
            }
        }
        return checkIds;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onEditClick(View view) {
        clickEdit();
    }

    private void onDeleteClick(View view) {
        deleteCheckArticle();
    }

    private void onUpdateArticleClick(View view) {
        FoundRouteUtils.startArticleUpdateAct(this, fnbs, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_article_manage_option_left:
                clickAllCheck();
                break;
            case R.id.btn_article_manage_option_delete:
                // Both strings are empty, so the dialog relies on its fixed message and button
                // texts.
                String title = "";
                String content = "";
                showDeleteTipDialog(title, content);
                break;
        }
    }

    /**
     * A single dialog is created lazily and reused. It shows msg as its content, the cancel button
     * with cancelText, and the submit button with positive, and it cannot be dismissed by tapping
     * outside.
     */
    private void showAlertDialogOption(String msg, String title, String negative, String positive, View.OnClickListener posListener, String cancelText, View.OnClickListener cancelListener) {
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(this);
        }

        mAlertDialogOption.setTitle("", 8)
                .setImg(0, View.GONE)
                .setContent(msg, View.VISIBLE)
                .setBtnCancel(cancelText, cancelListener)
                .setBtnSubmit(positive, posListener)
                .setCancelableState(false)
                .show();
    }

    private void showDeleteTipDialog(String title, String content) {
        String message = getString(R.string.if_delete);
        // Confirming runs the delete of checked posts; the cancel listener does nothing beyond the
        // dialog's own handling.
        showAlertDialogOption(message, title, content, getString(R.string.are_you_sure_to_delete), view -> onDeleteClick(view), getString(R.string.cancel), view -> {
        });
    }

    private void clickEdit() {
        // An empty list cannot enter edit mode; the user gets a toast and the flags stay as they
        // are.
        int itemCount = mArticleList.size();
        if (itemCount <= 0) {
            toastShow(getString(R.string.no_content_edit));
            return;
        }

        isEdit = !isEdit;
        mArticleAdapter.setEditState(isEdit);
        mTvTitleBarRight.setText(isEdit ? getString(R.string.edit_success) : getString(R.string.edit_all));

        // Refresh and load-more are turned off while editing, so that a reload cannot clear or
        // replace items while they are being checked.
        mSmartRefreshLayout.setEnableRefresh(!isEdit);
        mSmartRefreshLayout.setEnableLoadMore(!isEdit);
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 全选
     */
    private void clickAllCheck() {
        // Toggling applies the new state to every loaded post, then redraws the whole list.
        isAllCheck = !isAllCheck;
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
        mTvOptionText.setText(getString(R.string.select_all));

        for (FoundNewsBean articleBean : mArticleList) {
            articleBean.setCheck(isAllCheck);
        }

        mArticleAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的帖子
     */
    private void deleteCheckArticle() {
        List<Long> articleListCheckIds = getArticleListCheckIds();
        // With nothing checked, a toast is shown and no delete request is sent.
        if (articleListCheckIds.size() <= 0) {
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }

        mvpPresenter.deleteArticleList(articleListCheckIds);
    }

    private void clickArticleItem(int position) {
        int itemCount = mArticleList.size();
        if (position < 0 || position >= itemCount) {
            return;
        }

        FoundNewsBean item = mArticleList.get(position);

        // In edit mode a tap toggles the post's check flag and recomputes select-all. With 5
        // posts, 3 checked leaves it off, and 5 checked turns it on.
        if (isEdit) {
            item.setCheck(!item.isCheck());
            mArticleAdapter.notifyItemChanged(position);

            int checkCount = getArticleListCheckCount();
            isAllCheck = checkCount < itemCount ? false : true;

            mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
            mTvOptionText.setText(getString(R.string.select_all));
        } else {

            // Outside edit mode, a post in state 6 is marked with setSingle(true) before its
            // details open; posts in any other state, including 4, open unchanged.
            int state = item.getState();
            if (state != 4) {
                if (state == 6) {
                    item.setSingle(true);
                }
            }
            FoundRouteUtils.startFoundDetailsAct(this, item);
        }
    }

    @Override
    public void showArticleApprovalDialog(String title, FoundNewsBean articleBean) {
        this.fnbs = articleBean;
        // The dialog and its listeners are built only once. The edit button reads fnbs at click
        // time, so it always acts on the latest post even though it was bound on the first call.
        if (mApprovalDialog == null) {
            mApprovalDialog = new CommonTipDialog(this);
            // The submit button, labelled with the edit text, opens the update screen for fnbs;
            // the cancel button's listener is empty.
            mApprovalDialog.setBtnSubmit(getString(R.string.edit_all), view -> onUpdateArticleClick(view))
                    .setBtnCancel(getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        mApprovalDialog.setTitle(title)
                .show();
    }

    @Override
    public void finishRefreshLayout() {
        // Both are finished because the same callback ends either a refresh or a load-more.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
    }

    private void addEmptyView() {
        // The empty view is set again after each load, and the adapter only shows it while the
        // list has no items.
        View emptyView = EmptyViewUtils.getMineListEmptyView(this, -1, getString(R.string.no_post), "");

        if (emptyView != null) {
            mArticleAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        // Presenter failures are shown with toastShow, not the centered toast used on the other
        // screens.
        toastShow(msg);
    }
}
