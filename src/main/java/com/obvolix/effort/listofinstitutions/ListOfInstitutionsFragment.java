/*
 * Shows a paged list of institutions in one of two modes chosen by organizationName: non-null
 * searches by name with an empty city id, null lists by the cityId read from shared preferences
 * with an empty name. Pull-to-refresh sets pageNum to 1 and load-more increments it. Each request
 * goes through the presenter, and getListOfInstitutions replaces the adapter list for page 1 or
 * appends for later pages. searchRefresh switches to name mode and updateCity switches back to
 * city mode. A receiver registered in onViewCreated and unregistered in onDestroy updates only the
 * city label on a "changeCity" broadcast.
 */
package com.obvolix.effort.listofinstitutions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.listofinstitutions.activity.ChangeCityActivity;
import com.obvolix.effort.listofinstitutions.adapter.NewListOfInstitutionsAdapter;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;
import com.obvolix.effort.listofinstitutions.presenter.ListOfInstitutionsPresenter;
import com.obvolix.effort.listofinstitutions.view.ListOfInstitutionsView;
import com.obvolix.effort.search.listener.SearchRefreshListener;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.view.tab.MainTabHideUtils;
import com.obvolix.web.H5Manager;

/**
 * 机构列表
 */
public class ListOfInstitutionsFragment extends MvpFragment<ListOfInstitutionsPresenter>
        implements ListOfInstitutionsView, View.OnClickListener, SearchRefreshListener {

    /**
     * Arguments key under which newInstance stores the organization name, despite the key's name;
     * onViewCreated reads it back into organizationName.
     */
    public static final String BUNDLE_CITY_NAME = "bundle_city_name";
    /**
     * cityId
     */
    private String cityId = "";
    /**
     * The 1-based page being requested: reset to 1 on refresh, search and city change, raised by
     * load-more, and lowered again by finishAfterFail when a later page fails.
     */
    private int pageNum = 1;
    private LinearLayout llOpenCity;
    private RecyclerView rvList;
    private TextView tvCity;
    private TextView tvTextTip;

    private NewListOfInstitutionsAdapter listOfInstitutionsAdapter;

    /**
     * Kept across onCreateView calls so the same inflated layout is returned again instead of
     * being inflated anew.
     */
    private View view;
    /**
     * Non-null means every request searches by this name; null means requests list by cityId.
     */
    private String organizationName;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    private SmartRefreshLayout srlRefresh;
    private NestedScrollView mNsvScrollView;


    /**
     * City-mode request: sends an empty name alongside the city id.
     */
    private void getOrderList(int pageNum, String cityId) {
        mvpPresenter.getListOfInstitutions(pageNum, cityId, "");
    }

    private void initView() {
        llOpenCity = view.findViewById(R.id.llOpenCity);
        tvCity = view.findViewById(R.id.tvCity);
        mNsvScrollView = view.findViewById(R.id.nsv_scroll);
        MainTabHideUtils.scrollViewTabListener(mNsvScrollView, 2);
        srlRefresh = view.findViewById(R.id.srl_course_refresh);
        MainTabHideUtils.scrollViewTabListener(srlRefresh, 2);
        rvList = view.findViewById(R.id.rv_list);
        MainTabHideUtils.scrollViewTabListener(rvList, 2);
        tvTextTip = view.findViewById(R.id.text_tip);
        llOpenCity.setOnClickListener(this);
        tvTextTip.setText(getString(R.string.no_organization));
        // Both callbacks choose the request by organizationName, so a search result keeps paging
        // by name until updateCity clears it.
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getListOfInstitutions sees pageNum above 1 and
                // appends; e.g. after page 1 is shown, load-more asks for page 2.
                pageNum++;
                if (organizationName != null) {
                    getNameData(pageNum, organizationName);
                } else {
                    getOrderList(pageNum, cityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                if (organizationName != null) {
                    getNameData(pageNum, organizationName);
                } else {
                    getOrderList(pageNum, cityId);
                }
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        listOfInstitutionsAdapter = new NewListOfInstitutionsAdapter();
        rvList.setAdapter(listOfInstitutionsAdapter);
        // A tap looks up the bean at the tapped position and opens its detail page by its
        // mechanism code.
        listOfInstitutionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ListOfInstitutionsBean.ListBean listBean = listOfInstitutionsAdapter.getItem(position);
                String mechanismCode = listBean.getMechanismCode();
                H5Manager.getInstance().openOrganizationDetailH5(mActivity, mechanismCode);
            }
        });
    }



    /**
     * Passing null stores a null string, so getString returns null later and the fragment starts
     * in city mode.
     */
    public static ListOfInstitutionsFragment newInstance(String organizationName) {
        ListOfInstitutionsFragment fragment = new ListOfInstitutionsFragment();

        Bundle args = new Bundle();
        // 传递机构名称
        args.putString(BUNDLE_CITY_NAME, organizationName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public ListOfInstitutionsPresenter createPresenter() {
        return new ListOfInstitutionsPresenter(this);
    }

    @Override
    public void getListOfInstitutions(BaseBean<ListOfInstitutionsBean> baseBean) {
        ListOfInstitutionsBean listOfInstitutionsBean = baseBean.getData();
        if (baseBean.getCode() == 200) {
            if (baseBean.getData().getTotal() != 0 && baseBean.getData().getData() != null && baseBean.getData().getData().size() > 0) {
                srlRefresh.setVisibility(View.VISIBLE);
                tvTextTip.setVisibility(View.GONE);

                if (listOfInstitutionsBean.getData() != null && listOfInstitutionsBean.getData().size() > 0) {
                    if (pageNum == 1) {
                        listOfInstitutionsAdapter.setList(listOfInstitutionsBean.getData());
                    } else {
                        listOfInstitutionsAdapter.addData(listOfInstitutionsBean.getData());
                    }
                }
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            } else {
                if (pageNum == 1) {
                    srlRefresh.setVisibility(View.GONE);
                    tvTextTip.setVisibility(View.VISIBLE);
                }
                srlRefresh.finishRefresh();
                // Ends load-more after a 300 ms delay as successful with no more data, so the
                // footer stops offering further pages.
                srlRefresh.finishLoadMore(300, true, true);
            }
        } else {
            // On a non-200 code the message is shown and the list is left as it is. The refresh
            // state is finished and a failed later page is asked for again on the next load-more.
            toastShow(baseBean.getMsg());
            finishAfterFail();
        }
        rvList.scrollTo(0, 50);
        rvList.scrollTo(0, 0);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
        finishAfterFail();
    }

    /**
     * Undoes the load-more increment; e.g. page 3 fails, pageNum drops to 2, and the next
     * load-more asks for page 3 again. A failure on page 1 leaves pageNum at 1.
     */
    private void finishAfterFail() {
        if (pageNum > 1) {
            pageNum--;
        }
        srlRefresh.finishRefresh();
        srlRefresh.finishLoadMore();
    }

    /**
     * 通过名字搜来的数据
     */
    public void getNameData(int currentPage, String Name) {
        // Name-mode request: sends an empty city id alongside the name.
        mvpPresenter.getListOfInstitutions(currentPage, "", Name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llOpenCity) {
            startActivity(new Intent(mActivity, ChangeCityActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused root is detached from its old parent first, because a view can have only one
        // parent. initView then runs again on the same root and installs a new adapter in the
        // list.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_list_of_institutions, container, false);
        }
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onViewCreated.
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeCity");
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
        if (getArguments() != null) {
            organizationName = getArguments().getString(BUNDLE_CITY_NAME);
        }
        // Defaults to the global label and an empty id, so with nothing stored the first city
        // request sends an empty cityId.
        String cityName = sharePrefsHelper.getString("cityName", getString(R.string.global));
        cityId = sharePrefsHelper.getString("cityId", "");
        pageNum = 1;

        // Name mode shows the global label rather than the stored city, because the name request
        // sends no city id.
        if (organizationName != null) {
            tvCity.setText(getString(R.string.global));
            // 通过搜索框获取搜索结果
            getNameData(pageNum, organizationName);
        } else {
            tvCity.setText(cityName);
            getOrderList(pageNum, cityId);
        }

    }

    @Override
    public void searchRefresh(String organizationName) {
        this.organizationName = organizationName;
        pageNum = 1;
        getNameData(pageNum, organizationName);
    }

    /**
     * Only the label changes: cityId, organizationName and the list stay the same, so the list
     * reloads only when updateCity is called.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String cityName = intent.getStringExtra("cityName");
            if (action.equals("changeCity") && !StringUtils.isEmpty(cityName)) {
                tvCity.setText(cityName);
            }
        }
    };

    /**
     * organizationName is cleared, so later refresh and load-more page through this city.
     */
    public void updateCity(String cityName, int cityCode) {
        pageNum = 1;
        organizationName = null;
        tvCity.setText(cityName);
        // The numeric code is sent as its decimal string; e.g. 12 becomes "12".
        cityId =String.valueOf(cityCode);
        getOrderList(pageNum, cityId);
    }
}
