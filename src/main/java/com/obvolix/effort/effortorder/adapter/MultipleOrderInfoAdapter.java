/*
 * Binds the order lines of one order group into item_order_multiple_order_info rows. Each line's
 * type and status decide which action buttons show, what they say and what they do. convert first
 * resets every optional view to one default state, then hands off to a per-type method that
 * reveals only what that type needs, so a recycled row never keeps another line's buttons. Taps go
 * through small private handlers that forward to the one onOrderDetailsButtonListener set from
 * outside, and the callback is skipped while it is null. The isHaveSendGoods flag, set before
 * binding, decides whether the pending-shipment refund button appears.
 */
package com.obvolix.effort.effortorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.ToastUtil;
import com.obvolix.view.textview.BorderTextView;

import java.text.DecimalFormat;
import java.util.List;

public class MultipleOrderInfoAdapter extends BaseQuickAdapter<OrderDetialsBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Read while a pending-shipment line binds. The setter does not refresh rows, so set it before
     * the data is shown or rebind afterwards.
     */
    private boolean isHaveSendGoods;// 是否有发货商品
    /**
     * Looked up at tap time by each handler, so it may be set after rows are bound. While it is
     * null, the handlers skip the callback.
     */
    private onOrderDetailsButtonListener mButtonListener;
    public MultipleOrderInfoAdapter(Context context, int layoutResId, List<OrderDetialsBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
    /**
     * Uses item_order_multiple_order_info. A layout passed to the other constructor must carry the
     * same view ids that convert and its helpers look up.
     */
    public MultipleOrderInfoAdapter(Context context, List<OrderDetialsBean> data) {
        this(context, R.layout.item_order_multiple_order_info, data);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int adapterPosition = helper.getAdapterPosition();
        int type = item.getType();
        // Every type gets the name, an emptied attribute line and the final price. The goods and
        // course methods refill the attribute line, and the types 5 to 8 method overwrites both
        // the attribute and the price.
        helper.setText(R.id.tv_order_goods_name, item.getGoods_name())
                .setText(R.id.tv_order_goods_attr, "")
                .setText(R.id.tv_order_goods_price, "¥" + item.getFinal_price());
        List<String> goodsImage = item.getGoods_image();
        // An absent or empty image list gives an empty URL rather than skipping the load call, so
        // each bind passes this row's own URL to the loader.
        String iconUrl = goodsImage != null && goodsImage.size() > 0 ? goodsImage.get(0) : "";
        ImageView iv_order_img = (ImageView) helper.getView(R.id.iv_order_img);
        GlideImgManager.glideLoaderCenterCrop(mContext, iconUrl, iv_order_img);

        // 视频播放控制, 仅课程(2)显示
        helper.setGone(R.id.iv_order_img_play, type != 2)
                .setGone(R.id.tv_order_goods_freight, true)// 非商品可隐藏
                .setGone(R.id.ll_express_option, true)// 隐藏 - 查看物流布局
                .setGone(R.id.v_express_gaps, false)
                .setGone(R.id.v_button_gaps, false)
                .setGone(R.id.ll_order_goods_option, true)// 隐藏 - 待支付商品
                .setGone(R.id.btv_order_btn_left, true)// 隐藏 - 发货左选项
                .setGone(R.id.btv_order_btn_center, true)// 隐藏 - 待收货取消申请
                .setGone(R.id.btv_order_btn_right, true);// 隐藏 - 确认收货
        // Dispatch happens after the reset above, which hides everything optional and shows both
        // gap views. A type with no case, such as 4, shows only name, price, image and gaps, with
        // every button hidden.
        switch (type) {
            case 1:// 商品
                convertGoods(helper, item);
                break;
            case 2:// 课程
                convertCourse(helper, item);
                break;
            case 3:// 活动
                convertActivity(helper, item);
                break;
            case 5:// 法事
            case 6:// 超度
            case 7:// 功德碑
            case 8:// 功德类型
                convertBuddhism(helper, item);
                break;
        }
    }



    /**
     *  介绍：转换成商品布局
     */
    private void convertGoods(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int adapterPosition = helper.getLayoutPosition();
        String freight = "";
        String shippingFee = item.getShipping_fee();
        // Stays 0 when shipping_fee is null or not a number, because parseDouble throws and the
        // catch only logs. Such lines show the free-freight text.
        double shipDoubles = 0;
        try {
            shipDoubles = Double.parseDouble(shippingFee);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shipDoubles > 0) {
            // Uses grouping and two fixed decimals: a fee of "1234.5" shows as +¥1,234.50, and "8"
            // as +¥8.00.
            DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");
            freight = getContext().getString(R.string.freight) + "："
                    + "+¥" + decimalFormat.format(shipDoubles);
        } else {
            freight = getContext().getString(R.string.free_freight);
        }
        String goodsNumStr = "", goodsAttrStr = "", goodsAllInfo= "";
        goodsNumStr = getContext().getString(R.string.goods_num) + item.getNum() + " ";
        goodsAttrStr = item.getGoods_attr_name();
        // The quantity label, then the count and a space, then the attribute name only when one is
        // present. For example, num 2 with attribute "Red" gives the label followed by "2 Red";
        // with no attribute, just "2 ".
        goodsAllInfo = TextUtils.isEmpty(goodsAttrStr) ? goodsNumStr : goodsNumStr + goodsAttrStr;
        // Reveals the freight row that convert's reset hid.
        helper.setGone(R.id.tv_order_goods_freight, false)
                .setText(R.id.tv_order_goods_freight, freight)
                .setText(R.id.tv_order_goods_attr, goodsAllInfo);

        //2: 待发货; 3: 待收货 ；4 ：交易完成 ； 5 ：退款/售后 6,待支付拼团, 7：待支付拼团满人
        int status = item.getStatus();
        // An is_refund of 2 turns the left button into a grey, read-only label: finished when
        // refund_status is "6", in progress otherwise.
        int isRefund = item.getIs_refund();
        String refundStatus = item.getRefund_status(); // 售后状态, "6" 为售后完成
        TextView iv_left = helper.getView(R.id.btv_order_btn_left); // 左选项
        TextView iv_center = helper.getView(R.id.btv_order_btn_center); // 中间选项
        BorderTextView iv_right = helper.getView(R.id.btv_order_btn_right); // 右选项
        LinearLayout ll_express_option = helper.getView(R.id.ll_express_option);// 查看物流对应布局
        TextView iv_express_left = helper.getView(R.id.btv_express_btn_left);// 查看物流布局-左选项
        BorderTextView iv_express_right = helper.getView(R.id.btv_express_btn_right);// 查看物流布局-右选项
        // Repeats the hide from convert so each status case starts with all three buttons hidden.
        helper.setGone(R.id.btv_order_btn_left, true)// 隐藏 - 发货左选项
                .setGone(R.id.btv_order_btn_center, true)// 隐藏 - 待收货取消申请
                .setGone(R.id.btv_order_btn_right, true);// 隐藏 - 确认收货
        boolean isLastItem = false;
        switch (status) {
            case 2://待发货
                // The refund button appears only after setHaveSendGoods(true). The add-to-cart
                // center button always appears here.
                helper.setGone(R.id.ll_order_goods_option, false)// 显示 - 待发货商品栏
                        .setGone(R.id.btv_order_btn_left, !isHaveSendGoods)// 发货左选项
                        .setGone(R.id.btv_order_btn_center, false);// 显示 - 中间选项
                if(isRefund == 2) {
                    iv_left.setTextColor(ColorUtils.getColor(R.color.color_light_black));
                    iv_left.setText((TextUtils.equals("6", refundStatus) ?
                            getContext().getString(R.string.tips_after_sale_finish) :
                            getContext().getString(R.string.tips_after_sale_application)));// 售后完成/申请中
                    // This empty listener replaces any handler left from a recycled bind, so the
                    // label cannot still start a refund.
                    iv_left.setOnClickListener((V) -> {/* 不进行点击 */});
                } else {
                    iv_left.setTextColor(ColorUtils.getColor(R.color.color_black));
                    iv_left.setText(getContext().getString(R.string.refund_order));// 退款订单
                    iv_left.setOnClickListener((V) -> {
                        // Passes the position captured at bind time, together with the line, to
                        // the refund handler.
                        applyRefund(status, adapterPosition, item, V);
                    });
                }
                iv_center.setText(getContext().getString(R.string.ad_car));// 添加购物车
                iv_center.setOnClickListener((V) -> {
                    addToCartFromShipping(adapterPosition, item, V);
                });
                break;
            case 3:// 待收货
            case 4:// 交易完成
            case 5:// 售后中
                // 订单显示
                helper.setGone(R.id.ll_order_goods_option, false)
                        .setGone(R.id.btv_order_btn_left, false);
                // 左选项控制
                // 售后申请
                if(isRefund == 2) {
                    // 售后申请中 || 售后完成
                    iv_left.setTextColor(ColorUtils.getColor(R.color.color_light_black));
                    iv_left.setText((TextUtils.equals("6", refundStatus) ?
                            getContext().getString(R.string.tips_after_sale_finish) :
                            getContext().getString(R.string.tips_after_sale_application)));// 售后完成/申请中
                    iv_left.setOnClickListener((V) -> {/* 不进行点击 */});
                } else {
                    // 可以申请售后
                    iv_left.setTextColor(ColorUtils.getColor(R.color.color_black));
                    iv_left.setText(getContext().getString(R.string.after_sales));// 售后申请
                    iv_left.setOnClickListener((V) -> {
                        applyAfterSales(status, adapterPosition, item, V);
                    });
                }
                // With merged logistics, the shipment actions move into ll_express_option and the
                // line's own center and right buttons are hidden. Otherwise those two buttons
                // carry the actions.
                boolean isMergeLogistics = item.isMergeLogistics();
                // 右布局显示
                boolean isVisibleExpressOption = !item.isOptionLogistics();
                if (isMergeLogistics) {
                    // 合并物流
                    helper.setGone(R.id.ll_express_option, isVisibleExpressOption)
                            .setGone(R.id.v_express_gaps,
                                    isVisibleExpressOption || (adapterPosition == getItemCount() - 1));
                    helper.setGone(R.id.btv_order_btn_center, true)// 隐藏 - 待收货取消申请
                            .setGone(R.id.btv_order_btn_right, true);// 隐藏 - 确认收货
                } else {
                    helper.setGone(R.id.btv_order_btn_center, false)
                            .setGone(R.id.btv_order_btn_right, false);
                }
                if (!isMergeLogistics) {
                    // 普通显示
                    // 查看物流
                    iv_center.setText(getContext().getString(R.string.check_logistics));
                    iv_center.setOnClickListener((V) -> {
                        checkLogisticsCenter(adapterPosition, item, V);
                    });
                    // The right button follows the status: 3 confirms receipt of this single line,
                    // 4 is a grey read-only received label, and 5 offers add to cart.
                    if (status == 3) {
                        // 已发货
                        iv_right.setTextColor(ColorUtils.getColor(R.color.color_theme));
                        iv_right.setStrokeColor(R.color.color_theme);
                        iv_right.setText(getContext().getString(R.string.confirm_receipt));// 确认收货
                        iv_right.setOnClickListener((V) -> {
                            confirmReceipt(adapterPosition, item, V);
                        });
                    } else if (status == 4){
                        // 已完成
                        iv_right.setTextColor(ColorUtils.getColor(R.color.color_light_black));
                        iv_right.setStrokeColor(R.color.color_light_black);
                        iv_right.setText(getContext().getString(R.string.have_received_the_goods));// 已收货
                        iv_right.setOnClickListener((V) -> {
                            /* 不进行点击 */
                        });
                    } else {
                        // 其余状态，添加购物车
                        iv_right.setTextColor(ColorUtils.getColor(R.color.color_black));
                        iv_right.setStrokeColor(R.color.color_979797);
                        iv_right.setText(getContext().getString(R.string.ad_car));// 添加购物车
                        iv_right.setOnClickListener((V) -> {
                            addToCartFromAfterSales(adapterPosition, item, V);
                        });
                    }
                } else {
                    // 合并物流
                    // 查看物流
                    iv_express_left.setText(getContext().getString(R.string.check_logistics));
                    iv_express_left.setOnClickListener((V) -> {
                        checkLogisticsLeft(adapterPosition, item, V);
                    });
                    // Same status mapping as the unmerged case, but confirming and adding to cart
                    // act on every line that shares this line's logistics number.
                    if (status == 3) {
                        // 已发货
                        iv_express_right.setTextColor(ColorUtils.getColor(R.color.color_theme));
                        iv_express_right.setStrokeColor(R.color.color_theme);
                        iv_express_right.setText(getContext().getString(R.string.confirm_receipt));// 确认收货
                        iv_express_right.setOnClickListener((V) -> {
                            confirmReceiptByLogisticsNo(item, adapterPosition, V);
                        });
                    } else if (status == 4){
                        // 已完成
                        iv_express_right.setTextColor(ColorUtils.getColor(R.color.color_light_black));
                        iv_express_right.setStrokeColor(R.color.color_light_black);
                        iv_express_right.setText(getContext().getString(R.string.have_received_the_goods));// 已收货
                        iv_express_right.setOnClickListener((V) -> {
                            /* 不进行点击 */
                        });
                    } else {
                        // 其余状态，添加购物车
                        iv_express_right.setTextColor(ColorUtils.getColor(R.color.color_black));
                        iv_express_right.setStrokeColor(R.color.color_979797);
                        iv_express_right.setText(getContext().getString(R.string.ad_car));// 添加购物车
                        iv_express_right.setOnClickListener((V) -> {
                            addToCartByLogisticsNo(adapterPosition, item, V);
                        });
                    }
                }
                break;
            case 6:// 待支付拼团
            case 7:// 待成团
                // Pending group-buy lines show only the left button, used for add to cart.
                helper.setGone(R.id.ll_order_goods_option, false)// 显示 - 待支付商品栏
                        .setGone(R.id.btv_order_btn_left, false);// 显示 - 左选项
                iv_left.setTextColor(ColorUtils.getColor(R.color.color_black));
                iv_left.setText(getContext().getString(R.string.ad_car));// 添加购物车
                iv_left.setOnClickListener((V) -> {
                    addToCartFromPending(adapterPosition, item, V);
                });
                break;
        }
        //插入空布局
        if (adapterPosition == getItemCount() - 1) {
            // ll_express_option was already set to gone or visible earlier in this bind, so its
            // state reflects this line. On the last line, the bottom gap stays shown under a
            // visible express bar (isLastItem is false) and is hidden otherwise.
            helper.setGone(R.id.v_button_gaps, ll_express_option.getVisibility() == View.VISIBLE ? isLastItem:true);
        }
    }

    /**
     *  介绍：查看物流 - 分割
     */
    private void checkLogisticsCenter(int adapterPosition, OrderDetialsBean item, View view) {
        // Calls the same lookLogistics callback as checkLogisticsLeft; only the button it is wired
        // to differs.
        if (mButtonListener != null) {
            mButtonListener.lookLogistics(adapterPosition, item);
        }
    }

    /**
     *  介绍：确认收货
     */
    private void confirmReceipt(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            // Type 1 confirms a single line and passes only this line's id. The merged version
            // passes type 3 with a comma-joined list.
            mButtonListener.confirmGetGoods(adapterPosition, 1, item.getId());
        }
    }

    /**
     *  介绍：添加购物车 - 待发货
     */
    private void addToCartFromShipping(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            // The three add-to-cart handlers differ only in which status wires them. Each forwards
            // the line unchanged.
            mButtonListener.addShoppingCart(adapterPosition, item);
        }
    }

    /**
     *  介绍：添加购物车 - 售后
     */
    private void addToCartFromAfterSales(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            mButtonListener.addShoppingCart(adapterPosition, item);
        }
    }

    /**
     *  介绍：添加购物车 - 待成团等
     */
    private void addToCartFromPending(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            mButtonListener.addShoppingCart(adapterPosition, item);
        }
    }

    /**
     *  介绍：转换成课程布局
     */
    private void convertCourse(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int adapterPosition = helper.getLayoutPosition();
        String goodsLevel = item.getGoods_level();// 课程属性
        // Revealed with empty text, so the row takes its place in the layout without showing any
        // fee.
        helper.setGone(R.id.tv_order_goods_freight, false)
                .setText(R.id.tv_order_goods_freight, "");
        if (!TextUtils.isEmpty(goodsLevel)) {
            // Shows the rank label, three spaces and the level. With no level, the attribute line
            // keeps the empty text set in convert.
            helper.setText(R.id.tv_order_goods_attr, getContext().getString(R.string.belonging_ranks) + "   " + goodsLevel);
        }
        // 待支付
        if (item.getStatus() == 6) {
            // Status 6 reveals the option bar but leaves all three buttons hidden, since both the
            // reset in convert and this call hide them.
            helper.setGone(R.id.ll_order_goods_option, false)// 显示 - 待支付商品栏
                    .setGone(R.id.btv_order_btn_left, true);// 隐藏 - 左选项
        }
        //插入空布局
        if (adapterPosition == getItemCount() - 1) {
            // As in the other per-type methods, the last line hides the bottom gap that the reset
            // showed.
            helper.setGone(R.id.v_button_gaps, true);
        }
    }

    /**
     *  介绍：转换成法事布局、超度布局、功德碑布局、功德类型布局
     *  注意事项：type为5,6,7,8
     */
    private void convertBuddhism(BaseViewHolder helper, OrderDetialsBean item) {
        if (helper == null || item == null) return;
        int adapterPosition = helper.getLayoutPosition();
        //插入空布局
        if (adapterPosition == getItemCount() - 1) {
            helper.setGone(R.id.v_button_gaps, true);
        }
        String desc = item.getDesc();
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        // Commas become slashes, so "a,b,c" shows as "a/b/c"; a null or empty desc shows nothing.
        desc = desc.replaceAll(",", "/");
        // Overwrites the final price set in convert with the money field for these types.
        helper.setText(R.id.tv_order_goods_attr, desc)
                .setText(R.id.tv_order_goods_price, "¥" + item.getMoney());
    }

    /**
     *  介绍：转换成活动布局
     *  注意事项：type为3
     */
    private void convertActivity(BaseViewHolder helper, OrderDetialsBean item) {
        // Activities add nothing beyond hiding the bottom gap on the last line.
        if (helper == null || item == null) return;
        int adapterPosition = helper.getLayoutPosition();
        //插入空布局
        if (adapterPosition == getItemCount() - 1) {
            helper.setGone(R.id.v_button_gaps, true);
        }
    }

    /**
     *  介绍：申请退款
     */
    private void applyRefund(int status, int adapterPosition, OrderDetialsBean item, View view) {
        // Status 5 stops here with a centered toast and never reaches the listener.
        if(status == 5) {
            ToastUtil.showToastCenter(getContext().getString(R.string.missing_valid_application));
            return;
        }
        if (mButtonListener != null) {
            mButtonListener.addRefundInfo(adapterPosition, item);
        }
    }

    /**
     *  介绍：申请售后
     */
    private void applyAfterSales(int status, int adapterPosition, OrderDetialsBean item, View view) {
        // Same guard as applyRefund. Both then call addRefundInfo, so the callback alone does not
        // tell refund from after-sales.
        if(status == 5) {
            ToastUtil.showToastCenter(getContext().getString(R.string.missing_valid_application));
            return;
        }
        if (mButtonListener != null) {
            mButtonListener.addRefundInfo(adapterPosition, item);
        }
    }

    /**
     *  介绍：查看物流 - 合并
     */
    private void checkLogisticsLeft(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            mButtonListener.lookLogistics(adapterPosition, item);
        }
    }

    /**
     *  介绍：确认收货 - 合并
     */
    private void confirmReceiptByLogisticsNo(OrderDetialsBean item, int adapterPosition, View view) {
        // Needs a listener and a non-empty logistics number; otherwise the tap does nothing.
        if (mButtonListener == null) return;
        String logisticsNo = item.getLogistics_no();
        if (TextUtils.isEmpty(logisticsNo)) return;
        StringBuilder idsSb = new StringBuilder();
        // Scans all lines in this adapter's data, not just the tapped one, and joins the ids of
        // lines with the same logistics number. For example, with ids 11 and 13 on L1 and 12 on
        // L2, tapping 11 gives "11,13".
        for (OrderDetialsBean orderDetialsBean : getData()) {
            if (logisticsNo.equals(orderDetialsBean.getLogistics_no())) {
                // A comma goes before each id except the first.
                if (!TextUtils.isEmpty(idsSb)) {
                    idsSb.append(",");
                }
                idsSb.append(orderDetialsBean.getId());
            }
        }
        if (TextUtils.isEmpty(idsSb)) return;
        // Sends type 3 with the joined ids, where confirmReceipt sends type 1 with a single id.
        mButtonListener.confirmGetGoods(adapterPosition, 3, idsSb.toString());
    }

    /**
     *  介绍：添加购物车 - 合并
     */
    private void addToCartByLogisticsNo(int adapterPosition, OrderDetialsBean item, View view) {
        if (mButtonListener != null) {
            // Passes only the logistics number, which is not checked here and may be null or
            // empty.
            mButtonListener.addShoppingCartByLogisticsNo(adapterPosition, item.getLogistics_no());
        }
    }

    /**
     *  介绍：是否有发货
     */
    public void setHaveSendGoods(boolean haveSendGoods) {
        this.isHaveSendGoods = haveSendGoods;
    }

    /**
     *  介绍：设置按钮监听事件
     */
    public void setOrderButtonListener(onOrderDetailsButtonListener buttonListener) {
        // A new listener takes effect on the next tap, even for rows already bound.
        this.mButtonListener = buttonListener;
    }

    /**
     * Of these callbacks, this adapter calls only addRefundInfo, lookLogistics, confirmGetGoods,
     * addShoppingCart and addShoppingCartByLogisticsNo.
     */
    public interface onOrderDetailsButtonListener {
        // 退款信息
        void addRefundInfo(int position, OrderDetialsBean itemOrder);

        // 退款详情
        void lookRefundInfo(int position, OrderDetialsBean itemOrder);

        // 取消退款
        void cancelRefund(int position, OrderDetialsBean itemOrder);

        // 再次购买
        void reBuyOrder(int position, OrderDetialsBean itemOrder);

        // 立即支付
        void payOrder(int position, OrderDetialsBean itemOrder);

        // 查看物流
        void lookLogistics(int position, OrderDetialsBean itemOrder);

        // 确认收货/已收货
        void confirmGetGoods(int position, int type, String itemOrderIds);

        // 评价
        void goodsEvaluate(int position, OrderDetialsBean itemOrder);

        //查看评价
        void lookEvaluate(int position, OrderDetialsBean itemOrder);

        //查看回复
        void lookReply(int position, OrderDetialsBean itemOrder);

        //查看发票
        void lookInvoice(int position, OrderDetialsBean itemOrder);

        //申请发票
        void createInvoice(int position, OrderDetialsBean itemOrder);

        //查看课程
        void lookCourse(int position, OrderDetialsBean itemOrder);

        // 添加购物车
        void addShoppingCart(int position, OrderDetialsBean itemOrder);

        // 添加购物车 - 合并
        void addShoppingCartByLogisticsNo(int position, String logisticsNo);
    }
}
