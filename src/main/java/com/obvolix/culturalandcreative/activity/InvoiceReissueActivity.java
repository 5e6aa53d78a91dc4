/*
 * Shows a form for requesting a reissued invoice for one order and sends the user's choices to the
 * presenter. Three option lists (invoice form, invoice type and header type) back the pickers and
 * decide the codes that are sent. onCreate must call initView before initData, because initData
 * writes into the views that initView looks up. The submit click checks the fields that the
 * current choices make required, then builds a string map for mvpPresenter.makeUpInvoicing. A
 * reply code of 200 posts an InvoiceReissueEvent and closes the screen one second later.
 */
package com.obvolix.culturalandcreative.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RegexUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.culturalandcreative.bean.InvoiceReissueBean;
import com.obvolix.culturalandcreative.presenter.InvoiceReissuePresenter;
import com.obvolix.culturalandcreative.view.InvoiceReissueView;
import com.obvolix.dialog.InvoiceReissueDialog;
import com.obvolix.event.InvoiceReissueEvent;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发票补开
 */
@Route(path = "/main/InvoiceReissue")
public class InvoiceReissueActivity extends MvpUtilActivity<InvoiceReissuePresenter> implements InvoiceReissueView, View.OnClickListener {
    /**
     * Header options with personal first and company second. Submit checks only the first entry's
     * isSelect(): true sends type "1" and asks for a personal name, and false sends type "2" and
     * asks for a company name and a taxpayer number.
     */
    private List<InvoiceReissueBean> headTypes = new ArrayList<InvoiceReissueBean>();
    /**
     * Invoice form options with electronic first and paper second. If the first entry is selected,
     * isPaper is "2" (electronic); if not, it is "1" and the mailing fields become required.
     */
    private List<InvoiceReissueBean> invoiceForms = new ArrayList<InvoiceReissueBean>();
    /**
     * Invoice type options with plain first and VAT second. initData fills this list, and
     * getIncreaseTicket rebuilds it, so the VAT entry's availability follows the latest reply.
     */
    private List<InvoiceReissueBean> invoiceTypes = new ArrayList<InvoiceReissueBean>();
    private FrameLayout mHeadLayout;
    private TextView mTvNumber;
    private LinearLayout mLForm;
    private TextView mTvForm;
    private LinearLayout mInvoiceType;
    private TextView mTvInvoiceType;
    private LinearLayout mLRise;
    private TextView mTvRise;
    private LinearLayout mPersonal;
    private EditText mTvPersonalName;
    private LinearLayout mCompany;
    private EditText mTvCompanyName;
    private LinearLayout mLDutyParagraph;
    private EditText mTvDutyParagraph;
    private LinearLayout mCost;
    private LinearLayout mValueAddedTax;
    private TextView mTvRegisterAddress;
    private TextView mTvRegisterPhone;
    private TextView mTvRegisterAccountOpen;
    private TextView mTvRegisterAccount;
    private LinearLayout mLAddress;
    private EditText mEdCollectName;
    private EditText mEdCollectPhone;
    private EditText mEdAccountAddress;
    private TextView mTvSubmit;
    /**
     * Comes from the intent extra "order_id" and is sent as "orderCarId". If it is null or empty,
     * submit stops at the first check and the success event carries "".
     */
    private String order_id;
    /**
     * Runs countDownRunnable after a successful reissue so the screen closes one second later.
     */
    private Handler handler = new Handler();
    private LinearLayout email;
    private EditText ed_email;

    /**
     * Copies the registered address, phone, bank and account into the read-only VAT views. Submit
     * later reads these views back when the VAT type is chosen, so they are the only source of
     * those four request fields.
     */
    private void setValueAddedTax(IncreaseTicketBean data) {
        mTvRegisterAddress.setText(data.getAddress());
        mTvRegisterPhone.setText(data.getPhone());
        mTvRegisterAccountOpen.setText(data.getBank());
        mTvRegisterAccount.setText(data.getBankSn());
    }

