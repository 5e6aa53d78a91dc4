/*
 * Shows one course's detail screen. It reads a course id and level from the launch extras, asks
 * the presenter to load the course, and fills the banner, price, duration, level, intro, section
 * list, recommendations and bottom action button from the view callbacks. A section tap goes
 * through testPlay, which checks purchase, the section's try-look flag and the user's level
 * against the course's look level; then switchCourseSubVideo asks the presenter for playback data,
 * and setVideoAutoInfo or setVideoVideoInfo hands a source to the embedded player. A stored watch
 * record, from the local database or from the server's history, decides which section is
 * highlighted and where playback resumes. Progress is sent to the presenter when the user switches
 * sections and on pause. mCurrentPosition, mCourseSubInfo, mCourseSubWatchInfo,
 * mCurrentWatchPosition and levelPass are shared by these paths.
 */
package com.obvolix.effort.course;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.database.CourseDBHelper;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.dialog.DetailsBottomDialog;
import com.obvolix.effort.course.adapter.EffortCourseLikeListAdapter;
import com.obvolix.effort.course.adapter.EffortCourseSubListAdapter;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.effort.course.bean.CourseSubInfoBean;
import com.obvolix.effort.course.bean.CourseSubWatchHistoryBean;
import com.obvolix.effort.course.bean.CourseSubWatchInfoBean;
import com.obvolix.effort.course.bean.TutorialRecommendBean;
import com.obvolix.effort.course.present.CourseDetailsPresenter;
import com.obvolix.effort.view.CourseDetailsView;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.banner.BannerCourseImageLoader;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.view.textview.CollapsedTextView;
import com.obvolix.view.textview.MaterialBadgeTextView;
import com.obvolix.view.video.AliyunCourseVodPlayerView;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 课程详情
 */
@Route(path = "/main/effort/courseDetails")
public class CourseDetailsActivity extends MvpUtilActivity<CourseDetailsPresenter> implements CourseDetailsView, View.OnClickListener {

    /**
     * Extras key for the course id read in initData; if the key is missing, getInt yields 0.
     */
    public static final String BUNDLE_COURSE_ID_INT = "BUNDLE_COURSE_ID";
    /**
     * Extras key for the course level; when it is absent, initData keeps the -99 default, and
     * loadData passes that value to the presenter.
     */
    public static final String BUNDLE_COURSE_LEVEL_INT = "BUNDLE_LEVEL";

    /**
     * banner
     */
    private Banner mBanner;

    private CollapsedTextView mCtvCourseIntro;

    /**
     * Scroll container; clickSubItem scrolls it back to the top so the player is in view, and any
     * scroll makes the title bar visible.
     */
    private NestedScrollView mNsvScroll;

    private LinearLayout mLlCourseIntro;

    private LinearLayout mLlCourseIntroExpanded;

    /**
     * 点击分组Item的位置
     */
    private int mCurrentPosition = -1;

    /**
     * Bound to the mCourseSubList instance, which refreshCourseInfoView clears and refills in
     * place before notifying, so that list object must not be replaced.
     */
    private EffortCourseSubListAdapter mCourseSubAdapter;

    /**
     * Sections of the loaded course with null entries dropped; indexes into this list are the
     * adapter positions used by clickSubItem and mCurrentPosition.
     */
    private List<CourseSubInfoBean> mCourseSubList;

    private int mCourseId;

    /**
     * -99 is the value used when the launch extras carry no level.
     */
    private int mCourseLevel = -99;

    /**
     * Null until refreshCourseInfoView runs; clickSubItem returns early while it is null, and
     * testPlay relies on that check because it reads the field without one.
     */
    private CourseInfoBean mCourseInfo;

    private TextView mTvCoursePriceTip;

    /**
     * Backs mCourseLikeAdapter; refreshCourseList replaces its contents only when it receives a
     * non-empty list.
     */
    private List<TutorialRecommendBean.DataBean> mCourseLikeList;

    private EffortCourseLikeListAdapter mCourseLikeAdapter;

    private int mCurrentScrollY;

    /**
     * Right icon of the title bar, switched between the collected and uncollected images by
     * setCourseCollectView.
     */
    private ImageView mIvRightIcon;

    private RecyclerView mRvCourseLikeList;

    private TextView mTvCourseLike;

    private View mVCourseLikeLine;

    private TextView mTvCoursePrice;

    private TextView mTvCourseTime;

    private TextView mTvCourseTip;

    private TextView mTvCourseIntro;

    private TextView mTvCourseLevel;

    private TextView mTvCourseTitle;

    private RecyclerView mRvCourseList;

    private LinearLayout mLlCourseTime;

    private LinearLayout mLlCourseTip;

    private LinearLayout mLlCourseLevel;

    private LinearLayout mLlCourseOption;

    private TextView mBtnOptionCancel;

    private TextView mBtnOptionSubmit;

    /**
     * Stays "" until a collect or cancel result arrives; after that it holds the state returned in
     * that result and wins over isCollect in onCollectClick.
     */
    private String collectType = "";

    private EffortTitleBar mTitleBar;

    private RelativeLayout mRlCart;

    private MaterialBadgeTextView mTvCart;

    /**
     * 自定义的播放器
     */
    private AliyunCourseVodPlayerView mAliyunVodPlayerView;

    /**
     * Created during construction of the activity and tied to that thread's looper; the delayed
     * seek and list-scroll tasks are posted here, and onDestroy removes all of them.
     */
    private Handler mHandler = new Handler();

    /**
     * 上一个点击的课程分组子课程
     */
    private CourseSubInfoBean mLaseCourseSubInfo;

