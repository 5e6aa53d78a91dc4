/*
 * Builds the personal-center screen: it binds the header views, fills two four-column tile grids,
 * and sends each tap on a header control or tile to another screen. MinePresenter supplies the
 * data. onCreate asks for the profile, history page 1 and the balance, onResume asks for the
 * counts, and pull-to-refresh asks again for the profile and counts. The answers come back through
 * the MineView callbacks below, which write them into the views. EventBus events can close the
 * page or trigger a profile reload. The subscriber is registered in initView and unregistered in
 * onDestroy. Each tile is identified only by its icon resource id, which startItem switches on.
 */
package com.obvolix.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.chat.ui.ReplyListActivity;
import com.obvolix.database.UserManager;
import com.obvolix.event.PersonDataEvent;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.mine.activity.AchievementActivity;
import com.obvolix.mine.activity.ArchivesActivity;
import com.obvolix.mine.activity.InboundInformationGuideActivity;
import com.obvolix.mine.activity.MineRegisterInformationActivity;
import com.obvolix.mine.activity.MyActivitiesActivity;
import com.obvolix.mine.activity.MyPujaActivity;
import com.obvolix.mine.activity.NoArchivesActivity;
import com.obvolix.mine.activity.OfflineRegistrationActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.ShopAttentionActivity;
import com.obvolix.mine.activity.StoreSettlementActivity;
import com.obvolix.mine.adapter.PersonalCenterAdapter;
import com.obvolix.mine.bean.AccountBalanceBean;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.bean.PersonalCenterBean;
import com.obvolix.mine.presenter.MinePresenter;
import com.obvolix.mine.view.MineView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.StringUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的
 */
