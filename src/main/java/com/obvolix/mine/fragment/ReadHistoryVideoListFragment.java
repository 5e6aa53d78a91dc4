/*
 * Shows the signed-in user's video reading history, read from the local LitePal table in pages of
 * 10 rows, and lets the user select and delete entries. onCreateView builds the list and adapter,
 * then the views, then the listeners, and onViewCreated loads the first page. Pull-to-refresh and
 * load-more move a row offset and rerun the same query. Edit mode, toggled by the host activity,
 * shows a bottom bar for select-all and delete. A confirmed delete removes the rows locally, then
 * hands them to the presenter, whose callback drops the checked items and leaves edit mode.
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
import com.obvolix.mine.adapter.ReadHistoryVideoListAdapter;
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
 * 我的--阅读历史--视频列表
 */
public class ReadHistoryVideoListFragment extends MvpFragment<ReadHistoryPresenter> implements ReadHistoryView, View.OnClickListener {

    /**
     * Default type, replaced by the argument stored by newInstance when initData finds arguments.
     */
    private int mReadHistoryType = ReadHistoryActivity.BUNDLE_READ_TYPE_VIDEO;//阅读历史类型

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvReadHistoryList;
    private LinearLayout mLlOption;
    private LinearLayout mLlOptionLeft;
    private ImageView mIvOptionCheck;
    private TextView mTvOptionText;
    private TextView mBtnOptionDelete;
    private ArrayList<FoundNewsBean> mReadHistoryList;
    private ReadHistoryVideoListAdapter mReadHistoryListAdapter;
    private boolean isEdit = false;
    private boolean isAllCheck = false;

    private CommonAlertDialog mAlertDialogOption;
    /**
     * A row offset, not a page number: refresh resets it to 0, load-more adds 10 and deletion
     * subtracts the number of deleted rows.
     */
    private int page=0;//本地查询的偏移量
    private UserBeanInformation userBeanInformation;

    public ReadHistoryVideoListFragment() {
    }

    /**
     * The type is stored under the key that initData reads back.
     */
    public static ReadHistoryVideoListFragment newInstance(int readType) {
        ReadHistoryVideoListFragment fragment = new ReadHistoryVideoListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("bundle_read_type",readType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_collect_list, container, false);
        // Order matters: initView attaches the adapter built in initData, and initListener needs
        // the views found by initView.
        initData();
        initView(view);
        initListener();
        return view;
    }

