/*
 * Shows a bottom sheet where the buyer chooses whether to ask for an invoice and, if so, whether
 * it is for a person or a company, then posts the choice on the default EventBus. onCreate binds
 * the views and restores any state given through setInvoiceCallBackBean, and only then attaches
 * the radio listeners, so the restore step does not fire them. The two content radio groups mirror
 * each other: a change in either one sets isInvoice, swaps notInvoiceLayout for
 * personageAndCompanyLayout, and checks the matching button in the other group. The type group
 * sets invoiceType (1 personal, 2 company) and shows the matching form, which submit checks before
 * posting an InvoiceCallBackBean and dismissing.
 */
package com.obvolix.util.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.culturalandcreative.bean.InvoiceCallBackBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品发票
 */
public class GoodsInvoiceXpopup extends BottomPopupView implements View.OnClickListener {
    private ImageView popFinish;
    private TextView confirmBtn;

    private TextView invoiceHintMessage;
    private LinearLayout notInvoiceLayout;
    private LinearLayout invoicePersonageLayout;
    private LinearLayout invoiceCompanyLayout;
    private LinearLayout personageAndCompanyLayout;
    private RadioGroup radioGroupInvoiceContent;
    private RadioGroup notRadioGroupInvoiceContent;
    private RadioGroup radioGroupInvoiceType;
    private RadioButton inventoryCheck;
    private RadioButton noInvoiceCheck;
    private RadioButton notInventoryCheck;
    private RadioButton notNoInvoiceCheck;
    private EditText edtextName;
    private EditText editextCompanyName;
    private EditText editextNumber;

    /**
     * Whether an invoice is wanted; false until a content button or the restored bean says
     * otherwise, and it decides whether submit checks any form.
     */
    private boolean isInvoice;
    /**
     * 1 means personal, 2 means company; stays 1 when a restored bean carries any other type,
     * because setInvoiceDataView then changes nothing.
     */
    private int invoiceType = 1;
    /**
     * Set only inside submit, from whichever form matches invoiceType.
     */
    private String invoiceName;
    private String invoiceNumber;

    /**
     * State to restore; it must be set before the popup is first created, because initView reads
     * it once during onCreate.
     */
    private InvoiceCallBackBean mInvoiceCallBackBean;

    public GoodsInvoiceXpopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 70% of the window height, e.g. a 2000 px window gives 1400 px.
        int maxHeight = (int) (XPopupUtils.getWindowHeight(getContext()) * .7f);
        return maxHeight;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_goods_invoice_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initView must run before onRadioClick: setInvoiceDataView calls check() on the groups
        // while no listeners exist, so the restore path switches layouts itself instead of relying
        // on onCheckedChanged.
        initView();
        onRadioClick();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView() {
        popFinish = findViewById(R.id.pop_finish);
        confirmBtn = findViewById(R.id.confirm_btn);
        radioGroupInvoiceType = findViewById(R.id.radio_group_invoice_type);
        radioGroupInvoiceContent = findViewById(R.id.radio_group_invoice_content);
        notRadioGroupInvoiceContent = findViewById(R.id.not_radio_group_invoice_content);
        notInvoiceLayout = findViewById(R.id.not_invoice_layout);
        invoicePersonageLayout = findViewById(R.id.invoice_personage_layout);
        invoiceCompanyLayout = findViewById(R.id.invoice_company_layout);
        personageAndCompanyLayout = findViewById(R.id.personage_and_company_layout);

        inventoryCheck = findViewById(R.id.inventory_check);
        noInvoiceCheck = findViewById(R.id.no_invoice_check);
        notInventoryCheck = findViewById(R.id.not_inventory_check);
        notNoInvoiceCheck = findViewById(R.id.not_no_invoice_check);

        edtextName = findViewById(R.id.edtext_name);
        editextCompanyName = findViewById(R.id.editext_company_name);
        editextNumber = findViewById(R.id.editext_number);
        invoiceHintMessage = findViewById(R.id.invoice_hint_message);

        popFinish.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        invoiceHintMessage.setOnClickListener(this);
        /*初始状态  设置为不开发*/
        notInvoiceLayout.setVisibility(View.VISIBLE);
        // Default is no invoice; isShown is true only when the layout and all its ancestors are
        // visible and attached, so the default buttons are checked only in that case.
        if (notInvoiceLayout.isShown()) {
            noInvoiceCheck.setChecked(true);
            notNoInvoiceCheck.setChecked(true);
        }
        /*回调状态*/
        setInvoiceDataView();
    }

