/*
 * Shows one store's details. initData reads a serialized store bean and/or a store id from the
 * launching intent, and loadData asks the presenter for the store's details by that id. Results
 * return through the StoreDetailsView callbacks, which fill the views and keep mClubInfoBean
 * current. Follow taps read that bean's attention flag. The follow callbacks change its follower
 * count locally and post it on the default EventBus. onCreate must run initData first, because
 * initView and loadData both read the bean and the id it sets.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.presenter.StoreDetailsPresenter;
import com.obvolix.culturalandcreative.view.StoreDetailsView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.store.StoreFormatUtils;
import com.obvolix.web.H5Manager;

import org.greenrobot.eventbus.EventBus;

/**
 * 文创:店铺详情
 */
@Route(path = "/main/store/details")
public class StoreDetailsActivity extends MvpUtilActivity<StoreDetailsPresenter> implements StoreDetailsView, View.OnClickListener {

    /**
     * Key for the store id extra, which initData reads with getString.
     */
    public static final String BUNDLE_INT_CLUB_INFO_ID = "bundle_int_club_info_id";
    /**
     * Key for a Serializable ClubInfoBean extra. When present, its id overrides the separate id
     * extra.
     */
    public static final String BUNDLE_OBJ_CLUB_INFO = "bundle_obj_club_info";

    /**
     * Stays "" if there is no intent or bundle. It becomes null if the bundle lacks the id key,
     * since getString returns null then.
     */
    private String mClubInfoId = "";

    private LinearLayout mLlTitleBar;//标题栏
    private LinearLayout mLlTitleBarLeft;//标题栏左部
    private TextView mTvTitleBarTitle;//标题栏：标题

    private ImageView mIvOfficial;//官方店铺标志
//  背景
    private ImageView mIvStoreInfoBg;//店铺信息：背景
//  店铺信息
    private ImageView mIvStoreInfoIcon;;//店铺信息：图标
    private TextView mTvStoreInfoName;//店铺信息：名称
    private TextView mTvStoreInfoIntro;//店铺信息：介绍
    private TextView mTvStoreInfoArea;//店铺信息：地区
    private RelativeLayout mRlStoreInfoStar;//店铺信息：星级布局
    private TextView mTvStoreInfoStar;//店铺信息：星级
    private RatingBar mRbStoreInfoStar;//店铺信息：星级
    private TextView mTvStoreInfoCreateDate;//店铺信息：创建时间
    private TextView mTvStoreInfoFollowCount;//店铺信息：关注数
    private LinearLayout mLlStoreInfoFollow;//店铺信息：关注
    private ImageView mIvStoreInfoFollowIcon;//店铺信息：关注图标
    private TextView mTvStoreInfoFollowText;//店铺信息：关注文字
    private LinearLayout mLlStoreInfoCard;//店铺信息：店铺名片

    private LinearLayout mLlStoreAllProduct;//在售商品

    /**
     * initData always leaves this non-null, but refreshStoreDetailsView later replaces it with
     * whatever the presenter returns.
     */
    private ClubInfoBean mClubInfoBean;//店铺信息