    private void initData() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            mReadHistoryType=bundle.getInt("bundle_read_type");
        }
        mReadHistoryList = new ArrayList<>();
        mReadHistoryListAdapter = new ReadHistoryVideoListAdapter(getActivity(), mReadHistoryList);
        // Registers the check area so taps on it reach onArticleItemChildClick rather than the
        // plain item click.
        mReadHistoryListAdapter.addChildClickViewIds(R.id.rl_collect_video_check);
    }

    private void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.srl_collect_refresh);
        mRvReadHistoryList = view.findViewById(R.id.rv_collect_list);
        mRvReadHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvReadHistoryList.setAdapter(mReadHistoryListAdapter);
        mLlOption = view.findViewById(R.id.ll_article_manage_option);
        mLlOptionLeft = view.findViewById(R.id.ll_article_manage_option_left);
        mIvOptionCheck = view.findViewById(R.id.iv_article_manage_option_check);
        mTvOptionText = view.findViewById(R.id.tv_article_manage_option_text);
        mBtnOptionDelete = view.findViewById(R.id.btn_article_manage_option_delete);
    }

    private void initListener() {
        mLlOptionLeft.setOnClickListener(this);
        mBtnOptionDelete.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances by 10 to match limit(10) in getHistory, so this fetch starts right
                // after the rows already shown.
                page+=10;
                getHistory();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               // Offset 0 makes getHistory ask refreshReadHistoryListView to clear the list before
               // adding the rows.
               page=0;
               getHistory();
            }
        });
        mReadHistoryListAdapter.setOnItemClickListener((adapter, view, position) -> onArticleItemClick(adapter, view, position));
        mReadHistoryListAdapter.setOnItemChildClickListener((adapter, view, position) -> onArticleItemChildClick(adapter, view, position));
    }

    private void loadData() {
        getHistory();
    }

    private void onArticleItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickArticleItem(position);
    }
    private void addEmptyView(){
        View emptyView= EmptyViewUtils.getMineListEmptyView(getActivity(),-1,getString(R.string.no_history),"");
        if (emptyView!=null){
            mReadHistoryListAdapter.setEmptyView(emptyView);
        }
    }
    private void onArticleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_collect_video_check:
                clickCollectItem(position);
                break;
            default:
                break;
        }
    }

    private void clickAllCheck() {
        // Toggles the flag and applies it to every loaded bean, so select-all covers only rows
        // paged in so far.
        isAllCheck = !isAllCheck;
        mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
        // The label text is set to the same string in both states; only the icon shows the current
        // choice.
        mTvOptionText.setText(getString(R.string.select_all));
        for (FoundNewsBean bean : mReadHistoryList) {
            bean.setCheck(isAllCheck);
        }
        mReadHistoryListAdapter.notifyDataSetChanged();
    }

    private void clickArticleItem(int position) {
        int size = mReadHistoryList.size();
        if (position < 0 || position >= size) {
            return;
        }
        FoundNewsBean bean = mReadHistoryList.get(position);
        // In edit mode a tap toggles that row's check instead of opening the item.
        if (isEdit) {
            bean.setCheck(!bean.isCheck());
            mReadHistoryListAdapter.notifyItemChanged(position);
            // Recounts checked rows. For example, with 10 rows loaded and 9 checked, checking the
            // last gives 10 >= 10, so the select-all icon switches to the checked image.
            isAllCheck = getArticleListCheckCount() >= size;
            mIvOptionCheck.setImageResource(isAllCheck ? R.mipmap.oval_icon_golden : R.mipmap.ic_list_item_check);
            mTvOptionText.setText(getString(R.string.select_all));
        } else {
            int type = bean.getType();
            int origin;
            // Only type 2 gives origin 901. Type 1 and every other value give 900; for example,
            // type 3 passes type != 2 and gets 900.
            if (type == 1 || type != 2) {
                origin = 900;
            } else {
                origin = 901;
            }
            bean.setKind(3);
            // The bean is changed in place before routing: its kind is set to 3 and its data_id is
            // copied into id.
            bean.setId(Long.valueOf(bean.getData_id()));
            FoundRouteUtils.startFoundDetailsAct(getActivity(), bean,origin,false);
        }
    }

    private void clickCollectItem(int position) {
        if (position < 0 || position >= mReadHistoryList.size()) {
            return;
        }
        FoundNewsBean bean = mReadHistoryList.get(position);
        // The presenter handles the collect toggle and reports back through refreshCollectView
        // with the same position.
        mvpPresenter.clickCollect(position, bean);
    }

    private void deleteCheckArticle() {
        List<FoundNewsBean> checkArticleList = getArticleCheckList();
        // An empty selection only shows a toast; nothing is deleted and the offset is unchanged.
        if (checkArticleList.size() <= 0) {
            toastShow(getString(R.string.select_article_want_delete));
            return;
        }
        for (FoundNewsBean bean : checkArticleList) {
            // Each checked row is removed from the local table now. The beans stay in
            // mReadHistoryList until refreshDeleteCheckView runs.
            bean.delete();
        }
        // Keeps the next load-more aligned with the shrunken table. After two pages the offset is
        // 10; deleting 3 makes it 7, so the next load-more queries from 17, which is where the old
        // row 20 now sits.
        page -= checkArticleList.size();
        mvpPresenter.deleteReadHistoryList(checkArticleList);
    }

    private void onDeleteConfirmClick(View view) {
        deleteCheckArticle();
    }

    private List<FoundNewsBean> getArticleCheckList() {
        ArrayList<FoundNewsBean> checkList = new ArrayList<>();
        for (FoundNewsBean bean : mReadHistoryList) {
            if (bean.isCheck()) {
                checkList.add(bean);
            }
        }
        return checkList;
    }

    private int getArticleListCheckCount() {
        return getArticleCheckList().size();
    }

    /**
     * Gathers the ids of checked beans in list order; the result is empty when nothing is checked.
     */
    private List<Long> getArticleListCheckIds() {
        ArrayList<Long> checkList = new ArrayList<>();
        for (FoundNewsBean bean : mReadHistoryList) {
            if (bean.isCheck()) {
                checkList.add(bean.getId());
            }
        }
        return checkList;
    }

    private void getHistory(){
        // User info is read from shared preferences on the first query and cached for later pages.
        if (userBeanInformation==null){
            userBeanInformation= (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),"userBeanInformation");

        }
        // Picks this user's rows with data_kind "2", newest returnTime first, 10 rows starting at
        // the current offset. Passing true to find makes LitePal load associated models eagerly.
        List<FoundNewsBean> foundNewsBeans=LitePal.where("user_id = ? and data_kind = ?",userBeanInformation.getId(),"2").order("returnTime desc").limit(10).offset(page).find(FoundNewsBean.class,true);
     // Offset 0 means a fresh first page that replaces the list; any other offset appends.
     refreshReadHistoryListView(foundNewsBeans,page==0,true);
    }
    private void refreshEditView() {
        mReadHistoryListAdapter.setEditState(isEdit);
        mLlOption.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Refresh and load-more are turned off while editing, so paging cannot change the list
        // during a selection.
        mSmartRefreshLayout.setEnableRefresh(!isEdit);
        mSmartRefreshLayout.setEnableLoadMore(!isEdit);
    }

    private void showAlertDialogOption(String info, String submitTitle, String submitContent, String submitBtn, View.OnClickListener mOnListenerSubmit, String cancelBtn, View.OnClickListener mOnListenerCancel) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created on first use and reused afterwards.
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonAlertDialog(getActivity());
        }
        // The dialog cannot be dismissed by back or outside taps; the user must press one of its
        // buttons.
        mAlertDialogOption.setTitle("", 8).setImg(0, 8).setContent(info, 0).setBtnCancel(cancelBtn, mOnListenerCancel).setBtnSubmit(submitBtn, mOnListenerSubmit).setCancelableState(false).show();
    }

    private void showDeleteTipDialog(String title, String message) {
        // The title and message arguments are passed as submitTitle and submitContent, which
        // showAlertDialogOption does not read. The cancel action does nothing else.
        showAlertDialogOption(getString(R.string.if_delete), title, message, getString(R.string.are_you_sure_to_delete), this::onDeleteConfirmClick, getString(R.string.cancel), view -> {

        });
    }

    @Override
    public ReadHistoryPresenter createPresenter() {
        return new ReadHistoryPresenter(this, getContext());
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    /**
     * Refuses edit mode with a toast and returns false when nothing is loaded. Otherwise it
     * toggles and returns the new state to the caller.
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
     * Forces edit mode off and, when hosted by ReadHistoryActivity, asks it to reset its own edit
     * control.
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
    public void showToast(String message) {
        toastShowCenter(message);
    }

    @Override
    public void refreshReadHistoryListView(List<FoundNewsBean> list, boolean isRefresh, boolean isHasNewData) {
        // Clears only on a first-page load; a load-more result is appended after the existing
        // rows.
        if (isRefresh) {
            mReadHistoryList.clear();
        }
        mReadHistoryList.addAll(list);
        mReadHistoryListAdapter.notifyDataSetChanged();
        finishRefreshLayout();
        // An empty result ends load-more after 300 ms with success and no-more-data set, so
        // further pull-up reports the end of the list.
        if (list==null||list.size()<=0){
            mSmartRefreshLayout.finishLoadMore(300,true,true);
        }
    }

    @Override
    public void refreshCollectView(int position, FoundNewsBean bean) {
        mReadHistoryListAdapter.refreshCollectView(position, bean);
    }

    @Override
    public void refreshDeleteCheckView() {
        getArticleListCheckCount();
        // Removes items through the iterator, since removing from the list inside a for-each would
        // throw ConcurrentModificationException.
        Iterator<FoundNewsBean> iterator = mReadHistoryList.iterator();
        while (iterator.hasNext()) {
            FoundNewsBean bean = iterator.next();
            if (bean.isCheck()) {
                iterator.remove();
            }
        }
        mReadHistoryListAdapter.notifyDataSetChanged();
        // Leaves edit mode after the list is updated, which also resets the host activity's edit
        // control.
        closeEdit();
        toastShowCenter(getString(R.string.delete_the_success));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_article_manage_option_left:
                clickAllCheck();
                break;
            case R.id.btn_article_manage_option_delete:
                showDeleteTipDialog("", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        // Lets the adapter release its disposables before the fragment is destroyed.
        if (mReadHistoryListAdapter != null) {
            mReadHistoryListAdapter.clearDisposable();
        }
        super.onDestroy();
    }

    @Override
    public void finishRefreshLayout() {
        // Both indicators are finished whichever one started the load, and the empty view is set
        // after every load.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        addEmptyView();
    }
}
