/*
 * Shows a tabbed list screen in one of two modes, chosen by an int extra: found mode has a publish
 * button and activity mode does not. onCreate reads the mode, builds the title bar and tab
 * listener, then asks the presenter to load categories. The presenter answers through
 * refreshFoundCategoryData, which builds one tab and fragment per category, or through
 * showErrorView, which shows an empty layout with a reload button. Publishing goes through a
 * popup, a user info reload and an EventBus SavePersonInformationEvent, whose handler picks the
 * next step from the verification state, while a FoundPageEvent moves the pager to a matching
 * category.
 */
package com.obvolix.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.CommonMainTabBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonTipDialog;
import com.obvolix.event.FoundPageEvent;
import com.obvolix.event.SavePersonInformationEvent;
import com.obvolix.found.activity.FoundPushArticleActivity;
import com.obvolix.found.activity.FoundVideoSelectActivity;
import com.obvolix.found.adapter.NewFoundPageAdapter;
import com.obvolix.found.fragment.FoundBuddhismActFragment;
import com.obvolix.found.fragment.NewFoundNewsListFragment;
import com.obvolix.found.presenter.FoundListPresenter;
import com.obvolix.found.view.FoundListView;
import com.obvolix.util.CertificationUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.view.pop.FoundPushPop;
import com.obvolix.view.tab.CommonMainTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :新发现页面
 */
public class NewFoundListActivity extends MvpUtilActivity<FoundListPresenter> implements FoundListView, View.OnClickListener {

    /**
     * Key of the int extra written by getIntent and read back in initData.
     */
    public static final String BUNDLE_PAGE_TYPE_INT = "bundle_page_type";
    /**
     * The two mode values are passed on to the presenter, the search route and each list fragment,
     * and are compared with the page type of incoming FoundPageEvents.
     */
    public static final int PAGE_TYPE_FOUND = 900;
    public static final int PAGE_TYPE_ACTIVITY = 901;


    private CommonMainTitleBar mTitleBar;
    private LinearLayout llContent;

    private TabLayout tabLayout;
    private ViewPager vpFoundPager;
    private ArrayList<CommonMainTabBean> mTabList;
    private ArrayList<Fragment> mFragments;

    /**
     * Holds the categories in the same order as mFragments and the pager pages, so switchPage can
     * turn a category id into a pager index.
     */
    private ArrayList<FoundCategoryBean.ListBean> mCategoryList;

    private LinearLayout mLlEmptyLayout;
    private TextView mTvEmptyTitle;
    private TextView mBtnEmptyReload;

    private FoundPushPop mFoundPushPop;
    private CommonTipDialog mTipDialog;
    private LinearLayout mFoundTitleBarRight;

    /**
     * Kept when the intent has no extras; if extras exist without the key, Bundle.getInt
     * overwrites this with 0, which matches neither mode.
     */
    private int mPageType = PAGE_TYPE_FOUND; //默认是发现类型
    private CertificationUtils certificationUtils;
    private String verifiedState;
    /**
     * Zero when no publish action is pending.
     */
    private int type;

    public static Intent getFoundPageIntent(Context context) {
        return getIntent(context, PAGE_TYPE_FOUND);
    }

    public static Intent getActivityPageIntent(Context context) {
        return getIntent(context, PAGE_TYPE_ACTIVITY);
    }

