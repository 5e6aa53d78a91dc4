/*
 * Shows one order's details and lets the user pay, cancel, delete, confirm receipt or buy the
 * items again. onCreate reads the order id, status and title from the Intent, initView binds the
 * widgets, and initData lays them out for the status and asks the presenter for the order. The
 * OrderInfoNew callback groups the returned items by club and by logistics number, sums their
 * prices and fees into a cloned summary bean, fills the header through setData, starts the payment
 * countdown through initDate and attaches the goods adapter. User actions go through the
 * presenter, and its callbacks (CancelOrder, delOrder, confirmReceipt, addCar) show toasts, post
 * an OrderEvent or the "delete_num" string on EventBus, reload the order or finish the screen.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.culturalandcreative.adapter.OrderInfoProductAdapter;
import com.obvolix.culturalandcreative.adapter.OrderInfoProductListAdapter;
import com.obvolix.culturalandcreative.bean.CancelOrderReasonBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.presenter.OrderDetailsPresenter;
import com.obvolix.culturalandcreative.view.OrderDetailsView;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.OrderEvent;
import com.obvolix.util.DensityUtil;
import com.obvolix.util.MyScrollView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.CancelOrderXpopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.imageview.CircleImageView;
import com.obvolix.view.recyclerview.decoration.SpacesItemVerticalDecoration;
import com.obvolix.web.H5Manager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe:订单详情
 */
@Route(path = "/main/orderDetails")
public class OrderDetailsActivity extends MvpUtilActivity<OrderDetailsPresenter> implements OrderDetailsView, View.OnClickListener {
    private TextView cancel_cause, order_number, orders_date, cancel_order_btn, order_bottom_topay;
    private TextView number_copy_btn, need_price, user_name, user_phone, address_details, pay_way;
    private String order_id, club_id, title;
    private LinearLayout title_layout;
    private CircleImageView goods_img;
    private MyScrollView my_scrollview;
    private TextView goto_pay, goods_freight, goods_rental, need_pay, goods_count_down, delete_order_btn, wait_txt, wait_message;
    /**
     * order_status drives initData: 1 is awaiting payment, 2 to 5 are paid states, and 6 or 7 are
     * cancelled or timed out. It starts from the "status" extra, is set to 4 once every item is
     * confirmed delivered, and is set to 7 when the countdown ends.
     */
    private int order_status, goods_id, is_refund;
    private ImageView title_back;
    private TextView title_name;
    private View viewLayout, title_bottom_line, bottom_line_view;
    private RelativeLayout order_message_layout;
    private LinearLayout goods_down_layout, red_bg_layout, cancel_cause_layout, invoice_type_layout;
    private LinearLayout pay_date_layout;
    private TextView pay_date, order_invoice_service_btn, success_txt, invoice_type;
    private View top_line, top_line2;
    /**
     * The timer is kept so onDestroy can cancel it and stop onFinish from running on a destroyed
     * screen.
     */
    private CountDownTimer countDownTimer;
    private View pay_date_line;
    /**
     * The summary bean that setData and computeMoneyAndFee read. In OrderInfoNew it is a deep
     * clone of the first item, with money and shipping fee replaced by totals over all items.
     */
    private OrderDetialsBean data;
    private SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    /**
     * sum is the number of add-to-cart requests sent by gotoShoppingCar, and count is how many of
     * them succeeded. addCar opens the cart only when the two match.
     */
    private int sum, count;
    private String reason;
    /**
     * The index of the last chosen cancel reason, passed into the next CancelOrderXpopup.
     */
    private int reason_index;
    /**
     * flag is set by confirmReceipt so the next OrderInfoNew works out again whether every item is
     * delivered, and goodsBoole holds that answer for the adapter.
     */
    private boolean flag, goodsBoole;
    private String order_no;
    /**
     * The raw item list from the last OrderInfoNew response. It stays null until that response
     * arrives, and "buy again" reads it.
     */
    private List<OrderDetialsBean> list;
    /**
     * One header bean per club. Each header's goods list holds that club's items, ordered by
     * logistics bucket.
     */
    private ArrayList<OrderDetialsBean> mGoodsList = new ArrayList<>();
    private OrderInfoProductAdapter mGoodsAdapter;
    private RecyclerView mRvGoodsList;