    /**
     * Created on first use in showAlertDialogOption and reused afterwards.
     */
    private CommonOptionDialog mCommonOptionDialog;

    /**
     * 当前保存起来的视频观看位置
     */
    private long mCurrentWatchPosition = 0;

    /**
     * 课程分组子课程信息
     */
    private CourseSubInfoBean mCourseSubInfo;

    /**
     * Created on first use in showCourseIntroDialog and reused afterwards.
     */
    private DetailsBottomDialog mDetailsBottomSheetDialog;

    /**
     * 课程是否收藏
     */
    private String isCollect;

    /**
     * Filled from the local database or built from the server history in refreshCourseInfoView;
     * its section id and seek position drive lastWatchPlay and the resume check in
     * setVideoAutoInfo.
     */
    private CourseSubWatchInfoBean mCourseSubWatchInfo;

    /**
     * Set to true only when the user's level id is at least the course's numeric look level;
     * nothing in this class sets it back to false. It gates section taps and the payType 2 branch
     * of the bottom button.
     */
    private boolean levelPass;

    /**
     * Hidden together with the banner as soon as a section's video is shown.
     */
    private RelativeLayout mRlVideo;

    /**
     * 购买课程
     */
    private void onBuyCourseClick(View view) {
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 上次播放观看
     */
    private void onWatchLastClick(View view) {
        // Resumes from the stored watch record rather than from the section that is currently
        // selected.
        lastWatchPlay();
    }

    /**
     * 滚动到目标位置
     *
     * @param targetPosition 目标位置
     */
    private void scrollCourseListTo(int targetPosition) {
        // 要滚动的位置
        int smoothPosition = targetPosition + 1;
        // 滚动到某行
        mRvCourseList.smoothScrollToPosition(smoothPosition);
    }

    /**
     * 加入课程
     */
    private void onJoinCourseClick(View view) {
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 确认加入点击
     */
    private void onConfirmJoinClick(View view) {
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 重播点击
     */
    private void onReplayClick(View view) {
        // Replay asks the presenter again for the current section's playback data instead of
        // restarting the existing source.
        mvpPresenter.requestVideoAuth(mCourseSubInfo);
    }

    /**
     * 重试点击
     */
    private void onRetryClick(View view) {
        mvpPresenter.requestVideoAuth(mCourseSubInfo);
    }

    /**
     * 点击子分组item
     */
    private void clickSubItem(int adapterPosition) {
        // -1 is not a list index. If the player is idle, this recurses with section 0 so the first
        // section starts; if the player is already playing, the tap is ignored.
        if (adapterPosition == -1){
            if (!mAliyunVodPlayerView.isPlay()){
                clickSubItem(0);
            }
            return;
        }
        // Also catches an empty list and "next" past the last section. For example, with 3
        // sections and mCurrentPosition 2, next asks for 3, and the user gets this toast.
        if (adapterPosition < 0 || adapterPosition >= mCourseSubList.size()) {
            toastShowCenter(getResources().getString(R.string.no_course_section));
            return;
        }
        // A tap that arrives before the course details have loaded does nothing.
        if (mCourseInfo == null) {
            return;
        }
        CourseSubInfoBean bean = mCourseSubList.get(adapterPosition);
        // 判断播放条件
        boolean flag = testPlay(bean);
        if (!flag) {
            return;
        }
        // 滚动到顶部
        mNsvScroll.smoothScrollTo(0, 0);

        // Tapping the section that is already selected only resumes a paused player; it makes no
        // new playback request and saves no history.
        if (mCurrentPosition == adapterPosition) {
            // resume
            if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.isPlay()) {
                mAliyunVodPlayerView.start();
            }
            return;
        }
        // Updated before switchCourseSubVideo because that method and setVideoAutoInfo compare it
        // with the list size to decide whether a "next" button is offered.
        mCurrentPosition = adapterPosition;
        // On the first selection both the previous and current sections become this bean, so the
        // history save below records the section being opened.
        if (mCourseSubInfo == null) {
            mCourseSubInfo = bean;
        }
        // The previous section is kept so its progress can be saved after the switch.
        mLaseCourseSubInfo = mCourseSubInfo;
        mCourseSubInfo = bean;
        mCourseInfo.getPayType();
        mCourseInfo.getLevelName();
        // Clears every row's check flag before switchCourseSubVideo checks the chosen row, so only
        // one row stays highlighted.
        for (CourseSubInfoBean courseSubInfoBean : mCourseSubList) {
            courseSubInfoBean.setCheck(false);
        }
        switchCourseSubVideo(mCourseSubList.get(adapterPosition));
        // 滚动到目标位置
        scrollCourseListTo(adapterPosition);

        // The position saved for the section being left is read from the player at this point,
        // after the new section's request has been issued.
        saveCourseWatchHistory(mLaseCourseSubInfo);
    }

    /**
     * 下一个课件
     */
    private void onNextCourseClick(View view) {
        // Starting from the initial -1, this asks for section 0; past the end, clickSubItem shows
        // the no-section toast.
        clickSubItem(mCurrentPosition + 1);
    }

    /**
     * 视频购买
     */
    private void onVideoBuyClick(View view) {
        // Full screen is left through the player's own back handling before the purchase starts.
        if (mAliyunVodPlayerView.isFullScreen()) {
            mAliyunVodPlayerView.backPress();
        }
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void buyCourse(List<CartListBean.ListBean> courseBuyList) {
        // Opens the order-creation screen with the course items supplied by the presenter.
        ActivitySkipUtils.gotoCreateOrderAct(courseBuyList);
    }

    @Override
    public CourseDetailsPresenter createPresenter() {
        return new CourseDetailsPresenter(this, this);
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void onBackPressed() {

        // Back is offered first to the Jzvd player and then to the embedded player; the activity
        // closes only if neither of them consumes it.
        if (Jzvd.backPress()) {
            return;
        }
        if (mAliyunVodPlayerView.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Handles the intro and cart views registered in initListener; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.tv_course_info_intro:
            case R.id.ll_course_info_intro_expanded:
                showCourseIntroDialog();
                break;
            case R.id.rl_car:
                ActivitySkipUtils.startShoppingCartAct(this);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only while the player is visible. Portrait returns the player to normal size and
        // clears FLAG_FULLSCREEN; landscape switches it to full screen and sets the flag so the
        // status bar is hidden.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getVisibility() == View.VISIBLE) {
            // 设置旋转
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mAliyunVodPlayerView.gotoScreenNormal();
                if (getWindow() != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAliyunVodPlayerView.gotoScreenFullscreen();
                if (getWindow() != null) {
                    // 横屏时，强制为全屏
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏亮色模式
        UltimateBarUtils.statusBarLightMode(this);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_effort_course_details);
        // The guard prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册EventBus
        }
        // initData creates the lists and adapters that initView attaches, initView finds the views
        // that initListener wires, and loadData runs last so presenter callbacks find every view
        // ready.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Pending seek and scroll tasks are removed so they cannot touch the player after it is
        // released; the player field is then nulled, so later null checks skip it.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        // 页面销毁时，释放播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {   //监听音量增加按钮
            // While the player reports casting, each volume key press moves the cast volume by 5
            // and is consumed; otherwise the key goes to the default handling.
            if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getIsCreenCosting()) {
                mAliyunVodPlayerView.setScreenCostingVolume(mAliyunVodPlayerView.getScreenCostingVolume() + 5);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { //监听音量减按钮
            if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getIsCreenCosting()) {
                mAliyunVodPlayerView.setScreenCostingVolume(mAliyunVodPlayerView.getScreenCostingVolume() - 5);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Progress of the current section is saved while the player still holds its position, and
        // only then is playback paused.
        saveCourseWatchHistory(mCourseSubInfo);
        super.onPause();
        // Releases any Jzvd videos before the embedded player is paused.
        Jzvd.releaseAllVideos();
        if (null != mAliyunVodPlayerView)
            mAliyunVodPlayerView.pause();
    }

    /**
     * 支付状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentStatusEvent(PaymentStatusEvent event) {
        // A successful payment event, delivered on the main thread, closes this screen.
        if (event != null && event.isPaymentStatus()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // The badge is re-read on every resume, so changes made on the cart screen appear when the
        // user returns.
        refreshCartCount();
        super.onResume();
        if (null != mAliyunVodPlayerView)
            mAliyunVodPlayerView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * 观看上次播放点
     */
    private void lastWatchPlay() {
        // Defaults to section 0 from the start. If the record's section id matches a list entry,
        // that index and its saved position are used instead. For example, a record for the
        // section at index 3 saved at 65000 resumes there. A record whose section is no longer in
        // the list falls back to section 0 at position 0.
        long currentWatchPosition = 0;
        // 数据库观看信息
        int adapterPosition = 0;
        if (mCourseSubWatchInfo != null) {
            long courseSubId = mCourseSubWatchInfo.getCourseSubId();
            currentWatchPosition = 0;
            for (int i = 0; i < mCourseSubList.size(); i++) {
                if (courseSubId == mCourseSubList.get(i).getId()) {
                    currentWatchPosition = mCourseSubWatchInfo.getSeekToPosition();
                    adapterPosition = i;
                    break;
                }
            }
        }
        // Set before clickSubItem so onPrepared can seek; note that setVideoAutoInfo resets and
        // recomputes this value from the record when the section's data arrives.
        mCurrentWatchPosition = currentWatchPosition;
        clickSubItem(adapterPosition);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The level is given to the presenter before the course load request that follows.
        mvpPresenter.setCourserLevel(mCourseLevel);
        mvpPresenter.loadCourseInfo(mCourseId);
    }

    /**
     * 免费观看
     */
    private void onFreeViewClick(View view) {
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 继续观看
     */
    private void onContinueWatchClick(View view) {
        lastWatchPlay();
    }

    /**
     * 等级不匹配
     */
    private void onLevelMismatchClick(View view) {
        toastShowCenter(getResources().getString(R.string.current_segment_does_not_match));
    }

    /**
     * 添加购物车
     */
    private void onAddToCartClick(View view) {
        mvpPresenter.addCourseShoppingCart(mCourseInfo);
    }

    /**
     * 刷新Banner
     *
     * @param imgUrlList 图片集合
     */
    private void refreshBanner(List<String> imgUrlList) {
        if (imgUrlList != null) {
            // 加载数据
            mBanner.setImages(imgUrlList);
            // 设置轮播
            mBanner.start();
        }
    }

    /**
     * 刷新底部操作状态
     */
    private void refreshBottomOption() {
        // Picks the bottom button's text and action from the pay type, the bought flag and the
        // level check; a non-numeric look level leaves levelPass unchanged.
        if (mCourseInfo != null) {
            mLlCourseOption.setVisibility(View.VISIBLE);
            int payType = mCourseInfo.getPayType();
            String lookLevelName = mCourseInfo.getLookLevelName();
            UserBeanInformation userInformation = UserManager.getUserInformation();
            // -1 stands for no user information, so any non-negative look level fails the check.
            int currentLevel = -1;
            if (userInformation != null) {
                currentLevel = userInformation.getLevelId();
            }
            String lookLevel = mCourseInfo.getLookLevel();
            try {
                if (currentLevel >= Integer.parseInt(lookLevel)) {
                    levelPass = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            int buy = mCourseInfo.getBuy();
            mBtnOptionCancel.setVisibility(View.GONE);
            // payType 3 offers watch when bought and buy otherwise; payType 2 adds the level check
            // to both states; payType 1 offers watch or free viewing. Any other value leaves the
            // submit button as it was.
            switch (payType) {
                case 3:
                    if (buy == 1) {
                        mBtnOptionSubmit.setText(getResources().getString(R.string.watch_the_course));
                        mBtnOptionSubmit.setOnClickListener(this::onStartWatchClick);
                    } else {
                        mBtnOptionCancel.setVisibility(View.GONE);
                        mBtnOptionCancel.setText(getResources().getString(R.string.join_the_course));
                        mBtnOptionCancel.setOnClickListener(this::onAddToCartClick);
                        mBtnOptionSubmit.setText(getResources().getString(R.string.study_course));
                        mBtnOptionSubmit.setOnClickListener(this::onBuyCourseClick);
                    }
                    break;
                case 2:
                    if (buy == 1) {
                        if (levelPass) {
                            mBtnOptionSubmit.setText(getResources().getString(R.string.watch_the_course));
                            mBtnOptionSubmit.setOnClickListener(this::onContinueWatchClick);
                        } else {
                            mBtnOptionSubmit.setText(getResources().getString(R.string.lowest_rank) + lookLevelName + getResources().getString(R.string.viewable));
                            mBtnOptionSubmit.setOnClickListener(this::onLevelMismatchClick);
                        }
                    } else {
                        if (levelPass) {
                            mBtnOptionSubmit.setText(getResources().getString(R.string.study_course));
                            mBtnOptionSubmit.setOnClickListener(this::onStudyCourseClick);
                        } else {
                            mBtnOptionSubmit.setText(getResources().getString(R.string.lowest_rank) + lookLevelName + getResources().getString(R.string.viewable));
                            mBtnOptionSubmit.setOnClickListener(this::onLevelLowClick);
                        }
                    }
                    break;
                case 1: {
                    // A bought course shows the watch text, which resumes through lastWatchPlay;
                    // otherwise free viewing goes through the presenter's buy call.
                    mBtnOptionSubmit.setText(getResources().getString(buy == 1 ? R.string.watch_the_course : R.string.free_viewing));
                    if (buy == 1) {
                        mBtnOptionSubmit.setOnClickListener(this::onWatchLastClick);
                    } else {
                        mBtnOptionSubmit.setOnClickListener(this::onFreeViewClick);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 等级不足
     */
    private void onLevelLowClick(View view) {
        toastShowCenter(getResources().getString(R.string.current_segment_does_not_match));
    }

    /**
     * 观看课程
     */
    private void onStartWatchClick(View view) {
        lastWatchPlay();
    }

    /**
     * 学习课程
     */
    private void onStudyCourseClick(View view) {
        mvpPresenter.buyCourse(mCourseInfo);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 保存进度
        Jzvd.SAVE_PROGRESS = true;
        // A missing intent or missing extras leave mCourseId at 0 and mCourseLevel at -99.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mCourseId = extras.getInt(BUNDLE_COURSE_ID_INT);
                mCourseLevel = extras.getInt(BUNDLE_COURSE_LEVEL_INT, -99);
            }
        }

        // The lists and adapters are created here so initView can attach them to the
        // RecyclerViews.
        mCourseSubList = new ArrayList<>();
        mCourseSubAdapter = new EffortCourseSubListAdapter(this, mCourseSubList);

        mCourseLikeList = new ArrayList<>();
        mCourseLikeAdapter = new EffortCourseLikeListAdapter(this, mCourseLikeList);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        mCtvCourseIntro.setOnClickListener(this);
        mLlCourseIntroExpanded.setOnClickListener(this);
        mTvCourseIntro.setOnClickListener(this);
        mRlCart.setOnClickListener(this);

        // Any scroll change makes the title bar visible.
        mNsvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mTitleBar.setVisibility(View.VISIBLE);
            }
        });
        mAliyunVodPlayerView.onClickRePlay(this::onReplayClick);
        mAliyunVodPlayerView.onClickRetry(this::onRetryClick);
        mAliyunVodPlayerView.onClickNextCourse(this::onNextCourseClick);
        mAliyunVodPlayerView.onClickBuy(this::onVideoBuyClick);
        // A saved position of 1000 or less is treated as no resume point and playback starts at
        // the beginning. Otherwise the seek is posted 300 ms later through mHandler; for example,
        // 65000 seeks to 65000 after that delay.
        mAliyunVodPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // 保存的播放位置不超过1秒时，不跳转
                if (mCurrentWatchPosition <= 1000) {
                    return;
                }
                mHandler.postDelayed(() -> seekToSavedPosition(), 300);
            }

            /**
             * 跳转到保存的位置
             */
            private void seekToSavedPosition() {
                mAliyunVodPlayerView.seekTo((int) mCurrentWatchPosition);
            }
        });

        // Section taps require levelPass even before testPlay runs, so a user whose level never
        // passed the check only gets the mismatch toast.
        mCourseSubAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (levelPass) {
                    clickSubItem(position);
                } else {
                    toastShowCenter(getResources().getString(R.string.current_segment_does_not_match));
                }
            }
        });
        mCourseLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bounds check ignores stale positions; a valid tap opens another details
                // screen for the recommended course's id and level.
                if (position >= 0 && position < mCourseLikeList.size()) {
                    TutorialRecommendBean.DataBean bean = mCourseLikeList.get(position);
                    ActivitySkipUtils.gotoEffortCourseDetailsAct(bean.getId(), bean.getLevel());
                }
            }
        });
    }

