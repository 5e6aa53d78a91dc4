/*
 * An Android screen that builds an order from goods passed in the launching Intent, shows the
 * delivery address or the buyer's own details, the goods, the amounts and an invoice choice, then
 * submits the order through CreateOrderPresenter. onCreate registers for EventBus events, reads
 * the bundle, binds the views and asks the presenter to load, in that order. The presenter reports
 * back through the CreateOrderView callbacks: refreshCreateOrderInfo stores price, freight and
 * mode, and refreshOrderDataView renders them. A chosen address arrives as an AddressListCallBack
 * event and triggers a freight request. The invoice popup fills mRequestMaps, which is sent
 * unchanged with the order on submit.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SpanUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.adapter.CreateOrderGoodsListAdapter;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.AddressListCallBack;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.InvoiceCallBackBean;
import com.obvolix.culturalandcreative.bean.InvoiceDetailsBean;
import com.obvolix.culturalandcreative.presenter.CreateOrderPresenter;
import com.obvolix.culturalandcreative.view.CreateOrderView;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonOptionDialog;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.util.PhoneUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StatisticalAnalysisUtil;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.XClickUtil;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.GoodsInvoicePopup;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.tab.EffortTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen reached through the router path below; it serves as the presenter's view and routes its
 * own clicks through onClick.
 */
@Route(path = "/main/createOrder")
public class CreateOrderActivity extends MvpUtilActivity<CreateOrderPresenter> implements View.OnClickListener, CreateOrderView {

    /**
     * Keys for the extras read in initData: the goods list, the source, an existing order id and a
     * preselected address id.
     */
    public static final String BUNDLE_GOODS_SERIALIZABLE = "selecteds";
    public static final String BUNDLE_SOURCE_INT = "bundle_source_int";
    public static final String BUNDLE_ORDER_ID_STRING = "bundle_order_id_string";
    public static final String BUNDLE_ADDRESS_ID_INT = "bundle_address_id_int";

    /**
     * Source values passed to the presenter in loadData; only SOURCE_ORDER changes anything here,
     * turning the submit button into a pay button and logging a different event.
     */
    public static final int SOURCE_GOODS = 100;
    public static final int SOURCE_VIRTUAL = 101;
    public static final int SOURCE_ORDER = 102;
    public static final int SOURCE_CART = 103;

    /**
     * Modes are set by the presenter through refreshCreateOrderInfo; MODE_VIRTUAL hides the
     * address block and the freight row and lets an order be submitted with no address.
     */
    public static final int MODE_GOODS = 0;
    public static final int MODE_VIRTUAL = 1;
    public static final int MODE_GOODS_AND_VIRTUAL = 2;

    /**
     * Created on first use in showAlertDialogOption and reused; it is dismissed when an address
     * comes back from the address list.
     */
    private CommonOptionDialog mCommonOptionDialog;


    //初始化组件控件
    private LinearLayout mLlAddress;
    private ImageView mIvAddressLocation;
    private TextView mTvAddressDefault;
    private TextView mTvAddressCity;
    private TextView mTvAddressDetails;
    private TextView mTvAddressName;
    private TextView mTvAddressPhone;

    private LinearLayout mLlUserInfo;
    private TextView mTvUserName;
    private TextView mTvUserPhone;

    private TextView mTvOrderInvoiceInfo;
    private RecyclerView mRvGoodsList;//商品列表
    private EffortTitleBar mTitleBar;//标题栏

    // 发货信息
    private LinearLayout mLlOrderInfo;
    private LinearLayout mLlOrderInvoice;
    private LinearLayout mLlOrderGoodsMoney;
    private LinearLayout mLlOrderGoodsFreight;

    private TextView mTvOrderGoodsMoney;
    private TextView mTvOrderGoodsFreight;


    /**
     * Holds the goods total plus freight, drawn in three font sizes by refreshOrderDataView.
     */
    private TextView mTvOrderMoneyAll;//底部计算出来的合计金额
    private LinearLayout mLlOrderOption;
    private TextView mBtnOrderSubmit;

