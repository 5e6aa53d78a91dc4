/*
 * Hosts a search screen whose body swaps among three fragments (default/history, results,
 * no-result) inside one container, while a presenter runs the searches and calls back through the
 * view interface. onCreate reads the page type from the intent and wires the title bar's search
 * box and button to presenter.search. It then adds the result and no-result fragments before
 * showing the default one and asking the presenter for page data. Changes of state arrive both as
 * view callbacks and as SearchResultEvent posts on the default EventBus, and each ends in
 * switchFragment, which records mCurrentType; finish() reads that field to step back to the
 * default fragment before really closing.
 */
package com.obvolix.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.event.SearchResultEvent;
import com.obvolix.found.buddhism.fragment.BuddhismSearchResultFragment;
import com.obvolix.found.fragment.FoundSearchDefaultFragment;
import com.obvolix.found.fragment.FoundSearchNoResultFragment;
import com.obvolix.found.fragment.FoundSearchResultFragment;
import com.obvolix.found.presenter.FoundSearchPresenter;
import com.obvolix.found.view.FoundSearchView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.FoundTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现内搜索
 */
public class FoundSearchActivity extends MvpUtilActivity<FoundSearchPresenter> implements FoundSearchView {
    /**
     * 标题栏
     */
    private FoundTitleBar mFoundTitleBar;
    /**
     * 输入框 搜索按钮
     */
    private EditText mEtSearch;
    private TextView mBtnSearch;
    /**
     * 布局容器
     */
    private FrameLayout mFragmentContent;

    /**
     * 所有页面布局
     */
    //搜索历史
    private FoundSearchDefaultFragment mSearchDefaultFragment;
    //搜索结果
    private Fragment mSearchResultFragment;
    //搜索无结果
    private FoundSearchNoResultFragment mSearchNoResultFragment;
    /**
     * 页面类型
     */
    private int mPageType = 900;
    //当前页面类型
    private int mCurrentType = SEARCH_FRAGMENT_TYPE_DEFAULT;
    /**
     * 页面类型 *
     */
    //默认页面
    public static final int SEARCH_FRAGMENT_TYPE_DEFAULT = 0;
    //搜索结果
    public static final int SEARCH_FRAGMENT_TYPE_RESULT = 1;
    //无搜索结果
    public static final int SEARCH_FRAGMENT_TYPE_NO_RESULT = 2;

