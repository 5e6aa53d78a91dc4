/*
 * Shows the current user's saved "effort" search keywords and starts a keyword search from the
 * title bar button, the keyboard's send or Enter key, or a tap on a saved keyword. Each of these
 * three paths calls storeFind to save the keyword under the user's id, then opens the details
 * screen with that keyword and the current position. initData reads source, position and a preset
 * keyword from the Intent, and it must run before initView because the title bar setup uses those
 * values. The history list is one instance shared with SearchEffortAdapter, and onResume refills
 * it from the database and notifies the adapter.
 */
package com.obvolix.effort.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.view.textview.tag.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 *
 * Description:功德搜索Activity
 *
 */
@Route(path = "/main/SearchEffort")
public class SearchEffortActivity extends BaseActivity implements View.OnClickListener {
    /** 带返回键的TitleBar */
    private EffortTitleBar mEffortTitleBar;
    /** 搜索输入框 */
    private EditText mEtSearch;
    /** 搜索记录列表 */
    private List<FindSearchHistory> list = new ArrayList<>();
    /** TagCloudLayout */
    private TagCloudLayout tclSearchHistoryTag;
    /** 数据适配器 */
    private SearchEffortAdapter searchAdapter;
    /** 没有搜索记录 */
    private TextView tvNoHistory;
    /** 删除 */
    private ImageView ivDelete;
    /** 用户信息 */
    private UserBeanInformation userBeanInformation;
    /** source */
    private String source;
    /** position */
    private int position;
    /** 搜索关键字 */
    private String mSearchKey = "";
    /** 当前club id */
    private String mClubId = "";
    /** 关键字记录容器 */
    private LinearLayout llSearchHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        //状态栏文字颜色为深色
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_search_effort);

        // The field is never set before this point, so the object is always loaded from shared
        // preferences here, before initData and initView run. Every history query below calls
        // getId() on it.
        if (userBeanInformation == null) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                    "userBeanInformation");
        }

        //数据初始化
        initData();
        //视图初始化
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is cleared and refilled instead of replaced because SearchEffortAdapter holds
        // this same instance, so a new list would leave the adapter showing old rows. This also
        // picks up keywords that storeFind saved before the details screen was opened.
        list.clear();
        // Ordering by id descending puts the highest id first, so the most recently saved keyword
        // appears first.
        list.addAll(LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), "effort")
                .order("id desc")
                .find(FindSearchHistory.class));
        Log.i("XXX", list.toString());

        tvNoHistory.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
        ivDelete.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
        // The layout is shown again here because the delete confirmation hides it.
        tclSearchHistoryTag.setVisibility(View.VISIBLE);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * 内容搜索返回键监听
     * @param v view
     */
    private void onBackClick(View v){
        finish();
    }

    /**
     * 搜索按钮点击
     * @param v view
     */
    private void onSearchClick(View v){
        // The text is trimmed, so input made only of spaces counts as empty and shows the tip.
        String keyWord =  mEffortTitleBar.getSearchEditText().getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)){

            // The keyword is saved before navigating, so the history is already updated when
            // onResume runs on return.
            storeFind(keyWord);

            if (!TextUtils.isEmpty(keyWord)){
                ActivitySkipUtils.gotoSearchEffortDetails(keyWord, position);

                hideInputKeyboard();
            }


        }else {
            toastShow(getString(R.string.tips_search_content));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            source = getIntent().getStringExtra("source");
            // position defaults to 0 when the extra is absent. mSearchKey and mClubId become null
            // when their extras are missing, and TextUtils.isEmpty accepts null later.
            position = getIntent().getIntExtra("position", 0);
            mSearchKey = intent.getStringExtra("productSearch");

            mClubId = intent.getStringExtra("bundle_club_id");
        }
    }

    private void initTitleBar() {
        mEffortTitleBar = findViewById(R.id.etb_title_bar);

        // Only positions 0, 1 and 2 set the search content; any other value leaves the title bar's
        // default.
        switch (position){
            case 0:
                mEffortTitleBar.setSearchContent(0, getString(R.string.search) + source);
                break;
            case 1:
                mEffortTitleBar.setSearchContent(1, getString(R.string.search) + source);
                break;
            case 2:
                mEffortTitleBar.setSearchContent(2, getString(R.string.search) + source);
                break;
        }


        mEffortTitleBar.setLeftVisibility(View.VISIBLE)
                .setBottomLineVisibility(View.GONE)
                .setRightTextVisibility(View.VISIBLE)
                .setRightTitle(getString(R.string.search))
                .setEffortTitleBarListener(new EffortTitleBar.EffortTitleBarListener() {
                    @Override
                    public void clickPopItem(int index, String oaPermissionStr) {
                        // A popup choice overwrites source and position, so every later search
                        // from any path passes the newly chosen index.
                        source = oaPermissionStr;
                        position = index;

                    }
                })
                .openSearchLayout(false)
                .openSearch()
                .setLeftClick(this::onBackClick)
                .setBottomLineVisibility(View.VISIBLE)
                .setRightClick(this::onSearchClick);

        mEtSearch = mEffortTitleBar.getSearchEditText();

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The check accepts the IME send action or a hardware Enter key-down only, so one
                // Enter press, which sends both down and up events, starts only one search.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String mEtSearchSub = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(mEtSearchSub)) {
                        toastShowCenter(getString(R.string.tips_search_content));
                        // Returning true consumes the action even when the input is empty, so the
                        // editor does not handle it further.
                        return true;
                    }
                    storeFind(mEtSearchSub);

                    ActivitySkipUtils.gotoSearchEffortDetails(mEtSearchSub, position);
                    hideInputKeyboard();

                    return true;
                }
                // Returning false lets the EditText handle all other actions itself.
                return false;
            }
        });
    }

    private void initView() {
        //初始化标题栏
        initTitleBar();

        /** 关键字记录容器 */
        llSearchHistory = findViewById(R.id.llSearchHistory);
        /** 删除 */
        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
        tclSearchHistoryTag = findViewById(R.id.tcl_search_history_tag);
        tvNoHistory = findViewById(R.id.tv_no_history);

        // The adapter gets the same list instance, which is why onResume must change the list in
        // place.
        searchAdapter = new SearchEffortAdapter(list, this);


        tclSearchHistoryTag.setAdapter(searchAdapter);
        tclSearchHistoryTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int id) {

                // The id is an index into list, and it matches the adapter positions because the
                // adapter reads the same list.
                String contentStr = list.get(id).getContent();

                storeFind(contentStr);

                ActivitySkipUtils.gotoSearchEffortDetails(contentStr, position);
            }
        });

        //设置关键字
        if (mEffortTitleBar != null && !TextUtils.isEmpty(mSearchKey)) {
            // A keyword passed in as productSearch is filled in, and the cursor is placed after
            // its last character.
            mEffortTitleBar.setSearchEditText(mSearchKey);
            mEffortTitleBar.getSearchEditText().setSelection(mSearchKey.length());
        }

        showSoftInputFromWindow(mEffortTitleBar.getSearchEditText());

    }

    /**
     * 记录搜索的关键字
     * @param stringSub 搜索内容
     */
    private void storeFind(String stringSub){
        // 从数据库查询是否存在该搜索
        List<FindSearchHistory> findSearchHistoryList = LitePal.where("content = ? and type = ? and user_id = ?", stringSub, "effort", userBeanInformation.getId())
                .find(FindSearchHistory.class);

        // This removes every earlier row with this keyword and type for this user, before
        // one fresh row is saved. A repeated keyword therefore moves to the newest position
        // instead of appearing twice.
        for (FindSearchHistory findSearchHistory : findSearchHistoryList) {
            findSearchHistory.delete();
        }
        // 携带类型存入数据库
        FindSearchHistory findHistory = new FindSearchHistory();
        // Type "effort" and the user id must match the filters in onResume and onClick, or the row
        // would never be listed or deleted here.
        findHistory.setType("effort");
        findHistory.setUser_id(userBeanInformation.getId());
        findHistory.setContent(stringSub);
        findHistory.save();

        // 如果搜索记录大于20条，移除顶部
        List<FindSearchHistory> findSearchHistoryList1 = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), "effort")
                .find(FindSearchHistory.class);
        // The cap counts rows again after the save. For example, with 20 rows already stored, a
        // new keyword makes 21, so the loop deletes index 0 only. This query has no order clause,
        // so the rows deleted are the first ones the database returns.
        int findSearchHistorySize = findSearchHistoryList1.size();
        if (findSearchHistorySize > 20) {
            for(int i = 0; i < findSearchHistorySize - 20;  i++) {
                findSearchHistoryList1.get(i).delete();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDelete:
                // The confirmation dialog opens only when the loaded history has at least one row.
                if (list.size() > 0) {
                    CommonDialog commonDialog = new CommonDialog(this, getString(R.string.delete_all_history),
                            getString(R.string.determine), getString(R.string.share_option_cancel),
                            new CommonDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {
                                    // This deletes all of the user's effort rows in the database,
                                    // while the in-memory list and the adapter are left as they
                                    // are. Hiding the tag layout hides the old entries, and the
                                    // next onResume reloads the now empty list.
                                    LitePal.deleteAll(FindSearchHistory.class, "user_id = ? and type = ?", userBeanInformation.getId(), "effort");

                                    tclSearchHistoryTag.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    ivDelete.setVisibility(View.GONE);
                                }
                            });

                    commonDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