    /**
     * Takes effect only if called before show, since setInvoiceDataView runs only from initView
     * during onCreate.
     */
    public void setInvoiceCallBackBean(InvoiceCallBackBean invoiceCallBackBean) {
        this.mInvoiceCallBackBean = invoiceCallBackBean;
    }

    /* 是否已经开发票 */
    public void setInvoiceDataView() {
        // A null bean keeps the default no-invoice state and personal type set up by initView.
        if (mInvoiceCallBackBean != null) {
            if (mInvoiceCallBackBean.isInvoice()) {
                radioGroupInvoiceContent.check(R.id.inventory_check);/*选中已开发票  取消或者选中按钮会一同选中*/
                notRadioGroupInvoiceContent.check(R.id.not_inventory_check);
                isInvoice = true;
                notInvoiceLayout.setVisibility(View.GONE);
                personageAndCompanyLayout.setVisibility(View.VISIBLE);
                if (personageAndCompanyLayout.isShown()) {
                    // This lookup is scoped to the included content view, so these fields now
                    // point at that include's buttons rather than at whatever the popup-wide
                    // lookup found first for the same id.
                    View view = findViewById(R.id.include_invoice_content);
                    inventoryCheck = view.findViewById(R.id.inventory_check);
                    noInvoiceCheck = view.findViewById(R.id.no_invoice_check);
                    inventoryCheck.setChecked(true);
                    notInventoryCheck.setChecked(true);/*两边要保持一致*/
                }
            } else {
                radioGroupInvoiceContent.check(R.id.no_invoice_check);/*选中未开发票  取消或者选中按钮会一同选中*/
                notRadioGroupInvoiceContent.check(R.id.not_no_invoice_check);
                isInvoice = false;
                notInvoiceLayout.setVisibility(View.VISIBLE);
                personageAndCompanyLayout.setVisibility(View.GONE);
                if (notInvoiceLayout.isShown()) {
                    noInvoiceCheck.setChecked(true);
                    notNoInvoiceCheck.setChecked(true);/*两边要保持一致*/
                }
            }
            // Type 1 fills the personal name, and type 2 fills the company name and tax number;
            // the cursor moves to the end of each non-empty value. Any other type restores neither
            // form.
            int type = mInvoiceCallBackBean.getInvoice_type();
            String name = mInvoiceCallBackBean.getName();
            String number = mInvoiceCallBackBean.getNumber();
            if (type == 1) {
                radioGroupInvoiceType.check(R.id.personage_check);
                invoiceType = 1;
                invoicePersonageLayout.setVisibility(View.VISIBLE);
                invoiceCompanyLayout.setVisibility(View.GONE);
                edtextName.setText(name);
                if (!TextUtils.isEmpty(name)) {
                    edtextName.setSelection(name.length());
                }

            } else if (type == 2) {
                radioGroupInvoiceType.check(R.id.company_check);
                invoiceType = 2;
                invoiceCompanyLayout.setVisibility(View.VISIBLE);
                invoicePersonageLayout.setVisibility(View.GONE);
                editextCompanyName.setText(name);
                if (!TextUtils.isEmpty(name)) {
                    editextCompanyName.setSelection(name.length());
                }
                editextNumber.setText(number);
                if (!TextUtils.isEmpty(number)) {
                    editextNumber.setSelection(number.length());
                }
            }
        }
    }

