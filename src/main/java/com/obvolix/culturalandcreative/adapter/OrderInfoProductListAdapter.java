/*
 * Binds one goods line of a shop's order: name, quantity, attributes, final price, shipping text
 * and first image. It then sets which action buttons show from the order status, the item's points
 * value and the row's position. Items with equal points are treated as one group, and only one row
 * of the group carries the shared bottom buttons. Taps go to private handlers that report through
 * the two listener interfaces set by the setters. The receipt and add-to-cart handlers pick their
 * action by comparing the button's current text, so the labels chosen in convert decide what a
 * later tap does.
 */
package com.obvolix.culturalandcreative.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.activity.OrderDetailsActivity;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 类描述：订单详情里商家商品列表<br>
 */
public class OrderInfoProductListAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {

    /**
     * Also cast to OrderDetailsActivity when adding to the cart, so the host must be that activity
     * for that path.
     */
    private Context mContext;
    private OnProductListener mOnProductListener;

    private OnProductconFirmReceiptListener onProductconFirmReceiptListener;
    /**
     * This shop's goods lines, the same list as the adapter's rows. The status 3–5 branch reads
     * its size, and the batch button uses it to find the rows that share a points value.
     */
    private List<OrderDetialsBean> data;
    /**
     * The outer shop list, kept as given.
     */
    private List<OrderDetialsBean> dataAll;
    private int successCount;
    private int unSuccessCount;
    //商品是否失效
    private boolean goodsBoole = false;


