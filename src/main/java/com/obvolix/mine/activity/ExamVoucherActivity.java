/*
 * Shows the user's exam vouchers in a paged list with pull-to-refresh and load-more, fetched by
 * ExamVoucherPresenter. pageNum is the shared cursor: pull-down resets it to 1, load-more
 * increments it before requesting, and a failed request steps it back. Results arrive in
 * getExamVoucherBean, which clears the list on page 1, appends the page, and switches between the
 * list and a retry empty view. The first page is requested from initView, and the refresh
 * listeners are attached afterwards in smart_init.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.adapter.ExamVoucherAdapter;
import com.obvolix.mine.bean.ExamVoucherBean;
import com.obvolix.mine.presenter.ExamVoucherPresenter;
import com.obvolix.mine.view.ExamVoucherView;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExamVoucherActivity extends MvpUtilActivity<ExamVoucherPresenter> implements ExamVoucherView , View.OnClickListener {
    private FrameLayout flHeadLayout;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvList;
    private ExamVoucherAdapter examVoucherAdapter;
    private ImageView ivClose;
    private FrameLayout mFlEmpty;

    /**
     * Holds every page loaded so far and is handed to the adapter after each successful result.
     */
    private List<ExamVoucherBean.DataBean> lists = new ArrayList<>();
    //设置分页默认页数
    private int pageNum = 1;

    private void onEmptyViewRetry(View view) {
        this.displayEmptyView(false);
        //重新加载数据
        this.reloadData();
    }

    /**
     * The empty view and the refresh layout are never visible at the same time.
     */
    private void displayEmptyView(boolean display) {
        mFlEmpty.setVisibility(display ? View.VISIBLE : View.GONE);
        smartRefresh.setVisibility(display ? View.GONE : View.VISIBLE);
    }
    private void initEmptyView() {
        mFlEmpty = findViewById(R.id.fl_empty);
        // The retry callback hides the empty view first, so the refresh layout is visible for the
        // reload.
        View emptyView = EmptyViewUtils.getSortEmptyView(this, getString(R.string.on_certificate), R.mipmap.not_data_icon, (v)->onEmptyViewRetry(v));
        if (emptyView != null){
            mFlEmpty.addView(emptyView);
        }
    }

    private void initView() {
        flHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        ivClose = (ImageView) findViewById(R.id.im_close);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        rvList = (RecyclerView) findViewById(R.id.shop_recycler);

        initEmptyView();

        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));
        examVoucherAdapter = new ExamVoucherAdapter(this);
        rvList.setAdapter(examVoucherAdapter);
        mvpPresenter.getExamVoucherBean(pageNum);
    }

    private void reloadData() {
        // When the layout is idle, a refresh starts straight away. Otherwise the current refresh
        // is closed with no rebound animation. A one-shot listener then waits for the change from
        // RefreshFinish to None, removes itself, restores a rebound duration and starts the
        // refresh.
        if (smartRefresh.getState() == RefreshState.None) {
            smartRefresh.autoRefresh(0);
        }else {
            //取消回弹动画
            smartRefresh.setReboundDuration(0);
            //关闭下拉刷新效果
            smartRefresh.finishRefresh(0);
            smartRefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
                private void resetSmartReboundDuration(RefreshLayout refreshLayout){
                    //重置回弹时长
                    refreshLayout.setOnMultiPurposeListener(null);
                    refreshLayout.setReboundDuration(250);
                    //触发自动刷新事件
                    refreshLayout.autoRefresh(0);
                }

                @Override
                public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                    if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                        resetSmartReboundDuration(refreshLayout);
                    }
                }
            });
        }
    }

    private void smart_init() {
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1. finishRefresh(1000) closes the header
                // after one second, whether or not the response has arrived.
                pageNum = 1;

                smartRefresh.finishRefresh(1000);
                mvpPresenter.getExamVoucherBean(pageNum);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and getMessageFail undoes this if the
                // request fails.
                pageNum++;
                Logger.e("页数"+pageNum);
                mvpPresenter.getExamVoucherBean(pageNum);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_voucher);
        initView();
        smart_init();
        setTranslucentStatus();
    }

    @Override
    public ExamVoucherPresenter createPresenter() {
        return new ExamVoucherPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void getExamVoucherBean(BaseBean<ExamVoucherBean> bean) {
        // Any code other than 200 leaves the list unchanged and is handled as a failed request.
        if (bean.getCode() == 200) {
            // Page 1 means a fresh load, so old items are dropped before the new ones are added.
            if (pageNum == 1) {
                //刷新时清空旧数据
                lists.clear();
                examVoucherAdapter.notifyDataSetChanged();
            }
            List<ExamVoucherBean.DataBean> data = bean.getData().getData();
            // An empty page ends load-more with the no-more-data footer. For example, page 3
            // returning nothing after 20 items keeps those 20 on screen.
            if (data.size() == 0){
                smartRefresh.finishLoadMore(100, true, true);
            }
            lists.addAll(data);
            // Checks the running total, not this page, so only a first page with no items shows
            // the empty layout.
            if (lists.size()>0){
                smartRefresh.setEnableLoadMore(true);
                examVoucherAdapter.setNewData(lists);
                this.displayEmptyView(false);
            }else {
                //没有数据，显示空布局
                this.displayEmptyView(true);
                smartRefresh.finishLoadMore(100);
            }
            // Both indicators are closed since this callback answers refresh and load-more alike.
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        } else {
            getMessageFail(bean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String error) {
        // A failed load-more is asked for again as the same page.
        if (pageNum > 1) {
            // For example, a load-more that moved pageNum to 3 fails and it returns to 2, so the
            // next pull-up asks for page 3 again; a failed page 1 stays at 1.
            pageNum--;
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        toastShowCenter(error);
    }
}
