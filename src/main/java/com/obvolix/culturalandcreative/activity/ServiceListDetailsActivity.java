/*
 * Shows one after-sales (refund or return) order. onCreate reads the order and club ids from the
 * launching intent and asks the presenter for club details and the refund record, which come back
 * through refreshClubView and refreshView. refreshView maps the numeric status and type to an
 * icon, status texts, option buttons and logistics rows, then fills in the goods, order number,
 * dates, reason and logistics. The stored mReturnDetails and mClubInfo feed the click handlers:
 * copying the number, cancelling through a confirm dialog (cancelRefund then reloads the record),
 * opening the ship-back page, and opening customer service with the club's im value.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.presenter.ServiceListDetailsPresenter;
import com.obvolix.culturalandcreative.view.ServiceListDetailsView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.util.text.FontSizeUtils;

import java.util.List;

/**
 * 售后订单详情。
 */
@Route(path = "/main/ServiceListDetails")
public class ServiceListDetailsActivity extends MvpUtilActivity<ServiceListDetailsPresenter>
        implements ServiceListDetailsView, View.OnClickListener {

    /**
     * Both keys are read with Bundle.getString in initData, so callers must put String extras
     * despite the _INT suffix.
     */
    public static final String BUNDLE_ORDER_ID_INT = "bundle_order_id";
    public static final String BUNDLE_CLUB_ID_INT = "bundle_club_id";

    /**
     * 标题。
     */
    private TextView title_name;

    /**
     * 返回图标。
     */
    private ImageView title_back;

    /**
     * 售后订单状态。
     */
    private TextView mTvStatus;

    /**
     * 售后订单状态描述。
     */
    private TextView mTvStatusContent;

    /**
     * 售后订单状态图标。
     */
    private ImageView mIvStatusImg;

    /**
     * 商品图片。
     */
    private ImageView mIvGoodsImg;

    /**
     * 商品标题。
     */
    private TextView mTvGoodsName;

    /**
     * 商品价格。
     */
    private TextView mTvGoodsPrice;

    /**
     * 商品数量。
     */
    private TextView mTvGoodsPayNum;

    /**
     * 售后订单号。
     */
    private TextView mTvServiceNo;

    /**
     * 订单编号复制按钮。
     */
    private TextView mTvServiceNoCopy;

    /**
     * 创建时间。
     */
    private TextView mTvCreateTime;

    /**
     * 售后订单类型。
     */
    private TextView mTvType;

    /**
     * 售后原因描述。
     */
    private TextView mTvContent;

    /**
     * 售后订单动作描述。
     */
    private TextView mTvAction;

    /**
     * 售后寄出包裹时间。
     */
    private LinearLayout mLlSendTime;

    /**
     * 售后寄出包裹时间。
     */
    private TextView mTvSendTime;

    /**
     * 订单操作容器。
     */
    private LinearLayout mLlOption;

    /**
     * 订单操作按钮（取消售后订单）。
     */
    private TextView mBtnOptionCancel;

    /**
     * 订单操作按钮（寄回包裹）。
     */
    private TextView mBtnOptionExpress;

    /**
     * 售后订单 Id。
     */
    private String mOrderId;

    /**
     * 社团 Id。
     */
    private String mClubId;

    /**
     * 售后订单详情临时存储对象。
     */
    private ReturnDetailsBean mReturnDetails;

    /**
     * 社团信息对象。
     */
    private ClubInfoBean mClubInfo;

    //添加物流信息
    private TextView tv_company;
    private TextView tv_number;

    //订单状态标题
    private LinearLayout title_layout;

    //快递信息布局
    private LinearLayout logistics_number_layout, logistics_company_layout;

    //联系客服
    private TextView tv_service;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_service_list_details);
        // The order matters: initView must bind the views before initData sets the title and
        // initListener attaches handlers, and loadData needs the ids that initData reads.
        initView();
        initData();
        initListener();
        loadData();
    }

    /**
     * 创建订单详情的 Presenter 对象。
     *
     * @return {@link ServiceListDetailsPresenter}.
     */
    @Override
    public ServiceListDetailsPresenter createPresenter() {
        // The activity is passed twice, once for each constructor parameter of the presenter.
        return new ServiceListDetailsPresenter(this, this);
    }

    /**
     * 获取提示数据。
     *
     * @param msg
     */
    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 初始化视图对象。
     */
    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        // Top padding equal to the status bar height moves the title bar content below the status
        // bar.
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        mTvStatus = findViewById(R.id.tv_state_text);
        mTvStatusContent = findViewById(R.id.tv_state_content);
        mIvStatusImg = findViewById(R.id.iv_state_icon);
        mIvGoodsImg = findViewById(R.id.goods_img);
        mTvGoodsName = findViewById(R.id.goods_title);
        mTvGoodsPrice = findViewById(R.id.goods_price);
        mTvGoodsPayNum = findViewById(R.id.buy_num);
        mTvServiceNo = findViewById(R.id.tv_logistics_no);
        mTvServiceNoCopy = findViewById(R.id.number_copy_btn);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvType = findViewById(R.id.tv_type);
        mTvContent = findViewById(R.id.tv_content);
        mTvAction = findViewById(R.id.tv_action);
        mLlSendTime = findViewById(R.id.ll_order_send_time);
        mTvSendTime = findViewById(R.id.tv_send_time);
        mLlOption = findViewById(R.id.ll_option);
        mBtnOptionCancel = findViewById(R.id.tv_option_cancel);
        mBtnOptionExpress = findViewById(R.id.tv_option_express);
        tv_company = findViewById(R.id.tv_company);
        tv_number = findViewById(R.id.tv_number);
        logistics_number_layout = findViewById(R.id.logistics_number_layout);
        logistics_company_layout = findViewById(R.id.logistics_company_layout);
        tv_service = findViewById(R.id.order_service);
    }

    /**
     * 初始化数据。
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If the intent has no extras, both ids stay null and loadData sends null ids to
                // the presenter.
                mOrderId = bundle.getString(BUNDLE_ORDER_ID_INT);
                mClubId = bundle.getString(BUNDLE_CLUB_ID_INT);
            }
        }
        title_name.setText(R.string.service_list_details);
    }

    /**
     * 设置视图对象的监听事件。
     */
    public void initListener() {
        title_back.setOnClickListener(this);
        mTvServiceNoCopy.setOnClickListener(this);
        mBtnOptionCancel.setOnClickListener(this);
        mBtnOptionExpress.setOnClickListener(this);
        tv_service.setOnClickListener(this);
    }

    /**
     * 处理监听事件。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_copy_btn:
                copyServiceNo();
                break;
            case R.id.tv_option_cancel:
                cancelServiceOrder();
                break;
            case R.id.tv_option_express:
                sendGoods();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.order_service:
                // If club details have not been delivered yet, an empty im string is passed. The
                // literal "1" goes through unchanged as the second argument.
                String im = mClubInfo != null ? mClubInfo.getIm() : "";
                ActivitySkipUtils.gotoServiceActivity(im, "1");
                break;
        }
    }

    /**
     * 加载数据。
     */
    private void loadData() {
        // Both requests start here. Only the click handlers use their results, so the order can be
        // drawn before the club details arrive.
        mvpPresenter.getClubDetails(mClubId);
        mvpPresenter.getRefundInfo(mOrderId);
    }

    /**
     * 售后订单详情信息。
     * 状态：1 待审核，2 审核通过，3 审核失败，4 已撤销，5 退货中，6/8 已完成，7 审核中；类型：1 退款，2 退货。
     *
     * @param details
     */
    @Override
    public void refreshView(ReturnDetailsBean details) {
        // The field is assigned before the null check, so a null result clears the stored details
        // and makes copyServiceNo and sendGoods do nothing.
        this.mReturnDetails = details;
        if (details == null) {
            return;
        }
        int type = mReturnDetails.getType();
        int status = mReturnDetails.getStatus();
        // Status values not matched here leave the status views as they were. Example: status 2
        // with type 2 shows the pass icon and the option bar, with a restyled cancel button and a
        // visible express button.
        switch (status) {
            case 1:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_wait);
                mTvStatus.setText(getResources().getString(R.string.after_sales_audit));
                mTvStatusContent.setText(getResources().getString(R.string.return_submitted));
                mLlOption.setVisibility(View.VISIBLE);
                mBtnOptionCancel.setVisibility(View.VISIBLE);
                mBtnOptionExpress.setVisibility(View.GONE);
                break;
            case 2:
                // For a type other than 1 or 2, the icon and texts stay unchanged, but the buttons
                // below are still made visible.
                switch (type) {
                    case 1:
                        mIvStatusImg.setImageResource(R.mipmap.money_refound);
                        mTvStatus.setText(getResources().getString(R.string.refunding));
                        mTvStatusContent.setText(getResources().getString(R.string.return_approval_succeeded));
                        mLlOption.setVisibility(View.GONE);
                        break;
                    case 2:
                        mIvStatusImg.setImageResource(R.mipmap.ic_order_pass);
                        mTvStatus.setText(getResources().getString(R.string.audit_successful));
                        mTvStatusContent.setText(getResources().getString(R.string.return_approval_succeeded_next));
                        mLlOption.setVisibility(View.VISIBLE);
                        break;
                }
                // After approval, the cancel button gets a gray border and black text, and the
                // ship-back button is shown.
                mBtnOptionCancel.setVisibility(View.VISIBLE);
                mBtnOptionCancel.setBackgroundResource(R.drawable.shape_gray97_border16_btn);
                mBtnOptionCancel.setTextColor(ColorUtils.getColor(R.color.color_black));
                mBtnOptionExpress.setVisibility(View.VISIBLE);
                break;
            case 3:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_warning);
                mTvStatus.setText(getResources().getString(R.string.audit_failed));
                switch (type) {
                    case 1:
                        mTvStatusContent.setText(getResources().getString(R.string.insufficient_reasons_for_refund));
                        break;
                    case 2:
                        mTvStatusContent.setText(getResources().getString(R.string.insufficient_reasons_for_return));
                        break;
                }
                mLlOption.setVisibility(View.GONE);
                break;
            case 4:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_cancel);
                mTvStatus.setText(getResources().getString(R.string.rescinded));
                switch (type) {
                    case 1:
                        mTvStatusContent.setText(getResources().getString(R.string.refund_cancelled));
                        break;
                    case 2:
                        mTvStatusContent.setText(getResources().getString(R.string.return_cancelled));
                        break;
                }
                mLlOption.setVisibility(View.GONE);
                break;
            case 5:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_send);
                mTvStatus.setText(getResources().getString(R.string.returning_goods));
                mTvStatusContent.setText(getResources().getString(R.string.under_review_hint5));
                mLlOption.setVisibility(View.GONE);
                // Status 5 and status 7 reveal the logistics company and tracking number rows. For
                // status 6 or 8 they are revealed only for returns (type 2).
                logistics_company_layout.setVisibility(View.VISIBLE);
                logistics_number_layout.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 8:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_finish);
                switch (type) {
                    case 1:
                        mTvStatus.setText(getResources().getString(R.string.refund_successful));
                        mTvStatusContent.setText(getResources().getString(R.string.audit_successful));
                        break;
                    case 2:
                        mTvStatus.setText(getResources().getString(R.string.return_successful));
                        mTvStatusContent.setText(getResources().getString(R.string.audit_successful));
                        logistics_company_layout.setVisibility(View.VISIBLE);
                        logistics_number_layout.setVisibility(View.VISIBLE);
                        break;
                }
                mTvStatusContent.setText(getResources().getString(R.string.under_review_hint6));
                mLlOption.setVisibility(View.GONE);
                break;
            case 7:
                mIvStatusImg.setImageResource(R.mipmap.ic_order_send);
                mTvStatus.setText(getResources().getString(R.string.under_review));
                mTvStatusContent.setText(getResources().getString(R.string.under_review_hint));
                mLlOption.setVisibility(View.GONE);
                logistics_company_layout.setVisibility(View.VISIBLE);
                logistics_number_layout.setVisibility(View.VISIBLE);
                break;
        }
        // Only the first goods image is loaded. A null or empty list leaves the image view as it
        // is.
        List<String> imgList = mReturnDetails.getGoodsImage();
        if (imgList != null && imgList.size() > 0) {
            GlideImgManager.glideLoader(this,
                    imgList.get(0), mIvGoodsImg);
        }
        mTvGoodsName.setText(mReturnDetails.getGoodsName());
        // The price goes through FontSizeUtils.priceDoubleToString rather than being shown raw.
        mTvGoodsPrice.setText(FontSizeUtils.priceDoubleToString(mReturnDetails.getFinalPrice()));
        mTvGoodsPayNum.setText(String.valueOf(mReturnDetails.getGoodsNum()));
        String serviceOrderNo = mReturnDetails.getOrderNo();
        mTvServiceNo.setText(serviceOrderNo);
        // The copy button is hidden when the order number is null or empty, so copying is offered
        // only when there is text to copy.
        mTvServiceNoCopy.setVisibility(!TextUtils.isEmpty(serviceOrderNo) ? View.VISIBLE : View.GONE);
        mTvCreateTime.setText(mReturnDetails.getCreateTime());
        mTvType.setText(mReturnDetails.getTypeValues());
        String content = mReturnDetails.getContent();
        // The reason is rendered as HTML. A null content becomes an empty string, so fromHtml
        // always gets a non-null argument.
        mTvContent.setText(Html.fromHtml(content != null ? content : ""));
        // The send-time row is updated only for returns (type 2) in status 5, 6 or 8. Example:
        // status 6 with type 1 leaves the row's layout visibility untouched.
        if ((status == 5 || status == 6 || status == 8) && type == 2) {
            String sendTime = mReturnDetails.getSendTime();
            mLlSendTime.setVisibility(!TextUtils.isEmpty(sendTime) ? View.VISIBLE : View.GONE);
            mTvSendTime.setText(sendTime);
        }

        //添加运单号和快递名
        tv_number.setText(mReturnDetails.getLogisticsNo());
        // Tracking number and company are always written, even when their rows stay hidden for the
        // current status.
        tv_company.setText(mReturnDetails.getLogisticsName());
    }

    /**
     * 刷新社团信息。
     *
     * @param info
     */
    @Override
    public void refreshClubView(ClubInfoBean info) {
        // Only stored here. It is read when the customer service button is tapped.
        this.mClubInfo = info;
    }

    /**
     * 取消售后申请信息。
     */
    @Override
    public void cancelRefund() {
        // After a successful cancel, the record is fetched again so refreshView redraws the page
        // with the new status.
        toastShowCenter(getResources().getString(R.string.cancellation_of_application_succeeded));
        mvpPresenter.getRefundInfo(mOrderId);
    }

    /**
     * 复制售后订单号码。
     */
    private void copyServiceNo() {
        // Does nothing until refreshView has stored a non-null record.
        if (mReturnDetails != null) {
            ClipboardUtils.copyContentToast(this, mReturnDetails.getOrderNo(),
                    getResources().getString(R.string.copy_service_no));
        }
    }

    /**
     * 取消售后订单。
     */
    private void cancelServiceOrder() {
        // The arguments are the message, the confirm label and the cancel label. The lambda runs
        // only on confirm and asks the presenter to cancel this order id.
        CommonDialog dialog = new CommonDialog(this,
                getResources().getString(R.string.return_cancellation),
                getResources().getString(R.string.determine),
                getResources().getString(R.string.cancel), () -> mvpPresenter.cancelRefund(mOrderId));
        dialog.show();
    }

    /**
     * 寄回包裹。
     */
    private void sendGoods() {
        if (mReturnDetails != null) {
            // mReturnDetails serves only as a loaded check. The ship-back page receives the club
            // and order ids.
            ActivitySkipUtils.gotoReturnDetails(mClubId, mOrderId);
        }
    }
}