    @Override
    public InvoiceReissuePresenter createPresenter() {
        return new InvoiceReissuePresenter(this);
    }

    @Override
    public void getGoodsInvoice(BaseBean<GoodsInvoiceBean> goodsInvoiceBeanBase) {

    }

    /**
     * Rebuilds invoiceTypes from scratch: plain is added with true and VAT with false, and VAT is
     * available only when the reply code is not 205 and the data status is 1. Clearing the list
     * first stops a second reply from adding duplicate entries to the ones initData created.
     */
    @Override
    public void getIncreaseTicket(BaseBean<IncreaseTicketBean> increaseTicketBean) {
        invoiceTypes.clear();
        invoiceTypes.add(new InvoiceReissueBean(getResources().getString(R.string.plain_invoice), true));
        InvoiceReissueBean increase = new InvoiceReissueBean(getResources().getString(R.string.value_added_tax), false);
        // For a 205 reply, getData() is never read and the VAT entry stays unavailable.
        if (increaseTicketBean.getCode() != 205) {
            IncreaseTicketBean data = increaseTicketBean.getData();
            if (increaseTicketBean.getData().getStatus() == 1) {
                increase.setAvailable(true);
                // The VAT views are filled only on this branch. On the other branches they keep
                // whatever they held before.
                setValueAddedTax(data);
            } else {
                increase.setAvailable(false);
            }
        } else {
            increase.setAvailable(false);
        }
        // The VAT entry is added last, whether or not it is available, so the plain entry stays at
        // index 0 where submit and the form callback expect it.
        invoiceTypes.add(increase);
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    /**
     * Fills the order number and the mailing fields, then builds the three option lists with the
     * first entry passed true and the second false.
     */
    public void initData() {
        String order_no = getIntent().getStringExtra("order_no");
        mTvNumber.setText(order_no);

        order_id = getIntent().getStringExtra("order_id");
        Log.i("XXX", "order_id" + order_id);

        // The saved recipient is used only when all three saved values are non-empty. Otherwise
        // each intent extra is applied one by one, and only if it is non-empty, so a missing extra
        // leaves the field untouched.
        SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
        String name = sharePrefsHelper.getString("revice_name", "");
        String phone = sharePrefsHelper.getString("revice_phone", "");
        String address = sharePrefsHelper.getString("revice_address", "");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            String collect_name = getIntent().getStringExtra("collect_name");
            String collect_phone = getIntent().getStringExtra("collect_phone");
            String account_address = getIntent().getStringExtra("account_address");
            if (!TextUtils.isEmpty(collect_name))
                mEdCollectName.setText(collect_name);
            if (!TextUtils.isEmpty(collect_phone))
                mEdCollectPhone.setText(collect_phone);
            if (!TextUtils.isEmpty(account_address))
                mEdAccountAddress.setText(account_address);
        } else {
            mEdCollectName.setText(name);
            mEdCollectPhone.setText(phone);
            mEdAccountAddress.setText(address);
        }

        //电子(true)和纸张(false)
        invoiceForms.add(new InvoiceReissueBean(getResources().getString(R.string.electron_name), true));
        // This entry holds the paper invoice label, and it starts unavailable.
        InvoiceReissueBean electron = new InvoiceReissueBean(getResources().getString(R.string.paper_invoice), false);
        electron.setAvailable(false);
        invoiceForms.add(electron);
        //个人（true）和公司(false)
        headTypes.add(new InvoiceReissueBean(getResources().getString(R.string.invoice_personage), true));
        headTypes.add(new InvoiceReissueBean(getResources().getString(R.string.invoice_company), false));
        //普通(true)和增值（false）
        invoiceTypes.add(new InvoiceReissueBean(getResources().getString(R.string.plain_invoice), true));
        // VAT starts unavailable until getIncreaseTicket reports status 1.
        InvoiceReissueBean increase = new InvoiceReissueBean(getResources().getString(R.string.value_added_tax), false);
        increase.setAvailable(false);
        invoiceTypes.add(increase);
    }

