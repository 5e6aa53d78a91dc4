/*
 * Shows the user's collected puja entries in a ListView with pull-to-refresh and load-more,
 * fetching 10 rows per page through the presenter. curNo holds the next page to request. flag
 * tells getMpCollect whether a result replaces the list (refresh, first load, reloads after a
 * cancel) or is appended (load-more). isEmpty is set from the server's total and current page and
 * stops further load-more requests. EventBus events reload the first page, and a MyPujaEvent is
 * also handed to ActivityTaskUtils before that reload.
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
import com.obvolix.event.CancelCollectionEvent;
import com.obvolix.event.MyPujaEvent;
import com.obvolix.mine.adapter.MyPujaCollectAdapter;
import com.obvolix.mine.bean.MyPujaBean;
import com.obvolix.mine.presenter.MpFragmentCollectPresenter;
import com.obvolix.mine.view.MpFragmentCollectView;
import com.obvolix.net.async.utils.ActivityTaskUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的佛事 收藏
 */
public class MyPujaFragmentCollectFragment extends MvpFragment<MpFragmentCollectPresenter> implements AdapterView.OnItemClickListener, MpFragmentCollectView {
    private View view;
    private MyPujaCollectAdapter myPujaCollectAdapter;
    private ListView lvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * True once the current page is the last one; load-more then only shows the no-more-data
     * footer.
     */
    private boolean isEmpty = false;
    /**
     * True while a load-more is pending, so getMpCollect appends instead of clearing.
     */
    private boolean flag = false;
    private TextView tvTextTip;
    /**
     * Next page to request, set to the server's current page plus one after each non-empty result.
     */
    private int curNo = 1;
    /**
     * Created on the first non-empty result and reused; the adapter is built with this same list
     * object.
     */
    private List<MyPujaBean.ListBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_puja_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads page 1 with flag still false, so the result replaces the list.
        loadCollectList(1);
    }

    private void initView() {
        // Guarded because initView runs on every onCreateView, while unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset so the first result for a new view builds an adapter for the new ListView.
        myPujaCollectAdapter = null;
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mySwipRefreshListLayout);
        lvList = (ListView) view.findViewById(R.id.list_myorder);
        lvList.setOnItemClickListener(this);
        tvTextTip = view.findViewById(R.id.text_tip);
        tvTextTip.setText(getString(R.string.no_collection));

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag = false;
                curNo = 1;
                loadCollectList(curNo);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isEmpty) {
                    flag = true;
                    loadCollectList(curNo);
                } else {
                    // Sends no request; finishes after 300 ms as successful with no more data.
                    mSmartRefreshLayout.finishLoadMore(300, true, true);
                }
            }
        });
    }

    @Override
    public MpFragmentCollectPresenter createPresenter() {
        return new MpFragmentCollectPresenter(this);
    }

    private void loadCollectList(int curNo) {
        // 10 is the page size; getMpCollect uses the same 10 to count pages.
        mvpPresenter.getMpCollect(curNo, 10);
    }

    @Override
    public void getCancelCollect(BaseBean<String> mpCollectBeanBaseBean) {
        // On success the first page is reloaded, replacing the shown list.
        if (mpCollectBeanBaseBean.getCode() == 200) {
            // 收藏
            flag = false;
            loadCollectList(1);
        } else {
            toastShow(mpCollectBeanBaseBean.getMsg());
        }

    }

    @Override
    public void getMpCollect(BaseBean<MyPujaBean> mpCollectBeanBaseBean) {
        // Finishing both first ends whichever of refresh or load-more sent the request, whatever
        // the result code.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        List<MyPujaBean.ListBean> tList = new ArrayList<>();
        if (mpCollectBeanBaseBean.getCode() == 200) {
            // Zero total, null rows or an empty row list all show the tip instead of the list; the
            // list and adapter keep their previous contents.
            if (mpCollectBeanBaseBean.getData().getTotal() != 0 && mpCollectBeanBaseBean.getData().getData() != null && mpCollectBeanBaseBean.getData().getData().size() != 0) {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                int curNp = Integer.parseInt(mpCollectBeanBaseBean.getData().getCurrentPage());
                // The page count is the total divided by 10, rounded up: a total of 23 gives 2
                // plus 1 = 3 pages, so isEmpty turns true once the current page is 3.
                int total = mpCollectBeanBaseBean.getData().getTotal() / 10;
                int page = mpCollectBeanBaseBean.getData().getTotal() % 10 != 0 ? total + 1 : total;
                if (curNp >= page) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }

                tList.addAll(mpCollectBeanBaseBean.getData().getData());
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!flag) {
                    list.clear();
                }
                list.addAll(tList);

                //保存  取消收藏列表
                ActivityTaskUtils.updateCancelCollectListByDatabase(list);
                int no = Integer.parseInt(mpCollectBeanBaseBean.getData().getCurrentPage());
                // Example: current page 2 gives curNo 3 for the next load-more.
                this.curNo = no + 1;
                if (myPujaCollectAdapter == null) {
                    myPujaCollectAdapter = new MyPujaCollectAdapter(list, mActivity);
                    lvList.setAdapter(myPujaCollectAdapter);
                } else {
                    myPujaCollectAdapter.notifyDataSetChanged();
                    // Scrolls to the last row shown before this page: 10 old rows plus 10 new give
                    // position 9.
                    lvList.smoothScrollToPosition(list.size() - tList.size() - 1);

                }
            } else {
                tvTextTip.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            toastShow(mpCollectBeanBaseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInformation(MyPujaEvent event) {
        // Delivered on the main thread; cancelCollect stores the event and reloads page 1.
        cancelCollect(4, event.getPujaCode(), event);
    }

    private void cancelCollect(int classif, String code, MyPujaEvent event) {
        //放入集合缓存

        ActivityTaskUtils.saveActivityCancelCollect(event);
        // curNo is not reset here; the next successful result sets it from the server's current
        // page.
        flag = false;
        loadCollectList(1);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelCollectionEvent(CancelCollectionEvent event) {
        // Resets paging and replaces the list with a fresh first page.
        curNo = 1;
        flag = false;
        loadCollectList(1);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns when there is no data to map the position to.
        if (list == null || list.size() == 0 || list.size() < position) {
            return;
        }
        try {
            MyPujaBean.ListBean listBean = list.get(position);
            int pujaType = listBean.getPujaType();
            // Opens the detail screen using the row's type, type id, code and classif.
            ActivitySkipUtils.jumpBuddhismActivity2(getActivity(), pujaType, listBean.getBuddhismTypeId(), listBean.getPujaCode(), listBean.getClassif());

        } catch (IllegalArgumentException e) {
            // The exception is only logged, so the tap has no effect.
            Logger.d(Tag, e.toString());
        }
    }
}
