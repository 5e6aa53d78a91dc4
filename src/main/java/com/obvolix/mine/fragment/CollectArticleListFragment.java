/*
 * Shows the user's collected articles in a RecyclerView with pull-to-refresh and load-more, with
 * paging handled by CollectListPresenter, which answers through refreshCollectListView,
 * refreshCollectView, finishRefreshLayout and getMessageFail. mCollectList is the single list the
 * adapter displays, so each change is made in it and then followed by an adapter notify. An edit
 * mode, toggled from outside through clickEdit and left through closeEdit, turns item taps into
 * check toggles, shows the option bar with select-all and delete, and disables refresh and
 * load-more. Delete asks for confirmation, hands the checked items to FoundTaskUtils and removes
 * them locally. Outside edit mode, a tap opens the article detail and the follow icon toggles
 * collection through the presenter.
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
import com.obvolix.mine.adapter.CollectListAdapter;
import com.obvolix.mine.presenter.CollectListPresenter;
import com.obvolix.mine.view.CollectListView;
import com.obvolix.net.async.utils.FoundTaskUtils;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.FoundRouteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectArticleListFragment extends MvpFragment<CollectListPresenter> implements CollectListView, View.OnClickListener {


    /**
     * Defaults to the article type and is overwritten in initData whenever arguments exist.
     */
    private int mCollectType = CollectManageActivity.BUNDLE_COLLECT_TYPE_ARTICLE;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvCollectList;
    /**
     * The same instance the adapter was built with; it is cleared and refilled but never
     * reassigned, so the adapter keeps seeing its contents.
     */
    private ArrayList<FoundNewsBean> mCollectList;
    private CollectListAdapter mCollectListAdapter;
    /**
     * Whether edit mode is on; it drives the adapter state, the option bar and whether refresh and
     * load-more are allowed.
     */
    private boolean isEdit;
    /**
     * Flipped by select-all and recomputed after each item tap in edit mode.
     */
    private boolean isAllCheck;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;
    /**
     * Built on first use and reused for later confirmations.
     */
    private CommonAlertDialog mAlertDialogOption;

    public CollectArticleListFragment() {
    }

    /**
     * The type goes into arguments so a re-created fragment still gets it through initData.
     */
    public static CollectArticleListFragment newInstance(int collectType) {
        CollectArticleListFragment fragment = new CollectArticleListFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_collect_type", collectType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine_collect_list, container,
                false);
        // Order matters: initData creates the list and adapter that initView attaches and that
        // initListener hooks listeners onto.
        initData();
        initView(contentView);
        initListener();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCollectType = bundle.getInt("bundle_collect_type");
        }
        mCollectList = new ArrayList<>();
        mCollectListAdapter = new CollectListAdapter(getActivity(), mCollectList);
        // Registering the follow icon as a child view routes its taps to onCollectChildClick
        // instead of the item click.
        mCollectListAdapter.addChildClickViewIds(R.id.iv_collect_follow);
    }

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

    private void initListener() {
        mLlOptionLeft.setOnClickListener(this);
        mBtnOptionDelete.setOnClickListener(this);

        // One listener serves both gestures, each mapped to its own presenter call.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreCollectList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshCollectList();
            }
        });

        mCollectListAdapter.setOnItemClickListener(
                (adapter, view, position) -> onArticleItemClick(adapter, view, position));
        mCollectListAdapter.setOnItemChildClickListener(
                (adapter, view, position) -> onCollectChildClick(adapter, view, position));
    }

    private void loadData() {
        // Page state is initialized before the first refresh request; the presenter's reply ends
        // the loading through the view callbacks.
        showLoading();
        mvpPresenter.initPageData(1);
        mvpPresenter.refreshCollectList();
    }

    @Override
    public CollectListPresenter createPresenter() {
        return new CollectListPresenter(this, getContext());
    }

    @Override
    public void showToast(String toast) {
        toastShowCenter(toast);
    }

    @Override
    public void refreshCollectListView(List<FoundNewsBean> foundNewsList, boolean isRefresh, boolean isLoadMore) {
        // A refresh replaces the rows, while a load-more appends to them.
        if (isRefresh) {
            mCollectList.clear();
        }
        mCollectList.addAll(foundNewsList);
        mCollectListAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
        // noMoreData is the inverse of isLoadMore, so a result with isLoadMore false makes the
        // footer show that nothing more can load.
        mSmartRefreshLayout.finishLoadMore(300, true, !isLoadMore);
    }

    @Override
    public void refreshCollectView(int position, FoundNewsBean foundNews) {
        // A collection state of 0 means the item is no longer collected, so its row is removed;
        // any other state is redrawn in place.
        if (foundNews.getCollectionState() == 0) {
            mCollectListAdapter.remove(position);
        } else {
            mCollectListAdapter.refreshCollectView(position, foundNews);
        }
    }

    @Override
    public void finishRefreshLayout() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // The empty view is set on the adapter, which shows it only while the list has no rows.
        addEmptyView();
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void refreshDeleteCheckView() {
        int articleCheckCount = getArticleListCheckCount();
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        Iterator<FoundNewsBean> iterator = mCollectList.iterator();
        while (iterator.hasNext()) {
            FoundNewsBean foundNews = iterator.next();
            if (foundNews.isCheck()) {
                iterator.remove();
            }
        }

        mCollectListAdapter.notifyDataSetChanged();
        // Leaving edit mode also tells the host activity to end its own edit state.
        closeEdit();
        toastShowCenter(getString(R.string.delete_the_success));
    }

    public boolean clickEdit() {
        // Edit mode cannot start on an empty list; the return value is the new edit state, or
        // false when refused.
        if (mCollectList.size() <= 0) {
            toastShow(getString(R.string.no_content_edit));
            return false;
        }
        isEdit = !isEdit;
        refreshEditView();
        return isEdit;
    }

    public void closeEdit() {
        isEdit = false;
        refreshEditView();
        FragmentActivity lifeActivity = getActivity();
        // The host is told only when it is a CollectManageActivity; instanceof is already false
        // for null.
        if (lifeActivity != null && lifeActivity instanceof CollectManageActivity) {
            ((CollectManageActivity) lifeActivity).closeSelfEdit();
        }
    }

    private void refreshEditView() {
        mCollectListAdapter.setEditState(isEdit);
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Blocking refresh and load-more while editing keeps the checked rows from being replaced
        // under the user.
        mSmartRefreshLayout.setEnableRefresh(!isEdit);
        mSmartRefreshLayout.setEnableLoadMore(!isEdit);
    }

    private void clickAllCheck() {
        isAllCheck = !isAllCheck;
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);

        mTvOptionText.setText(isAllCheck ? getString(R.string.select_all) : getString(R.string.select_all));
        // Sets every row to the new select-all state, so all rows are either checked or cleared
        // together.
        for (FoundNewsBean recentVisit : mCollectList) {
            recentVisit.setCheck(isAllCheck);
        }

        mCollectListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_article_manage_option_left:
                clickAllCheck();
                break;
            case R.id.btn_article_manage_option_delete:
                // The confirm button of this dialog runs onDeleteClick, which deletes the checked
                // rows.
                showDeleteTipDialog("", "");
                break;
        }
    }

    private void onDeleteClick(View view) {
        deleteCheckArticle();
    }

    private void deleteCheckArticle() {
        List<FoundNewsBean> articleCheckList = getArticleCheckList();
        // With nothing checked, only a toast appears and no items are removed.
        if (articleCheckList.size() <= 0) {
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }
        // The checked beans are handed over before refreshDeleteCheckView removes them from the
        // list.
        FoundTaskUtils.saveFoundCancelCollectList(articleCheckList);
        refreshDeleteCheckView();
    }

    private void showDeleteTipDialog(String title, String promptTitle) {

        // The if_delete text becomes the dialog's visible content and are_you_sure_to_delete
        // labels the confirm button; the cancel listener is empty.
        showAlertDialogOption(getString(R.string.if_delete), title, promptTitle,
                getString(R.string.are_you_sure_to_delete), (View view) -> onDeleteClick(view), getString(R.string.cancel),
                (View view) -> {

                });
    }

    private void showAlertDialogOption(String title, String titleTip, String content, String okTitle, View.OnClickListener okListener,
                                       String cancelText, View.OnClickListener cancelListener) {
        // Nothing is shown while the fragment has no activity, since the dialog needs one to be
        // built.
        if (getActivity() == null) {
            return;
        }
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(getActivity());
        }
        // Each call reconfigures the reused dialog, hiding title and image and showing only the
        // content and both buttons.
        mAlertDialogOption
                .setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(title, View.VISIBLE)
                .setBtnCancel(cancelText, cancelListener)
                .setBtnSubmit(okTitle, okListener)
                .setCancelableState(false)
                .show();
    }

    private void onCollectChildClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_collect_follow:
                clickCollectItem(position);
                break;
            default:
                break;
        }
    }

    private void addEmptyView() {
        // The empty view is set only when the helper returns one.
        View emptyView = EmptyViewUtils.getMineListEmptyView(getActivity(),
                -1, getString(R.string.no_collection), getString(R.string.collect_favorite_articles));
        if (emptyView != null) {
            mCollectListAdapter.setEmptyView(emptyView);
        }
    }

    private void onArticleItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
        clickArticleItem(position);
    }

    private void clickArticleItem(int position) {

        int listCount = mCollectList.size();
        // Out-of-range positions, e.g. a stale tap after rows were removed, are ignored.
        if (position >= 0 && position < listCount) {
            FoundNewsBean foundNews = mCollectList.get(position);
            if (isEdit) {
                foundNews.setCheck(!foundNews.isCheck());
                mCollectListAdapter.notifyItemChanged(position);

                // For example, with 5 rows and all 5 checked, isAllCheck becomes true; unchecking
                // one gives 4 < 5 and false.
                isAllCheck = getArticleListCheckCount() >= listCount;
                mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
                mTvOptionText.setText(isAllCheck ? getString(R.string.select_all) : getString(R.string.select_all));

            } else {
                // type 2 opens the 901 detail page, every other type the 900 one
                int articleType = 900;
                int type = foundNews.getType();
                if (type != 1 && type == 2) {
                    articleType = 901;
                }
                FoundRouteUtils.startFoundDetailsAct(getActivity(), foundNews, articleType, false);
            }
        }
    }

    private void clickCollectItem(int position) {
        if (position >= 0 && position < mCollectList.size()) {
            FoundNewsBean foundNews = mCollectList.get(position);
            // The presenter answers through refreshCollectView with this same position.
            mvpPresenter.clickCollect(position, foundNews);
        }
    }

    private int getArticleListCheckCount() {
        List<FoundNewsBean> articleCheckList = getArticleCheckList();
        return articleCheckList.size();
    }

    private List<Long> getArticleListCheckIds() {
        List<Long> ids = new ArrayList<>();
        for (FoundNewsBean recentVisit : mCollectList) {
            if (recentVisit.isCheck()) {
                ids.add(recentVisit.getId());
            }
        }
        return ids;
    }

    /**
     * Builds a new list on every call by scanning all rows, so each count and each delete walks
     * the whole list.
     */
    private List<FoundNewsBean> getArticleCheckList() {
        List<FoundNewsBean> checkList = new ArrayList<>();
        for (FoundNewsBean recentVisit : mCollectList) {
            if (recentVisit.isCheck()) {
                checkList.add(recentVisit);
            }
        }
        return checkList;
    }
}
