/*
 * Shows one tab of a paged order list and turns row taps and per-order buttons into screen
 * navigation, confirmation dialogs or presenter calls. The tab type comes from the newInstance
 * arguments and is handed to both the adapter and the presenter. onViewCreated registers with
 * EventBus and starts a pull refresh, whose listener asks the presenter for the first page; the
 * presenter answers through refreshOrderListView, which fills mOrderList. Confirm buttons in a
 * reused option dialog forward cancel-refund, confirm-receipt and delete actions to the presenter,
 * which reports back through the refresh*View callbacks that rebind or remove rows by position.
 * Order, course-order and invoice events update, remove or reload rows depending on the tab type.
 */
package com.obvolix.effort.effortorder.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvolix.R;
import com.obvolix.base.MvpFragment;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.dialog.CommonTipDialog;
import com.obvolix.effort.effortorder.adapter.OrderListAdapter;
import com.obvolix.effort.effortorder.event.CourseOrderEvent;
import com.obvolix.effort.effortorder.presenter.OrderListPresenter;
import com.obvolix.effort.effortorder.view.OrderListView;
import com.obvolix.event.InvoiceReissueEvent;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.EmptyViewUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.web.H5Manager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表fragment
 */
public class OrderListListFragment extends MvpFragment<OrderListPresenter> implements OrderListView, OrderListAdapter.onOrderListButtonListener {

    /**
     * Argument key for the tab type; initData reads it with Bundle.getInt, so a missing key yields
     * 0.
     */
    public static final String BUNDLE_ORDER_TYPE_INT = "bundle_order_type";
    /**
     * Rows shown by the adapter, looked up by adapter position in the click and event handlers;
     * cleared on a pull refresh and appended to on load-more.
     */
    private List<OrderListNewBean> mOrderList;

    /**
     * Root view inflated in onCreateView; clickItem returns early while it is still null.
     */
    private View view;
    private RecyclerView mRvCourseOrderList;
    private OrderListAdapter mOrderAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Tab selector compared against 0 (all orders), 1 (pending payment) and -1 (refund list); any
     * other value takes the "other type" branches of the event handlers.
     */
    private int mOrderType = 0;
    /**
     * Created on first use and shared by both showAlertDialogOption overloads, so each show
     * overwrites the previous title, content and listeners.
     */
    private CommonOptionDialog mCommonOptionDialog = null;
    private CommonTipDialog mCommonTipDialog = null;

    /**
     * Runs from the confirm button of the dialog opened in cancelRefund; pos and bean are
     * forwarded unchanged to the presenter.
     */
    private void onCancelRefundConfirmed(int pos, OrderListNewBean bean, View view) {
        mvpPresenter.cancelRefund(pos, bean);
    }

    /**
     * 列表为空时显示空布局
     */
    private void addEmpty() {
        // Installs the empty view only once; BaseQuickAdapter displays it only while its data is
        // empty.
        if (!mOrderAdapter.hasEmptyView()) {
            View emptyView = EmptyViewUtils.getListEmptyView(getActivity(), getString(R.string.no_order));
            if (emptyView != null) {
                mOrderAdapter.setEmptyView(emptyView);
            }
        }
    }

    /**
     * 点击子项
     *
     * @param view
     * @param position
     */
    private void clickChildItem(View view, int position) {
        // Drops clicks whose position no longer fits the list, for example a click on a row that
        // was just removed.
        if (view == null || position < 0 || position >= mOrderList.size())
            return;
        OrderListNewBean mCourseOrderBean = mOrderList.get(position);
        // Only the two ids registered in initData are dispatched here; any other child id is
        // ignored.
        switch (view.getId()) {
            case R.id.rl_order_goods://进入详情
                clickItem(position);
                break;
            case R.id.ll_order_delete://删除
                deleteOrder(position, mCourseOrderBean);
                break;
            default:
        }
    }