    public StoreDetailsActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);

        // initData must come first: initView reads isOfficial from the bean, and loadData sends
        // mClubInfoId.
        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        //解析路由传递过来的参数
        Intent intent = getIntent();
        if(null != intent) {
            Bundle bundle = intent.getExtras();
            if(null != bundle) {
                // The bean extra wins over the id extra; see the else branch below.
                mClubInfoBean = (ClubInfoBean) bundle.getSerializable(BUNDLE_OBJ_CLUB_INFO);
                mClubInfoId = bundle.getString(BUNDLE_INT_CLUB_INFO_ID);
            }
        }
        // Without a bean extra, a bean holding only the id is built so later code can work on a
        // non-null bean.
        if(null == mClubInfoBean) {
            mClubInfoBean = new ClubInfoBean();
            mClubInfoBean.setId(mClubInfoId);
        } else {
            mClubInfoId = mClubInfoBean.getId();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        //标题栏
        mLlTitleBar = findViewById(R.id.include_title_bar);
        mLlTitleBarLeft = findViewById(R.id.ll_title_bar_left);
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        mTvTitleBarTitle.setText(getResources().getString(R.string.shop_details));
        //店铺信息
        mIvOfficial = findViewById(R.id.iv_store_official);
        //背景
        mIvStoreInfoBg = findViewById(R.id.iv_store_info_bg);
        //店铺信息图标
        mIvStoreInfoIcon = findViewById(R.id.iv_store_info_icon);
        mTvStoreInfoName = findViewById(R.id.tv_store_info_name);
        mTvStoreInfoIntro = findViewById(R.id.tv_store_info_intro);
        mTvStoreInfoArea = findViewById(R.id.tv_store_info_area);
        mRlStoreInfoStar = findViewById(R.id.rl_store_info_star);
        mTvStoreInfoStar = findViewById(R.id.tv_store_info_star);
        mRbStoreInfoStar = findViewById(R.id.rating_bar_star);
        mTvStoreInfoCreateDate = findViewById(R.id.tv_store_info_date);
        mTvStoreInfoFollowCount = findViewById(R.id.tv_store_info_follow_count);
        mLlStoreInfoFollow = findViewById(R.id.ll_store_info_follow);
        mIvStoreInfoFollowIcon = findViewById(R.id.iv_store_info_follow_icon);
        mTvStoreInfoFollowText = findViewById(R.id.tv_store_info_follow_text);
        mLlStoreInfoCard = findViewById(R.id.ll_store_info_card);
        //全部商品
        mLlStoreAllProduct = findViewById(R.id.ll_store_all_product);


        // The official badge is set once from the intent's bean and is not updated when the
        // details load.
        boolean isOfficial = mClubInfoBean.isOfficial();
        mIvOfficial.setVisibility(isOfficial ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mLlTitleBarLeft.setOnClickListener(this);
        mLlStoreInfoFollow.setOnClickListener(this);
        mLlStoreInfoCard.setOnClickListener(this);
        mLlStoreAllProduct.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The details come back through refreshStoreDetailsView or getMessageFail.
        mvpPresenter.loadStoreDetails(mClubInfoId);
    }

    @Override
    public StoreDetailsPresenter createPresenter() {
        return new StoreDetailsPresenter(this, this);
    }

    @Override
    public void refreshStoreDetailsView(ClubInfoBean clubInfoBean) {
        //商铺信息Bean
        mClubInfoBean = clubInfoBean;
        // A null result still replaces the held bean. After that, follow taps do nothing and the
        // card tap shows the store-empty message.
        if (clubInfoBean != null) {

            //图标
            Glide.with(this).load(mClubInfoBean.getLogo()).placeholder(R.mipmap.banner).error(R.mipmap.banner).transform(new CenterCrop(this), new GlideRoundTransform(this, 4)).dontAnimate().into(mIvStoreInfoIcon);

            //名称
            String name = mClubInfoBean.getName() == null ? "" : mClubInfoBean.getName();
            mTvStoreInfoName.setText(name);

            //介绍
            String intro = mClubInfoBean.getIntro() == null ? "" : mClubInfoBean.getIntro();
            mTvStoreInfoIntro.setText(intro);

            //地区
            String address = mClubInfoBean.getAddress() == null ? "" : mClubInfoBean.getAddress();
            mTvStoreInfoArea.setText(address);

            //开店时间
            String startTime = mClubInfoBean.getStartTime() == null ? "" : mClubInfoBean.getStartTime();
            // The start time is parsed with TimeUtils' default pattern and redisplayed as a date
            // only; a null time is parsed as "".
            mTvStoreInfoCreateDate.setText(TimeUtils.millis2String(TimeUtils.string2Millis(startTime), "yyyy-MM-dd"));

            //星级
            float starNum = 5;
            // The text defaults to 5 when the star string is not a number, including null, which
            // makes parseFloat throw. Non-positive values also show 5, but the rating bar gets the
            // raw value. For example, "4.5" shows "4.5" and rates 4.5, while "0" shows "5.0" and
            // rates 0. Both branches leave the star layout invisible.
            try {
                String starString = mClubInfoBean.getStar();
                float star = Float.parseFloat(starString);
                starNum = star > 0 ? star : 5;
                mRlStoreInfoStar.setVisibility(View.INVISIBLE);
                mRbStoreInfoStar.setRating(star);
            } catch (Exception e) {
                mRlStoreInfoStar.setVisibility(View.INVISIBLE);
            }
            mTvStoreInfoStar.setText(starNum + "");

            //关注数
            int followCount = mClubInfoBean.getClubFollowersNum();
            // The formatted count is followed by the people-follow label.
            mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(followCount).append(getString(R.string.people_follow)));

            // refreshFollowBtn also writes the flag back into the bean, so later follow taps
            // choose between add and cancel from it.
            boolean isAttention = mClubInfoBean.isAttention();
            refreshFollowBtn(isAttention);
            mLlStoreInfoFollow.setVisibility(View.VISIBLE);


            //背景
            GlideImgManager.glideLoader(this, mClubInfoBean.getLogo(), mIvStoreInfoBg);
        }
    }

    @Override
    public void refreshStoreAddFollowView() {
        // The count is updated locally instead of being reloaded; for example, 9 followers becomes
        // 10 and the view shows the formatted 10.
        refreshFollowBtn(true);
        int followCount = mClubInfoBean.getClubFollowersNum();
        int addFollowCount = followCount + 1;
        mClubInfoBean.setClubFollowersNum(addFollowCount);
        mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(addFollowCount).append(getString(R.string.people_follow)));
        //发送EventBus,通知关注信息变化
        EventBus.getDefault().post(mClubInfoBean);
    }

    @Override
    public void refreshStoreCancelFollowView() {
        // The cancel path mirrors the add path: the bean is marked not followed and the count is
        // decremented, with no floor, before the bean is posted.
        refreshFollowBtn(false);
        int followCount = mClubInfoBean.getClubFollowersNum();
        int cancelFollowCount = followCount - 1;
        mClubInfoBean.setClubFollowersNum(cancelFollowCount);
        mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(cancelFollowCount).append(getString(R.string.people_follow)));
        //发送EventBus,通知关注信息变化
        EventBus.getDefault().post(mClubInfoBean);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void onClick(View v) {
        // Both the back area and the all-products area simply close this screen.
        switch (v.getId()) {
            case R.id.ll_title_bar_left://标题栏左部
                finish();
                break;
            case R.id.ll_store_info_follow://关注
                clickStoreFollowBtn();
                break;
            case R.id.ll_store_info_card://店铺名片
                lookStoreCardPage();
                break;
            // This returns to the previous screen rather than opening a product list.
            case R.id.ll_store_all_product://在售商品(全部商品)
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 关注
     */
    private void clickStoreFollowBtn(){
        // The local attention flag picks the request. It is kept in sync by refreshFollowBtn after
        // each follow callback and after details load.
        if(mClubInfoBean != null){
            if(mClubInfoBean.isAttention()){
                //取消关注
                mvpPresenter.cancelFollow(mClubInfoBean);
            } else {
                //添加关注
                mvpPresenter.addFollow(mClubInfoBean);
            }
        }
    }

    /**
     * 查看店铺名片
     */
    private void lookStoreCardPage(){
        if(mClubInfoBean != null){
            // The store id is passed as text to H5Manager, which opens the store's card page.
            H5Manager.getInstance().openStoreH5(this, String.valueOf(mClubInfoBean.getId()));
        }else{
            getMessageFail(getResources().getString(R.string.store_is_empty));
        }
    }

    /**
     * 刷新关注按钮
     * @param isAttention 是否已关注
     */
    private void refreshFollowBtn(boolean isAttention){
        // The bean's flag is updated before the views, so the next tap sends the opposite request.
        if(null != mClubInfoBean){
            mClubInfoBean.setAttention(isAttention);
        }
        // Followed state: gray background, icon hidden, "followed" text in light black. Otherwise:
        // the default follow shape, icon shown, and "follow" text in white.
        mLlStoreInfoFollow.setBackgroundResource(isAttention ? R.drawable.shape_store_btn_collect_check_gray : R.drawable.shape_store_btn_collect);
        mIvStoreInfoFollowIcon.setVisibility(isAttention ? View.GONE : View.VISIBLE);
        mTvStoreInfoFollowText.setText(getResources().getString(isAttention ? R.string.followed : R.string.follow));
        mTvStoreInfoFollowText.setTextColor(ColorUtils.getColor(isAttention ? R.color.color_light_black : R.color.color_ffffff));
    }
}
