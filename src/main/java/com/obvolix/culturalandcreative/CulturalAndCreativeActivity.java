/*
 * Runs the shop tab: a title bar with search and cart, a banner, a category grid, new/selected
 * shortcuts and a pager of product lists. onCreate wires the views, registers on the event bus and
 * asks the presenter for banners and categories. The presenter answers through getGuidePageSuccess
 * and getGoodType, which fill shared lists that the click handlers index into. The category reply
 * also sizes the grid and, the first time only, builds one product page for all goods plus one per
 * category. The cart badge is reread from preferences on every resume and on a "delete_num" bus
 * event.
 */
package com.obvolix.culturalandcreative;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.culturalandcreative.activity.ProductListActivity;
import com.obvolix.culturalandcreative.adapter.CulturalAndCreativeAdapter;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.fragment.CulturalAndCreativeListFragment;
import com.obvolix.culturalandcreative.presenter.CulturalAndCreativePresenter;
import com.obvolix.culturalandcreative.view.CulturalAndCreativeView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.banner.BannerHelper;
import com.obvolix.util.banner.BannerImageLoader;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.CommonMainTitleBar;
import com.obvolix.view.tab.SlidingTabLayout;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文创商城（底部“文创”标签页，由 MainActivity 的 TabHost 承载）。
 * 自上而下：标题栏（搜索入口、购物车）、轮播图、商品分类宫格、新品/精选入口、按分类分页的商品列表。
 */
public class CulturalAndCreativeActivity extends MvpUtilActivity<CulturalAndCreativePresenter> implements CulturalAndCreativeView {

    /**
     * 分类宫格的列数
     */
    private static final int GOOD_TYPE_COLUMNS = 5;
    /**
     * 商品列表第一页“全部”的分类id，CulturalAndCreativeListFragment 以 "0" 表示不按分类筛选
     */
    private static final String CATE_ALL_ID = "0";
    /**
     * MoreActivity 的 special_type："1" 为新品推荐，空为严选精品
     */
    private static final String SPECIAL_TYPE_NEW = "1";
    private static final String SPECIAL_TYPE_SELECTED = "";

