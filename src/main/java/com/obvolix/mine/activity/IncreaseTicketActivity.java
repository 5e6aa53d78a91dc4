/*
 * Shows a form for a company's VAT invoice details: name, taxpayer number, address, phone, bank
 * and account number. onCreate builds the views and asks the presenter for an existing record, and
 * getIncreaseTicket then picks the mode. With no record it is a new submission that needs the
 * agreement checkbox. With a record the fields start masked and read-only, and a status label is
 * shown. In that mode the first tap on the button unmasks and unlocks the fields, and later taps
 * validate and submit through addQualifications. putIncreaseTicket reports the outcome and closes
 * the screen on code 200. The isWrite, isModify and data fields carry this state between
 * callbacks.
 */
package com.obvolix.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.CommonMineDialog;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.mine.presenter.IncreaseTicketPresenter;
import com.obvolix.mine.view.IncreaseTicketView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.web.H5Manager;

import java.util.HashMap;
import java.util.Map;

public class IncreaseTicketActivity extends MvpUtilActivity<IncreaseTicketPresenter> implements IncreaseTicketView {

    private FrameLayout flHeadLayout;
    private EditText etName;
    private EditText etNumber;
    private EditText etAddress;
    private EditText etPhone;
    private EditText etAccountName;
    private EditText etAccount;
    private LinearLayout llFile;
    private CheckBox checkbox;
    private TextView tvFile;
    private TextView tvNext;
    private LinearLayout llStatus;
    private TextView tvType;
    private ImageView ivMark;
    /**
     * Set to true only when the server returned an existing record; it then changes the button
     * text, hides the agreement row, skips the checkbox check and adds the record id on submit.
     */
    private boolean isWrite = false;//是否是编辑或预览
    /**
     * Set on the first button tap in edit mode and never reset, so every later tap goes straight
     * to submission.
     */
    private boolean isModify = false;

    /**
     * Record loaded by getIncreaseTicket; stays null in new-submission mode, and is the source for
     * masked or full field values, the id and the review status.
     */
    private IncreaseTicketBean data;
    private CommonMineDialog mCommonMineDialog;
    /**
     * Check message from the loaded record, shown in a dialog when the status row is tapped.
     */
    private String mVerifyResult = "";

    /**
     * Only status 2 (the not-passed case in getIncreaseTicket) opens the dialog; a tap with any
     * other status, or with no record, does nothing.
     */
    private void onStatusClick(View view) {
        if (data != null && data.getStatus() == 2) {
            showMessageDialog(mVerifyResult);
        }
    }

    /**
     * 确认或提交
     */
    private void addQualifications() {
        // Fields are checked in screen order and the first one that is empty after trimming stops
        // the method with its own toast. Nothing is sent until all six are filled.
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            toastShow(getString(R.string.tips_enter_company_name));
            return;
        }
        params.put("companyName", etName.getText().toString().trim());

