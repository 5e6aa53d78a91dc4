/*
 * Draws every row of an order list: a header with the order or after-sales number, a goods area,
 * and a bar of up to four action buttons. The goods area shows either one product card (image,
 * name, info line, price) or a sideways strip of images with a piece count and total. convert
 * fills the header and goods area, resets every button to hidden with an empty click handler, then
 * passes the row to one convertOption method, picked by the refund flag, the adapter's order type
 * and the order status. That method sets the state label, decides which buttons show and with what
 * text, and binds clicks through small helpers. Those helpers send the row position and bean to
 * the registered onOrderListButtonListener.
 */
package com.obvolix.effort.effortorder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.route.StoreRouteUtils;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.recyclerview.decoration.SpacesItemHorizontalDecoration;
import com.obvolix.view.textview.BorderTextView;

import java.util.List;

/**
 * Adapter for OrderListNewBean rows. The layout id comes from the caller, and clicks reach the app
 * only through the listener set with setOrderListButtonListener. While no listener is set, every
 * button press is dropped, because each forwarder checks for null first.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderListNewBean, BaseViewHolder> {
    /**
     * Kept for Glide image loads and for building the inner image adapter and its layout manager
     * on each bind.
     */
    private Context mContext;
    /**
     * May stay null; every forwarder such as onPayOrderClick tests it before calling, so a missing
     * listener turns clicks into no-ops rather than crashes.
     */
    private onOrderListButtonListener mOrderListButtonListener;
    /**
     * Only the value -1 is tested, in convert. Any other value, including the default 0 when
     * setOrderType is never called, sends refund rows through the ordinary status switch instead
     * of convertOptionRefund.
     */
    private int mOrderType;

    /**
     * The given layout must contain every view id that convert and the convertOption methods look
     * up, because the returned views are used straight away without null checks.
     */
    public OrderListAdapter(Context context, int layout, List<OrderListNewBean> data) {
        super(layout, data);
        mContext = context;
    }

    /**
     * Uses the course order item layout, which is expected to supply all the ids read in convert.
     */
    public OrderListAdapter(Context context, List<OrderListNewBean> data) {
        this(context, R.layout.item_effort_course_order_list, data);
    }

    /**
     * Can be replaced at any time. Click lambdas read the field when they fire, not when they are
     * bound, so rows already on screen use the new listener at once.
     */
    public void setOrderListButtonListener(onOrderListButtonListener orderListButtonListener) {
        mOrderListButtonListener = orderListButtonListener;
    }

    /**
     * Rows already drawn keep their layout until they are bound again. Set this before handing the
     * adapter its data, or refresh the list afterwards.
     */
    public void setOrderType(int orderType) {
        this.mOrderType = orderType;
    }

    /**
     * Binds one row in three stages: header title, goods area (single card or image strip), then
     * the button bar chosen by refund flag and status. Because holders are recycled, each stage
     * first undoes what an earlier bind may have left: it hides widgets, clears labels and
     * replaces click handlers. Only then does it show the parts this bean needs.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, OrderListNewBean item) {
        // A null holder or bean leaves the row exactly as it was last bound.
        if (helper == null || item == null) {
            return;
        }
        RelativeLayout rlGoods = helper.getView(R.id.rl_order_goods);
        // Read once and captured by every click lambda below, so callbacks receive the position
        // the row had at this bind.
        int position = helper.getLayoutPosition();
        // An ifRefund value of 2 marks an after-sales record. It switches the title to the service
        // number, forces the single-goods card and, together with mOrderType -1, selects the
        // refund button set.
        int isRefund = item.getIfRefund();
        int orderType = item.getType();

        // After-sales rows title themselves with orderSn and keep the store divider visible, while
        // normal orders use orderCarSn and hide it. Example: service prefix text, two spaces, then
        // the sn.
        if (isRefund == 2) {
            String orderNumber = StringUtils.getString(R.string.service_number);
            helper.setText(R.id.tv_order_title, orderNumber + "  " + item.getOrderSn());
            helper.setText(R.id.tv_order_state, "");
            helper.setGone(R.id.v_order_store_line,false);
        } else {
            // Types 5 to 8 share one title prefix; every other type uses the plain order-number
            // prefix. Both clear the state label, which the convertOption methods fill in later.
            if (orderType == 5 || orderType == 6 || orderType == 7 || orderType == 8) {
                String orderNumber = StringUtils.getString(R.string.order_buddhism_number);
                helper.setText(R.id.tv_order_title, orderNumber + "  " + item.getOrderCarSn());
                helper.setText(R.id.tv_order_state, "");
                helper.setGone(R.id.v_order_store_line,true);

            }else {
                String orderNumber = StringUtils.getString(R.string.order_number);
                helper.setText(R.id.tv_order_title, orderNumber + "  " + item.getOrderCarSn());
                helper.setText(R.id.tv_order_state, "");
                helper.setGone(R.id.v_order_store_line,true);
            }

        }
        // The amount picks the goods layout. 1 gives the single card, more than 1 gives the image
        // strip, and zero or less skips both blocks. Refund rows are forced to 1, so a refund
        // covering 3 pieces still gets the single card, while its info line reads the bean's real
        // amount (apply_num followed by 3).
        int amount = item.getAmount();
        if (isRefund == 2) {
            amount = 1;
        }
        if (amount > 0) {
            if (amount == 1) {
                int status = item.getStatus();
                int orderItemType = item.getType();
                // Stays 5 when the star string cannot be parsed. Float.parseFloat throws on null
                // or non-numeric text and the empty catch swallows it. A type 1 order in status 4
                // or 5 with no star therefore shows the evaluation line with 5.0.
                float star = 5;
                try {
                    star = Float.parseFloat(item.getStar());
                } catch (Exception e) {

                }
                // For BaseViewHolder.setGone, true hides the view and false makes it visible. Here
                // the single card is shown and the strip and piece-count block are hidden.
                helper.setGone(R.id.include_single_goods, false);
                helper.setGone(R.id.rv_order_goods, true);
                helper.setGone(R.id.ll_order_goods, true);
                // The play icon shows only for type 2 rows that are not refunds. Type 2 normal
                // gives isGone false, so it is visible. Type 2 with ifRefund 2 gives true, so it
                // is hidden.
                helper.setGone(R.id.iv_order_img_play, !(orderItemType == 2 && !(isRefund == 2)));
                helper.setText(R.id.tv_order_name, item.getGoodsName());
                // The refund widgets are hidden first so a holder last used for a refund row does
                // not carry them onto a normal order. The refund branch just below turns them back
                // on.
                helper.setGone(R.id.ll_order_refund_status, true);
                helper.setGone(R.id.tv_order_refund, true);
                helper.setGone(R.id.iv_order_refund, true);
                TextView orderInfo = helper.getView(R.id.tv_order_info);
                // Hidden up front for the same recycling reason; only the branches below that set
                // text make it visible again.
                orderInfo.setVisibility(View.GONE);
                if (isRefund == 2) {
                    orderInfo.setVisibility(View.VISIBLE);
                    // Uses getAmount from the bean, not the local amount forced to 1, so the
                    // applied quantity is the real one.
                    orderInfo.setText(StringUtils.getString(R.string.apply_num) + item.getAmount());
                    helper.setGone(R.id.ll_order_refund_status, false);
                    helper.setGone(R.id.tv_order_refund, false);
                    helper.setGone(R.id.iv_order_refund, false);
                    helper.setText(R.id.tv_order_refund, StringUtils.getString(R.string.sales_return));
                    helper.setText(R.id.tv_order_course_name,item.getClubName());
                } else {
                    // Type 1 shows the star line only in status 4 or 5 with a positive star. Other
                    // statuses, and types outside 1 and 5 to 8, leave the info line hidden.
                    if (orderType == 1) {
                        if (status == 5 || status == 4) {
                            // Written as !(star > 0) so that zero, negative values and NaN from a
                            // parsed "NaN" all keep the line hidden.
                            if (!(star > 0)) {
                                orderInfo.setVisibility(View.GONE);
                            } else {
                                orderInfo.setVisibility(View.VISIBLE);
                                orderInfo.setText(StringUtils.getString(R.string.evaluation_of_star) + star);
                            }
                        }
                    } else if (orderType == 5 || orderType == 6 || orderType == 7 || orderType == 8) {
                        orderInfo.setVisibility(View.VISIBLE);
                        // A null or empty desc becomes "" so replaceAll is never called on null.
                        // Commas then become slashes, so "a,b,c" is shown as "a/b/c".
                        String desc = item.getDesc();
                        if (TextUtils.isEmpty(desc)) {
                            desc = "";
                        }
                        desc = desc.replaceAll(",", "/");
                        orderInfo.setText(desc);
                    }
                }


                TextView tvOrderPrice = helper.getView(R.id.tv_order_price);
                // Shown on every single-card bind because convertOptionRefund hides this view for
                // after-sales rows, and a reused holder would otherwise keep it hidden.
                helper.setGone(R.id.tv_order_price, false);

                // The single card formats money through FontSizeUtils.priceDoubleToString, while
                // the strip uses String.valueOf. Both results go to setPriceView, which splits off
                // the last two characters.
                setPriceView(tvOrderPrice,FontSizeUtils.priceDoubleToString(item.getMoney()));

                // Only the first image is used. A null or empty list sends "" to the loader.
                List<String> images = item.getGoodsImages();
                String imageUrl = "";
                if (images != null && images.size() > 0) {
                    imageUrl = images.get(0);
                }
                ImageView imageView = helper.getView(R.id.iv_order_img);
                GlideImgManager.glideLoaderCenterCrop(mContext, imageUrl, imageView);
            } else {
                // Multi-piece layout: the strip and the count/total block are shown and the single
                // card is hidden.
                helper.setGone(R.id.include_single_goods, true);
                helper.setGone(R.id.rv_order_goods, false);
                helper.setGone(R.id.ll_order_goods, false);
                // Count text is the common prefix, the bean's amount, then the piece suffix. With
                // an amount of 4 that is prefix, 4, suffix joined with no spaces.
                helper.setText(R.id.tv_order_goods_num, StringUtils.getString(R.string.common)
                        + item.getAmount() + StringUtils.getString(R.string.piece));

                TextView tvOrderPrice = helper.getView(R.id.tv_order_goods_price);
                setPriceView(tvOrderPrice, String.valueOf(item.getMoney()));

                List<String> images = item.getGoodsImages();
                RecyclerView recyclerView = helper.getView(R.id.rv_order_goods);
                // A new inner adapter and horizontal LinearLayoutManager are built on each bind,
                // so the strip shows this bean's images and type even when the holder last showed
                // another order.
                CourseOrderGoodsImageListAdapter adapter =
                        new CourseOrderGoodsImageListAdapter(mContext, images, orderType);
                LinearLayoutManager ms = new LinearLayoutManager(mContext);
                ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(ms);
                // Item decorations pile up on a RecyclerView. Without this check each rebind would
                // add another spacing decoration and the gaps would grow. The values 10, 16 and 16
                // dp are converted to pixels first.
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.addItemDecoration(new SpacesItemHorizontalDecoration(SizeUtils.dp2px(10),
                            SizeUtils.dp2px(16), SizeUtils.dp2px(16)));
                }
                recyclerView.setAdapter(adapter);
                // The tag stored under the rv_order_goods key marks that this holder's strip
                // already has the tap listener. Without it, each rebind would stack another
                // listener and one tap would fire rlGoods several times.
                if (recyclerView.getTag(R.id.rv_order_goods) == null) {
                // Turns a short tap anywhere on the image strip into a click on the goods block
                // rlGoods, while drags still scroll the strip. rlGoods is captured from the first
                // bind of this holder; it lives in the same item view, so it stays the right
                // target.
                recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                    @Override
                    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                        switch (e.getAction()) {

                            case MotionEvent.ACTION_DOWN://手指按下(此方法一次点击事件只执行一次)

                                // The X position is in pixels relative to the strip. The field
                                // belongs to the adapter and is shared by every row; each gesture
                                // overwrites it on ACTION_DOWN before ACTION_UP reads it.
                                mLastScrollX = e.getX();
                                break;

                            case MotionEvent.ACTION_MOVE://手指移动(此方法执行次数：多次)

                                break;

                            case MotionEvent.ACTION_UP://手指从屏幕上抬起(此方法一次点击事件只执行一次)

                                isClickRecycleItem = false;
                                // Only horizontal travel counts, against a 20 px limit. Down at
                                // 100 and up at 112 gives 12, which counts as a tap and clicks
                                // rlGoods. Up at 160 gives 60, which is treated as a scroll and
                                // sends no click. Vertical movement is ignored.
                                float distance = Math.abs(e.getX() - mLastScrollX);
                                if (distance < 20) {
                                    isClickRecycleItem = true;
                                    rlGoods.performClick();
                                }
                                break;
                        }
                        // Returning false never takes over the gesture, so the strip keeps
                        // scrolling and its own items still get touches. For the same reason
                        // RecyclerView never calls onTouchEvent below.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                    }

                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                    }
                });
                recyclerView.setTag(R.id.rv_order_goods, Boolean.TRUE);
                }
            }
        }

        // These four are looked up again inside the convertOption methods; here they are only
        // needed to clear their old handlers.
        BorderTextView btvOrderBtnFirst = helper.getView(R.id.btv_order_btn_first);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);


        // Empty handlers replace those from an earlier bind of this holder, so a recycled row
        // cannot fire a callback for another order. The convertOption methods then attach real
        // handlers only to the buttons they use.
        btvOrderBtnFirst.setOnClickListener(view -> {
        });
        btvOrderBtnLeft.setOnClickListener(view -> {
        });
        btvOrderBtnCenter.setOnClickListener(view -> {
        });
        btvOrderBtnRight.setOnClickListener(view -> {
        });


        // Every option widget starts hidden and each convertOption method shows what it needs. The
        // right button's colour and stroke go back to the theme colour because
        // convertOptionGetGoods greys them.
        helper.setGone(R.id.ll_order_refund_status, true);
        helper.setGone(R.id.ll_order_refund_info, true);
        helper.setGone(R.id.ll_order_option, true);
        helper.setGone(R.id.btv_order_btn_first, true);
        helper.setGone(R.id.btv_order_btn_left, true);
        helper.setGone(R.id.btv_order_btn_center, true);
        helper.setGone(R.id.btv_order_btn_right, true);
        helper.setTextColor(R.id.btv_order_btn_right, ColorUtils.getColor(R.color.color_theme));
        // BorderTextView.setStrokeColor is given a colour resource id here, not a resolved colour.
        btvOrderBtnRight.setStrokeColor(R.color.color_theme);
        // The after-sales layout needs both ifRefund 2 and adapter type -1. A refund bean in any
        // other list falls into the status switch like an ordinary order.
        if (isRefund == 2 && mOrderType == -1) { //退款订单
            convertOptionRefund(position, helper, item);
        } else {
            int status = item.getStatus();
            // Passed on to each convertOption method, whose branches here depend on the order type
            // only.
            int isVirtual = item.getIsVirtual();
            // Statuses outside 1 to 7 match no case. They keep every button hidden and the state
            // label empty, as set in the header step.
            switch (status) {
                case 1: //待付款
                    convertOptionWaitPay(position, isVirtual, helper, item);
                    break;
                case 2: //待发货
                    convertOptionWaitSendGoods(position, isVirtual, helper, item);
                    break;
                case 3: //待收货、待提货
                    convertOptionWaitGetGoods(position, isVirtual, helper, item);
                    break;
                case 4: //已收货
                    convertOptionFinish(position, isVirtual, helper, item);
                    break;
                case 5: //已完成
                    convertOptionFinish(position, isVirtual, helper, item);
                    break;
                case 6: //已关闭
                case 7: //已取消
                    convertOptionCancel(position, isVirtual, helper, item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 价格
     */
    private void setPriceView(TextView textView, String price) {
        // Writes a price as three differently sized spans. A null view or empty string returns
        // early and leaves whatever text the view already had.
        if (textView == null){
            return;
        }
        if (TextUtils.isEmpty(price)){
            return;
        }
        // A string shorter than 3 characters stays whole in the large span and the small span is
        // empty. "12" is drawn entirely at 16, for example.
        int length = price.length();
        String priceData1 = price;
        String priceData2 = "";
        // Splits off the last two characters. "128.50" becomes "128." at 16 and "50" at 14, after
        // a "¥" at 12.
        if (length >= 3) {
            priceData1 = price.substring(0, length - 2);
            priceData2 = price.substring(length - 2, length);
        }
        // The second argument true makes SpanUtils read the sizes as sp; create() applies the
        // spannable to the view.
        SpanUtils.with(textView)
                .append("¥").setFontSize(12, true)
                .append(priceData1).setFontSize(16, true)
                .append(priceData2).setFontSize(14, true)
                .create();

    }

    /**
     * 待付款时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionWaitPay(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Pending-payment bar. Types 1 to 3 and 5 to 8 get buttons; any other type hides the
        // option row. The pay button's handler is attached for every type after the switch.
        int type = item.getType();
        boolean hasInvoice = item.isInvoice();
        BorderTextView btvOrderBtnFirst = helper.getView(R.id.btv_order_btn_first);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        // The state label uses the theme colour for pending orders, and the delete area is hidden
        // so an unpaid order cannot be removed from here.
        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_theme));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.wait_for_payment));
        helper.setGone(R.id.ll_order_delete, true);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 keep the left invoice button hidden, yet still give it a label and
                // handler. Only the pay button on the right is shown.
                helper.setGone(R.id.btv_order_btn_left, true);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.to_pay));
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // A payable value of 0 hides the pay button and any other value shows it. Payable
                // 0 with type 6 leaves only the reply and register-details buttons.
                int payable = item.getPayable();
                helper.setGone(R.id.btv_order_btn_first, false);
                helper.setText(R.id.btv_order_btn_first, StringUtils.getString(R.string.order_look_reply));
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.order_buddhism_register_details));
                helper.setGone(R.id.btv_order_btn_right, payable == 0);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.to_pay));
                buddhismRegisterDetails(btvOrderBtnLeft, position, item);
                buddhismLookReply(btvOrderBtnFirst, position, item);
                break;
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
        // Bound after the switch, so even types whose option row is hidden get the pay handler. It
        // only matters when the button is visible.
        btvOrderBtnRight.setOnClickListener(view -> {
            onPayOrderClick(position, item, view);
        });
    }

    /**
     * Sends the position captured at bind time and the bean to payOrder; it does nothing without a
     * listener.
     */
    private void onPayOrderClick(int position, OrderListNewBean item, View view) {
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.payOrder(position, item);
        }
    }

    /**
     * 待发货时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionWaitSendGoods(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Awaiting-shipment bar. Only type 1 gets a button (the invoice one); every other type
        // hides the whole option row.
        int type = item.getType();
        boolean hasInvoice = item.isInvoice();
        // Visibility depends only on the money value, via isHideInvoice. An order of 0.00 shows no
        // invoice button even when the invoice flag is set.
        boolean isHideInvoice = isHideInvoice(item, hasInvoice);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_theme));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.deliver_goods_deliver_goods));
        helper.setGone(R.id.ll_order_delete, true);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
                // The label depends on the flag: check invoice when one exists, supplementary
                // invoice otherwise. invoiceButton captures the same flag to pick the callback.
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                break;
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
    }

    /**
     * 待收货、待提货时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionWaitGetGoods(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Shipped (awaiting receipt) bar. Type 1 gets invoice, logistics and confirm-receipt
        // buttons; other types hide the option row.
        int type = item.getType();
        boolean hasInvoice = item.isInvoice();
        boolean isHideInvoice = isHideInvoice(item, hasInvoice);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_theme));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.shipped));
        helper.setGone(R.id.ll_order_delete, true);
        helper.setGone(R.id.ll_order_option, false);

        switch (type) {
            case 1:
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                helper.setGone(R.id.btv_order_btn_center, false);
                helper.setText(R.id.btv_order_btn_center, StringUtils.getString(R.string.check_logistics));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.confirm_receipt));
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                lookLogisticsListButton(btvOrderBtnCenter, position, item);
                // Confirm receipt forwards to confirmGetGoods. Moving the order to a new status is
                // left to the listener, which must refresh the data for the bar to change.
                btvOrderBtnRight.setOnClickListener(view -> {
                    onConfirmGetGoodsClick(position, item, view);
                });
                break;
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
    }

    /**
     * 点击查看物流信息
     *
     * @param button 订单列表的物流信息按钮
     * @param position 列表的位置
     * @param item 订单数据
     */
    private void lookLogisticsListButton(View button, int position, OrderListNewBean item) {
        // Replaces any handler left on the button from an earlier bind and forwards to
        // lookLogisticsList.
        button.setOnClickListener(view -> {
            onLookLogisticsListClick(position, item, view);
        });
    }

    /**
     * 点击查看物流信息
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的物流信息按钮
     */
    private void onLookLogisticsListClick(int position, OrderListNewBean item, View view) {
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookLogisticsList(position, item);
        }
    }

    /**
     * 点击再次购买
     *
     * @param view 订单列表的再次购买按钮
     * @param position 列表的位置
     * @param item 订单数据
     */
    private void reBuyOrderButton(View view, int position, OrderListNewBean item) {
        // The lambda parameter is named view1 because the outer parameter already takes the name
        // view. It is the clicked button itself.
        view.setOnClickListener(view1 -> {
            onReBuyOrderClick(position, item, view1);
        });
    }

    private void onReBuyOrderClick(int position, OrderListNewBean item, View view) {
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.reBuyOrder(position, item);
        }
    }

    private void onConfirmGetGoodsClick(int position, OrderListNewBean item, View view) {
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.confirmGetGoods(position, item);
        }
    }

    /**
     * 点击评价
     *
     * @param isEvaluate 是否已评价
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的评价按钮
     */
    private void onEvaluateClick(boolean isEvaluate, int position, OrderListNewBean item, View view) {
        // Routes by the evaluation flag captured at bind: true goes to lookEvaluate, false to
        // goodsEvaluate. Each branch checks the listener separately, so a missing listener drops
        // the click either way.
        if (isEvaluate) {
            if (mOrderListButtonListener != null) {
                mOrderListButtonListener.lookEvaluate(position, item);
            }
        } else {
            if (mOrderListButtonListener != null) {
                mOrderListButtonListener.goodsEvaluate(position, item);
            }
        }
    }

    /**
     * 点击查看课程
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的查看课程按钮
     */
    private void onLookCourseClick(int position, OrderListNewBean item, View view) {
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookCourse(position, item);
        }
    }

    /**
     * 已完成时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionFinish(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Bar for statuses 4 and 5. The state label turns light black and the delete area is
        // shown, so finished orders can be removed. Types 1, 2, 3 and 5 to 8 each get their own
        // set.
        int type = item.getType();
        boolean hasInvoice = item.isInvoice();
        boolean isHideInvoice = isHideInvoice(item, hasInvoice);
        BorderTextView btvOrderBtnFirst = helper.getView(R.id.btv_order_btn_first);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_light_black));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.finished));
        helper.setGone(R.id.ll_order_delete, false);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
                // Any non-zero evaluate status counts as evaluated.
                boolean isEvaluate = item.getEvaluateStatus() != 0; //0:未评价 1:已评价
                String evaluateWord2 = isEvaluate ? StringUtils.getString(R.string.tips_my_star_rating)
                        : StringUtils.getString(R.string.review_star);
                helper.setText(R.id.btv_order_btn_left, evaluateWord2);
                // The first button shows only while the order is not yet evaluated and is labelled
                // review_star. Status 0 gives isEvaluate false, so the button shows and its click
                // reaches goodsEvaluate.
                helper.setGone(R.id.btv_order_btn_first, isEvaluate);
                helper.setText(R.id.btv_order_btn_first, StringUtils.getString(R.string.review_star));
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                    helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                            R.string.check_invoice : R.string.supplementary_invoice));
                    helper.setGone(R.id.btv_order_btn_center, false);
                    helper.setText(R.id.btv_order_btn_center, StringUtils.getString(R.string.check_logistics));
                    helper.setGone(R.id.btv_order_btn_right, false);
                    helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.buy_again));
                // isEvaluate is captured when the row is bound. A later change to the bean's
                // evaluate status takes effect only after the row is bound again.
                btvOrderBtnFirst.setOnClickListener(view -> {
                    onEvaluateClick(isEvaluate, position, item, view);
                });
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                lookLogisticsListButton(btvOrderBtnCenter, position, item);
                reBuyOrderButton(btvOrderBtnRight, position, item);
                break;
            // Course type 2: the invoice button on the left, and watch video on the right
            // forwarding to lookCourse.
            case 2:
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.watch_video));

                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                btvOrderBtnRight.setOnClickListener(view -> {
                    onLookCourseClick(position, item, view);
                });
                break;
            // Type 3 explicitly hides the right button so only the invoice button can appear.
            case 3:
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                helper.setGone(R.id.btv_order_btn_right, true);
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                helper.setGone(R.id.btv_order_btn_first, false);
                helper.setText(R.id.btv_order_btn_first, StringUtils.getString(R.string.order_look_reply));
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.order_buddhism_register_details));
                //如有款项显示发票按钮
                helper.setGone(R.id.btv_order_btn_center, isHideInvoice ? true : false);
                helper.setText(R.id.btv_order_btn_center, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                buddhismRegisterDetails(btvOrderBtnLeft, position, item);
                invoiceButton(btvOrderBtnCenter, hasInvoice, position, item);
                buddhismLookReply(btvOrderBtnFirst, position, item);
                break;
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
    }

    /**
     * 点击登记详情
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的登记详情按钮
     */
    private void onBuddhismRegisterDetailsClick(int position, OrderListNewBean item, View view) {
        // Forwards to lookBuddhismRegisterDetails; nothing happens without a listener.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookBuddhismRegisterDetails(position, item);
        }
    }

    /**
     * 登记详情--按钮设置
     *
     * @param button 登记详情按钮
     * @param position 列表的位置
     * @param item 数据Bean
     */
    private void buddhismRegisterDetails(View button, int position, OrderListNewBean item) {
        // Replaces any handler from an earlier bind; used by the pending, finished and cancelled
        // bars for types 5 to 8.
        button.setOnClickListener(view -> {
            onBuddhismRegisterDetailsClick(position, item, view);
        });
    }

    /**
     * 点击查看回复
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的查看回复按钮
     */
    private void onLookReplyClick(int position, OrderListNewBean item, View view) {
        // Forwards to lookReply; nothing happens without a listener.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookReply(position, item);
        }
    }

    /**
     * 查看回复--按钮设置
     *
     * @param button 查看回复按钮
     * @param position 列表的位置
     * @param item 数据Bean
     */
    private void buddhismLookReply(View button, int position, OrderListNewBean item) {
        // Binds the reply button for types 5 to 8 in the pending, finished and cancelled bars.
        button.setOnClickListener(view -> {
            onLookReplyClick(position, item, view);
        });
    }

    /**
     * 支付超时时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionPayTimeOut(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Timed-out bar, labelled as cancelled with the delete area shown. Only type 1 gets a
        // buy-again button; types 2, 3 and any other type hide the option row.
        int type = item.getType();
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_light_black));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.canceled));
        helper.setGone(R.id.ll_order_delete, false);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.buy_again));
                reBuyOrderButton(btvOrderBtnRight, position, item);
                break;
            case 2:
            case 3:
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
    }

    /**
     * Received-goods bar. Type 1 gets invoice, logistics and a greyed already-confirmed button
     * with no handler of its own; other types hide the option row. The delete area stays hidden.
     */
    private void convertOptionGetGoods(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        int type = item.getType();
        boolean hasInvoice = item.isInvoice();
        boolean isHideInvoice = isHideInvoice(item, hasInvoice);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_light_black));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.received_goods));
        helper.setGone(R.id.ll_order_delete, true);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
                helper.setGone(R.id.btv_order_btn_left, isHideInvoice);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(hasInvoice ?
                        R.string.check_invoice : R.string.supplementary_invoice));
                helper.setGone(R.id.btv_order_btn_center, false);
                helper.setText(R.id.btv_order_btn_center, StringUtils.getString(R.string.check_logistics));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.already_confirm_receipt));
                // The text and stroke are both set to light black. convert sets them back to the
                // theme colour on the next bind, so the grey does not leak to other rows.
                helper.setTextColorRes(R.id.btv_order_btn_right, R.color.color_light_black);
                btvOrderBtnRight.setStrokeColor(R.color.color_light_black);
                invoiceButton(btvOrderBtnLeft, hasInvoice, position, item);
                lookLogisticsListButton(btvOrderBtnCenter, position, item);
                break;
            case 2:
            case 3:
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
        }
    }

    /**
     * 已取消（已关闭）时的订单列表操作
     *
     * @param position 列表的位置
     * @param isVirtual 是否为虚拟订单
     * @param helper RecycleView的ViewHolder
     * @param item 订单数据
     */
    private void convertOptionCancel(int position, int isVirtual, BaseViewHolder helper, OrderListNewBean item) {
        // Closed or cancelled bar (statuses 6 and 7) with the delete area shown. Type 1 can buy
        // again, and types 5 to 8 keep their reply and register-details buttons. Types 2 to 4 and
        // any others hide the option row.
        int type = item.getType();
        BorderTextView btvOrderBtnFirst = helper.getView(R.id.btv_order_btn_first);
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);

        helper.setTextColor(R.id.tv_order_state, ColorUtils.getColor(R.color.color_light_black));
        helper.setText(R.id.tv_order_state, StringUtils.getString(R.string.canceled));
        helper.setGone(R.id.ll_order_delete, false);
        helper.setGone(R.id.ll_order_option, false);
        switch (type) {
            case 1:
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.buy_again));
                reBuyOrderButton(btvOrderBtnRight, position, item);
                break;
            case 2:
            case 3:
            case 4:
            // The default label sits before cases 5 to 8. Java matches case labels by value, not
            // order, so types 5 to 8 still reach their own branch.
            default:
                helper.setGone(R.id.ll_order_option, true);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                helper.setGone(R.id.btv_order_btn_first, false);
                helper.setText(R.id.btv_order_btn_first, StringUtils.getString(R.string.order_look_reply));
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.order_buddhism_register_details));
                buddhismRegisterDetails(btvOrderBtnLeft, position, item);
                buddhismLookReply(btvOrderBtnFirst, position, item);
                break;
        }
    }

    /**
     * 退款订单样式
     *
     * @param position 列表的位置
     * @param item 订单数据
     */
    private void convertOptionRefund(int position, BaseViewHolder helper, OrderListNewBean item) {
        // isMS is true only for type 1, by comparing the type's decimal string with "1". It picks
        // the money-refund variant of each status hint.
        String orderType = String.valueOf(item.getType());
        boolean isMS = "1".equals(orderType);
        String refundStatus = item.getRefundStatus();
        BorderTextView btvOrderBtnLeft = helper.getView(R.id.btv_order_btn_left);
        BorderTextView btvOrderBtnCenter = helper.getView(R.id.btv_order_btn_center);
        BorderTextView btvOrderBtnRight = helper.getView(R.id.btv_order_btn_right);
        LinearLayout llOrderStoreLinearLayout = helper.getView(R.id.ll_order_store);
        // Replaces the title written in convert, this time with no spacer between the service
        // prefix and orderSn.
        helper.setText(R.id.tv_order_title, StringUtils.getString(R.string.service_number) + item.getOrderSn()); //售后编号
        helper.setGone(R.id.ll_order_refund_status, false);
        // The price is hidden and the store row shown. The delete area starts hidden, and statuses
        // 3, 4, 6 and 8 turn it on.
        helper.setGone(R.id.tv_order_price, true);
        helper.setGone(R.id.ll_order_store, false);
        helper.setText(R.id.tv_order_state, ""); //隐藏显示状态
        helper.setGone(R.id.ll_order_delete, true);
        helper.setGone(R.id.ll_order_option, false);
        helper.setGone(R.id.ll_order_refund_info, false);
        helper.setGone(R.id.ll_order_option, false);


        // Status codes are strings "1" to "8". A code outside that set sets no status text or info
        // and leaves every button hidden from the reset in convert.
        switch (refundStatus) {
            case "1":
                //待审核
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.under_review));
                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                        R.string.under_review_money_hint : R.string.under_review_hint)
                );
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.revoke_apply_for));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.after_sales_audit));
                // Under review: the left button withdraws the application through cancelRefund,
                // and the right one opens refund details through lookRefundInfo.
                btvOrderBtnLeft.setOnClickListener(view -> {
                    onCancelRefundClick(position, item, view);
                });
                btvOrderBtnRight.setOnClickListener(view -> {
                    onReviewRefundClick(position, item, view);
                });
                break;
            case "2":
                //审核成功
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.audit_successful));
                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                        R.string.under_review_money_hint22 : R.string.under_review_hint22)
                );
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.revoke_apply_for));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.fill_in_return_information));
                // Approved: the left button also withdraws, via onRevokeApplyClick, which calls
                // cancelRefund too. The right button fills in return details through
                // addRefundInfo.
                btvOrderBtnLeft.setOnClickListener(view -> {
                    onRevokeApplyClick(position, item, view);
                });
                btvOrderBtnRight.setOnClickListener(view -> {
                    onAddRefundInfoClick(position, item, view);

                });
                break;
            case "3":
                //审核未通过
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.audit_failed));
                helper.setGone(R.id.ll_order_delete, false);
                // The info line shows the bean's remark text directly instead of a fixed hint.
                helper.setText(R.id.tv_order_refund_info, item.getRemark());

                helper.setGone(R.id.btv_order_btn_left, false);
                // Only the left button is shown, labelled with the status itself. The handler set
                // here is on the right button.
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.audit_failed));
                btvOrderBtnRight.setOnClickListener(view -> {
                    onAuditFailedClick(position, item, view);
                });
                break;
            case "4":
                //已撤销
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.rescinded));
                helper.setGone(R.id.ll_order_delete, false);
                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                        R.string.under_review_money_hint4 : R.string.under_review_hint4)
                );
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.rescinded));
                // Rescinded mirrors the rejected case: a left label naming the status, the delete
                // area shown, and a handler on the right button.
                btvOrderBtnRight.setOnClickListener(view -> {
                    onRescindClick(position, item, view);
                });
                break;
            case "5":
                //退货中
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.returning_goods));
                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                                R.string.under_review_money_hint5 : R.string.under_review_hint5
                        )
                );
                // The left logistics button is hidden and bound to a no-op, so only the right
                // button, which opens refund details, responds.
                helper.setGone(R.id.btv_order_btn_left, true);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.check_logistics));
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.returning_goods));
                btvOrderBtnLeft.setOnClickListener(view -> {
                    onIgnoredClick(view);
                });
                btvOrderBtnRight.setOnClickListener(view -> {
                    onReturnGoodsInfoClick(position, item, view);
                });
                break;
            case "7":
                //退款中
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.refunding));

                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                                R.string.under_review_money_hint7 : R.string.under_review_hint7
                        )
                );
                // Refunding shows only the right button, labelled with the status, which opens
                // refund details.
                helper.setGone(R.id.btv_order_btn_right, false);
                helper.setText(R.id.btv_order_btn_right, StringUtils.getString(R.string.refunding));
                btvOrderBtnRight.setOnClickListener(view -> {
                    onRefundingClick(position, item, view);
                });
                break;
            // Codes 6 and 8 share one finished view: the delete area is shown and the left label
            // is finished.
            case "6":
            case "8":
                //操作完成
                helper.setText(R.id.tv_order_refund_status, StringUtils.getString(R.string.edit_success));
                helper.setGone(R.id.ll_order_delete, false);
                helper.setText(R.id.tv_order_refund_info, StringUtils.getString(isMS ?
                                R.string.under_review_money_hint6 : R.string.under_review_hint6
                        )
                );
                helper.setGone(R.id.btv_order_btn_left, false);
                helper.setText(R.id.btv_order_btn_left, StringUtils.getString(R.string.finished));
                btvOrderBtnRight.setOnClickListener(view -> {
                    onEditSuccessClick(position, item, view);
                });
                break;
        }
        // Tapping the store row opens the store for the bean's clubId only when the type is 1;
        // other types ignore the tap.
        llOrderStoreLinearLayout.setOnClickListener(view->{
            if(item.getType()==1) {
                StoreRouteUtils.startStoreAct(item.getClubId());
            }
        });
    }

    /**
     * 点击退款中
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的退款中按钮
     */
    private void onRefundingClick(int position, OrderListNewBean item, View view) {
        // The refunding, finished, returning, rejected, rescinded and review buttons all reach
        // lookRefundInfo. The listener can tell them apart only through the bean's refund status.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 点击操作完成
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的操作完成按钮
     */
    private void onEditSuccessClick(int position, OrderListNewBean item, View view) {
        // Finished refunds open the same refund details as the other statuses.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 点击查看退货信息
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的退货中按钮
     */
    private void onReturnGoodsInfoClick(int position, OrderListNewBean item, View view) {
        // Returning goods opens refund details too.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 退货中时点击查看物流，不做处理
     *
     * @param view 订单列表的查看物流按钮
     */
    private void onIgnoredClick(View view) {
    }

    /**
     * 点击退货信息
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的退货信息按钮
     */
    private void onAddRefundInfoClick(int position, OrderListNewBean item, View view) {
        // The only refund action that calls addRefundInfo; it is shown for approved applications.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.addRefundInfo(position, item);
        }
    }

    /**
     * 点击审核失败
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的审核失败按钮
     */
    private void onAuditFailedClick(int position, OrderListNewBean item, View view) {
        // Rejected applications open refund details as well.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 点击已撤销
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的已撤销按钮
     */
    private void onRescindClick(int position, OrderListNewBean item, View view) {
        // Rescinded applications open refund details as well.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 点击售后审核
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的售后审核按钮
     */
    private void onReviewRefundClick(int position, OrderListNewBean item, View view) {
        // The review button opens refund details; it does not trigger a review itself.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.lookRefundInfo(position, item);
        }
    }

    /**
     * 点击撤销申请
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的撤销申请按钮
     */
    private void onCancelRefundClick(int position, OrderListNewBean item, View view) {
        // Used while under review; both withdraw forwarders end in cancelRefund.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.cancelRefund(position, item);
        }
    }

    /**
     * 点击撤销申请
     *
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的撤销申请按钮
     */
    private void onRevokeApplyClick(int position, OrderListNewBean item, View view) {
        // Used once approved; it behaves exactly like onCancelRefundClick.
        if (mOrderListButtonListener != null) {
            mOrderListButtonListener.cancelRefund(position, item);
        }
    }

    /**
     * 发票按钮设置
     *
     * @param button 发票按钮
     * @param hasInvoice 是否有发票
     * @param position 列表的位置
     * @param item 数据Bean
     */
    private void invoiceButton(View button, boolean hasInvoice, int position, OrderListNewBean item) {
        // hasInvoice is captured at bind time, so the callback chosen on click follows the flag
        // the row was drawn with.
        button.setOnClickListener(view -> {
            onInvoiceClick(hasInvoice, position, item, view);
        });
    }

    /**
     * 发票按钮显示判断
     *
     * @param item         订单Bean
     * @param isHasInvoice 是否存在发票
     * @return 金额为空或为0时隐藏发票按钮
     */
    private boolean isHideInvoice(OrderListNewBean item, boolean isHasInvoice) {
        // The result depends only on the decimal text of the money value; the invoice flag plays
        // no part. For 0.0 the text is "0.0", so the button is hidden. For 12.5 it is shown.
        String moneyString = String.valueOf(item.getMoney());
        return TextUtils.isEmpty(moneyString) || "0".equals(moneyString)
                || "0.0".equals(moneyString) || "0.00".equals(moneyString);
    }

    /**
     * 点击发票
     *
     * @param hasInvoice 是否有发票
     * @param position 列表的位置
     * @param item 订单数据
     * @param view 订单列表的发票按钮
     */
    private void onInvoiceClick(boolean hasInvoice, int position, OrderListNewBean item, View view) {
        // Routes by the captured flag: an existing invoice is opened, and a missing one is
        // requested.
        if (mOrderListButtonListener != null) {
            if (hasInvoice) { //有发票信息，查看发票
                mOrderListButtonListener.lookInvoice(position, item);
            } else { //无发票信息，补充发票
                mOrderListButtonListener.createInvoice(position, item);
            }
        }
    }

    /**
     * Callbacks for row actions, each given the layout position from the row's last bind and the
     * bean it was bound with. Implementations perform the action and refresh the list themselves;
     * the adapter only forwards taps.
     */
    public interface onOrderListButtonListener {
        void lookEvaluate(int position, OrderListNewBean item);
        void goodsEvaluate(int position, OrderListNewBean item);
        void lookRefundInfo(int position, OrderListNewBean item);
        void addRefundInfo(int position, OrderListNewBean item);
        void cancelRefund(int position, OrderListNewBean item);
        void lookInvoice(int position, OrderListNewBean item);
        void payOrder(int position, OrderListNewBean item);
        void createInvoice(int position, OrderListNewBean item);

        void lookCourse(int position, OrderListNewBean item);
        void lookLogistics(int position, OrderListNewBean item);
        void lookLogisticsList(int position, OrderListNewBean item);
        void reBuyOrder(int position, OrderListNewBean item);
        void confirmGetGoods(int position, OrderListNewBean item);
        void lookReply(int position, OrderListNewBean item);
        void lookBuddhismRegisterDetails(int position, OrderListNewBean item);
    }

    /**
     * Set by the strip's tap listener: cleared on each ACTION_UP, then set true when that gesture
     * counted as a tap and rlGoods was clicked.
     */
    private boolean isClickRecycleItem;
    /**
     * ACTION_DOWN X from the most recent touch on any row's image strip, in pixels.
     */
    private float mLastScrollX;


}