    /**
     * The same list instance is handed to the presenter and to the adapter in initData, so
     * refreshGoodsListView refills it in place rather than replacing it.
     */
    private List<CartListBean.ListBean> mGoodsList;
    private CreateOrderGoodsListAdapter mGoodsAdapter;//商品列表适配器
    /**
     * Stays null until refreshAddressView(listBean) receives an address; submitOrder refuses to
     * proceed without it unless the mode is MODE_VIRTUAL.
     */
    public AddressListBean.ListBean mAddress;
    /**
     * Set by getIncreaseTicket, and null when the account has no usable qualification; it is
     * passed to the invoice popup each time the popup opens.
     */
    private IncreaseTicketBean increaseTicketBean;

    /**
     * Taken from the bundle and given to the presenter before loading, then replaced by the id of
     * any address chosen later.
     */
    private int mAddressId;
    /**
     * Starts as SOURCE_GOODS, but Bundle.getInt returns 0 for an absent key, so a bundle without
     * the source key sets it to 0.
     */
    private int mOrderSource = 100;
    private int mOrderMode;
    /**
     * Bundle.getString returns null when the key is absent, so this can become null.
     */
    private String mOrderId = "";


    /**
     * Invoice parameters sent with the order; they stay empty if the user never confirms a choice
     * in the invoice popup.
     */
    private Map<String,Object> mRequestMaps = new HashMap<>();
    private GoodsInvoicePopup goodsInvoicePopup;
    private InvoiceCallBackBean mInvoiceCallBackBean;
    /**
     * Written by refreshCreateOrderInfo and read by refreshOrderDataView to build the amount
     * labels.
     */
    private double mOrderFreight;
    private double mOrderPrice;


    /**
     * Takes a View so it can serve as the title bar's left-click method reference.
     */
    private void finishPage(View view) {
        finish();
    }

    /**
     * Used by the "to set" button of the no-address dialog; opens the same address list as
     * gotoAddressSelect.
     */
    private void onAddAddressClick(View view) {
        ActivitySkipUtils.startAddressList(this, ShippingAddressActivity.class);
    }

    private void gotoAddressSelect() {
        ActivitySkipUtils.startAddressList(this,ShippingAddressActivity.class);
    }


    private void initAddressView() {
        mLlAddress = findViewById(R.id.ll_create_order_address);
        mTvAddressDefault = findViewById(R.id.tv_create_order_address_default);
        mTvAddressCity = findViewById(R.id.tv_create_order_address_city);
        mTvAddressDetails = findViewById(R.id.tv_create_order_address_details);
        mTvAddressName = findViewById(R.id.tv_create_order_address_name);
        mTvAddressPhone = findViewById(R.id.tv_create_order_address_phone);
        mIvAddressLocation = findViewById(R.id.iv_create_order_address_tag);
        mLlUserInfo = findViewById(R.id.ll_create_order_user_info);
        mTvUserName = findViewById(R.id.tv_create_order_user_name);
        mTvUserPhone = findViewById(R.id.tv_create_order_user_phone);
    }

    /**
     * Reads the extras in order: goods, source, order id, address id. If any step throws, the
     * later keys are not read and those fields keep their defaults.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    mGoodsList = (List<CartListBean.ListBean>) bundle.getSerializable(BUNDLE_GOODS_SERIALIZABLE);
                    mOrderSource = bundle.getInt(BUNDLE_SOURCE_INT);
                    mOrderId = bundle.getString(BUNDLE_ORDER_ID_STRING);
                    mAddressId = bundle.getInt(BUNDLE_ADDRESS_ID_INT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // When a bundle exists, runs even after a failed read, so the presenter and
                    // adapter get an empty list instead of null.
                    if (mGoodsList == null) {
                        mGoodsList = new ArrayList<>();
                    }
                }
            }

        }

        // The adapter must be created here, before initView, because initGoodsListView attaches it
        // to the RecyclerView.
        mvpPresenter.handleOrderData(mGoodsList);
        mGoodsAdapter = new CreateOrderGoodsListAdapter(this, mGoodsList);

    }

    private void initGoodsListView() {
        mRvGoodsList = findViewById(R.id.rv_create_order_goods_list);
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        mRvGoodsList.setAdapter(mGoodsAdapter);
    }

    /**
     * Must run after initView, which is where these three views are looked up.
     */
    private void initListener() {
        mLlAddress.setOnClickListener(this);
        mLlOrderInvoice.setOnClickListener(this);
        mBtnOrderSubmit.setOnClickListener(this);
    }