    /**
     * Binds every view field and wires up the click handlers. These fields are null until this
     * runs, so initData and every callback depend on it being called first.
     */
    public void initView() {
        mHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Pads the header down by the status bar height so its content sits below the status bar.
        mHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mLForm = (LinearLayout) findViewById(R.id.l_form);
        mTvForm = (TextView) findViewById(R.id.tv_form);
        mInvoiceType = (LinearLayout) findViewById(R.id.l_invoice_type);
        mTvInvoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        mLRise = (LinearLayout) findViewById(R.id.l_rise);
        mTvRise = (TextView) findViewById(R.id.tv_rise);
        mPersonal = (LinearLayout) findViewById(R.id.l_personal);
        mTvPersonalName = (EditText) findViewById(R.id.tv_personal_name);
        mCompany = (LinearLayout) findViewById(R.id.l_company);
        mTvCompanyName = (EditText) findViewById(R.id.tv_company_name);
        mLDutyParagraph = (LinearLayout) findViewById(R.id.l_duty_paragraph);
        mTvDutyParagraph = (EditText) findViewById(R.id.tv_duty_paragraph);
        mCost = (LinearLayout) findViewById(R.id.l_cost);
        mValueAddedTax = (LinearLayout) findViewById(R.id.l_value_added_tax);
        mTvRegisterAddress = (TextView) findViewById(R.id.tv_register_address);
        mTvRegisterPhone = (TextView) findViewById(R.id.tv_register_phone);
        mTvRegisterAccountOpen = (TextView) findViewById(R.id.tv_register_account_open);
        mTvRegisterAccount = (TextView) findViewById(R.id.tv_register_account);
        mLAddress = (LinearLayout) findViewById(R.id.l_address);
        mEdCollectName = (EditText) findViewById(R.id.ed_collect_name);
        mEdCollectPhone = (EditText) findViewById(R.id.ed_collect_phone);
        mEdAccountAddress = (EditText) findViewById(R.id.ed_account_address);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        email = (LinearLayout) findViewById(R.id.l_email);
        ed_email = (EditText) findViewById(R.id.ed_email);
        // All four clickable views go to onClick below, which branches on the view id.
        mLForm.setOnClickListener(this);
        mInvoiceType.setOnClickListener(this);
        mLRise.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    /**
     * Handles the reissue reply. Any code other than 200 only shows the server message and leaves
     * the screen open so the user can correct and resend.
     */
    @Override
    public void makeUpInvoicing(BaseBean<String> goodsInvoiceBeanBase) {
        if (goodsInvoiceBeanBase.getCode() == 200) {
            // finish is delayed one second, presumably so the success toast can appear before the
            // screen closes.
            handler.postDelayed(countDownRunnable, 1000);
            toastShow(getResources().getString(R.string.invoice_reissue));
            // Subscribers get the order id, or "" if it is null or empty, so they never receive a
            // null id.
            EventBus.getDefault().post(new InvoiceReissueEvent(TextUtils.isEmpty(order_id) ? "" : order_id));
        } else {
            toastShow(goodsInvoiceBeanBase.getMsg());
        }
    }

    /**
     * Three of the ids open InvoiceReissueDialog over the matching option list and update the
     * labels and sections from the chosen text. tv_submit validates and sends the request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_form: {//发票形式(电子和纸质)
                // The dialog receives invoiceForms itself, and submit later reads isSelect() from
                // these same bean objects.
                InvoiceReissueDialog invoiceReissueDialog = new InvoiceReissueDialog(this, getResources().getString(R.string.form_of_invoice), invoiceForms);
                invoiceReissueDialog.setOnItemClickListener(new InvoiceReissueDialog.OnDataCallbackListener() {
                    @Override
                    public void onDataCallback(String data) {
                        // Choices are matched by their visible label. Paper shows the address and
                        // cost sections, re-enables the type picker and hides email. Any other
                        // label forces the plain type and hides the VAT details.
                        if (getResources().getString(R.string.paper_invoice).equals(data)) {
                            mLAddress.setVisibility(View.VISIBLE);
                            mCost.setVisibility(View.VISIBLE);
                            mInvoiceType.setEnabled(true);
                            email.setVisibility(View.GONE);
                        } else {
                            // Electronic invoices are limited to the plain type here, so the VAT
                            // section is hidden and the type picker disabled before the label is
                            // reset.
                            mValueAddedTax.setVisibility(View.GONE);
                            mInvoiceType.setEnabled(false);
                            mTvInvoiceType.setText(getResources().getString(R.string.plain_invoice));
                            // Submit reads invoiceTypes.get(0).isSelect(), so the selection is reset here
                            // to keep the value sent, invoiceType "1", in step with the label.
                            invoiceTypes.get(0).setSelect(true);
                            invoiceTypes.get(1).setSelect(false);
                            mLAddress.setVisibility(View.GONE);
                            mCost.setVisibility(View.GONE);
                            email.setVisibility(View.VISIBLE);
                        }
                        mTvForm.setText(data);
                    }
                });
                invoiceReissueDialog.show();
            }
            break;
            case R.id.l_invoice_type: //发票类型（增值税发票和普通发票）
                // The list is always filled by initData, so this guard passes in practice. It only
                // prevents showing an empty picker.
                if (invoiceTypes != null && invoiceTypes.size() > 0) {
                    InvoiceReissueDialog invoiceReissueDialog = new InvoiceReissueDialog(this, getResources().getString(R.string.invoice_type), invoiceTypes);
                    invoiceReissueDialog.setOnItemClickListener(new InvoiceReissueDialog.OnDataCallbackListener() {
                        @Override
                        public void onDataCallback(String data) {
                            // Only the VAT section's visibility changes here. The value sent
                            // depends on the bean selection, not on this label.
                            if (getResources().getString(R.string.plain_invoice).equals(data)) {
                                mValueAddedTax.setVisibility(View.GONE);
                            } else {
                                mValueAddedTax.setVisibility(View.VISIBLE);
                            }
                            mTvInvoiceType.setText(data);
                        }
                    });
                    invoiceReissueDialog.show();
                }
                break;
            case R.id.l_rise: //开票抬头个人（true）和公司(false)
                // Header picker. The personal label shows the name field and hides the company
                // name and taxpayer fields; any other label does the reverse.
                InvoiceReissueDialog invoiceReissueDialog = new InvoiceReissueDialog(this, getResources().getString(R.string.invoice_head_type), headTypes);
                invoiceReissueDialog.setOnItemClickListener(new InvoiceReissueDialog.OnDataCallbackListener() {
                    @Override
                    public void onDataCallback(String data) {
                        if (getResources().getString(R.string.invoice_personage).equals(data)) {
                            mPersonal.setVisibility(View.VISIBLE);
                            mCompany.setVisibility(View.GONE);
                            mLDutyParagraph.setVisibility(View.GONE);
                        } else {
                            mPersonal.setVisibility(View.GONE);
                            mCompany.setVisibility(View.VISIBLE);
                            mLDutyParagraph.setVisibility(View.VISIBLE);
                        }
                        mTvRise.setText(data);
                    }
                });
                invoiceReissueDialog.show();
                break;
            case R.id.tv_submit: //提交
                // Fields are checked in a fixed order: order id, name or company and taxpayer
                // number, email, then mailing details. The first failure shows a toast and returns
                // before anything is sent.
                Map<String, String> data = new HashMap<>();
                // 订单ID
                if (TextUtils.isEmpty(order_id)) {
                    toastShow(getResources().getString(R.string.tips_non_existent));
                    return;
                }
                // From here on, "orderCarId" is always present in the request.
                data.put("orderCarId", order_id);
                String isPaper;
                String invoiceType;  //发票类型
                //发票形式  true代表电子，false代表纸票
                if (invoiceForms.get(0).isSelect()) {
                    isPaper = "2";
                } else {
                    isPaper = "1";
                }
                // Example: after the form picker leaves the electronic entry selected, isPaper is
                // "2", the email check below runs, and the three mailing fields are skipped.
                data.put("isPaper", isPaper);
                // 增值发票  true代表普票，false代表增票
                if (invoiceTypes.get(0).isSelect()) {
                    invoiceType = "1";
                } else {
                    invoiceType = "2";
                }
                // With type "2", the four VAT fields are read from the display views filled by
                // setValueAddedTax. They are trimmed but not checked for empty text.
                data.put("invoiceType", invoiceType);
                //如果选择增值发票
                if ("2".equals(invoiceType)) {
                    //注册地址
                    data.put("address", mTvRegisterAddress.getText().toString().trim());
                    //注册电话
                    data.put("phone", mTvRegisterPhone.getText().toString().trim());
                    //开户银行
                    data.put("bank", mTvRegisterAccountOpen.getText().toString().trim());
                    //银行账号
                    data.put("bankSn", mTvRegisterAccount.getText().toString().trim());
                }
                //是否个人 true代表个人，false代表公司
                String itemType;
                // "type" and itemType always get the same value, so the branch below matches the
                // header that was sent.
                if (headTypes.get(0).isSelect()) {
                    data.put("type", "1");
                    itemType = "1";
                } else {
                    data.put("type", "2");
                    itemType = "2";
                }
                //个人
                if ("1".equals(itemType)) {
                    // Example: with the personal header and a blank name, the toast appears and no
                    // request goes out. The company fields are ignored even if they have text.
                    if (TextUtils.isEmpty(mTvPersonalName.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.tips_enter_personal_name));
                        return;
                    }
                    // 个人姓名
                    data.put("buyName", mTvPersonalName.getText().toString().trim());
                } else { //公司
                    // 公司名字
                    if (TextUtils.isEmpty(mTvCompanyName.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.tips_enter_company_name));
                        return;
                    }
                    data.put("buyName", mTvCompanyName.getText().toString().trim());
                    // 纳税人识别号
                    if (TextUtils.isEmpty(mTvDutyParagraph.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.enter_taxpayer_identification_number));
                        return;
                    }
                    data.put("dutyNum", mTvDutyParagraph.getText().toString().trim());
                }
                //电子发票
                if ("2".equals(isPaper) && !TextUtils.isEmpty(ed_email.getText())) {
                    // Email is optional: an empty box adds no "email" key. Text that is not empty
                    // must pass RegexUtils.isEmail, or the submit stops.
                    if (!RegexUtils.isEmail(ed_email.getText().toString().trim())) {
                        toastShow(getString(R.string.Tte_right_mailbox), Gravity.CENTER, true);
                        return;
                    } else {
                        data.put("email", ed_email.getText().toString().trim());
                    }
                }
                //纸票
                if ("1".equals(isPaper)) {
                    //发票收件人
                    if (TextUtils.isEmpty(mEdCollectName.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.tips_ticket_collector));
                        return;
                    }
                    data.put("reviceName", mEdCollectName.getText().toString().trim());
                    //联系方式
                    if (TextUtils.isEmpty(mEdCollectPhone.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.tips_enter_phone_number));
                        return;
                    }
                    data.put("revicePhone", mEdCollectPhone.getText().toString().trim());
                    //    收件地址
                    if (TextUtils.isEmpty(mEdAccountAddress.getText().toString().trim())) {
                        toastShow(getResources().getString(R.string.hint_userDetails));
                        return;
                    }
                    data.put("reviceAddress", mEdAccountAddress.getText().toString().trim());
                }
                // Logs the full request map, including names, phone numbers and addresses.
                Logger.i(data.toString());
                // The reply comes back through makeUpInvoicing, or getMessageFail on error.
                mvpPresenter.makeUpInvoicing(data);
                break;
        }
    }

    /**
     * Sets the status bar to light mode and inflates the layout before initView, because
     * findViewById needs the content view in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_invoice_reissue);

        // Must come before initData, which writes into mTvNumber and the recipient fields.
        initView();
        initData();
    }

    /**
     * Clears pending handler work when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    /**
     * Closes the activity. Posted only from a 200 reply to makeUpInvoicing.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
}
