/*
 * Shows a form for signing up for a Buddhist service again, prefilled from a BuddhismStorageBean
 * passed as JSON in the launching intent. onCreate parses that bean and sets the minimum merit
 * amount before bindViews reads it. bindViews builds the title, decides whether the host's name
 * and phone are required, and attaches a watcher that limits how the amount can be typed.
 * Submitting checks the fields, asks for confirmation, then packs the bean and the inputs into a
 * PutBuddhismBean for the presenter, which answers through jump or getMessageFail. Leaving by the
 * back key or the close button always goes through a confirmation dialog.
 */
package com.obvolix.found.buddhism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.found.bean.BuddhismStorageBean;
import com.obvolix.found.bean.PutBuddhismBean;
import com.obvolix.found.buddhism.presenter.AgainNewDharmaAssemblyPresenter;
import com.obvolix.found.buddhism.view.AgainNewDharmaAssemblyView;
import com.obvolix.util.CallUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.text.DecimalFormat;

/**
 * 再次新建法会页面
 */
@Route(path = "/main/found/againNewDharmaAssembly")
public class AgainNewDharmaAssemblyActivity extends MvpUtilActivity<AgainNewDharmaAssemblyPresenter> implements AgainNewDharmaAssemblyView, View.OnClickListener {

    private FrameLayout flHeadLayout;
    private TextView tvTitleName;
    private EditText edMeritGold;//功德金
    private TextView tvStarName;
    private EditText tvZhaizhu;//斋主名字
    private TextView tvStarTel;
    private EditText edPhone;//联系电话
    private EditText edAddress;//联系地址
    private LinearLayout lBlessing;//祝福语所在布局
    private EditText edBlessing;//祝福语
    private LinearLayout lDrawingRoom;//点击拨打电话
    private TextView tvDrawingRoom;
    private TextView tvDrawingRoomPhone;//拨打的电话号码
    private TextView btnSubmit;//提交按钮
    private TextView tvFoodAndHousing;

