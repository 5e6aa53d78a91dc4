/*
 * Lets the user rate the products of one order, then returns them to their order list.
 * onCreateView first reads the order id and flag from the arguments and builds the list and
 * adapter, then binds the views, then attaches the listeners; onViewCreated asks the presenter for
 * the order's items. Every rating change and every list load asks the presenter to recheck the
 * submit button, and refreshSubmitView applies the result. After a successful submit the screen
 * shows a toast, and 800 ms later it opens the order list with the flag, posts an OrderEvent and
 * finishes the activity. An optional header view is held in a static field and is moved into the
 * adapter as its header.
 */
package com.obvolix.culturalandcreative.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.culturalandcreative.adapter.OrderProductEvaluateAdapter;
import com.obvolix.culturalandcreative.adapter.OrderStoreEvaluateAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.presenter.OrderProductEvaluatePresenter;
import com.obvolix.culturalandcreative.view.OrderProductEvaluateView;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.ratingbar.RatingBar;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文创商品订单评论界面
 */
public class OrderProductEvaluateFragment extends MvpFragment<OrderProductEvaluatePresenter> implements OrderProductEvaluateView, View.OnClickListener {


    /**
     * 订单ID
     */
    public static final String BUNDLE_ORDER_SN_STRING = "bundle_order_id";

    /**
     * Key for the flag argument, which is passed on to gotoMyOrder and OrderEvent.
     */
    public static final String BUNDLE_ORDER_FLAG = "flag";


    /**
     * 订单ID
     */
    private String mOrderId = "";

    /**
     * 评价商品列表
     */
    private ArrayList<OrderDetialsBean> mEvaluateList;

    /**
     * 评价商品列表显示
     */
    private RecyclerView mRvEvaluateList;

    /**
     * 评论按钮
     */
    private TextView mBtnSubmit;

    /**
     * 评价商品列表Adapter
     */
    private OrderStoreEvaluateAdapter mEvaluateAdapter;


    /**
     * With the one-argument newInstance the bundle has no flag, so initData replaces this empty
     * default with null.
     */
    private String flag = "";

    /**
     * Static, so it is shared by all instances: the last three-argument newInstance sets it, and
     * the first onDestroy clears it.
     */
    private static View mHeadView;


    /**
     * Creates the screen with no flag and no header.
     */
    public static OrderProductEvaluateFragment newInstance(String mOrderId) {
        OrderProductEvaluateFragment fragment = new OrderProductEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ORDER_SN_STRING, mOrderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static OrderProductEvaluateFragment newInstance(String mOrderId, String flag) {
        OrderProductEvaluateFragment fragment = new OrderProductEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ORDER_SN_STRING, mOrderId);
        bundle.putString(BUNDLE_ORDER_FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A View cannot be put in a Bundle, so the header goes into the static field instead of the
     * arguments.
     */
    public static OrderProductEvaluateFragment newInstance(String mOrderId, String flag, View headView) {
        OrderProductEvaluateFragment fragment = new OrderProductEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ORDER_SN_STRING, mOrderId);
        bundle.putString(BUNDLE_ORDER_FLAG, flag);
        fragment.setArguments(bundle);
        mHeadView = headView;
        return fragment;
    }


    @Override
    public OrderProductEvaluatePresenter createPresenter() {
        return new OrderProductEvaluatePresenter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_product_evaluate, container, false);

        // The order matters: initView sets the adapter made by initData, and initListener needs
        // the submit button found by initView.
        initData();

        initView(view);

        initListener();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads only after the views exist, because refreshEvaluateView updates the adapter and
        // the button.
        loadData();

    }

    @Override
    public void onDestroy() {
        // Drops the static header reference when this fragment is destroyed.
        if (mHeadView != null) {
            mHeadView = null;
        }
        super.onDestroy();
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderId = bundle.getString(BUNDLE_ORDER_SN_STRING);
            flag = bundle.getString(BUNDLE_ORDER_FLAG);
        }

        mEvaluateList = new ArrayList<>();

        mEvaluateAdapter = new OrderStoreEvaluateAdapter(getActivity(), mEvaluateList);

        // Registers the store row so that clicks on it reach the item child click listener.
        mEvaluateAdapter.addChildClickViewIds(R.id.ll_store_info);
    }

    private void initView(View view) {

        mRvEvaluateList = view.findViewById(R.id.rv_list);

        mRvEvaluateList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRvEvaluateList.setAdapter(mEvaluateAdapter);

        if (mHeadView != null) {
            // A View can have only one parent, so the header is removed from its current parent
            // before it becomes the adapter header.
            ViewGroup parent = (ViewGroup) mHeadView.getParent();
            parent.removeView(mHeadView);
            mHeadView.setVisibility(View.VISIBLE);
            mEvaluateAdapter.setHeaderView(mHeadView);
        }

        mBtnSubmit = view.findViewById(R.id.btn_submit);

    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(this);

        mEvaluateAdapter.setEvaluateListener(new OrderProductEvaluateAdapter.OnEvaluateListener() {
            @Override
            public void onRatingChange(OrderDetialsBean orderDetialsBean, RatingBar ratingBar, float rating) {
                // The presenter decides from the adapter whether the submit button is enabled.
                mvpPresenter.changeSubmitBtn(mEvaluateAdapter);
            }
        });

        mEvaluateAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.ll_store_info) {
                    gotoStorePage(position);
                }
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData() {
        mvpPresenter.loadOrderInfoNew(mOrderId);
    }

    /**
     * 刷新评论控件
     */
    @Override
    public void refreshSubmitView(boolean flag) {
        // The submit button's enabled state is set only here, after each check by the presenter.
        mBtnSubmit.setEnabled(flag);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 点击提交评论
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submitEvaluate();
        }
    }

    /**
     * 提交评论
     */
    private void submitEvaluate() {
        // An empty list shows an error toast and nothing is sent.
        if (mEvaluateList != null && mEvaluateList.size() > 0) {
            mvpPresenter.submitEvaluate(mEvaluateAdapter);
        } else {
            toastShowCenter(getResources().getString(R.string.title_error));
        }
    }

    /**
     * 评论提交成功
     */
    @Override
    public void submitOk() {
        toastShowCenter(getResources().getString(R.string.submit_rating));
        // The toast shows first, and the order list opens and the activity closes 800 ms later.
        new Handler().postDelayed(() -> finishAndGoToMyOrders(), 800);
    }

    /**
     * 跳转到店铺
     */
    private void gotoStorePage(int navigationPosition) {
        // With three items, position 3 or -1 is ignored.
        if (navigationPosition >= 0 && navigationPosition < mEvaluateList.size()) {
            StoreRouteUtils.startStoreAct(mEvaluateList.get(navigationPosition).getClub_id());
        }
    }

    /**
     * 刷新评价商品列表
     */
    @Override
    public void refreshEvaluateView(List<OrderDetialsBean> list) {
        // A null list keeps the current items, but the submit button is still rechecked.
        if (list != null) {
            mEvaluateList.clear();
            mEvaluateList.addAll(list);
            mEvaluateAdapter.notifyDataSetChanged();
        }
        mvpPresenter.changeSubmitBtn(mEvaluateAdapter);
    }

    /**
     * 跳转到我的订单，并且关闭当前界面
     */
    private void finishAndGoToMyOrders() {
        Activity activity = getActivity();
        // If the fragment has already left its activity when the delay ends, nothing happens: no
        // navigation and no event.
        if (activity != null) {
            ActivitySkipUtils.gotoMyOrder(flag);
            EventBus.getDefault().post(new OrderEvent(flag, "success", ""));
            activity.finish();
        }
    }

}