    @Override
    public OrderDetailsPresenter createPresenter() {
        return new OrderDetailsPresenter(this);
    }

    /**
     * 计算总价(金额+运费)
     *
     * @return
     */
    private String computeMoneyAndFee() {
        // Returns "" when no order is loaded yet. If either string fails to parse, it returns the
        // raw money string unformatted. For example, money "12.5" and fee "3" give "15.50".
        String total = "";
        if (data != null) {
            String fee = data.getShipping_fee();
            String money = data.getMoney();
            total = money;
            try {
                double a = Double.parseDouble(money);
                double b = Double.parseDouble(fee);
                double sum = a + b;
                DecimalFormat df = new DecimalFormat("0.00");

                total = df.format(sum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    /**
     * 取消订单
     *
     * @param model
     */
    @Override
    public void CancelOrder(BaseBean<String> model) {
        // Any code other than 200 is ignored here without a message. On success the OrderEvent
        // lets other screens update before this one closes.
        if (model.getCode() == 200) {
            toastShowCenter("订单已取消");
            EventBus.getDefault().post(new OrderEvent(title, "cancel", order_id));
            finish();
        }
    }

    @Override
    public void OrderInfo(BaseBean<OrderDetialsBean> model) {
        if (model.getCode() == 200) {
            // Uses the single bean as returned. Unlike OrderInfoNew, nothing is grouped or summed
            // here.
            data = model.getData();
            goods_id = data.getGoods_id();
            club_id = data.getClub_id();
            setData(data);
            initDate(data.getCreate(), data.getTime());
        }
    }

    /**
     * 获取订单信息(新)，按店铺和物流单号分组显示商品
     *
     * @param model
     */
    @Override
    public void OrderInfoNew(BaseBean<BaseManyListBean<OrderDetialsBean>> model) {
        if (model.getCode() == 200) {
            BaseManyListBean<OrderDetialsBean> newDataBean = model.getData();
            if (newDataBean != null) {
                list = newDataBean.getData();
                if (list != null && list.size() > 0) {
                    // Runs only after a receipt confirmation. goodsBoole ends true only if every
                    // item has status 4 or 5, and the first item with another status stops the
                    // loop with false. flag is then reset, so plain refreshes keep the last
                    // answer.
                    if (flag) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStatus() == 4 || list.get(i).getStatus() == 5) {
                                goodsBoole = true;
                            } else {
                                goodsBoole = false;
                                break;
                            }
                        }
                        flag = false;
                    }

                    // A deep clone is used because the totals written into data below must not
                    // change list.get(0). That same object also becomes a group header and is
                    // reused by "buy again".
                    data = CloneUtils.deepClone(list.get(0), OrderDetialsBean.class);
                    mGoodsList.clear();
                    ArrayList<String> clubIds = new ArrayList<>();
                    // Totals run over all items. An item is added only when both its final_price
                    // and its shipping_fee parse, so a bad fee also drops that item's price. For
                    // example, items (10, 2) and (5.5, 0) give money 15.5 and fee 2.
                    double money = 0;
                    double fee = 0;
                    for (OrderDetialsBean bean : list) {
                        String shippingFee = bean.getFinal_price();
                        String shippingFee2 = bean.getShipping_fee();
                        try {
                            double beanMoney = Double.parseDouble(shippingFee);
                            double beanFee = Double.parseDouble(shippingFee2);
                            money += beanMoney;
                            fee += beanFee;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String clubId = bean.getClub_id();
                        bean.getLogistics_no();
                        // The first item seen for a club becomes that club's header and is also
                        // added to its own goods list. Later items of the club are appended to
                        // that header. For example, clubs A, B, A give headers [a1, b1], and a1's
                        // goods list becomes [a1, a2].
                        if (!clubIds.contains(clubId)) {
                            clubIds.add(clubId);
                            mGoodsList.add(bean);
                            mGoodsList.get(mGoodsList.size() - 1).getGoodsList().add(bean);
                        } else {
                            for (OrderDetialsBean groupBean : mGoodsList) {
                                String cl = groupBean.getClub_id();
                                if (clubId.equals(cl)) {
                                    groupBean.getGoodsList().add(bean);
                                }
                            }
                        }

                    }

                    // For each club, the goods are split into buckets that share one logistics
                    // number, in first-seen order. The header's logisticsArrays receives each
                    // distinct number once.
                    for (OrderDetialsBean ba : mGoodsList) {
                        List<String> logisticsList = new ArrayList<>();
                        List<List<OrderDetialsBean>> doubleList = new ArrayList<>();
                        Logger.e("size==" + ba.getGoodsList().size());
                        for (int i = 0; i < ba.getGoodsList().size(); i++) {
                            String logisticsNo = ba.getGoodsList().get(i).getLogistics_no();
                            if (!logisticsList.contains(logisticsNo)) {
                                List<OrderDetialsBean> childList = new ArrayList<>();
                                logisticsList.add(logisticsNo);
                                ba.getLogisticsArrays().add(logisticsNo);
                                childList.add(ba.getGoodsList().get(i));
                                doubleList.add(childList);
                            } else {
                                // Every bucket holds a single logistics number, so only one bucket
                                // can match. The break only leaves the inner loop.
                                for (int j = 0; j < doubleList.size(); j++) {
                                    for (int n = 0; n < doubleList.get(j).size(); n++) {
                                        if (doubleList.get(j).get(n).getLogistics_no().equals(logisticsNo)) {
                                            if (!ba.getGoodsList().get(i).getLogisticsArrays().contains(logisticsNo)) {
                                                ba.getGoodsList().get(i).getLogisticsArrays().add(logisticsNo);
                                            }
                                            doubleList.get(j).add(ba.getGoodsList().get(i));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // This local flag hides the field of the same name. Reordering and points
                        // are applied only when a club's goods ship under more than one logistics
                        // number.
                        boolean flag = logisticsList.size() > 1;
                        if (flag) {
                            //按组内商品数从少到多排序
                            for (int a = 0; a < doubleList.size() - 1; a++) {
                                for (int b = 0; b < doubleList.size() - 1 - a; b++) {
                                    int size = doubleList.get(b).size();
                                    int bSize = doubleList.get(b + 1).size();
                                    if (size > bSize) {
                                        List<OrderDetialsBean> temp = new ArrayList<>();
                                        temp.addAll(doubleList.get(b));
                                        doubleList.get(b).clear();
                                        doubleList.get(b).addAll(doubleList.get(b + 1));
                                        doubleList.get(b + 1).clear();
                                        doubleList.get(b + 1).addAll(temp);
                                    }
                                }
                            }
                            //给每组商品设置points
                            for (int c = 0; c < doubleList.size(); c++) {
                                for (int d = 0; d < doubleList.get(c).size(); d++) {
                                    int size = doubleList.get(c).size();//组内商品数
                                    if (c != 0) {//第一组不累加
                                        if (size != 1){
                                            size += doubleList.get(c - 1).get(0).getPoints();//累加上一组的points
                                        }
                                    }
                                    doubleList.get(c).get(d).setPoints(size);
                                }
                            }

                            // The goods list is rebuilt in sorted bucket order. index always
                            // equals the current size, so add(index, ...) appends.
                            ba.getGoodsList().clear();
                            int index = 0;
                            for (int a = 0; a < doubleList.size(); a++) {
                                List<OrderDetialsBean> lists = doubleList.get(a);
                                for (int b = 0; b < lists.size(); b++) {
                                    ba.getGoodsList().add(index, lists.get(b));
                                    index++;
                                }
                            }
                        }
                    }
                    // The totals are written into the clone before setData, so computeMoneyAndFee
                    // shows the full order amount. With the example above, the money is "15.50",
                    // the fee is "2.00" and the shown total is "17.50".
                    DecimalFormat df = new DecimalFormat("0.00");
                    String allCost = df.format(money);
                    String fees = df.format(fee);
                    data.setMoney(allCost);
                    data.setShipping_fee(fees);
                    goods_id = data.getGoods_id();
                    club_id = data.getClub_id();
                    setData(data);
                    initDate(data.getCreate(), data.getTime());

                    // A new adapter is built on each response, so it picks up the regrouped list
                    // and the current goodsBoole.
                    mGoodsAdapter = new OrderInfoProductAdapter(this, mGoodsList, goodsBoole);
                    mGoodsAdapter.setOnProductListener(new OrderInfoProductListAdapter.OnProductListener() {
                        @Override
                        public void logistics(String logisticsNo) {
                            H5Manager.getInstance().openOrderTrackH5(OrderDetailsActivity.this, logisticsNo);
                        }
                    });
                    // Only the confirm-receipt label opens the dialog. Once the user confirms, the
                    // item's order number and the flag from the adapter are stored, and the
                    // presenter's reply comes back through confirmReceipt.
                    mGoodsAdapter.setOnProductconFirmReceiptListener((order_no, name, map, b) -> {
                        if (name.equals("确认收货")) {
                            new CommonDialog(OrderDetailsActivity.this, "您是否收到该订单商品？", "已收货", "未收货", new CommonDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {
                                    OrderDetailsActivity.this.order_no = order_no;
                                    goodsBoole = b;
                                    mvpPresenter.confirmReceipt(order_no);
                                }
                            }).show();
                        }
                        name.equals("加购物车");
                    });
                    // The adapter is replaced on every refresh, and this check keeps the 10dp
                    // spacing from being added again each time.
                    if (mRvGoodsList.getItemDecorationCount() == 0) {
                        mRvGoodsList.addItemDecoration(new SpacesItemVerticalDecoration(SizeUtils.dp2px(10), 0, 0));
                    }
                    mRvGoodsList.setAdapter(mGoodsAdapter);
                    // When all items are delivered, the status is moved to completed and the
                    // success screen opens.
                    if (goodsBoole) {
                        order_status = 4;
                        ActivitySkipUtils.gotoOrderSuccessActivity(order_id, title);
                    }
                }
            }


        }
    }

    @Override
    public void addCar(BaseBean<CartNumBean> model) {
        if (model.getCode() == 200) {
            // Failed responses do not increase count, so the cart opens only if every request sent
            // by gotoShoppingCar succeeded. The sum != 0 check keeps the cart closed before any
            // "buy again".
            count++;
            if (sum != 0 && count == sum) {
                ActivitySkipUtils.startShoppingCartAct(this);
            }
            toastShowCenter(getString(R.string.addCar_success));
            // The server's cart count is cached, and "delete_num" is posted for any listener
            // showing the cart badge.
            sharePrefsHelper.putInt("cart_count", model.getData().getData());
            EventBus.getDefault().post("delete_num");
        } else {
            toastShowCenter(model.getMsg());
        }
    }

    /**
     * 接收取消订单原因
     *
     * @param cancelOrderReasonBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelReason(CancelOrderReasonBean cancelOrderReasonBean) {
        // Delivered on the main thread from the cancel popup. The index is kept even when no
        // request is sent, and an empty reason or a missing order id sends nothing.
        reason = cancelOrderReasonBean.getReason();
        reason_index = cancelOrderReasonBean.getIndex();
        if (TextUtils.isEmpty(reason) || order_id == null) return;
        mvpPresenter.cancelOrder(order_id, reason);
    }

    @Override
    public void confirmReceipt(BaseBean<String> model) {
        if (model.getCode() == 200) {
            // Setting flag makes the reload below check again whether every item is now delivered.
            flag = true;
            toastShowCenter("确认收货成功");
            mvpPresenter.OrderInfoNew(order_id);
        } else {
            toastShowCenter(model.getMsg());
        }
    }

    /**
     * 复制
     */
    public void copyNumber() {
        // Copies the text shown in order_number, which setData fills with order_id.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", order_number.getText().toString().trim()));
        toastShowCenter(getString(R.string.copy_success));
    }

    /**
     * 删除订单
     *
     * @param model
     */
    @Override
    public void delOrder(BaseBean<String> model) {
        // Like CancelOrder, any code other than 200 leaves the screen open without a message.
        if (model.getCode() == 200) {
            EventBus.getDefault().post(new OrderEvent(title, "delete", order_id));
            finish();
        }
    }

    /**
     * 错误提示
     *
     * @param msg
     */
    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    public void gotoShoppingCar(List<OrderDetialsBean> list) {
        // Resets the counter that addCar compares with sum. Each item is marked checked in the
        // local cart database and then sent to the server. A goods_attr_id that is not numeric
        // throws NumberFormatException from Integer.valueOf before its request is sent.
        count = 0;
        sum = list.size();
        for (int i = 0; i < list.size(); i++) {
            int goods_id = list.get(i).getGoods_id();
            String goods_attr_id = list.get(i).getGoods_attr_id();
            int num = list.get(i).getNum();
            ShoppingCartDBHelper.getInstance().addCheckGoods(goods_id, Integer.valueOf(goods_attr_id));
            mvpPresenter.addCar(String.valueOf(goods_id), num, goods_attr_id);
        }
    }

    /**
     * @describe:判断订单状态
     */
    public void initData() {
        // Status 1, awaiting payment, shows the pay button and the countdown area and hides the
        // paid-order details.
        if (order_status == 1) {
            top_line.setVisibility(View.VISIBLE);
            top_line2.setVisibility(View.VISIBLE);
            cancel_cause_layout.setVisibility(View.GONE);
            order_message_layout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.VISIBLE);
            pay_date_layout.setVisibility(View.GONE);
            pay_date_line.setVisibility(View.GONE);
            cancel_order_btn.setText(R.string.cancel_order);
            goto_pay.setVisibility(View.VISIBLE);
            goods_down_layout.setVisibility(View.VISIBLE);
            delete_order_btn.setVisibility(View.GONE);
            goto_pay.setVisibility(View.VISIBLE);
        } else if (order_status == 2 || order_status == 3 || order_status == 4 || order_status == 5) {
            top_line.setVisibility(View.VISIBLE);
            top_line2.setVisibility(View.VISIBLE);
            top_line2.setVisibility(View.VISIBLE);
            cancel_cause_layout.setVisibility(View.GONE);
            goto_pay.setVisibility(View.GONE);
            goto_pay.setVisibility(View.GONE);
            goods_down_layout.setVisibility(View.GONE);
            delete_order_btn.setVisibility(View.VISIBLE);
            order_message_layout.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.GONE);
            invoice_type_layout.setVisibility(View.VISIBLE);
            bottom_line_view.setVisibility(View.VISIBLE);
            order_bottom_topay.setText(R.string.buy_again);
            if (order_status == 2) {
                delete_order_btn.setVisibility(View.GONE);
                cancel_order_btn.setVisibility(View.VISIBLE);
                wait_txt.setText("等待发货");
                wait_message.setText(R.string.wait_send_message);
                Drawable drawable = getResources().getDrawable(R.drawable.wait_img2);
                wait_txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (order_status == 3) {
                delete_order_btn.setVisibility(View.GONE);
                cancel_order_btn.setVisibility(View.GONE);
                wait_txt.setText(R.string.shipped);
                wait_message.setText(R.string.order_info);
                Drawable drawable = getResources().getDrawable(R.drawable.wait_img2);
                wait_txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (order_status == 4 || order_status == 5) {
                wait_txt.setText(R.string.edit_success);
                wait_message.setText(R.string.order_signed);
                Drawable drawable = getResources().getDrawable(R.drawable.success_img);
                wait_txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                cancel_order_btn.setVisibility(View.GONE);
            }
        } else if (order_status == 6 || order_status == 7) {
            top_line2.setVisibility(View.GONE);
            cancel_cause_layout.setVisibility(View.VISIBLE);
            goto_pay.setVisibility(View.GONE);
            order_message_layout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.VISIBLE);
            goods_down_layout.setVisibility(View.GONE);
            pay_date_line.setVisibility(View.GONE);
            pay_date_layout.setVisibility(View.GONE);
            delete_order_btn.setVisibility(View.VISIBLE);
            order_invoice_service_btn.setVisibility(View.INVISIBLE);
            cancel_order_btn.setVisibility(View.GONE);
            invoice_type_layout.setVisibility(View.VISIBLE);
            bottom_line_view.setVisibility(View.VISIBLE);
            order_bottom_topay.setText(R.string.buy_again);
            Drawable drawable = getResources().getDrawable(R.drawable.waring_img);
            wait_txt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            wait_txt.setText(R.string.canceled);
        }

        // Hides the after-sales button whenever its label is this text, whatever the status.
        if (order_invoice_service_btn.getText().toString().equals("申请售后")) {
            order_invoice_service_btn.setVisibility(View.GONE);
        }

        // Every call reloads the order. This includes the call from the countdown's onFinish, so
        // the new layout gets fresh data.
        mvpPresenter.OrderInfoNew(order_id);
    }

    /**
     * 待支付倒计时(30分钟)
     */

    public void initDate(long createMS, long saleMS) {
        // The two times are used as seconds, since their difference is multiplied by 1000. For
        // example, create 1000 and time 1600 give 600 s elapsed, so t is 1,800,000 − 600,000 =
        // 1,200,000 ms, which is 20 minutes. Only an exact zero returns early.
        long t = 30 * 60 * 1000 - (saleMS - createMS) * 1000;
        if (t == 0) {
            return;
        }
        // The timer is built for every status but started only below, when the order is awaiting
        // payment.
        countDownTimer = new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With t at most 30 minutes, day and hour come out 0 and only the minutes are
                // shown. For example, 1,234,000 ms is 20 min 34 s and shows "20分钟".
                long day = millisUntilFinished / (1000 * 24 * 60 * 60);// 单位天
                millisUntilFinished = millisUntilFinished - day * (1000 * 24 * 60 * 60);
                long hour = millisUntilFinished / (1000 * 60 * 60);// 单位时
                millisUntilFinished = millisUntilFinished - hour * (1000 * 60 * 60);
                long minute = millisUntilFinished / (1000 * 60);// 单位分
                millisUntilFinished = millisUntilFinished - minute * (1000 * 60);
                long second = millisUntilFinished / 1000;// 单位秒
                goods_count_down.setText(minute + "分钟");
            }

            @Override
            public void onFinish() {
                goods_count_down.setText(0 + "小时" + 0 + "分钟");
                Logger.e("倒计时已结束");
                // Skips the toast and the relayout when the screen is already closing.
                if (isFinishing()) return;
                toastShowCenter("您的订单已超时！");
                // Marks the order as timed out, lays the screen out as cancelled, reloads it and
                // tells other screens the order was cancelled.
                order_status = 7;
                initData();
                EventBus.getDefault().post(new OrderEvent(title, "cancel", order_id));
            }
        };
        if (order_status == 1) {
            countDownTimer.start();
        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Must run after setContentView and before initData, which reads these widgets.
        my_scrollview = (MyScrollView) findViewById(R.id.my_scrollview);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_bottom_line.setVisibility(View.GONE);
        title_back.setImageResource(R.mipmap.back_white);
        title_layout = (LinearLayout) findViewById(R.id.title_layout);
        number_copy_btn = (TextView) findViewById(R.id.number_copy_btn);
        order_number = (TextView) findViewById(R.id.order_number);
        need_price = (TextView) findViewById(R.id.need_price);
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        address_details = (TextView) findViewById(R.id.address_details);
        cancel_cause = (TextView) findViewById(R.id.cancel_cause);
        orders_date = (TextView) findViewById(R.id.orders_date);
        goods_rental = (TextView) findViewById(R.id.goods_rental);
        goods_img = (CircleImageView) findViewById(R.id.goods_img);
        goto_pay = (TextView) findViewById(R.id.goto_pay);
        cancel_order_btn = (TextView) findViewById(R.id.cancel_order_btn);
        order_bottom_topay = (TextView) findViewById(R.id.order_bottom_topay);
        goods_count_down = (TextView) findViewById(R.id.goods_count_down);
        goods_freight = (TextView) findViewById(R.id.goods_freight);
        need_pay = (TextView) findViewById(R.id.need_to_pay);
        pay_way = (TextView) findViewById(R.id.pay_way);
        order_message_layout = (RelativeLayout) findViewById(R.id.order_message_layout);
        viewLayout = findViewById(R.id.viewLayout);
        pay_date_layout = (LinearLayout) findViewById(R.id.pay_date_layout);//支付时间布局
        pay_date_line = findViewById(R.id.pay_date_line);
        pay_date = (TextView) findViewById(R.id.pay_date);//支付时间
        goods_down_layout = (LinearLayout) findViewById(R.id.goods_down_layout);
        delete_order_btn = (TextView) findViewById(R.id.delete_order_btn);
        red_bg_layout = (LinearLayout) findViewById(R.id.red_bg_layout);
        wait_txt = (TextView) findViewById(R.id.wait_txt);
        order_invoice_service_btn = (TextView) findViewById(R.id.order_invoice_service_btn);
        top_line = findViewById(R.id.top_line);
        top_line2 = findViewById(R.id.top_line2);
        wait_message = (TextView) findViewById(R.id.wait_message);
        cancel_cause_layout = (LinearLayout) findViewById(R.id.cancel_cause_layout);
        invoice_type_layout = (LinearLayout) findViewById(R.id.invoice_type_layout);
        bottom_line_view = findViewById(R.id.bottom_line_view);
        invoice_type = (TextView) findViewById(R.id.invoice_type);
        title_name.setText(R.string.order_details);
        mRvGoodsList = (RecyclerView) findViewById(R.id.rv_goods_list);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));

        title_back.setOnClickListener(this);
        number_copy_btn.setOnClickListener(this);
        goto_pay.setOnClickListener(this);
        order_bottom_topay.setOnClickListener(this);
        cancel_order_btn.setOnClickListener(this);
        delete_order_btn.setOnClickListener(this);
        order_invoice_service_btn.setOnClickListener(this);
        order_message_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.number_copy_btn:
                copyNumber();
                break;
            case R.id.goto_pay:
                // The amount is computed from the loaded order, so it is "" if no details have
                // arrived yet.
                ActivitySkipUtils.gotoPayActivity(computeMoneyAndFee(), order_id);
                break;
            case R.id.order_bottom_topay:
                // initData sets the "buy again" label for statuses 2 to 7. Otherwise this button
                // pays. "Buy again" does nothing until OrderInfoNew has filled list.
                if (order_bottom_topay.getText().equals(getString(R.string.buy_again))) {
                    if (list == null) return;
                    gotoShoppingCar(list);
                } else {
                    ActivitySkipUtils.gotoPayActivity(computeMoneyAndFee(), order_id);
                }
                break;
            case R.id.cancel_order_btn:
                // The check-invoice label makes this a no-op. Otherwise the popup opens, and the
                // chosen reason comes back through cancelReason.
                if (cancel_order_btn.getText().equals(getString(R.string.check_invoice))) {
                    return;
                } else {
                    CancelOrderXpopup popup = new CancelOrderXpopup(this, reason_index);
                    new XPopup.Builder(this).moveUpToKeyboard(false).hasShadowBg(Boolean.TRUE).asCustom(popup).show();
                }
                break;
            case R.id.delete_order_btn:
                if (order_id == null) return;
                // The order is deleted only after the user confirms, and the result arrives in
                // delOrder.
                new CommonDialog(this, "您是否要删除此订单？", "确定", "取消", new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        mvpPresenter.delOrder(order_id);
                    }
                }).show();
                break;
            case R.id.shops_layout_linear:  //店铺
                // club_id comes from the last order response, so it is null before one arrives.
                StoreRouteUtils.startStoreAct(club_id);
                break;
            case R.id.order_invoice_service_btn:
                if (order_invoice_service_btn.getText().equals(getString(R.string.after_sales))) {
                    // Opens after-sales with the id of the loaded summary bean.
                    ActivitySkipUtils.gotoAfterSaleActivity(data.getId());
                }
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the popup can post a reason, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_details);
        initView();
        Intent intent = getIntent();
        // Missing extras give a null order id and status 0. With status 0, initData matches no
        // branch.
        order_id = intent.getStringExtra("order_id");
        is_refund = intent.getIntExtra("is_refund", 0);
        order_status = intent.getIntExtra("status", 0);
        goods_id = intent.getIntExtra("goods_id", 0);
        title = intent.getStringExtra("title");
        // initData starts the network request, so it runs after the extras are read.
        // setTitleStatus then makes the title bar transparent.
        initData();
        setTitleStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from touching views or posting events after destroy.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setData(OrderDetialsBean data1) {
        // The totals come from the field data through computeMoneyAndFee, not from data1. Both
        // callers pass the field itself, so they agree.
        need_price.setText(FontSizeUtils.upDataFontSize("¥" + computeMoneyAndFee(), "¥", ".", DensityUtil.dip2px(this, 13)));
        user_name.setText(data1.getName());
        user_phone.setText(data1.getPhone());
        // When the address starts with the country name, the first two characters, the length of
        // that name, are dropped.
        if (data1.getAddress_info().startsWith("中国")) {
            address_details.setText(data1.getAddress_info().substring(2));
        } else {
            address_details.setText(data1.getAddress_info());
        }

        orders_date.setText(data1.getCreate_time());
        goods_rental.setText("¥" + data1.getMoney());
        order_number.setText(order_id);
        goods_freight.setText("¥" + data1.getShipping_fee());
        need_pay.setText("¥" + computeMoneyAndFee());

        pay_date.setText(data1.getPay_time());
        //已取消或已超时关闭时显示取消原因
        if (order_status == 6 || order_status == 7) {
            // An empty cancel reason is shown as a payment timeout.
            cancel_cause.setText(TextUtils.isEmpty(data1.getCannel()) ? "支付超时" : data1.getCannel());
        }

        if (data1.getInvoice() != null) {
            // Invoice types other than 1 or 2 leave the text unchanged.
            if (data1.getInvoice().getType() == 1) {
                invoice_type.setText(R.string.invoice_personage);
            } else if (data1.getInvoice().getType() == 2) {
                invoice_type.setText(R.string.invoice_company);
            }
        }

        //0 在线支付 1 微信 2支付宝 其他 余额
        if (data1.getPay_type() == 0) {
            pay_way.setText("在线支付");
        } else if (data1.getPay_type() == 1) {
            pay_way.setText(R.string.wechat_pay);
        } else if (data1.getPay_type() == 2) {
            pay_way.setText(R.string.alipay_pay);
        } else {
            // Every pay type other than 0, 1 or 2 falls back to the balance label.
            pay_way.setText(getString(R.string.remaining_pay));
        }

    }

