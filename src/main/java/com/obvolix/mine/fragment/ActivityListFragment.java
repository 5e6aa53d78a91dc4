/*
 * Shows a paged list of activity entries of one type in a ListView inside a pull-to-refresh
 * layout, asking MyActivitiesPresenter for pages of 10 filtered by typeId. Page 1 is requested
 * when the view is created, on pull-down refresh and on each ScannerEvent, while pull-up requests
 * the page held in curNo. Results come back through getListMyActivities, which replaces the list
 * when flag is false and appends when it is true, then advances curNo and sets isEmpty once the
 * last page is reached. A failure only ends the refresh animations and shows a toast.
 */
package com.obvolix.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.event.ScannerEvent;
import com.obvolix.mine.adapter.ActivityListAdapter;
import com.obvolix.mine.bean.MyActivitiesBean;
import com.obvolix.mine.presenter.MyActivitiesPresenter;
import com.obvolix.mine.view.MyActivitiesView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityListFragment extends MvpFragment<MyActivitiesPresenter> implements MyActivitiesView, AdapterView.OnItemClickListener {
    private ListView lvActivityList;
    private ActivityListAdapter activityListAdapter;
    /**
     * True once the received page number reaches the computed page count; load-more then ends at
     * once without a request.
     */
    private boolean isEmpty = false;
    /**
     * True while the pending request is a load-more, so its result is appended instead of
     * replacing the list; the refresh and load-more listeners set it.
     */
    private boolean flag = false;
    private List<MyActivitiesBean.ListBean> list;
    /**
     * Next page to request, set to the received page plus one after each successful result.
     */
    private int curNo = 1;
    private int typeId;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView tvTextTip;
    private View view;

    /**
     * Keeps typeId both in the field and in the arguments bundle, which onCreate reads it back
     * from.
     */
    public ActivityListFragment(int typeId) {
        this.typeId = typeId;
        Bundle arguments = new Bundle();
        arguments.putInt("typeId", typeId);
        setArguments(arguments);
    }

    public ActivityListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system re-creates gets its list type back from its arguments.
        typeId = getArguments().getInt("typeId");
        // Because onEvent is sticky, registering also delivers the latest ScannerEvent posted with
        // postSticky; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_list_fragment, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs only after initView has found the views that getListMyActivities
        // writes to.
        loadActivityList(1);
    }

    @Override
    public void getListMyActivities(BaseBean<MyActivitiesBean> orderListBeans) {
        // Both animations end before any branch, so neither an error code nor an empty result
        // leaves the layout spinning.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        List<MyActivitiesBean.ListBean> tempList = new ArrayList<>();
        if (orderListBeans.getCode() == 200) {
            // An empty result shows the tip, hides the list and returns without touching list,
            // curNo or isEmpty.
            if (orderListBeans.getData().getTotal() == 0 || orderListBeans.getData().getData() == null || orderListBeans.getData().getData().size() == 0) {
                tvTextTip.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
                return;
            } else {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
            }
            // currentPage arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            int curPageNo = Integer.parseInt(orderListBeans.getData().getCurrentPage());
            // Page count is the ceiling of total / 10, with 10 matching the page size sent in
            // loadActivityList. For example, total 25 gives 3 pages and total 30 gives 3.
            int total = (orderListBeans.getData().getTotal() % 10 != 0) ? (orderListBeans.getData().getTotal() / 10) + 1 : (orderListBeans.getData().getTotal() / 10);
            // For example, page 3 with total 25 gives 3 >= 3, so isEmpty becomes true and further
            // pull-ups stop requesting.
            if (curPageNo >= total) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
            tempList.addAll(orderListBeans.getData().getData());
            if (list == null) {
                list = new ArrayList<>();
            }
            // A refresh or first load clears the old rows, so stale entries never mix with page 1.
            if (!flag) {
                this.list.clear();
            }
            this.list.addAll(tempList);
            // For example, receiving page 2 sets curNo to 3 for the next load-more.
            curNo = Integer.parseInt(orderListBeans.getData().getCurrentPage());
            curNo++;
            // The adapter is built on the first result after initView reset it; later results only
            // notify it, since it holds this same list.
            if (activityListAdapter == null) {
                activityListAdapter = new ActivityListAdapter(this.list, mActivity, typeId);
                lvActivityList.setAdapter(activityListAdapter);

            } else {
                activityListAdapter.notifyDataSetChanged();
                // Scrolls to the last row before the new ones, e.g. 10 old plus 10 new rows gives
                // position 9.
                lvActivityList.smoothScrollToPosition(this.list.size() - tempList.size() - 1);
            }
        } else {
            // Any code other than 200 shows the server message and leaves the list as it was.
            toastShow(orderListBeans.getMsg());
        }
    }

    @Override
    public void getMessageFail(String message) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        toastShow(message);
    }

    @Override
    public MyActivitiesPresenter createPresenter() {
        return new MyActivitiesPresenter(this);
    }

    private void initView() {
        // Dropping the old adapter makes a newly created view get a fresh adapter bound to its new
        // ListView on the next result.
        activityListAdapter = null;
        mSmartRefreshLayout = view.findViewById(R.id.mySwipRefreshListLayout);
        lvActivityList = view.findViewById(R.id.list_myorder);
        lvActivityList.setOnItemClickListener(this);
        tvTextTip = view.findViewById(R.id.text_tip);
        tvTextTip.setText("暂无活动");
        //下拉刷新上拉加载配置
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh switches to replace mode and restarts paging from page 1.
                flag = false;
                curNo = 1;
                loadActivityList(curNo);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no pages left, the footer finishes after 300 ms, marked successful and with
                // no more data.
                if (!isEmpty) {
                    flag = true;
                    loadActivityList(curNo);
                } else {
                    mSmartRefreshLayout.finishLoadMore(300, true, true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEvent(ScannerEvent event) {
        // Any ScannerEvent reloads page 1 on the thread that posted it.
        loadActivityList(1);
    }


    /**
     * 获得订单列表
     */
    private void loadActivityList(int pageNo) {
        // The page size of 10 must match the divisor used for the page count in
        // getListMyActivities.
        mvpPresenter.getListMyActivities(pageNo, 10, typeId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (list == null || list.size() == 0 || list.size() < position) {
            return;
        }
    }
}
