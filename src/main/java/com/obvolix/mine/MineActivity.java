/*
 * Runs the personal-center screen: it binds the menu views, sends each tap to another screen, a
 * web page or a statistics event, and shows the profile, order and cart counts, and balance.
 * onCreate sets the layout, wires views and EventBus, then asks MinePresenter for the profile,
 * balance and history. onResume asks for the counts again and marks the message icon from the chat
 * client's unread total. Presenter answers come back through the MineView callbacks, which change
 * views only when the code is 200. EventBus events can close the screen or reload the profile.
 */
package com.obvolix.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.chat.ui.ReplyListActivity;
import com.obvolix.event.PersonDataEvent;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.mine.activity.AchievementActivity;
import com.obvolix.mine.activity.InboundInformationGuideActivity;
import com.obvolix.mine.activity.MineRegisterInformationActivity;
import com.obvolix.mine.activity.MyActivitiesActivity;
import com.obvolix.mine.activity.MyPujaActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.ShopAttentionActivity;
import com.obvolix.mine.activity.StoreSettlementActivity;
import com.obvolix.mine.bean.AccountBalanceBean;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.presenter.MinePresenter;
import com.obvolix.mine.view.MineView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.StringUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MineActivity extends MvpUtilActivity<MinePresenter> implements View.OnClickListener, MineView {

    private LinearLayout llMyAchievement; // 我的成就
    private LinearLayout llShoppingCart; // 购物车
    private LinearLayout llAttention; // 关注
    private LinearLayout llShopSettleIn; // 商家入驻
    private TextView tvOrderMount; // 订单数量
    private TextView tvShopMount; // 购物车数量
    private LinearLayout tvHelping; // 帮助中心
    private LinearLayout llArticleManage; // 文章管理
    private LinearLayout llDraftManage;   // 草稿箱
    private LinearLayout llCollectManage;   // 收藏管理
    private LinearLayout llReadHistory;
    private LinearLayout llRealNameAuthentication;
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvSignature;
    private LinearLayout llOrderManage;
    private LinearLayout llBalanceManagement;
    private LinearLayout llRegisterInformation;
    private LinearLayout llCertificateQuery;
    private LinearLayout lWaitWithdraw;
    private LinearLayout llMyActivity;
    private LinearLayout llInvite;
    private LinearLayout llPuja;
    /**
     * Read once in onCreate from the preference key bottomModel, and false when that key is unset.
     */
    private boolean bottomModel;
    private SmartRefreshLayout refresh;
    /**
     * Null until the first profile answer with code 200 arrives, then replaced by each later
     * successful answer.
     */
    private PersonInforBean personInforBean;
    private TextView tvLevel;
    private ImageView ivMessage;
    /**
     * Created in onCreate only if still null; onClick also reads the settle-in guide flag from it.
     */
    private SharePrefsHelper sharePrefsHelper;
    /**
     * Holds the last count data from a 200 answer and is replaced on each successful getMineDate.
     */
    private MyCountBean myCountBean;
    /**
     * Holds the balance text from the last 200 answer; it is shown exactly as received, with no
     * formatting.
     */
    private String balance;
    private TextView tvBalanceManagement;

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     * One listener, this activity, serves all the menu items, and onClick tells them apart by view
     * id.
     */
    private void initView() {
        llMyAchievement = (LinearLayout) findViewById(R.id.L_MyAchievement);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        llAttention = (LinearLayout) findViewById(R.id.llAttention);
        llShopSettleIn = (LinearLayout) findViewById(R.id.shop_settle_in);
        tvOrderMount = (TextView) findViewById(R.id.tvOrderMount);
        tvShopMount = (TextView) findViewById(R.id.tvShopMount);
        llRealNameAuthentication = (LinearLayout) findViewById(R.id.llRealNameAuthentication);
        llShoppingCart = (LinearLayout) findViewById(R.id.llShoppingCart);
        llArticleManage = (LinearLayout) findViewById(R.id.llArticleManage);
        llDraftManage = (LinearLayout) findViewById(R.id.llDraftManage);
        llCollectManage = (LinearLayout) findViewById(R.id.llCollectManage);
        llReadHistory = (LinearLayout) findViewById(R.id.llReadHistory);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvSignature = (TextView) findViewById(R.id.tvSignature);
        llOrderManage = (LinearLayout) findViewById(R.id.order_manage);
        tvHelping = (LinearLayout) findViewById(R.id.tvHelping);
        llBalanceManagement = (LinearLayout) findViewById(R.id.llBalanceManagement);
        tvBalanceManagement = (TextView) findViewById(R.id.tvBalanceManagement);
        llRegisterInformation = (LinearLayout) findViewById(R.id.llRegisterInformation);
        llCertificateQuery = (LinearLayout) findViewById(R.id.llCertificateQuery);
        llMyActivity = (LinearLayout) findViewById(R.id.llMyActivity);
        llInvite = (LinearLayout) findViewById(R.id.llInvite);
        lWaitWithdraw = (LinearLayout) findViewById(R.id.lWaitWithdraw);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        llPuja = (LinearLayout) findViewById(R.id.llpuja);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        llMyAchievement.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llOrderManage.setOnClickListener(this);
        llShopSettleIn.setOnClickListener(this);
        llBalanceManagement.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        llCertificateQuery.setOnClickListener(this);
        llMyActivity.setOnClickListener(this);
        llPuja.setOnClickListener(this);
        llRealNameAuthentication.setOnClickListener(this);
        llShoppingCart.setOnClickListener(this);
        llArticleManage.setOnClickListener(this);
        llDraftManage.setOnClickListener(this);
        llCollectManage.setOnClickListener(this);
        llReadHistory.setOnClickListener(this);
        tvHelping.setOnClickListener(this);
        llRegisterInformation.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        lWaitWithdraw.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // only while the activity exists. Without the unregister, EventBus would keep a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        // Only pull-down refresh is enabled on this layout; pulling up does nothing.
        refresh.setEnableLoadMore(false);
        // Pull-to-refresh reloads both profile and counts. getPersonDate and getMessageFail stop the
        // refresh animation, since getMineDate never calls finishRefresh.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Balance and history are not requested on a pull; they load only from onCreate.
                getPersonInfor();
                getCount();
            }
        });
    }

    /**
     * Runs on the main thread, so finish is called there. An event whose flag is false leaves the
     * screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(WhetherToCloseEvent whetherToCloseEvent) {
        if (whetherToCloseEvent.isWhetherToClose()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // The helper must exist before bottomModel is read below and before onClick reads the
        // settle-in flag.
        if (sharePrefsHelper == null) {
            sharePrefsHelper = new SharePrefsHelper();
        }
        bottomModel = sharePrefsHelper.getBoolean("bottomModel", false);
        // Views are wired before any presenter request, because the callbacks write to refresh and
        // to the text views.
        initView();
        getPersonInfor();
        getBalance();
        // Counts are not requested here, because onResume always follows onCreate and calls
        // getCount, so the first display still gets them. The argument 1 is passed as written.
        mvpPresenter.loadingHistory(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so order and cart counts are reloaded on
        // every return, not only at creation.
        getCount();
        // 有未读消息时高亮消息图标
        int unreadMessageCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        // A count of 0 sets selected to false, which clears a highlight left from an earlier
        // resume once the messages have been read.
        ivMessage.setSelected(unreadMessageCount > 0);
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A click whose id matches no case does nothing. Some branches send a statistics event with a
     * fixed name before navigating.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.L_MyAchievement: // 我的成就
                StatisticalAnalysisUtil.countEvent(this, "My_achievements");
                ActivitySkipUtils.skipAnotherActivity(this, AchievementActivity.class);
                break;
            case R.id.llShoppingCart: // 购物车
                ActivitySkipUtils.startShoppingCartAct(this);
                break;
            case R.id.llAttention:
                StatisticalAnalysisUtil.countEvent(this, "Shop_attention");
                intent = new Intent(this, ShopAttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.shop_settle_in:
                // Example: if the stored flag is true, a tap opens StoreSettlementActivity
                // directly; if it is false, the guide screen opens instead.
                boolean inboundInformationGuideActivity = sharePrefsHelper.getBoolean("InboundInformationGuideActivity");
                if (inboundInformationGuideActivity) {
                    intent = new Intent(this, StoreSettlementActivity.class);
                } else {
                    intent = new Intent(this, InboundInformationGuideActivity.class);
                }

                startActivity(intent);
                break;
            case R.id.order_manage:
                ActivitySkipUtils.gotoOrderListAct();
                break;
            case R.id.llArticleManage: // 文章管理
                ActivitySkipUtils.gotoArticleManageAct();
                break;
            case R.id.llDraftManage: // 草稿箱
                ActivitySkipUtils.gotoDraftManageAct();
                break;
            case R.id.llCollectManage: // 收藏管理
                StatisticalAnalysisUtil.countEvent(this, "my_collection");
                ActivitySkipUtils.gotoCollectManageAct();
                break;
            case R.id.llReadHistory: // 阅读记录
                StatisticalAnalysisUtil.countEvent(this, "Read_history");
                ActivitySkipUtils.gotoReadHistoryAct();
                break;
            case R.id.tvHelping: // 帮助中心
                H5Manager.getInstance().openHelperCenterH5(this);
                break;
            case R.id.llRealNameAuthentication: // 实名认证
                // Passes the profile last stored by getPersonDate, so a tap made before any
                // successful answer sends a null extra.
                Intent intent1 = new Intent(this, PersonInforMationActivity.class);
                intent1.putExtra("personInforBean", personInforBean);
                startActivity(intent1);
                break;
            case R.id.llBalanceManagement:
                ActivitySkipUtils.gotoPayDetailsList();
                break;
            //注册须知
            case R.id.llRegisterInformation:
                intent = new Intent(this, MineRegisterInformationActivity.class);
                intent.putExtra("isRed", true);
                startActivity(intent);
                break;
            case R.id.llCertificateQuery:
                ActivitySkipUtils.gotoCertificateQuery(2);
                break;
            case R.id.llMyActivity:
                intent = new Intent(this, MyActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_message:
                intent = new Intent(this, ReplyListActivity.class);
                startActivity(intent);
                break;
            case R.id.llInvite:
                H5Manager.getInstance().getInvitationUrl(this);
                break;
            case R.id.lWaitWithdraw:
                StatisticalAnalysisUtil.countEvent(this, "My_tutorial");
                ActivitySkipUtils.gotoMyCourse();
                break;
            case R.id.llpuja:
                intent = new Intent(this, MyPujaActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A thin wrapper over the presenter; the answer arrives later in getPersonDate, or in
     * getMessageFail on failure.
     */
    private void getPersonInfor() {
        mvpPresenter.getPersonDate();
    }

    /**
     * A thin wrapper; the counts come back through getMineDate, which does not stop the refresh
     * spinner.
     */
    private void getCount() {
        mvpPresenter.getMineDate();
    }

    //刷新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInformation(PersonDataEvent event) {
        // Only an event with the flag set triggers a reload, and its answer lands in getPersonDate
        // like any other.
        if (event.isWhetherToChange()) {
            getPersonInfor();
        }
    }

    @Override
    public void getPersonDate(BaseBean<PersonInforBean> bean) {
        // Called before the code check, so the spinner stops even when the answer is not 200.
        refresh.finishRefresh();
        if (bean.getCode() == 200) {
            // Kept for the real-name tap, which forwards it to PersonInforMationActivity.
            personInforBean = bean.getData();
            tvNickname.setText(personInforBean.getNickName());
            // A null or empty signature writes an empty string, which clears any text left from an
            // earlier load.
            if (!TextUtils.isEmpty(personInforBean.getAutograph())) {
                tvSignature.setText(personInforBean.getAutograph());
            } else {
                tvSignature.setText("");
            }
            // With a URL, Glide loads it and receives ic_head for both fallback images. Without a
            // URL, the default head is set as the view's background, not as its image source.
            if (!StringUtils.isEmpty(personInforBean.getHeadUrl())) {
                GlideImgManager.glideLoader(this, personInforBean.getHeadUrl(), R.mipmap.ic_head, R.mipmap.ic_head, ivAvatar, 0);
            } else {
                ivAvatar.setBackgroundResource(R.mipmap.ic_head);
            }
            // Both branches show the level name in white; only the background differs. Example: a
            // name equal to the no_rank string gets the gray rounded shape, and any other name
            // gets the gradient.
            if (!personInforBean.getLevelName().equals(getString(R.string.no_rank))) {
                tvLevel.setText(personInforBean.getLevelName());
                tvLevel.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvLevel.setBackgroundResource(R.drawable.alpha_gradient_btn);
            } else {
                tvLevel.setText(personInforBean.getLevelName());
                tvLevel.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvLevel.setBackgroundResource(R.drawable.shape_gray_round_ten);
            }
        }
    }

    @Override
    public void getMineDate(BaseBean<MyCountBean> bean) {
        // A non-200 answer leaves the previous counts on screen.
        if (bean.getCode() == 200) {
            myCountBean = bean.getData();
            // Concatenating with an empty string turns each count into text, so setText shows the
            // value itself and never reads a number as a string-resource id.
            tvOrderMount.setText("" + myCountBean.getOrderCount());
            tvShopMount.setText("" + myCountBean.getCarCount());
        }
    }

    @Override
    public void getBalance(BaseBean<AccountBalanceBean> bean) {
        // Only a 200 answer updates the label. Pull-to-refresh does not request the balance, so it
        // stays as loaded in onCreate.
        if (bean.getCode() == 200) {
            balance = bean.getData().getBalance();
            tvBalanceManagement.setText(balance);
        }
    }


    @Override
    public void getMessageFail(String message) {
        // Stops the spinner for any failure, whichever request caused it.
        refresh.finishRefresh();
        // A message equal to the time_out string ends without a toast, and any other message is
        // shown. Example: a time-out during a pull-down refresh simply stops the spinner.
        if (!getString(R.string.time_out).equals(message)) {
            toastShow(message);
        }
    }

    /**
     * Called only from onCreate; the result arrives in the getBalance callback above.
     */
    private void getBalance() {
        mvpPresenter.getBalance();
    }
}
