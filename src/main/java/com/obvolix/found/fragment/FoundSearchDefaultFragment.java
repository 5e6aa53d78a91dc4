/*
 * Shows the default search page: keyword history stored locally per user, plus hot keywords
 * supplied by the presenter. Page type 900 keeps history under the type "find" and 901 under
 * "activity"; any other type stores and shows none. Tapping a tag saves the keyword, forwards the
 * search to a hosting FoundSearchActivity and reloads the history. Clearing history asks for
 * confirmation in a reused dialog before calling the presenter. The user record is read lazily
 * from shared preferences the first time history is read or written.
 */
package com.obvolix.found.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.found.activity.FoundSearchActivity;
import com.obvolix.found.presenter.FoundSearchDefaultPresenter;
import com.obvolix.found.view.FoundSearchDefaultView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.view.textview.tag.FoundSearchTagAdapter;
import com.obvolix.view.textview.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 发现：搜索默认界面
 */
public class FoundSearchDefaultFragment extends MvpFragment<FoundSearchDefaultPresenter> implements FoundSearchDefaultView {

    /**
     * Defaults to 900 only when no arguments exist; the value selects the history type used by
     * every LitePal query here.
     */
    private int                      mPageType = 900;
    /**
     * Loaded on first use by getHistory or storeFind and kept for later queries.
     */
    private UserBeanInformation      userBeanInformation;
    private FoundSearchTagAdapter    mHistoryTagAdapter;
    private ArrayList<String>        mHistoryKeyList;
    private LinearLayout             mLlHistoryDelete;
    private LinearLayout             mLlHotView;
    private TextView                 mTvHistoryNoTip;
    private TagCloudLayout           mHistoryTagLayout;
    private FoundSearchTagAdapter    mHotTagAdapter;
    private ArrayList<String>        mHotKeyList;
    private TagCloudLayout           mHotTagLayout;
    private CommonOptionDialog mAlertDialogOption;

    /**
     * Public so the system can recreate the fragment; callers use newInstance, which puts the
     * page type into the arguments.
     */
    public FoundSearchDefaultFragment() {
    }