    /**
     * Parsed once in onCreate and then only read; its fields set the title, the required fields,
     * the payload and the navigation in jump.
     */
    private BuddhismStorageBean buddhismStorageBean;
    /**
     * Minimum accepted merit amount, taken from the bean's money. At 0 or below the amount field
     * is not prefilled, and the submit check only rejects amounts of 0 or less.
     */
    private double minPrice = 0;
    /**
     * When false, the required markers beside the host name and phone are hidden and submit skips
     * checking those two fields.
     */
    private boolean isMandatory = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_again_new_dharma_assembly);

        // The bean must be parsed here, before bindViews, because bindViews and every later
        // handler read it.
        String jsonStr = getIntent().getStringExtra("json_data");
        Gson gson = new Gson();
        buddhismStorageBean = gson.fromJson(jsonStr, BuddhismStorageBean.class);
        Log.i("XXX", "onCreate: -" + buddhismStorageBean.toString());
        minPrice = buddhismStorageBean.getMoney();
        bindViews();
    }

    private void bindViews() {

        flHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Pads the header by the status bar height so its content sits below the status bar.
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCurrentPage();
            }
        });

        tvTitleName = (TextView) findViewById(R.id.title_name);
        edMeritGold = (EditText) findViewById(R.id.ed_merit_gold);
        tvStarName = (TextView) findViewById(R.id.tv_star_name);
        tvZhaizhu = (EditText) findViewById(R.id.tv_zhaizhu);
        tvStarTel = (TextView) findViewById(R.id.tv_star_tel);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edAddress = (EditText) findViewById(R.id.ed_address);
        lBlessing = (LinearLayout) findViewById(R.id.l_blessing);
        edBlessing = (EditText) findViewById(R.id.ed_blessing);
        lDrawingRoom = (LinearLayout) findViewById(R.id.l_drawing_room);
        tvDrawingRoom = (TextView) findViewById(R.id.tv_drawing_room);
        tvDrawingRoomPhone = (TextView) findViewById(R.id.tv_drawing_room_phone);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvFoodAndHousing= (TextView) findViewById(R.id.tv_food_and_housing);

        String type_id = buddhismStorageBean.getType_id();
        buddhismStorageBean.getBuddhismType_showType();

        // Title rule: a matter display type of "4" shows the type name with the other chanting
        // text. Otherwise a non-empty matter name is shown after the type name. With neither, the
        // service name comes before the type name.
        if ("4".equals(buddhismStorageBean.getMatterName_showType())){
            tvTitleName.setText(buddhismStorageBean.getBuddhismTypeName() + "-" + buddhismStorageBean.getOtherChanting());
        }else {
            if (!TextUtils.isEmpty(buddhismStorageBean.getMatterName())){
                tvTitleName.setText(buddhismStorageBean.getBuddhismTypeName() + "-" + buddhismStorageBean.getMatterName());
            }else {
                tvTitleName.setText(buddhismStorageBean.getBuddhismName() + "-" + buddhismStorageBean.getBuddhismTypeName());
            }
        }

        // The blessing row is shown only for type "4"; for other types its text stays as the
        // layout left it and is still sent.
        if ("4".equals(type_id)) {
            lBlessing.setVisibility(View.VISIBLE);
        }

        //这两类佛事不强制填写斋主信息
        if ("8".equals(buddhismStorageBean.getBuddhismId()) || "6".equals(buddhismStorageBean.getBuddhismId())) {
            isMandatory = false;
        } else {
            isMandatory = true;
        }

        tvStarName.setVisibility(isMandatory ? View.VISIBLE : View.GONE);
        tvStarTel.setVisibility(isMandatory ? View.VISIBLE : View.GONE);

        // Prefills the minimum with two decimals, so a money value of 100 shows as "100.00".
        if (minPrice > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            edMeritGold.setText(decimalFormat.format(buddhismStorageBean.getMoney()));
        }

        lDrawingRoom.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        edMeritGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With a dot, digits after it are cut to two, so "12.345" (length 6, dot at 2,
                // 6-1-2=3 decimals) becomes "12.34". s is reassigned so the checks below see the
                // cut text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        edMeritGold.setText(s);
                        edMeritGold.setSelection(s.length());
                    }
                } else {
                    // Without a dot the whole part is capped at 8 characters, so "123456789"
                    // becomes "12345678". s is not reassigned here, so the checks below still see
                    // the untrimmed text.
                    if (s.length() > 8) {
                        edMeritGold.setText(s.subSequence(0, 8));
                        edMeritGold.setSelection(edMeritGold.getText().length());
                    }
                }

                // A lone "." becomes "0.", with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edMeritGold.setText(s);
                    edMeritGold.setSelection(2);
                }

                // A leading zero may only be followed by a dot, so typing "05" leaves just "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edMeritGold.setText(s.subSequence(0, 1));
                        edMeritGold.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and returns true so the activity only closes when the exit dialog
        // is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCurrentPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitCurrentPage() {
        // finish runs only from the dialog's confirm callback; cancelling leaves the form as it
        // is.
        CommonDialog commonDialog = new CommonDialog(this, getString(R.string.tips_sure_want_to_quit), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                finish();
            }
        });
        commonDialog.show();
    }


    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    /**
     * 跳转支付页面或提交成功页面
     */
    @Override
    public void jump(String pay_no, String buddhismClassifier, String money) {
        // A receipt value of 0 sends the user to payment, with a code picked by type_id: "1"→5,
        // "2"→8, "3"→6, "4"→7. Any other type_id opens nothing, but the page still finishes below.
        if (buddhismStorageBean.getNeedReturnReceipt() == 0) {//不需要回函
            switch (buddhismStorageBean.getType_id()) {
                case "1":
                    ActivitySkipUtils.gotoPayMagicActivity(money, buddhismClassifier, pay_no, 5);
                    break;
                case "2":
                    ActivitySkipUtils.gotoPayMagicActivity(money, buddhismClassifier, pay_no, 8);
                    break;
                case "3":
                    ActivitySkipUtils.gotoPayMagicActivity(money, buddhismClassifier, pay_no, 6);
                    break;
                case "4":
                    ActivitySkipUtils.gotoPayMagicActivity(money, buddhismClassifier, pay_no, 7);
                    break;
            }
        } else {
            //跳转结果页面
            Intent intent = new Intent(this, LegalAffairsSubmitSuccessActivity.class);
            startActivity(intent);
        }

        // Closes the form on both branches, so going back does not return to the submitted form.
        finish();
    }

    @Override
    public AgainNewDharmaAssemblyPresenter createPresenter() {
        return new AgainNewDharmaAssemblyPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before handling either click, so the toasts and dialogs are not
        // covered.
        hideInputKeyboard();
        switch (v.getId()) {
            case R.id.l_drawing_room://联系方式
                // Dials whatever number the phone label shows, after trimming spaces.
                CallUtil.getInstance().callPhones(tvDrawingRoomPhone.getText().toString().trim(), this);
                break;
            case R.id.btn_submit://提交
                if (TextUtils.isEmpty(edMeritGold.getText().toString().trim())) {
                    toastShow(getString(R.string.input_merit_gold));
                    return;
                }

                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                // If the text does not parse, the exception is swallowed and the amount checks are
                // skipped, so submission goes on to the host checks.
                try {
                    double v1 = Double.parseDouble(edMeritGold.getText().toString().trim());
                    if (v1 <= 0) {
                        toastShow(getString(R.string.cannot_be_lower_than));
                        return;
                    } else if (v1 < minPrice) {
                        toastShow(getString(R.string.merit_gold_cannot_be_less) + minPrice);
                        edMeritGold.setText(decimalFormat.format(minPrice));
                        return;
                    }
                } catch (Exception e) {

                }


                if (isMandatory) {
                    if (TextUtils.isEmpty(tvZhaizhu.getText().toString().trim())) {
                        toastShow(getString(R.string.input_name_of_the_lord));
                        return;
                    }
                    if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                        toastShow(getString(R.string.input_contact_number_lord));
                        return;
                    } else if (edPhone.getText().toString().trim().length() != 11) {
                        toastShow(getString(R.string.string_telephone));
                        return;
                    }
                }


                // Nothing is sent until the user confirms; the payload is built inside the
                // callback from the field values at that moment.
                CommonDialog commonDialog = new CommonDialog(this, getString(R.string.legco_submit_tips), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        PutBuddhismBean putBuddhismBean = new PutBuddhismBean();
                        putBuddhismBean.setPujaCode(buddhismStorageBean.getCode());
                        putBuddhismBean.setPujaType(buddhismStorageBean.getType_id());
                        putBuddhismBean.setBuddhismId(buddhismStorageBean.getBuddhismId());
                        putBuddhismBean.setBuddhismName(buddhismStorageBean.getBuddhismName());
                        putBuddhismBean.setBuddhismTypeId(buddhismStorageBean.getBuddhismTypeId());
                        putBuddhismBean.setBuddhismTypeName(buddhismStorageBean.getBuddhismTypeName());
                        putBuddhismBean.setMatterId(buddhismStorageBean.getMatterId());
                        putBuddhismBean.setMatterName(buddhismStorageBean.getMatterName());
                        // The minimum is sent as a double string, so 100 becomes "100.0", while
                        // the actual amount is sent as typed.
                        putBuddhismBean.setInitialMoney(minPrice + "");
                        putBuddhismBean.setActuallyPaidMoney(edMeritGold.getText().toString().trim());
                        putBuddhismBean.setZhaizhuName(tvZhaizhu.getText().toString().trim());
                        putBuddhismBean.setContactNumber(edPhone.getText().toString().trim());
                        putBuddhismBean.setContactAddress(edAddress.getText().toString().trim());
                        putBuddhismBean.setGreetings(edBlessing.getText().toString().trim());
                        putBuddhismBean.setFlag("false");
                        String type = "";
                        switch (buddhismStorageBean.getType_id()) {
                            case "1":
                                type = "水陆法会";
                                break;
                            case "2":
                                type = "普通法会";
                                break;
                            case "3":
                                type = "全年佛事";
                                break;
                            case "4":
                                type = "功德募捐";
                                break;
                            default:
                                break;
                        }
                        // Ids are joined by commas, with the matter id appended when present. For
                        // example type "2", service "5", type id "9" and matter "3" give
                        // "2,5,9,3". The name string follows the same order, starting with the
                        // Chinese label chosen above, which stays empty for an unknown type_id.
                        String pujaClassification = buddhismStorageBean.getType_id() + "," + buddhismStorageBean.getBuddhismId() + "," + buddhismStorageBean.getBuddhismTypeId();
                        String pujaClassificationName = type + "," + buddhismStorageBean.getBuddhismName() + "," + buddhismStorageBean.getBuddhismTypeName();
                        if (!TextUtils.isEmpty(buddhismStorageBean.getMatterId())) {
                            pujaClassification += "," + buddhismStorageBean.getMatterId();
                            pujaClassificationName += "," + buddhismStorageBean.getMatterName();
                        }

                        putBuddhismBean.setPujaClassification(pujaClassification);
                        putBuddhismBean.setPujaClassificationName(pujaClassificationName);
                        if (!TextUtils.isEmpty(buddhismStorageBean.getOtherChanting())) {
                            putBuddhismBean.setOtherChanting(buddhismStorageBean.getOtherChanting());
                        }
                        // The presenter's reply comes back through jump on success or
                        // getMessageFail on failure.
                        mvpPresenter.pujaSignUp(putBuddhismBean);
                    }
                });
                commonDialog.show();

                break;
        }
    }
}
