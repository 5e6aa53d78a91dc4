/*
 * Bottom popup sheet where a user picks whether to get an invoice for an order, and if so its form
 * (paper or electronic), its kind (ordinary or special-purpose) and the buyer or receiver details.
 * The caller sets the VAT qualification data, fallback receiver address and result listener before
 * the popup is shown, because onCreate reads them once. onCreate binds views, fills in stored or
 * supplied data, and wires radio-group listeners that show and hide sections as choices change.
 * The confirm button checks only the fields that the current choices require, packs the answers
 * into an InvoiceDetailsBean, hands it to the listener and closes the sheet.
 */
package com.obvolix.util.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.obvolix.R;
import com.obvolix.culturalandcreative.bean.InvoiceDetailsBean;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.util.SharePrefsHelper;

public class GoodsInvoicePopup extends BottomPopupView implements View.OnClickListener {

    private EditText edCompanyName,edNumber,edName,edCollectName,edCollectPhone,edCollectAddress,edTaker;
    private TextView tvCompanyName,tvDistinguish,tvRegisteredAddress,
            tvRegisteredPhone,tvBankOfDeposit,tvAccount,tvSpecialPurpose,confirmBtn,tvTips;

    private LinearLayout lPersonal,lCompany,lRise, lInvoiceForm,lValueAddedTax,
           lInvoiceType,lTaker;
    private RadioGroup invoiceContent,rRise,rInvoiceForm ,rInvoiceType;
    private RadioButton notOpenInvoice,goodsDetailed,rPaper,rElectron,rPersonal,rOrdinary,rSpecialPurpose;
    private  OnCallbackDataListener listener;
    /**
     * Null means the user has no special-purpose invoice qualification; it decides whether the
     * special-purpose radio or its placeholder text is shown for paper invoices, and it is
     * attached to the result for special-purpose invoices.
     */
    private IncreaseTicketBean increaseTicketBean;
    private Activity mActivity;
    /**
     * Fallback receiver details from setAddress, used by onCreate only when the saved receiver in
     * preferences is incomplete.
     */
    private String collectName,collectPhone,collectAddress;
    /**
     * The Activity is kept for string resources and for the screen height used in getMaxHeight.
     */
    public GoodsInvoicePopup(@NonNull Activity context) {
        super(context);
        this.mActivity=context;

    }

