/*
 * Hosts the app's bottom-tab shell. A TabHost backed by a LocalActivityManager embeds one child
 * activity per tab, and a row of clickable bottom layouts switches tabs and recolours their icons
 * and labels. Whether the extra activity tab exists is read from a stored flag once, in onCreate.
 * A delayed handler message later refreshes that flag from the server, so a change only shows on
 * the next creation. Tab indices shift by one when that tab is present, and lifecycle calls are
 * forwarded to the child activities.
 */
package com.obvolix;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.api.ApiService;
import com.obvolix.base.AppManager;
import com.obvolix.base.BaseActivity;
import com.obvolix.bean.AdvertisingBean;
import com.obvolix.constant.TabKey;
import com.obvolix.culturalandcreative.CulturalAndCreativeActivity;
import com.obvolix.effort.NewEffortActivity;
import com.obvolix.event.PageSwitchEvent;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.found.AgainFoundListActivity;
import com.obvolix.found.BuddhismListActivity;
import com.obvolix.mine.NewMineActivity;
import com.obvolix.mine.bean.BottomModelBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.RetrofitCallback;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.versionupdate.AppUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Registered under this ARouter path so other modules can open the tab screen by path instead of
 * by class.
 */
@Route(path = "/main/MainTab")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TabHost tabHost;
    /**
     * Localized tab names, resolved when the instance is built; each is used both as the TabSpec
     * tag and as its indicator text.
     */
    private final String TAG_HOME = StringUtils.getString(R.string.tab_found);
    private final String TAG_EFFORT = StringUtils.getString(R.string.tab_effort);
    private final String TAG_CULTURALANDCREATIVE = StringUtils.getString(R.string.tab_cultur);
    private final String TAG_ACTIVITY = StringUtils.getString(R.string.tab_activity);
    private final String TAG_MINE = StringUtils.getString(R.string.tab_mine);
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;//退出时间
    /**
     * The tab whose icon is highlighted; onClick returns early when the clicked tab already equals
     * it, so it must be updated in every branch.
     */
    public TabKey mBottomStatus = TabKey.FOUND;
    private LinearLayout layoutBottomTab;
    private RelativeLayout layoutHome, layoutEffort, layoutCulturalAndCreative, layoutActivity, layoutAboutMine;
    /**
     * Passing false for single mode means the manager does not limit itself to one resumed child
     * activity.
     */
    private LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, false);
    private TextView tvHome, tvEffort, tvCulturalAndCreative, tvActivity, tvMine;
    private ImageView ivHome, ivEffort, ivCulturalAndCreative, imActivity, imMine;
    /**
     * Fixed for this instance once read in onCreate; later server updates only change the stored
     * value.
     */
    private boolean bottomModel;

    /**
     * An ad handed over by the launching intent; when present, BannerHelper navigates to it before
     * the tabs are built.
     */
    private AdvertisingBean advertisingBean;
    private SharePrefsHelper sharePrefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UltimateBarUtils.statusBarLightMode(this);
        Intent intent = getIntent();
        advertisingBean = (AdvertisingBean) intent
                .getSerializableExtra("advertisingBean");
        if (advertisingBean != null) {
            BannerHelper.getInstance().bannerJump(this, advertisingBean);
        }

        // Created here because the getBottomModel callback writes through this helper and would
        // otherwise have no instance.
        if (sharePrefsHelper == null) {
            sharePrefsHelper = new SharePrefsHelper();
        }
        bottomModel = sharePrefsHelper.getBoolean("bottomModel", false);
        initView();
        initListener();
        tabHost = findViewById(R.id.tab_host);
        // The manager receives the saved state before setup and before any tab adds activity
        // content through it.
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        //mLocalActivityManager传入TabHost让页面跟着tab切换
        tabHost.setup(mLocalActivityManager);
        tabHost.addTab(tabHost.newTabSpec(TAG_HOME).setIndicator(TAG_HOME).setContent(
                AgainFoundListActivity.getFoundPageIntent(MainActivity.this)));//发现
        // The optional tab is inserted right after the found tab at index 1, pushing effort,
        // cultural and mine one index higher.
        if (bottomModel) {
            layoutActivity.setVisibility(View.VISIBLE);
            tabHost.addTab(tabHost.newTabSpec(TAG_ACTIVITY).setIndicator(TAG_ACTIVITY).setContent(
                    BuddhismListActivity.getActivityPageIntent(MainActivity.this)));
        }
        tabHost.addTab(tabHost.newTabSpec(TAG_EFFORT).setIndicator(TAG_EFFORT).setContent(
                new Intent(MainActivity.this, NewEffortActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAG_CULTURALANDCREATIVE).setIndicator(TAG_CULTURALANDCREATIVE).setContent(
                new Intent(MainActivity.this, CulturalAndCreativeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAG_MINE).setIndicator(TAG_MINE).setContent(
                new Intent(MainActivity.this, NewMineActivity.class)));
        // mBottomStatus already starts as FOUND, so this click returns early in onClick; the two
        // lines below set the highlight by hand for that reason.
        layoutHome.callOnClick();
        ivHome.setImageResource(R.mipmap.ic_found_sel);
        tvHome.setTextColor(getResources().getColor(R.color.color_theme));
        // Paired with the unregister in onDestroy; needed for onLoginStateChangedEvent to receive
        // events.
        EventBus.getDefault().register(this);//注册事件

        //开启app更新对话框
        handler.sendEmptyMessageDelayed(1, 6000);
        //获取底部模块配置
        handler.sendEmptyMessageDelayed(2, 10000);
    }

    /**
     * Bound to the looper of the thread building the activity. A message with what 1 opens the
     * update dialog after 6 s, and any other value fetches the bottom-module setting after 10 s.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                new AppUpdateDialog(MainActivity.this, false);
            } else {
                getBottomModel();
            }
        }
    };

    /**
     * Stores the server's flag for the optional tab without rebuilding the tabs, so the result
     * applies on the next onCreate. Failure, exception and finish callbacks are empty, which
     * leaves the stored value unchanged.
     */
    private void getBottomModel() {//获取底部模块
        ApiService apiNetInterface = ApiClient.retrofit().create(ApiService.class);
        Call<BottomModelBean> call = apiNetInterface.bottomModel();
        call.enqueue(new RetrofitCallback<BottomModelBean>() {
            @Override
            public void onSuccess(BottomModelBean bean) {
                Boolean foshi = bean.getData().getFoshi();
                sharePrefsHelper.putBoolean("bottomModel", foshi);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onThrowable(Throwable t) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Closes this screen on the main thread when the posted event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangedEvent(WhetherToCloseEvent event) {
        if (event.isWhetherToClose()) {
            finish();
        }
    }


    private void initListener() {
        layoutHome.setOnClickListener(this);
        layoutEffort.setOnClickListener(this);
        layoutCulturalAndCreative.setOnClickListener(this);
        layoutActivity.setOnClickListener(this);
        layoutAboutMine.setOnClickListener(this);
    }

    /**
     * Handles only the first ACTION_DOWN of a back key; held-key repeats and other keys go to the
     * default dispatch.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Jzvd gets the back press first; when its video player consumes it, no exit logic
            // runs.
            if (Jzvd.backPress()) {
                return true;
            }
            // A second press within 2000 ms exits. A press at 10000 ms shows the toast and stores
            // 10000. A press at 11500 ms (gap 1500) finishes and exits the app. A press at 12500
            // ms instead (gap 2500) shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show(com.obvolix.MainActivity.this.getApplicationContext(), StringUtils.getString(R.string.retouch_click_exit_app), Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                AppManager.getAppManager().appExit();
            }
            // The press is consumed in both branches, so the default back handling never runs
            // here.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Must run before initListener and before onCreate touches layoutActivity or the icons, since
     * those calls use the fields assigned here.
     */
    public void initView() {
        layoutBottomTab = findViewById(R.id.main_bottom_toolbar);

        layoutHome = findViewById(R.id.layout_home);
        layoutEffort = findViewById(R.id.layout_effort);
        layoutCulturalAndCreative = findViewById(R.id.layout_CulturalAndCreative);
        layoutActivity = findViewById(R.id.layout_activity);
        layoutAboutMine = findViewById(R.id.layout_about_mine);
        ivHome = findViewById(R.id.ivHome);
        ivEffort = findViewById(R.id.ivEffort);
        ivCulturalAndCreative = findViewById(R.id.ivCulturalAndCreative);
        imActivity = findViewById(R.id.imActivity);
        imMine = findViewById(R.id.imMine);
        tvHome = findViewById(R.id.tvHome);
        tvEffort = findViewById(R.id.tvEffort);
        tvCulturalAndCreative = findViewById(R.id.tvCulturalAndCreative);
        tvActivity = findViewById(R.id.tvActivity);
        tvMine = findViewById(R.id.TVmine);
    }

    /**
     * Maps each bottom layout to a tab index and repaints every icon and label. With the optional
     * tab the order is found 0, activity 1, effort 2, cultural 3, mine 4. Without it, it is found
     * 0, effort 1, cultural 2, mine 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_home:
                if (mBottomStatus == TabKey.FOUND)
                    return;
                tabHost.setCurrentTab(0);//发现是0
                mBottomStatus = TabKey.FOUND;
                ivHome.setImageResource(R.mipmap.ic_found_sel);
                tvHome.setTextColor(getResources().getColor(R.color.color_theme));
                ivEffort.setImageResource(R.mipmap.ic_effort_nor);
                tvEffort.setTextColor(getResources().getColor(R.color.color_909090));
                ivCulturalAndCreative.setImageResource(R.mipmap.ic_culturalandcreative_nor);
                tvCulturalAndCreative.setTextColor(getResources().getColor(R.color.color_909090));
                imActivity.setImageResource(R.mipmap.ic_activity_nor);
                tvActivity.setTextColor(getResources().getColor(R.color.color_909090));
                imMine.setImageResource(R.mipmap.ic_mine_nor);
                tvMine.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case R.id.layout_effort:
                if (mBottomStatus == TabKey.EFFORT)
                    return;
                // Visibility of the optional tab's layout stands in for whether its tab was added,
                // choosing index 2 or 1.
                if (layoutActivity.getVisibility() == View.VISIBLE) {
                    tabHost.setCurrentTab(2);
                } else {
                    tabHost.setCurrentTab(1);
                }
                mBottomStatus = TabKey.EFFORT;

                ivHome.setImageResource(R.mipmap.ic_found_nor);
                tvHome.setTextColor(getResources().getColor(R.color.color_909090));
                ivEffort.setImageResource(R.mipmap.ic_effort_sel);
                tvEffort.setTextColor(getResources().getColor(R.color.color_theme));
                ivCulturalAndCreative.setImageResource(R.mipmap.ic_culturalandcreative_nor);
                tvCulturalAndCreative.setTextColor(getResources().getColor(R.color.color_909090));
                imActivity.setImageResource(R.mipmap.ic_activity_nor);
                tvActivity.setTextColor(getResources().getColor(R.color.color_909090));
                imMine.setImageResource(R.mipmap.ic_mine_nor);
                tvMine.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case R.id.layout_CulturalAndCreative:
                if (mBottomStatus == TabKey.CULTURALANDCREATIVE)
                    return;
                // Index 3 with the optional tab, 2 without it.
                if (layoutActivity.getVisibility() == View.VISIBLE) {
                    tabHost.setCurrentTab(3);
                } else {
                    tabHost.setCurrentTab(2);
                }
                mBottomStatus = TabKey.CULTURALANDCREATIVE;
                ivHome.setImageResource(R.mipmap.ic_found_nor);
                tvHome.setTextColor(getResources().getColor(R.color.color_909090));
                ivEffort.setImageResource(R.mipmap.ic_effort_nor);
                tvEffort.setTextColor(getResources().getColor(R.color.color_909090));
                ivCulturalAndCreative.setImageResource(R.mipmap.ic_culturalandcreative_sel);
                tvCulturalAndCreative.setTextColor(getResources().getColor(R.color.color_theme));
                imActivity.setImageResource(R.mipmap.ic_activity_nor);
                tvActivity.setTextColor(getResources().getColor(R.color.color_909090));
                imMine.setImageResource(R.mipmap.ic_mine_nor);
                tvMine.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case R.id.layout_activity:
                if (mBottomStatus == TabKey.ACTIVITY)
                    return;
                // Index 1 is the optional tab only when bottomModel added it in onCreate.
                tabHost.setCurrentTab(1);
                mBottomStatus = TabKey.ACTIVITY;
                ivHome.setImageResource(R.mipmap.ic_found_nor);
                tvHome.setTextColor(getResources().getColor(R.color.color_909090));
                ivEffort.setImageResource(R.mipmap.ic_effort_nor);
                tvEffort.setTextColor(getResources().getColor(R.color.color_909090));
                ivCulturalAndCreative.setImageResource(R.mipmap.ic_culturalandcreative_nor);
                tvCulturalAndCreative.setTextColor(getResources().getColor(R.color.color_909090));
                imActivity.setImageResource(R.mipmap.ic_activity_sel);
                tvActivity.setTextColor(getResources().getColor(R.color.color_theme));
                imMine.setImageResource(R.mipmap.ic_mine_nor);
                tvMine.setTextColor(getResources().getColor(R.color.color_909090));
                break;
            case R.id.layout_about_mine:
                if (mBottomStatus == TabKey.MINE)
                    return;
                // Index 4 with the optional tab, 3 without it.
                if (layoutActivity.getVisibility() == View.VISIBLE) {
                    tabHost.setCurrentTab(4);
                } else {
                    tabHost.setCurrentTab(3);
                }
                mBottomStatus = TabKey.MINE;
                ivHome.setImageResource(R.mipmap.ic_found_nor);
                tvHome.setTextColor(getResources().getColor(R.color.color_909090));
                ivEffort.setImageResource(R.mipmap.ic_effort_nor);
                tvEffort.setTextColor(getResources().getColor(R.color.color_909090));
                ivCulturalAndCreative.setImageResource(R.mipmap.ic_culturalandcreative_nor);
                tvCulturalAndCreative.setTextColor(getResources().getColor(R.color.color_909090));
                imActivity.setImageResource(R.mipmap.ic_activity_nor);
                tvActivity.setTextColor(getResources().getColor(R.color.color_909090));
                imMine.setImageResource(R.mipmap.ic_mine_sel);
                tvMine.setTextColor(getResources().getColor(R.color.color_theme));
                break;
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bottom bar is hidden in landscape and shown again otherwise; the null checks cover a
        // change arriving before initView has run.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (layoutBottomTab == null) {
                return;
            }
            layoutBottomTab.setVisibility(View.GONE);
        } else {
            if (layoutBottomTab == null) {
                return;
            }
            layoutBottomTab.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Child activities inside the tabs get resume and pause only through these forwarded
        // calls.
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing isFinishing lets the manager tell a real finish from a configuration-driven
        // destroy for its child activities.
        mLocalActivityManager.dispatchDestroy(isFinishing());
        // Stops event delivery to an activity that no longer exists.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes by the "from" extra; unknown or missing values change nothing. getIntent is not
     * updated here, so it still returns the launching intent.
     */
    @Override
    public void onNewIntent(Intent newintent) {
        String toTag = newintent.getStringExtra("from");
        if (toTag != null && toTag.equals("Cultural_and_Creative")) {
            layoutCulturalAndCreative.callOnClick();
        } else if (toTag != null && toTag.equals("LoginActivity")) {
            layoutHome.callOnClick();
        } else if (toTag != null && toTag.equals("Kungfu_Online")) {
            layoutEffort.callOnClick();
            // Defaults to true when absent. The course case then posts PageSwitchEvent(true, 3),
            // and otherwise (true, 2), after switching to the effort tab.
            boolean isCourse = newintent.getBooleanExtra("isCourse", true);
            if (isCourse) {
                EventBus.getDefault().post(new PageSwitchEvent(true, 3));
            } else {
                EventBus.getDefault().post(new PageSwitchEvent(true, 2));
            }
        }
        super.onNewIntent(newintent);
    }
}