    private void initOrderInfoView() {
        mLlOrderInfo = findViewById(R.id.ll_create_order_info);
        mLlOrderInvoice = findViewById(R.id.ll_create_order_invoice);
        mLlOrderGoodsMoney = findViewById(R.id.ll_create_order_goods_money);
        mLlOrderGoodsFreight = findViewById(R.id.ll_create_order_freight);
        mTvOrderInvoiceInfo = findViewById(R.id.tv_create_order_invoice_info);
        mTvOrderGoodsMoney = findViewById(R.id.tv_create_order_goods_money);
        mTvOrderGoodsFreight = findViewById(R.id.tv_create_order_goods_freight);
    }

    private void initOrderOptionView() {
        mLlOrderOption = findViewById(R.id.ll_create_order_option);
        mTvOrderMoneyAll = findViewById(R.id.tv_create_order_money_all);
        mBtnOrderSubmit = findViewById(R.id.btn_create_order_submit);
    }


    private void initTitleBarView() {
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(getResources().getString(R.string.ready_order))
                .setLeftClick(this::finishPage);

    }

    /**
     * The title bar is set up first and the option bar last; both initOrderInfoView and
     * initOrderOptionView must finish before initListener uses their views.
     */
    private void initView() {
        initTitleBarView();
        initAddressView();//初始化地址信息
        initGoodsListView();//初始化商品列表
        initOrderInfoView();//初始化发货及金额信息
        initOrderOptionView();//初始化订单选项
    }

    /**
     * The address id is handed over before loadData so the presenter already has it when loading
     * starts.
     */
    private void loadData() {
        mvpPresenter.setAddressId(mAddressId);
        mvpPresenter.loadData(mOrderSource,mOrderId);
    }

    /**
     * Built once together with goodsInvoicePopup and shown on every later tap.
     */
    private BasePopupView mInvoicePopupView;

