/*
 * Hosts the payment history list. It sets up a title bar whose back button closes the screen,
 * places a PayDetailsFragment into the fl_content container, then asks the presenter to refresh
 * the payment list. The activity's own list and detail callbacks are empty, so presenter results
 * reach this screen only as failure messages, shown in a centred toast.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.mine.fragment.PayDetailsFragment;
import com.obvolix.mine.presenter.PayDetailsPresenter;
import com.obvolix.mine.view.PayDetailsView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.List;

@Route(path = "/main/PayDetailsList")
public class PayDetailsListActivity extends MvpUtilActivity<PayDetailsPresenter> implements PayDetailsView {

    private EffortTitleBar mTitleBar;

    private void onBackClick(View view) {
        finish();
    }

    private void initTitleBar() {
        mTitleBar = (EffortTitleBar) findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.pay_details_list))
                .setLeftClick(view -> {
                    onBackClick(view);
                });
    }

    private void initView() {
        initTitleBar();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        PayDetailsFragment fragment = new PayDetailsFragment();
        // A new fragment is added on every call. onCreate is the only caller.
        ft.add(R.id.fl_content, fragment);
        // commit schedules the add instead of running it at once, so the fragment's view may not
        // exist yet when loadData runs right after.
        ft.commit();
    }

    private void loadData() {
        mvpPresenter.refreshPayDetailsList();
    }

    @Override
    public PayDetailsPresenter createPresenter() {
        return new PayDetailsPresenter(this);
    }

    @Override
    public void finishRefreshLayoutView() {

    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_pay_details_list);
        // initView must follow setContentView because it looks up etb_title_bar and fl_content in
        // that layout.
        initView();
        loadData();
    }

    @Override
    public void refreshPayDetailsListView(List<PayDetailsListBean> data, boolean isFresh, boolean loadMore) {

    }

    @Override
    public void refreshPayDetailsView(PayDetailsListBean details) {

    }
}
