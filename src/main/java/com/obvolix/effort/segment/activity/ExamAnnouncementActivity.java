/*
 * Shows a paged list of exam announcements with pull-to-refresh, load-more, rows that expand when
 * tapped, and a mark-all-read action in the title bar. onCreate binds the views, wires the adapter
 * and asks the presenter for page 1. The presenter answers through getAnnouncement, getMessageFail
 * and markRead. The page counter is shared by the refresh listener, the failure handler and the
 * result handler, which uses it to choose between replacing and appending rows. The isAll flag is
 * set before each mark-read request so that markRead can tell, when the reply arrives, whether to
 * mark every loaded row or lower the badge by one.
 */
package com.obvolix.effort.segment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.database.NoticeBadgeDBHelper;
import com.obvolix.effort.present.ExamAnnouncementPresenter;
import com.obvolix.effort.segment.adapter.ExamAnnouncementAdapter;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;
import com.obvolix.effort.view.ExamAnnouncementView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.view.tab.EffortTitleBar;

import java.util.List;

public class ExamAnnouncementActivity extends MvpUtilActivity<ExamAnnouncementPresenter> implements ExamAnnouncementView {
    /**
     * Page last requested; 1 means the reply replaces the rows instead of being appended to them.
     */
    private int page = 1;
    /**
     * Set just before each mark-read request and read later by markRead, so it reflects the most
     * recent request sent.
     */
    private boolean isAll = false;

    private EffortTitleBar mTitleBar;
    private SmartRefreshLayout refresh;
    private RecyclerView rvList;
    private LinearLayout llNoAnnouncement;
    private ExamAnnouncementAdapter adapter;

    private void onBackClick(View view) {
        finish();
    }

    private void bindViews() {
        llNoAnnouncement = findViewById(R.id.llNoAnnouncement);

        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getString(R.string.test_site_notice)).setLeftClick(this::onBackClick)
                .setRightTitle(getString(R.string.notice_read_all)).setRightTitleColor(R.color.color_theme).setRightTextVisibility(View.VISIBLE).setRightClick(this::onMarkAllReadClick);

        refresh = findViewById(R.id.refresh);
        rvList = findViewById(R.id.re);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before asking so getAnnouncement sees page > 1 and appends;
                // getMessageFail steps it back if this load fails.
                page++;
                mvpPresenter.getAnnouncement(page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset to the first page so the reply replaces the current rows.
                page = 1;
                mvpPresenter.getAnnouncement(page);
            }
        });
    }

    private void onMarkAllReadClick(View view) {
        isAll = true;
        mvpPresenter.announcementMarkRead("");
    }

    @Override
    public ExamAnnouncementPresenter createPresenter() {
        return new ExamAnnouncementPresenter(this);
    }

    @Override
    public void getAnnouncement(ExamAnnouncementBean response) {
        // Both spinners are stopped whichever gesture started the load.
        refresh.finishRefresh();
        refresh.finishLoadMore();

        List<ExamAnnouncementBean.DataBean> list = response.getData();
        // Example: page 1 with 0 rows shows the empty view and hides the list; page 3 with 5 rows
        // appends them after the rows already shown.
        if (page == 1) {
            if (list.size() == 0) {
                llNoAnnouncement.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            } else {
                adapter.setList(list);
            }
        } else {
            adapter.addData(list);
        }
        // An empty page ends loading after 100 ms as a success with no more data, which stops
        // further load-more.
        if (list.size() == 0) {
            refresh.finishLoadMore(100, true, true);
        }
    }

    @Override
    public void getMessageFail(String message) {
        // A failed load-more gives its page number back so the same page is asked for again.
        if (refresh.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void markRead() {
        if (isAll) {
            // Only rows already loaded are updated locally; the badge count is zeroed either way.
            List<ExamAnnouncementBean.DataBean> list = adapter.getData();
            for (ExamAnnouncementBean.DataBean bean : list) {
                bean.setIfRead(1);
            }
            adapter.notifyDataSetChanged();
            NoticeBadgeDBHelper.getInstance().setTestSiteCount(0);
        } else {
            // Single-row case: the badge drops by one, because the row was already set read when
            // it was tapped.
            NoticeBadgeDBHelper.getInstance().subtractionTestSiteCount(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_exam_announcement);

        bindViews();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamAnnouncementAdapter();
        rvList.setAdapter(adapter);
        // A tap on the row area sends a mark-read request only for an unread item. It then always
        // toggles the row open or closed and marks it read locally, without waiting for the reply.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(
                    @NonNull
                    BaseQuickAdapter adapter, @NonNull View view, int position) {
                ExamAnnouncementBean.DataBean dataBean = ExamAnnouncementActivity.this.adapter.getItem(position);
                if (dataBean.getIfRead() == 0) {
                    isAll = false;
                    mvpPresenter.announcementMarkRead(dataBean.getId());
                }

                dataBean.setOpen(!dataBean.isOpen());
                dataBean.setIfRead(1);
                ExamAnnouncementActivity.this.adapter.notifyItemChanged(position);
            }
        });

        // First load, with page still at 1.
        mvpPresenter.getAnnouncement(page);
    }
}