    private void showInvoicePop() {
        // The popup is built only once and reused. The increase-ticket qualification and address
        // are passed to it again each time it is opened.
        if (null == goodsInvoicePopup) {
            goodsInvoicePopup = new GoodsInvoicePopup(this);

            // Runs when the user confirms a choice in the popup; it rebuilds mRequestMaps and the
            // invoice label from the returned bean.
            goodsInvoicePopup.setOnCallbackDataListener(new GoodsInvoicePopup.OnCallbackDataListener() {
                @Override
                public void onCallbackData(InvoiceDetailsBean invoiceCallBackBean) {

                    Logger.i(invoiceCallBackBean.toString());
                    //是否开发票
                    mRequestMaps.clear();
                    mRequestMaps.put("isInvoice", invoiceCallBackBean.getIs_invoice());
                    // Detail keys are added only when is_invoice is "1". The map is cleared first,
                    // so values from an earlier choice do not stay in the map.
                    if ("1".equals(invoiceCallBackBean.getIs_invoice())) {
                        //是否开发票类型 ,1纸质，2电子
                        mRequestMaps.put("isPaper", invoiceCallBackBean.getIs_paper());

                        // An email is sent only for an electronic invoice (is_paper "2") with a
                        // non-empty address; a paper invoice never carries one.
                        if ("2".equals(invoiceCallBackBean.getIs_paper()) && !TextUtils.isEmpty(invoiceCallBackBean.getEmail())) {
                            //邮箱地址
                            mRequestMaps.put("email", invoiceCallBackBean.getEmail());
                        }

                        // For example, is_invoice "1", is_ordinary "1" and invoice_type "2" give
                        // isInvoice, isPaper, invoiceType "1", type "2", buyName and dutyNum.
                        if ("1".equals(invoiceCallBackBean.getIs_ordinary())) {//如果是普通抬头

                            //发票类型，1为普通抬头
                            mRequestMaps.put("invoiceType", "1");

                            //是否开普通抬头类型，1为个人，2为公司
                            mRequestMaps.put("type", invoiceCallBackBean.getInvoice_type());

                            //如果是个人中所输入的个人名字
                            if ("1".equals(invoiceCallBackBean.getInvoice_type())) {
                                // A personal title sends only the name; the company branch below
                                // also adds the tax number.
                                mRequestMaps.put("buyName", invoiceCallBackBean.getBuy_name());

                            } else {//如果是公司

                                //公司名称
                                mRequestMaps.put("buyName", invoiceCallBackBean.getBuy_name());
                                //公司税号
                                mRequestMaps.put("dutyNum", invoiceCallBackBean.getDuty_num());
                            }

                        } else {//如果是增专抬头

                            // Company data for this title comes from the qualification bean
                            // returned with the callback, while the recipient fields come from the
                            // callback bean itself.
                            IncreaseTicketBean increase = invoiceCallBackBean.getIncreaseTicketBean();

                            //发票类型，2为增专抬头
                            mRequestMaps.put("invoiceType", "2");

                            // 公司名称
                            mRequestMaps.put("buyName", increase.getCompanyName());

                            //公司税号
                            mRequestMaps.put("dutyNum", increase.getNumber());

                            //公司地址
                            mRequestMaps.put("address", increase.getAddress());

                            //公司电话
                            mRequestMaps.put("phone", increase.getPhone());

                            //公司开户行
                            mRequestMaps.put("bank", increase.getBank());

                            //公司开户行账号
                            mRequestMaps.put("bankSn", increase.getBankSn());

                            //地址
                            mRequestMaps.put("reviceAddress", invoiceCallBackBean.getRevice_address());

                            //收件人
                            mRequestMaps.put("reviceName", invoiceCallBackBean.getRevice_name());

                            //收件人手机号
                            mRequestMaps.put("revicePhone", invoiceCallBackBean.getRevice_phone());

                            // The recipient name, phone and address are also written to shared
                            // preferences under the same keys used in the request map.
                            SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
                            sharePrefsHelper.putString("reviceName", invoiceCallBackBean.getRevice_name());
                            sharePrefsHelper.putString("revicePhone", invoiceCallBackBean.getRevice_phone());
                            sharePrefsHelper.putString("reviceAddress", invoiceCallBackBean.getRevice_address());
                        }

                    }

                    // The label shows no invoice unless is_invoice is "1", then depends on is_ordinary.
                    if (!"1".equals(invoiceCallBackBean.getIs_invoice())) {
                        // Any is_invoice value other than "1", including null, shows the
                        // no-invoice text.
                        mTvOrderInvoiceInfo.setText(getResources().getString(R.string.no_invoice));
                    } else if ("1".equals(invoiceCallBackBean.getIs_ordinary())) {//如果是普通抬头
                        // The buyer name is placed between the general-ticket string and a
                        // full-width closing bracket.
                        mTvOrderInvoiceInfo.setText(getResources().getString(R.string.general_ticket) + invoiceCallBackBean.getBuy_name() + "）");
                    } else {
                        mTvOrderInvoiceInfo.setText(getResources().getString(R.string.value_added_tax));
                    }
                }
            });

            // The popup is not shifted up for the soft keyboard and is shown over a dimmed
            // background.
            mInvoicePopupView = new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(goodsInvoicePopup);
        }
        // Passed again on every open so the popup reflects the latest getIncreaseTicket result,
        // which may be null.
        goodsInvoicePopup.setIncreaseTicketBean(increaseTicketBean);

        // The recipient fields are prefilled only once an address has been chosen; otherwise the
        // popup keeps what it already had.
        if (mAddress != null) {
            goodsInvoicePopup.setAddress(mAddress.getRealname(), mAddress.getPhone(), mAddress.getAddress());
        }
        mInvoicePopupView.show();


    }

