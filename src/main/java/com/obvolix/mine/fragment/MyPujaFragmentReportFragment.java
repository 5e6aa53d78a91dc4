/*
 * Lists the pujas the user has signed up for, using the collect layout and the same paging as the
 * collected-puja list. Each request fetches 10 rows. curNo is the next page, flag chooses append
 * over replace, and isEmpty stops load-more after the last page. Results arrive in getMyPuja. A
 * tap opens a native screen for puja types 1 and 2 and an H5 page for types 3 and 4.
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
import com.obvolix.mine.adapter.MyPujaTypeAdapter;
import com.obvolix.mine.bean.MyPujaBeans;
import com.obvolix.mine.presenter.MyPujaPresenter;
import com.obvolix.mine.view.MyPujaView;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的佛事 报名参与
 */
public class MyPujaFragmentReportFragment extends MvpFragment<MyPujaPresenter> implements AdapterView.OnItemClickListener, MyPujaView {
    private View view;
    private MyPujaTypeAdapter myPujaTypeAdapter;
    private ListView lvList;
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean isEmpty = false;
    /**
     * Set only by load-more; refresh and the first load leave it false so the result replaces the
     * list.
     */
    private boolean flag = false;
    private TextView tvTextTip;
    /**
     * Next page to request: refresh sets it to 1, and each non-empty result sets it to the
     * server's current page plus one.
     */
    private int curNo = 1;
    private List<MyPujaBeans.ListBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the collect layout, so the list, refresh layout and tip view share its ids.
        view = inflater.inflate(R.layout.fragment_my_puja_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page, with flag false.
        loadPujaList(1);
    }

    private void initView() {
        myPujaTypeAdapter = null;
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mySwipRefreshListLayout);
        lvList = (ListView) view.findViewById(R.id.list_myorder);
        lvList.setOnItemClickListener(this);
        tvTextTip = view.findViewById(R.id.text_tip);
        // Tip shown when the server returns no rows.
        tvTextTip.setText("暂无参加");

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                flag = false;
                curNo = 1;
                loadPujaList(curNo);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isEmpty) {
                    flag = true;
                    loadPujaList(curNo);
                } else {
                    // No request is sent once isEmpty is set; the footer just reports no more data
                    // after 300 ms.
                    mSmartRefreshLayout.finishLoadMore(300, true, true);
                }
            }
        });
    }

    @Override
    public MyPujaPresenter createPresenter() {
        return new MyPujaPresenter(this);
    }

    private void loadPujaList(int curNo) {
        mvpPresenter.getMyPuja(curNo, 10);
    }

    @Override
    public void getMyPuja(BaseBean<MyPujaBeans> pujaPageBean) {
        // Both are finished first, whatever the result code.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        List<MyPujaBeans.ListBean> tList = new ArrayList<>();
        if (pujaPageBean.getCode() == 200) {
            // Zero total, null rows or no rows show the tip and hide the list, keeping the
            // previous list data.
            if (pujaPageBean.getData().getTotal() != 0 && pujaPageBean.getData().getData() != null && pujaPageBean.getData().getData().size() != 0) {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);
                int curNp = Integer.parseInt(pujaPageBean.getData().getCurrentPage());
                int total = pujaPageBean.getData().getTotal() / 10;
                // Rounds total/10 up: 40 rows give exactly 4 pages and 41 give 5, so at current
                // page 5 isEmpty turns true.
                int page = pujaPageBean.getData().getTotal() % 10 != 0 ? total + 1 : total;
                if (curNp >= page) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                tList.addAll(pujaPageBean.getData().getData());
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!flag) {
                    list.clear();
                }
                list.addAll(tList);

                int no = Integer.parseInt(pujaPageBean.getData().getCurrentPage());
                this.curNo = no + 1;
                if (myPujaTypeAdapter == null) {
                    myPujaTypeAdapter = new MyPujaTypeAdapter(list, mActivity);
                    lvList.setAdapter(myPujaTypeAdapter);
                } else {
                    myPujaTypeAdapter.notifyDataSetChanged();
                    // Keeps the view near the rows that were already there; with 20 rows after a
                    // 10-row page it scrolls to position 9.
                    lvList.smoothScrollToPosition(list.size() - tList.size() - 1);

                }
            } else {
                tvTextTip.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            toastShow(pujaPageBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (list == null || list.size() == 0 || list.size() < position) {
            return;
        }
        try {
            MyPujaBeans.ListBean listBean = list.get(position);
            int pujaType = listBean.getPujaType();
            // Types 1 and 2 open a native screen with the code only. Types 3 and 4 open an H5 page
            // that also gets the type as a string and the type id. Any other type does nothing.
            if (pujaType == 1 || pujaType == 2) {
                ActivitySkipUtils.jumpBuddhismActivity(getActivity(), pujaType, listBean.getPujaCode());
            } else if (pujaType == 3 || pujaType == 4) {
                H5Manager.getInstance().openClassifyDetailsH5(getContext(), listBean.getPujaCode(), pujaType + "", listBean.getBuddhismTypeId());
            }

        } catch (IllegalArgumentException e) {
            // The exception is only logged, so the tap has no effect.
            Logger.d(Tag, e.toString());
        }
    }
}
