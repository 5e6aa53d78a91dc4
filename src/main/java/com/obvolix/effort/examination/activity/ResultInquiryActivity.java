/*
 * Shows a paged list of exam results, ten per page. Pull-to-refresh and load-more gestures change
 * the shared page counter curNo and ask the presenter for that page. The presenter answers through
 * getListOfInstitutions, which fills the adapter, or through getMessageFail. Tapping an item child
 * opens the detail screen for that row's id.
 */
package com.obvolix.effort.examination.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.adapter.ResultInquiryAdapter;
import com.obvolix.effort.examination.bean.ResultinQuiryBean;
import com.obvolix.effort.examination.presenter.ResultInquiryPresenter;
import com.obvolix.effort.examination.view.ResultInquiryView;
import com.obvolix.util.UltimateBarUtils;

/**
 * 成绩查询列表
 */
public class ResultInquiryActivity extends MvpUtilActivity<ResultInquiryPresenter> implements ResultInquiryView, View.OnClickListener {


    private LinearLayout toolBar;

    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvOrderList;
    private TextView tvTextTip;
    /**
     * Number of the page last requested, starting at 1. The refresh and load-more listeners change
     * it before each request, and the response callback reads it to choose between replacing and
     * appending rows.
     */
    private int curNo = 1;//当前第几页
    private ImageView ivClose;//返回
    private TextView tvTitleName;//公共标题
    private ResultInquiryAdapter resultInquiryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_result_inquiry);
        initView();
        getOrderList(curNo);//初始化拿数据
    }


    /**
     * 获得成绩列表
     */
    private void getOrderList(int no) {
        // The page size is fixed at 10, so page 3 asks for the third block of ten results.
        mvpPresenter.getListOfInstitutions(no, 10);
    }

    private void initView() {
        toolBar = findViewById(R.id.top);
        // Sets the toolbar's top padding to the status-bar height so its content starts below the
        // status bar.
        toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        ivClose = findViewById(R.id.im_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.title_score_query));
        smartRefresh = findViewById(R.id.smart_refresh);
        rvOrderList = findViewById(R.id.list_myorder);
        tvTextTip = findViewById(R.id.text_tip);
        tvTextTip.setText(getString(R.string.you_have_no_result));

        resultInquiryAdapter = new ResultInquiryAdapter();
        rvOrderList.setLayoutManager(new LinearLayoutManager(this));
        rvOrderList.setAdapter(resultInquiryAdapter);



        // The row's id is passed under the "id" key, which the detail screen reads in onCreate.
        resultInquiryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Intent intent=new Intent(ResultInquiryActivity.this, ResultInquiryDetailsActivity.class);
                intent.putExtra("id",resultInquiryAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

        smart_init();
    }

    /**
     * 设置上拉刷新和下拉加载
     */
    private void smart_init() {

        // A drag rate of 0.7 moves the header less than the finger moves, and the rebound back to
        // rest takes 300 ms.
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新 重新加载第一页
                curNo = 1;
                // Resetting to page 1 makes the response callback replace the whole list instead
                // of appending to it.
                getOrderList(curNo);

            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载--页数叠加
                curNo = curNo + 1;
                // The counter is raised before the request; getMessageFail lowers it again if the
                // request fails.
                getOrderList(curNo);

            }
        });

    }

    @Override
    public ResultInquiryPresenter createPresenter() {
        return new ResultInquiryPresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_close:
                break;
            case R.id.title_name:
                break;
        }
    }


    /**
     * 获得成绩列表回调
     */
    @Override
    public void getListOfInstitutions(BaseBean<ResultinQuiryBean> bean) {

        // Both indicators are stopped first, whichever gesture started the request, so neither
        // keeps spinning on an error code.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (bean.getCode() == 200) {
            ResultinQuiryBean resultinQuiryBean = bean.getData();
            // A page counts as empty when the total is 0 or the data list is null or has no items.
            if (resultinQuiryBean.getTotal() == 0 || resultinQuiryBean.getData() == null || resultinQuiryBean.getData().size() == 0) {
                // Only an empty first page replaces the list with the empty-state tip; an empty
                // later page leaves the rows already loaded on screen.
                if (curNo == 1) {
                    tvTextTip.setVisibility(View.VISIBLE);
                    smartRefresh.setVisibility(View.GONE);
                }
                smartRefresh.finishRefresh();
                // Ends load-more after a 300 ms delay, marked as successful and with no more data
                // left.
                smartRefresh.finishLoadMore(300, true, true);
            } else {
                // Shows the list again in case an earlier empty first page hid it behind the tip.
                smartRefresh.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                if (resultinQuiryBean.getData() != null && resultinQuiryBean.getData().size() > 0) {
                    // Page 1 replaces the adapter contents, and later pages are appended, so page
                    // 2 adds rows 11–20 after the first ten.
                    if (curNo == 1) {
                        resultInquiryAdapter.setList(resultinQuiryBean.getData());
                    } else {
                        resultInquiryAdapter.addData(resultinQuiryBean.getData());
                    }
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }

        } else {
            toastShow(bean.getMsg());
        }
    }


    @Override
    public void getMessageFail(String msg) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        // Takes back the increment from onLoadMore, so a failed page 3 sets curNo to 2 and the
        // next load-more asks for page 3 again. Page 1 is never lowered.
        if (curNo > 1) {
            curNo = curNo - 1;
        }
        toastShow(msg);
    }
}