    /**
     * Sends the chosen address id, the goods and the invoice parameters to the presenter. For
     * example, in MODE_VIRTUAL with no address, addressId is sent as an empty string.
     */
    private void submitOrder() {

        if(mOrderMode != MODE_VIRTUAL && mAddress == null ) {
            toastShowCenter(getString(R.string.no_select_address));
            return;
        }
        String addressId = "";
        if (mAddress != null) {
            addressId = String.valueOf(mAddress.getId());
        }

        mvpPresenter.submitOrder(addressId, mGoodsList, mRequestMaps);

    }


    /**
     * 事件订阅关闭本页面
     *
     * @param paymentStatusEvent 支付状态变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WhetherToCloseThePage(PaymentStatusEvent paymentStatusEvent) {
        // Only a successful payment status closes the page; a failed status leaves it open.
        if (paymentStatusEvent.isPaymentStatus()) {
            finish();
        }
    }

    /**
     *计算运费
     */
    public void computeGoodsFreight() {
        // Requests freight for the current goods and address, showing a toast instead if either is
        // missing.
        if(mGoodsList == null) {
            toastShowCenter(getResources().getString(R.string.commodity_list_exception));
            return;
        }
        if(mAddress == null) {
            toastShowCenter(getResources().getString(R.string.abnormal_receiving_address));
            return;
        }

        // Keeps mAddressId in step with the address the freight is computed for.
        int addressId = mAddress.getId();
        mAddressId = addressId;
        mvpPresenter.getComputeGoodsFee((mGoodsList),String.valueOf(addressId));
    }



    @Override
    public CreateOrderPresenter createPresenter() {
        // The activity is passed both as context and as the view that receives the callbacks.
        return new CreateOrderPresenter(this,this);
    }

    /**
     * 隐藏对话框
     */
    @Override
    public void dismissAlertDialogOption() {
        // Safe to call before the dialog was ever created.
        if(mCommonOptionDialog != null) {
            mCommonOptionDialog.dismiss();
        }
    }


    /**
     * 获取开票
     * @param goodsInvoiceBean
     */
    @Override
    public void getGoodsInvoice(BaseBean<GoodsInvoiceBean> goodsInvoiceBean) {

    }

    /**
     * 获取账号的增票资质
     * @param increaseTicketBean
     */
    @Override
    public void getIncreaseTicket(BaseBean<IncreaseTicketBean> increaseTicketBean) {
        // Code 205 or a status other than 1 clears the qualification; because of the
        // short-circuit, getData is not called when the code is 205.
        if (increaseTicketBean.getCode() == 205 || increaseTicketBean.getData().getStatus() != 1) {
            this.increaseTicketBean = null;
        } else {
            this.increaseTicketBean = increaseTicketBean.getData();
        }

    }


    @Override
    public void getMessageFail(String string) {
        // Presenter errors are shown as a centred toast.
        toastShowCenter(string);
    }

    /**
     * 跳转到支付结算页面
     *
     * @param orderParams
     */
    @Override
    public void gotoCheckoutPage(Map<String, String> orderParams) {
        // The page finishes right after starting checkout, so going back from checkout does not
        // return here.
        ActivitySkipUtils.skipAnotherActivity(this, CheckoutActivity.class,orderParams);
        finish();
    }