    /**
     * Must run before onRadioClick and before any field is read, since every view field is null
     * until here; only the confirm button is routed to this class's onClick.
     */
    private void bindViews() {
        lInvoiceForm = findViewById(R.id.l_invoice_form);
        rInvoiceForm = findViewById(R.id.r_invoice_form);
        rElectron = findViewById(R.id.r_electron);
        rPaper = findViewById(R.id.r_paper);

        lInvoiceType = findViewById(R.id.l_invoice_type);
        rInvoiceType = findViewById(R.id.r_invoice_type);
        rOrdinary = findViewById(R.id.r_ordinary);
        rSpecialPurpose = findViewById(R.id.r_special_purpose);
        tvSpecialPurpose = findViewById(R.id.tv_special_purpose);

        lValueAddedTax = findViewById(R.id.l_value_added_tax);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvDistinguish = findViewById(R.id.tv_distinguish);
        tvRegisteredAddress = findViewById(R.id.tv_registered_address);
        tvRegisteredPhone = findViewById(R.id.tv_registered_phone);
        tvBankOfDeposit = findViewById(R.id.tv_bank_of_deposit);
        tvAccount = findViewById(R.id.tv_account);
        edCollectName = findViewById(R.id.ed_collect_name);
        edCollectPhone = findViewById(R.id.ed_collect_phone);
        edCollectAddress = findViewById(R.id.ed_collect_address);

        lRise = findViewById(R.id.l_rise);
        rRise = findViewById(R.id.r_rise);

        rPersonal = findViewById(R.id.r_personal);
        lPersonal = findViewById(R.id.l_personal);
        edName = findViewById(R.id.ed_name);

        lCompany = findViewById(R.id.l_company);
        edCompanyName = findViewById(R.id.ed_company_name);
        edNumber = findViewById(R.id.ed_number);

        tvTips = findViewById(R.id.tv_tips);

        invoiceContent = findViewById(R.id.invoice_content);
        notOpenInvoice = findViewById(R.id.not_open_invoice);
        goodsDetailed = findViewById(R.id.goods_detailed);

        confirmBtn = findViewById(R.id.confirm_btn);
        lTaker = findViewById(R.id.l_taker);
        edTaker = findViewById(R.id.ed_taker);

        confirmBtn.setOnClickListener(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_goods_invoice;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 80% of the screen height, e.g. a 2000 px tall display gives 1600.
        return (int) (0.8f * mActivity.getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_btn) {
            String toast = "";
            if (listener != null) {
                // Validation runs only when an invoice is wanted and stops at the first empty
                // field with a centred dark toast. An ordinary personal invoice needs a name; an
                // ordinary company invoice needs a company name, then a tax number. Otherwise
                // (special-purpose) receiver name, phone and address are checked in that order.
                if (!notOpenInvoice.isChecked()) {
                    if (rOrdinary.isChecked()) {
                        if (rPersonal.isChecked()) {
                            if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                                toast = mActivity.getResources().getString(R.string.personal_name_hint);
                                toastShow(toast,Gravity.CENTER,true);
                                return;
                            }
                        } else {
                            if (TextUtils.isEmpty(edCompanyName.getText().toString().trim())) {
                                toast = mActivity.getResources().getString(R.string.company_name_hint);
                                toastShow(toast,Gravity.CENTER,true);
                                return;
                            }

                            if (TextUtils.isEmpty(edNumber.getText().toString().trim())) {
                                toast = "请填写纳税人识别号";
                                toastShow(toast,Gravity.CENTER,true);
                                return;
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(edCollectName.getText().toString().trim())) {
                            toast = "请输入收票人姓名";
                            toastShow(toast,Gravity.CENTER,true);
                            return;
                        }

                        if (TextUtils.isEmpty(edCollectPhone.getText().toString().trim())) {
                            toast = "请输入收票人手机";
                            toastShow(toast,Gravity.CENTER,true);
                            return;
                        }

                        if (TextUtils.isEmpty(edCollectAddress.getText().toString().trim())) {
                            toast = "请输入详细地址";
                            toastShow(toast,Gravity.CENTER,true);
                            return;
                        }
                    }
                }

                // Runs whatever invoice mode is chosen, but only when the e-mail field is
                // non-empty, so leaving it blank is allowed. The emptiness test uses the untrimmed
                // text, so an entry of only spaces still goes on to the e-mail check in trimmed
                // form.
                if (!TextUtils.isEmpty(edTaker.getText()) && !RegexUtils.isEmail(edTaker.getText().toString().trim())) {
                    toast = mActivity.getString(R.string.Tte_right_mailbox);
                    toastShow(toast,Gravity.CENTER,true);
                    return;
                }

                InvoiceDetailsBean bean = new InvoiceDetailsBean();
                // "0" means no invoice and "1" means an invoice is wanted; the listener is called
                // only in the "1" case below.
                bean.setIs_invoice(notOpenInvoice.isChecked() ? "0" : "1");

                if ("1".equals(bean.getIs_invoice())) {
                    // "2" = electronic invoice, "1" = paper invoice
                    bean.setIs_paper(rElectron.isChecked() ? "2" : "1");

                    // The e-mail is stored only for electronic invoices, even though it was
                    // validated for any mode.
                    if (rElectron.isChecked() && !TextUtils.isEmpty(edTaker.getText())) {
                        bean.setEmail(edTaker.getText().toString().trim());
                    }

                    if (rOrdinary.isChecked()) {
                        bean.setIs_ordinary("1");
                        // Invoice type "1" is a personal title and "2" is a company title; only
                        // the company branch carries a tax number.
                        bean.setInvoice_type(rPersonal.isChecked() ? "1" : "2");

                        if (rPersonal.isChecked()) {
                            bean.setBuy_name(edName.getText().toString().trim());
                        } else {
                            bean.setBuy_name(edCompanyName.getText().toString().trim());
                            bean.setDuty_num(edNumber.getText().toString().trim());
                        }
                    } else {
                        // "2" marks a special-purpose invoice, which carries the qualification
                        // data and the receiver's name, phone and address instead of a buyer name.
                        bean.setIs_ordinary("2");
                        bean.setIncreaseTicketBean(increaseTicketBean);
                        bean.setRevice_name(edCollectName.getText().toString().trim());
                        bean.setRevice_phone(edCollectPhone.getText().toString().trim());
                        bean.setRevice_address(edCollectAddress.getText().toString().trim());
                    }
                    listener.onCallbackData(bean);
                }
            }

            // Reached on every path that passed validation, so the sheet also closes with no
            // callback when no listener is set or no invoice was chosen.
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        // bindViews must come before onRadioClick and before the setText calls below, because both
        // use the bound view fields.
        super.onCreate();
        bindViews();
        onRadioClick();
        // Shows the qualification details read-only; setIncreaseTicketBean has to be called before
        // the popup is created for them to appear.
        if (increaseTicketBean!=null){
            tvCompanyName.setText(increaseTicketBean.getCompanyName());
            tvDistinguish.setText(increaseTicketBean.getNumber());
            tvRegisteredAddress.setText(increaseTicketBean.getAddress());
            tvRegisteredPhone.setText(increaseTicketBean.getPhone());
            tvBankOfDeposit.setText(increaseTicketBean.getBank());
            tvAccount.setText(increaseTicketBean.getBankSn());
        }

        // The saved receiver is used only when all three values are non-empty. For example, a
        // saved name and phone with an empty address are ignored entirely, and each non-empty
        // setAddress value is filled in on its own instead.
        SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
        String name = sharePrefsHelper.getString("revice_name", "");
        String phone = sharePrefsHelper.getString("revice_phone", "");
        String address = sharePrefsHelper.getString("revice_address", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address)) {
            edCollectName.setText(name);
            edCollectPhone.setText(phone);
            edCollectAddress.setText(address);
        } else {
            if (!TextUtils.isEmpty(collectName)) {
                edCollectName.setText(collectName);
            }

            if (!TextUtils.isEmpty(collectPhone)) {
                edCollectPhone.setText(collectPhone);
            }

            if (!TextUtils.isEmpty(collectAddress)) {
                edCollectAddress.setText(collectAddress);
            }
        }
    }

    /**
     * Wires the close button and all radio-group listeners; it depends on bindViews having run
     * first.
     */
    public void onRadioClick() {
        findViewById(R.id.pop_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        invoiceContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    // Choosing an invoice relabels the option and reveals the form, type, e-mail
                    // and title sections.
                    case R.id.goods_detailed:
                        goodsDetailed.setText(mActivity.getString(R.string.inventory));

                        lInvoiceForm.setVisibility(View.VISIBLE);
                        lInvoiceType.setVisibility(View.VISIBLE);
                        lTaker.setVisibility(View.VISIBLE);
                        lRise.setVisibility(View.VISIBLE);
                        break;

                    // Declining an invoice hides those same four sections, so validation in
                    // onClick skips them too.
                    case R.id.not_open_invoice:
                        goodsDetailed.setText(mActivity.getString(R.string.yes_invoice));

                        lInvoiceForm.setVisibility(View.GONE);
                        lInvoiceType.setVisibility(View.GONE);
                        lTaker.setVisibility(View.GONE);
                        lRise.setVisibility(View.GONE);
                        break;

                }
            }
        });

        rInvoiceForm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    // Paper invoices need no e-mail. The real special-purpose radio appears only
                    // when qualification data exists; otherwise a placeholder text view stands in
                    // its place and explains why when tapped.
                    case R.id.r_paper:
                        lTaker.setVisibility(View.GONE);

                        if (increaseTicketBean != null) {
                            rSpecialPurpose.setVisibility(View.VISIBLE);
                            tvSpecialPurpose.setVisibility(View.GONE);
                        } else {
                            rSpecialPurpose.setVisibility(View.GONE);
                            tvSpecialPurpose.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Electronic invoices cannot be special-purpose, so ordinary is forced on.
                    // Because this changes the checked button of rInvoiceType, its listener also
                    // runs, restoring the title section and hiding the VAT block.
                    case R.id.r_electron:
                        rSpecialPurpose.setVisibility(View.GONE);
                        tvSpecialPurpose.setVisibility(View.VISIBLE);
                        rOrdinary.setChecked(true);
                        rSpecialPurpose.setChecked(false);

                        lTaker.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        rInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    // Ordinary invoices show the no-invoice option and the personal/company title
                    // section and hide the VAT qualification block.
                    case R.id.r_ordinary:
                        tvTips.setText(getResources().getString(R.string.invoice_content_hint));
                        notOpenInvoice.setVisibility(View.VISIBLE);
                        lRise.setVisibility(View.VISIBLE);
                        lValueAddedTax.setVisibility(View.GONE);
                        break;

                    // Special-purpose invoices hide the no-invoice option and the title section
                    // and show the VAT qualification block, matching the receiver fields checked
                    // in onClick.
                    case R.id.r_special_purpose:
                        tvTips.setText(getResources().getString(R.string.value_added_tax_tips));
                        notOpenInvoice.setVisibility(View.GONE);
                        lRise.setVisibility(View.GONE);
                        lValueAddedTax.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

        rRise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    // Toggles between the personal name input and the company name and tax-number
                    // inputs; onClick checks whichever pair matches rPersonal.
                    case R.id.r_personal:
                        lPersonal.setVisibility(View.VISIBLE);
                        lCompany.setVisibility(View.GONE);
                        break;

                    case R.id.tv_company:
                        lPersonal.setVisibility(View.GONE);
                        lCompany.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });

        // The placeholder's tap message gives the electronic form as the reason first; only for a
        // paper form without qualification data does it ask the user to set up qualification. In
        // any other state it shows nothing.
        tvSpecialPurpose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String toast;
                if (rElectron.isChecked()) {
                    toast = "本单存在不支持开增值税专用发票商品";
                    toastShow(toast,Gravity.CENTER,true);
                } else if (increaseTicketBean == null) {
                    toast = "请您至“我的-个人信息管理-增票资质”\n中开通与维护增票信息";
                    toastShow(toast,Gravity.CENTER,true);
                }
            }
        });
    }

    /**
     * Stores fallback receiver values only; they reach the input fields in onCreate, so this must
     * be called before the popup is shown.
     */
    public void setAddress(String name, String phone, String address) {
        collectName = name;
        collectPhone = phone;
        collectAddress = address;
    }

    /**
     * Must be set before the popup is created; onCreate and the paper-form listener read it, and
     * onClick copies it into special-purpose results.
     */
    public void setIncreaseTicketBean(IncreaseTicketBean increaseTicketBean) {
        this.increaseTicketBean = increaseTicketBean;
    }

    /**
     * Without a listener, confirm still dismisses the sheet but skips validation and builds no
     * result.
     */
    public void setOnCallbackDataListener(OnCallbackDataListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the filled InvoiceDetailsBean once per confirm, and only when an invoice was
     * requested.
     */
    public interface OnCallbackDataListener {
        void onCallbackData(InvoiceDetailsBean data);
    }

    /**
     * @param text 内容
     * @param gravity Gravity.TOP  Gravity.CENTER  Gravity.BOTTOM
     * @param isDeep true 深色 false浅色
     */
    public void toastShow(String text,int gravity,boolean isDeep){
        // The dark style uses the toast background colour with white text, and the light style
        // uses a white background with black text; offsets are zero, so gravity alone places it.
        // Every call in this class passes true and Gravity.CENTER.
        ToastUtils toastUtils = ToastUtils.make().
                setBgColor(isDeep?ColorUtils.getColor(R.color.toast_bg_color): ColorUtils.getColor(R.color.toast_bg_color_white))
                .setTextColor(isDeep?ColorUtils.getColor(R.color.color_ffffff):ColorUtils.getColor(R.color.color_black))
                .setGravity(gravity,0,0);
        toastUtils.show(text);
    }
}
