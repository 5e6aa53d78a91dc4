/*
 * Shows the current user's article reading history from the local LitePal database, ten rows at a
 * time, newest returnTime first, in a RecyclerView inside a pull-to-refresh layout. onCreateView
 * builds the list and adapter, binds the views and then wires listeners, and onViewCreated loads
 * the first page. The field page is a row offset shared by refresh, load-more and delete. Edit
 * mode is toggled by the host activity through clickEdit and shows a select/delete bar. Checked
 * rows are deleted locally and handed to the presenter, and they leave the screen when the
 * presenter calls refreshDeleteCheckView.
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
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.mine.activity.ReadHistoryActivity;
import com.obvolix.mine.adapter.ReadHistoryArticleListAdapter;
import com.obvolix.mine.presenter.ReadHistoryPresenter;
import com.obvolix.mine.view.ReadHistoryView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.route.FoundRouteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 阅读历史，文章列表
 */

public class ReadHistoryArticleListFragment extends MvpFragment<ReadHistoryPresenter> implements ReadHistoryView, View.OnClickListener {
    /**
     * Loaded from shared preferences on the first getHistory call; its id filters the history
     * query.
     */
    private UserBeanInformation userBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvReadHistoryList;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;

    /**
     * While true, item taps toggle a row's check instead of opening its details.
     */
    private boolean isEdit;
    /**
     * Flipped by the select-all control and recomputed after each single toggle.
     */
    private boolean isAllCheck;

    /**
     * Shared with the adapter by reference, so it is changed in place and followed by notify calls
     * rather than replaced.
     */
    private ArrayList<FoundNewsBean> mReadHistoryList;
    private ReadHistoryArticleListAdapter mReadHistoryListAdapter;
    private CommonAlertDialog mAlertDialogOption;

    //阅读记录的类型
    private int mReadHistoryType = ReadHistoryActivity.BUNDLE_READ_TYPE_ARTICLE;
    /**
     * A row offset, not a page index: refresh resets it to 0, load-more adds 10, and deleting n
     * rows subtracts n. For example, after two load-mores it is 20; deleting 3 rows makes it 17,
     * so the next load-more queries offset 27, which is the first row not yet shown.
     */
    private int page=0;

    public ReadHistoryArticleListFragment() {
    }

