/*
 * Shows one order's details and the actions allowed on it, driven by an order id, order sn and
 * order type passed as intent extras. onCreate reads the extras, builds the goods adapter, binds
 * views and listeners, then asks the presenter for the order. The presenter's results come back
 * through refreshOrderDetailsView and refreshOrderGoodsListView, which fill mOrderDetails and
 * mGoodsList, the shared state that almost every other method reads. Each render rebuilds the
 * header, info rows, amounts and bottom buttons from the status and type, and starts a 30-minute
 * payment countdown for unpaid orders that are not of a Buddhism type. Button clicks either open
 * other screens or go through a confirm dialog to the presenter, whose callbacks update the screen
 * locally and post EventBus events.
 */
package com.obvolix.effort.effortorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CancelBottomSheetDialog;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.dialog.CommonTipDialog;
import com.obvolix.effort.effortorder.adapter.MultipleOrderInfoAdapter;
import com.obvolix.effort.effortorder.adapter.MultipleOrderInfoListAdapter;
import com.obvolix.effort.effortorder.event.CourseOrderEvent;
import com.obvolix.effort.effortorder.presenter.MultipleOrderDetailsPresenter;
import com.obvolix.effort.effortorder.view.MultipleOrderDetailsView;
import com.obvolix.event.InvoiceReissueEvent;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 订单详情界面
 */