public class NewMineActivity extends MvpUtilActivity<MinePresenter> implements View.OnClickListener, MineView {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvSignature;
    private LinearLayout llRealNameAuthentication;
    private LinearLayout llLevel;
    private TextView tvLevel;
    private LinearLayout orderManage;
    private RecyclerView recyclerView;
    private RecyclerView recyclerMy;
    private LinearLayout llBalanceManagement;
    private LinearLayout llShoppingCart;
    private ScrollView nsvContainer;
    private ImageView ivEdit;
    /**
     * Both grids use the same adapter type. myAdapter holds the fixed six tiles and
     * personalCenterAdapter holds the longer list, whose size depends on bottomModel.
     */
    private PersonalCenterAdapter personalCenterAdapter, myAdapter;
    /**
     * Stays null until the first profile response with code 200, so before then onClick and
     * startItem put a null extra into the intent for PersonInforMationActivity.
     */
    private PersonInforBean personInforBean;
    private TextView tvOrderMount,tvShopMount,tvBalanceManagement;
    private  MyCountBean myCountBean;
    private ImageView ivMessage; //消息
    /**
     * Written only by the balance callback, and only when its code is 200.
     */
    private String balance;
    /**
     * Created in onCreate and read again in startItem for the store-settlement guide flag.
     */
    private SharePrefsHelper sharePrefsHelper;
    private SmartRefreshLayout refresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mine);
        if (sharePrefsHelper == null) {
            sharePrefsHelper = new SharePrefsHelper();
        }
        // Must be read before initView, because initView uses it to decide whether the puja tile
        // is added. It defaults to false when the preference was never stored.
        bottomModel = sharePrefsHelper.getBoolean("bottomModel", false);
        initView();
        getPersonInfor();
        // Asks the presenter for the first page of history, starting at page 1.
        mvpPresenter.loadingHistory(1);
        getBalance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the page stops getting events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again on every resume, so the order and cart numbers update after
        // the user returns from another screen.
        getCount();
        //判断消息未读数
        int unReadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
        // The message icon is selected only when the chat client reports at least one unread
        // message: 3 unread gives selected, 0 gives not selected.
        ivMessage.setSelected(unReadMsgCount > 0);

    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        nsvContainer = findViewById(R.id.nsvContainer);//滚动跟布局
        ivMessage = findViewById(R.id.iv_message);//信息
        llRealNameAuthentication = findViewById(R.id.llRealNameAuthentication);//点击实名认证
        ivAvatar = findViewById(R.id.ivAvatar);//头像
        llLevel = findViewById(R.id.llLevel);
        tvNickname = findViewById(R.id.tvNickname);//昵称
        ivEdit = findViewById(R.id.ivEdit);
        tvLevel = findViewById(R.id.tvLevel);
        tvSignature = findViewById(R.id.tvSignature);//简介
        orderManage = findViewById(R.id.order_manage);
        tvOrderMount = findViewById(R.id.tvOrderMount);
        llBalanceManagement = findViewById(R.id.llBalanceManagement);
        tvBalanceManagement = findViewById(R.id.tvBalanceManagement);
        llShoppingCart = findViewById(R.id.llShoppingCart);
        tvShopMount = findViewById(R.id.tvShopMount);
        recyclerMy = findViewById(R.id.recycler_my);//我的
        recyclerView = findViewById(R.id.recycler_view);//全部
        orderManage.setOnClickListener(this);
        llBalanceManagement.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        llRealNameAuthentication.setOnClickListener(this);
        llShoppingCart.setOnClickListener(this);
        // Registered once here, because initView is only called from onCreate.
        EventBus.getDefault().register(this);
        // Only pull-down refresh is used. There is no paging on this screen.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the profile and the counts but not the balance, which is only
                // fetched in onCreate.
                getPersonInfor();
                getCount();
            }
        });


        //我的
        myAdapter = new PersonalCenterAdapter();
        // Four columns, so the six tiles below lay out as one row of 4 and one row of 2.
        recyclerMy.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerMy.setAdapter(myAdapter);
        List<PersonalCenterBean> beans = new ArrayList<>();
        /* 我的证件 */
        PersonalCenterBean bean = new PersonalCenterBean(getString(R.string.mine_certificate), R.mipmap.ic_certificate);
        beans.add(bean);
        /* 我的课程 */
        PersonalCenterBean bean1 = new PersonalCenterBean(getString(R.string.mine_course), R.mipmap.my_courses);
        beans.add(bean1);
        /* 我的活动 */
        PersonalCenterBean bean2 = new PersonalCenterBean(getString(R.string.mine_activity), R.mipmap.ic_activity);
        beans.add(bean2);
        /* 我的成绩 */
        PersonalCenterBean bean3 = new PersonalCenterBean(getString(R.string.mine_achievement), R.mipmap.achievement);
        beans.add(bean3);
        /* 功夫档案 */
        PersonalCenterBean bean4 = new PersonalCenterBean("功夫档案", R.mipmap.icon_archives);
        beans.add(bean4);

        PersonalCenterBean bean5 = new PersonalCenterBean("线下报名", R.mipmap.icon_offline_registration);
        beans.add(bean5);
        myAdapter.setList(beans);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The title is ignored. The tile's icon id alone decides where startItem goes.
                PersonalCenterBean item = myAdapter.getItem(position);
                int image = item.getImage();
                startItem(image);
            }
        });


        //全部
        personalCenterAdapter = new PersonalCenterAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(personalCenterAdapter);
        List<PersonalCenterBean> datas = new ArrayList<>();
        /* 报名信息 */
        PersonalCenterBean beanInformation = new PersonalCenterBean(getString(R.string.mine_information), R.mipmap.register_information);
        datas.add(beanInformation);
        /* 我的帖子 */
        PersonalCenterBean bean6 = new PersonalCenterBean(getString(R.string.mine_post), R.mipmap.post);
        datas.add(bean6);
        /* 草稿箱 */
        PersonalCenterBean bean13 = new PersonalCenterBean(getString(R.string.mine_draft), R.mipmap.ic_my_draft);
        datas.add(bean13);
        /* 阅读历史 */
        PersonalCenterBean bean7 = new PersonalCenterBean(getString(R.string.mine_read), R.mipmap.ic_reading_history);
        datas.add(bean7);
        /* 我的祭拜 */
        if (bottomModel) {
            PersonalCenterBean bean8 = new PersonalCenterBean(getString(R.string.my_puja), R.mipmap.bg_puja);
            datas.add(bean8);
        }
        /* 店铺关注 */
        PersonalCenterBean beanShopAttention = new PersonalCenterBean(getString(R.string.mine_attention), R.mipmap.shop_attention);
        datas.add(beanShopAttention);
        /* 店铺入驻 */
        PersonalCenterBean beanShoeIn = new PersonalCenterBean(getString(R.string.mine_settle_in), R.mipmap.store_check_in);
        datas.add(beanShoeIn);
        /*我的收藏 收藏帖子和课程*/
        PersonalCenterBean beanMyCollection = new PersonalCenterBean(getString(R.string.mine_collect), R.mipmap.ic_my_collection);
        datas.add(beanMyCollection);
        /* 邀请码 */
        PersonalCenterBean beanInvites = new PersonalCenterBean(getString(R.string.invites), R.mipmap.ic_invite);
        datas.add(beanInvites);
        /* 帮助中心 */
        PersonalCenterBean bean11 = new PersonalCenterBean(getString(R.string.mine_help), R.mipmap.ic_help_center);
        datas.add(bean11);
        /* 设置 */
        PersonalCenterBean bean12 = new PersonalCenterBean(getString(R.string.set_up), R.mipmap.icon_set_up);
        datas.add(bean12);
        personalCenterAdapter.setList(datas);

        personalCenterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same dispatch as the first grid. Both grids feed startItem, so an icon id must
                // not stand for two different actions.
                PersonalCenterBean item = personalCenterAdapter.getItem(position);
                int image = item.getImage();
                startItem(image);
            }
        });
    }

    /**
     * Called only from onCreate, so the balance shown is the one loaded when the page was created.
     */
    private void getBalance() {
        mvpPresenter.getBalance();
    }

    //获取统计数量
    private void getCount() {
        mvpPresenter.getMineDate();
    }

    //获取个人信息
    private void getPersonInfor() {
        mvpPresenter.getPersonDate();
    }


    /**
     * True means the puja tile is shown. It is set once in onCreate from the stored preference.
     */
    private boolean bottomModel;

    @Override
    public void onClick(View v) {
        // Stays null for the cases that navigate through ActivitySkipUtils and return early, and
        // for any view id without a case, so the final check starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_message://信息
                intent = new Intent(this, ReplyListActivity.class);
                break;
            case R.id.llRealNameAuthentication://实名认证
                intent = new Intent(this, PersonInforMationActivity.class);
                // Passes the current profile, which may still be null if no profile response has
                // arrived.
                intent.putExtra("personInforBean", personInforBean);
                break;
            case R.id.order_manage: //订单
                ActivitySkipUtils.gotoOrderListAct();
                return;
            case R.id.llBalanceManagement://余额管理
                ActivitySkipUtils.gotoPayDetailsList();
                return;
            case R.id.llShoppingCart: //购物车
                ActivitySkipUtils.startShoppingCartAct(this);
                return;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Turns a tile's icon resource id into an action. Some cases log a statistics event first,
     * some navigate through ActivitySkipUtils and return, and the rest build an Intent that is
     * started at the end.
     */
    private void startItem(int image) {
        Intent intent = null;
        // An icon id that matches no case leaves intent null, so tapping it does nothing.
        switch (image) {
            case R.mipmap.ic_certificate://检定证书
                //我的证件
                ActivitySkipUtils.gotoCertificateQuery(2);
                return;
            case R.mipmap.my_courses://课程
                StatisticalAnalysisUtil.countEvent(this, "My_tutorial");
                ActivitySkipUtils.gotoMyCourse();
                return;
            case R.mipmap.ic_activity://活动
                intent = new Intent(this, MyActivitiesActivity.class);
                break;
            case R.mipmap.achievement://成绩
                StatisticalAnalysisUtil.countEvent(this, "My_achievements");
                ActivitySkipUtils.skipAnotherActivity(this, AchievementActivity.class);
                return;
            case R.mipmap.register_information://报名信息
                intent = new Intent(mActivity, MineRegisterInformationActivity.class);
                intent.putExtra("isRed", true);
                break;
            case R.mipmap.post://文章
                ActivitySkipUtils.gotoArticleManageAct();
                return;
            case R.mipmap.ic_my_draft://草稿箱
                ActivitySkipUtils.gotoDraftManageAct();
                return;
            case R.mipmap.ic_reading_history://阅读历史列表
                // The event is logged before navigating, so it is counted even if the next screen
                // fails to open.
                StatisticalAnalysisUtil.countEvent(mActivity, "Read_history");
                ActivitySkipUtils.gotoReadHistoryAct();
                return;
            case R.mipmap.ic_my_collection://我的收藏
                StatisticalAnalysisUtil.countEvent(mActivity, "my_collection");
                ActivitySkipUtils.gotoCollectManageAct();
                return;
            case R.mipmap.store_check_in://店铺入驻
                //做一次判断，如果引导页已经走过一次就直接跳转到申请入驻，如果没有走过就跳转到入驻引导页
                if (sharePrefsHelper.getBoolean("InboundInformationGuideActivity")) {
                    intent = new Intent(mActivity, StoreSettlementActivity.class);
                } else {
                    intent = new Intent(mActivity, InboundInformationGuideActivity.class);
                }
                break;
            case R.mipmap.shop_attention://关注店铺
                StatisticalAnalysisUtil.countEvent(mActivity, "Shop_attention");
                intent = new Intent(mActivity, ShopAttentionActivity.class);
                break;
            case R.mipmap.bg_puja://我的祭拜
                intent = new Intent(mActivity, MyPujaActivity.class);
                break;
            case R.mipmap.ic_invite://邀请码
                // Invite and help-center open web pages through H5Manager and break with intent
                // still null, so the startActivity step below is skipped.
                H5Manager.getInstance().getInvitationUrl(mActivity);
                break;
            case R.mipmap.ic_help_center://帮助中心
                H5Manager.getInstance().openHelperCenterH5(mActivity);
                break;
            case R.mipmap.icon_set_up://设置
                intent = new Intent(this, PersonInforMationActivity.class);
                intent.putExtra("personInforBean", personInforBean);
                break;
            case R.mipmap.icon_archives://功夫档案
                // Only a verified state equal to the string "1" opens the archives. Any other
                // value, including null, opens NoArchivesActivity instead.
                if ("1".equals(UserManager.getVerifiedState())) {
                    intent = new Intent(this, ArchivesActivity.class);
                } else {
                    intent = new Intent(this, NoArchivesActivity.class);
                }
                break;
            case R.mipmap.icon_offline_registration://线下报名
                intent = new Intent(this, OfflineRegistrationActivity.class);
                break;
        }
        // Guards the cases above that only break after doing their own navigation.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread. The page finishes only when the event's flag is true, and an
     * event with false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(WhetherToCloseEvent whetherToCloseEvent) {
        if (whetherToCloseEvent.isWhetherToClose()) {
            finish();
        }

    }

    /**
     * Reloads the profile only when the event says the data changed. Counts and balance are not
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInformation(PersonDataEvent personDataEvent) {
        if (personDataEvent.isWhetherToChange()) {
            getPersonInfor();
        }
    }

    /**
     * Passes this activity as the MineView, so the presenter's results arrive in the callbacks
     * below.
     */
    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void getPersonDate(BaseBean<PersonInforBean> response) {
        // The pull-to-refresh spinner is stopped here, when the profile response arrives, even if
        // its code is not 200, and in getMessageFail() when a request fails. A successful count
        // response does not stop it.
        refresh.finishRefresh();
        // Any other code leaves every header view as it was.
        if (response.getCode() == 200) {
            personInforBean = response.getData();
            tvNickname.setText(personInforBean.getNickName());
            // An empty or null signature clears the text, so a value from an earlier load is not
            // left on screen.
            if (!TextUtils.isEmpty(personInforBean.getAutograph())){
                tvSignature.setText(personInforBean.getAutograph());
            }else {
                tvSignature.setText("");
            }
            // When there is no head URL, the default head image is set as the background instead
            // of loading through Glide.
            if (!StringUtils.isEmpty(personInforBean.getHeadUrl())) {
                GlideImgManager.glideLoader(this, personInforBean.getHeadUrl(),
                        R.mipmap.ic_head, R.mipmap.ic_head, ivAvatar, 0);
            } else {
                ivAvatar.setBackgroundResource(R.mipmap.ic_head);
            }
            //未入门显示灰色背景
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

    /**
     * Unlike the profile callback, this does not stop the refresh spinner.
     */
    @Override
    public void getMineDate(BaseBean<MyCountBean> response) {
        if (response.getCode() == 200) {
            myCountBean=response.getData();
            // Appending "" turns the count into text, for example 5 becomes "5", because setText
            // with a plain int would be read as a string resource id.
            tvOrderMount.setText(myCountBean.getOrderCount() + "");
            tvShopMount.setText(myCountBean.getCarCount() + "");
        }
    }

    @Override
    public void getBalance(BaseBean<AccountBalanceBean> response) {
        // On any other code, the balance field and its text view keep their previous values.
        if (response.getCode() == 200) {
            balance = response.getData().getBalance();
            tvBalanceManagement.setText(balance);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        // Any failed request stops the spinner, so a refresh never stays spinning after an error.
        refresh.finishRefresh();
        //超时不提示
        if (getString(R.string.time_out).equals(msg)) {
            return;
        }
        toastShow(msg);

    }
}
