/*
 * Shows a paged list of the user's registration records. onCreate loads page 1, pull-to-refresh
 * resets to page 1, and load-more moves curNo forward before requesting. getListOfInstitutions
 * replaces the list for page 1 and appends for later pages. It switches to an empty-state tip when
 * page 1 is empty. Failures in either callback step curNo back so the same page is asked for
 * again. Tapping an item opens RegisterInformationDetailActivity with that item.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.activity.RegisterInformationDetailActivity;
import com.obvolix.effort.examination.adapter.NewRegisterInformationAdapter;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.mine.presenter.MineRegisterInformation;
import com.obvolix.mine.view.MineRegisterInformationView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;

public class MineRegisterInformationActivity extends MvpUtilActivity<MineRegisterInformation> implements MineRegisterInformationView {

    private FrameLayout flHeadLayout;
    private ImageView ivClose;
    private TextView tvTitleName;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView rvList;
    private TextView tvTextTip;
    private NewRegisterInformationAdapter registerInformationAdapter;
    /**
     * The 1-based page last requested. It goes up before a load-more request and down after a
     * failure, but never below 1.
     */
    private int curNo = 1;

    private void loadRegisterInformation(int pageNo) {
        // The page size is fixed at 10 items per request.
        mvpPresenter.getListOfInstitutions(pageNo, 10);
    }


    private void initView() {
        flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        ivClose = findViewById(R.id.im_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.mine_information));
        smartRefresh = findViewById(R.id.smart_refresh);
        rvList = findViewById(R.id.list_myorder);
        tvTextTip = findViewById(R.id.text_tip);
        tvTextTip.setText(getString(R.string.no_registration_information));

        registerInformationAdapter = new NewRegisterInformationAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(registerInformationAdapter);

        registerInformationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                try {
                    // The tapped item is passed as a Serializable extra under the key "list".
                    RegisterInformationBean.ListBean listBean = registerInformationAdapter.getItem(position);
                    Intent intent = new Intent(MineRegisterInformationActivity.this, RegisterInformationDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", listBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (IllegalArgumentException e) {
                    Logger.d("MineRegisterInformationActivity", e.toString());
                }
            }
        });

        smart_init();
    }

    private void smart_init() {
        // A drag rate of 0.7 makes the header move less than the finger. The rebound animation
        // lasts 300 ms.
        smartRefresh.setDragRate(0.7f);
        smartRefresh.setReboundDuration(300);
        // 下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, so its result replaces the whole
                // list.
                curNo = 1;
                loadRegisterInformation(curNo);
            }
        });
        // 上拉加载更多
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                curNo++;
                loadRegisterInformation(curNo);
            }
        });
    }

    @Override
    public MineRegisterInformation createPresenter() {
        return new MineRegisterInformation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_result_inquiry);
        initView();
        loadRegisterInformation(1);
    }

    @Override
    public void getMessageFail(String error) {
        // Rolling back keeps paging consistent: if a load-more from page 2 to 3 fails, curNo
        // returns to 2 and the next load-more asks for page 3 again. Both indicators are stopped,
        // because the failed call may have come from either gesture.
        if (curNo > 1) {
            curNo--;
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        toastShow(error);
    }

    @Override
    public void getListOfInstitutions(BaseBean<RegisterInformationBean> bean) {
        // Both indicators are stopped first, whatever the result, so neither keeps spinning.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();

        if (bean.getCode() == 200) {
            RegisterInformationBean data = bean.getData();
            // An empty page counts as the end of the data. On page 1 the tip replaces the list.
            // finishLoadMore(300, true, true) ends loading after 300 ms and marks that there is no
            // more data. curNo is not rolled back in this case.
            if (data.getTotal() == 0 || data.getData() == null || data.getData().size() == 0) {
                // 没有数据
                if (curNo == 1) {
                    tvTextTip.setVisibility(View.VISIBLE);
                    smartRefresh.setVisibility(View.GONE);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore(300, true, true);
            } else {
                smartRefresh.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                // 有数据
                if (data.getData() != null && data.getData().size() > 0) {
                    // Page 1 replaces the adapter's contents, so a refresh drops old rows. Later
                    // pages are appended after the existing ones.
                    if (curNo == 1) {
                        registerInformationAdapter.setList(data.getData());
                    } else {
                        registerInformationAdapter.addData(data.getData());
                    }
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        } else {
            // Any code other than 200 is treated like a failure: the page number is rolled back
            // and the server message is shown.
            if (curNo > 1) {
                curNo--;
            }
            toastShow(bean.getMsg());
        }
    }
}
