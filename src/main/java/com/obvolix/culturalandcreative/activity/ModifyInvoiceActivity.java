/*
 * Edits an existing invoice request or resubmits one, depending on the "bill_type" extra, which
 * defaults to 1. Details come either from a "data_json" extra parsed into a ReplaceInvoiceBean or,
 * without it, from the presenter's invoiceInfo request using the orderId and clubId extras; both
 * paths end in setData. The visibility of the personal-title row is the screen's only record of
 * personal versus company: setData and the head-type dialog toggle it, and submit reads it. After
 * a confirm dialog, bill_type 1 sends the form through loadOrderInfo, any other value through
 * makeUpInvoicing.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RegexUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.bean.InvoiceReissueBean;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.presenter.ModifyInvoicePresenter;
import com.obvolix.culturalandcreative.view.ModifyInvoiceView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.dialog.InvoiceReissueDialog;
import com.obvolix.util.UltimateBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/main/ModifyInvoice")
public class ModifyInvoiceActivity extends MvpUtilActivity<ModifyInvoicePresenter> implements ModifyInvoiceView, View.OnClickListener {

    private FrameLayout rHeadLayout;
    private ImageView imClose;
    private TextView tv_name;
    private TextView tvNumber;
    private LinearLayout lInvoiceType;
    private TextView tvInvoiceType;
    private LinearLayout lRise;
    private TextView tvRise;
    private LinearLayout lInvoiceTitle;
    private EditText tvPersonalName;
    private LinearLayout lCompany;
    private EditText tvCompanyName;
    private LinearLayout lDutyParagraph;
    private EditText tvDutyParagraph;
    private LinearLayout lRegisteredAddress;
    private EditText edRegisteredAddress;
    private LinearLayout lRegisterPhone;
    private EditText edRegisterPhone;
    private LinearLayout lBankAccount;
    private EditText edBankAccount;
    private LinearLayout lBankAccounts;
    private EditText edBankAccounts;
    private LinearLayout lIphoneNumber;
    private EditText edIphoneNumber;
    private LinearLayout lEmail;
    private EditText edEmail;
    private TextView tvSubmit;
    /**
     * The two head-type choices for the dialog, filled in initData: personal first and flagged
     * true, company second and flagged false.
     */
    private List<InvoiceReissueBean> headType = new ArrayList<>();
    /**
     * Source of orderCarId and clubId for both submit requests once it is loaded.
     */
    private ReplaceInvoiceBean replaceInvoiceBean;
    /**
     * 1 selects the modify title and request; any other value, including 2, takes the resubmit
     * path.
     */
    private int bill_type;

    @Override
    public ModifyInvoicePresenter createPresenter() {
        return new ModifyInvoicePresenter(this);
    }

    @Override
    public void getMessageFail(String errorMsg) {
        // Presenter errors appear as a toast and leave the form as it was.
        toastShow(errorMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_modify_invoice);
        initView();
        initData();
    }

    public void initView() {
        rHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        imClose = (ImageView) findViewById(R.id.im_close);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        lInvoiceType = (LinearLayout) findViewById(R.id.l_invoice_type);
        tvInvoiceType = (TextView) findViewById(R.id.tv_invoice_type);
        lRise = (LinearLayout) findViewById(R.id.l_rise);
        tvRise = (TextView) findViewById(R.id.tv_rise);
        lInvoiceTitle = (LinearLayout) findViewById(R.id.l_invoice_title);
        tvPersonalName = (EditText) findViewById(R.id.tv_personal_name);
        lCompany = (LinearLayout) findViewById(R.id.l_company);
        tvCompanyName = (EditText) findViewById(R.id.tv_company_name);
        lDutyParagraph = (LinearLayout) findViewById(R.id.l_duty_paragraph);
        tvDutyParagraph = (EditText) findViewById(R.id.tv_duty_paragraph);
        lRegisteredAddress = (LinearLayout) findViewById(R.id.l_registered_address);
        edRegisteredAddress = (EditText) findViewById(R.id.ed_registered_address);
        lRegisterPhone = (LinearLayout) findViewById(R.id.l_register_phone);
        edRegisterPhone = (EditText) findViewById(R.id.ed_register_phone);
        lBankAccount = (LinearLayout) findViewById(R.id.l_bank_account);
        edBankAccount = (EditText) findViewById(R.id.ed_bank_account);
        lBankAccounts = (LinearLayout) findViewById(R.id.l_bank_accounts);
        edBankAccounts = (EditText) findViewById(R.id.ed_bank_accounts);
        lIphoneNumber = (LinearLayout) findViewById(R.id.l_iphone_number);
        edIphoneNumber = (EditText) findViewById(R.id.ed_iphone_number);
        lEmail = (LinearLayout) findViewById(R.id.l_email);
        edEmail = (EditText) findViewById(R.id.ed_email);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        // Both clicks route to onClick, which switches on the view id; the close button finishes
        // the screen directly instead.
        lRise.setOnClickListener(this::onClick);
        tvSubmit.setOnClickListener(this::onClick);
    }

    public void initData() {
        // Appends on each call; initData runs once from onCreate, so the list holds exactly these
        // two entries.
        headType.add(new InvoiceReissueBean(getResources().getString(R.string.invoice_personage), true));
        headType.add(new InvoiceReissueBean(getResources().getString(R.string.invoice_company), false));
        Intent intent = getIntent();
        bill_type = intent.getIntExtra("bill_type", 1);  //1:修改发票 2:重新开票
        // Only 2 changes the title; with 1 the layout's own title stays.
        if (bill_type == 2){
            tv_name.setText(getString(R.string.re_invoice));
        }
        // The JSON path fills the form at once; otherwise the form stays empty until the presenter
        // answers through invoiceInfo.
        if (intent.hasExtra("data_json")) {
            String dataJson = intent.getStringExtra("data_json");
            Log.i("XXX",dataJson);
            replaceInvoiceBean = ReplaceInvoiceBean.objectFromData(dataJson);
            setData(replaceInvoiceBean);
        }else {
            String orderId = intent.getStringExtra("orderId");
            String clubId = intent.getStringExtra("clubId");
            mvpPresenter.invoiceInfo(orderId,clubId);
        }
    }
    /**
     * Type 1 shows the personal row and hides every company row; any other type fills and shows
     * the company name, tax number, address, phone and bank rows. Hidden rows keep their text but
     * submit skips them. Receiver phone and email are set for both types after the branch.
     */
    private void setData(ReplaceInvoiceBean bean){
        // Prefers order_id and falls back to orderSn when order_id is null or empty.
        tvNumber.setText(TextUtils.isEmpty(bean.getOrder_id())?bean.getOrderSn():bean.getOrder_id());
        if (bean.getType() == 1){
            tvRise.setText(getString(R.string.invoice_personage));
            tvPersonalName.setText(bean.getBuyName());
            // The receiver phone written after the branch replaces this value, so getPhone does
            // not survive setData in the personal case.
            edIphoneNumber.setText(bean.getPhone());
            lInvoiceTitle.setVisibility(View.VISIBLE);
            lCompany.setVisibility(View.GONE);
            lDutyParagraph.setVisibility(View.GONE);
            lRegisteredAddress.setVisibility(View.GONE);
            lRegisterPhone.setVisibility(View.GONE);
            lBankAccount.setVisibility(View.GONE);
            lBankAccounts.setVisibility(View.GONE);
        }else {
            tvRise.setText(getString(R.string.invoice_company));
            tvCompanyName.setText(bean.getBuyName());
            tvDutyParagraph.setText(bean.getDutyNum());
            edRegisteredAddress.setText(bean.getAddress());
            edRegisterPhone.setText(bean.getPhone());
            edBankAccount.setText(bean.getBank());
            edBankAccounts.setText(bean.getBankSn());
            lInvoiceTitle.setVisibility(View.GONE);
            lCompany.setVisibility(View.VISIBLE);
            lDutyParagraph.setVisibility(View.VISIBLE);
            lRegisteredAddress.setVisibility(View.VISIBLE);
            lRegisterPhone.setVisibility(View.VISIBLE);
            lBankAccount.setVisibility(View.VISIBLE);
            lBankAccounts.setVisibility(View.VISIBLE);
        }
        edIphoneNumber.setText(bean.getRevicePhone());
        edEmail.setText(bean.getEmail());
    }

    @Override
    public void invoiceInfo(ReplaceInvoiceBean replaceInvoiceBean) {
        this.replaceInvoiceBean = replaceInvoiceBean;
        setData(replaceInvoiceBean);
    }

    @Override
    public void modifyComplete() {
        // Closes the screen when the presenter reports the request as done.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_rise:
                // A new dialog is built on every tap; the shared headType list supplies its two
                // entries.
                InvoiceReissueDialog dialog = new InvoiceReissueDialog(this, getResources().getString(R.string.invoice_head_type), headType);
                dialog.setOnItemClickListener(new InvoiceReissueDialog.OnDataCallbackListener() {
                    @Override
                    public void onDataCallback(String name) {
                        // Any name other than the personal label is treated as company, matching
                        // setData's else branch, so the rows shown here decide what submit
                        // validates and sends.
                        if (getString(R.string.invoice_personage).equals(name)){
                            lInvoiceTitle.setVisibility(View.VISIBLE);
                            lCompany.setVisibility(View.GONE);
                            lDutyParagraph.setVisibility(View.GONE);
                            lRegisteredAddress.setVisibility(View.GONE);
                            lRegisterPhone.setVisibility(View.GONE);
                            lBankAccount.setVisibility(View.GONE);
                            lBankAccounts.setVisibility(View.GONE);
                        }else {
                            lInvoiceTitle.setVisibility(View.GONE);
                            lCompany.setVisibility(View.VISIBLE);
                            lDutyParagraph.setVisibility(View.VISIBLE);
                            lRegisteredAddress.setVisibility(View.VISIBLE);
                            lRegisterPhone.setVisibility(View.VISIBLE);
                            lBankAccount.setVisibility(View.VISIBLE);
                            lBankAccounts.setVisibility(View.VISIBLE);
                        }
                        // Only the label and visibility change; text already typed in either set
                        // of fields is kept.
                        tvRise.setText(name);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_submit:
                //提交
                if (lInvoiceTitle.getVisibility() == View.VISIBLE){
                    // Personal mode needs a title; company mode needs both a company name and a
                    // tax number.
                    if (TextUtils.isEmpty(tvPersonalName.getText().toString().trim())){
                        toastShow(getString(R.string.enter_invoice_title));
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(tvCompanyName.getText().toString().trim())){
                        toastShow(getString(R.string.tips_enter_company_name));
                        return;
                    }
                    if (TextUtils.isEmpty(tvDutyParagraph.getText().toString().trim())){
                        toastShow("请输入单位税号");
                        return;
                    }
                }
                // The registered phone is optional: it is checked only when its row is visible and
                // non-empty, and then must be exactly 11 characters, so "1234567890" (10
                // characters) fails while an empty field passes.
                if (lRegisterPhone.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edRegisterPhone.getText().toString().trim())&&(edRegisterPhone.getText().toString().trim().length() != 11)){
                    toastShow(getString(R.string.enter_correct_registration_number));
                    return;
                }
                // The receiver phone is required and must be 11 characters; only the length is
                // checked, not whether every character is a digit.
                if (TextUtils.isEmpty(edIphoneNumber.getText().toString().trim())){
                    toastShow("请输入收票人手机号码");
                    return;
                }
                if (edIphoneNumber.getText().toString().trim().length() != 11){
                    toastShow(getString(R.string.enter_correct_phone_number));
                    return;
                }
                // Email is optional; when non-empty, its trimmed text must pass
                // RegexUtils.isEmail, otherwise a centred toast appears and nothing is sent.
                if (!TextUtils.isEmpty(edEmail.getText())) {
                    if (!RegexUtils.isEmail(edEmail.getText().toString().trim())) {
                        toastShow(getString(R.string.Tte_right_mailbox), Gravity.CENTER, true);
                        return;
                    }
                }
                CommonDialog commonDialog;
                // Both branches build the same map and differ only in the confirm text and the
                // presenter method, so a change to the request fields must be made in both.
                if (bill_type == 1){
                    commonDialog = new CommonDialog(ModifyInvoiceActivity.this, "是否确定修改发票?", getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            // The map is built inside the dialog callback, so it reflects the view
                            // values at the time the callback runs.
                            Map<String, String> map = new HashMap<>();
                            // Uses replaceInvoiceBean, set in initData from "data_json" or later in
                            // invoiceInfo; until then the intent's orderId and clubId.
                            map.put("orderCarId", replaceInvoiceBean != null ? replaceInvoiceBean.getOrderCarId() : getIntent().getStringExtra("orderId"));
                            map.put("clubId", replaceInvoiceBean != null ? replaceInvoiceBean.getClubId() : getIntent().getStringExtra("clubId"));
                            // type is "1" for personal, with the personal title as buyName, and
                            // "2" for company, with the company name as buyName plus dutyNum.
                            if (lInvoiceTitle.getVisibility() == View.VISIBLE){
                                map.put("type", 1 + "");
                                map.put("buyName", tvPersonalName.getText().toString().trim());
                            }else {
                                map.put("type", 2 + "");
                                map.put("buyName", tvCompanyName.getText().toString().trim());
                                map.put("dutyNum", tvDutyParagraph.getText().toString().trim());
                            }
                            // invoiceType and isPaper are the same fixed values on every request
                            // from this screen.
                            map.put("invoiceType", 1 + "");
                            map.put("isPaper", 2 + "");
                            // Optional fields are added only when their row is visible and
                            // non-empty; in personal mode, where setData and the dialog hide these
                            // rows, the request omits address, phone, bank and bankSn even if the
                            // fields still hold text.
                            if (lRegisteredAddress.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edRegisteredAddress.getText().toString().trim())) {
                                map.put("address",edRegisteredAddress.getText().toString().trim());
                            }
                            if (lRegisterPhone.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edRegisterPhone.getText().toString().trim())) {
                                map.put("phone",edRegisterPhone.getText().toString().trim());
                            }
                            if (lBankAccount.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edBankAccount.getText().toString().trim())) {
                                map.put("bank",edBankAccount.getText().toString().trim());
                            }
                            if (lBankAccounts.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edBankAccounts.getText().toString().trim())) {
                                map.put("bankSn",edBankAccounts.getText().toString().trim());
                            }
                            // Validation already required this value, so the check normally passes
                            // and revicePhone is sent.
                            if (!TextUtils.isEmpty(edIphoneNumber.getText().toString().trim())) {
                                map.put("revicePhone",edIphoneNumber.getText().toString().trim());
                            }
                            if (!TextUtils.isEmpty(edEmail.getText().toString().trim())) {
                                map.put("email",edEmail.getText().toString().trim());
                            }
                            // Modify path: the finished map goes to loadOrderInfo.
                            mvpPresenter.loadOrderInfo(map);
                        }
                    });
                }else {
                    // Resubmit path: same validation and the same map as the modify path, with
                    // different confirm text.
                    commonDialog = new CommonDialog(ModifyInvoiceActivity.this, "是否确定重新提交发票?", getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            Map<String, String> map = new HashMap<>();
                            // Same fallback to the intent's orderId and clubId as the modify path
                            // when no invoice has been loaded.
                            map.put("orderCarId", replaceInvoiceBean != null ? replaceInvoiceBean.getOrderCarId() : getIntent().getStringExtra("orderId"));
                            map.put("clubId", replaceInvoiceBean != null ? replaceInvoiceBean.getClubId() : getIntent().getStringExtra("clubId"));
                            if (lInvoiceTitle.getVisibility() == View.VISIBLE){
                                map.put("type", 1 + "");
                                map.put("buyName", tvPersonalName.getText().toString().trim());
                            }else {
                                map.put("type", 2 + "");
                                map.put("buyName", tvCompanyName.getText().toString().trim());
                                map.put("dutyNum", tvDutyParagraph.getText().toString().trim());
                            }
                            map.put("invoiceType", 1 + "");
                            map.put("isPaper", 2 + "");
                            if (lRegisteredAddress.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edRegisteredAddress.getText().toString().trim())) {
                                map.put("address",edRegisteredAddress.getText().toString().trim());
                            }
                            if (lRegisterPhone.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edRegisterPhone.getText().toString().trim())) {
                                map.put("phone",edRegisterPhone.getText().toString().trim());
                            }
                            if (lBankAccount.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edBankAccount.getText().toString().trim())) {
                                map.put("bank",edBankAccount.getText().toString().trim());
                            }
                            if (lBankAccounts.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edBankAccounts.getText().toString().trim())) {
                                map.put("bankSn",edBankAccounts.getText().toString().trim());
                            }
                            if (!TextUtils.isEmpty(edIphoneNumber.getText().toString().trim())) {
                                map.put("revicePhone",edIphoneNumber.getText().toString().trim());
                            }
                            if (!TextUtils.isEmpty(edEmail.getText().toString().trim())) {
                                map.put("email",edEmail.getText().toString().trim());
                            }
                            // Resubmit path sends through makeUpInvoicing instead of
                            // loadOrderInfo.
                            mvpPresenter.makeUpInvoicing(map);
                        }
                    });
                }
                // Nothing is sent from here; the request is built only when the dialog invokes its
                // callback.
                commonDialog.show();
                break;
        }
    }
}
