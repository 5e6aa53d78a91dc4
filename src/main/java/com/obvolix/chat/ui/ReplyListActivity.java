package com.obvolix.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.chat.service.ServicePresenter;
import com.obvolix.chat.service.ServiceView;
import com.obvolix.chat.service.adapter.ProblemAdapter;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.util.UltimateBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 消息：客服的常见问题回复列表（从服务器的问答接口获取），下拉刷新；
 * 点一条问题进入会话页，显示该问题和客服的回复。
 */
public class ReplyListActivity extends MvpUtilActivity<ServicePresenter> implements ServiceView {

    private SmartRefreshLayout smartRefresh;
    private RecyclerView reReply;
    private TextView tvEmpty;
    private ProblemAdapter problemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_list);
        UltimateBarUtils.statusBarLightMode(this);
        initView();
        showLoading();
        loadData();
    }

    private void initView() {
        FrameLayout header = findViewById(R.id.f_header_white);
        header.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close_white).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title_white);
        tvTitle.setText(getString(R.string.reply_list_title));

        tvEmpty = findViewById(R.id.tv_empty);
        reReply = findViewById(R.id.re_reply);
        reReply.setLayoutManager(new LinearLayoutManager(this));
        problemAdapter = new ProblemAdapter();
        reReply.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener((adapter, view, position) -> {
            AhqListBean.DataBean item = problemAdapter.getItem(position);
            Intent intent = new Intent(ReplyListActivity.this, ChatActivity.class);
            intent.putExtra(ChatActivity.EXTRA_QUESTION, item.getQuestion());
            startActivity(intent);
        });

        smartRefresh = findViewById(R.id.smart_refresh);
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * 取全部常见问题（不限业务范围）
     */
    private void loadData() {
        mvpPresenter.getAhqList("", null);
    }

    private void refreshEmptyView() {
        boolean empty = problemAdapter.getData().isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        reReply.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public ServicePresenter createPresenter() {
        return new ServicePresenter(this);
    }

    @Override
    public void getAhqList(List<AhqListBean.DataBean> dataArrange) {
        smartRefresh.finishRefresh();
        problemAdapter.setList(dataArrange);
        refreshEmptyView();
    }

    @Override
    public void getGuessList(List<AhqListBean.DataBean> dataArrange) {
        getAhqList(dataArrange);
    }

    @Override
    public void getMessageFail(String msg) {
        smartRefresh.finishRefresh();
        refreshEmptyView();
        toastShowCenter(msg);
    }
}
