/*
 * Shows one ceremony category, chosen by the 'type' and 'code' Intent extras, as ViewPager pages
 * of BuddhistClassifyListFragment. onCreate reads the extras, binds the views and sets the title
 * from type, then asks the presenter for the classification, which answers through getData or
 * getMessageFail. getData either gives each group its own tab through setGrouping or merges every
 * group's values into one page with no tabs. Each value is first stamped with this screen's code
 * and type and with its parent group's id, name and show type. It is then passed to its fragment
 * as a Gson JSON string under the key 'json'.
 */
package com.obvolix.found.buddhism.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.found.bean.BuddhistCeremonyClassifyBean;
import com.obvolix.found.bean.NewBuddhistCeremonyClassifyBean;
import com.obvolix.found.buddhism.fragment.BuddhistClassifyListFragment;
import com.obvolix.found.buddhism.presenter.BuddhistCeremonyClassifyPresenter;
import com.obvolix.found.buddhism.view.BuddhistCeremonyClassifyView;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 佛事管理分类
 */
@Route(path = "/main/found/buddhistCeremonyClassify")
public class BuddhistCeremonyClassifyActivity extends MvpUtilActivity<BuddhistCeremonyClassifyPresenter> implements BuddhistCeremonyClassifyView, View.OnClickListener {
    private FrameLayout rlHeadLayout;
    private ViewPager vp;
    private TextView tvTitleName;
    private LinearLayout llTab;
    private TextView tvTab;
    private LinearLayout llFlash;
    private RelativeLayout rlTab;
    private LinearLayout llLine;
    private int width;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String type;
    private String code;
    private TabLayout tlTab;

    @Override
    public BuddhistCeremonyClassifyPresenter createPresenter() {
        return new BuddhistCeremonyClassifyPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_buddhist_ceremony_classify);

        Intent intent = getIntent();
        // bindViews switches on type, so a missing 'type' extra makes that switch throw a
        // NullPointerException.
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");

        bindViews();
        // Requested after bindViews because the callbacks write into vp, rlTab and the tab views.
        mvpPresenter.getClassification(type, code);
    }

    private void bindViews() {
        rlHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Pushes the header below the status bar by the bar's height.
        rlHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitleName = (TextView) findViewById(R.id.title_name);
        llTab = (LinearLayout) findViewById(R.id.l_tab);
        tvTab = (TextView) findViewById(R.id.tv_tab);
        tlTab = (TabLayout) findViewById(R.id.stl_tab);
        rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
        llLine = (LinearLayout) findViewById(R.id.l_line);
        vp = findViewById(R.id.vp);

        // Values other than 1 to 4 leave the layout's title text as it is.
        switch (type) {
            case "1":
                tvTitleName.setText("水陆法会");
                break;
            case "2":
                tvTitleName.setText("法会");
                break;
            case "3":
                tvTitleName.setText("佛事");
                break;
            case "4":
                tvTitleName.setText("功德募捐");
                break;

            default:
        }
        // Screen width in pixels, used by setGrouping to place the dividers between tabs.
        width = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void getData(NewBuddhistCeremonyClassifyBean Bean) {
        // Group 1 means one tab per group. Any other value hides the tab row and shows all values
        // on a single page.
        if (Bean.getGroup() == 1) {
            setGrouping(Bean.getList());
        } else {
            rlTab.setVisibility(View.GONE);
            List<BuddhistCeremonyClassifyBean> list = Bean.getList();
            List<BuddhistCeremonyClassifyBean.ValueBean> valueList = new ArrayList<>();
            for (BuddhistCeremonyClassifyBean classifyBean : list) {
                for (BuddhistCeremonyClassifyBean.ValueBean valueBean : classifyBean.getValue()) {
                    // The fragment receives only the value list, so this is where each item gets
                    // its screen and group context.
                    valueBean.setCode(code);
                    valueBean.setType(type);
                    valueBean.setType_name("");
                    valueBean.setBuddhismId(classifyBean.getBuddhismId());
                    valueBean.setBuddhismName(classifyBean.getBuddhismName());
                    valueBean.setBuddhism_showType(classifyBean.getShowType());
                }
                valueList.addAll(classifyBean.getValue());
            }
            Fragment fragment = new BuddhistClassifyListFragment();
            Bundle bundle = new Bundle();
            // The whole merged list goes to one fragment as JSON; an empty list still produces one
            // page holding '[]'.
            String json = new Gson().toJson(valueList);
            bundle.putString("json", json);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            // Only the visible page is resumed. The empty destroyItem skips the default detach, so
            // pages scrolled away keep their fragments attached.
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                }
            });
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    public void setGrouping(List<BuddhistCeremonyClassifyBean> list) {
        // A single group shows its name as a plain label instead of the TabLayout.
        if (list.size() == 1) {
            llTab.setVisibility(View.VISIBLE);
            tvTab.setText(list.get(0).getBuddhismName());
            tlTab.setVisibility(View.GONE);
        }
        if (list.size() > 1) {
            // Splits the width evenly. For example, 1080 px and 3 groups give 360, and the loop
            // adds 2 dividers (one fewer than the groups), each 0.5 dp by 12 dp with a left margin
            // of 360 minus i times dp2px(0.25).
            int lengths = width / list.size();
            for (int i = 1; i < list.size(); i++) {
                View view = new View(this);
                view.setBackgroundColor(Color.parseColor("#979797"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(0.5f), SizeUtils.dp2px(12f));
                params.setMargins(lengths - SizeUtils.dp2px(0.25f) * i, 0, 0, 0);
                llLine.addView(view, params);
            }
        }
        for (BuddhistCeremonyClassifyBean classifyBean : list) {
            // titles is filled in the same order as fragments, so getPageTitle's index matches its
            // page.
            titles.add(classifyBean.getBuddhismName());
            for (BuddhistCeremonyClassifyBean.ValueBean valueBean : classifyBean.getValue()) {
                valueBean.setCode(code);
                valueBean.setType(type);
                valueBean.setType_name("");
                valueBean.setBuddhismId(classifyBean.getBuddhismId());
                valueBean.setBuddhismName(classifyBean.getBuddhismName());
                valueBean.setBuddhism_showType(classifyBean.getShowType());
            }
            Fragment fragment = new BuddhistClassifyListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("json", new Gson().toJson(classifyBean.getValue()));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Same pager settings as the single-page case, plus page titles taken from titles.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Must follow setAdapter, since TabLayout builds its tabs from the adapter's page titles
        // and keeps them in step with swipes.
        tlTab.setupWithViewPager(vp);
    }
}