    /**
     * Receives the address picked on the address list. For example, a list of 3 with position 3 is
     * ignored, while position 0 closes the no-address dialog, shows that address and requests
     * freight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressListCallback(AddressListCallBack addressListCallBack) {

        List<AddressListBean.ListBean> list = addressListCallBack.getList();
        int position = addressListCallBack.getPosition();
        if (list == null || position < 0 || position >= list.size()) return;
        if(mCommonOptionDialog != null) {
            mCommonOptionDialog.dismiss();
        }
        AddressListBean.ListBean listBean = list.get(position);
        refreshAddressView(listBean);
        computeGoodsFreight();
    }


    @Override
    public void onClick(View v) {
        // Only the submit button and the address row are guarded against fast repeated taps; the
        // invoice row opens the popup on every tap.
        switch (v.getId()) {

            case R.id.btn_create_order_submit:
                //判断是否快速点击操作
                if (XClickUtil.isFastDoubleClick(mBtnOrderSubmit)) return;
                submitOrder();
            break;

            case R.id.ll_create_order_address:
                //判断是否快速点击操作
                if (XClickUtil.isFastDoubleClick(mLlAddress)) return;
                gotoAddressSelect();
            break;

            case R.id.ll_create_order_invoice:
                showInvoicePop();
            break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式,亮色模式
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_order_create_order);

        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Data is read before the views are set up because the adapter built in initData is
        // attached in initView.
        initData();
        initView();
        initListener();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters so the finished activity no longer receives payment or address events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads mOrderMode, which refreshCreateOrderInfo sets. In virtual mode the address block is
     * swapped for the user's details: the nickname, or the real name if the nickname is empty, and
     * a masked phone number.
     */
    @Override
    public void refreshAddressView() {
        if(mOrderMode == MODE_VIRTUAL) {
            mLlAddress.setVisibility(View.GONE);
            mLlUserInfo.setVisibility(View.VISIBLE);
            UserBeanInformation userInformation = UserManager.getUserInformation();
            if(userInformation != null) {
                String userName = userInformation.getNickName();
                if(TextUtils.isEmpty(userName)) {
                    userName = userInformation.getRealName();
                }
                mTvUserName.setText(userName);
                String userPhone = PhoneUtils.blurPhone(userInformation.getPhoneNumber());
                mTvUserPhone.setText(userPhone);
            }

        } else {
            mLlAddress.setVisibility(View.VISIBLE);
            mLlUserInfo.setVisibility(View.GONE);
        }


    }

    /**
     * A null address clears mAddress but leaves the old text on screen. A status of "1" shows the
     * default label in place of the location icon.
     */
    @Override
    public void refreshAddressView(AddressListBean.ListBean listBean) {
        mAddress = listBean;
        if (mAddress != null) {
            mAddressId = mAddress.getId();

            if ("1".equals(mAddress.getStatus())) {
                mTvAddressDefault.setVisibility(View.VISIBLE);
                mIvAddressLocation.setVisibility(View.GONE);

            } else {
                mTvAddressDefault.setVisibility(View.GONE);
                mIvAddressLocation.setVisibility(View.VISIBLE);
            }
            // For example, "中国 Guangdong Shenzhen Nanshan" becomes " Guangdong Shenzhen Nanshan"
            // after the replace, which keeps the leading space and removes every occurrence of
            // that text.
            String addressCity = mAddress.getCountryS() + " " + mAddress.getProvinceS() + " " + mAddress.getCityS() + " " + mAddress.getReS();
            mTvAddressCity.setText(addressCity.replace("中国", ""));
            mTvAddressDetails.setText(mAddress.getAddress());
            mTvAddressName.setText(mAddress.getRealname());
            mTvAddressPhone.setText(StringUtils.hintTelePhone(mAddress.getPhone()));

            // Each address shown here triggers a freight request for it.
            mvpPresenter.getComputeGoodsFee(mGoodsList,String.valueOf(mAddressId));
        }


    }


    /**
     * Only stores the values; refreshOrderDataView is what displays them.
     */
    @Override
    public void refreshCreateOrderInfo(double orderPrice, double orderFreight, int orderMode) {
        mOrderPrice = orderPrice;
        mOrderFreight = orderFreight;
        mOrderMode = orderMode;
    }