    @Override
    public FoundSearchPresenter createPresenter() {
        return new FoundSearchPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_found_search);
        // EventBus throws when an object registers twice, so the check keeps registration single;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData sets mPageType, which switchFragment passes to the fragments
        // created in loadData, and initView must assign mEtSearch before a search can be sent.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base teardown stops handleSearchData from being delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initListener() {

    }

    /**
     * Every exit through finish, including the title bar's left icon, first hides the keyboard;
     * from the result or no-result fragment it only returns to the default fragment, so closing
     * the screen takes a second call made from the default state.
     */
    @Override
    public void finish() {
        if (mEtSearch != null) {
            KeyboardUtils.hideSoftInput(mEtSearch);
        }
        if (mCurrentType != SEARCH_FRAGMENT_TYPE_DEFAULT) {
            switchFragment(SEARCH_FRAGMENT_TYPE_DEFAULT);
        } else {
            super.finish();
        }
    }

    /**
     * 标题栏 初始化 *
     */
    private void initTitleBar() {
        mFoundTitleBar = findViewById(R.id.ftv_title_bar);
        mEtSearch = mFoundTitleBar.getSearchEditText();
        SpannableString spannableString = new SpannableString("请输入要搜索的内容");
        mEtSearch.setHint(spannableString);
        mBtnSearch = mFoundTitleBar.getSearchBtn();

        //设置标题栏视图 左边图标 点击事件
        mFoundTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).openSearchLayout(true).setBottomLineVisibility(View.VISIBLE);

        //设置搜索键盘运行事件监听
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fires on the keyboard's send action or on the down half of a hardware Enter
                // press; ignoring the up half keeps one press from searching twice, and returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    //如果输入框的值为空 则提示用户输入值
                    if (TextUtils.isEmpty(getSearchText())) {
                        // Empty or whitespace-only input shows a toast here, and the search call
                        // below still runs with that text.
                        toastShowCenter(getString(R.string.tips_search_content));
                    }
                    //发送数据 获取数据分页显示
                    mvpPresenter.search(getSearchText(), true);
                    //隐藏输入键盘
                    hideInputKeyboard();
                    return true;
                }
                return false;
            }
        });

        //搜索按钮点击事件
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is read once so the emptiness check and the search use the same
                // value.
                String msg = getSearchText();
                //如果输入框的值为空 则提示用户输入值
                if (TextUtils.isEmpty(msg)) {
                    toastShowCenter(getString(R.string.tips_search_content));
                }
                //发送数据 获取数据分页显示
                mvpPresenter.search(msg, true);
                //隐藏输入键盘
                hideInputKeyboard();
            }
        });

        //显示键盘
        showSoftInputFromWindow(mEtSearch);
    }

    /**
     * Fragment 切换
     *
     * @param type
     */
    private void switchFragment(int type) {
        // mCurrentType is updated before the transaction, so finish() sees the new state even
        // though the commit is applied asynchronously.
        mCurrentType = type;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction hides every existing fragment and then shows or adds the requested one,
        // so for each of the three known types exactly that fragment is visible afterwards.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有的fragment
        hideAllFragment(fragmentTransaction);
        String fragmentTag = "";
        Fragment fragment = null;
        switch (type) {
            case SEARCH_FRAGMENT_TYPE_DEFAULT:
                if (mSearchDefaultFragment != null) {
                    fragment = mSearchDefaultFragment;
                    fragmentTransaction.show(fragment);
                } else {
                    // Each fragment is created at most once and cached in its field; later
                    // switches only show it, so its state is kept.
                    fragment = FoundSearchDefaultFragment.newInstance(mPageType);
                    mSearchDefaultFragment = (FoundSearchDefaultFragment) fragment;
                    fragmentTag = "default";
                    fragmentTransaction.add(R.id.fl_search_content, fragment, fragmentTag);
                }
                break;
            case SEARCH_FRAGMENT_TYPE_RESULT:
                if (mSearchResultFragment != null) {
                    fragment = mSearchResultFragment;
                    fragmentTransaction.show(fragment);
                } else {
                    // The result fragment class depends on the page type: 901 selects
                    // BuddhismSearchResultFragment, any other value FoundSearchResultFragment, and
                    // the choice is fixed at first creation.
                    mSearchResultFragment = mPageType == 901 ?
                            BuddhismSearchResultFragment.newInstance(mPageType) : FoundSearchResultFragment.newInstance(mPageType);
                    fragment = mSearchResultFragment;
                    fragmentTag = "result";
                    fragmentTransaction.add(R.id.fl_search_content, fragment, fragmentTag);
                }
                break;
            case SEARCH_FRAGMENT_TYPE_NO_RESULT:
                if (mSearchNoResultFragment != null) {
                    fragment = mSearchNoResultFragment;
                    fragmentTransaction.show(fragment);
                } else {
                    fragment = new FoundSearchNoResultFragment();
                    mSearchNoResultFragment = (FoundSearchNoResultFragment) fragment;
                    fragmentTag = "no_result";
                    fragmentTransaction.add(R.id.fl_search_content, fragment, fragmentTag);
                }
                break;
            // An unknown type leaves every fragment hidden while mCurrentType still records it.
            default:
                break;
        }
        // commitAllowingStateLoss lets a switch run after the activity state has been saved
        // without throwing, at the cost of the change being dropped if that state is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param fragmentTransaction
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Null checks skip fragments not created yet; hiding is only queued in the caller's
        // transaction.
        if (mSearchDefaultFragment != null) {
            fragmentTransaction.hide(mSearchDefaultFragment);
        }
        if (mSearchResultFragment != null) {
            fragmentTransaction.hide(mSearchResultFragment);
        }
        if (mSearchNoResultFragment != null) {
            fragmentTransaction.hide(mSearchNoResultFragment);
        }
    }


    /**
     * 获取 搜索内容
     *
     * @return
     */
    private String getSearchText() {
        // Returns a trimmed string, so "  abc " becomes "abc" and all-blank input becomes empty;
        // before initTitleBar runs it returns empty.
        if (mEtSearch == null) {
            return "";
        }
        return mEtSearch.getText().toString().trim();
    }

    /**
     * 获取intentData 解析数据页面类型
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is absent, so extras without this key
                // replace the default of 900 with 0; with no extras at all, 900 stays.
                mPageType = bundle.getInt("bundle_page_type");
            }
        }
    }

    /**
     * 视图初始化
     */
    private void initView() {
        //标题栏初始化
        initTitleBar();
        //布局切换容器 初始化
        mFragmentContent = (FrameLayout) findViewById(R.id.fl_search_content);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //提前将搜索结果页面 添加到DOM上
        switchFragment(SEARCH_FRAGMENT_TYPE_RESULT);
        // Result and no-result fragments are added first so both exist before any search callback
        // or event, and the default one is switched in last, leaving it visible and mCurrentType
        // at default.
        switchFragment(SEARCH_FRAGMENT_TYPE_NO_RESULT);
        //加载 默认页面数据
        switchFragment(SEARCH_FRAGMENT_TYPE_DEFAULT);
        // Page data is requested only after the fragments exist, since presenter callbacks switch
        // among them.
        mvpPresenter.loadPageData(mPageType);
    }

    @Override
    public void showDefaultView() {
        switchFragment(SEARCH_FRAGMENT_TYPE_DEFAULT);
        //如果历史搜索 不为Null 则刷新历史搜索 显示对应的搜索历史
        if (mSearchDefaultFragment != null) {
            // switchFragment has just created or shown the default fragment, so this check always
            // passes here.
            mSearchDefaultFragment.refreshHistoryLocalData();
        }
    }

    @Override
    public void refreshHistoryView() {
        // Unlike showDefaultView, this refreshes history without switching fragments.
        if (mSearchDefaultFragment != null) {
            mSearchDefaultFragment.refreshLocalHistoryView();
        }
    }

    @Override
    public void showResultView() {
        switchFragment(SEARCH_FRAGMENT_TYPE_RESULT);
    }

    public void addSearchDataToResult(String key) {
        // Forwards the key to whichever result fragment class was created; with neither class,
        // nothing happens.
        if (mSearchResultFragment != null) {
            if (mSearchResultFragment instanceof FoundSearchResultFragment) {
                ((FoundSearchResultFragment) mSearchResultFragment).searchKey(key);
            } else if (mSearchResultFragment instanceof BuddhismSearchResultFragment) {
                ((BuddhismSearchResultFragment) mSearchResultFragment).searchKey(key);
            }
        }
    }

    @Override
    public void showNoResultView() {
        // Switching first makes sure the no-result fragment exists and is visible before it is
        // told a search returned nothing.
        switchFragment(SEARCH_FRAGMENT_TYPE_NO_RESULT);
        //在 搜索无结果数据时 显示 点击了搜索键 而无搜索结果 数据
        if (mSearchNoResultFragment != null) {
            mSearchNoResultFragment.searchNoResult();
        }
    }

    @Override
    public void showSearchLoadingView() {
        //在无结果页面中显示搜索加载中
        switchFragment(SEARCH_FRAGMENT_TYPE_NO_RESULT);
        // The no-result fragment also serves as the loading indicator, so searchLoading and
        // searchNoResult are two states of the same fragment.
        if (mSearchNoResultFragment != null) {
            mSearchNoResultFragment.searchLoading();
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * Delivered on the main thread, so the fragment switch runs on the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchData(SearchResultEvent event) {
        if (event != null) {
            // isResult wins when both flags are set; when neither is set, the screen stays as it
            // is.
            if (event.isResult()) {
                showResultView();
            } else if (event.isTow()) {
                showNoResultView();
            }
        }
    }

    @Override
    public void addSearchKey(String key) {
        addSearchDataToResult(key);
    }

    /**
     * Fills the box and moves the cursor to the end only for a non-empty key, e.g. "tea" puts the
     * cursor at 3; an empty key still goes to the presenter unchanged.
     */
    public void searchData(String key) {
        if (!TextUtils.isEmpty(key)) {
            mEtSearch.setText(key);
            mEtSearch.setSelection(key.length());
        }
        mvpPresenter.search(key, true);
        hideInputKeyboard();
    }
}
