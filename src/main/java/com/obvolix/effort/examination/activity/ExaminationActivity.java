/*
 * Shows a paged list fetched through the presenter, with pull-to-refresh and load-more handled by
 * SmartRefreshLayout. onCreate builds the views and asks for page 1. A refresh resets the paging
 * state so the next result replaces the rows, and a load-more sets it so the next result is
 * appended. The presenter answers through getListOfInstitutions on success or getMessageFail on
 * error, and both stop the refresh and load-more animations. The fields isEmpty, flag and curNo
 * are shared between the listeners and the callback, and they carry the paging state from one
 * request to the next.
 */
package com.obvolix.effort.examination.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.adapter.ExaminationAdapter;
import com.obvolix.effort.examination.bean.ExaminationBean;
import com.obvolix.effort.examination.presenter.ExaminationPresenter;
import com.obvolix.effort.examination.view.ExaminationView;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报考须知
 */
public class ExaminationActivity extends MvpUtilActivity<ExaminationPresenter>  implements ExaminationView, View.OnClickListener, AdapterView.OnItemClickListener{

    private ListView lvOrderList;
    private TextView tvTitleName,tvTextTip;

    private ExaminationAdapter examinationAdapter;
    /**
     * Rows from all loaded pages. It is created on the first non-empty result and is then only
     * cleared or appended in place, with the adapter told to redraw.
     */
    private List<ExaminationBean.ListBean> list;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * True once the page just received is the last page. Load-more then ends without a new
     * request.
     */
    private boolean isEmpty = false;
    /**
     * Tells the callback how to merge: true appends the result for a load-more, false replaces the
     * rows for the first load or a refresh.
     */
    private boolean flag = false;
    /**
     * Next page to request. The callback sets it to the server's current page plus one.
     */
    private int curNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils ultimateBarX =  new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_examination);
        initView();
        getOrderList(1);

    }

    /**
     * 查询订单列表
     */
    private void getOrderList(int pageNo) {
        // The page size of 10 must match the divisor of 10 in getListOfInstitutions, or the page
        // count and isEmpty come out wrong.
        mvpPresenter.getListOfInstitutions(pageNo,10);
    }


    /**
     * 在该方法中完成初始化
     */

    private void initView() {
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        // Starting with no adapter makes the first successful result create and attach one.
        examinationAdapter = null;

        mSmartRefreshLayout = findViewById(R.id.mySwipRefreshListLayout);
        lvOrderList = findViewById(R.id.list_myorder);
        lvOrderList.setOnItemClickListener(this);
        tvTextTip = findViewById(R.id.text_tip);
        tvTitleName = findViewById(R.id.title_name);

        tvTextTip.setText(getString(R.string.title_no_examination_notice));
        tvTitleName.setText(getString(R.string.title_examination_notice));
        //关闭当前页面
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                flag = false;
                curNo = 1;

                getOrderList(curNo);

            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (isEmpty) {
                    // No more pages: the footer finishes after 300 ms, marked as succeeded with no
                    // more data.
                    mSmartRefreshLayout.finishLoadMore(300,true,true);
                } else {
                    // curNo already points past the last loaded page, so this fetches the
                    // following page and appends it.
                    flag = true;
                    getOrderList(curNo);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    @Override
    public ExaminationPresenter createPresenter() {
        return new ExaminationPresenter(this);
    }

    @Override
    public void getListOfInstitutions(BaseBean<ExaminationBean> baseBean) {
        //结束刷新和加载
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();

        List<ExaminationBean.ListBean> dataList = new ArrayList<>();
        if (baseBean.getCode() == 200) {
            // Treated as empty when the total is 0 or the row list is null or empty. The tip text
            // then replaces the list.
            if (baseBean.getData().getTotal() == 0 || baseBean.getData().getData() == null || baseBean.getData().getData().size() == 0) {
                tvTextTip.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
            } else {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);

                int cur = Integer.parseInt(baseBean.getData().getCurrentPage());
                // Ceiling of total / 10. A total of 25 gives 2 + 1 = 3 pages, so current page 3
                // sets isEmpty true and current page 2 leaves it false.
                int sum = baseBean.getData().getTotal() / 10 + (baseBean.getData().getTotal() % 10 != 0 ? 1 : 0);
                isEmpty = cur < sum ? false : true;
                dataList.addAll(baseBean.getData().getData());

                if (null == list) {
                    list = new ArrayList<>();
                }
                if (!flag) {
                    list.clear();
                }
                list.addAll(dataList);

                curNo = Integer.parseInt(baseBean.getData().getCurrentPage()) + 1;
                if (examinationAdapter == null) {
                    examinationAdapter = new ExaminationAdapter(list, this);
                    lvOrderList.setAdapter(examinationAdapter);
                } else {
                    examinationAdapter.notifyDataSetChanged();
                    // Scrolls to the last row that existed before the append. With 10 rows and a
                    // new page of 10, size is 20 and the target is 20 - 10 - 1 = 9.
                    lvOrderList.smoothScrollToPosition(list.size()-dataList.size()-1);
                }
            }
        } else {
            // A code other than 200 shows the server message and leaves the list and paging state
            // as they were.
            toastShow(baseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // Paging state is left alone, so the next load-more asks for the same page again.
        toastShow(message);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



}