    /**
     * 刷新商品列表
     */
    @Override
    public void refreshGoodsListView() {
        mGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGoodsListView(List<CartListBean.ListBean> cartGoodsList) {
        // A null list is ignored; otherwise the shared list is refilled so the adapter, which
        // holds the same instance, sees the new rows.
        if(cartGoodsList != null) {
            mGoodsList.clear();
            mGoodsList.addAll(cartGoodsList);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void refreshOrderDataView() {
        // Uses grouping and two fixed decimals, so 1234.5 formats as "1,234.50" and 0 as "0.00".
        DecimalFormat dft = new DecimalFormat("#,##0.00");

        String orderGoodsMoney = "¥" + dft.format(mOrderPrice);
        String orderGoodsFreightMoney = "¥" + dft.format(mOrderFreight);
        mTvOrderGoodsMoney.setText(orderGoodsMoney);//设置商品金额
        if(mOrderMode == MODE_VIRTUAL) {
            mLlOrderGoodsFreight.setVisibility(View.GONE);
        } else {
            mLlOrderGoodsFreight.setVisibility(View.VISIBLE);
            mTvOrderGoodsFreight.setText(("+ " + orderGoodsFreightMoney));
        }

        // Freight is added even in virtual mode, where its row is hidden.
        double orderAllMoney = mOrderPrice + mOrderFreight;
        String orderAllMoneyStrings = dft.format(orderAllMoney);

        String orderPrice = orderAllMoneyStrings;
        String orderDecimal = "";
        // This is the string's length, not the decimal point's position: "1,234.50" splits into
        // "1,234." and "50". The format always yields at least four characters, so the split
        // always happens.
        int pointIndex = orderAllMoneyStrings.length();
        if(pointIndex > 2) {
            orderPrice = orderAllMoneyStrings.substring(0, pointIndex-2);
            orderDecimal = orderAllMoneyStrings.substring(pointIndex-2, pointIndex);
        }

        SpanUtils.with(mTvOrderMoneyAll)
                .append("¥")
                .setFontSize(13,true)
                .append(orderPrice)
                .setFontSize(17,true)
                .append(orderDecimal)
                .setFontSize(15,true)
                .create();

        // A total of zero or less hides the invoice row. Otherwise the label is reset to the
        // no-invoice text on every refresh.
        if(orderAllMoney <=0 ) {
            mLlOrderInvoice.setVisibility(View.GONE);
        } else {
            mTvOrderInvoiceInfo.setText(getResources().getString(R.string.no_invoice));
            mLlOrderInvoice.setVisibility(View.VISIBLE);
        }
        // An analytics event is counted each time the amounts are refreshed, named by whether the
        // order already exists.
        if(mOrderSource == SOURCE_ORDER) {
            StatisticalAnalysisUtil.countEvent(this, "To_pay");
            mBtnOrderSubmit.setText(getResources().getString(R.string.to_pay));
        } else {
            StatisticalAnalysisUtil.countEvent(this, "Submit_Order");
            mBtnOrderSubmit.setText(getResources().getString(R.string.commit_order));
        }

    }

    @Override
    public void showAddAddressDialog() {
        // The cancel action does nothing beyond closing the dialog, while "to set" opens the
        // address list and leaves the dialog open until an address event dismisses it.
        showAlertDialogOption(getResources().getString(R.string.no_address),
                getResources().getString(R.string.to_set), view->{
            onAddAddressClick(view);
        }, getResources().getString(R.string.str_cancle), view->{ });
    }

    @Override
    public void showAlertDialogOption(String content, String submitText,View.OnClickListener submitListener, String cancelText, View.OnClickListener cancelListener) {
        if(mCommonOptionDialog == null) {
            mCommonOptionDialog = new CommonOptionDialog(this);
        }
        // The dialog cannot be cancelled by back or an outside tap, and its submit button does not
        // close it.
        mCommonOptionDialog.setTitle(content,View.VISIBLE)
                .setImg(0,View.GONE)
                .setContent("",View.GONE)
                .setBtnCancel(cancelText,cancelListener)
                .setBtnSubmitNoDismiss(submitText,submitListener)
                .setCancelableState(false)
                .show();

    }
}
