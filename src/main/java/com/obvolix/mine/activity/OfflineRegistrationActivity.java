/*
 * Shows a list of offline registration records fetched through OfflineRegistrationPresenter.
 * onCreate builds the views first and then asks the presenter for the list. The list comes back
 * through getOfflineList(List) and replaces the adapter contents, and the adapter shows its empty
 * view until then or whenever the list is empty. Tapping a child view of a row opens the
 * certificate query page only when that row has at least one achievement whose result is 1.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.mine.adapter.OfflineRegistrationAdapter;
import com.obvolix.mine.bean.OfflineRegistrationBean;
import com.obvolix.mine.presenter.OfflineRegistrationPresenter;
import com.obvolix.mine.view.OfflineRegistrationView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.List;

/**
 * 线下报名信息
 */
public class OfflineRegistrationActivity extends MvpUtilActivity<OfflineRegistrationPresenter> implements OfflineRegistrationView {
    private FrameLayout rHeadLayout;
    private ImageView imClose;
    private TextView titleName;
    private TextView titleRight;
    private RecyclerView recyclerView;
    private OfflineRegistrationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_registration);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The request is issued after initView, so the adapter already exists when the presenter
        // delivers results to getOfflineList.
        mvpPresenter.getOfflineList();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        rHeadLayout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header clear of the status bar
        // area.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        imClose = findViewById(R.id.im_close);
        imClose.setOnClickListener(v -> closePage(v));
        titleName = findViewById(R.id.title_name);
        titleName.setText(getTitle());
        titleRight = findViewById(R.id.title_right);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OfflineRegistrationAdapter();
        // The empty view is attached before the adapter is set, so an empty or not-yet-loaded list
        // shows the "no offline registration" message instead of a blank screen.
        View listEmptyView = EmptyViewUtils.getListEmptyView(this, "暂无线下报名信息");
        adapter.setEmptyView(listEmptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Scans every achievement of the tapped row; once any result equals 1 the flag
                // stays true, so the page opens at most once per tap however many achievements
                // passed.
                boolean hasPassedAchievement = false;
                OfflineRegistrationBean item = OfflineRegistrationActivity.this.adapter.getItem(position);
                for (OfflineRegistrationBean.AchievementsDTO achievementsDTO : item.getAchievements()
                ) {
                    if (achievementsDTO.getResult() == 1) {
                        hasPassedAchievement = true;
                    }
                }
                if (hasPassedAchievement) {
                    ActivitySkipUtils.gotoCertificateQuery(2);
                }
            }
        });
    }

    /**
     * 关闭页面
     */
    private void closePage(View view) {
        finish();
    }

    @Override
    public OfflineRegistrationPresenter createPresenter() {
        return new OfflineRegistrationPresenter(this);
    }

    @Override
    public void getMessageFail(String errorMessage) {

    }

    @Override
    public void getOfflineList(List<OfflineRegistrationBean> offlineRegistrationBeanList) {
        // Replaces the whole list rather than appending, so each delivery shows only the latest
        // result.
        adapter.setList(offlineRegistrationBeanList);
    }
}