    /**
     * 点击item
     *
     * @param position
     */
    private void clickItem(int position) {
        // Position bound check as in clickChildItem, so a stale position does nothing.
        if (view == null || position < 0 || position >= mOrderList.size())
            return;
        OrderListNewBean mCourseOrderBean = mOrderList.get(position);
        int isVirtual = mCourseOrderBean.getIsVirtual();//是否虚拟货品：0否1是
        int type = mCourseOrderBean.getType();
        // Only the refund-list tab (-1) with ifRefund 2 opens the after-sales detail with id and
        // club id; the same order on tab 0 falls through to order details, where every branch of
        // the ternary passes the id as a string, together with orderCarSn and type.
        if (mCourseOrderBean.getIfRefund() == 2 && mOrderType == -1) {//退款列表
            String clubId = mCourseOrderBean.getClubId();
            ActivitySkipUtils.gotoServiceListDetails(String.valueOf(mCourseOrderBean.getId()), clubId);
            return;
        }
        //订单详情
        ActivitySkipUtils.gotoOrderDetailsAct((type == 1 ? (isVirtual == 1 ? mCourseOrderBean.getId() + "" : mCourseOrderBean.getId() + "") : mCourseOrderBean.getId() + "")
                , mCourseOrderBean.getOrderCarSn(), mCourseOrderBean.getType());
    }

    /**
     * 点击【确认收货】
     */
    private void onConfirmReceiptClicked(int position, OrderListNewBean bean, View view) {
        mvpPresenter.confirmReceipt(position, bean);
    }

    /**
     * 删除订单
     *
     * @param position
     * @param mCourseOrderBean
     */
    private void deleteOrder(int position, OrderListNewBean mCourseOrderBean) {
        // Picks the dialog title in two steps, with the later check winning: ifRefund 2 switches
        // to the refund wording, then types 5 to 8 override it. Example: ifRefund 2 and type 6
        // ends with the tips_is_delete_buddhism text.
        String title = getString(R.string.tips_is_delete);
        int ifRefund = mCourseOrderBean.getIfRefund();

        if (mCourseOrderBean.getIfRefund() == 2) {
            title = getString(R.string.tips_is_delete_refund);
        }

        int type = mCourseOrderBean.getType();
        if (type == 5 || type == 6 || type == 7 || type == 8) {
            title = getString(R.string.tips_is_delete_buddhism);
        }
        // The confirm lambda passes the bean's ifRefund as the first argument of
        // confirmDeleteOrder, not the fragment's tab type.
        showAlertDialogOption(title, getString(R.string.determine),
                view -> confirmDeleteOrder(ifRefund, position, mCourseOrderBean, view)
                , getString(R.string.str_cancle),
                view -> {
                });
    }

    /**
     * 确认删除订单
     *
     * @param position
     */
    private void confirmDeleteOrder(int mOrderType, int position, OrderListNewBean mOrderListNewBean, View view) {
        // This parameter holds the ifRefund value from deleteOrder, so an order with ifRefund 2 is
        // deleted through the refund endpoint and every other value through the course-order one.
        if (mOrderType == 2) {
            mvpPresenter.deleteRefundOrder(position, mOrderListNewBean);
        } else {
            mvpPresenter.deleteCourseOrder(position, mOrderListNewBean);
        }
    }

    /**
     * 订单的clubId集合（去重）
     * @param orderList
     * @return
     */
    private List<String> getClubIds(OrderListNewBean orderList) {
        // Returns the distinct club ids in first-seen order; a null bean or a null id list gives
        // an empty list. Example: ["a","b","a"] becomes ["a","b"].
        if (orderList == null) {
            return new ArrayList<>();
        }
        List<String> clubIds =  orderList.getClubIds();
        if (clubIds == null) {
            clubIds = new ArrayList<>();
        }

        List<String> result = new ArrayList<>();
        for (int i = 0; i < clubIds.size(); i++) {
            String clubId = clubIds.get(i);
            // contains keeps only the first occurrence of each id; a null entry is kept once as
            // well.
            if (result.isEmpty() || !result.contains(clubId)) {
                result.add(clubId);
            }
        }
        return result;
    }

    /**
     * 通过订单id查询订单列表的位置
     *
     * @param id
     * @return
     */
    private int getPositionByOrderCarSn(String id) {
        // Matches the id against the string form of each bean's id, not orderCarSn; a null or
        // empty id, or no match, returns -1, which every caller treats as "not in this tab".
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mOrderList.size(); i++) {
                if (id.equals(String.valueOf(mOrderList.get(i).getId()))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before initView and initListener, which both use the adapter created here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderType = bundle.getInt(BUNDLE_ORDER_TYPE_INT);
        }
        // The adapter is built over mOrderList, and the handlers read rows from mOrderList by
        // adapter position, so both must stay in step.
        mOrderList = new ArrayList<>();
        mOrderAdapter = new OrderListAdapter(getActivity(), mOrderList);
        mOrderAdapter.setOrderType(mOrderType);

        // Only child views listed here are routed to onItemChildClick.
        mOrderAdapter.addChildClickViewIds(R.id.rl_order_goods     //进入订单详情
                , R.id.ll_order_delete//删除
        );

    }

