/*
 * Shows one store: a header with its logo, name, rating, follower count and follow button, a
 * sortable product list that can be shown as a grid or a list, and a shopping-cart badge. onCreate
 * reads the store from the launching intent, builds adapters and views, attaches listeners and
 * registers with EventBus, then asks the presenter for store details, the first product page and
 * the cart count. The presenter reports back through the StoreView callbacks such as
 * refreshStoreDetailsView, refreshProductListView, getMessageFail and finishRefreshLayout. The
 * paging and sort fields page, salesSort, priceSort and stock are shared state: the sort buttons
 * set them and trigger a refresh, and every product request sends their current values with
 * mClubInfoId. EventBus carries follow changes (ClubInfoBean) and cart changes (String keys)
 * between this screen and others, and the activity unregisters in onDestroy.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.adapter.StoreProductGridAdapter;
import com.obvolix.culturalandcreative.adapter.StoreProductHorListAdapter;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.presenter.StorePresenter;
import com.obvolix.culturalandcreative.view.StoreView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.store.StoreFormatUtils;
import com.obvolix.view.recyclerview.decoration.SpaceItemGridEqualDecoration;
import com.obvolix.view.textview.MaterialBadgeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/store/main")
public class StoreActivity extends MvpUtilActivity<StorePresenter> implements StoreView, View.OnClickListener, OnItemClickListener {


    /**
     * Intent extra keys read in initData. The id extra is read with getString, so it must be put
     * as a String. A serialized ClubInfoBean under the object key takes precedence over it.
     */
    public static final String BUNDLE_INT_CLUB_INFO_ID = "bundle_int_club_info_id";
    public static final String BUNDLE_OBJ_CLUB_INFO = "bundle_obj_club_info";

    /**
     * 店铺商品列表选项
     */
    public static final int STORE_OPTION_INIT = -1;
    /**
     * Sort option codes handled by refreshOptionClickView. onClick passes only RECOMMEND, SALES
     * and HAVE_PRODUCT. The price button calls refreshOptionPriceView directly.
     */
    public static final int STORE_OPTION_RECOMMEND = 0;
    public static final int STORE_OPTION_SALES = 1;
    public static final int STORE_OPTION_PRICE_ASC = 2;
    public static final int STORE_OPTION_PRICE_DESC = 3;
    public static final int STORE_OPTION_HAVE_PRODUCT = 4;
    /**
     * Store id sent with every product, details and search request. Bundle.getString returns null
     * when the key is absent, so this can become null if neither extra is given.
     */
    private String mClubInfoId = "";
    private ClubInfoBean mClubInfoBean;
    /**
     * True while the header holds the empty bean made in initData because no store object was
     * passed in. getMessageFail uses it to close the screen instead of only toasting, and
     * refreshStoreDetailsView clears it.
     */
    private boolean isClubInfoPlaceholder;
    /**
     * Local counter changed only by addShoppingCar, separate from the "cart_count" value that
     * drives the badge in refreshLocalShoppingCar.
     */
    private int mShoppingCarCount;
    //标题栏
    private CoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mLlTitleBar;
    private ImageView mIvTitleBarLeftIcon;
    private LinearLayout mLlTitleBarSearch;
    private EditText mEtTitleBarSearch;

    /**
     * 店铺信息
     */
    private ConstraintLayout mClStoreInfo;
    private ImageView mIvStoreInfoBg;
    private ImageView mIvStoreInfoIcon;
    private TextView mTvStoreInfoName;
    private RelativeLayout mRlStoreInfoStar;
    private TextView mTvStoreInfoStar;
    private RatingBar mRbStoreInfoStar;
    private TextView mTvStoreInfoFollowCount;
    private LinearLayout mLlStoreInfoFollow;
    private ImageView mIvStoreInfoFollowIcon;
    private TextView mTvStoreInfoFollowText;
    private ImageView mIvOfficial;

    //店铺商品列表
    private LinearLayout mLlStoreOption;
    private TextView mTvStoreOptionRecommend;
    private TextView mTvStoreOptionSales;
    private LinearLayout mLlStoreOptionPrice;
    private TextView mTvStoreOptionPriceText;
    private ImageView mIvStoreOptionPriceIcon;
    private TextView mTvStoreOptionHaveProduct;
    private LinearLayout mLlStoreOptionListSwitch;
    private ImageView mIvStoreOptionListSwitchIcon;
    private ImageView mIvShoppingCar;
    private MaterialBadgeTextView mMbtvShoppingCarCount;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRvProductList;

    /**
     * Source of the stored "cart_count" read whenever the badge is refreshed from local data.
     */
    private SharePrefsHelper mSharePrefsHelper = new SharePrefsHelper();
    /**
     * One list backs both adapters, so switching between grid and list shows the same items
     * without a reload. Each data change must notify both adapters.
     */
    private ArrayList<ProductListBean.ListBean> mProductList;
    /**
     * One-based page number. onLoadMore increments it before requesting, onRefresh resets it to 1,
     * and finishRefreshLayout steps it back after a failed load-more.
     */
    private int page = 1;
    /**
     * Sort request parameters, where "" means not applied. The sales option sets salesSort "2",
     * the price button toggles priceSort between "1" and "2", and the in-stock option sets stock
     * "1". Each option clears the others.
     */
    private String salesSort = "";
    private String priceSort = "";
    private String stock = "";
    private StoreProductGridAdapter mProductGridAdapter;
    private StoreProductHorListAdapter mProductListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    /**
     * False shows the two-column grid adapter and true shows the linear list adapter; it starts
     * false to match initView.
     */
    private boolean isListShowProduct;
    /**
     * Set by clickSwitchList so that the next AppBar offset callback, fired by the relayout, does
     * not recolor the title bar. The callback clears it again.
     */
    private boolean isSwitchListType;

    @Override
    public StorePresenter createPresenter() {
        return new StorePresenter(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView attaches the adapter and layout
        // manager created there. loadData runs last, so responses find views and listeners already
        // in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        initData();
        initView();
        initListener();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // When a bean is supplied, its id replaces the id extra below, so the two extras
                // cannot disagree.
                mClubInfoBean = (ClubInfoBean) bundle.getSerializable(BUNDLE_OBJ_CLUB_INFO);
                mClubInfoId = bundle.getString(BUNDLE_INT_CLUB_INFO_ID);
            }
        }

        // Without a bean, an empty one carrying only the id stands in so follow handling and the
        // header have an object. It is flagged as a placeholder until real details arrive.
        if (mClubInfoBean == null) {
            mClubInfoBean = new ClubInfoBean();
            isClubInfoPlaceholder = true;

            mClubInfoBean.setId(mClubInfoId);
        } else {
            mClubInfoId = mClubInfoBean.getId();
        }

        // Grid item width is 45% of the screen width, truncated to int; for example, 1080 px gives
        // 486 px per item.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int mGoodsItemWidth = (int) (screenWidth * 0.45);

        //presenter
        mvpPresenter.setClubInfo(mClubInfoBean);

        // The list must exist before both adapters, which are given this same instance.
        mProductList = new ArrayList<>();
        mProductGridAdapter = new StoreProductGridAdapter(mGoodsItemWidth, mProductList);
        mProductListAdapter = new StoreProductHorListAdapter(StoreActivity.this, mProductList);

        // Both layout managers are kept for the activity's lifetime and swapped in
        // clickSwitchList; the grid has 2 spans.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mGridLayoutManager = new GridLayoutManager(this, 2);
    }

    private void initView() {
        //标题栏
        mCoordinatorLayout = findViewById(R.id.cl_store_main);
        mAppBarLayout = findViewById(R.id.abl_store_appBar);
        mLlTitleBar = findViewById(R.id.include_title_bar);
        mIvTitleBarLeftIcon = findViewById(R.id.iv_title_bar_left_icon);
        mLlTitleBarSearch = findViewById(R.id.ll_toolbar_search);
        mEtTitleBarSearch = findViewById(R.id.et_toolbar_search);
        //禁止输入
        mEtTitleBarSearch.setMovementMethod(null);
        // With no key listener the search text cannot be typed into. Opening the search screen is
        // handled by the ll_toolbar_search case in onClick.
        mEtTitleBarSearch.setKeyListener(null);


        /**
         * 店铺信息
         */
        mClStoreInfo = findViewById(R.id.cl_store_info);
        mIvStoreInfoBg = findViewById(R.id.iv_store_info_bg);
        mIvStoreInfoIcon = findViewById(R.id.iv_store_info_icon);
        mTvStoreInfoName = findViewById(R.id.tv_store_info_name);
        mRlStoreInfoStar = findViewById(R.id.rl_store_info_star);
        mTvStoreInfoStar = findViewById(R.id.tv_store_info_star);
        mRbStoreInfoStar = findViewById(R.id.rating_bar_star);
        mTvStoreInfoFollowCount = findViewById(R.id.tv_store_info_follow_count);
        mLlStoreInfoFollow = findViewById(R.id.ll_store_info_follow);
        mIvStoreInfoFollowIcon = findViewById(R.id.iv_store_info_follow_icon);
        mTvStoreInfoFollowText = findViewById(R.id.tv_store_info_follow_text);
        mIvOfficial = findViewById(R.id.iv_store_official);

        //列表
        mLlStoreOption = findViewById(R.id.ll_store_list_option);
        mTvStoreOptionRecommend = findViewById(R.id.tv_store_option_recommend);
        mTvStoreOptionSales = findViewById(R.id.tv_store_option_sales);
        mLlStoreOptionPrice = findViewById(R.id.ll_store_option_price);
        mTvStoreOptionPriceText = findViewById(R.id.tv_store_option_price_text);
        mIvStoreOptionPriceIcon = findViewById(R.id.iv_store_option_price_icon);
        mTvStoreOptionHaveProduct = findViewById(R.id.tv_store_option_have_product);
        mLlStoreOptionListSwitch = findViewById(R.id.ll_store_option_list_switch);
        mIvStoreOptionListSwitchIcon = findViewById(R.id.iv_store_option_list_switch_icon);

        //购物车
        mIvShoppingCar = findViewById(R.id.iv_store_main_car);
        mMbtvShoppingCarCount = findViewById(R.id.mbtv_store_shopping_car_count);

        //Refresh
        mSmartRefreshLayout = findViewById(R.id.srl_refresh);

        //商品列表
        mRvProductList = findViewById(R.id.rv_store_product_list);

        // Starts in grid mode to match isListShowProduct being false. The spacing decoration added
        // here is the only one, which lets clickSwitchList remove it by index 0.
        mRvProductList.setLayoutManager(mGridLayoutManager);
        mRvProductList.setAdapter(mProductGridAdapter);
        mRvProductList.addItemDecoration(new SpaceItemGridEqualDecoration(10, 10, 2));

        //标题栏留出状态栏高度
        mLlTitleBar.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Besides the click and refresh listeners, this registers the activity with EventBus at the
     * end. The matching unregister is in onDestroy.
     */
    private void initListener() {
        mIvTitleBarLeftIcon.setOnClickListener(this);
        mLlTitleBarSearch.setOnClickListener(this);
        mClStoreInfo.setOnClickListener(this);
        mLlStoreInfoFollow.setOnClickListener(this);
        mTvStoreOptionRecommend.setOnClickListener(this);
        mTvStoreOptionSales.setOnClickListener(this);
        mLlStoreOptionPrice.setOnClickListener(this);
        mTvStoreOptionHaveProduct.setOnClickListener(this);
        mLlStoreOptionListSwitch.setOnClickListener(this);
        mProductGridAdapter.setOnItemClickListener(this);
        mProductListAdapter.setOnItemClickListener(this);
        mIvShoppingCar.setOnClickListener(this);

        // Refresh and load-more both send the current sort fields, so later pages keep the order
        // chosen by the option buttons.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. If the request fails, finishRefreshLayout
                // decrements it so the next load-more asks for the same page.
                page++;
                mvpPresenter.loadProductList(page, priceSort, salesSort, stock, mClubInfoId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mvpPresenter.loadProductList(page, priceSort, salesSort, stock, mClubInfoId);
            }
        });

        //状态栏渐变
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Title bar fading: with the threshold at 300 px (100 dp at 3x density), an offset
                // of -150 gives alpha 0.5 and the white back icon, while -400 gives alpha 1 and
                // the dark back icon with the status bar in light mode.
                if (!isSwitchListType) {
                    float dp200 = SizeUtils.dp2px(100);
                    float abs = Math.abs(verticalOffset);

                    float alpha;

                    if (abs > dp200) {
                        alpha = 1;
                        mIvTitleBarLeftIcon.setImageResource(R.mipmap.back);
                        UltimateBarUtils.statusBarLightMode(StoreActivity.this);
                    } else {
                        alpha = abs / dp200;
                        mIvTitleBarLeftIcon.setImageResource(R.mipmap.back_white);
                        UltimateBarUtils.StatusBarDarkMode(StoreActivity.this);
                    }

                    //设置 toolbar 颜色
                    mLlTitleBar.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_ffffff), alpha));
                }

                // Cleared after every callback, so a list switch suppresses only one recolor.
                isSwitchListType = false;
            }
        });

        //注册本Activity实例
        EventBus.getDefault().register(this);
    }

    /**
     * 加载店铺信息
     */
    private void loadData() {
        // Three independent requests. Their results arrive through refreshStoreDetailsView,
        // refreshProductListView and refreshShoppingCarCount, in any order.
        mvpPresenter.loadStoreDetails(mClubInfoId);

        mvpPresenter.loadProductList(page, priceSort, salesSort, stock, mClubInfoId);

        mvpPresenter.loadShoppingCarCount();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the title bar, header, sort options, layout switch and
        // cart icon.
        switch (v.getId()) {
            //标题栏
            case R.id.iv_title_bar_left_icon: {
                finish();
            }
            break;
            //搜索
            case R.id.ll_toolbar_search: {
                // Opens search with empty text, scoped to this store's id.
                ActivitySkipUtils.gotoSearchActivity("", String.valueOf(mClubInfoId));
            }
            break;
            /**
             * 店铺信息
             */
            case R.id.cl_store_info: {
                StoreRouteUtils.startStoreDetailsAct(mClubInfoBean);
            }
            break;
            //收藏
            case R.id.ll_store_info_follow: {
                clickStoreFollowBtn();
            }
            break;

            //推荐
            case R.id.tv_store_option_recommend: {
                // Clearing all three parameters requests the list without any sort or stock
                // filter. autoRefresh then reaches onRefresh, which resets page to 1 and reloads
                // with these values.
                salesSort = "";
                priceSort = "";
                stock = "";

                refreshOptionClickView(STORE_OPTION_RECOMMEND);

                mSmartRefreshLayout.autoRefresh();
            }
            break;
            case R.id.tv_store_option_sales: {
                // Sales order is sent as "2"; price sort and the stock filter are cleared so only
                // one option applies.
                salesSort = "2";
                priceSort = "";
                stock = "";

                refreshOptionClickView(STORE_OPTION_SALES);

                mSmartRefreshLayout.autoRefresh();
            }
            break;
            case R.id.ll_store_option_price: {
                salesSort = "";

                // Price toggles: any value other than "1", including "" after another option,
                // becomes "1" (ascending icon), and "1" becomes "2" (descending icon). From
                // Recommend, three presses give "1", "2", "1".
                if (!TextUtils.isEmpty(priceSort) && "1".equals(priceSort)) {
                    priceSort = "2";
                } else {
                    priceSort = "1";
                }

                refreshOptionPriceView("2".equals(priceSort));

                stock = "";

                mSmartRefreshLayout.autoRefresh();
            }
            break;
            case R.id.tv_store_option_have_product: {
                salesSort = "";
                priceSort = "";
                // The in-stock filter is sent as stock "1" with both sort fields cleared.
                stock = "1";

                refreshOptionClickView(STORE_OPTION_HAVE_PRODUCT);

                mSmartRefreshLayout.autoRefresh();
            }
            break;
            case R.id.ll_store_option_list_switch: {
                clickSwitchList();
            }
            break;
            //购物车
            case R.id.iv_store_main_car: {
                clickShoppingCar();
            }
            break;
            default:
                break;
        }
    }

    /**
     * list item 查看跳转
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Both adapters share this listener and the same backing list, so the position indexes
        // mProductList in either layout.
        clickProductItem(position);
    }

    /**
     * 网络请求发生错误
     *
     * @param msg 错误原因
     */
    @Override
    public void getMessageFail(String msg) {
        // Any failure before real store details have loaded, including a failed product request,
        // shows the error prefixed by the store-information string and closes the screen. After
        // details have loaded, a failure only shows a toast.
        if (mClubInfoBean == null || isClubInfoPlaceholder) {
            toastShowCenter(getResources().getString(R.string.store_information) + msg);

            //关闭界面
            finish();
        } else {
            toastShow(msg);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    @Override
    public int getStatusBarHeight() {
        // Looks up the platform dimension "status_bar_height" and returns 0 when it is not found;
        // initView uses it as the title bar's top padding.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 刷新 关注 按钮
     *
     * @param isFollow 是否关注
     */
    private void refreshFollowBtn(boolean isFollow) {
        // Keeps the bean's attention flag in step with the button, because clickStoreFollowBtn
        // reads that flag to choose between follow and cancel.
        if (mClubInfoBean != null) {
            mClubInfoBean.setAttention(isFollow);
        }

        //刷新界面
        mLlStoreInfoFollow.setBackgroundResource(isFollow ? R.drawable.shape_store_btn_collect_check_gray : R.drawable.shape_store_btn_collect);
        // Followed state: gray background, icon hidden, "followed" text in dark color. Unfollowed:
        // icon shown, white text.
        mIvStoreInfoFollowIcon.setVisibility(isFollow ? View.GONE : View.VISIBLE);
        mTvStoreInfoFollowText.setText(getResources().getString(isFollow ? R.string.followed : R.string.follow));
        mTvStoreInfoFollowText.setTextColor(ColorUtils.getColor(isFollow ? R.color.color_light_black : R.color.color_ffffff));
    }

    /**
     * 刷新商品列表列表
     *
     * @param list
     */
    @Override
    public void refreshProductListView(List<ProductListBean.ListBean> list) {
        // A null list leaves the data untouched but still stops the refresh and load-more
        // animations below.
        if (list != null) {
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                mProductList.clear();
            }
            if (list.size() <= 0) {
                // An empty page marks no more data, so further load-more attempts stop.
                mSmartRefreshLayout.finishLoadMore(300, true, true);
            }

            mProductList.addAll(list);

            // Both adapters are notified because both hold mProductList, even though only one is
            // attached.
            mProductGridAdapter.notifyDataSetChanged();
            mProductListAdapter.notifyDataSetChanged();
        }

        // Passing noMoreData false resets the no-more-data state after a pull refresh, so paging
        // can continue under a new sort.
        mSmartRefreshLayout.finishRefresh(500, true, false);
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * 刷新商品列表列表（重新拉取数据）
     */
    @Override
    public void refreshPullData() {
        // Scrolls back to the top before autoRefresh, which resets page to 1 through onRefresh.
        mRvProductList.smoothScrollToPosition(0);
        mRvProductList.smoothScrollBy(0, 0);

        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 刷新购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShoppingCart(String key) {
        // EventBus delivers every posted String to this subscriber; only "delete_num" re-reads the
        // stored cart count.
        if ("delete_num".equals(key)) {
            refreshLocalShoppingCar();
        }
    }

    /**
     * 刷新商品数量
     */
    @Override
    public void refreshShoppingCarCount(int count) {
        try {
            if (mMbtvShoppingCarCount != null) {
                // Zero or negative counts hide the badge.
                if (count > 0) {
                    mMbtvShoppingCarCount.setVisibility(View.VISIBLE);
                    mMbtvShoppingCarCount.setBadgeCount(count, false);
                } else {
                    mMbtvShoppingCarCount.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //刷新购物车
        refreshLocalShoppingCar();
    }

    /**
     * 本地购物车
     */
    private void refreshLocalShoppingCar() {
        // Defaults to 0 when nothing is stored, which hides the badge.
        int count = mSharePrefsHelper.getInt("cart_count", 0);

        refreshShoppingCarCount(count);
    }

    /**
     * 刷新店铺数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshClubInfo(ClubInfoBean clubInfo) {
        // Receives every ClubInfoBean posted on EventBus, including the ones this activity posts
        // after follow changes. The header is therefore re-rendered from the updated bean right
        // after each follow or unfollow.
        this.mClubInfoBean = clubInfo;

        refreshStoreDetailsView(clubInfo);
    }

    /**
     * 关注成功，刷新关注人数
     */
    @Override
    public void refreshStoreAddFollowView() {
        refreshFollowBtn(true);

        // Adjusts the count locally instead of reloading; for example, 99 becomes 100 on follow.
        int followersNum = mClubInfoBean.getClubFollowersNum() + 1;
        mClubInfoBean.setClubFollowersNum(followersNum);
        mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(followersNum)
                .append(getResources().getString(R.string.peoples) + getResources().getString(R.string.follow)));

        // Shares the updated bean with other subscribers; this activity also receives it through
        // refreshClubInfo.
        EventBus.getDefault().post(mClubInfoBean);
    }

    /**
     * 取消关注成功，刷新关注人数
     */
    @Override
    public void refreshStoreCancelFollowView() {
        refreshFollowBtn(false);

        // Mirror of the follow case; for example, 100 becomes 99.
        int followersNum = mClubInfoBean.getClubFollowersNum() - 1;
        mClubInfoBean.setClubFollowersNum(followersNum);
        mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(followersNum)
                .append(getResources().getString(R.string.peoples) + getResources().getString(R.string.follow)));

        EventBus.getDefault().post(mClubInfoBean);
    }

    /**
     * 刷新店铺信息
     *
     * @param clubInfo
     */
    @Override
    public void refreshStoreDetailsView(ClubInfoBean clubInfo) {
        // A null bean is ignored and the current header stays.
        if (clubInfo != null) {
            this.mClubInfoBean = clubInfo;
            // Real details have arrived, so getMessageFail now only toasts, and later requests use
            // the server's id.
            isClubInfoPlaceholder = false;

            mClubInfoId = mClubInfoBean.getId();

            Glide.with(this)
                    .load(mClubInfoBean.getLogo())
                    .placeholder(R.mipmap.banner)
                    .error(R.mipmap.banner)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this, 4))
                    .dontAnimate()
                    .into(mIvStoreInfoIcon);

            // A null name is shown as empty text.
            String brand = mClubInfoBean.getName() == null ? "" : mClubInfoBean.getName();
            mTvStoreInfoName.setText(brand);

            //店铺评分
            float formatScore;
            // Rating parse: "4.5" shows 4.5 on the bar and in the text. "0" sets the bar to 0, but
            // the text shows 5.0. A null or non-numeric value throws, so the text shows 5.0 and
            // the rating row becomes invisible but keeps its space.
            String star = mClubInfoBean.getStar();
            try {
                float floatScore = Float.parseFloat(star);

                formatScore = floatScore > 0 ? floatScore : 5.0f;

                mRlStoreInfoStar.setVisibility(View.VISIBLE);
                mRbStoreInfoStar.setRating(floatScore);
            } catch (Exception e) {
                formatScore = 5.0f;
                mRlStoreInfoStar.setVisibility(View.INVISIBLE);
            }

            mTvStoreInfoStar.setText(getResources().getString(R.string.shops_star) + "：" + formatScore);

            int friendship = mClubInfoBean.getClubFollowersNum();
            // The follower line is rebuilt here with a fixed "人关注" suffix. The follow callbacks
            // build it from string resources instead.
            mTvStoreInfoFollowCount.setText(StoreFormatUtils.formatPeopleCount(friendship).append("人关注"));

            mLlStoreInfoFollow.setVisibility(View.VISIBLE);
            refreshFollowBtn(mClubInfoBean.isAttention());

            // The logo is loaded a second time as the header background.
            GlideImgManager.glideLoader(this, mClubInfoBean.getLogo(), mIvStoreInfoBg);

            boolean official = mClubInfoBean.isOfficial();
            mIvOfficial.setVisibility(official ? View.VISIBLE : View.GONE);
        }
    }

    /********************************************************************************************************************************
     *
     *
     * 业务
     *
     *
     ********************************************************************************************************************************/

    /**
     * 处理订阅或关注
     */
    private void clickStoreFollowBtn() {
        // Only sends the request. The button and count change when the presenter calls
        // refreshStoreAddFollowView or refreshStoreCancelFollowView.
        if (mClubInfoBean != null) {
            if (mClubInfoBean.isAttention()) {
                //关注取消
                mvpPresenter.cancelFollow(mClubInfoBean);
            } else {
                //关注确定
                mvpPresenter.addFollow(mClubInfoBean);
            }
        }
    }

    /**
     * Maps an option code to its highlight. STORE_OPTION_INIT and unknown codes change nothing.
     */
    public void refreshOptionClickView(int mOptionRecommend) {
        switch (mOptionRecommend) {
            case STORE_OPTION_RECOMMEND: {
                refreshOptionRecommendView();
            }
            break;
            case STORE_OPTION_SALES: {
                refreshOptionSalesView();
            }
            break;
            case STORE_OPTION_PRICE_ASC: {
                refreshOptionPriceView(false);
            }
            break;
            case STORE_OPTION_PRICE_DESC: {
                refreshOptionPriceView(true);
            }
            break;
            case STORE_OPTION_HAVE_PRODUCT: {
                refreshOptionHaveProductView();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 刷新推荐视图
     */
    private void refreshOptionRecommendView() {
        // Resetting first leaves exactly one option highlighted.
        resetOptionView();

        mTvStoreOptionRecommend.setTextColor(ColorUtils.getColor(R.color.color_theme));
    }

    /**
     * 刷新销量视图
     */
    private void refreshOptionSalesView() {
        resetOptionView();

        mTvStoreOptionSales.setTextColor(ColorUtils.getColor(R.color.color_theme));
    }

    /**
     * 刷新价格视图
     *
     * @param desc 是否是降序
     */
    private void refreshOptionPriceView(boolean desc) {
        resetOptionView();

        mTvStoreOptionPriceText.setTextColor(ColorUtils.getColor(R.color.color_theme));
        // desc true shows the descending icon. The onClick price case passes true when priceSort
        // is "2".
        mIvStoreOptionPriceIcon.setImageResource(desc ? R.mipmap.ic_store_sort_desc : R.mipmap.ic_store_sort_asc);
    }

    /**
     * 刷新有货视图
     */
    private void refreshOptionHaveProductView() {
        resetOptionView();

        mTvStoreOptionHaveProduct.setTextColor(ColorUtils.getColor(R.color.color_theme));
    }

    /**
     * Sets every option back to black and the price arrow to its neutral icon.
     */
    private void resetOptionView() {
        mTvStoreOptionRecommend.setTextColor(ColorUtils.getColor(R.color.color_black));
        mTvStoreOptionSales.setTextColor(ColorUtils.getColor(R.color.color_black));
        mTvStoreOptionPriceText.setTextColor(ColorUtils.getColor(R.color.color_black));
        mTvStoreOptionHaveProduct.setTextColor(ColorUtils.getColor(R.color.color_black));
        mIvStoreOptionPriceIcon.setImageResource(R.mipmap.ic_store_sort);
    }

    /**
     * 点击商品详情
     *
     * @param position
     */
    private void clickProductItem(int position) {
        // The bounds check skips positions outside the current list, for example a tap on a stale
        // item while the list is being replaced.
        if (position >= 0 && position < mProductList.size()) {
            ActivitySkipUtils.gotoProductDetailsActivity(mProductList.get(position).getId());
        }
    }

    /**
     * 切换展示列表
     */
    private void clickSwitchList() {
        // Flips between grid and list; the same mProductList is reused, so no request is made.
        boolean isProductsShow = isListShowProduct;
        isProductsShow = !isProductsShow;
        isListShowProduct = isProductsShow;

        // Tells the AppBar listener to skip the recolor caused by swapping layouts.
        isSwitchListType = true;
        if (isProductsShow) {
            mIvStoreOptionListSwitchIcon.setImageResource(R.mipmap.ic_store_option_grid);

            mRvProductList.setLayoutManager(mLinearLayoutManager);
            mRvProductList.setAdapter(mProductListAdapter);
            // The list layout drops the grid spacing decoration. Index 0 is that decoration
            // because initView adds only one.
            if (mRvProductList.getItemDecorationCount() > 0) {
                mRvProductList.removeItemDecorationAt(0);
            }
        } else {
            mIvStoreOptionListSwitchIcon.setImageResource(R.mipmap.ic_store_option_list);

            mRvProductList.setLayoutManager(mGridLayoutManager);
            mRvProductList.setAdapter(mProductGridAdapter);
            // Removing before adding keeps a single decoration, so spacing does not add up over
            // repeated toggles.
            if (mRvProductList.getItemDecorationCount() > 0) {
                mRvProductList.removeItemDecorationAt(0);
            }

            mRvProductList.addItemDecoration(new SpaceItemGridEqualDecoration(10, 10, 2));
        }
    }

    /**
     * 点击购物车
     */
    private void clickShoppingCar() {
        ActivitySkipUtils.startShoppingCartAct(this);
    }

    /**
     * 隐藏购物车
     */
    private void hideShoppingCar() {
        // Slides the cart icon right by half its width plus 16 dp; for example, width 120 px at 3x
        // density moves it to +108 px over 300 ms.
        mIvShoppingCar.animate().translationX(mIvShoppingCar.getWidth() / 2 + SizeUtils.dp2px(16)).setDuration(300).start();
    }

    /**
     * 显示购物车
     */
    private void showShoppingCar() {
        // translationX is absolute, so this targets the negative of the hide offset (-108 px in
        // the same example), not 0.
        mIvShoppingCar.animate().translationX(-(mIvShoppingCar.getWidth() / 2 + SizeUtils.dp2px(16))).setDuration(300).start();
    }

    /**
     * 购物车增加数量
     */
    private void addShoppingCar() {
        // Bumps the local counter and redraws the badge with it, without changing the stored
        // "cart_count".
        mShoppingCarCount++;

        refreshShoppingCarView(mShoppingCarCount);
    }

    /**
     * 刷新购物车视图
     *
     * @param count
     */
    private void refreshShoppingCarView(int count) {
        // Same show-or-hide rule as refreshShoppingCarCount, but without its null check or
        // exception guard.
        if (count > 0) {
            mMbtvShoppingCarCount.setVisibility(View.VISIBLE);
            mMbtvShoppingCarCount.setBadgeCount(count);
        } else {
            mMbtvShoppingCarCount.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefreshLayout() {
        // The product list failed to load: a failed load-more is asked for again as the same page.
        if (page > 1) {
            // A failed refresh stays at page 1, since the floor is 1.
            page--;
        }
        if (mSmartRefreshLayout == null) {
            return;
        }

        // Stops both animations whichever request failed, so the header and footer do not keep
        // spinning.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        //注销注册本Activity实例
        EventBus.getDefault().unregister(this);

        // EventBus unregisters before the superclass teardown, so no event reaches the activity
        // while it is being destroyed.
        super.onDestroy();
    }
}
