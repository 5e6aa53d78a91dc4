/*
 * Shows goods grouped by category, one ProductListFragment per category in a ViewPager driven by a
 * sliding tab bar. It takes one of two entry paths. With a "pid" extra, it asks the presenter for
 * the categories and selects the tab whose id equals pid. Without one, it builds the tabs from a
 * JSON category list passed in the intent and starts on the "mPosition" extra. It also shows the
 * cart count stored in shared preferences and refreshes it when the String event "delete_num"
 * arrives on EventBus, which it registers for in onCreate and unregisters from in onDestroy.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.adapter.ProductViewPagerAdapter;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.fragment.ProductListFragment;
import com.obvolix.culturalandcreative.presenter.ProductListPresent;
import com.obvolix.culturalandcreative.view.ProductListView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.SlidingTabLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类商品列表页
 */
@Route(path = "/main/GoodList")
public class ProductListActivity extends MvpUtilActivity<ProductListPresent> implements ProductListView, View.OnClickListener {

    /**
     * tab更换效果
     */
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private int mPosition = 0;
    private String mPid;
    private ProductViewPagerAdapter adapter;
    private LinearLayout llscroll;
    private ImageView title_back;
    private RelativeLayout ivShoppingCar;
    private TextView cart_num_text;

    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_product_list);

        // When pid is present, mPosition is not read from the intent; it stays 0 unless
        // handleCategoryList finds a matching id.
        mPid = getIntent().getStringExtra("pid");
        initView();

        if (!TextUtils.isEmpty(mPid)) {
            loadGoodType();
        } else {
            mPosition = getIntent().getIntExtra("mPosition", 0);
            String json_data = getIntent().getStringExtra("json_data");
            if (!TextUtils.isEmpty(json_data)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ListBean objects rather than untyped maps.
                Type listType = new TypeToken<ArrayList<ClassificationBean.ListBean>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<ClassificationBean.ListBean> list = gson.fromJson(json_data, listType);
                handleCategoryList(list);
            }
        }

    }

    /**
     * Stays null until a non-empty category list has been handled; getGoodType uses it to tell
     * whether the tabs were already built.
     */
    private ArrayList<ProductListFragment> fragments;

    private void handleCategoryList(List<ClassificationBean.ListBean> list) {
        // A null or empty list leaves the pager with no adapter and no tabs.
        if (list != null && list.size() > 0) {
            fragments = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ClassificationBean.ListBean bean = list.get(i);
                String id = bean.getId();
                String name = bean.getName();
                // Example: categories with ids "3", "7" and "9" and pid "7" give mPosition 1; with
                // no match it keeps its earlier value.
                if (!TextUtils.isEmpty(mPid)) {
                    if (mPid.equals(id)) {
                        mPosition = i;
                    }
                }
                fragments.add(new ProductListFragment(name, id));
            }
            adapter = new ProductViewPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // The tab layout is bound only after the adapter is set, so it can read the page
            // titles from it.
            tabLayout.setViewPager(viewPager);
            // Passing false jumps straight to the selected page with no scrolling animation.
            viewPager.setCurrentItem(mPosition, false);
        }
    }

    /**
     * 商品分类
     */
    public void loadGoodType() {
        mvpPresenter.getGoodType();
    }

    private void initView() {
        FrameLayout f_header = findViewById(R.id.f_header);
        // Pads the header by the status bar height plus 13 pixels, so it clears the light status
        // bar.
        f_header.setPadding(0, getStatusBarHeight() + 13, 0, 0);
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        llscroll = findViewById(R.id.llscroll);
        ivShoppingCar = findViewById(R.id.ivShoppingCar);
        cart_num_text = findViewById(R.id.cart_num_text);
        ivShoppingCar.setOnClickListener(this);
        llscroll.setOnClickListener(this);
        //显示购物车总数量
        int cartCount = sharePrefsHelper.getInt("cart_count", 0);
        // A count of 0 hides the badge; any other value shows it with the number.
        cart_num_text.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        cart_num_text.setText(cartCount + "");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * 购物车商品删除后刷新数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goods_numEvent(String type) {
        // The subscriber receives every String posted on the default bus, but only "delete_num"
        // triggers a reread of the stored cart count.
        if (type.equals("delete_num")) {
            int cartCount = sharePrefsHelper.getInt("cart_count", 0);
            cart_num_text.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
            cart_num_text.setText(cartCount + "");
        }
    }

    @Override
    public void getGoodType(BaseBean<ClassificationBean> return_bean) {
        // A null response shows a retry toast and leaves the screen unchanged.
        if (return_bean == null) {
            toastShowCenter(getString(R.string.try_again));
            return;
        }
        if (return_bean.getCode() == 200) {
            // If the tabs already exist, a later response is ignored, so the pager is not rebuilt
            // and its fragments are not replaced.
            if (fragments != null && fragments.size() > 0) {
                return;
            }
            // The category list is nested: the response's data object holds its own data list.
            List<ClassificationBean.ListBean> list = return_bean.getData().getData();
            handleCategoryList(list);
        } else {
            toastShowCenter(return_bean.getMsg());
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void getMessageFail(String messages) {
        toastShowCenter(messages);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShoppingCar://  进入购物车
                ActivitySkipUtils.startShoppingCartAct(this);
                break;
            case R.id.title_back:  //返回
                finish();
                break;
            case R.id.llscroll:  //商品搜索
                ActivitySkipUtils.gotoSearchActivity();
                break;
        }
    }

    @Override
    public ProductListPresent createPresenter() {
        return new ProductListPresent(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the bus no longer
        // delivers events to this finished screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