    /**
     * 初始化添加事件监听
     */
    private void initListener() {
        // Refresh and load-more both go through the presenter, which already knows the tab type
        // from loadData.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.loadMoreCourseOrderList();
                // Both indicators are closed after 1000 ms even if no page has arrived;
                // refreshOrderListView closes them again when data comes in.
                mSmartRefreshLayout.finishRefresh(1000);
                mSmartRefreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mvpPresenter.refreshCourseOrderList();
                mSmartRefreshLayout.finishRefresh(1000);
                mSmartRefreshLayout.finishLoadMore(1000);
            }
        });
        mOrderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                clickItem(position);
            }
        });

        mOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                clickChildItem(view, position);
            }
        });

        // Per-row action buttons call back into this fragment through the
        // onOrderListButtonListener methods below.
        mOrderAdapter.setOrderListButtonListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Needs the inflated root and the adapter from initData, hence the call order in
        // onCreateView.
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        mRvCourseOrderList = view.findViewById(R.id.rv_list);
        mRvCourseOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCourseOrderList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(10f)
                , SizeUtils.dp2px(10f), SizeUtils.dp2px(20f)));
        mRvCourseOrderList.setAdapter(mOrderAdapter);
    }

    /**
     * 立即支付
     */
    private void onPayOrderClicked(OrderListNewBean mCourseOrderBean, View view) {
        // Reply-dialog payment has no list position, so -1 is passed on to the presenter as the
        // position.
        payOrder(-1, mCourseOrderBean);
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this, getContext());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The presenter gets the tab type before autoRefresh fires onRefresh, which loads the
        // first page for that type.
        mvpPresenter.setOrderType(mOrderType);
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Stores the tab type in arguments, so a recreated fragment keeps the same tab.
     */
    public static OrderListListFragment newInstance(int orderType) {
        OrderListListFragment fragment = new OrderListListFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_ORDER_TYPE_INT, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 确认对话框
     *
     * @param content
     * @param positivelistener
     */
    private void showAlertDialogOption(String content, String positiveStr, View.OnClickListener positivelistener, String negativeStr, View.OnClickListener negativeListener) {
        // Does nothing while the fragment is detached, since the dialog needs an Activity.
        if (getActivity() == null) {
            return;
        }
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(getActivity());
        }
        // Title-only variant: image and content are hidden, and the dialog can only be closed
        // through its buttons.
        mCommonOptionDialog.setTitle(content, View.VISIBLE)
                .setImg(0, View.GONE)
                .setContent("", View.GONE)
                .setBtnCancel(negativeStr, negativeListener)
                .setBtnSubmit(positiveStr, positivelistener)
                .setCancelableState(false).show();
    }

    /**
     * 确认对话框
     *
     * @param content
     * @param positivelistener
     */
    private void showAlertDialogOption(String content, String contentTxt, String positiveStr, View.OnClickListener positivelistener, String negativeStr, View.OnClickListener negativeListener) {
        if (getActivity() == null) {
            return;
        }
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(getActivity());
        }
        // Same as the other overload but shows contentTxt as a body text.
        mCommonOptionDialog.setTitle(content, View.VISIBLE)
                .setImg(0, View.GONE)
                .setContent(contentTxt, View.VISIBLE)
                .setBtnCancel(negativeStr, negativeListener)
                .setBtnSubmit(positiveStr, positivelistener)
                .setCancelableState(false).show();
    }


    @Override
    public void addRefundInfo(int pos, OrderListNewBean bean) {

        if (bean == null)
            return;

        // The order id becomes the order-number argument and the club id the shop id for the
        // return-details screen.
        String orderSn = String.valueOf(bean.getId());
        String shopId = bean.getClubId();
        ActivitySkipUtils.gotoReturnDetails(shopId, orderSn);
    }

    /**
     * Scrolls to the top and starts a pull refresh; the null checks let callers invoke it before
     * onCreateView has built the views.
     */
    public void autoRefresh() {
        if (mRvCourseOrderList != null) {
            mRvCourseOrderList.smoothScrollToPosition(0);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void cancelRefund(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;
        // Cancelling a refund needs a confirmation; the negative button only closes the dialog.
        showAlertDialogOption(getString(R.string.return_cancellation), getString(R.string.determine),
                view -> onCancelRefundConfirmed(pos, bean, view)
                , getString(R.string.str_cancle),
                view -> {
                });
    }

    @Override
    public void confirmGetGoods(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;
        // The confirm button is labelled "received" and the cancel button "not received"; only the
        // first calls the presenter.
        showAlertDialogOption(getString(R.string.tips_did_you_receive_the_goods), getString(R.string.received_goods),
                view -> onConfirmReceiptClicked(pos, bean, view)
                , getString(R.string.not_receive_goods),
                view -> {
                });
    }

    @Override
    public void createInvoice(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // Starts the invoice reissue screen with the order number and id; goods id, invoice info
        // and invoice id are passed as empty strings.
        String orderNumber = bean.getOrderCarSn();
        int orderId = bean.getId();
        String goodsId = "";
        String invoiceInfo = "";
        String invoiceId = "";
        ActivitySkipUtils.gotoInvoiceReissue(orderNumber, orderId + "", invoiceInfo, invoiceId, goodsId);
    }

    @Override
    public void getMessageFail(String message) {
        // Presenter failures are shown as a centred toast.
        toastShowCenter(message);
    }

    @Override
    public void goodsEvaluate(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        String orderId = String.valueOf(bean.getId());
        // The second argument is the my_order string passed to the evaluation screen.
        ActivitySkipUtils.gotoProductEvaluateActivity(orderId, getString(R.string.my_order));
    }

    @Override
    public void gotoCourseDetails(int courseId) {
        ActivitySkipUtils.gotoEffortCourseDetailsAct(courseId);
    }

    @Override
    public void gotoMineCourseList() {
        ActivitySkipUtils.gotoMyCourse();
    }

    @Override
    public void gotoShoppingCart() {
        ActivitySkipUtils.startShoppingCartAct(getActivity());
    }

    @Override
    public void gotoSuccessGetGoods(int pos, OrderListNewBean bean) {
        // Opens the success screen keyed by the order id, with the my_order string as the second
        // argument.
        ActivitySkipUtils.gotoOrderSuccessActivity(String.valueOf(bean.getId()), getString(R.string.my_order));
    }

    @Override
    public void lookBuddhismRegisterDetails(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;
        // orderCarSn is passed as the puja id to the information screen.
        String pujaId = bean.getOrderCarSn();
        ActivitySkipUtils.gotoPujaInformation(pujaId);
    }

    @Override
    public void lookCourse(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        mvpPresenter.lookCourse(bean);
    }

    @Override
    public void lookEvaluate(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;
        // Viewing an existing evaluation only shows a toast.
        toastShowCenter(getString(R.string.tips_my_star_rating));
    }

    @Override
    public void lookInvoice(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // With zero or one distinct club the H5 invoice page opens, using the single club id or an
        // empty string; with two or more clubs the invoice list screen opens. Example: club ids
        // ["a","a"] reduce to one, so the H5 page opens with "a".
        List<String> clubIds = getClubIds(bean);
        if (clubIds.size() <= 1) {
            H5Manager.getInstance().openInvoiceDetailH5(getActivity(), bean.getOrderCarSn()
                    , String.valueOf(bean.getId()), clubIds.isEmpty() ? "" : clubIds.get(0));
        } else {
            ActivitySkipUtils.gotoOrderInvoiceListActivity(bean.getId() + "");
        }
    }

    @Override
    public void lookLogistics(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // Tracking is opened as an H5 page keyed by the order id.
        String orderId = bean.getId() + "";
        H5Manager.getInstance().openOrderTrackH5(getActivity(), orderId);

    }

    @Override
    public void lookLogisticsList(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;
        // Lists the shipments of the order on a separate screen.
        ActivitySkipUtils.gotoOrderExpressListActivity(String.valueOf(bean.getId()));
    }

    @Override
    public void lookRefundInfo(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // Same after-sales detail screen as the refund-tab row click in clickItem.
        String orderId = String.valueOf(bean.getId());
        String shopId = bean.getClubId();
        ActivitySkipUtils.gotoServiceListDetails(orderId, shopId);
    }

    @Override
    public void lookReply(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // status and needReturnReceipt are boxed Integers; a null needReturnReceipt is treated
        // like 0.
        String reply = bean.getReceiptCause();
        Integer status = bean.getStatus();
        Integer needReturnReceipt = bean.getNeedReturnReceipt();

        // An order without a reply that needs none gets the no-reply text, so it takes the "has
        // reply" branch below.
        if (TextUtils.isEmpty(reply) && (needReturnReceipt == null || needReturnReceipt == 0)) {
            //无需回单
            reply = getString(R.string.order_no_reply);
        }

        // A pending-payment order (status 1) gets a dialog whose confirm button starts payment
        // through onPayOrderClicked; any other status gets a plain tip dialog.
        if (!TextUtils.isEmpty(reply)) {
            //有回单
            if (status == 1) {//待付款
                showAlertDialogOption(getString(R.string.order_reply_content), reply, getString(R.string.to_pay),
                        view -> onPayOrderClicked(bean, view)
                        , getString(R.string.str_cancle),
                        view -> {
                        });
            } else {
                //查看回单弹框
                showTipDialog(getString(R.string.order_reply_content), reply, getString(R.string.determine),
                        view -> {

                        });
            }
        } else {
            //无回单
            String contentTxt = getString(R.string.order_wait_reply);
            // Example: no reply, needReturnReceipt 1 and status 7 show the cancel text instead of
            // the waiting text.
            if (status == 6 || status == 7) {
                //已取消/已关闭
                contentTxt = getString(R.string.order_cancel_text);
            }
            showTipDialog(getString(R.string.order_reply_content), contentTxt, getString(R.string.determine),
                    view -> {

                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData, initView and initListener must run in this order because each uses fields set
        // by the previous one.
        view = inflater.inflate(R.layout.fragment_effort_course_order, container, false);
        initData();
        initView();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        // Balances the registration done in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if an already registered subscriber registers again, which the guard
        // prevents when the view is recreated on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Loading starts only after the subscription exists, so events arriving during the first
        // load are received.
        loadData();
    }

    @Override
    public void payOrder(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        // The presenter decides whether and how the order can be paid; pos is -1 when started from
        // the reply dialog.
        mvpPresenter.isPayOrder(pos, bean);

    }

    @Override
    public void reBuyOrder(int pos, OrderListNewBean bean) {
        if (bean == null)
            return;

        mvpPresenter.reBuyOrder(bean);
    }

    @Override
    public void refreshCancelOrderView(int position) {
        // Rebinds only the row at position from its current bean.
        mOrderAdapter.notifyItemChanged(position);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCourseOrderEvent(CourseOrderEvent event) {

        if (event == null)
            return;

        // The event's order id is matched by getPositionByOrderCarSn; orders not in this tab are
        // ignored.
        String orderId = event.getOrderId();
        int mPos = getPositionByOrderCarSn(orderId);

        if (mPos >= 0) {

            if (!event.isDelete()) {
                //未删除，改变状态

                int nowStatus = event.getStatus();
                // All-orders tab keeps the row and updates its status in place. Pending-payment
                // tab keeps it only while status is still 1 and otherwise falls through to
                // removal; any other tab reloads instead. A delete event removes the row on every
                // tab.
                if (mOrderType == 0) {
                    mOrderList.get(mPos).setStatus(nowStatus);
                    mOrderAdapter.notifyItemChanged(mPos);
                    return;
                } else if (mOrderType == 1) {
                    if (nowStatus == 1) {
                        //仍然为待付款
                        return;
                    }
                } else {
                    mSmartRefreshLayout.autoRefresh();
                    return;
                }

            }

            //删除该条数据
            mOrderAdapter.remove(mPos);
        }


    }

    @Override
    public void refreshDeleteOrderView(int position) {

        // Ignores positions outside the list, for example when the presenter reports a row already
        // removed by an event.
        if (position < 0 || position >= mOrderList.size())
            return;
        mOrderAdapter.remove(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(OrderEvent event) {

        if (event == null)
            return;

        String orderId = event.getOrderId();
        String title = event.getTabName();
        String flag = event.getFlag();
        int pos = getPositionByOrderCarSn(orderId);

        // All-orders tab: a payment success on the tab named by the escaped literal reloads for
        // non-virtual goods and otherwise sets status 2 for type 1 or 5 for other types; "cancel"
        // sets status 6; any other flag except "delete" reloads; "delete" removes the row. Each
        // path returns, and a missing row returns at once.
        if (mOrderType == 0) {
            //所有订单
            if (pos < 0) {
                return;
            }
            // Example: a virtual order of type 3 paid successfully is shown with status 5 without
            // a reload.
            if ("\u5f85\u4ed8\u6b3e".equals(title) && "success".equals(flag)) {
                //支付成功
                OrderListNewBean mCourseOrderBean = mOrderList.get(pos);
                if (mCourseOrderBean.getIsVirtual() == 0) {
                    //实体商品，重新加载
                    loadData();
                    return;
                }
                int status = 5;
                if (mCourseOrderBean.getType() == 1) {
                    status = 2;
                }
                mCourseOrderBean.setStatus(status);
                mOrderAdapter.notifyItemChanged(pos);
                return;
            }

            if ("cancel".equals(flag)) {
                //取消订单
                OrderListNewBean mCourseOrderBean = mOrderList.get(pos);
                mCourseOrderBean.setStatus(6);
                mOrderAdapter.notifyItemChanged(pos);
                return;
            }

            // True for every flag other than "delete", so the delete check below is the only
            // remaining case.
            if ("success".equals(flag) || !"delete".equals(flag)) {
                loadData();
                return;
            }

            if ("delete".equals(flag)) {
                //删除订单
                mOrderAdapter.remove(pos);
                return;
            }


        } else if (mOrderType == 1) {
            //待付款订单
            if (!"\u5f85\u4ed8\u6b3e".equals(title) || !"success".equals(flag)) {
                // Pending-payment tab: unless the event is a payment success for the escaped tab
                // name, "success" reloads, "delete" removes the row if present, and anything else
                // auto-refreshes; all three return.
                if ("success".equals(flag)) {
                    loadData();
                    return;
                }

                if ("delete".equals(flag)) {
                    //删除订单
                    if (pos >= 0) {
                        mOrderAdapter.remove(pos);
                    }
                    return;
                }

                mSmartRefreshLayout.autoRefresh();
                return;
            }

        } else {
            //其他类型订单
            if ("success".equals(flag) || !"delete".equals(flag)) {
                // Other tabs: every flag except "delete" reloads, and "delete" removes the row if
                // present.
                loadData();
                return;
            }

            if ("delete".equals(flag)) {
                //删除订单
                if (pos >= 0) {
                    mOrderAdapter.remove(pos);
                }
                return;
            }
        }

        //删除该条数据
        if (pos >= 0) {
            // Reached only on the pending-payment tab for a payment success with the matching tab
            // name: the paid order leaves the pending list.
            mOrderAdapter.remove(pos);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInvoiceEvent(InvoiceReissueEvent event) {

        if (event == null)
            return;
        String orderId = event.getOrderId();
        int mPos = getPositionByOrderCarSn(orderId);
        // Marks the order as invoiced (isInvoice 1) and rebinds only that row.
        if (mPos >= 0 && mPos < mOrderList.size()) {
            mOrderList.get(mPos).setIsInvoice(1);
            mOrderAdapter.notifyItemChanged(mPos);
        }

    }

    @Override
    public void refreshOrderListView(List<OrderListNewBean> mOrderList, boolean isPull, boolean hasMore) {
        // A pull refresh replaces the list; load-more appends to it. The parameter shadows the
        // field, hence this.
        if (isPull) {
            this.mOrderList.clear();
        }
        this.mOrderList.addAll(mOrderList);
        mOrderAdapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
        // Closes load-more after 300 ms as a success and sets the no-more-data state when hasMore
        // is false.
        mSmartRefreshLayout.finishLoadMore(300, true, !hasMore);
        // Called after every page so the empty view exists once the first page is known.
        addEmpty();
    }

    @Override
    public void refreshPositionView(int pos) {
        // Rebinds a single row after a presenter action changed that order.
        mOrderAdapter.notifyItemChanged(pos);
    }

    @Override
    public void refreshRefundView(int pos) {
        mOrderAdapter.notifyItemChanged(pos);
    }

    /**
     * 提示对话框
     *
     * @param title   标题
     * @param content 内容
     * @param submit  按钮
     */
    public void showTipDialog(String title, String content, String submit, View.OnClickListener submitListener) {
        // The tip dialog is created once and reused; every call replaces its title, content and
        // button.
        if (mCommonTipDialog == null) {
            mCommonTipDialog = new CommonTipDialog(getActivity());
        }
        mCommonTipDialog.setTitle(title)
                .setContent(content)
                .setBtnSubmit(submit, submitListener)
                .show();
    }
}