    /**
     * Adapter item-click callback; only the position is used.
     */
    private void onArticleItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickArticleItem(position);
    }


    private void addEmptyView() {
        // Re-applied each time loading finishes, so the adapter shows the no-history text whenever
        // the list is empty.
        View view = EmptyViewUtils.getMineListEmptyView(getActivity(), -1, getString(R.string.no_history), "");
        if (view != null) {
            mReadHistoryListAdapter.setEmptyView(view);
        }
    }

    private void onArticleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the follow icon is registered as a child click view in initData.
        if (view.getId() == R.id.iv_read_history_follow) {
            clickCollectItem(position);
        }
    }

    private void clickAllCheck() {
        // The new state is applied to every loaded row, so select-all covers only the rows paged
        // in so far.
        isAllCheck = !isAllCheck;
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
        mTvOptionText.setText(isAllCheck ? getString(R.string.select_all) : getString(R.string.select_all));
        for (FoundNewsBean entity : mReadHistoryList) {
            entity.setCheck(isAllCheck);
        }
        mReadHistoryListAdapter.notifyDataSetChanged();
    }

    private void clickArticleItem(int position) {
        int listSize = mReadHistoryList.size();
        // Ignores positions outside the current list, such as a click that arrives after rows were
        // removed.
        if (position < 0 || position >= listSize) {
            return;
        }
        FoundNewsBean entity = mReadHistoryList.get(position);
        if (isEdit) {
            //编辑状态
            entity.setCheck(!entity.isCheck());
            mReadHistoryListAdapter.notifyItemChanged(position);
            // Rescans the whole list to count checked rows.
            int sizeCheck = getArticleListCheckCount();
            // For example, with 5 rows and 5 checked this is true; unchecking one gives 4 and
            // makes it false.
            isAllCheck = sizeCheck >= listSize;
            mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
            mTvOptionText.setText(isAllCheck ? getString(R.string.select_all) : getString(R.string.select_all));
        } else {
            //非编辑状态
            int type=entity.getType();
            int mInformationIntoType;
            switch (type){
                case 1:mInformationIntoType=900;
                    break;
                case 2:mInformationIntoType=901;
                    break;
                default:mInformationIntoType=900;
                    break;
            }
            // The details route receives the row with its id replaced by data_id; Long.valueOf
            // throws NumberFormatException if data_id is not a number.
            entity.setId(Long.valueOf(entity.getData_id()));
            FoundRouteUtils.startFoundDetailsAct(getActivity(), entity, mInformationIntoType, false);
        }
    }

    private void clickCollectItem(int position) {
        if (position < 0 || position >= mReadHistoryList.size()) {
            return;
        }
        FoundNewsBean entity = mReadHistoryList.get(position);
        // The presenter reports the result back through refreshCollectView with the same position.
        mvpPresenter.clickCollect(position, entity);
    }

    private void deleteCheckArticle() {
        List<FoundNewsBean> checkList = getArticleCheckList();
        // An empty selection only shows a toast.
        if (checkList.size() <= 0) {
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }
        for (FoundNewsBean bean : checkList
             ) {
            // Each checked row is first deleted from the local database. The on-screen rows stay
            // until the presenter calls refreshDeleteCheckView.
            bean.delete();
        }
        page -= checkList.size();
        mvpPresenter.deleteReadHistoryList(checkList);
    }

    /**
     * Positive-button callback of the delete confirmation dialog.
     */
    private void onDeleteConfirm(View view) {
        deleteCheckArticle();
    }

    private List<FoundNewsBean> getArticleCheckList() {
        List<FoundNewsBean> checkList = new ArrayList<>();
        for (FoundNewsBean entity : mReadHistoryList) {
            if (entity.isCheck()) {
                checkList.add(entity);
            }
        }
        return checkList;
    }

    private int getArticleListCheckCount() {
        return getArticleCheckList().size();
    }

    private List<String> getArticleListCheckIds() {
        List<String> checkIds = new ArrayList<>();
        for (FoundNewsBean entity : mReadHistoryList) {
            if (entity.isCheck()) {
                checkIds.add(entity.getData_id());
            }
        }
        return checkIds;
    }

    /**
     * Loads up to 10 rows for the current user with data_kind "1", starting at offset page.
     * Passing true to find also loads associated models. At offset 0 the result replaces the list;
     * otherwise it is appended.
     */
    private void getHistory(){
        if (userBean == null) {
            userBean = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        List<FoundNewsBean> readHistoryBeans= LitePal.where("user_id = ? and data_kind = ?",userBean.getId(),"1")
                    .order("returnTime desc")
                    .limit(10)
                    .offset(page)
                    .find(FoundNewsBean.class,true);

        // canLoadMore is always true here; the end of the data is detected from an empty result in
        // refreshReadHistoryListView.
        refreshReadHistoryListView(readHistoryBeans,page==0,true);

    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key yields 0 from getInt.
            mReadHistoryType = bundle.getInt("bundle_read_type");
        }
        mReadHistoryList = new ArrayList<>();
        mReadHistoryListAdapter = new ReadHistoryArticleListAdapter(getActivity(), mReadHistoryList);
        mReadHistoryListAdapter.addChildClickViewIds(R.id.iv_read_history_follow);
    }

    private void initListener() {
        mLlOptionLeft.setOnClickListener(this);
        mBtnOptionDelete.setOnClickListener(this);
        // Both callbacks run the local database query directly on the calling thread.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=0;
                getHistory();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page+=10;
                getHistory();
            }
        });
        mReadHistoryListAdapter.setOnItemClickListener((adapter, view, position) -> onArticleItemClick(adapter, view, position));
        mReadHistoryListAdapter.setOnItemChildClickListener((adapter, view, position) -> onArticleItemChildClick(adapter, view, position));
    }

    private void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_collect_refresh);
        mRvReadHistoryList = (RecyclerView) view.findViewById(R.id.rv_collect_list);
        mRvReadHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must already exist here, which is why onCreateView calls initData before
        // initView.
        mRvReadHistoryList.setAdapter(mReadHistoryListAdapter);
        mLlOption = (LinearLayout) view.findViewById(R.id.ll_article_manage_option);
        mLlOptionLeft = (LinearLayout) view.findViewById(R.id.ll_article_manage_option_left);
        mIvOptionCheck = (ImageView) view.findViewById(R.id.iv_article_manage_option_check);
        mTvOptionText = (TextView) view.findViewById(R.id.tv_article_manage_option_text);
        mBtnOptionDelete = (TextView) view.findViewById(R.id.btn_article_manage_option_delete);
    }

    private void loadData() {
        getHistory();
    }

    /**
     * Stores the read type under the key that initData reads back.
     */
    public static ReadHistoryArticleListFragment newInstance(int readType) {
        ReadHistoryArticleListFragment fragment = new ReadHistoryArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_read_type", readType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void refreshEditView() {
        mReadHistoryListAdapter.setEditState(isEdit);
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Turning off refresh and load-more while editing keeps the list and the page offset
        // stable while rows are being checked.
        mSmartRefreshLayout.setEnableRefresh(!isEdit);
        mSmartRefreshLayout.setEnableLoadMore(!isEdit);
    }

    /**
     * The dialog is created once and reused, and each call rebinds its content and buttons. The
     * dialog is made non-cancelable, and nothing is shown when the fragment has no activity.
     */
    private void showAlertDialogOption(String content, String alertTitle, String alertType, String positive, View.OnClickListener positiveListener, String negative, View.OnClickListener negativeListener) {
        if (getActivity() == null) {
            return;
        }
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(getActivity());
        }
        mAlertDialogOption
                .setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(content, View.VISIBLE)
                .setBtnCancel(negative, negativeListener)
                .setBtnSubmit(positive, positiveListener)
                .setCancelableState(false)
                .show();
    }

    private void showDeleteTipDialog(String title, String content) {
        // The cancel listener does nothing itself.
        showAlertDialogOption(getString(R.string.if_delete), title, content, getString(R.string.are_you_sure_to_delete), v -> onDeleteConfirm(v), getString(R.string.cancel), v -> {
        });
    }

    /**
     * Returns the new edit state for the host to mirror. An empty list gets a toast and false,
     * leaving edit mode unchanged.
     */
    public boolean clickEdit() {
        if (mReadHistoryList.size() <= 0) {
            toastShow(getString(R.string.no_content_edit));
            return false;
        }
        isEdit = !isEdit;
        refreshEditView();
        return isEdit;
    }

    /**
     * Also tells a ReadHistoryActivity host through closeSelfEdit so that its own edit control
     * resets.
     */
    public void closeEdit() {
        isEdit = false;
        refreshEditView();
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ReadHistoryActivity) {
            ((ReadHistoryActivity) activity).closeSelfEdit();
        }
    }

    @Override
    public ReadHistoryPresenter createPresenter() {
        return new ReadHistoryPresenter(this, getContext());
    }

    @Override
    public void finishRefreshLayout() {
        // Ends whichever of the refresh or load-more animations is running, then re-applies the
        // empty view.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
    }

    @Override
    public void getMessageFail(String message) {
      toastShowCenter(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_article_manage_option_left:
                clickAllCheck();
                break;
            case R.id.btn_article_manage_option_delete:
                // The title and content arguments are empty strings.
                showDeleteTipDialog("", "");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_collect_list, container, false);
        // The order matters: data and adapter first, then views that attach the adapter, then
        // listeners on those views.
        initData();
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // page starts at 0, so this first load replaces the list.
        loadData();
    }

    @Override
    public void refreshCollectView(int position, FoundNewsBean foundNewsBean) {
        mReadHistoryListAdapter.refreshCollectView(position, foundNewsBean);
    }

    @Override
    public void refreshDeleteCheckView() {
        getArticleListCheckCount();
        // Removing through the iterator drops checked rows in place without a
        // ConcurrentModificationException.
        Iterator<FoundNewsBean> iterator = mReadHistoryList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isCheck()) {
                iterator.remove();
            }
        }
        mReadHistoryListAdapter.notifyDataSetChanged();
        // Leaves edit mode, hides the bar, re-enables refresh and load-more, and notifies the
        // host.
        closeEdit();
        toastShowCenter(getString(R.string.delete_the_success));
    }

    @Override
    public void refreshReadHistoryListView(List<FoundNewsBean> list, boolean isRefresh, boolean canLoadMore) {
        if (isRefresh) {
            // A refresh clears the rows before the fresh first page is added.
            mReadHistoryList.clear();
        }
        mReadHistoryList.addAll(list);
        mReadHistoryListAdapter.notifyDataSetChanged();
        finishRefreshLayout();
        if (list == null || list.size() <= 0) {
            // An empty page ends load-more after 300 ms as successful and with no more data.
            mSmartRefreshLayout.finishLoadMore(300, true, true);
        }
    }

    @Override
    public void showToast(String message) {
        toastShowCenter(message);
    }
}
