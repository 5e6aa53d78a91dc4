/*
 * Collects a sign-up form for a ritual booking and submits it through the presenter. onCreate
 * parses the BuddhismStorageBean passed as JSON, and bindViews uses its type and show-type codes
 * to decide which form sections appear. The presenter's getTimeData callback then decides whether
 * dates are picked from a grid of offered times or as a start/end range. Picking range dates
 * updates selectData, which drives both the auto-filled merit amount and the minimum checked at
 * submit. Submitting validates the visible sections in a fixed order, asks for confirmation, then
 * copies booking data and form values into a PutBuddhismBean for pujaSignUp.
 */
package com.obvolix.found.buddhism.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.found.adapter.SelectTimeAdapter;
import com.obvolix.found.bean.BuddhismStorageBean;
import com.obvolix.found.bean.PutBuddhismBean;
import com.obvolix.found.bean.SelectTimeBean;
import com.obvolix.found.bean.SelectTimeBean.TimeListBean;
import com.obvolix.found.buddhism.presenter.NewDharmaAssemblyPresenter;
import com.obvolix.found.buddhism.view.NewDharmaAssemblyView;
import com.obvolix.util.CallUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen registered under this router path. Its only input is the "json_data" string extra read in
 * onCreate, and it hears back from the presenter through the NewDharmaAssemblyView callbacks
 * getTimeData and getMessageFail.
 */
@Route(path = "/main/found/newDharmaAssembly")
public class NewDharmaAssemblyActivity extends MvpUtilActivity<NewDharmaAssemblyPresenter> implements NewDharmaAssemblyView, View.OnClickListener {

    private FrameLayout flHeadLayout;
    private TextView tvTitleName, tvStartTime, tvEndTime, tvDay, tvExpiateStart, tvExpiateEnd, tvContacts, tvContactsPhone, tvDrawingRoom, tvDrawingRoomPhone, btnSubmit,
            tvStarName, tvStarTel, tvStarAddress;
    private EditText etMeritGold, etDisaster, etExpiate, etExpiateAddress, etAlive, etZhaiZhu, etPhone, etAddress, etDemand, etBlessing;
    private LinearLayout llOther, llDate, llContacts, llDrawingRoom, llExpiate, llDisaster, llDemand, llBlessing, llSelectTime;
    private RecyclerView rvSelectTime;
    private FilterSelectDateDialog selectSuperTime;
    /**
     * Booking data parsed from the launch intent and read by nearly every method, so it must be
     * set before bindViews runs.
     */
    private BuddhismStorageBean buddhismStorageBean;
    private FilterSelectDateDialog mSelectDateDialog;
    /**
     * Base merit amount copied from the booking in onCreate; the submit check and the
     * initial-money value scale it by the chosen day count.
     */
    private double minPrice = 0.00;
    /**
     * Day unit from the booking: 0 leaves the price unscaled, 1 scales it per day, and larger
     * values scale it per whole block of that many days.
     */
    private int minData = 0;
    /**
     * Day count between the picked start and end dates, recomputed in applyPickedDateToView; it
     * stays 0 until both dates have been set.
     */
    private int selectData = 0;
    /**
     * Bounds for the range picker in yyyy-MM-dd form, filled by getTimeData; an empty value leaves
     * that bound at the current date.
     */
    private String startDataTime = "", endDataTime = "";
    private SelectTimeAdapter selectTimeAdapter;

    /**
     * Set once in bindViews from buddhismId; when false the star markers are hidden and submit
     * skips the lord name, phone and address checks.
     */
    private boolean isMandatory = true;  //lord相关资料是否必填

    @Override
    public NewDharmaAssemblyPresenter createPresenter() {
        return new NewDharmaAssemblyPresenter(this);
    }