    /**
     * 初始化顶部标题
     */
    private void initTitleBar() {
        // The left button goes back and the right icon toggles the collect state; the title bar's
        // own cart is hidden because this screen uses the separate rl_car view.
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setBarBackgroundResource(R.color.colorTranslate).setLeftClick(this::onBackClick).setRightClick(this::onCollectClick)
                .setRightCarVisibility(View.GONE).setRightIconVisibility(View.VISIBLE).setBottomLineVisibility(View.GONE);
        mIvRightIcon = mTitleBar.getRightIcon();
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitleBar();
        mRlVideo = findViewById(R.id.rl_video);
        mLlCourseTime = findViewById(R.id.ll_course_info_time);
        mLlCourseTip = findViewById(R.id.ll_course_info_tip);
        mLlCourseLevel = findViewById(R.id.ll_course_info_level);

        mLlCourseOption = findViewById(R.id.ll_course_option);

        mNsvScroll = findViewById(R.id.nsv_scroll);
        mAliyunVodPlayerView = findViewById(R.id.apv_video);
        initBanner();

        mTvCourseTitle = findViewById(R.id.tv_course_title);
        mTvCoursePrice = findViewById(R.id.tv_course_price);
        mTvCoursePriceTip = findViewById(R.id.tv_course_price_tip);

        mTvCourseTime = findViewById(R.id.tv_course_info_time);
        mTvCourseTip = findViewById(R.id.tv_course_info_tip);
        mTvCourseLevel = findViewById(R.id.tv_course_info_level);

        mTvCourseLike = findViewById(R.id.tv_course_like);
        mVCourseLikeLine = findViewById(R.id.v_course_like_line);

        mBtnOptionCancel = findViewById(R.id.btn_course_cancel);
        mBtnOptionSubmit = findViewById(R.id.btn_course_submit);

        mLlCourseIntro = findViewById(R.id.ll_course_info_intro);
        mLlCourseIntroExpanded = findViewById(R.id.ll_course_info_intro_expanded);
        mTvCourseIntro = findViewById(R.id.tv_course_info_intro);
        mCtvCourseIntro = findViewById(R.id.ctv_course_info_intro);

        mRvCourseList = findViewById(R.id.rv_course_list);
        // Vertical section list with 16dp spacing between rows.
        mRvCourseList.setLayoutManager(new LinearLayoutManager(this));
        mRvCourseList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(16)));
        mRvCourseList.setAdapter(mCourseSubAdapter);

        mRvCourseLikeList = findViewById(R.id.rv_course_like_list);
        // The recommendation list scrolls horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCourseLikeList.setLayoutManager(manager);
        mRvCourseLikeList.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(10), SizeUtils.dp2px(16), SizeUtils.dp2px(16)));
        mRvCourseLikeList.setAdapter(mCourseLikeAdapter);

        mRlCart = findViewById(R.id.rl_car);
        mTvCart = findViewById(R.id.mbtv_car_count);
        // Sets the first badge count as soon as the views exist; onResume refreshes it again.
        refreshCartCount();
    }

    /**
     * 课程收藏点击
     */
    private void onCollectClick(View view) {
        // collectType"0"未收藏"1"收藏
        if (collectType.equals("") && isCollect == null) {
            // Before any course state is known there is nothing to toggle.
            return;
        }
        // The most recent collect result wins over the state loaded with the course.
        switchCollect(collectType.equals("") ? isCollect : collectType);
    }

    /**
     * 刷新购物车数量
     */
    @Override
    public void refreshCartCount() {
        if (mTvCart != null) {
            // The count is read from the local shopping-cart database.
            int shoppingCartCount = ShoppingCartDBHelper.getInstance().getShoppingCartCount();
            mTvCart.setBadgeCount(shoppingCartCount);
        }
    }

    /**
     * 刷新课程收藏
     */
    @Override
    public void refreshCourseCollectView(String collect) {
        // Storing the returned state makes the next tap on the icon send the opposite request.
        collectType = collect;
        setCourseCollectView(collect);
        toastShowCenter(getResources().getString(R.string.click_collect_success));
    }

    /**
     * 刷新课程收藏
     */
    @Override
    public void refreshCancelCourseCollectView(String collect) {
        // As in refreshCourseCollectView, the stored state decides the next toggle.
        collectType = collect;
        setCourseCollectView(collect);
        toastShowCenter(getResources().getString(R.string.click_collect_cancel));
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // The banner shows course cover images until a section's video replaces it.
        mBanner = findViewById(R.id.banner_video_cover);
        mBanner.setImageLoader(new BannerCourseImageLoader());
        // Banner clicks are given an empty handler.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        // Pages rotate every 5000 ms.
        mBanner.setDelayTime(5000);
        // 图片集合
        List<String> list = new ArrayList<>();
        list.add("");
        // A one-entry placeholder list gives the banner a page before the course data arrives.
        refreshBanner(list);
    }

    /**
     * 切换收藏操作
     */
    private void switchCollect(String colect) {
        // "0" sends a collect request; any other value sends a cancel request.
        if (colect.equals("0")) {
            mvpPresenter.collectCourse(mCourseInfo);
        } else {
            mvpPresenter.cancelCourse(mCourseInfo);
        }
    }

    /**
     * 刷新课程详情View
     */
    @Override
    public void refreshCourseInfoView(CourseInfoBean courseInfoBean) {
        // Fills every course-info view and rebuilds the section list from a freshly loaded course;
        // a null bean leaves the screen as it is.
        mCourseInfo = courseInfoBean;
        if (mCourseInfo != null) {
            String name = mCourseInfo.getName();
            List<String> imgUrls = mCourseInfo.getImgDataList();
            // The banner always receives at least one entry, even when the course has no images.
            if (imgUrls == null) {
                imgUrls = new ArrayList<>();
            }
            if (imgUrls.size() == 0) {
                imgUrls.add("");
            }
            refreshBanner(imgUrls);

            mTvCourseTitle.setText(name);

            // Uses the old price, then the current price, then "" if both are empty.
            String oldPrice = mCourseInfo.getOldPrice();
            if (TextUtils.isEmpty(oldPrice)) {
                oldPrice = mCourseInfo.getPrice();
            }
            if (TextUtils.isEmpty(oldPrice)) {
                oldPrice = "";
            }
            int keep = 2;
            String first = oldPrice;
            String second = "";
            int length = oldPrice.length();
            // Only strings of three or more characters are split; for example, "128.00" becomes
            // "128." at 19sp and "00" at 17sp, after a "¥" at 16sp.
            if (length >= keep + 1) {
                first = oldPrice.substring(0, length - keep);
                second = oldPrice.substring(length - keep, length);
            }
            SpanUtils.with(mTvCoursePrice).append("¥").setFontSize(16, true).append(first).setFontSize(19, true).append(second).setFontSize(17, true).create();
            // A non-numeric price skips this block. A price of 0 or less shows the free tip;
            // payType 2 also runs the level check and marks the course bought only if the look
            // level parses, while other pay types are marked bought directly.
            try {
                double price = Double.parseDouble(oldPrice);
                if (price <= 0) {
                    mTvCoursePriceTip.setText(getResources().getString(R.string.free_viewing));

                    int payType = mCourseInfo.getPayType();
                    if (payType != 2) {
                        mCourseInfo.setBuy(1);
                    } else {
                        // 判断等级
                        UserBeanInformation userInformation = UserManager.getUserInformation();
                        int currentLevel = -1;
                        if (userInformation != null) {
                            currentLevel = userInformation.getLevelId();
                        }
                        String lookLevel = mCourseInfo.getLookLevel();
                        try {
                            if (currentLevel >= Integer.parseInt(lookLevel)) {
                                levelPass = true;
                            }
                            mCourseInfo.setBuy(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The duration is shown in minutes. A remainder over 30 rounds up, and the result is
            // at least 1: 150 gives 2, 151 gives 3, and 20 gives 1.
            double weightl = mCourseInfo.getWeight();
            int result = (int) (weightl / 60);
            try {
                Log.i("XXX", "-------" + result);
                int temp = (int) (weightl % 60);
                if (temp > 30) {
                    result++;
                }
                if (result <= 0) {
                    result = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SpanUtils.with(mTvCourseTime).append(result + " ").append(getResources().getString(R.string.time_min)).create();

            mTvCourseTip.setTextColor(ColorUtils.getColor(R.color.color_black));
            mTvCourseTip.setText(mCourseInfo.getDesc());

            SpanUtils.with(mTvCourseLevel).append(mCourseInfo.getLevelName()).setForegroundColor(ColorUtils.getColor(R.color.color_black)).create();

            // The intro is parsed twice with jsoup: the first text() strips tags and turns escaped
            // entities back into markup, and the second parse strips that markup as well. Any
            // exception leaves the text empty.
            String intro = mCourseInfo.getIntro();
            String introText = "";
            try {
                Document parse = Jsoup.parse(intro);
                introText = parse.text();
                parse = Jsoup.parse(introText);
                introText = parse.text();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(introText)) {
                mLlCourseIntro.setVisibility(View.VISIBLE);
            } else {
                mLlCourseIntro.setVisibility(View.VISIBLE);
                mTvCourseIntro.setText(introText);
            }
            // The collect state is kept as a string, which setCourseCollectView compares with "1".
            isCollect = "" + mCourseInfo.getCollect();
            setCourseCollectView(isCollect);

            // The same list instance is refilled so the adapter sees the new sections.
            mCourseSubList.clear();
            // 当前需要播放或者查看的课程子分组id
            long attrId = -1;
            List<CourseSubInfoBean> goods_next = mCourseInfo.getGoods_next();
            int scrollIndex = 0;
            if (goods_next != null) {
                // 先从数据库中，获取观看信息
                mCourseSubWatchInfo = CourseDBHelper.getInstance().getCourseWatchInfo(mCourseInfo);
                if (mCourseSubWatchInfo != null) {
                    // 数据库有上次观看记录，使用上次观看到的课程信息
                    attrId = mCourseSubWatchInfo.getCourseSubId();
                } else {
                    // 数据库没有，使用服务返回的课程信息
                    if (mCourseInfo != null) {
                        CourseSubWatchHistoryBean history = mCourseInfo.getHistory();
                        if (history != null) {
                            // 上次观看位置
                            attrId = history.getAttrId();
                            // A non-numeric look time falls back to a seek position of 0.
                            String lookTime = history.getLookTime();
                            long lookTimePosition = 0;
                            try {
                                lookTimePosition = Long.parseLong(lookTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mCourseSubWatchInfo = new CourseSubWatchInfoBean();
                            mCourseSubWatchInfo.setUserId(UserManager.getUserInformation().getId());
                            mCourseSubWatchInfo.setCourseId(mCourseInfo.getId());
                            mCourseSubWatchInfo.setCourseSubId(attrId);
                            mCourseSubWatchInfo.setSeekToPosition(lookTimePosition);
                            String nowString = TimeUtils.getNowString();
                            mCourseSubWatchInfo.setUpdateTime(nowString);

                            CourseDBHelper.getInstance().saveCourseWatchInfoAsync(mCourseSubWatchInfo);
                        }
                    }
                }
                mRvCourseList.setVisibility(View.VISIBLE);
                // The section matching the watch record is marked checked, and its index is kept
                // for the delayed scroll below.
                for (int i = 0; i < goods_next.size(); i++) {
                    CourseSubInfoBean courseSubInfoBean = goods_next.get(i);
                    if (courseSubInfoBean == null) {
                        continue;
                    }
                    if (attrId == courseSubInfoBean.getId()) {
                        courseSubInfoBean.setCheck(true);
                        scrollIndex = i;
                    }
                    mCourseSubList.add(courseSubInfoBean);
                }
            }
            // The adapter is told whether the course counts as bought, including the free-price
            // case set above.
            mCourseSubAdapter.setBuy(mCourseInfo.getBuy() == 1);
            mCourseSubAdapter.notifyDataSetChanged();
            int finalScrollIndex = scrollIndex;
            // The scroll is posted with a 500 ms delay through mHandler, so onDestroy cancels it
            // if the screen closes first.
            mHandler.postDelayed(() -> scrollCourseListTo(finalScrollIndex), 500);
            // 刷新底部
            refreshBottomOption();
        }
    }

    /**
     * 保存课程观看信息
     */
    private void saveCourseWatchHistory(CourseSubInfoBean laseCourseSubInfo) {
        // Skipped until course info exists and a section has been chosen.
        if (mCourseInfo != null && laseCourseSubInfo != null) {
            long videoPosition = mAliyunVodPlayerView.getVideoPosition();
            // A position of 0 or less is sent as 1, so the presenter always receives a positive
            // value; for example, a player that has not started reports 1.
            if (videoPosition <= 0) {
                videoPosition = 1;
            }
            mvpPresenter.addCourseReadHistory(mCourseInfo, laseCourseSubInfo, videoPosition);
        }
    }

    /**
     * 设置课程收藏View
     */
    private void setCourseCollectView(String collect) {
        // Only "1" shows the collected icon; every other value shows the uncollected one.
        if (collect.equals("1")) {
            // 已经收藏了
            mIvRightIcon.setImageResource(R.mipmap.ic_found_collect_check);
        } else {
            mIvRightIcon.setImageResource(R.mipmap.ic_found_collect);
        }
    }

    /**
     * 刷新课程列表
     *
     * @param list 课程集合
     */
    @Override
    public void refreshCourseList(List<TutorialRecommendBean.DataBean> list) {
        // A null or empty list hides the recommendation title, divider and list, and keeps the
        // previous items.
        boolean flag = false;
        if (list != null && list.size() > 0) {
            flag = true;
        }
        if (flag) {
            mCourseLikeList.clear();
            mCourseLikeList.addAll(list);
            mCourseLikeAdapter.notifyDataSetChanged();
        }
        mVCourseLikeLine.setVisibility(flag ? View.VISIBLE : View.GONE);
        mTvCourseLike.setVisibility(flag ? View.VISIBLE : View.GONE);
        mRvCourseLikeList.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置播放vid
     */
    @Override
    public void setVideoAutoInfo(String playAuth, String vid) {
        // The cover and video placeholder give way to the player.
        mAliyunVodPlayerView.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
        mRlVideo.setVisibility(View.GONE);

        // For example, with 5 sections and mCurrentPosition 4, the next flag set below is false,
        // so the last section offers no next button.
        boolean isBuy = mCourseInfo.getBuy() == 1;
        mAliyunVodPlayerView.setBuy(isBuy);
        // 如果当前点击的位置 大于等于 课程列表长度-1，则认为已经是最后一个课件了。
        mAliyunVodPlayerView.setNext(mCurrentPosition < mCourseSubList.size() - 1);
        //阿里视频VID播放
        mAliyunVodPlayerView.hideControlView();
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setPlayAuth(playAuth);
        // The resume position is reset, then restored only when the watch record belongs to this
        // same section, so opening any other section starts from the beginning.
        mCurrentWatchPosition = 0;
        if (mCourseSubInfo != null) {
            // VID源设置播放Title
            vidAuth.setTitle(mCourseSubInfo.getName() + " " + mCourseSubInfo.getValue());
            if (mCourseSubWatchInfo != null && mCourseSubWatchInfo.getCourseSubId() == mCourseSubInfo.getId()) {
                // 上一个选中的课程子分组ID与当前选中的课程子分组ID一致，方可从上次的位置开始播放
                mCurrentWatchPosition = mCourseSubWatchInfo.getSeekToPosition();
            }
        }
        // Playback preparation then triggers onPrepared, which performs the delayed seek.
        mAliyunVodPlayerView.setAuthInfo(vidAuth);
    }

    @Override
    public void setVideoVideoInfo(String playUrl) {
        // Unlike setVideoAutoInfo, this path leaves mCurrentWatchPosition as it is, so onPrepared
        // seeks to whatever value it already holds.
        mAliyunVodPlayerView.hideControlView();
        //阿里视频URL播放
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(playUrl);
        if (mCourseSubInfo != null) {
            // URL源设置播放Title
            urlSource.setTitle(mCourseSubInfo.getName() + " " + mCourseSubInfo.getValue());
        }
        mAliyunVodPlayerView.setLocalSource(urlSource);
    }

    /**
     * 切换课程子分组View和响应事件
     */
    private void switchCourseSubVideo(CourseSubInfoBean vodBean) {
        // A null bean is ignored; otherwise the row is checked, the bought and next flags are
        // pushed to the player, playback data is requested, and the cover is swapped for the
        // player.
        if (vodBean != null) {
            vodBean.setCheck(true);
            boolean isBuy = mCourseInfo.getBuy() == 1;
            mAliyunVodPlayerView.setBuy(isBuy);
            mAliyunVodPlayerView.setNext(mCurrentPosition < mCourseSubList.size() - 1);
            mvpPresenter.requestVideoAuth(vodBean);
            mCourseSubAdapter.notifyDataSetChanged();
            mBanner.setVisibility(View.GONE);
            mRlVideo.setVisibility(View.GONE);
            mAliyunVodPlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 测试能否能播放
     *
     * @return true:可以播放，false:不可播放
     */
    private boolean testPlay(CourseSubInfoBean bean) {
        // A bought course always plays. A section with try-look flag 1 plays even when the course
        // is not bought. Otherwise the result is false, and the user is offered a join dialog or,
        // for payType 2 with too low a level, a toast.
        boolean isBuy = mCourseInfo.getBuy() == 1;
        boolean isPlay = true;
        // 判断购买状态
        if (!isBuy) {
            isPlay = false;
            if (bean != null) {
                boolean tryLook = bean.getTryLook() == 1;
                if (tryLook) {
                    isPlay = true;
                }
            }
            if (!isPlay) {
                // 判断能否免费
                int payType = mCourseInfo.getPayType();
                if (payType == 2) {
                    // 判断等级
                    UserBeanInformation userInformation = UserManager.getUserInformation();
                    int currentLevel = -1;
                    if (userInformation != null) {
                        currentLevel = userInformation.getLevelId();
                    }
                    String lookLevel = mCourseInfo.getLookLevel();
                    try {
                        // This also updates the shared levelPass field used by the section tap
                        // handler and the bottom button.
                        if (currentLevel >= Integer.parseInt(lookLevel)) {
                            levelPass = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (levelPass) {

                        String title = getResources().getString(R.string.do_you_want_to_join_the_course);
                        String sureText = getResources().getString(R.string.determine);
                        View.OnClickListener onSureClick = this::onJoinCourseClick;
                        String cancelText = getResources().getString(R.string.str_cancle);
                        // The cancel listener has an empty body.
                        View.OnClickListener onCancelClick = v -> {
                        };
                        showAlertDialogOption(title, sureText, onSureClick, cancelText, onCancelClick);
                    } else {
                        // 等级不够
                        toastShowCenter(getResources().getString(R.string.current_segment_does_not_match));
                    }
                } else {
                    // Pay types other than 2 always offer the join dialog, and confirming it calls
                    // the presenter's buy method.
                    String title = getResources().getString(R.string.do_you_want_to_join_the_course);
                    String sureText = getResources().getString(R.string.determine);
                    View.OnClickListener onSureClick = this::onConfirmJoinClick;
                    String cancelText = getResources().getString(R.string.str_cancle);
                    View.OnClickListener onCancelClick = v -> {
                    };
                    showAlertDialogOption(title, sureText, onSureClick, cancelText, onCancelClick);
                }
            }
        }
        return isPlay;
    }

    /**
     * 显示dialog
     *
     * @param title          标题
     * @param trueBtnStr     正按钮文字
     * @param trueBtnOnClick 正按钮Item点击事件
     * @param falseBtnStr    负按钮文字
     * @param falseBtnOnClik 负按钮Item点击事件
     */
    private void showAlertDialogOption(String title, String trueBtnStr, View.OnClickListener trueBtnOnClick, String falseBtnStr, View.OnClickListener falseBtnOnClik) {
        // 显示Dialog
        if (mCommonOptionDialog == null) {
            // The same dialog is reused: every call resets its title, image, content and both
            // buttons, and marks it not cancelable so the user must choose a button.
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        mCommonOptionDialog.setTitle(title, View.VISIBLE).setImg(0, View.GONE).setContent("", View.GONE)
                .setBtnCancel(falseBtnStr, falseBtnOnClik).setBtnSubmit(trueBtnStr, trueBtnOnClick).setCancelableState(false)
                .show();
    }

    /**
     * 显示课程详情介绍
     */
    private void showCourseIntroDialog() {
        // The dialog is created before the null check, so it exists even if the course has not
        // loaded yet.
        if (mDetailsBottomSheetDialog == null) {
            mDetailsBottomSheetDialog = new DetailsBottomDialog(this);
            mDetailsBottomSheetDialog.setCancelable(true);
        }
        if (mCourseInfo == null) {
            return;
        }
        String intro = mCourseInfo.getIntro();

        try {
            // Images are set to width 100% and paragraphs get a 15px font before the HTML is
            // serialized again; if parsing throws, the raw intro is shown.
            Document parse = Jsoup.parse(intro);
            Elements images = parse.select("img");
            for (Element image : images) {
                image.attr("width", "100%");
            }
            Elements pElements = parse.select("p");
            for (Element pElement : pElements) {
                pElement.attr("style", "font-size:15px;");
            }
            intro = parse.html();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDetailsBottomSheetDialog.setTitleText(mCourseInfo.getName()).setWebContent(intro).setWebVisibility(View.VISIBLE).setContentVisibility(View.GONE).setImageVisibility(View.GONE).show();
    }

}
