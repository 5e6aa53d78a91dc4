/*
 * Shows a form for re-issuing an invoice and submits the edited invoice details. The form is
 * filled from a ReplaceInvoiceBean. That bean is parsed from the intent extra "data_json" when
 * present; otherwise the presenter is asked by order and club id and hands the bean back through
 * invoiceInfo. Both setData and the personal/company buttons call setVisibility, which shows or
 * hides the company-only rows. At submit, the visibility of the tax-number row is read to decide
 * which fields are validated and sent. After validation and a confirmation dialog, the fields go
 * to the presenter as a string map, and modifyComplete closes the screen.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.presenter.ReplaceInvoicePresenter;
import com.obvolix.culturalandcreative.view.ReplaceInvoiceView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.UltimateBarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新开发票
 */
@Route(path = "/main/ReplaceInvoice")
public class ReplaceInvoiceActivity extends MvpUtilActivity<ReplaceInvoicePresenter> implements ReplaceInvoiceView, View.OnClickListener {
    private FrameLayout r_head_layout;
    private ImageView im_close;
    private LinearLayout l_invoice_type;
    private TextView tv_electron;
    private TextView tv_VAT;
    private TextView tv_detailed;
    private LinearLayout l_rise;
    private TextView tv_personal;
    private TextView tv_company;
    private LinearLayout l_invoice_title;
    private EditText tv_personal_name;
    private LinearLayout l_duty_paragraph;
    private EditText tv_duty_paragraph;
    private LinearLayout l_registered_address;
    private EditText ed_registered_address;
    private LinearLayout l_register_phone;
    private EditText ed_register_phone;
    private LinearLayout l_bank_account;
    private EditText ed_bank_account;
    private LinearLayout l_bank_accounts;
    private EditText ed_bank_accounts;
    private TextView tv_submit;

    /**
     * Null until either initData parses the intent JSON or invoiceInfo receives the presenter's
     * result; while it is null, submit takes the order and club ids from the intent extras
     * instead.
     */
    private ReplaceInvoiceBean replaceInvoiceBean;

    /**
     * 根据类型控制隐藏某些布局内容
     *
     * @param replaceInvoiceBean 发票信息，类型为1时表示个人
     */
    private void setData(ReplaceInvoiceBean replaceInvoiceBean) {
        // The title name is filled for both types; for company fields below, an empty value leaves
        // whatever the edit field already holds.
        tv_personal_name.setText(replaceInvoiceBean.getBuyName());

        // Type 1 means personal; any other value, such as 2, is treated as company.
        if (replaceInvoiceBean.getType() == 1) {
            // Hiding the rows does not clear their text, but hidden fields are never sent because
            // submit checks the visibility of the tax-number row.
            setVisibility(false);
            tv_personal.setSelected(true);
            tv_company.setSelected(false);
        } else {
            setVisibility(true);
            tv_personal.setSelected(false);
            tv_company.setSelected(true);
            if (!StringUtils.isEmpty(replaceInvoiceBean.getDutyNum())) {
                tv_duty_paragraph.setText(replaceInvoiceBean.getDutyNum());
            }
            if (!StringUtils.isEmpty(replaceInvoiceBean.getAddress())) {
                ed_registered_address.setText(replaceInvoiceBean.getAddress());
            }
            if (!StringUtils.isEmpty(replaceInvoiceBean.getPhone())) {
                ed_register_phone.setText(replaceInvoiceBean.getPhone());
            }
            if (!StringUtils.isEmpty(replaceInvoiceBean.getBank())) {
                ed_bank_account.setText(replaceInvoiceBean.getBank());
            }
            if (!StringUtils.isEmpty(replaceInvoiceBean.getBankSn())) {
                ed_bank_accounts.setText(replaceInvoiceBean.getBankSn());
            }
        }
    }

    /**
     * @param boo true表示显示
     */
    private void setVisibility(boolean boo) {
        // All five company-only rows follow one flag, so the tax-number row's visibility can stand
        // for the whole company mode that the submit handler reads.
        l_duty_paragraph.setVisibility(boo ? View.VISIBLE : View.GONE);
        l_registered_address.setVisibility(boo ? View.VISIBLE : View.GONE);
        l_register_phone.setVisibility(boo ? View.VISIBLE : View.GONE);
        l_bank_account.setVisibility(boo ? View.VISIBLE : View.GONE);
        l_bank_accounts.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_replace_invoice);
        // initView must run before initData, because setData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public ReplaceInvoicePresenter createPresenter() {
        return new ReplaceInvoicePresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    public void initData() {
        Intent intent = getIntent();
        // The presence of "data_json" chooses local parsing over a network request; the "orderId"
        // and "clubId" extras read in the other branch are read again at submit.
        if (intent.hasExtra("data_json")) {
            String dataJson = intent.getStringExtra("data_json");
            replaceInvoiceBean = ReplaceInvoiceBean.objectFromData(dataJson);
            setData(replaceInvoiceBean);
        } else {
            String orderCarId = intent.getStringExtra("orderId");
            String clubId = intent.getStringExtra("clubId");
            mvpPresenter.invoiceInfo(orderCarId, clubId);
        }
    }