    /**
     * This constructor leaves data and dataAll null, but the status 3–5 branch and the batch
     * handler read data.
     */
    public OrderInfoProductListAdapter(Context context, int layoutResId, List<OrderDetialsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    /**
     * data is both the adapter's rows and the list the grouping logic scans.
     */
    public OrderInfoProductListAdapter(Context context, List<OrderDetialsBean> data,List<OrderDetialsBean> dataAll, boolean goodsBoole) {
        this(context, R.layout.item_order_order_info_product_list, data);
        this.mContext = context;
        this.data = data;
        this.dataAll = dataAll;
        this.goodsBoole = goodsBoole;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        // Compared against points - 1 to find a row's place in its group.
        int position = helper.getAdapterPosition();
        //底部按钮布局
        RelativeLayout bottom_btns_layout = helper.findView(R.id.bottom_btns_layout);

        //points - 1 不为0且不小于当前位置
        boolean isParent = false;
        //points - 1 大于当前位置
        boolean isLastParent = false;
        // Worked example with points = 3: position 2 gives isParent only, positions 0 and 1 give
        // both flags, and position 3 gives neither. With points = 1 both flags stay false, and
        // points = 0 gives -1, which matches no position, so both stay false.
        int points = item.getPoints();
        if (points - 1 != 0) {
            if (points - 1 == position) {
                isParent = true;
            } else if (points - 1 > position) {
                isParent = true;
                isLastParent = true;
            }
        }
        // Example: "0" shows the free-freight text, and "12.5" shows the freight label followed by
        // ":  +¥12.5".
        String shipping_fee = item.getShipping_fee();
        String shipping_fee_text = "";
        // A null or non-numeric fee is caught, the stack trace is printed, and the shipping text
        // stays empty.
        try {
            double v = Double.parseDouble(shipping_fee);
            shipping_fee_text = v > 0 ? mContext.getResources().getString(R.string.freight) + ":  +¥" + v : mContext.getResources().getString(R.string.free_freight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The quantity is concatenated with an empty string to pass it as text rather than as an
        // int.
        helper.setText(R.id.tv_goods_name, item.getGoods_name())
                .setText(R.id.tv_goods_num, item.getNum() + "")
                .setText(R.id.tv_goods_attr, item.getGoods_attr_name())
                .setText(R.id.tv_goods_money, "¥" + item.getFinal_price())
                .setText(R.id.tv_goods_express_money, shipping_fee_text);

        //图片
        List<String> goodsImage = item.getGoods_image();
        // An image is loaded only when the list has at least one URL, with loading_img as both
        // placeholder and error image.
        if (goodsImage != null && goodsImage.size() > 0) {
            ImageView imageView = helper.getView(R.id.iv_goods_img);
            // Only the first URL is shown.
            GlideImgManager.glideLoader(mContext, goodsImage.get(0), R.mipmap.loading_img, R.mipmap.loading_img, imageView);
        }

        //可操作布局
        LinearLayout ll_option = helper.getView(R.id.ll_option);
        //售后按钮
        TextView btn_option_service = helper.getView(R.id.btn_option_service);
        //查看物流按钮
        TextView btn_logistics = helper.getView(R.id.btn_logistics);
        //确认收货按钮,加购物车
        TextView order_btn_confirm_receipt = helper.getView(R.id.order_btn_confirm_receipt);
        //确认收货按钮,加购物车
        TextView item_btn_confirm_receipt = helper.getView(R.id.item_btn_confirm_receipt);
        //查看物流按钮
        TextView order_bottom_btn_logistics = helper.getView(R.id.order_bottom_btn_logistics);
        //订单状态
        int status = item.getStatus();
        // Hidden first, so a status not listed in the switch leaves the action area hidden; that
        // is the only view this step changes for such statuses.
        ll_option.setVisibility(View.GONE);
        switch (status) {
            // Statuses 2, 6 and 7 show the action area but hide every button in it and the bottom
            // layout.
            case 2://2:待发货 6:三天无物流 7:超卖 订单退货
            case 6:
            case 7:
                ll_option.setVisibility(View.VISIBLE);
                btn_option_service.setVisibility(View.GONE);
                btn_logistics.setVisibility(View.GONE);
                item_btn_confirm_receipt.setVisibility(View.GONE);
                bottom_btns_layout.setVisibility(View.GONE);
                break;
            case 3://3:待收货  4:已收货  5:订单完成
            case 4:
            case 5:
                // The condition holds when this line has exactly one logistics entry and the shop
                // has more than one goods line. Then the bottom buttons show only on the last row,
                // for example at position 2 when data holds 3 lines. getLogisticsArrays() must not
                // return null.
                if (item.getLogisticsArrays().size() > 0 && (item.getLogisticsArrays().size() == 1 && data.size() > 1)) {
                    // Last row of this shop's list.
                    boolean is_show = data.size() - 1 == position;
                    //RelativeLayout底部按钮布局
                    bottom_btns_layout.setVisibility(is_show ? View.VISIBLE : View.GONE);
                    //可操作布局显示售后按钮
                    ll_option.setVisibility(View.VISIBLE);
                    //售后按钮按钮显示
                    btn_option_service.setVisibility(View.VISIBLE);
                } else {
                    // A line outside any group shows all three of its own buttons. The break
                    // leaves the switch before the lines below that would hide logistics and
                    // receipt again.
                    if (!isParent) {
                        //可操作布局显示售后按钮
                        ll_option.setVisibility(View.VISIBLE);
                        //售后按钮按钮显示
                        btn_option_service.setVisibility(View.VISIBLE);
                        //查看物流按钮
                        btn_logistics.setVisibility(View.VISIBLE);
                        //确认收货按钮
                        item_btn_confirm_receipt.setVisibility(View.VISIBLE);
                        // A line outside any group never shows the shared bottom buttons.
                        bottom_btns_layout.setVisibility(View.GONE);
                        // Exits the switch here, so the hiding steps at the end of this case are
                        // skipped.
                        break;
                    }
                    //RelativeLayout底部按钮布局
                    bottom_btns_layout.setVisibility(isLastParent ? View.GONE : View.VISIBLE);
                    //可操作布局显示售后按钮
                    ll_option.setVisibility(View.VISIBLE);
                    //售后按钮按钮显示
                    btn_option_service.setVisibility(View.VISIBLE);
                }
                //查看物流按钮
                btn_logistics.setVisibility(View.GONE);
                //确认收货按钮
                item_btn_confirm_receipt.setVisibility(View.GONE);
                // Both the single-logistics case and the grouped case end with only the after-sale
                // button shown in the row.
                break;
        }

        // The value is captured by the after-sale click handler, which opens the after-sale page
        // only for value 1.
        int is_refund = item.getIs_refund();
        // Value 2 greys out the after-sale button and disables it; any other value makes it black
        // and enabled.
        if (is_refund == 2) {
            //灰色按钮
            btn_option_service.setTextColor(ColorUtils.getColor(R.color.color_light_black));
            btn_option_service.setEnabled(false);
        } else {
            //黑色按钮
            btn_option_service.setTextColor(ColorUtils.getColor(R.color.color_black));
            btn_option_service.setEnabled(true);
        }

        // For statuses 4 and 5, both receipt buttons show the add-to-cart label and are enabled
        // when goodsBoole is set. Otherwise they show the received label and are disabled.
        if (status == 4 || status == 5) {
            // The label set here is what handleItemAction and handleBatchAction later compare
            // against.
            item_btn_confirm_receipt.setText(goodsBoole ? mContext.getResources().getString(R.string.ad_car) : mContext.getResources().getString(R.string.have_received_the_goods));
            item_btn_confirm_receipt.setEnabled(goodsBoole);
            item_btn_confirm_receipt.setBackgroundResource(goodsBoole ? R.drawable.shape_gray97_border16_btn : R.drawable.shape_gray99_border16_btn);
            item_btn_confirm_receipt.setTextColor(ColorUtils.getColor(goodsBoole ? R.color.color_black : R.color.color_light_black));
            order_btn_confirm_receipt.setText(goodsBoole ? mContext.getResources().getString(R.string.ad_car) : mContext.getResources().getString(R.string.have_received_the_goods));
            order_btn_confirm_receipt.setEnabled(goodsBoole);
            order_btn_confirm_receipt.setBackgroundResource(goodsBoole ? R.drawable.shape_gray97_border16_btn : R.drawable.shape_gray99_border16_btn);
            order_btn_confirm_receipt.setTextColor(ColorUtils.getColor(goodsBoole ? R.color.color_black : R.color.color_light_black));
        } else {
            // Every status other than 4 and 5 resets both buttons to an enabled confirm-receipt
            // label in the theme colour. This also undoes the settings from a recycled row's
            // earlier use.
            item_btn_confirm_receipt.setText(mContext.getResources().getString(R.string.confirm_receipt));
            item_btn_confirm_receipt.setEnabled(true);
            item_btn_confirm_receipt.setTextColor(ColorUtils.getColor(R.color.color_theme));
            item_btn_confirm_receipt.setBackgroundResource(R.drawable.shape_side_red);
            order_btn_confirm_receipt.setText(mContext.getResources().getString(R.string.confirm_receipt));
            order_btn_confirm_receipt.setEnabled(true);
            order_btn_confirm_receipt.setTextColor(ColorUtils.getColor(R.color.color_theme));
            order_btn_confirm_receipt.setBackgroundResource(R.drawable.shape_side_red);
        }
        //售后按钮
        btn_option_service.setOnClickListener(v -> handleAfterSale(is_refund, item, status, v));
        //查看物流按钮，旧数据
        btn_logistics.setOnClickListener(v -> openLogistics(item, v));
        //后面一个 物流按钮，旧数据
        order_bottom_btn_logistics.setOnClickListener(v -> openLogisticsFromButton(item, v));
        //确认收货按钮
        order_btn_confirm_receipt.setOnClickListener(v -> handleBatchAction(item, order_btn_confirm_receipt, item_btn_confirm_receipt, v));
        //确认收货按钮,加购物车
        item_btn_confirm_receipt.setOnClickListener(v -> handleItemAction(item_btn_confirm_receipt, item, v));
        //商品布局
        View ll_goods_root = helper.getView(R.id.ll_product_root);
        // Tapping anywhere on the goods block opens the product page for this goods id.
        ll_goods_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtils.gotoProductDetailsActivity(item.getGoods_id());
            }
        });

    }