    public void onRadioClick() {
        // Both content groups end in the same state whichever one is tapped: checking
        // notInventoryCheck here fires the other group's listener, which re-checks an already
        // checked button; CompoundButton ignores that call, so the chain stops after one round.
        radioGroupInvoiceContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection instead of checkedId, and ignores ids other
                // than the two cases.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.inventory_check:
                        isInvoice = true;
                        notInvoiceLayout.setVisibility(View.GONE);
                        personageAndCompanyLayout.setVisibility(View.VISIBLE);
                        if (personageAndCompanyLayout.isShown()) {
                            View view = findViewById(R.id.include_invoice_content);
                            inventoryCheck = view.findViewById(R.id.inventory_check);
                            noInvoiceCheck = view.findViewById(R.id.no_invoice_check);
                            inventoryCheck.setChecked(true);
                            notInventoryCheck.setChecked(true);/*两边要保持一致*/
                        }
                        break;
                    case R.id.no_invoice_check:
                        isInvoice = false;
                        notInvoiceLayout.setVisibility(View.VISIBLE);
                        personageAndCompanyLayout.setVisibility(View.GONE);
                        if (notInvoiceLayout.isShown()) {
                            noInvoiceCheck.setChecked(true);
                            notNoInvoiceCheck.setChecked(true);/*两边要保持一致*/
                        }
                        break;
                }
            }
        });


        // Mirror of the listener above for the second content group, with the same effect on
        // isInvoice and the layouts.
        notRadioGroupInvoiceContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.not_inventory_check:
                        isInvoice = true;
                        notInvoiceLayout.setVisibility(View.GONE);
                        personageAndCompanyLayout.setVisibility(View.VISIBLE);
                        if (personageAndCompanyLayout.isShown()) {
                            View view = findViewById(R.id.include_invoice_content);
                            inventoryCheck = view.findViewById(R.id.inventory_check);
                            noInvoiceCheck = view.findViewById(R.id.no_invoice_check);
                            inventoryCheck.setChecked(true);
                            notInventoryCheck.setChecked(true);/*两边要保持一致*/
                        }
                        break;
                    case R.id.not_no_invoice_check:
                        isInvoice = false;
                        notInvoiceLayout.setVisibility(View.VISIBLE);
                        personageAndCompanyLayout.setVisibility(View.GONE);
                        if (notInvoiceLayout.isShown()) {
                            noInvoiceCheck.setChecked(true);
                            notNoInvoiceCheck.setChecked(true);/*两边要保持一致*/
                        }
                        break;
                }
            }
        });

        // Only switches the visible form and invoiceType; text already typed in the hidden form is
        // kept, and it is read only if that type is active at submit.
        radioGroupInvoiceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.personage_check:
                        invoiceType = 1;
                        invoicePersonageLayout.setVisibility(View.VISIBLE);
                        invoiceCompanyLayout.setVisibility(View.GONE);
                        break;
                    case R.id.company_check:
                        invoiceType = 2;
                        invoiceCompanyLayout.setVisibility(View.VISIBLE);
                        invoicePersonageLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_finish: {
                dismiss();
            }
            break;

            case R.id.invoice_hint_message: {
                // Opens the explanatory hint as a centered popup above this sheet; touching
                // outside closes only the hint.
                new XPopup.Builder(getContext())
                        .dismissOnTouchOutside(true)
                        .asCustom(new CenterHintXpopup(getContext()))
                        .show();
            }
            break;

            case R.id.confirm_btn: {
                submit();
            }
            break;
        }

    }

    /* 个人或者单位  名称 不能为空  */
    private void submit() {
        // Without an invoice, no field is checked or reread and the bean is posted at once.
        if (isInvoice) {
            // Personal needs a name; company needs a name and then a tax number, checked in that
            // order so only the first missing field is reported. On failure the popup stays open.
            if (invoiceType == 1) {
                invoiceName = edtextName.getText().toString().trim();
                if (TextUtils.isEmpty(invoiceName)) {
                    toastContent("请填写个人名称");
                    return;
                }
            } else if (invoiceType == 2) {
                invoiceName = editextCompanyName.getText().toString().trim();
                invoiceNumber = editextNumber.getText().toString().trim();
                if (TextUtils.isEmpty(invoiceName)) {
                    toastContent("请填写单位名称");
                    return;
                } else if (TextUtils.isEmpty(invoiceNumber)) {
                    toastContent("请填写纳税人识别号");
                    return;
                }
            }
        }
        // Subscribers get the selection through EventBus rather than a callback, so the opener
        // must be registered to receive it; the popup closes only after the post.
        EventBus.getDefault().post(new InvoiceCallBackBean(isInvoice, invoiceType, invoiceName, invoiceNumber));
        dismiss();
    }

    private void toastContent(String sub) {
        Context context = getContext();
        // Uses the host activity's centered toast when there is one; any other context falls back
        // to a short standard toast.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).toastShowCenter(sub);
        } else {
            ToastUtils.showShort(sub);
        }
    }

}