    private CommonMainTitleBar topHead;
    private Banner mBanner;
    private GridView gvGoodType;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private CulturalAndCreativeAdapter goodTypeAdapter;
    /**
     * Categories in server order with nulls dropped; grid positions, the ProductListActivity
     * extras and every pager page after the first all index into this list.
     */
    private final List<ClassificationBean.ListBean> goodTypeList = new ArrayList<>();
    /**
     * Kept index-aligned with the banner's url list, so a tapped banner position maps straight to
     * its bean.
     */
    private final List<ImageViewPagerBean.ListBean> bannerList = new ArrayList<>();
    /**
     * Filled once by initProductPages; a non-empty list means the pager is already set up.
     */
    private final List<CulturalAndCreativeListFragment> fragments = new ArrayList<>();
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    @Override
    public CulturalAndCreativePresenter createPresenter() {
        return new CulturalAndCreativePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cultural_and_creative);
        initView();
        // Registered once per instance and balanced in onDestroy; String events carry the cart
        // count refresh ("delete_num").
        EventBus.getDefault().register(this);
        // Runs after initView and registration, so the views that the presenter's callbacks fill
        // already exist.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从购物车、商品详情返回时刷新购物车角标
        refreshCartCount();
    }

    @Override
    public void onDestroy() {
        if (mBanner != null) {
            mBanner.releaseBanner();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        initTitleBar();
        initBanner();
        initGoodType();
        // Both shortcuts open the same more-goods page and differ only in the special_type value.
        findViewById(R.id.ll_new_goods).setOnClickListener(v -> ActivitySkipUtils.gotoMoreActivity(SPECIAL_TYPE_NEW));
        findViewById(R.id.ll_selected_goods).setOnClickListener(v -> ActivitySkipUtils.gotoMoreActivity(SPECIAL_TYPE_SELECTED));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initTitleBar() {
        topHead = findViewById(R.id.top_head);
        topHead.setLeftVisibility(View.VISIBLE)
                .setLeftText(getString(R.string.tab_cultur))
                .setLeftIconVisibility(View.GONE)
                .setBottomLineVisibility(View.GONE)
                .centerSearch()
                // 商品搜索
                .setLlSearchClick(v -> ActivitySkipUtils.gotoSearchActivity())
                .setRightIconVisibility(View.GONE)
                .setRightCarVisibility(View.VISIBLE)
                // 购物车
                .setRightClick(v -> ActivitySkipUtils.startShoppingCartAct(CulturalAndCreativeActivity.this));
        topHead.setSearchEditTextHint(getString(R.string.search_goods_hint));
    }

    private void initBanner() {
        mBanner = findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        // Auto-advances every 5000 ms, that is five seconds per page.
        mBanner.setDelayTime(5000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The placeholder page shown before the banners arrive has no bean, so it ignores
                // taps.
                if (position >= 0 && position < bannerList.size()) {
                    BannerHelper.getInstance().bannerJump(CulturalAndCreativeActivity.this, bannerList.get(position));
                }
            }
        });
        // One placeholder page so the banner shows the default image until getGuide returns.
        List<String> urls = new ArrayList<>();
        urls.add("");
        refreshBanner(urls);
    }

    private void refreshBanner(List<String> urls) {
        // Serves both the placeholder and the loaded banners, always as setImages followed by
        // start.
        mBanner.setImages(urls);
        mBanner.start();
    }

    private void initGoodType() {
        gvGoodType = findViewById(R.id.gv_good_type);
        gvGoodType.setNumColumns(GOOD_TYPE_COLUMNS);
        goodTypeAdapter = new CulturalAndCreativeAdapter(goodTypeList, this);
        gvGoodType.setAdapter(goodTypeAdapter);
        // 进入分类商品页，带上全部分类并定位到点击的分类
        gvGoodType.setOnItemClickListener((parent, view, position, id) -> {
            // Positions outside the current category list are ignored.
            if (position < 0 || position >= goodTypeList.size()) {
                return;
            }
            Intent intent = new Intent(CulturalAndCreativeActivity.this, ProductListActivity.class);
            // The whole list travels as JSON together with the tapped index; tapping the third
            // cell sends mPosition 2.
            intent.putExtra("json_data", new Gson().toJson(goodTypeList));
            intent.putExtra("mPosition", position);
            startActivity(intent);
        });
    }

    private void loadData() {
        // The two requests are independent; their replies touch different views, so the order in
        // which they arrive does not matter.
        mvpPresenter.getGuide();
        mvpPresenter.getGoodType();
    }

    /**
     * 购物车数量：读取本地记录，0 时不显示角标数字
     */
    private void refreshCartCount() {
        // topHead is assigned in initView; this guard covers a call that comes before it.
        if (topHead == null) {
            return;
        }
        // Read under "cart_count" and defaulting to 0 when never written; a negative stored value
        // is clamped to 0 on the next line.
        int cartCount = sharePrefsHelper.getInt("cart_count", 0);
        topHead.setRightCarCount(Math.max(cartCount, 0));
    }

    /**
     * 购物车商品删除或下单后刷新数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartCountEvent(String type) {
        // Every String posted on the bus arrives here; only "delete_num" rereads the cart count.
        if ("delete_num".equals(type)) {
            refreshCartCount();
        }
    }

    @Override
    public void getGuidePageSuccess(BaseBean<ImageViewPagerBean> mBaseBean) {
        // A failed or non-200 reply leaves the current banner pages, placeholder included,
        // untouched and shows no toast.
        if (mBaseBean == null || mBaseBean.getCode() == null || mBaseBean.getCode() != 200) {
            return;
        }
        ImageViewPagerBean data = mBaseBean.getData();
        bannerList.clear();
        List<String> urls = new ArrayList<>();
        if (data != null && data.getBannerurl() != null) {
            for (ImageViewPagerBean.ListBean bean : data.getBannerurl()) {
                // Null beans are skipped in both lists together, which keeps bannerList and urls
                // at the same indexes.
                if (bean == null) continue;
                bannerList.add(bean);
                urls.add(bean.getRoute());
            }
        }
        // With no banners the placeholder page stays, so the header keeps its height.
        if (urls.isEmpty()) {
            urls.add("");
        }
        refreshBanner(urls);
    }

    @Override
    public void getGoodType(BaseBean<ClassificationBean> mBaseBean) {
        if (mBaseBean == null) {
            toastShow(getString(R.string.try_again));
            return;
        }
        if (mBaseBean.getCode() == null || mBaseBean.getCode() != 200) {
            toastShow(mBaseBean.getMsg());
            return;
        }
        // The categories sit two levels deep, at data.data; a missing outer data is treated like
        // an empty list.
        List<ClassificationBean.ListBean> list = mBaseBean.getData() == null ? null : mBaseBean.getData().getData();
        goodTypeList.clear();
        if (list != null) {
            for (ClassificationBean.ListBean bean : list) {
                if (bean != null) {
                    goodTypeList.add(bean);
                }
            }
        }
        goodTypeAdapter.notifyDataSetChanged();
        // The height must be recomputed after each data change; with zero categories the grid is
        // hidden instead.
        fitGridViewHeight(gvGoodType, GOOD_TYPE_COLUMNS);
        // Only the first reply builds pages; later replies update the grid but leave the existing
        // tabs as they are.
        initProductPages();
    }

    /**
     * 商品列表分页：第一页为全部商品，其后每个分类一页。已建好时不重建，避免页面被替换。
     */
    private void initProductPages() {
        if (!fragments.isEmpty()) {
            return;
        }
        // Page 0 is the unfiltered list, so category i of goodTypeList ends up at page i + 1.
        fragments.add(new CulturalAndCreativeListFragment(getString(R.string.all), CATE_ALL_ID));
        for (ClassificationBean.ListBean bean : goodTypeList) {
            fragments.add(new CulturalAndCreativeListFragment(bean.getName(), bean.getId()));
        }
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps one page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * GridView 放在可滚动的头部里时不会自己算出全部行的高度，这里按行数量出来
     */
    private void fitGridViewHeight(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        // Only the first cell is inflated and measured, and every row is taken to be that tall.
        View item = adapter.getView(0, null, gridView);
        // Unspecified specs let the cell report its natural size.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Ceiling division: 12 categories in 5 columns give (12 + 4) / 5 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        // Spacing falls only between rows, hence rows - 1; 3 rows of 80 px with 10 px spacing and
        // no padding give 3*80 + 2*10 = 260 px.
        int height = item.getMeasuredHeight() * rows
                + gridView.getVerticalSpacing() * (rows - 1)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    /**
     * 商品列表的分页适配器，页签标题为分类名
     */
    private static class ShopPagerAdapter extends FragmentPagerAdapter {

        /**
         * The same list instance as the activity's fragments field, not a copy.
         */
        private final List<CulturalAndCreativeListFragment> pages;

        ShopPagerAdapter(@NonNull FragmentManager fm, List<CulturalAndCreativeListFragment> pages) {
            // Only the visible page is moved to RESUMED; the other pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment, so the first tab shows the "all" string and the rest
            // show category names.
            return pages.get(position).getTitle();
        }
    }
}