    /**
     * 售后
     *
     * @param is_refund
     * @param item
     * @param status
     * @param v
     */
    private void handleAfterSale(int is_refund, OrderDetialsBean item, int status, View v) {
        // Only value 1 opens the after-sale page. Otherwise a completed order (status 5) gets a
        // long toast, and other statuses get a centred toast, which appears only when the context
        // is a BaseActivity.
        if (is_refund == 1) {
            ActivitySkipUtils.gotoAfterSaleActivity(item.getId());
        } else {
            if (status == 5) {
                ToastUtil.showLong(mContext, "您已错过有效申请失效");
            } else {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).toastShowCenter("您已经申请过售后，请不要重复申请！");
                }
            }
        }
    }

    /**
     * 查看物流，旧数据
     *
     * @param item
     * @param v
     */
    private void openLogistics(OrderDetialsBean item, View v) {
        // Taps are ignored while no listener is set.
        if (mOnProductListener != null) {
            mOnProductListener.logistics(item.getOrder_no());
        }
    }

    /**
     * 查看物流，旧数据
     *
     * @param item
     * @param v
     */
    private void openLogisticsFromButton(OrderDetialsBean item, View v) {
        // Does the same as openLogistics; it is bound to the bottom logistics button instead of
        // the per-item one.
        if (mOnProductListener != null) {
            mOnProductListener.logistics(item.getOrder_no());
        }
    }

    /**
     * 处理批量收货和加购物车
     *
     * @param item
     * @param order_btn_confirm_receipt
     * @param item_btn_confirm_receipt
     * @param v
     */
    private void handleBatchAction(OrderDetialsBean item, TextView order_btn_confirm_receipt, TextView item_btn_confirm_receipt, View v) {
        // Without a listener the tap does nothing.
        if (onProductconFirmReceiptListener != null) {
            String orderNoStr = "";
            // Collects the order numbers of every line that shares the tapped item's points value.
            // For example, lines A and B with points 2 give "A,B,".
            for (int i = 0; i < data.size(); i++) {
                if (item.getPoints() == data.get(i).getPoints()) {
                    orderNoStr += data.get(i).getOrder_no() + ",";
                }
            }
            // Drops the trailing comma, so "A,B," becomes "A,B". At least one line must match, and
            // the tapped item matches itself when it is in data.
            orderNoStr = orderNoStr.substring(0, orderNoStr.length() - 1);
            // The receipt branch checks the batch button's text, but the add-to-cart branch below
            // checks the per-item button's text. The two checks run independently.
            if (order_btn_confirm_receipt.getText().toString().equals("确认收货")) {
                onProductconFirmReceiptListener.conFirmReceipt(orderNoStr, "确认收货", null, goodsBoole);
            }
            if (item_btn_confirm_receipt.getText().toString().equals("加购物车")) {
                for (int i = 0; i < data.size(); i++) {
                    if (item.getPoints() == data.get(i).getPoints()) {
                        // Builds one request map per grouped line, so each line of the group is
                        // reported to the listener separately.
                        Map<String, RequestBody> map = new HashMap<>();
                        // The cast requires the host context to be OrderDetailsActivity.
                        MvpUtilActivity activity = (OrderDetailsActivity) mContext;
                        map.put("num", activity.convertToRequestBody(String.valueOf(data.get(i).getNum())));
                        map.put("goods_attr_id", activity.convertToRequestBody(data.get(i).getGoods_attr_id()));
                        map.put("goods_id", activity.convertToRequestBody(String.valueOf(data.get(i).getGoods_id())));
                        // Records the goods in the local cart database before the callback.
                        // Integer.valueOf requires a numeric goods_attr_id.
                        ShoppingCartDBHelper.getInstance().addCheckGoods(data.get(i).getGoods_id(), Integer.valueOf(data.get(i).getGoods_attr_id()));
                        // Add-to-cart calls always pass a null order number and false for
                        // goodsBoole.
                        onProductconFirmReceiptListener.conFirmReceipt(null, "加购物车", map, false);
                    }
                }
            }
        }

    }

    /**
     * 处理商品按钮（收货/加购）
     *
     * @param item_btn_confirm_receipt
     * @param item
     * @param v
     */
    private void handleItemAction(TextView item_btn_confirm_receipt, OrderDetialsBean item, View v) {
        // Same actions as the batch handler, but only for this one line.
        if (onProductconFirmReceiptListener != null) {
            if (item_btn_confirm_receipt.getText().toString().equals("确认收货")) {
                // Sends only this line's order number, with no grouping.
                onProductconFirmReceiptListener.conFirmReceipt(item.getOrder_no(), "确认收货", null, goodsBoole);
            }
            // Because the label is taken from resources in convert, this literal comparison
            // matches only when that resource text is the same string.
            if (item_btn_confirm_receipt.getText().toString().equals("加购物车")) {
                Map<String, RequestBody> map = new HashMap<>();
                MvpUtilActivity activity = (OrderDetailsActivity) mContext;
                map.put("num", activity.convertToRequestBody(String.valueOf(item.getNum())));
                map.put("goods_attr_id", activity.convertToRequestBody(item.getGoods_attr_id()));
                map.put("goods_id", activity.convertToRequestBody(String.valueOf(item.getGoods_id())));
                ShoppingCartDBHelper.getInstance().addCheckGoods(item.getGoods_id(), Integer.valueOf(item.getGoods_attr_id()));
                onProductconFirmReceiptListener.conFirmReceipt(null, "加购物车", map,false);
            }
        }

    }

    /**
     * 订单商品单击事件
     */
    public interface OnProductListener {
        /**
         * 查看物流
         *
         * @param order_no
         */
        void logistics(String order_no);
    }

    /**
     * Must be set before a tap for the logistics buttons to respond.
     */
    public void setOnProductListener(OnProductListener mOnProductListener) {
        this.mOnProductListener = mOnProductListener;
    }

    /**
     * Read when the buttons are tapped, so it can be set at any time before that.
     */
    public void setOnProductconFirmReceiptListener(OnProductconFirmReceiptListener onProductconFirmReceiptListener) {
        this.onProductconFirmReceiptListener = onProductconFirmReceiptListener;
    }

    /**
     * 确认收货接口回调
     */
    public interface OnProductconFirmReceiptListener {
        /**
         * type is either "确认收货" or "加购物车". Receipt calls pass an order number and a null map;
         * add-to-cart calls pass a null order number, a request map and false.
         */
        void conFirmReceipt(String order_no, String type, Map<String, RequestBody> map,boolean goodsBoole);
    }
}