    public void setTitleStatus() {
        // Starts with a fully transparent title and background, so the header shows through at the
        // top.
        title_name.setTextColor(Color.argb(0, 255, 255, 255));
        title_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
        my_scrollview.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                int height = title_layout.getHeight();
                // Scrolled to the top or overscrolled, the title stays transparent, with light
                // icons and the white back arrow.
                if (t <= 0) {
                    UltimateBarUtils.StatusBarDarkMode(OrderDetailsActivity.this);
                    title_back.setImageResource(R.mipmap.back_white);
                    title_name.setTextColor(Color.argb(0, 255, 255, 255));
                    title_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (t > 0 && t <= height) { //滑动距离不超过标题栏高度时，背景和字体颜色透明度渐变
                    UltimateBarUtils.StatusBarDarkMode(OrderDetailsActivity.this);
                    title_back.setImageResource(R.mipmap.back_white);
                    // Alpha follows the scroll fraction and is capped at 240 to match the fully
                    // scrolled state. For example, with height 100, t = 50 gives alpha 127 and t =
                    // 95 gives 242, which is capped to 240.
                    float scale = (float) t / height;
                    int alpha = (int) (255 * scale);
                    if (alpha >= 240) {
                        alpha = 240;
                    }
                    title_name.setTextColor(Color.argb((alpha != 0) ? alpha : alpha, 51, 51, 51));
                    title_layout.setBackgroundColor(Color.argb((alpha != 0) ? alpha : alpha, 255, 255, 255));
                } else {   //超过标题栏高度时设置成深色
                    UltimateBarUtils.statusBarLightMode(OrderDetailsActivity.this);
                    title_back.setImageResource(R.mipmap.back2);
                    title_name.setTextColor(Color.argb(240, 51, 51, 51));
                    title_layout.setBackgroundColor(Color.argb(240, 255, 255, 255));
                }
            }
        });

    }
}