        if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
            toastShow(getString(R.string.enter_taxpayer_identification_number));
            return;
        }
        params.put("number", etNumber.getText().toString().trim());

        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            toastShow(getString(R.string.enter_registered_address));
            return;
        }
        params.put("address", etAddress.getText().toString().trim());


        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            toastShow(getString(R.string.please_enter_the_registration_phone));
            return;
        }
        params.put("phone", etPhone.getText().toString().trim());


        if (TextUtils.isEmpty(etAccountName.getText().toString().trim())) {
            toastShow(getString(R.string.please_enter_the_account_bank));
            return;
        }
        params.put("bank", etAccountName.getText().toString().trim());


        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            toastShow(getString(R.string.please_enter_a_bank_account));
            return;
        }
        params.put("bankSn", etAccount.getText().toString().trim());


        // A new submission must have the agreement ticked. An edit skips that check and adds the
        // record's id when it is non-empty, so the request names the record being changed.
        if (!isWrite) {
            if (!checkbox.isChecked()) {//编辑情况下不需要勾选确认书
                toastShow("请同意增票资质确认书");
                return;
            }
        } else {
            if (data != null && !TextUtils.isEmpty(data.getId())) {//编辑情况下，携带id
                params.put("id", data.getId());
            }
        }

        mvpPresenter.submitIncreaseTicketQualification(params);
    }

    /**
     * Keeps the first and last character and puts four stars between them, so "ABCDEF" becomes
     * "A****F" and "X" becomes "X****X". Null or empty input is replaced by "*" first, giving
     * "******", which keeps the substring calls in range.
     */
    private String capture(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "*";
        }
        return str.substring(0, 1) + "****" + str.substring(str.length() - 1, str.length());
    }

    private void initView() {
        flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFile = findViewById(R.id.tv_file);
        // The clickable span starts at the length of the read_and_oagree text and runs to the end,
        // so only the confirmation-document part opens the H5 page. It is drawn gold and without
        // an underline.
        String serverAgreement = getString(R.string.read_and_oagree) + getString(R.string.vat_confirmation);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(serverAgreement);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View view) {
                                               H5Manager.getInstance().openVatInvoiceH5(IncreaseTicketActivity.this);
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               ds.setColor(Color.parseColor("#C1A374"));
                                               ds.setUnderlineText(false);
                                           }
                                       }, getString(R.string.read_and_oagree).length(),
                serverAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvFile.setMovementMethod(LinkMovementMethod.getInstance());
        tvFile.setText(spannableStringBuilder);
        etName = findViewById(R.id.ed_name);
        etNumber = findViewById(R.id.ed_number);
        etAddress = findViewById(R.id.ed_address);
        etPhone = findViewById(R.id.ed_phone);
        etAccountName = findViewById(R.id.ed_account_name);
        etAccount = findViewById(R.id.ed_account);
        llFile = findViewById(R.id.l_file);
        checkbox = findViewById(R.id.checkbox);
        tvFile = findViewById(R.id.tv_file);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setSelected(true);
        tvType = findViewById(R.id.tv_type);
        ivMark = findViewById(R.id.iv_mark);
        llStatus = findViewById(R.id.ll_status);
        // This row shows the review status, and tapping it may show the check message.
        llStatus.setOnClickListener(v -> onStatusClick(v));
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the first tap restores full values, makes the fields editable and
                // returns without submitting. Later taps submit what the user edited.
                if (isWrite) {
                    if (!isModify) {
                        isModify = true;
                        tvNext.setText(getString(R.string.confirm));
                        setData(false);
                        setFocusable(true);
                        return;
                    }
                }
                addQualifications();
            }
        });

    }

    /**
     * With isCapture true the fields get masked values from capture; with false they get the raw
     * values. Because the masked text sits in the EditTexts, setData(false) must run before any
     * submit in edit mode, or the masked strings would be sent.
     */
    private void setData(boolean isCapture) {
        if (data == null) return;
        etName.setText(isCapture ? capture(data.getCompanyName()) : data.getCompanyName());
        etNumber.setText(isCapture ? capture(data.getNumber()) : data.getNumber());
        etAddress.setText(isCapture ? capture(data.getAddress()) : data.getAddress());
        etPhone.setText(isCapture ? capture(data.getPhone()) : data.getPhone());
        etAccountName.setText(isCapture ? capture(data.getBank()) : data.getBank());
        etAccount.setText(isCapture ? capture(data.getBankSn()) : data.getBankSn());
    }

    /**
     * Turning off both focus flags makes the fields read-only for preview, and turning them on
     * makes them editable again. Each requestFocus call moves focus along, so after the sequence
     * the bank account field holds it.
     */
    private void setFocusable(boolean focusable) {
        etName.setFocusable(focusable);
        etName.setFocusableInTouchMode(focusable);
        etNumber.setFocusable(focusable);
        etNumber.setFocusableInTouchMode(focusable);
        etAddress.setFocusable(focusable);
        etAddress.setFocusableInTouchMode(focusable);
        etPhone.setFocusable(focusable);
        etPhone.setFocusableInTouchMode(focusable);
        etAccountName.setFocusable(focusable);
        etAccountName.setFocusableInTouchMode(focusable);
        etAccount.setFocusable(focusable);
        etAccount.setFocusableInTouchMode(focusable);

        if (focusable) {
            etName.requestFocus();
            etNumber.requestFocus();
            etAddress.requestFocus();
            etPhone.requestFocus();
            etAccountName.requestFocus();
            etAccount.requestFocus();
        }
    }

    /**
     * 提示对话框
     */
    private void showMessageDialog(String content) {
        // The dialog is built once and reused, with a new title set on each call. Its confirm
        // listener does nothing itself, and it is set to be cancelable.
        if (mCommonMineDialog == null) {
            mCommonMineDialog = new CommonMineDialog(IncreaseTicketActivity.this);
            mCommonMineDialog.setBtnSubmit(getString(R.string.confirm), v -> {
            }).setCancelableState(true);
        }
        mCommonMineDialog.setTitle(content).show();
    }

    @Override
    public IncreaseTicketPresenter createPresenter() {
        return new IncreaseTicketPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_increase_ticket);
        initView();

        // The presenter's result arrives in getIncreaseTicket, or in getMessageFail on error.
        mvpPresenter.getIncreaseTicket();
    }


    @Override
    public void getMessageFail(String error) {
        toastShow(error);
    }

    @Override
    public void getIncreaseTicket(BaseBean<IncreaseTicketBean> bean) {
        // A null payload means there is nothing to edit, so the screen stays a blank form with the
        // agreement row and the next-step label.
        if (bean.getData() == null) {//等于空，隐藏,提交情况
            isWrite = false;
            tvNext.setText(getString(R.string.next_step));
            llFile.setVisibility(View.VISIBLE);
        } else {
            isWrite = true;
            llFile.setVisibility(View.GONE);
            tvNext.setText(getString(R.string.update));
            data = bean.getData();
            if (data == null) return;
            mVerifyResult = data.getCheckMessage();
            // Status 0 (under review) hides the button, so the record cannot be changed. Status 1
            // (approved) shows the button only. Status 2 (not passed) also shows the mark icon.
            // Any other value shows the button and leaves the label text as it is.
            switch (data.getStatus()) {
                case 0:
                    tvType.setText(getString(R.string.modified_for_review));
                    ivMark.setVisibility(View.GONE);
                    tvNext.setVisibility(View.GONE);
                    break;
                case 1://通过
                    tvType.setText(getString(R.string.approved));
                    ivMark.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvType.setText(getString(R.string.not_pass));
                    ivMark.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvNext.setVisibility(View.VISIBLE);
                    break;
            }

            // The record is shown masked and read-only until the user taps the update button.
            setData(true);
            setFocusable(false);
        }
    }

    @Override
    public void putIncreaseTicket(BaseBean<String> string) {
        // Code 200 counts as success. The toast depends on whether a record was updated or added,
        // and the screen then closes. Any other code shows the server message and keeps the form
        // open.
        if (string.getCode() == 200) {
            toastShow(isWrite ? getString(R.string.uodate_modification_completed) : getString(R.string.add_modification_completed));
            finish();
        } else {
            toastShow(string.getMsg());
        }
    }

}