    /**
     * Builds an explicit intent to this activity with the page type in its extras.
     */
    private static Intent getIntent(Context context, int type) {
        Intent intentActivity = new Intent(context, NewFoundListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_PAGE_TYPE_INT, type);
        intentActivity.putExtras(bundle);
        return intentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_new_found_list);
        // initData must run before initView because initTitleBar branches on mPageType; loadData
        // runs last since the presenter callbacks touch the views found in initView.
        initData();
        initView();
        loadData();
    }

    private void initData() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mPageType = bundle.getInt(BUNDLE_PAGE_TYPE_INT);
            }
        }

        // The lists are created before loadData so refreshFoundCategoryData can clear and refill
        // them.
        mTabList = new ArrayList<>();
        mFragments = new ArrayList<>();
        mCategoryList = new ArrayList<>();
    }

    private void initView() {
        initTitleBar();
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpFoundPager = (ViewPager) findViewById(R.id.vp_found_pager);

        mLlEmptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        mTvEmptyTitle = (TextView) findViewById(R.id.tv_empty_title);
        mBtnEmptyReload = (TextView) findViewById(R.id.btn_reload);
        // The activity itself is the listener; onClick filters by view id.
        mBtnEmptyReload.setOnClickListener(this);

        initTabLayoutView();
    }

    /**
     * Description : tab监听
     */
    private void initTabLayoutView() {
        // Each selection change swaps in a freshly inflated tab view: the selected tab gets 18sp
        // text with the underline shown, the unselected one 16sp with the underline gone.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("XXX", "onTabSelected");
                // The label is read from the tab before its custom view is cleared, then copied
                // into the new view.
                CharSequence text = tab.getText();
                tab.setCustomView(null);
                View tabView = LayoutInflater.from(NewFoundListActivity.this).inflate(R.layout.tab_layout_find, null);
                TextView title = tabView.findViewById(R.id.tv_title);
                title.setText(text);
                title.setTextSize(18);
                title.setSelected(true);
                View view = tabView.findViewById(R.id.v_line);
                view.setVisibility(View.VISIBLE);
                tab.setCustomView(tabView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("XXX", "onTabUnselected");
                CharSequence text = tab.getText();
                tab.setCustomView(null);
                View tabView = LayoutInflater.from(NewFoundListActivity.this).inflate(R.layout.tab_layout_find, null);
                TextView title = tabView.findViewById(R.id.tv_title);
                title.setText(text);
                title.setTextSize(16);
                title.setSelected(false);
                View view = tabView.findViewById(R.id.v_line);
                view.setVisibility(View.GONE);
                tab.setCustomView(tabView);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = (CommonMainTitleBar) findViewById(R.id.mtb_title_bar);
        mTitleBar.setLeftVisibility(View.VISIBLE)
                .setLeftIconVisibility(View.GONE)
                .setBottomLineVisibility(View.GONE)
                .centerSearch()
                .setLlSearchClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转到搜索页面
                        FoundRouteUtils.startFoundSearchActByType(NewFoundListActivity.this, mPageType);
                    }
                });
        // Only found mode keeps the right layout, which is the popup anchor in
        // openPushPopupWindow; in other modes it stays null and the right icon is hidden, so the
        // popup cannot be opened.
        if (mPageType == PAGE_TYPE_FOUND) {
            mFoundTitleBarRight = mTitleBar.getLlRightLayout();
            mTitleBar.setRightIconVisibility(View.VISIBLE);
            mTitleBar.setLeftText(StringUtils.getString(R.string.tab_found));
            mTitleBar.setRightIcon(R.mipmap.ic_found_add)
                    .setRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPushPopupWindow();
                        }
                    });
        } else if (mPageType == PAGE_TYPE_ACTIVITY) {
            mTitleBar.setLeftText(StringUtils.getString(R.string.tab_activity));
            mTitleBar.setRightIconVisibility(View.INVISIBLE);
        } else {
            mTitleBar.setRightIconVisibility(View.INVISIBLE);
        }

    }

    private void loadData() {
        // This is a static flag of the player library, so setting it affects every Jzvd player in
        // the process, not just this screen.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        // The presenter is given the mode before loadPageData is called.
        mvpPresenter.initPageData(mPageType);
        mvpPresenter.loadPageData();
    }

    @Override
    public FoundListPresenter createPresenter() {
        return new FoundListPresenter(this, this);
    }

    @Override
    public void refreshFoundCategoryData(FoundCategoryBean data) {
        mLlEmptyLayout.setVisibility(View.GONE);
        vpFoundPager.setVisibility(View.VISIBLE);
        List<String> titleList;
        List<FoundCategoryBean.ListBean> categoryBeans = data.getData();
        titleList = new ArrayList<>();
        if (categoryBeans != null) {
            // The three lists are cleared before refilling so a reload does not duplicate tabs or
            // fragments; titleList is new on every call.
            mCategoryList.clear();
            mTabList.clear();
            mFragments.clear();
            mCategoryList.addAll(categoryBeans);
            for (FoundCategoryBean.ListBean categoryBean : categoryBeans) {
                tabLayout.addTab(tabLayout.newTab().setText(categoryBean.getName()));
                titleList.add(categoryBean.getName());
                mTabList.add(new CommonMainTabBean(categoryBean));

                // A category with id -1 gets FoundBuddhismActFragment only in activity mode; in
                // found mode, id -1 still gets a news list fragment.
                if (mPageType == PAGE_TYPE_ACTIVITY && categoryBean.getId() == -1) {
                    mFragments.add(new FoundBuddhismActFragment());
                } else {
                    mFragments.add(NewFoundNewsListFragment.newInstance(mPageType, categoryBean));
                }
            }

            NewFoundPageAdapter newFoundPageAdapter = new NewFoundPageAdapter(getSupportFragmentManager(), mFragments, titleList);
            vpFoundPager.setAdapter(newFoundPageAdapter);
            // Links the tab strip to the pager so that swiping and tab selection follow each
            // other.
            tabLayout.setupWithViewPager(vpFoundPager);
        }
    }

    @Override
    public void getMessageFail(String errorMsg) {
        // Only shows the message; the views keep their current state.
        toastShow(errorMsg);
    }

    @Override
    public void showErrorView(String title) {
        // Replaces the pager with the empty layout and shows the given title there.
        mLlEmptyLayout.setVisibility(View.VISIBLE);
        vpFoundPager.setVisibility(View.GONE);
        mTvEmptyTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_reload) {
            // Hides the empty layout and calls loadPageData again without calling initPageData.
            mLlEmptyLayout.setVisibility(View.GONE);
            mvpPresenter.loadPageData();
        }
    }

    private void openPushPopupWindow() {
        // The popup is created once and reused; each callback closes it, records the chosen action
        // and reloads user info.
        if (mFoundPushPop == null) {
            mFoundPushPop = new FoundPushPop(this, new FoundPushPop.FoundPushPopListener() {
                @Override
                public void openArticle() {
                    mFoundPushPop.dismiss();
                    // type records which action was chosen (1 article, 2 video) before user info
                    // is reloaded. updateUserInfo reads it when SavePersonInformationEvent
                    // arrives, and clears it once that event is handled.
                    type = 1;
                    getVerifiedStates();

                }

                @Override
                public void openVideo() {
                    mFoundPushPop.dismiss();
                    type = 2;
                    getVerifiedStates();

                }
            });
        }
        mFoundPushPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mFoundPushPop.setAlignBackground(false);
        // Anchored to mFoundTitleBarRight, which is set only in found mode, the only mode whose
        // right icon opens this popup.
        mFoundPushPop.showPopupWindow(mFoundTitleBarRight);
    }

    /**
     * 获取认证状态
     */
    public void getVerifiedStates() {
        // Nothing is read back from this call; verifiedState is read from UserManager later, in
        // updateUserInfo.
        UserManager.loadUserInfo(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(SavePersonInformationEvent event) {
        // The verification state decides the result: "1" opens the article or video screen, "2"
        // shows an in progress toast, "0" and "3" show CertificationUtils with the not verified or
        // failed text, and any other value does nothing. For example, type 2 with "1" starts
        // FoundVideoSelectActivity, and type 0 does nothing beyond reading the state.
        if (event != null) {
            verifiedState = UserManager.getVerifiedState();
            if (type == 1) {
                if ("1".equals(verifiedState)) {
                    Intent i = new Intent(this, FoundPushArticleActivity.class);
                    startActivity(i);
                } else if ("2".equals(verifiedState)) {
                    ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
                } else if ("0".equals(verifiedState)) {
                    certificationUtils = new CertificationUtils(this, getString(R.string.tips_no_authentication));
                    certificationUtils.show();
                } else if ("3".equals(verifiedState)) {
                    certificationUtils = new CertificationUtils(this, getString(R.string.verified_fail));
                    certificationUtils.show();
                }
            } else if (type == 2) {
                if ("1".equals(verifiedState)) {
                    Intent i = new Intent(this, FoundVideoSelectActivity.class);
                    startActivity(i);
                } else if ("2".equals(verifiedState)) {
                    ToastUtil.showToastCenter(getResources().getString(R.string.certification_in_progress));
                } else if ("0".equals(verifiedState)) {
                    certificationUtils = new CertificationUtils(this, getString(R.string.tips_no_authentication));
                    certificationUtils.show();
                } else if ("3".equals(verifiedState)) {
                    certificationUtils = new CertificationUtils(this, getString(R.string.verified_fail));
                    certificationUtils.show();
                }
            }
            // Resetting means a later SavePersonInformationEvent that no popup choice started
            // opens no screen.
            type = 0;

        }
    }

    /**
     * The dialog and its button listener are fixed on the first call; later calls only change the
     * title, and their clickListener is ignored.
     */
    public void showTipDialog(String message, View.OnClickListener clickListener) {
        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            mTipDialog.setBtnSubmit("确定", clickListener);
        }
        mTipDialog.setTitle(message).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchPage(FoundPageEvent event) {
        // Events for the other mode are ignored, so two instances of this screen in different
        // modes do not react to each other's events.
        if (event == null || event.getPageType() != mPageType) {
            return;
        }
        int filedId = event.getFiledId();
        // The first category with a matching id wins; with ids [5, 8, -1] and filedId 8 the pager
        // moves to item 1, and with no match the page stays unchanged.
        for (int i = 0; i < mCategoryList.size(); i++) {
            if (filedId == mCategoryList.get(i).getId()) {
                vpFoundPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every playing video whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the press itself, the activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