    public void initView() {
        int statusHeight = getStatusBarHeight();
        r_head_layout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header below the status bar.
        r_head_layout.setPadding(0, statusHeight, 0, 0);

        im_close = findViewById(R.id.im_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        l_invoice_type = findViewById(R.id.l_invoice_type);
        tv_electron = findViewById(R.id.tv_electron);
        tv_VAT = findViewById(R.id.tv_VAT);
        tv_detailed = findViewById(R.id.tv_detailed);

        l_rise = findViewById(R.id.l_rise);
        tv_personal = findViewById(R.id.tv_personal);
        tv_company = findViewById(R.id.tv_company);

        l_invoice_title = findViewById(R.id.l_invoice_title);
        tv_personal_name = findViewById(R.id.tv_personal_name);

        l_duty_paragraph = findViewById(R.id.l_duty_paragraph);
        tv_duty_paragraph = findViewById(R.id.tv_duty_paragraph);

        l_registered_address = findViewById(R.id.l_registered_address);
        ed_registered_address = findViewById(R.id.ed_registered_address);

        l_register_phone = findViewById(R.id.l_register_phone);
        ed_register_phone = findViewById(R.id.ed_register_phone);

        l_bank_account = findViewById(R.id.l_bank_account);
        ed_bank_account = findViewById(R.id.ed_bank_account);

        l_bank_accounts = findViewById(R.id.l_bank_accounts);
        ed_bank_accounts = findViewById(R.id.ed_bank_accounts);

        tv_submit = findViewById(R.id.tv_submit);


        //默认选中项
        tv_electron.setSelected(true);
        // The electronic and detailed options are selected here, and no handler in this class
        // changes them; submit always sends invoiceType "1" and isPaper "2" whatever these show.
        tv_detailed.setSelected(true);
        tv_personal.setSelected(true);
        tv_personal.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

    }

    @Override
    public void invoiceInfo(ReplaceInvoiceBean replaceInvoiceBean) {
        // Kept so that submit can take the order and club ids from the fetched bean.
        this.replaceInvoiceBean = replaceInvoiceBean;
        setData(replaceInvoiceBean);
    }

    @Override
    public void modifyComplete() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_personal:
                tv_personal.setSelected(true);
                tv_company.setSelected(false);
                setVisibility(false);
                break;
            case R.id.tv_company:
                tv_personal.setSelected(false);
                tv_company.setSelected(true);
                setVisibility(true);
                break;
            case R.id.tv_submit:
                String message = null;
                // The checks run in order: title name first, then the tax number only in company
                // mode, then the phone; the first failure sets the toast text.
                if (TextUtils.isEmpty(tv_personal_name.getText().toString().trim())) {
                    message = getString(R.string.enter_header_name);
                } else if (l_duty_paragraph.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tv_duty_paragraph.getText().toString().trim())) {
                    message = "请输入单位税号";
                } else if (TextUtils.isEmpty(ed_register_phone.getText().toString().trim()) || ed_register_phone.getText().toString().trim().length() == 11) {
                    new CommonDialog(this, "是否确定换开发票?", getString(R.string.determine),
                            getString(R.string.str_cancle),
                            new CommonDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {

                                    // The map is built only after the user confirms, so it reads
                                    // the field values as they are at that moment.
                                    Map<String, String> map = new HashMap<>();

                                    map.put("orderCarId", replaceInvoiceBean != null ? replaceInvoiceBean.getOrderCarId() : getIntent().getStringExtra("orderId"));
                                    map.put("clubId", replaceInvoiceBean != null ? replaceInvoiceBean.getClubId() : getIntent().getStringExtra("clubId"));
                                    // "1" for personal and "2" for company, matching the type
                                    // values read in setData.
                                    map.put("type", tv_personal.isSelected() ? "1" : "2");
                                    map.put("buyName", tv_personal_name.getText().toString().trim());
                                    map.put("invoiceType", "1");
                                    map.put("isPaper", "2");

                                    // In company mode, dutyNum is always sent, since it was
                                    // checked as non-empty above; address, phone, bank and bankSn
                                    // are added only when they are non-empty.
                                    if (l_duty_paragraph.getVisibility() == View.VISIBLE) {
                                        map.put("dutyNum", tv_duty_paragraph.getText().toString().trim());
                                        if (!TextUtils.isEmpty(ed_registered_address.getText().toString().trim())) {
                                            map.put("address", ed_registered_address.getText().toString().trim());
                                        }
                                        if (!TextUtils.isEmpty((ed_register_phone.getText().toString().trim()))) {
                                            map.put("phone", ed_register_phone.getText().toString().trim());
                                        }
                                        if (!TextUtils.isEmpty((ed_bank_account.getText().toString().trim()))) {
                                            map.put("bank", ed_bank_account.getText().toString().trim());
                                        }
                                        if (!TextUtils.isEmpty((ed_bank_accounts.getText().toString().trim()))) {
                                            map.put("bankSn", ed_bank_accounts.getText().toString().trim());
                                        }
                                    }

                                    // The presenter receives every value as a string; when
                                    // modifyComplete is called, this screen finishes.
                                    mvpPresenter.loadOrderInfo(map);
                                }
                            }).show();
                    // Returning here skips the toast below, because message is still null on the
                    // confirmation path.
                    return;
                } else {
                    message = getString(R.string.enter_correct_phone_number);
                }
                // Reached only when a check failed, so message always holds an error text here.
                toastShow(message);
                break;
        }
    }
}