@Route(path = "/main/EffortOrderCourseDetails")
public class MultipleOrderDetailsActivity extends MvpUtilActivity<MultipleOrderDetailsPresenter>
        implements MultipleOrderDetailsView, MultipleOrderInfoAdapter.onOrderDetailsButtonListener {

    /**
     * 订单id
     */
    public static final String BUNDLE_ORDER_CAR_ID = "bundle_order_id";
    /**
     * Extra key for the order sn; initData reads it into mOrderCarSn, which
     * refreshOrderDetailsView then writes over the loaded bean's order_car_sn, so it becomes the
     * order number that is shown and copied.
     */
    public static final String BUNDLE_ORDER_CAR_SN_STRING = "bundle_order_car_sn";

    /**
     * 订单类型
     */
    public static final String BUNDLE_ORDER_TYPE_INT = "bundle_order_type";

    /**
     * 本地数据：文创商品
     */
    public static final int ORDER_TYPE_GOODS = 1;
    /**
     * 本地数据：课程
     */
    public static final int ORDER_TYPE_COURSE = 2;
    /**
     * 本地数据：活动
     */
    public static final int ORDER_TYPE_ACTIVITY = 3;
    /**
     * 本地数据：活动
     */
    public static final int ORDER_TYPE_ACTIVITY_ = 4;
    /**
     * 本地数据：佛事法会
     */
    public static final int ORDER_TYPE_BUDDHISM_LEGCO = 5;
    /**
     * 本地数据：佛事法会
     */
    public static final int ORDER_TYPE_BUDDHISM_SERVICE = 6;
    /**
     * Types 5, 6, 7 and 8 are all treated the same way by isBuddhismOrder.
     */
    public static final int ORDER_TYPE_BUDDHISM_BUILD = 7;
    public static final int ORDER_TYPE_BUDDHISM_LEGCO_DEFAULT = 8;

    /**
     * 标题栏
     */
    private EffortTitleBar mTitleBar;

    /**
     * ScrollView
     */
    private NestedScrollView mNsvScroll;

    /**
     * 顶部状态链接头部
     */
    private LinearLayout mLlOrderTop;

    /**
     * 状态图标
     */
    private ImageView mIvOrderStatusImg;

    /**
     * 状态文本
     */
    private TextView mTvOrderStatus;

    /**
     * 信息文本
     */
    private TextView mTvOrderInfo;

    /**
     * 剩余支付价格
     */
    private TextView mTvOrderWaitPayMoney;

    /**
     * 剩余支付时间
     */
    private TextView mTvOrderWaitPayTime;

    /**
     * 去支付
     */
    private TextView mBtnPayOrder;

    /**
     * 物流信息
     */
    private LinearLayout mLlExpressInfo;

    /**
     * 物流信息
     */
    private TextView mTvExpressInfo;

    /**
     * 地址信息区域
     */
    private LinearLayout mLlOrderAddress;

    /**
     * 姓名和手机号码区域
     */
    private LinearLayout mLlOrderUserInfo;

    /**
     * 姓名
     */
    private TextView mTvOrderUserName;

    /**
     * 手机号码
     */
    private TextView mTvOrderUserPhone;

    /**
     * 地址信息区域
     */
    private RelativeLayout mRlOrderAddressInfo;

    /**
     * 姓名
     */
    private TextView mTvOrderAddressName;

    /**
     * 手机号码
     */
    private TextView mTvOrderAddressPhone;

    /**
     * 城市信息
     */
    private TextView mTvOrderAddressCity;

    /**
     * 地址详细信息
     */
    private TextView mTvOrderAddressDetails;

    /**
     * 列表
     */
    private RecyclerView mRvGoodsList;

    /**
     * 订单信息
     */
    private LinearLayout mLlOrderInfo;

    /**
     * 订单号
     */
    private TextView mTvOrderNoLabel;

    /**
     * 订单号
     */
    private TextView mTvOrderNo;

    /**
     * 订单号复制按钮
     */
    private TextView mBtnOrderNoCopy;

    /**
     * 下单时间
     */
    private TextView mTvOrderCreateTime;

    /**
     * 支付方式
     */
    private TextView mTvOrderPayType;

    /**
     * 订单金额的标题
     */
    private TextView mTvOrderAllMoneyLabel;

    /**
     * 订单金额
     */
    private TextView mTvOrderAllMoney;

    /**
     * 支付金额
     */
    private TextView mTvOrderPayMoney;

    /**
     * 支付金额标题
     */
    private TextView mTvOrderPayMoneyLabel;

    /**
     * 运费说明的父布局
     */
    private RelativeLayout mRlOrderFreight;

    /**
     * 运费说明
     */
    private TextView mTvOrderFreight;

    /**
     * 支付时间的父布局
     */
    private LinearLayout mLlOrderInfoPayTime;

    /**
     * 支付时间
     */
    private TextView mTvOrderPayTime;

    /**
     * 支付时间的分割线
     */
    private View mVOrderPayTime;

    /**
     * 寄送方式父布局
     */
    private LinearLayout mLlOrderInfoSendType;

    /**
     * 寄送方式说明
     */
    private TextView mTvOrderSendType;

    /**
     * 寄送方式的分割线
     */
    private View mVOrderSendType;

    /**
     * 发票类型父布局
     */
    private LinearLayout mLlOrderInfoInvoiceType;

    /**
     * 发票类型
     */
    private TextView mTvOrderInvoiceType;

    /**
     * 操作按钮区域
     */
    private LinearLayout mLlOrderOption;

    /**
     * 删除按钮
     */
    private TextView mBtnOptionDelete;

    /**
     * 查看回复按钮
     */
    private TextView mBtnOptionOne;

    /**
     * 发票按钮
     */
    private TextView mBtnOptionFirst;

    /**
     * 左边的按钮
     */
    private TextView mBtnOptionLeft;

    /**
     * 中间的按钮
     */
    private TextView mBtnOptionCenter;

    /**
     * 右边的按钮
     */
    private TextView mBtnOptionRight;

    /**
     * 商品列表适配器
     */
    private MultipleOrderInfoListAdapter mGoodsListAdapter;

    /**
     * 数据类型，1 物品，2 课程
     */
    private int mOrderType;

    /**
     * 订单id
     */
    private String mOrderId;

    /**
     * 订单sn
     */
    private String mOrderCarSn;

    /**
     * 商品集合列表
     */
    private List<OrderDetialsBean> mGoodsList;

    /**
     * 订单详情对象
     */
    private OrderDetialsBean mOrderDetails;

    /**
     * 支付倒计时
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 操作确认对话框
     */
    private CommonOptionDialog mCommonOptionDialog;

    /**
     * 取消原因对话框
     */
    private CancelBottomSheetDialog mCancelBottomSheetDialog;

    /**
     * 提示对话框
     */
    private CommonTipDialog mCommonTipDialog;

    /**
     * 申请开票对应的用户名
     */
    private String mName;
    /**
     * 申请开票对应的用户手机号
     */
    private String mPhone;

    /**
     * The setup steps must run in this order: initData creates mGoodsListAdapter, initView
     * attaches it to the RecyclerView, initListener adds listeners to views found by initView, and
     * only then does loadData ask for the order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_effort_course_order_details);
        // The isRegistered check keeps EventBus from registering this subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistering matters because refreshInvoiceEvent would otherwise keep reloading data
        // for a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The countdown must be cancelled, or its onTick and onFinish would keep writing to views
        // and posting events after the screen has gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The activity is passed for both constructor arguments. The view methods this class
     * overrides, such as refreshOrderDetailsView and refreshCancelOrderView, receive the
     * presenter's results.
     */
    @Override
    public MultipleOrderDetailsPresenter createPresenter() {
        return new MultipleOrderDetailsPresenter(this, this);
    }

    /**
     * Runs after a successful cancel. It marks the order and every top-level goods entry as status
     * 6 locally and redraws, with no reload from the server. Course orders post a CourseOrderEvent
     * keyed by the sn. Other types post an OrderEvent "cancel" keyed by the order id.
     */
    @Override
    public void refreshCancelOrderView() {
        // 状态 6 已取消
        mOrderDetails.setStatus(6);
        // Redrawing with status 6 shows the cancelled header with the reason that was stored by
        // setCannel before the presenter call.
        refreshOrderDetailsView(mOrderDetails);
        if (mGoodsList != null) {
            for (OrderDetialsBean detialsBean : mGoodsList) {
                detialsBean.setStatus(6);
            }
            refreshGoodsListAdapter();
        }
        if (mOrderDetails != null) {
            int type = mOrderDetails.getType();
            mOrderDetails.getOrder_car_sn();
            if (type == ORDER_TYPE_COURSE) {
                EventBus.getDefault().post(new CourseOrderEvent(mOrderCarSn, mOrderDetails.getStatus()));
            } else {
                EventBus.getDefault().post(new OrderEvent("", "cancel", mOrderId));
            }

            // Only Buddhism-type orders also get a toast confirming the registration is being
            // cancelled.
            if (isBuddhismOrder(type)) {
                toastShow(getString(R.string.submitted_successfully_canceling_registration_for_you));
            }
        }
    }

    /**
     * Runs after a successful delete. It shows a toast through getMessageFail, with Buddhism
     * wording for types 5 to 8, posts an event and closes the screen. The course event here is
     * keyed by the order id, unlike the cancel event, which uses the sn.
     */
    @Override
    public void refreshDeleteOrderView() {
        if (mOrderDetails != null) {
            int type = mOrderDetails.getType();
            mOrderDetails.getOrder_car_sn();
            getMessageFail(getString(isBuddhismOrder(type) ? R.string.successfully_deleted_registration : R.string.tips_order_deleted_successfully));
            if (type == ORDER_TYPE_COURSE) {
                EventBus.getDefault().post(new CourseOrderEvent(mOrderId, true));
            } else {
                EventBus.getDefault().post(new OrderEvent("", "delete", mOrderId));
            }
        }
        // finish runs whether or not the order bean was loaded, because the deleted order has
        // nothing left to show.
        finish();
    }

    /**
     * 刷新界面的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInvoiceEvent(InvoiceReissueEvent event) {
        // Any InvoiceReissueEvent reloads the whole order from the presenter. For example, after
        // an invoice request the invoice row and the check/supplement invoice button are rebuilt
        // from fresh data.
        loadData();
    }

    /**
     * Main render. It stores the bean as mOrderDetails and redraws the address, the info rows, the
     * amounts, the header and the bottom buttons. A null bean shows an error toast and closes the
     * screen. It is called again locally after a cancel, a timeout or a completed receipt.
     */
    @Override
    public void refreshOrderDetailsView(OrderDetialsBean orderDetails) {
        mOrderDetails = orderDetails;
        if (mOrderDetails != null) {
            // 数据类型，1 物品，2 课程
            int type = mOrderDetails.getType();
            // The type loaded from the server replaces the type from the intent extra.
            // invoiceButtonView, copyOrderNo, deleteOrder and reBuyOrder all read mOrderType after
            // this point.
            mOrderType = type;
            int isVirtual = mOrderDetails.getIs_virtual();
            mOrderDetails.setOrder_car_sn(mOrderCarSn);
            // setAddressInfo reads mOrderDetails, so it must come after the assignment above.
            setAddressInfo();

            // 状态 1 待付款 2 待发货 3 已发货 4 已完成 5 已评价 6 已取消 7 取消超时订单
            int status = mOrderDetails.getStatus();
            mLlOrderInfo.setVisibility(View.VISIBLE);
            mBtnOrderNoCopy.setVisibility(View.VISIBLE);
            // Buddhism-type unpaid orders skip the timeout check below and never get a countdown.
            if (status == 1) {
                // 佛事订单不计算支付超时
                boolean isOrder = !isBuddhismOrder(type);
                if (isOrder) {
                    long orderCreateTime = mOrderDetails.getCreate();
                    // Elapsed time in milliseconds is the bean's time minus its create time.
                    // Example: create 1,000,000 and time 1,600,000 give 600,000 ms (10 minutes)
                    // elapsed, which leaves a 20-minute countdown. An elapsed time of 1,900,000 is
                    // past the 1,800,000 limit, so the order becomes timed out.
                    long orderUpTime = mOrderDetails.getTime() - orderCreateTime;
                    // 判断订单是否超时了（30 分钟）
                    if (orderUpTime > 1800000L) {
                        // Both the local status and the bean change to 7, so the rest of this
                        // render, including setTopAndButtonView, draws the order as timed out.
                        status = 7;
                        mOrderDetails.setStatus(status);
                        mOrderDetails.setCannel(getString(R.string.payment_timeout));
                        // This timeout event is posted for every non-Buddhism type, not only
                        // courses.
                        EventBus.getDefault().post(new CourseOrderEvent(mOrderCarSn, mOrderDetails.getStatus()));
                    } else {
                        // An elapsed time of exactly 1,800,000 ms is not past the limit, so it
                        // arrives here. startDownTime then sees zero time left and handles it as
                        // timed out.
                        startDownTime(1800000L, orderUpTime);
                    }
                }
            } else if (status == 7) {
                // When the server already reports status 7, a payment timeout reason is set
                // locally so the cancelled header can show it.
                mOrderDetails.setCannel(getString(R.string.payment_timeout));
            }
            String orderNo = mOrderDetails.getOrder_car_sn();
            // A null or empty order number is shown as an empty string.
            if (TextUtils.isEmpty(orderNo)) {
                orderNo = "";
            }
            mTvOrderNo.setText(orderNo);
            String createTime = mOrderDetails.getCreate_time();
            if (TextUtils.isEmpty(createTime)) {
                createTime = "";
            }
            mTvOrderCreateTime.setText(createTime);
            // Any pay type outside 0 to 5 keeps this "nothing" text.
            String pay_type = getString(R.string.nothing);
            // 支付方式，0 在线支付 1 微信 2 支付宝 3 余额 4 虚拟支付 5 凭证支付
            int payType = mOrderDetails.getPay_type();
            switch (payType) {
                case 0:
                    pay_type = getString(R.string.online_payment);
                    break;
                case 1:
                    pay_type = getString(R.string.wechat_pay);
                    break;
                case 2:
                    pay_type = getString(R.string.alipay_pay);
                    break;
                case 3:
                    pay_type = getString(R.string.remaining_pay);
                    break;
                case 4:
                    pay_type = getString(R.string.virtual_pay);
                    break;
                case 5:
                    pay_type = getString(R.string.certificate_pay_type);
                    break;
            }
            mTvOrderPayType.setText(pay_type);
            // The pay time row and its divider are hidden or shown together, depending on whether
            // a pay time exists.
            String payTime = mOrderDetails.getPay_time();
            if (TextUtils.isEmpty(payTime)) {
                mLlOrderInfoPayTime.setVisibility(View.GONE);
                mVOrderPayTime.setVisibility(View.GONE);
            } else {
                mLlOrderInfoPayTime.setVisibility(View.VISIBLE);
                mVOrderPayTime.setVisibility(View.VISIBLE);
                mTvOrderPayTime.setText(payTime);
            }
            // When is_virtual is 2, the send-type row and divider are hidden. Otherwise the row
            // always shows the ordinary express text, whatever the order holds.
            if (isVirtual == 2) {
                mLlOrderInfoSendType.setVisibility(View.GONE);
                mVOrderSendType.setVisibility(View.GONE);
            } else {
                mLlOrderInfoSendType.setVisibility(View.VISIBLE);
                mVOrderSendType.setVisibility(View.VISIBLE);
                mTvOrderSendType.setText(getString(R.string.ordinary_express));
            }

            // 是否已经申请开票  false 未开票 true 已开票
            boolean invoiceStatus = false;
            OrderDetialsBean.InvoiceBean invoice = mOrderDetails.getInvoice();
            // The invoice row appears only when the bean has an invoice object and the order is
            // not awaiting payment.
            if (invoice != null && status != 1) {
                mLlOrderInfoInvoiceType.setVisibility(View.VISIBLE);
                // 1普通 2增值税 0不开
                int invoiceType = invoice.getInvoice_type();
                invoice.getI_status();
                // 数据类型，1 物品，2 课程
                if (type == ORDER_TYPE_GOODS) {
                    switch (invoiceType) {
                        case 1:
                            mTvOrderInvoiceType.setText(getString(R.string.plain_invoice));
                            // invoiceStatus true means an invoice of type 1 or 2 already exists.
                            // It becomes the createInvoice flag that picks "check invoice" over
                            // "supplementary invoice". For Buddhism orders it also decides the
                            // invoice row's final visibility.
                            invoiceStatus = true;
                            break;
                        case 2:
                            mTvOrderInvoiceType.setText(getString(R.string.value_added_tax));
                            invoiceStatus = true;
                            break;
                        default:
                            mTvOrderInvoiceType.setText(getString(R.string.no_invoice));
                            break;
                    }
                } else {
                    if (status == 6 || status == 1 || status == 7) {
                        mLlOrderInfoInvoiceType.setVisibility(View.GONE);
                    } else {
                        switch (invoiceType) {
                            case 1:
                                mTvOrderInvoiceType.setText(getString(R.string.plain_invoice));
                                invoiceStatus = true;
                                break;
                            case 2:
                                mTvOrderInvoiceType.setText(getString(R.string.value_added_tax));
                                invoiceStatus = true;
                                break;
                            default:
                                mTvOrderInvoiceType.setText(getString(R.string.no_invoice));
                                break;
                        }
                    }
                }
            } else {
                mLlOrderInfoInvoiceType.setVisibility(View.GONE);
            }

            // 是否显示运费
            if (isVirtual == 2) {
                mRlOrderFreight.setVisibility(View.GONE);
            } else {
                mRlOrderFreight.setVisibility(View.VISIBLE);
                String fee = mOrderDetails.getShipping_fee();
                mTvOrderFreight.setText("¥" + fee);
            }

            // The order amount is money minus shipping fee, formatted with two decimals. Example:
            // "58.00" and "8.00" give ¥50.00. If either value does not parse, the exception is
            // swallowed and the text keeps whatever it held before.
            try {
                double money = Double.parseDouble(mOrderDetails.getMoney());
                double fee = Double.parseDouble(mOrderDetails.getShipping_fee());
                double sub = money - fee;
                DecimalFormat df = new DecimalFormat("#0.00");
                mTvOrderAllMoney.setText("¥" + df.format(sub));
            } catch (Exception e) {
            }

            String moneyMax = mOrderDetails.getMoney();
            String payPrice = mOrderDetails.getPay_money();
            // The last two characters of the amount are split off so they can use a different font
            // size. Example: "123.45" gives moneyMax "123." and moneyMin "45". Amounts shorter
            // than three characters, such as "5", stay whole with an empty moneyMin.
            int len = moneyMax.length();
            String moneyMin = "";
            if (len >= 3) {
                int indexEnd = len - 2;
                moneyMin = moneyMax.substring(indexEnd, len);
                moneyMax = moneyMax.substring(0, indexEnd);
            }

            String payTypeLabel = getString(R.string.need_to_pay);

            // Only an empty value or the exact strings "0", "0.0" and "0.00" count as zero. A zero
            // pay amount hides the invoice button in invoiceButtonView.
            boolean isZero = TextUtils.isEmpty(payPrice) ||
                    "0".equals(payPrice) ||
                    "0.0".equals(payPrice) ||
                    "0.00".equals(payPrice);
            mOrderDetails.getIs_foreign();

            // setTopAndButtonView hides every header and button view, then shows those that fit
            // the status. It returns the "already paid" label for statuses 2 to 5 and leaves "need
            // to pay" otherwise.
            payTypeLabel = setTopAndButtonView(type, status, invoiceStatus, payTypeLabel, isZero);
            // The express row's final visibility is set here, after setTopAndButtonView, and it
            // overrides that method. The row is hidden for orders with is_virtual 2 and for
            // statuses 1, 6 and 7, and shown otherwise.
            if (isVirtual == 2 || status == 1 || status == 6 || status == 7) {
                mLlExpressInfo.setVisibility(View.GONE);
            } else {
                mLlExpressInfo.setVisibility(View.VISIBLE);
            }
            // Both amount texts use the order's money string split above, not pay_money, which
            // only feeds isZero.
            SpanUtils.with(mTvOrderPayMoney)
                    .append("¥")
                    .setFontSize(12, true)
                    .append(moneyMax)
                    .setFontSize(16, true)
                    .append(moneyMin)
                    .setFontSize(15, true)
                    .create();
            SpanUtils.with(mTvOrderWaitPayMoney)
                    .append(payTypeLabel)
                    .setFontSize(16, true)
                    .append(" ¥")
                    .setFontSize(13, true)
                    .append(moneyMax)
                    .setFontSize(17, true)
                    .append(moneyMin)
                    .setFontSize(14, true)
                    .create();
            // 根据数据类型显示
            mTvOrderPayMoneyLabel.setText(payTypeLabel);
            // Buddhism orders get their own labels. The invoice row visibility set earlier is also
            // overridden here: the row shows only when an invoice of type 1 or 2 was found.
            if (isBuddhismOrder(type)) {
                mTvOrderNoLabel.setText(getString(R.string.order_buddhism_number));
                mTvOrderAllMoneyLabel.setText(getString(R.string.order_buddhism_money_label));
                mBtnOptionDelete.setText(getString(R.string.order_buddhism_delete_button_label));
                if (invoiceStatus) {
                    mLlOrderInfoInvoiceType.setVisibility(View.VISIBLE);
                } else {
                    mLlOrderInfoInvoiceType.setVisibility(View.GONE);
                }
            }

        } else {
            toastShowCenter(getString(R.string.abnormal_order_information));
            finish();
        }
    }

    @Override
    public void refreshOrderGoodsListView(List<OrderDetialsBean> goodsList) {
        // A null or empty list is ignored and the previous rows stay. mGoodsList is the same list
        // object the adapter was built with, so it is cleared and refilled in place rather than
        // replaced.
        if (goodsList != null && goodsList.size() > 0) {
            mGoodsList.clear();
            mGoodsList.addAll(goodsList);
            refreshGoodsListAdapter();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshGoodsListAdapter() {
        // The adapter is told whether at least one nested goods item has a shipped-like status (3,
        // 4, 5 or -1) before it redraws.
        if (mGoodsListAdapter != null) {
            mGoodsListAdapter.setHaveSendGoods(getSendGoodsNum() > 0);
            mGoodsListAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // When extras are missing, the bundle defaults give "" and ORDER_TYPE_GOODS. With no
        // extras at all, the id and sn stay null and the type stays 0.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mOrderId = bundle.getString(BUNDLE_ORDER_CAR_ID, "");
                mOrderCarSn = bundle.getString(BUNDLE_ORDER_CAR_SN_STRING, "");
                mOrderType = bundle.getInt(BUNDLE_ORDER_TYPE_INT, ORDER_TYPE_GOODS);
            }
        }
        // The list is created once here and never replaced, because the adapter keeps this same
        // reference.
        mGoodsList = new ArrayList<>();
        mGoodsListAdapter = new MultipleOrderInfoListAdapter(this, mGoodsList);
        // Registering these two child ids makes their clicks reach the OnItemChildClickListener
        // set in initListener, which hands them to clickChildItem.
        mGoodsListAdapter.addChildClickViewIds(R.id.ll_order_store, R.id.tv_order_server);
        // The adapter gets this activity as its onOrderDetailsButtonListener. The listener methods
        // further down receive an item position and bean, while page buttons pass -1 and the whole
        // order.
        mGoodsListAdapter.setOrderButtonListener(this);

    }

    private void initView() {
        initTitleBar();
        mNsvScroll = findViewById(R.id.nsv_scroll);
        mLlOrderTop = findViewById(R.id.ll_order_top);
        mIvOrderStatusImg = findViewById(R.id.iv_order_status_img);
        mTvOrderStatus = findViewById(R.id.tv_order_status_text);
        mTvOrderInfo = findViewById(R.id.tv_order_info);
        mTvOrderWaitPayMoney = findViewById(R.id.tv_order_wait_pay_price);
        mTvOrderWaitPayTime = findViewById(R.id.tv_order_pay_time);
        mBtnPayOrder = findViewById(R.id.btn_order_pay);
        mLlOrderAddress = findViewById(R.id.ll_order_details_address);
        mLlOrderUserInfo = findViewById(R.id.ll_order_user_info);
        mTvOrderUserName = findViewById(R.id.tv_order_user_name);
        mTvOrderUserPhone = findViewById(R.id.tv_order_user_phone);
        mLlExpressInfo = findViewById(R.id.ll_order_express);
        mTvExpressInfo = findViewById(R.id.tv_order_express_message);
        mRlOrderAddressInfo = findViewById(R.id.rl_order_address);
        mTvOrderAddressName = findViewById(R.id.tv_order_address_name);
        mTvOrderAddressPhone = findViewById(R.id.tv_order_address_phone);
        mTvOrderAddressCity = findViewById(R.id.tv_order_address_city);
        mTvOrderAddressDetails = findViewById(R.id.tv_order_address_details);
        mRvGoodsList = findViewById(R.id.rv_goods_list);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        // mGoodsListAdapter must already exist here, which is why initData runs first.
        mRvGoodsList.setAdapter(mGoodsListAdapter);
        mLlOrderInfo = findViewById(R.id.ll_order_info);
        mTvOrderNoLabel = findViewById(R.id.tv_order_no_label);
        mTvOrderNo = findViewById(R.id.tv_order_no);
        mBtnOrderNoCopy = findViewById(R.id.btn_order_no_copy);
        mTvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        mTvOrderPayType = findViewById(R.id.tv_order_pay_type);
        mTvOrderAllMoneyLabel = findViewById(R.id.tv_order_all_money_label);
        mTvOrderAllMoney = findViewById(R.id.tv_order_all_money);
        mTvOrderPayMoney = findViewById(R.id.tv_order_pay_price);
        mTvOrderPayMoneyLabel = findViewById(R.id.tv_order_pay_price_label);
        mRlOrderFreight = findViewById(R.id.rl_order_freight);
        mTvOrderFreight = findViewById(R.id.tv_order_freight);
        mLlOrderInfoPayTime = findViewById(R.id.ll_order_pay_time);
        mTvOrderPayTime = findViewById(R.id.tv_order_pay_date);
        mVOrderPayTime = findViewById(R.id.v_order_pay_date);
        mLlOrderInfoSendType = findViewById(R.id.ll_order_send_type);
        mTvOrderSendType = findViewById(R.id.tv_order_send_type);
        mVOrderSendType = findViewById(R.id.v_order_send_type);
        mLlOrderInfoInvoiceType = findViewById(R.id.ll_order_invoice_type);
        mTvOrderInvoiceType = findViewById(R.id.tv_order_invoice_type);
        mLlOrderOption = findViewById(R.id.ll_order_option);
        mBtnOptionDelete = findViewById(R.id.btn_order_option_delete);
        mBtnOptionOne = findViewById(R.id.btn_order_option_one);
        mBtnOptionFirst = findViewById(R.id.btn_order_option_first);
        mBtnOptionLeft = findViewById(R.id.btn_order_option_left);
        mBtnOptionCenter = findViewById(R.id.btn_order_option_center);
        mBtnOptionRight = findViewById(R.id.btn_order_option_right);
    }

    /***
     * 点击申请开票按钮
     */
    private void onCreateInvoiceClick(View view) {
        // Page-level buttons pass -1 as the position and act on the whole order, mOrderDetails.
        createInvoice(-1, mOrderDetails);
    }

    /***
     * 点击查看发票按钮
     */
    private void onLookInvoiceClick(View view) {
        lookInvoice(-1, mOrderDetails);
    }

    /***
     * 点击查看回复按钮
     */
    private void onLookReplyClick(View view) {
        lookReply(-1, mOrderDetails);
    }

    /***
     * 确认取消佛事报名，原因为“其他”
     */
    private void onOtherCancelClick(View view) {
        String cause = getString(R.string.other);
        // The reason is stored on the bean before the presenter call, so the cancelled header can
        // show it after refreshCancelOrderView redraws.
        mOrderDetails.setCannel(cause);
        mvpPresenter.cancelOrder(mOrderDetails, cause);
    }

    /***
     * 点击取消按钮
     */
    private void onCancelOrderClick(View view) {
        // The cancel and refund buttons share cancelOrder; the flag only changes the dialog's
        // title and subtitle.
        cancelOrder(false);
    }

    /***
     * 点击取消佛事报名按钮
     */
    private void onCancelBuddhismClick(View view) {
        // Cancelling a Buddhism registration asks for confirmation only. There is no reason list,
        // and on confirm onOtherCancelClick cancels with the "other" reason.
        String msg = getString(R.string.order_buddhism_cancel_tip);
        showAlertDialogOption(msg,
                getString(R.string.determine), this::onOtherCancelClick,
                getString(R.string.str_cancle), it -> {
                });
    }

    /***
     * 点击确定删除订单按钮
     */
    private void onDeleteConfirmClick(View view) {
        // On success the presenter's callback is refreshDeleteOrderView, which closes the screen.
        mvpPresenter.deleteOrder(mOrderDetails);
    }

    /***
     * 点击确定收货
     */
    private void onConfirmReceiptClick(View view) {
        // The value 2 and the page's order id pass unchanged through confirmGetGoods to the
        // presenter's confirmReceipt.
        confirmGetGoods(-1, 2, mOrderId);
    }

    /***
     * 点击去支付
     */
    private void onPayOrderClick(View view) {
        // The header pay button and the bottom "to pay" button both lead to payOrder with the
        // whole order.
        payOrder(-1, mOrderDetails);
    }

    /***
     * 点击底部操作区的去支付按钮
     */
    private void onPayToPayClick(View view) {
        payOrder(-1, mOrderDetails);
    }

    /***
     * 点击复制订单号
     */
    private void onCopyOrderNoClick(View view) {
        copyOrderNo();
    }

    /***
     * 点击删除订单
     */
    private void onDeleteOrderClick(View view) {
        deleteOrder();
    }

    /***
     * 点击取消退货按钮
     */
    private void onCancelRefundClick(OrderDetialsBean orderDetialsBean, View view) {
        // Called only after the user confirms in the dialog opened by cancelRefund.
        mvpPresenter.cancelRefund(orderDetialsBean);
    }

    /***
     * 点击购买
     */
    private void onPayBeanClick(OrderDetialsBean orderDetialsBean, View view) {
        // Reached from the reply dialog's pay button, with the bean whose reply was shown.
        payOrder(-1, orderDetialsBean);
    }

    /***
     * 点击重新购买
     */
    private void onReBuyClick(View view) {
        reBuyOrder(-1, mOrderDetails);
    }

    /***
     * 点击退货按钮
     */
    private void onRefundClick(View view) {
        // A refund goes through the same reason dialog and the same presenter cancelOrder call as
        // a cancel.
        cancelOrder(true);
    }

    /***
     * 点击继续购买按钮
     */
    private void onBuyAgainClick(View view) {
        reBuyOrder(-1, mOrderDetails);
    }

    /***
     * 点击观看视频按钮
     */
    private void onWatchVideoClick(View view) {
        lookCourse(-1, mOrderDetails);
    }

    /***
     * 点击回退按钮
     */
    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * 监听
     */
    private void initListener() {
        mNsvScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Re-evaluated on every scroll event. Past 90dp of scroll, the title bar turns opaque
            // white (alpha 255) with a dark back icon and light status bar mode. Otherwise it is
            // fully transparent (alpha 0) with a white back icon, so the header shows through.
            mTitleBar.setVisibility(View.VISIBLE);
            // 滑动超过一定距离时标题栏变为不透明

            int dy = SizeUtils.dp2px(90);
            // 滑动距离
            if (mNsvScroll.getScrollY() > dy) {
                mTitleBar.setLeftIcon(R.mipmap.back);
                UltimateBarUtils.statusBarLightMode(this);
                mTitleBar.setTitleTextColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_black), 255));
                mTitleBar.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_ffffff), 255));
            } else {
                mTitleBar.setLeftIcon(R.mipmap.back_white);
                UltimateBarUtils.StatusBarDarkMode(this);
                mTitleBar.setTitleTextColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_black), 0));
                mTitleBar.setBackgroundColor(ColorUtils.setAlphaComponent(ColorUtils.getColor(R.color.color_ffffff), 0));
            }
            mTitleBar.setTitleText(getResources().getString(R.string.order_details));
        });

        mGoodsListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                clickChildItem(view, position);
            }
        });

        // Only these three buttons get fixed listeners. The option buttons get theirs in
        // setTopAndButtonView on each render, because their action depends on the status.
        mBtnPayOrder.setOnClickListener(this::onPayOrderClick);
        mBtnOrderNoCopy.setOnClickListener(this::onCopyOrderNoClick);
        mBtnOptionDelete.setOnClickListener(this::onDeleteOrderClick);
    }

    /**
     * 点击某一项时的子控件
     *
     * @param view     被点击的子控件
     * @param position 被点击的商品位置
     */
    private void clickChildItem(View view, int position) {
        // The view, the position range and the bean are all checked, so a stale position after the
        // list changes just does nothing.
        if (view == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (position >= mGoodsList.size()) {
            return;
        }

        OrderDetialsBean bean = mGoodsList.get(position);
        if (bean == null) {
            return;
        }

        int type = bean.getType();
        int childId = view.getId();

        // The store row opens a store only for goods orders. The service button opens chat with
        // the club for goods orders and with the puja for Buddhism types. Other types do nothing.
        if (childId == R.id.ll_order_store) {
            if (type == ORDER_TYPE_GOODS) {
                StoreRouteUtils.startStoreAct(bean.getClub_id());
            }
        } else if (childId == R.id.tv_order_server) {
            // 联系客服
            if (type == ORDER_TYPE_GOODS) {
                mvpPresenter.loadClubInfoToIM(bean.getClub_id());
            } else if (type == ORDER_TYPE_BUDDHISM_LEGCO ||
                    type == ORDER_TYPE_BUDDHISM_SERVICE ||
                    type == ORDER_TYPE_BUDDHISM_BUILD ||
                    type == ORDER_TYPE_BUDDHISM_LEGCO_DEFAULT
            ) {
                // The puja lookup uses the whole order's order_sn, not the clicked item's.
                mvpPresenter.loadPujaInfoToIM(mOrderDetails.getOrder_sn());
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        // The white back icon fits the transparent title bar at the top of the page. The scroll
        // listener swaps it once the page scrolls down.
        mTitleBar.setLeftIcon(R.mipmap.back_white)
                .setLeftClick(this::onBackClick)
                .setBottomLineVisibility(View.GONE);
    }

    /***
     * 设置顶部和底部按钮的显示
     * @param status 状态
     * @param payLabel 付款提示文本
     */
    private String setTopAndButtonView(int type, int status, boolean createInvoice, String payLabel, boolean isZero) {
        // Everything is hidden first so a re-render after a cancel, timeout or receipt leaves no
        // buttons from the previous status. A status outside 1 to 7 leaves all these views hidden.
        mIvOrderStatusImg.setVisibility(View.GONE);
        mLlExpressInfo.setVisibility(View.GONE);
        mTvOrderInfo.setVisibility(View.GONE);
        mTvOrderWaitPayMoney.setVisibility(View.GONE);
        mTvOrderWaitPayTime.setVisibility(View.GONE);
        mLlOrderOption.setVisibility(View.GONE);
        mBtnPayOrder.setVisibility(View.GONE);
        mBtnOptionDelete.setVisibility(View.GONE);
        mBtnOptionOne.setVisibility(View.GONE);
        mBtnOptionFirst.setVisibility(View.GONE);
        mBtnOptionLeft.setVisibility(View.GONE);
        mBtnOptionCenter.setVisibility(View.GONE);
        mBtnOptionRight.setVisibility(View.GONE);
        switch (status) {
            case 1:
                // 状态 1 待付款
                mIvOrderStatusImg.setVisibility(View.VISIBLE);
                mIvOrderStatusImg.setImageResource(R.mipmap.ic_order_wait);
                mTvOrderStatus.setText(getString(R.string.wait_pay));
                mTvOrderWaitPayMoney.setVisibility(View.VISIBLE);
                mTvOrderWaitPayTime.setVisibility(View.VISIBLE);
                mBtnPayOrder.setVisibility(View.VISIBLE);
                mLlOrderOption.setVisibility(View.VISIBLE);
                mBtnOptionRight.setVisibility(View.VISIBLE);
                mBtnOptionRight.setText(getString(R.string.to_pay));
                mBtnOptionRight.setOnClickListener(this::onPayToPayClick);
                if (isBuddhismOrder(type)) {
                    // When a return receipt is needed and payable is 0, the amount, the countdown
                    // and both pay buttons are hidden. The registration then waits for a reply
                    // instead of a payment.
                    boolean isShow = mOrderDetails.getNeedReturnReceipt() == 1 && mOrderDetails.getPayable() == 0;
                    mTvOrderWaitPayMoney.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    mTvOrderWaitPayTime.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    mBtnPayOrder.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    mBtnOptionRight.setVisibility(isShow ? View.GONE : View.VISIBLE);

                    // Unpaid Buddhism orders get "look reply" and "cancel registration" buttons.
                    // Other unpaid orders get "cancel order".
                    lookReplyView();
                    cancelOrderBuddhismButtonView();
                } else {
                    cancelOrderButtonView();
                }

                break;
            case 2:
                // 状态 2 待发货
                payLabel = getString(R.string.already_to_pay);
                mIvOrderStatusImg.setVisibility(View.VISIBLE);
                mIvOrderStatusImg.setImageResource(R.drawable.wait_img2);
                mTvOrderStatus.setText(getString(R.string.deliver_goods_deliver_goods));
                mLlExpressInfo.setVisibility(View.VISIBLE);
                mTvExpressInfo.setText(R.string.wait_send_message);
                mLlOrderOption.setVisibility(View.VISIBLE);
                invoiceButtonView(isZero, createInvoice);
                // A refund is offered only while no nested goods item has a shipped-like status.
                if (getSendGoodsNum() <= 0) {
                    refundOrderButtonView();
                }
                break;
            case 3:
                // 状态 3 已发货
                payLabel = getString(R.string.already_to_pay);
                mIvOrderStatusImg.setVisibility(View.VISIBLE);
                mIvOrderStatusImg.setImageResource(R.drawable.wait_img2);
                mLlOrderOption.setVisibility(View.VISIBLE);
                // With no logistics number, the order shows "shipped" with "buy again" and
                // "confirm receipt" buttons. With a logistics number it shows the other status
                // text and no extra buttons.
                if (TextUtils.isEmpty(mOrderDetails.getLogistics_no())) {
                    mTvOrderStatus.setText(getString(R.string.shipped));
                    mBtnOptionLeft.setVisibility(View.VISIBLE);
                    mBtnOptionLeft.setText(getString(R.string.buy_again));
                    mBtnOptionLeft.setOnClickListener(this::onBuyAgainClick);

                    mBtnOptionCenter.setVisibility(View.VISIBLE);
                    mBtnOptionCenter.setText(getString(R.string.confirm_receipt));
                    mBtnOptionCenter.setOnClickListener(this::onConfirmReceiptClick);
                } else {
                    mTvOrderStatus.setText(getString(R.string.wait_send));
                }
                mLlExpressInfo.setVisibility(View.VISIBLE);
                mTvExpressInfo.setText(R.string.order_info);
                invoiceButtonView(isZero, createInvoice);
                break;
            case 4:
            // Statuses 4 and 5 render the same way.
            case 5:
                // 状态 4 已完成
                // 数据类型，1 物品，2 课程
                payLabel = getString(R.string.already_to_pay);
                mIvOrderStatusImg.setVisibility(View.VISIBLE);
                mIvOrderStatusImg.setImageResource(R.mipmap.ic_order_finish);
                mTvOrderStatus.setText(getString(R.string.edit_success));
                mLlExpressInfo.setVisibility(View.VISIBLE);
                mTvExpressInfo.setText(R.string.order_signed);
                mLlOrderOption.setVisibility(View.VISIBLE);
                mBtnOptionDelete.setVisibility(View.VISIBLE);
                invoiceButtonView(isZero, createInvoice);
                // ORDER_TYPE_ACTIVITY, ORDER_TYPE_ACTIVITY_ and unknown types get no extra button
                // beyond delete and invoice.
                switch (type) {
                    case ORDER_TYPE_GOODS:
                        reBuyButtonView();
                        break;
                    case ORDER_TYPE_COURSE:
                        mBtnOptionRight.setVisibility(View.VISIBLE);
                        mBtnOptionRight.setText(getString(R.string.watch_video));
                        mBtnOptionRight.setOnClickListener(this::onWatchVideoClick);
                        break;
                    case ORDER_TYPE_ACTIVITY:
                        break;
                    case ORDER_TYPE_BUDDHISM_LEGCO:
                    case ORDER_TYPE_BUDDHISM_SERVICE:
                    case ORDER_TYPE_BUDDHISM_BUILD:
                    case ORDER_TYPE_BUDDHISM_LEGCO_DEFAULT:
                        lookReplyView();
                        break;
                }
                break;
            case 6:
            case 7:
                // 状态 6 已取消
                // 状态 7 超时订单
                mIvOrderStatusImg.setVisibility(View.VISIBLE);
                mIvOrderStatusImg.setImageResource(R.mipmap.ic_order_warning);
                mTvOrderStatus.setText(getString(R.string.canceled));
                mTvOrderInfo.setVisibility(View.VISIBLE);
                // The reason comes from getCannel, which may have been set locally by a cancel or
                // a timeout or may have come from the server.
                mTvOrderInfo.setText(getString(R.string.reason_cancel) + "  " + mOrderDetails.getCannel());
                mLlOrderOption.setVisibility(View.VISIBLE);
                mBtnOptionDelete.setVisibility(View.VISIBLE);
                if (type == ORDER_TYPE_GOODS || type == ORDER_TYPE_COURSE) {
                    reBuyButtonView();
                } else if (isBuddhismOrder(type)) {
                    lookReplyView();
                }
                break;
        }

        // Statuses 2 to 5 replaced the label above. All others return the caller's label
        // unchanged.
        return payLabel;
    }

    /***
     * 已取消佛事法会报名
     */
    private void cancelOrderBuddhismButtonView() {
        mBtnOptionCenter.setVisibility(View.VISIBLE);
        mBtnOptionCenter.setText(getString(R.string.order_buddhism_register_cancel));
        mBtnOptionCenter.setOnClickListener(this::onCancelBuddhismClick);
    }

    /***
     * 设置查看回复按钮
     */
    private void lookReplyView() {
        // With no order loaded, the reply button stays hidden.
        if (mOrderDetails == null) {
            return;
        }

        mBtnOptionOne.setVisibility(View.VISIBLE);
        mBtnOptionOne.setText(getString(R.string.order_look_reply));
        mBtnOptionOne.setOnClickListener(this::onLookReplyClick);
    }

    /***
     * 设置取消订单按钮
     */
    private void cancelOrderButtonView() {
        mBtnOptionCenter.setVisibility(View.VISIBLE);
        mBtnOptionCenter.setText(getString(R.string.cancel_order));
        mBtnOptionCenter.setOnClickListener(this::onCancelOrderClick);
    }

    /***
     * 重新购买按钮
     */
    private void reBuyButtonView() {
        mBtnOptionRight.setVisibility(View.VISIBLE);
        mBtnOptionRight.setText(getString(R.string.buy_again));
        mBtnOptionRight.setOnClickListener(this::onReBuyClick);
    }

    /***
     * 退货订单按钮
     */
    private void refundOrderButtonView() {
        mBtnOptionCenter.setVisibility(View.VISIBLE);
        mBtnOptionCenter.setText(getString(R.string.refund_order));
        mBtnOptionCenter.setOnClickListener(this::onRefundClick);
    }

    /***
     * 发票相关按钮
     */
    private void invoiceButtonView(boolean isZero, boolean createInvoice) {
        // 数据类型，1 物品，2 课程
        boolean showInvoice = false;
        // Reads mOrderType, which the last render set from the server type. Types 1, 2, 3 and 5 to
        // 8 allow the invoice button; type 4 and unknown types never show it.
        switch (mOrderType) {
            case ORDER_TYPE_GOODS:
            case ORDER_TYPE_COURSE:
            case ORDER_TYPE_ACTIVITY:
                showInvoice = true;
                break;
            case ORDER_TYPE_BUDDHISM_LEGCO:
            case ORDER_TYPE_BUDDHISM_SERVICE:
            case ORDER_TYPE_BUDDHISM_BUILD:
            case ORDER_TYPE_BUDDHISM_LEGCO_DEFAULT:
                mOrderDetails.getOrder_check();
                showInvoice = true;
                break;
        }

        // A zero pay amount never shows an invoice button, whatever the type.
        if (isZero) {
            return;
        }
        if (!showInvoice) {
            return;
        }

        mBtnOptionFirst.setVisibility(View.VISIBLE);
        // If an invoice already exists, the button opens it; otherwise it starts a supplementary
        // invoice request.
        if (createInvoice) {
            mBtnOptionFirst.setText(getString(R.string.check_invoice));
            mBtnOptionFirst.setOnClickListener(this::onLookInvoiceClick);
        } else {
            mBtnOptionFirst.setText(getString(R.string.supplementary_invoice));
            mBtnOptionFirst.setOnClickListener(this::onCreateInvoiceClick);
        }
    }

    /**
     * 获取已经发货的商品数量
     */
    private int getSendGoodsNum() {
        // Counts nested goods items across all entries whose status is 3, 4, 5 or -1. Example:
        // entries holding statuses [2, 3] and [4] give 2. Every entry's nested list must be
        // non-null, since it is iterated without a check.
        int num = 0;
        if (mGoodsList != null) {
            for (OrderDetialsBean orderDetialsBean : mGoodsList) {
                List<OrderDetialsBean> list = orderDetialsBean.getGoodsList();
                for (OrderDetialsBean bean : list) {
                    int status = bean.getStatus();
                    if (status == 3 ||
                            status == 4 ||
                            status == 5 ||
                            status == -1
                    ) {
                        num++;
                    }
                }
            }
        }
        return num;
    }

    /**
     * 是否所有商品都已经发货
     */
    private boolean isAllSendGoods() {
        // Uses the same status set as getSendGoodsNum, comparing it with the total item count. An
        // empty list gives 0 == 0, so true.
        int sendNum = 0;
        int allNum = 0;
        if (mGoodsList != null) {
            for (OrderDetialsBean orderDetialsBean : mGoodsList) {
                for (OrderDetialsBean bean : orderDetialsBean.getGoodsList()) {
                    allNum++;
                    int status = bean.getStatus();
                    if (status == 3 ||
                            status == 4 ||
                            status == 5 ||
                            status == -1
                    ) {
                        sendNum++;
                    }
                }
            }
        }
        return allNum == sendNum;
    }

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////事件实现
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void getMessageFail(String msg) {
        // Used both for errors and for the delete success toast.
        toastShowCenter(msg);
    }

    @Override
    public void addShoppingCart(int position, OrderDetialsBean orderDetialsBean) {
        mvpPresenter.addShoppingCart(orderDetialsBean);
    }

    @Override
    public void createInvoice(int position, OrderDetialsBean orderDetialsBean) {
        if (orderDetialsBean == null) {
            return;
        }
        // If the bean has no order_sn, the order_car_sn is used instead.
        String order_sn = orderDetialsBean.getOrder_sn();
        if (TextUtils.isEmpty(order_sn)) {
            order_sn = orderDetialsBean.getOrder_car_sn();
        }
        orderDetialsBean.getOrder_car_sn();
        // mName and mPhone take precedence over the bean's name and phone whenever they are
        // non-empty.
        String name = TextUtils.isEmpty(mName) ? orderDetialsBean.getName() : mName;
        String phone = TextUtils.isEmpty(mPhone) ? orderDetialsBean.getPhone() : mPhone;
        String address = orderDetialsBean.getAddress_info();
        ActivitySkipUtils.gotoInvoiceReissue(order_sn, orderDetialsBean.getOrderId(), name, phone, address);
    }

    @Override
    public void gotoShoppingCart() {
        // 加入购物车成功
        ActivitySkipUtils.startShoppingCartAct(MultipleOrderDetailsActivity.this);
    }

    @Override
    public void lookCourse(int position, OrderDetialsBean orderDetialsBean) {
        if (orderDetialsBean == null) {
            return;
        }
        // The goods count comes from the page's order, not the passed bean. More than one course
        // opens the course list; otherwise it opens the details of the bean's goods id.
        int size = mOrderDetails.getGoodsAllNum();
        if (size > 1) {
            ActivitySkipUtils.gotoMyCourse();
        } else {
            int courseId = orderDetialsBean.getGoods_id();
            ActivitySkipUtils.gotoEffortCourseDetailsAct(courseId);
        }
    }

    @Override
    public void lookLogistics(int position, OrderDetialsBean orderDetialsBean) {
        // 查看物流
        if (orderDetialsBean == null) {
            return;
        }
        String orderID = orderDetialsBean.getId();
        H5Manager.getInstance().openOrderTrackH5(this, orderID);
    }

    /**
     * Opens the express list for the bean's order id converted to a string.
     */
    public void lookLogisticsList(int position, OrderDetialsBean mergeOrderDetialsBean) {
        if (mergeOrderDetialsBean == null) {
            return;
        }
        ActivitySkipUtils.gotoOrderExpressListActivity(String.valueOf(mergeOrderDetialsBean.getOrderId()));
    }

    @Override
    public void lookEvaluate(int position, OrderDetialsBean orderDetialsBean) {
        // 查看评价
        if (orderDetialsBean == null) {
            return;
        }

        // Viewing an evaluation only shows a toast; no screen is opened.
        toastShowCenter(getString(R.string.tips_my_star_rating));
    }

    @Override
    public void goodsEvaluate(int position, OrderDetialsBean orderDetialsBean) {
        // 评论商品
        if (orderDetialsBean == null) {
            return;
        }
        ActivitySkipUtils.gotoProductEvaluateActivity(orderDetialsBean.getOrder_car_sn(), getString(R.string.my_order));
    }

    @Override
    public void lookInvoice(int position, OrderDetialsBean orderDetialsBean) {
        // 查看发票

        if (orderDetialsBean == null) {
            return;
        }

        // A single goods item opens the H5 invoice detail with the bean's sn, the page's order id
        // and that item's club id. Zero items, several items or a null list open the invoice list
        // by order id.
        List<OrderDetialsBean> goodsList = orderDetialsBean.getGoodsList();
        if (goodsList != null) {
            int size = goodsList.size();
            if (size == 1) {
                H5Manager.getInstance().openInvoiceDetailH5(this, orderDetialsBean.getOrder_car_sn(), mOrderId, goodsList.get(0).getClub_id());
            } else {
                ActivitySkipUtils.gotoOrderInvoiceListActivity(orderDetialsBean.getOrderId() + "");
            }
        } else {
            ActivitySkipUtils.gotoOrderInvoiceListActivity(orderDetialsBean.getOrderId() + "");
        }
    }

    @Override
    public void lookRefundInfo(int position, OrderDetialsBean orderDetialsBean) {
        // 查看退货单信息
        if (orderDetialsBean == null) {
            return;
        }
        ActivitySkipUtils.gotoServiceListDetails(orderDetialsBean.getId(),
                orderDetialsBean.getClub_id());
    }

    @Override
    public void lookReply(int position, OrderDetialsBean orderDetialsBean) {
        // 查看回复
        if (orderDetialsBean == null) {
            return;
        }
        // Despite its name, this value is the bean's status.
        int type = orderDetialsBean.getStatus();
        String receiptCause = orderDetialsBean.getReceiptCause();
        Integer needReturnReceipt = orderDetialsBean.getNeedReturnReceipt();
        String content;
        // With no reply cause and no return receipt needed (null or 0), the "no reply" text is
        // shown. Otherwise the cause is used, which may be empty when a receipt is needed but not
        // yet written.
        if (TextUtils.isEmpty(receiptCause) && (needReturnReceipt == null || needReturnReceipt == 0)) {
            content = getString(R.string.order_no_reply);
        } else {
            content = receiptCause;
        }

        // A non-empty reply on an unpaid order (status 1) shows a dialog with a pay button. Any
        // other status gets a plain tip. An empty reply shows the waiting text, or the cancelled
        // text for statuses 6 and 7.
        if (!TextUtils.isEmpty(content)) {
            if (type == 1) {
                showAlertDialogOption(getString(R.string.order_reply_content), content,
                        getString(R.string.to_pay), it -> {
                            onPayBeanClick(orderDetialsBean, it);
                        },
                        getString(R.string.str_cancle), it -> {

                        });
            } else {
                showTipDialog(getString(R.string.order_reply_content), content, getString(R.string.determine), view -> {
                });
            }
        } else {
            // 需要回执但还没有回复
            String waitContent = getString(R.string.order_wait_reply);
            if (type == 6 || type == 7) {
                waitContent = getString(R.string.order_cancel_text);
            }
            showTipDialog(getString(R.string.order_reply_content), waitContent, getString(R.string.determine), view -> {
            });
        }
    }

    @Override
    public void confirmGetGoods(int position, int type, String orderId) {
        // 确认收货
        showAlertDialogOption(getString(R.string.tips_did_you_receive_the_goods),
                getString(R.string.received_goods), it -> {
                    // The receipt is confirmed only from the "received" button; the other button
                    // just closes the dialog.
                    onConfirmGetGoodsClick(position, type, orderId, it);
                },
                getString(R.string.not_receive_goods), it -> {

                });
    }

    @Override
    public void cancelRefund(int position, OrderDetialsBean orderDetialsBean) {
        // 取消退货
        showAlertDialogOption(getString(R.string.return_cancellation),
                getString(R.string.determine),
                it -> {
                    onCancelRefundClick(orderDetialsBean, it);
                },
                getString(R.string.str_cancle),
                it -> {

                });
    }

    @Override
    public void addRefundInfo(int position, OrderDetialsBean orderDetialsBean) {
        // 申请售后
        if (orderDetialsBean == null) {
            return;
        }
        orderDetialsBean.getType();
        // After-sale is opened by the bean's id.
        ActivitySkipUtils.gotoAfterSaleActivity(orderDetialsBean.getId());

    }

    @Override
    public void reBuyOrder(int position, OrderDetialsBean bean) {
        // 重新购买
        if (bean == null) {
            return;
        }
        // Courses are bought again from the whole order. Other types rebuy the full goods list.
        // The passed bean is only checked for null.
        if (mOrderType == ORDER_TYPE_COURSE) {
            mvpPresenter.buyCourse(mOrderDetails);
        } else {
            mvpPresenter.reBuyOrder(mGoodsList);
        }
    }

    /**
     * Passes the logistics number and the whole order to the presenter, which adds the unshipped
     * goods to the cart.
     */
    @Override
    public void addShoppingCartByLogisticsNo(int position, String logisticsNo) {
        // 加入未发货商品到购物车
        mvpPresenter.addShoppingCartByLogisticsNo(logisticsNo, mOrderDetails);
    }

    @Override
    public void payOrder(int position, OrderDetialsBean orderDetialsBean) {
        // 购买商品
        if (orderDetialsBean == null) {
            return;
        }
        // Activity orders (type 3) also pass their cate_id as boxCateId; every other type passes
        // "". The bean's money string is passed as the amount.
        String orderSn = orderDetialsBean.getOrder_car_sn();
        int type = orderDetialsBean.getType();
        String money = orderDetialsBean.getMoney();
        String boxCateId = "";
        if (type == ORDER_TYPE_ACTIVITY) {
            boxCateId = String.valueOf(orderDetialsBean.getCate_id());
        }
        ActivitySkipUtils.gotoPayActivity(money, orderSn,
                orderDetialsBean.getOrderId(), boxCateId,
                type, false);

    }

    /**
     * Counts completed (status 4) goods. An entry with nested goods adds one per nested item at
     * status 4; an entry without nested goods adds one if it is itself at status 4. Example:
     * allGoodsNum 3, entry A with [4, 4] and entry B at 4 gives 3 >= 3, so the order is marked
     * complete. A lower count only shows the toast and refreshes the list.
     */
    @Override
    public void gotoSuccessGetGoods(int position, OrderDetialsBean orderDetialsBean) {
        toastShowCenter(getString(R.string.order_success));
        refreshGoodsListAdapter();
        List<OrderDetialsBean> list = orderDetialsBean.getGoodsList();
        if (list != null) {

            int completedGoodsNum = 0;
            int allGoodsNum = orderDetialsBean.getGoodsAllNum();
            for (OrderDetialsBean bean : list) {
                List<OrderDetialsBean> goodsList = bean.getGoodsList();
                if (goodsList != null && goodsList.size() > 0) {
                    for (OrderDetialsBean detialsBean : goodsList) {
                        int status = detialsBean.getStatus();
                        if (status == 4) {
                            completedGoodsNum += 1;
                        }
                    }
                } else {
                    int status = bean.getStatus();
                    if (status == 4) {
                        completedGoodsNum += 1;
                    }
                }
            }

            if (completedGoodsNum >= allGoodsNum) {
                orderDetialsBean.setStatus(4);
                // This call makes the passed bean the new mOrderDetails and redraws it as
                // completed before the success screen opens and the "success" event is posted.
                refreshOrderDetailsView(orderDetialsBean);
                refreshGoodsListAdapter();
                ActivitySkipUtils.gotoOrderSuccessActivity(mOrderDetails.getOrderId(), getString(R.string.my_order));
                EventBus.getDefault().post(new OrderEvent("", "success", mOrderId));
            }
        }

    }

    //////////////////////////事件实现////////////////////////////////////////////

    /**
     * 确认收货
     */
    private void onConfirmGetGoodsClick(int position, int type, String orderId, View it) {
        // The presenter receives the page's order and goods list along with the clicked position,
        // type and id.
        mvpPresenter.confirmReceipt(position, type, orderId, mOrderDetails, mGoodsList);
    }

    /**
     * 设置地址信息
     */
    private void setAddressInfo() {
        if (mOrderDetails == null) {
            return;
        }
        // Goods orders show the shipping address block, with the phone masked by hintTelePhone and
        // the country name removed from the address text. Other types show only the name and phone
        // row.
        if (mOrderDetails.getType() == ORDER_TYPE_GOODS) {
            mLlOrderUserInfo.setVisibility(View.GONE);
            mRlOrderAddressInfo.setVisibility(View.VISIBLE);
            String googsInfo = mOrderDetails.getAddress_info();
            if (TextUtils.isEmpty(googsInfo)) {
                googsInfo = "";
            }
            String title = mOrderDetails.getName();
            String phone = mOrderDetails.getPhone();
            mTvOrderAddressName.setText(title);
            mTvOrderAddressPhone.setText(StringUtils.hintTelePhone("" + phone));
            mTvOrderAddressDetails.setText(googsInfo.replace(getString(R.string.china), ""));
        } else {
            mLlOrderUserInfo.setVisibility(View.VISIBLE);
            mRlOrderAddressInfo.setVisibility(View.GONE);
            String title = mOrderDetails.getName();
            String phone = mOrderDetails.getPhone();
            setNameAndPhoneView(title, phone);
        }
    }

    /**
     * 设置用户名字和手机号码
     */
    private void setNameAndPhoneView(String title, String phone) {
        // Name fallback: the order's name first, then the account nickname, then the real name.
        // Without account info, the order's name is shown as-is.
        UserBeanInformation userInformation = UserManager.getUserInformation();
        if (userInformation != null) {
            String realNameTitle = userInformation.getRealName();
            String nikeNameTitle = userInformation.getNickName();
            if (TextUtils.isEmpty(title)) {
                // 姓名是空的情况
                if (TextUtils.isEmpty(nikeNameTitle)) {
                    // 呢称是空的话就显示真实姓名
                    mTvOrderUserName.setText(realNameTitle);
                } else {
                    // 显示呢称
                    mTvOrderUserName.setText(nikeNameTitle);
                }
            } else {
                // 显示订单上的名字
                mTvOrderUserName.setText(title);
            }
        } else {
            mTvOrderUserName.setText(title);
        }
        // Phone fallback: the order's phone, else the account phone, both masked. With no order
        // phone and no account info, the text is left unchanged.
        if (TextUtils.isEmpty(phone)) {
            if (userInformation != null) {
                String phone2 = userInformation.getPhoneNumber();
                if (TextUtils.isEmpty(phone2)) {
                    mTvOrderUserPhone.setText("");
                } else {
                    mTvOrderUserPhone.setText(StringUtils.hintTelePhone("" + phone2));
                }
            }
        } else {
            mTvOrderUserPhone.setText(StringUtils.hintTelePhone("" + phone));
        }
    }

    /**
     * 复制订单号
     */
    private void copyOrderNo() {
        OrderDetialsBean orderDetialsBean = mOrderDetails;
        if (orderDetialsBean == null) {
            return;
        }
        // The copied value is order_car_sn, which the last render set from the intent's sn.
        // Buddhism types get their own toast text.
        String orderSn = orderDetialsBean.getOrder_car_sn();
        String msg = getString(R.string.tips_copy_to_clipboard);
        if (isBuddhismOrder(mOrderType)) {
            msg = getString(R.string.tips_copy_order_buddhism_no);
        }
        ClipboardUtils.copyContentToast(this, orderSn, msg);
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // Also called from refreshInvoiceEvent. Each load ends in the presenter's callbacks, which
        // redraw the page.
        mvpPresenter.getOrderInfo(mOrderId);
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        String msg = getString(R.string.tips_is_delete);
        // Buddhism types get their own confirmation wording before the delete.
        if (isBuddhismOrder(mOrderType)) {
            msg = getString(R.string.tips_is_delete_buddhism);
        }
        showAlertDialogOption(msg,
                getString(R.string.determine), it -> {
                    onDeleteConfirmClick(it);
                }, getString(R.string.str_cancle),
                it -> {
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(boolean isRefund) {
        // The dialog and its reason list are built only on the first call; later calls show the
        // same instance with the same title and list. Course and activity orders get "unwanted"
        // and "other". Every other type gets four reasons plus "other". An unloaded order gets an
        // empty list.
        if (mCancelBottomSheetDialog == null) {
            mCancelBottomSheetDialog = new CancelBottomSheetDialog(this);

            ArrayList<String> langList = new ArrayList<>();
            if (mOrderDetails != null) {
                int type = mOrderDetails.getType();
                boolean noAddressErrorOption = type == ORDER_TYPE_COURSE || type == ORDER_TYPE_ACTIVITY;
                if (!noAddressErrorOption) {
                    // 需要地址错误选项
                    langList.add(getString(R.string.goods_no));
                    langList.add(getString(R.string.unwanted));
                    langList.add(getString(R.string.wrong_information));
                    langList.add(getString(R.string.addrss_wrong));
                } else {
                    langList.add(getString(R.string.unwanted));
                }
                langList.add(getString(R.string.other));
            }

            String title = getString(R.string.cancel_order);
            if (isRefund) {
                title = getString(R.string.refund_order);
            }
            String tips = getString(R.string.select_cause);
            if (isRefund) {
                tips = getString(R.string.select_cause_refund);
            }
            mCancelBottomSheetDialog.setTitleText(title)
                    .setSubtitleText(tips)
                    .setDataList(langList)
                    .setOptionListener(new CancelBottomSheetDialog.OnDialogOptionListener() {
                        @Override
                        public void onSubmit(int position, String content) {
                            // The chosen reason is stored on the bean before the presenter call,
                            // so the cancelled header shows it after refreshCancelOrderView.
                            mOrderDetails.setCannel(content);
                            mvpPresenter.cancelOrder(mOrderDetails, content);
                        }
                    });
        }
        mCancelBottomSheetDialog.show();

    }

    /**
     * Both overloads share one dialog instance and set every field on each show, so nothing
     * carries over from a previous use. This overload shows the message as the title and hides the
     * content area.
     */
    private void showAlertDialogOption(String content, String submitLabel, View.OnClickListener submitListener, String cancelLabel, View.OnClickListener cancelListener) {
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        mCommonOptionDialog.setTitle(content, View.VISIBLE)
                .setImg(0, View.GONE)
                .setContent("", View.GONE)
                .setBtnCancel(cancelLabel, cancelListener)
                .setBtnSubmit(submitLabel, submitListener)
                .setCancelableState(false)
                .show();
    }

    /**
     * Same as the overload above, but shows a separate title and a visible content text.
     */
    private void showAlertDialogOption(String title, String content, String submitLabel, View.OnClickListener submitListener, String cancelLabel, View.OnClickListener cancelListener) {
        if (mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        mCommonOptionDialog.setTitle(title, View.VISIBLE)
                .setImg(0, View.GONE)
                .setContent(content, View.VISIBLE)
                .setBtnCancel(cancelLabel, cancelListener)
                .setBtnSubmit(submitLabel, submitListener)
                .setCancelableState(false)
                .show();
    }

    /**
     * One tip dialog instance is reused; its title, content and button are set again on each show.
     */
    public void showTipDialog(String title, String content, String submitLabel, View.OnClickListener submitListener) {
        if (mCommonTipDialog == null) {
            mCommonTipDialog = new CommonTipDialog(this);
        }
        mCommonTipDialog.setTitle(title)
                .setContent(content)
                .setBtnSubmit(submitLabel, submitListener)
                .show();
    }

    /**
     * 支付倒计时
     */
    public void startDownTime(long allTime, long time) {
        // Remaining time is allTime minus elapsed. Example: 1,800,000 - 600,000 = 1,200,000 ms
        // left. Zero or less marks the order timed out (status 7) and redraws it without starting
        // a timer.
        long mTime = allTime - time;
        if (mTime <= 0) {
            // 状态 7 超时订单
            mOrderDetails.setStatus(7);
            refreshOrderDetailsView(mOrderDetails);
        } else {
            // Any running timer is cancelled first, so a re-render never leaves two timers writing
            // the same text.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            // Ticks every 1000 ms until the remaining time runs out.
            mCountDownTimer = new CountDownTimer(mTime, 1000) {
                // Whole days are stripped first, then minutes and seconds are taken from what is
                // left. Example: 1,234,567 ms gives 20 minutes and 34 seconds. Hours are not split
                // out, which is enough for a countdown of at most 30 minutes.
                @Override
                public void onTick(long millisUntilFinished) {
                    // 去掉整天后剩余的毫秒
                    long rest = millisUntilFinished - millisUntilFinished / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000);
                    // 分钟
                    long mMinute = rest / (60 * 1000);
                    // 秒
                    long s = (rest - mMinute * 60 * 1000) / 1000;

                    // Both fields are zero-padded to two digits around the localized minute and
                    // second units.
                    String timeString = String.format(Locale.getDefault(), "%02d" + getString(R.string.time_min) + "%02d" + getString(R.string.time_seconds), mMinute, s);
                    mTvOrderWaitPayTime.setText(getString(R.string.surplus) + " " + timeString);
                }

                @Override
                public void onFinish() {
                    // When the time runs out, the text shows zero, the order becomes status 7 with
                    // a timeout reason, the page redraws and a CourseOrderEvent is posted.
                    mTvOrderWaitPayTime.setText(getString(R.string.surplus) + " 00" + getString(R.string.time_min) + "00" + getString(R.string.time_seconds));
                    mOrderDetails.setStatus(7);
                    mOrderDetails.setCannel(getString(R.string.payment_timeout));
                    refreshOrderDetailsView(mOrderDetails);
                    EventBus.getDefault().post(new CourseOrderEvent(mOrderCarSn, mOrderDetails.getStatus()));
                }
            }.start();
        }
    }

    /**
     * True only for types 5, 6, 7 and 8. It decides the Buddhism wording, the buttons and the
     * skipped payment timeout.
     */
    private boolean isBuddhismOrder(int data) {
        return data == ORDER_TYPE_BUDDHISM_LEGCO || data == ORDER_TYPE_BUDDHISM_SERVICE
                || data == ORDER_TYPE_BUDDHISM_BUILD || data == ORDER_TYPE_BUDDHISM_LEGCO_DEFAULT;

    }
}
