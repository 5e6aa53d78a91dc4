/*
 * Lists the user's certificates in pages of 10, with pull-to-refresh and load-more. curNo holds
 * the next page to ask for, flag tells whether a response replaces or appends, and isEmpty records
 * that the last page was reached. Each response goes through getListOfInstitutions, which merges
 * it into list, sorts the whole list with CertificateComparator and hands it to the adapter. A
 * response with no items shows the "no credentials" tip instead of the list, and failures only
 * stop the indicators and toast.
 */
package com.obvolix.effort.examination.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.adapter.CertificateQueryAdapter;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.presenter.CertificateQueryPresenter;
import com.obvolix.effort.examination.view.CertificateQueryView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.letterfiltering.CertificateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/main/CertificateQuery")
public class CertificateQueryActivity extends MvpUtilActivity<CertificateQueryPresenter> implements CertificateQueryView, View.OnClickListener {
    private FrameLayout flHeadLayout;
    private ListView lvOrderList;
    private boolean isEmpty = false;//是否已加载到最后一页
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean flag = false;//是否为加载更多
    private TextView tvTextTip;
    private int curNo = 1;//当前页数
    private CertificateQueryAdapter resultInquiryAdapter;
    /**
     * Null until the first non-empty page arrives, where it is created once and then cleared or
     * extended.
     */
    private List<CertificateQueryBean.ListBean> list;


    @Override
    public CertificateQueryPresenter createPresenter() {
        return new CertificateQueryPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_query);
        initView();
        // list is still null here; the adapter receives the real list later through setList.
        resultInquiryAdapter = new CertificateQueryAdapter(list, this);
        lvOrderList.setAdapter(resultInquiryAdapter);
        // Loads the first page; curNo keeps its initial 1 until a response sets it.
        getOrderList(1);
    }


    private void initView() {
        //设置沉浸式状态栏
        new UltimateBarUtils(CertificateQueryActivity.this);
        UltimateBarUtils.statusBarLightMode(CertificateQueryActivity.this);
        flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setVisibility(View.VISIBLE);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        TextView tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.title_certificate_query));

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSmartRefreshLayout = findViewById(R.id.mySwipRefreshListLayout);
        lvOrderList = findViewById(R.id.list_myorder);
        tvTextTip = findViewById(R.id.text_tip);
        tvTextTip.setText(getString(R.string.no_credentials));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets to page 1 and clears flag, so the response replaces the list
                // instead of appending.
                flag = false;
                curNo = 1;
                getOrderList(curNo);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isEmpty) {
                    flag = true;
                    getOrderList(curNo);
                } else {
                    // After the last page no request is sent. After 300 ms it ends the load-more
                    // as successful with no more data.
                    mSmartRefreshLayout.finishLoadMore(300, true, true);
                }
            }
        });
    }


    /**
     * 获取证书列表
     */
    private void getOrderList(int curNo) {
        // The page size of 10 must match the 10 used to compute the last page in
        // getListOfInstitutions.
        mvpPresenter.getListOfInstitutions(curNo, 10);
    }


    @Override
    public void getListOfInstitutions(BaseBean<CertificateQueryBean> data) {
        // Both indicators are stopped since the response can come from either a refresh or a
        // load-more.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        List<CertificateQueryBean.ListBean> list1 = new ArrayList<>();
        if (data.getCode() == 200) {
            if (data.getData().getTotal() != 0 && data.getData().getData() != null && data.getData().getData().size() != 0) {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                int curPage = Integer.parseInt(data.getData().getCurrentPage());
                // endPage is the total rounded up to whole pages of 10. For example, total 25
                // gives 2, the remainder 5 adds 1 to make 3, and only page 3 sets isEmpty.
                int endPage = data.getData().getTotal() / 10;
                if ((data.getData().getTotal() % 10)  != 0){
                    endPage += 1;
                }
                if (curPage >= endPage) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                list1.addAll(data.getData().getData());
                if (list == null){
                    list = new ArrayList<>();
                }
                // A refresh (flag false) drops old items, and a load-more (flag true) appends to
                // them.
                if (!flag) {
                    list.clear();
                }
                list.addAll(list1);
                // The next request asks for the page after the one the server reported, not after
                // the local count.
                curNo = Integer.parseInt(data.getData().getCurrentPage()) + 1;
                // The whole merged list is re-sorted, so appended items can land among earlier
                // ones instead of at the end.
                Collections.sort(list, new CertificateComparator());
                resultInquiryAdapter.setList(list);
            } else {
                // A total of 0, a null page or an empty page hides the list and shows the tip
                // text.
                tvTextTip.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            toastShow(data.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        // curNo and flag are left unchanged, so the next load-more asks for the same page again.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        toastShow(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }
}