    /**
     * Puts the page type under "bundle_page_type", the key initData reads.
     */
    public static FoundSearchDefaultFragment newInstance(int pageType) {
        FoundSearchDefaultFragment fragment = new FoundSearchDefaultFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FoundSearchDefaultPresenter createPresenter() {
        // Binds the presenter to this fragment, which receives its view callbacks.
        return new FoundSearchDefaultPresenter(this);
    }

    /**
     * 刷新本地历史记录数据
     */
    @Override
    public void refreshLocalHistoryView() {
        // 900 reads "find" history and 901 reads "activity"; any other page type leaves the
        // history view unchanged.
        switch (mPageType) {
            case 900:
                List<String> foundHistoryList = getHistory("find");
                refreshHistoryView(foundHistoryList);
                break;
            case 901:
                List<String> activityHistoryList = getHistory("activity");
                refreshHistoryView(activityHistoryList);
                break;
        }
    }

    private List<String> getHistory(String activity) {
        List<String> list = new ArrayList<>();
        if (userBeanInformation == null){
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        // Filters by the user id and type and sorts by id descending, so the most recently saved
        // keyword is listed first.
        List<FindSearchHistory> findSearchHistories = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), activity).order("id desc").find(FindSearchHistory.class);
        for (FindSearchHistory findSearchHistory : findSearchHistories) {
            list.add(findSearchHistory.getContent());
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found_search_default, container, false);
        // Adapters and lists are built before initView attaches them, and the views must exist
        // before initListener registers on them.
        initData();
        initView(view);
        initListener();
        return view;
    }


    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPageType = arguments.getInt("bundle_page_type");
        }
        mHistoryKeyList = new ArrayList<>();
        // Both tag adapters wrap lists that are later cleared and refilled in place, so the
        // adapters keep seeing current data.
        mHistoryTagAdapter = new FoundSearchTagAdapter(getContext(), mHistoryKeyList, 0, false);
        mHotKeyList = new ArrayList<>();
        mHotTagAdapter = new FoundSearchTagAdapter(getContext(), mHotKeyList, 0, false);
    }

    private void initListener() {
        mHistoryTagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Taps outside the current list range are ignored.
                if (position >= 0 && position < mHistoryKeyList.size()) {
                    final String keyStr = mHistoryKeyList.get(position);
                    searchData(keyStr);
                }
            }
        });
        mHotTagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (position >= 0 && position < mHotKeyList.size()) {
                    final String keyStr = mHotKeyList.get(position);
                    searchData(keyStr);
                }
            }
        });
        // The delete control opens a confirmation only when history is non-empty.
        mLlHistoryDelete.setOnClickListener(this::confirmDeleteHistory);
    }

    private void initView(View view) {
        mTvHistoryNoTip = view.findViewById(R.id.tv_search_history_no_result);
        mHistoryTagLayout = view.findViewById(R.id.tcl_search_history_tag);
        mHistoryTagLayout.setAdapter(mHistoryTagAdapter);
        mLlHotView = view.findViewById(R.id.ll_hot);
        mHotTagLayout = view.findViewById(R.id.tcl_search_hot_tag);
        mHotTagLayout.setAdapter(mHotTagAdapter);
        mLlHistoryDelete = view.findViewById(R.id.ll_search_history_delete);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the presenter's results find the views ready.
        loadData();
    }

    private void loadData() {
        mvpPresenter.initPageData(mPageType);
        mvpPresenter.loadSearchKeyData();
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    @Override
    public void refreshHotView(List<String> messages) {
        // A null list clears the hot tags rather than keeping the old ones.
        mHotKeyList.clear();
        if (messages != null) {
            mHotKeyList.addAll(messages);
        }
        mHotTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshHistoryView(List<String> messages) {
        mHistoryKeyList.clear();
        if (messages != null) {
            mHistoryKeyList.addAll(messages);
        }
        // Exactly one of the "no history" tip and the tag layout is visible; for example, zero
        // keywords shows the tip.
        if (mHistoryKeyList.size() > 0) {
            mTvHistoryNoTip.setVisibility(View.GONE);
            mHistoryTagLayout.setVisibility(View.VISIBLE);
        } else {
            mTvHistoryNoTip.setVisibility(View.VISIBLE);
            mHistoryTagLayout.setVisibility(View.GONE);
        }
        mHistoryTagAdapter.notifyDataSetChanged();
        // Reads the adapter's count after the notify, so the delete button appears only when tags
        // exist.
        mLlHistoryDelete.setVisibility(mHistoryTagAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * 搜索数据
     */
    private void searchData(String keyStr) {
        // The keyword is saved before the search is forwarded, and the history reload at the end
        // then shows it at the top.
        switch (mPageType) {
            case 900:
                storeFind(keyStr, "find");
                break;
            case 901:
                storeFind(keyStr, "activity");
                break;
        }
        Context context = getContext();
        // Outside FoundSearchActivity the search is not forwarded, but the keyword is still saved
        // and the history reloaded.
        if (context instanceof FoundSearchActivity) {
            ((FoundSearchActivity) context).searchData(keyStr);
        }
        refreshHistoryLocalData();
    }

    /**
     * 刷新本地历史记录数据
     */
    public void refreshHistoryLocalData() {
        switch (mPageType) {
            case 900:
                List<String> foundHistoryList = getHistory("find");
                refreshHistoryView(foundHistoryList);
                break;
            case 901:
                List<String> activityHistoryList = getHistory("activity");
                refreshHistoryView(activityHistoryList);
                break;
        }
    }

    @Override
    public void hideHotView() {
        // Hides both the section header and the tag layout.
        mLlHotView.setVisibility(View.GONE);
        mHotTagLayout.setVisibility(View.GONE);
    }

    /**
     * 点击清除所有搜索记录按钮
     */
    private void confirmDeleteHistory(View view) {
        List<String> list = mHistoryKeyList;
        if (list != null && list.size() > 0) {
            showAlertDialogOption(getString(R.string.delete_all_history),
                    getString(R.string.determine), this::clearHistory,
                    getString(R.string.share_option_cancel), v -> {});
        }
    }

    private void clearHistory(View view) {
        // The presenter deletes the history; clicks on the confirm button arrive here.
        mvpPresenter.deleteHistoryKey();
    }

    private void showAlertDialogOption(String content, String btnSubmit, View.OnClickListener listenerSubmit, String btnCancel, View.OnClickListener listenerCancel) {
        // One dialog is created and reused; each call resets its content and both buttons. It
        // cannot be cancelled, so the user must press a button, and the cancel handler does
        // nothing.
        if (mAlertDialogOption == null) {
            mAlertDialogOption = new CommonOptionDialog(getActivity());
        }
        mAlertDialogOption.setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(content, 0)
                .setBtnCancel(btnCancel, listenerCancel)
                .setBtnSubmit(btnSubmit, listenerSubmit)
                .setCancelableState(false)
                .show();
    }



    private void storeFind(String content, String activity) {
        if (userBeanInformation == null){
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        // Deletes this user's earlier rows with the same content and type, so the keyword appears
        // once and moves to the newest id.
        List<FindSearchHistory> findComments = LitePal.where("user_id = ? and content = ? and type = ?", userBeanInformation.getId(), content, activity).find(FindSearchHistory.class);
        for (FindSearchHistory findComment : findComments) {
            findComment.delete();
        }

        // Saves the keyword as a new row for this user and type.
        FindSearchHistory findComment = new FindSearchHistory();
        findComment.setType(activity);
        findComment.setUser_id(userBeanInformation.getId());
        findComment.setContent(content);
        findComment.save();
        List<FindSearchHistory> findSearchHistories = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), activity).find(FindSearchHistory.class);
        // 最多保留 20 条历史记录
        if (findSearchHistories.size() > 20){
            for (int i = 0; i < findSearchHistories.size() - 20; i++) {
                FindSearchHistory findSearchHistory = findSearchHistories.get(i);
                findSearchHistory.delete();
            }
        }
    }
}