    /**
     * Looks up every view, applies input limits and section visibility from buddhismStorageBean,
     * and wires the listeners; it reads buddhismStorageBean and minPrice, so onCreate must set
     * both first.
     */
    private void bindViews() {
        flHeadLayout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header clear of the status bar.
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        // The close button goes through the same quit confirmation as the back key instead of
        // finishing at once.
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCurrentPage();
            }
        });

        tvTitleName = findViewById(R.id.title_name);
        llSelectTime = findViewById(R.id.l_select_time);
        rvSelectTime = findViewById(R.id.re_select_time);

        llDate = findViewById(R.id.l_date);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);

        llOther = findViewById(R.id.l_other);
        tvDay = findViewById(R.id.tv_day);

        etMeritGold = findViewById(R.id.ed_merit_gold);

        llDisaster = findViewById(R.id.l_disaster);
        etDisaster = findViewById(R.id.ed_disaster);

        llExpiate = findViewById(R.id.l_expiate);
        etExpiate = findViewById(R.id.ed_expiate);
        etExpiateAddress = findViewById(R.id.ed_expiate_address);
        tvExpiateStart = findViewById(R.id.tv_expiate_start);
        tvExpiateEnd = findViewById(R.id.tv_expiate_end);
        etAlive = findViewById(R.id.ed_alive);

        etZhaiZhu = findViewById(R.id.tv_zhaizhu);
        etPhone = findViewById(R.id.ed_phone);
        etAddress = findViewById(R.id.ed_address);

        llDemand = findViewById(R.id.l_demand);
        etDemand = findViewById(R.id.ed_demand);
        llBlessing = findViewById(R.id.l_blessing);
        etBlessing = findViewById(R.id.ed_blessing);

        llContacts = findViewById(R.id.l_contacts);
        tvContacts = findViewById(R.id.tv_contacts);
        tvContactsPhone = findViewById(R.id.tv_contacts_phone);
        llDrawingRoom = findViewById(R.id.l_drawing_room);
        tvDrawingRoom = findViewById(R.id.tv_drawing_room);
        tvDrawingRoomPhone = findViewById(R.id.tv_drawing_room_phone);
        btnSubmit = findViewById(R.id.btn_submit);

        tvStarName = findViewById(R.id.tv_star_name);
        tvStarTel = findViewById(R.id.tv_star_tel);
        tvStarAddress = findViewById(R.id.tv_star_address);

        // amountFilters pair the LineBreakFilter with a NameLengthFilter of 20, maxFilters hold
        // the LineBreakFilter alone, and address fields get a NameLengthFilter of 60 alone.
        NameLengthFilter amountFilter = new NameLengthFilter(20);
        LineBreakFilter filter = new LineBreakFilter();
        InputFilter[] amountFilters = new InputFilter[]{filter, amountFilter};
        InputFilter[] maxFilters = new InputFilter[]{filter};
        InputFilter[] maxAddressFilters = new InputFilter[]{new NameLengthFilter(60)};
        etAlive.setFilters(maxFilters);
        etDisaster.setFilters(amountFilters);
        etExpiate.setFilters(amountFilters);
        etZhaiZhu.setFilters(amountFilters);
        etAddress.setFilters(maxAddressFilters);
        etExpiateAddress.setFilters(maxAddressFilters);
        // setFilters replaces the whole array, so this supersedes the earlier maxFilters on
        // etAlive: its final filters are the LineBreakFilter plus a length cap of 26.
        etAlive.setFilters(new InputFilter[]{filter, new NameLengthFilter(26)});
        etBlessing.setFilters(new InputFilter[]{new NameLengthFilter(20)});
        etDemand.setFilters(new InputFilter[]{new NameLengthFilter(200)});

        String typeId = buddhismStorageBean.getType_id();  //申请类型
        String buddhismTypeShowType = buddhismStorageBean.getBuddhismType_showType();  //0:不展示  1：消灾 2：超度 3：祈福  4：赐福
        String matterNameShowType = buddhismStorageBean.getMatterName_showType();   //0:不展示  1：消灾 2：超度 3：祈福  4：赐福

        // Title choice: matter show type "4" pairs the type name with otherChanting; otherwise a
        // non-empty matterName follows the type name; otherwise the buddhism name comes first,
        // then the type name.
        if ("4".equals(matterNameShowType)) {
            tvTitleName.setText(buddhismStorageBean.getBuddhismTypeName() + "-" + buddhismStorageBean.getOtherChanting());
        } else {
            if (!TextUtils.isEmpty(buddhismStorageBean.getMatterName())) {
                tvTitleName.setText(buddhismStorageBean.getBuddhismTypeName() + "-" + buddhismStorageBean.getMatterName());
            } else {
                tvTitleName.setText(buddhismStorageBean.getBuddhismName() + "-" + buddhismStorageBean.getBuddhismTypeName());
            }
        }
        // Exactly one of the blessing and demand sections is made visible here; the other keeps
        // whatever visibility the layout gives it.
        if ("4".equals(typeId)) {  //显示赐福语
            llBlessing.setVisibility(View.VISIBLE);
        } else {
            llDemand.setVisibility(View.VISIBLE);
        }

        // Either show-type field can turn a section on; for example buddhismType show type "0"
        // with matter show type "1" still shows the disaster section.
        if ("1".equals(buddhismTypeShowType) || "1".equals(matterNameShowType)) { //消灾
            llDisaster.setVisibility(View.VISIBLE);
        } else {
            llDisaster.setVisibility(View.GONE);
        }

        if ("2".equals(buddhismTypeShowType) || "2".equals(matterNameShowType)) { //超度
            llExpiate.setVisibility(View.VISIBLE);
        } else {
            llExpiate.setVisibility(View.GONE);
        }

        // The day-count section needs type_id "3" as well as a matching show type; its visibility
        // later gates the day-multiple check, the merit auto-fill and implementDay on submit.
        if ("3".equals(buddhismStorageBean.getType_id()) && ("3".equals(buddhismTypeShowType) || "3".equals(matterNameShowType) || "4".equals(matterNameShowType))) {
            llOther.setVisibility(View.VISIBLE);
        } else {
            llOther.setVisibility(View.GONE);

        }

        // Only buddhismId "8" makes the lord fields optional.
        isMandatory = !"8".equals(buddhismStorageBean.getBuddhismId());
        tvStarName.setVisibility(isMandatory ? View.VISIBLE : View.GONE);
        tvStarTel.setVisibility(isMandatory ? View.VISIBLE : View.GONE);
        tvStarAddress.setVisibility(isMandatory ? View.VISIBLE : View.GONE);

        // Prefills the merit field with the booking money to two decimals, e.g. 88.5 shows as
        // 88.50; a zero minimum leaves the field empty.
        if (minPrice > 0) {
            DecimalFormat df = new DecimalFormat("#0.00");
            etMeritGold.setText(df.format(buddhismStorageBean.getMoney()));
        }
        etDemand.setFilters(new InputFilter[]{new NameLengthFilter(200)});

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        llContacts.setOnClickListener(this);
        llDrawingRoom.setOnClickListener(this);
        tvExpiateStart.setOnClickListener(this);
        tvExpiateEnd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Keeps the merit amount to at most two decimals and eight characters without a dot, and
        // normalises leading zeros and a lone dot.
        etMeritGold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts digits after the dot: "12.345" has three, so it is cut to "12.34" and
                    // the cursor moved to the end. Calling setText inside the watcher re-enters
                    // onTextChanged with the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etMeritGold.setText(s);
                        etMeritGold.setSelection(s.length());
                    }
                } else {
                    // Without a dot the entry is capped at eight characters, so typing a ninth
                    // digit drops it.
                    if (s.length() > 8) {
                        etMeritGold.setText(s.subSequence(0, 8));
                        etMeritGold.setSelection(etMeritGold.getText().length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMeritGold.setText(s);
                    etMeritGold.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0" while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMeritGold.setText(s.subSequence(0, 1));
                        etMeritGold.setSelection(1);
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
    public void onClick(View v) {
        // The keyboard is hidden before any action, then the click is dispatched on the view id.
        hideInputKeyboard();
        CallUtil callUtil;
        switch (v.getId()) {
            case R.id.tv_start_time: //选择开始时间
                showSelectTime(tvStartTime, 1);
                break;
            case R.id.tv_end_time: //选择结束时间
                showSelectTime(tvEndTime, 2);
                break;
            case R.id.l_contacts: //拨打联系人电话
                callUtil = CallUtil.getInstance();
                callUtil.callPhones(tvContactsPhone.getText().toString().trim(), this);
                break;
            case R.id.l_drawing_room: //拨打画堂电话
                callUtil = CallUtil.getInstance();
                callUtil.callPhones(tvDrawingRoomPhone.getText().toString().trim(), this);
                break;
            // showSelectSuperTime throws ParseException when an existing date text cannot be
            // parsed; the picker is then not shown and only a stack trace is printed.
            case R.id.tv_expiate_start: // 超度被超度人一生出生时间
                try {
                    showSelectSuperTime(tvExpiateStart, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_expiate_end: // 超度被超度人一生离世时间
                try {
                    showSelectSuperTime(tvExpiateEnd, 2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // Submit validates one group at a time and stops at the first failing message: dates,
            // merit amount, disaster name, transcendence details, then lord details; only after
            // all pass is the confirmation dialog shown.
            case R.id.btn_submit:
                int ret = 0;
                // In range mode both dates must be set; in grid mode at least one time must be
                // selected. If neither section is visible, no date is required.
                if (llDate.getVisibility() == View.VISIBLE) {  //开始时间结束时间判断
                    if (llDate.getVisibility() == View.VISIBLE) { //手动选择日期
                        if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
                            ret = R.string.str_select_start_date;
                        } else if (TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                            ret = R.string.select_end_date;
                        }
                    }
                } else { //选择时间
                    if (llSelectTime.getVisibility() == View.VISIBLE) {
                        if (!ifExistSelect()) {
                            ret = R.string.str_select_join_date;
                        }
                    }
                }
                if (ret != 0) {  //开始时间结束时间判断
                    toastShow(getString(ret));
                    return;
                }
                // An empty field sets ret, which is reported after the numeric block; a non-empty
                // value is checked against the scaled minimum, and a value below it is replaced by
                // that minimum so the user can submit again.
                if (TextUtils.isEmpty(etMeritGold.getText().toString().trim())) {  //功德金判断
                    ret = R.string.input_merit_gold;
                } else {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    try {
                        double money = Double.parseDouble(etMeritGold.getText().toString().trim());
                        if (money <= 0) {
                            toastShow(getString(R.string.cannot_be_lower_than));
                            return;
                        } else if (minData > 1) {
                            double ma = selectData / minData;
                            if (money < minPrice * ma) {
                                toastShow(getString(R.string.merit_gold_cannot_be_less) + minPrice * ma);
                                etMeritGold.setText(df.format(minPrice * ma));
                                return;
                            }
                        } else if (minData > 0) {
                            if (money < minPrice * selectData) {
                                toastShow(getString(R.string.merit_gold_cannot_be_less) + minPrice * selectData);
                                etMeritGold.setText(df.format(minPrice * selectData));
                                return;
                            }
                        } else if (money < minPrice) {
                            toastShow(getString(R.string.merit_gold_cannot_be_less) + minPrice);
                            etMeritGold.setText(df.format(minPrice));
                            return;
                        }
                    } catch (Exception e) {
                        //输入的不是数字
                    }
                }
                if (ret != 0) {
                    toastShow(getString(ret));
                    return;
                }

                if (llDisaster.getVisibility() == View.VISIBLE) { // 消灾
                    if (TextUtils.isEmpty(etDisaster.getText().toString().trim())) {//消灾人判断
                        ret = R.string.input_name_of_disaster_eliminator;
                    }
                }
                if (ret != 0) {
                    toastShow(getString(ret));
                    return;
                }
                // Transcendence fields are checked in on-screen order and the first empty one sets
                // the message.
                if (llExpiate.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(etExpiate.getText().toString().trim())) { //超度人姓名
                        ret = R.string.input_name_of_transgressor;
                    } else if (TextUtils.isEmpty(etExpiateAddress.getText().toString().trim())) { //超度人地址
                        ret = R.string.input_address_transgressor;
                    } else if (TextUtils.isEmpty(tvExpiateStart.getText().toString().trim())) { //超度人开始时间
                        ret = R.string.select_transcendent_was_born;
                    } else if (TextUtils.isEmpty(tvExpiateEnd.getText().toString().trim())) { //超度人结束时间
                        ret = R.string.select_oversaver_died;
                    } else if (TextUtils.isEmpty(etAlive.getText().toString().trim())) { //超度连带阳上人
                        ret = R.string.input_str_name_of_master;
                    }
                }
                if (ret != 0) {
                    toastShow(getString(ret));
                    return;
                }

                // The phone must be exactly 11 characters after trimming.
                if (isMandatory) {
                    if (TextUtils.isEmpty(etZhaiZhu.getText().toString().trim())) {// 宅主名字
                        ret = R.string.input_name_of_the_lord;
                    } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) { //宅主手机号
                        ret = R.string.input_contact_number_lord;
                    } else if (etPhone.getText().toString().trim().length() != 11) { //宅主手机号
                        ret = R.string.string_telephone;
                    } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) { //宅主地址
                        ret = R.string.input_lord_address;
                    }
                }
                if (ret != 0) {
                    toastShow(getString(ret));
                    return;
                }

                // The PutBuddhismBean is built from the form only inside the confirm callback, so
                // cancelling sends nothing.
                new CommonDialog(this, getString(R.string.legco_submit_tips), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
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
                        // Range mode sends the two date strings; grid mode sends the selected
                        // times in adapter order.
                        if (llDate.getVisibility() == View.VISIBLE) { //开始时间结束时间判断
                            putBuddhismBean.setBuddhismStartTime(tvStartTime.getText().toString().trim());
                            putBuddhismBean.setBuddhismEndTime(tvEndTime.getText().toString().trim());
                        } else { //选择时间
                            if (llSelectTime.getVisibility() == View.VISIBLE) {
                                List<String> timeList = new ArrayList<>();
                                for (TimeListBean item : selectTimeAdapter.getData()) {
                                    if (item.isSelect()) {
                                        timeList.add(item.getTime());
                                    }
                                }
                                putBuddhismBean.setTime(timeList);
                            }
                        }

                        // Initial money mirrors the submit minimum and divides as ints first: 7 /
                        // 3 * 100.0 gives 200.0, sent as the string "200.0".
                        if (minData > 1) {
                            putBuddhismBean.setInitialMoney(selectData / minData * minPrice + "");
                        } else if (minData > 0) {
                            putBuddhismBean.setInitialMoney(selectData * minPrice + "");
                        } else {
                            putBuddhismBean.setInitialMoney(minPrice + "");
                        }
                        // The actual amount is the raw trimmed text, which can exceed the initial
                        // money when the user raised it.
                        putBuddhismBean.setActuallyPaidMoney(etMeritGold.getText().toString().trim());
                        putBuddhismBean.setZhaizhuName(etZhaiZhu.getText().toString().trim());
                        putBuddhismBean.setContactNumber(etPhone.getText().toString().trim());
                        putBuddhismBean.setContactAddress(etAddress.getText().toString().trim());
                        putBuddhismBean.setLordNeeds(etDemand.getText().toString().trim());
                        putBuddhismBean.setGreetings(etBlessing.getText().toString().trim());
                        putBuddhismBean.setFlag("false");

                        // Ids and names are comma-joined in the same order, type, buddhism,
                        // buddhism type, with the matter appended only when matterId is non-empty,
                        // e.g. A,B,C or A,B,C,D.
                        String pujaClassification = buddhismStorageBean.getType_id() + "," + buddhismStorageBean.getBuddhismId() + "," + buddhismStorageBean.getBuddhismTypeId();
                        String pujaClassificationName = buddhismStorageBean.getType_name() + "," + buddhismStorageBean.getBuddhismName() + "," + buddhismStorageBean.getBuddhismTypeName();
                        if (!TextUtils.isEmpty(buddhismStorageBean.getMatterId())) {
                            pujaClassification = pujaClassification + "," + buddhismStorageBean.getMatterId();
                            pujaClassificationName = pujaClassificationName + "," + buddhismStorageBean.getMatterName();
                        }
                        putBuddhismBean.setPujaClassification(pujaClassification);
                        putBuddhismBean.setPujaClassificationName(pujaClassificationName);

                        // Fields for the disaster and transcendence sections are sent only while
                        // those sections are visible, so hidden inputs do not reach the request.
                        if (llDisaster.getVisibility() == View.VISIBLE) { // 消灾
                            putBuddhismBean.setDisasterName(etDisaster.getText().toString().trim());
                        }

                        if (llExpiate.getVisibility() == View.VISIBLE) {
                            putBuddhismBean.setSuperName(etExpiate.getText().toString().trim());
                            putBuddhismBean.setLiveName(etAlive.getText().toString().trim());
                            putBuddhismBean.setOverpassAddress(etExpiateAddress.getText().toString().trim());
                            putBuddhismBean.setBirthDate(tvExpiateStart.getText().toString().trim());
                            putBuddhismBean.setDateOfDeath(tvExpiateEnd.getText().toString().trim());
                        }
                        if (!TextUtils.isEmpty(buddhismStorageBean.getOtherChanting())) { //其他诵经
                            putBuddhismBean.setOtherChanting(buddhismStorageBean.getOtherChanting());
                        }
                        // implementDay carries selectData, which is still 0 if both range dates
                        // were never chosen.
                        if (llOther.getVisibility() == View.VISIBLE) { //天数
                            putBuddhismBean.setImplementDay("" + selectData);
                        }

                        mvpPresenter.pujaSignUp(putBuddhismBean);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_new_dharma_assembly);
        String jsonString = getIntent().getStringExtra("json_data");
        buddhismStorageBean = new Gson().fromJson(jsonString, BuddhismStorageBean.class);
        Log.i("XXX", "onCreate: " + "-" + buddhismStorageBean.toString());
        minPrice = buddhismStorageBean.getMoney();// 最小功德金
        minData = buddhismStorageBean.getDays();// 最小天数
        bindViews();
        // Three-column grid with vertical scrolling turned off on the grid itself.
        rvSelectTime.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        selectTimeAdapter = new SelectTimeAdapter();
        rvSelectTime.setAdapter(selectTimeAdapter);
        selectTimeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only available items toggle; an unavailable one ignores taps, and each tap flips
                // selection and redraws just that cell.
                TimeListBean item = selectTimeAdapter.getItem(position);
                if (item.isAvailable()) {
                    item.setSelect(!item.isSelect());
                    selectTimeAdapter.notifyItemChanged(position);
                }
            }
        });


        // Requests time and contact data with the booking identifiers; the response arrives in
        // getTimeData.
        mvpPresenter.getExamVoucherBean(buddhismStorageBean.getType_id(), buddhismStorageBean.getCode(), buddhismStorageBean.getBuddhismId(),
                buddhismStorageBean.getBuddhismTypeId(), buddhismStorageBean.getMatterId());
    }

    /**
     * Opens a year-month-day picker bounded by startDataTime and endDataTime, preselecting the
     * field's current date if it has one; with no bounds both limits are the current date.
     */
    private void showSelectTime(TextView textView, int dateType) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //根据看你需求使用，可用于设置所选中的时间
        Calendar selectedDate = Calendar.getInstance();
        try {
            // A parse failure skips any later bound in this block, leaving it at the current date.
            if (!TextUtils.isEmpty(startDataTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(startDataTime);
                startDate.setTime(date);
            }
            if (!TextUtils.isEmpty(endDataTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(endDataTime);
                endDate.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.startDate = startDate;
        pickerOptions.endDate = endDate;
        pickerOptions.date = selectedDate;
        pickerOptions.label_year = "年";
        pickerOptions.label_month = "月";
        pickerOptions.label_day = "日";
        // Only the year, month and day wheels are shown.
        pickerOptions.type = new boolean[]{true, true, true, false, false, false};
        mSelectDateDialog = new FilterSelectDateDialog(this);
        mSelectDateDialog
                .setTitleText(dateType == 1 ? "请选择开始日期" : "请选择结束日期")
                .setResetVisibility(View.GONE)
                .updateWheelView(pickerOptions);

        try {
            if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                Calendar selectedDate2 = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(textView.getText().toString().trim());
                selectedDate2.setTime(date);
                mSelectDateDialog.setDate(selectedDate2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 确定后回填所选日期
        mSelectDateDialog.setSubmitListener(v -> {
            // Confirming hands over to applyPickedDateToView, which may still reject the date.
            applyPickedDateToView(dateType, textView, v);
        }).show();
    }

    /**
     * Checks a picked range date against the other end, writes it, then recomputes selectData, the
     * day label and possibly the merit amount.
     */
    private void applyPickedDateToView(int dateType, TextView textView, View v) {
        // The wheel text is reparsed by TimeUtils.string2Date and reformatted to yyyy-MM-dd, the
        // pattern the rest of this screen parses.
        Date startDate = TimeUtils.string2Date(mSelectDateDialog.getWheelTime());
        String pickerTime = TimeUtils.date2String(startDate, "yyyy-MM-dd");
        if (dateType == 1) { //开始时间选择
            if (!TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                // A compare result of 1 against the existing end date clears the end date and
                // warns; the new start is still written unless the day-multiple check below
                // rejects it.
                if (TimeUtil.timeCompare(pickerTime, tvEndTime.getText().toString().trim()) == 1) {
                    tvEndTime.setText("");
                    toastShow("结束时间不得小于开始时间");
                }
            }
            // With the day section shown and a day unit set, a span that is not a whole multiple
            // is rejected before writing: with minData 3 a span of 7 leaves remainder 1 and the
            // pick is discarded, while 6 is accepted.
            if (llOther.getVisibility() == View.VISIBLE) { //天数需为最小天数的倍数
                if (minData != 0 && !TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                    int days = TimeUtil.getDateDays(pickerTime, tvEndTime.getText().toString().trim());
                    if ((days % minData) != 0) {
                        toastShow(buddhismStorageBean.getMatterName() + "选择日期需为" + minData + "的倍数");
                        return;
                    }
                }
            }
        } else { //结束时间选择
            if (!TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
                // Mirror of the start case: a conflicting start date is cleared instead of the new
                // end date.
                if (TimeUtil.timeCompare(tvStartTime.getText().toString().trim(), pickerTime) == 1) {
                    tvStartTime.setText("");
                    toastShow("结束时间不得小于开始时间");
                }
            }
            if (llOther.getVisibility() == View.VISIBLE) { //天数需为最小天数的倍数
                if (minData != 0 && !TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
                    int days = TimeUtil.getDateDays(tvStartTime.getText().toString().trim(), pickerTime);
                    if ((days % minData) != 0) {
                        toastShow(buddhismStorageBean.getMatterName() + "选择日期需为" + minData + "的倍数");
                        return;
                    }
                }
            }
        }
        textView.setText(pickerTime);

        // selectData and the day label change only when both ends are filled; after a clear above
        // they keep their previous values.
        if (!TextUtils.isEmpty(tvStartTime.getText().toString().trim())
                && !TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            selectData = TimeUtil.getDateDays(tvStartTime.getText().toString().trim(), tvEndTime.getText().toString().trim());
            if (llOther.getVisibility() == View.VISIBLE) {
                if (minData != 0) {
                    if (minPrice != 0 && minData != 0) {
                        // Auto-fill uses whole blocks: span 7 with minData 3 and minPrice 100
                        // writes 200.00, while a span of 2 gives 0 blocks and leaves the field
                        // unchanged.
                        if (minData > 1) {
                            int m = selectData / minData;
                            if (m > 0) {
                                DecimalFormat df = new DecimalFormat("#0.00");
                                etMeritGold.setText(df.format(m > 0 ? minPrice * m : minPrice));
                            }
                        } else {
                            // With a per-day unit, span 5 at minPrice 30 writes 150.00; a span of
                            // 0 falls back to the plain minPrice.
                            DecimalFormat df = new DecimalFormat("#0.00");
                            etMeritGold.setText(df.format(selectData > 0 ? minPrice * selectData : minPrice));
                        }
                    }
                }
            }
            tvDay.setText(selectData + "天");
        }
    }

    /**
     * Date picker for the transcended person's birth (dateType 1) and death dates, each bounded by
     * the other: birth runs from year 1 up to the death date or today, death from the birth date
     * or today up to today.
     */
    private void showSelectSuperTime(TextView textView, int dateType) throws ParseException {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (dateType == 1) {
            // Calendar months are zero-based, so this sets January 1 of year 1; the time fields
            // keep their current values.
            startDate.set(1, 0, 1);
            if (!TextUtils.isEmpty(tvExpiateEnd.getText().toString().trim())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(tvExpiateEnd.getText().toString().trim());
                endDate.setTime(date);
            }
        } else {
            if (!TextUtils.isEmpty(tvExpiateStart.getText().toString().trim())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(tvExpiateStart.getText().toString().trim());
                startDate.setTime(date);
            }
        }
        PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.startDate = startDate;
        pickerOptions.endDate = endDate;
        pickerOptions.label_year = "年";
        pickerOptions.label_month = "月";
        pickerOptions.label_day = "日";
        pickerOptions.type = new boolean[]{true, true, true, false, false, false};
        selectSuperTime = new FilterSelectDateDialog(this);
        selectSuperTime
                .setTitleText("选择日期")
                .setResetVisibility(View.GONE)
                .updateWheelView(pickerOptions);
        // Preselects the field's date or otherwise today; an unparsable text throws ParseException
        // out to onClick.
        if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
            Calendar selectedDate2 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(textView.getText().toString().trim());
            selectedDate2.setTime(date);
            selectSuperTime.setDate(selectedDate2);
        } else {
            Calendar currentDate = Calendar.getInstance();
            selectSuperTime.setDate(currentDate);
        }
        // 确定后回填所选日期
        selectSuperTime.setSubmitListener(v -> {
            applySuperTimeToView(textView, v);
        }).show();
    }

    /**
     * Writes the confirmed wheel date as yyyy-MM-dd with no further range check; the picker bounds
     * are the only limit.
     */
    private void applySuperTimeToView(TextView textView, View v) {
        Calendar calendar = Calendar.getInstance();
        Date beginDate = TimeUtils.string2Date(selectSuperTime.getWheelTime());
        calendar.setTime(beginDate);
        String pickerTime = TimeUtils.date2String(beginDate, "yyyy-MM-dd");
        textView.setText(pickerTime);
    }

    @Override
    public void getTimeData(SelectTimeBean bean) { //设置展示时间
        if ("1".equals(buddhismStorageBean.getShowDate())) { //是否展示选择日期
            List<String> timeList = bean.getTimeList();
            if (timeList != null && timeList.size() > 0 && !TextUtils.isEmpty(bean.getSystemTime())) {
                List<TimeListBean> list = new ArrayList<>();
                for (String time : timeList) {
                    // A compare result of 3 against the server's system time marks a slot
                    // unavailable; every other result keeps it selectable.
                    if (TimeUtil.timeCompare(time, bean.getSystemTime()) == 3){ //不可用
                        list.add(new TimeListBean(time, false));
                    } else {
                        list.add(new TimeListBean(time, true));
                    }
                }
                llSelectTime.setVisibility(View.VISIBLE);
                selectTimeAdapter.setList(list);
            } else {
                if ("3".equals(buddhismStorageBean.getType_id())) { //选择开始结束日期
                    llDate.setVisibility(View.VISIBLE);
                    startDataTime = bean.getStartTime();
                    endDataTime = bean.getEndTime();
                }
            }
        } else {
            llSelectTime.setVisibility(View.GONE);
            llDate.setVisibility(View.GONE);
        }
        // The contact label and phone are filled in every mode; the contacts row dials this phone.
        tvContacts.setText(bean.getContactPerson() + "：");
        tvContactsPhone.setText(bean.getContactPhone());

    }

    /**
     * True once any grid item is selected; an empty list returns false.
     */
    public boolean ifExistSelect() {
        for (TimeListBean item : selectTimeAdapter.getData()) {
            if (item.isSelect()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getMessageFail(String msg) {
        // The message is shown as a toast without changing any form state.
        toastShow(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, sent to the quit confirmation and consumed; other keys
        // get default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitCurrentPage();
            return true;
        }
        return  super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shows a quit confirmation and finishes only on confirm; cancelling keeps the form and its
     * entries.
     */
    private void exitCurrentPage(){
        new CommonDialog(NewDharmaAssemblyActivity.this, getString(R.string.tips_sure_want_to_quit), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                finish();
            }
        }).show();
    }
}
