/*
 * Binds invoice-list rows: shop, goods name, price, count, state label, order number, creation
 * time and image. The invoice state chooses the label of the right-hand button and the state text.
 * The barter and foreign flags decide whether a state-2 invoice may be reissued. Null state and
 * flag values count as 0. The result enables or disables the button and picks its text and border
 * colours.
 */
package com.obvolix.culturalandcreative.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.OrderInvoiceListBean;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.text.FontSizeUtils;
import com.obvolix.view.textview.BorderTextView;

import java.util.List;

/**
 * 类描述：发票列表<br>
 */
public class OrderInvoiceListAdapter extends BaseQuickAdapter<OrderInvoiceListBean, BaseViewHolder> {

    private Context mContext;

    public OrderInvoiceListAdapter(Context context, int layoutResId, List<OrderInvoiceListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public OrderInvoiceListAdapter(Context context, List<OrderInvoiceListBean> data) {
        this(context, R.layout.item_order_invoice_list, data);
        this.mContext = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convert(BaseViewHolder helper, OrderInvoiceListBean item) {
        if (helper == null || item == null) return;
        int position = helper.getAdapterPosition();
        //  0：未开票、1：申请开票 (待审核中) 、2：开票中 (已通过) 、3：开票失败(已拒绝)、4：已开票 (线下开票已开票)、5：已驳回
        int state = item.getInvoiceState() == null ? 0 : item.getInvoiceState();
        //是否以物易物： 0 否 1 是
        int bultIn = item.getIsBarter() == null ? 0 : item.getIsBarter();
        //是否境外订单：0 否 1 是
        int oversea = item.getIsForeign() == null ? 0 : item.getIsForeign();
        //是否允许再次开票：true 是 false 否
        boolean isIssueInvoice = true;
        //状态文字
        String stateText = "";
        // Only state 2 can disable the button: a barter or foreign order cannot be reissued.
        if (state == 2) {//已通过的状态才需要判断是否可以换开发票
            if (bultIn == 1 || oversea == 1) {
                isIssueInvoice = false;
            }
        }

        //右侧按钮显示文字
        helper.setText(R.id.btv_btn_right, "");
        switch (state) {
            // States 0, 4 and 5 leave the button text and the state label empty, and the button stays
            // enabled.
            case 1:
                helper.setText(R.id.btv_btn_right, "修改发票");
                stateText = "待开票";
                break;
            case 2:
                helper.setText(R.id.btv_btn_right, "换开");
                stateText = "已开票";
                // The foreign flag is checked again here, but any foreign order already set
                // isIssueInvoice to false above, so the result is unchanged. Example: state 2 with
                // both flags 0 stays enabled; with barter 1 it is disabled.
                if (isIssueInvoice && oversea != 1) {
                    isIssueInvoice = true;
                } else {
                    isIssueInvoice = false;
                }
                break;
            case 3:
                helper.setText(R.id.btv_btn_right, "重新开具");
                stateText = "已拒绝";
                break;

        }

        helper.setText(R.id.tv_club_name, item.getClubName())
                .setText(R.id.tv_name, item.getGoodsName())
                .setText(R.id.tv_price, "¥" + FontSizeUtils.priceDoubleToString(Double.valueOf(item.getGoodsPrice())))
                .setText(R.id.tv_num, StringUtils.getString(R.string.common) + item.getGoodsNum() + StringUtils.getString(R.string.piece))
                .setText(R.id.tv_state, stateText)
                .setText(R.id.tv_no, item.getOrderSn())
                .setText(R.id.tv_create_time, item.getCreateTime())
                .setEnabled(R.id.btv_btn_right, isIssueInvoice);

        ImageView iv_img = helper.getView(R.id.iv_img);
        // Loaded with centre crop using the stored context.
        GlideImgManager.glideLoaderCenterCrop(mContext, item.getGoodsImg(), iv_img);


        //申请开票
        BorderTextView btv_btn_right = helper.getView(R.id.btv_btn_right);
        // The text colour is resolved through ColorUtils first.
        btv_btn_right.setTextColor(isIssueInvoice ? ColorUtils.getColor(R.color.color_theme) : ColorUtils.getColor(R.color.color_light_black));
        // The stroke receives the colour resource id itself rather than a resolved colour.
        btv_btn_right.setStrokeColor(isIssueInvoice ? R.color.color_theme : R.color.color_light_black);

    }

}
