/*
 * Shows the user's saved mall search keywords and starts a product search from typed text or a
 * tapped history tag. History lives in the LitePal FindSearchHistory table, keyed by user id and
 * type. onResume reloads it, newest first, into the list the tag adapter reads, and
 * refreshHistoryView keeps the visibility in step with that list. Every search goes through
 * search(), which saves the keyword before navigating. The delete icon clears this user's mall
 * history after a confirmation dialog.
 */
package com.obvolix.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.effort.search.SearchEffortAdapter;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.textview.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 商城搜索入口：输入关键字或点选搜索历史，保存为 "mall" 类型的历史后进入商品搜索结果页。
 * 额外参数：productSearch 预填的关键字，bundle_club_id 只搜该店铺的商品（可不传）。
 */
@Route(path = "/main/Search")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written to the type column, so these rows stay apart from rows with any other type value in
     * the same table.
     */
    private static final String HISTORY_TYPE = "mall";
    /**
     * Upper bound per user and type, enforced by storeFind after each save.
     */
    private static final int MAX_HISTORY = 20;

    private EditText etSearch;
    private TagCloudLayout tclSearchHistoryTag;
    private TextView tvNoHistory;
    private ImageView ivDelete;
    /**
     * 与适配器共用的历史列表，最新的在前
     */
    private final List<FindSearchHistory> list = new ArrayList<>();
    /**
     * Built in initView over the same list instance, so changes to list appear after
     * notifyDataSetChanged.
     */
    private SearchEffortAdapter searchAdapter;

    private String mSearchKey = "";
    private String mClubId = "";
    /**
     * Read once in onCreate; a login or logout while this screen stays open does not change the
     * user id used for history.
     */
    private UserBeanInformation userBeanInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_search);
        userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(
                BaseApplication.getApplication(), "userBeanInformation");
        // initData runs before initView so that the prefilled keyword is known when the search
        // field is set up.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从结果页回来时历史可能有变化，每次都重新读取
        list.clear();
        // Runs on every resume, including the first one after onCreate, so no separate initial
        // load is needed. Ordering by id desc puts the latest saved row first, since storeFind
        // saves a repeated keyword again as a new row.
        list.addAll(LitePal.where("user_id = ? and type = ?", getHistoryUserId(), HISTORY_TYPE)
                .order("id desc")
                .find(FindSearchHistory.class));
        refreshHistoryView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing extra and overwrites the "" defaults. The
            // prefill check uses TextUtils.isEmpty, and mClubId is passed on as it is, possibly
            // null.
            mSearchKey = intent.getStringExtra("productSearch");
            mClubId = intent.getStringExtra("bundle_club_id");
        }
    }

    private void initView() {
        FrameLayout fHead = findViewById(R.id.f_head);
        // The top padding equals the status bar height so the header starts below it; the bottom
        // 20 is in pixels.
        fHead.setPadding(0, getStatusBarHeight(), 0, 20);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);

        etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. Only
                // ACTION_DOWN triggers, so one Enter press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Trimmed, so whitespace-only input reaches search() as empty and only shows
                    // the hint.
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Prefills the field only; no search runs until the user confirms.
        if (!TextUtils.isEmpty(mSearchKey)) {
            etSearch.setText(mSearchKey);
            etSearch.setSelection(mSearchKey.length());
        }

        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
        tvNoHistory = findViewById(R.id.tv_no_history);
        tclSearchHistoryTag = findViewById(R.id.tcl_search_history_tag);
        searchAdapter = new SearchEffortAdapter(list, this);
        tclSearchHistoryTag.setAdapter(searchAdapter);
        tclSearchHistoryTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Guards against a stale position if the list changed after the tags were laid
                // out.
                if (position >= 0 && position < list.size()) {
                    String content = list.get(position).getContent();
                    etSearch.setText(content);
                    etSearch.setSelection(content.length());
                    // Takes the same path as a typed search, so the tapped keyword moves to the
                    // top of the history.
                    search(content);
                }
            }
        });

        showSoftInputFromWindow(etSearch);
    }

    /**
     * 保存关键字并进入商品搜索结果页，空白关键字只提示
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            toastShowCenter(getString(R.string.tips_search_content));
            return;
        }
        // The keyword is saved before navigating, so it is already in the table when onResume
        // reloads on return.
        hideInputKeyboard();
        storeFind(keyword);
        ActivitySkipUtils.gotoSearchProductActivity(keyword, mClubId);
    }

    /**
     * 记录搜索关键字：同一关键字只留最新的一条，每个用户最多留 20 条
     */
    private void storeFind(String keyword) {
        String userId = getHistoryUserId();
        // Deleting every row with the same content first keeps a repeated keyword once, as the
        // newest row. Matching is exact, so a difference in case counts as a new keyword.
        List<FindSearchHistory> same = LitePal.where("user_id = ? and content = ? and type = ?", userId, keyword, HISTORY_TYPE)
                .find(FindSearchHistory.class);
        for (FindSearchHistory history : same) {
            history.delete();
        }
        FindSearchHistory history = new FindSearchHistory();
        history.setType(HISTORY_TYPE);
        history.setUser_id(userId);
        history.setContent(keyword);
        history.save();

        // 查询结果按 id 升序，前面的是最旧的
        List<FindSearchHistory> all = LitePal.where("user_id = ? and type = ?", userId, HISTORY_TYPE)
                .order("id asc")
                .find(FindSearchHistory.class);
        // Removes the oldest size minus 20 rows; for example 22 rows deletes indices 0 and 1 and
        // keeps the 20 newest. With 20 or fewer rows the bound is 0 or negative and nothing is
        // deleted.
        for (int i = 0; i < all.size() - MAX_HISTORY; i++) {
            all.get(i).delete();
        }
    }

    /**
     * 未登录时历史记在空用户名下
     */
    private String getHistoryUserId() {
        // Also covers a saved user whose id is null.
        if (userBeanInformation == null || userBeanInformation.getId() == null) {
            return "";
        }
        return userBeanInformation.getId();
    }

    private void refreshHistoryView() {
        // An empty list shows the no-history text and hides the delete icon and the tags;
        // otherwise the reverse.
        boolean hasHistory = !list.isEmpty();
        tvNoHistory.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
        ivDelete.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        tclSearchHistoryTag.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        // Redraws the tags from list, so callers must update list before calling.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvSearch) {
            search(etSearch.getText().toString().trim());
        } else if (id == R.id.ivDelete) {
            // With nothing to delete, no dialog is shown.
            if (list.isEmpty()) {
                return;
            }
            CommonDialog commonDialog = new CommonDialog(this, getString(R.string.delete_all_history),
                    getString(R.string.determine), getString(R.string.share_option_cancel),
                    new CommonDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            // Deletes only this user's mall rows, then clears the in-memory list
                            // to match without a new query.
                            LitePal.deleteAll(FindSearchHistory.class, "user_id = ? and type = ?", getHistoryUserId(), HISTORY_TYPE);
                            list.clear();
                            refreshHistoryView();
                        }
                    });
            commonDialog.show();
        }
    }
}
