/*
 * Edits or deletes one saved shipping address. On create it parses a local region tree into the
 * location picker, then asks the presenter for the address named by the intent's "id" extra. The
 * presenter's answer fills the form and the four region ids in getAddressInfo, and later picker
 * choices overwrite those ids. Saving validates through commit, builds request parameters from the
 * form and the ids, and sends them to the presenter. The edit and delete callbacks post EventBus
 * events and close the screen. A region id of -1 means that level is not chosen.
 */
package com.obvolix.culturalandcreative.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.culturalandcreative.bean.AddressDetailsBean;
import com.obvolix.culturalandcreative.bean.UpdateAddressCallbackBean;
import com.obvolix.culturalandcreative.presenter.UpdateAddressPresent;
import com.obvolix.culturalandcreative.view.UpdateAddressView;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.LocationSelectXpopup;
import com.obvolix.util.switchbtn.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 更新地址
 */
@Route(path = "/main/updateAddress")
public class UpdateAddressActivity extends MvpUtilActivity<UpdateAddressPresent> implements UpdateAddressView, View.OnClickListener {
    /**
     * DATA 地址详情数据
     */
    private AddressDetailsBean data;
    /**
     * title_layout 标题布局
     * title_name 标题名称
     * title_back 标题回退按钮
     * title_right 标题删除按钮
     */
    private LinearLayout title_layout;
    /**
     * Its text is replaced with user_location_update2 in getAddressDetails when the intent's
     * "flag" extra is "update".
     */
    private TextView title_name;
    private ImageView title_back;
    /**
     * Acts as the delete button; getAddressDetails hides it when the "flag" extra is "update".
     */
    private TextView title_right;
    /**
     * sb_md 默认地址开关
     */
    private SwitchButton sb_md;
    /**
     * consignee_edit 收货人
     * address_details_number_edit 详细地址
     * phone_number_edit 电话号码
     * save_btn 保存按钮
     */
    private EditText consignee_edit, address_details_number_edit, phone_number_edit;
    /**
     * location_edit shows the region text, filled by getAddressInfo or by the picker callback;
     * commit rejects an empty value.
     */
    private TextView location_edit, save_btn;
    private RelativeLayout location_select;
    /**
     * locationSelectXpopup 地址选择弹窗
     */
    private LocationSelectXpopup locationSelectXpopup;
    /**
     * addressBeans 地址数据
     */
    private List<AddressBean> addressBeans;
    /**
     * The index path of the last picker choice, with one to four positions into the addressBeans
     * tree (country, province, city, area); it stays null until the first pick and is handed back
     * to the picker so it can reopen there.
     */
    private int[] id;
    /**
     * user_name 用户收货人
     * user_iphone 用户电话号码
     * user_address 用户地址
     * user_details_address 用户详情地址
     * address_id 地址ID
     * status 是否默认
     */
    private String user_name, user_iphone, user_address, user_details_address;
    /**
     * address_id comes from the loaded details and is 0 until then; status is 1 for the default
     * address and 0 otherwise, and only the switch listener changes it.
     */
    private int address_id, status;
    /**
     * These names are set only by the picker callback and are used for the display text and
     * logging.
     */
    private String stateName, provinceName, cityName, areaName;
    /**
     * Region ids come from the server in getAddressInfo or from the picker; -1 marks a level that
     * is not selected.
     */
    private int stateId, provinceId, cityId, areaId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below run in a fixed order: initView must find the views before
        // getAddressDetails changes title_name, title_right and save_btn.
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_update_address);
        initView();
        initAddress();
        getAddressDetails();
    }

    /**
     * @Description 判断输入
     */
    public boolean commit() {
        // The trimmed values are kept in the user_* fields, because editAddress reuses them to
        // build the callback bean.
        user_name = consignee_edit.getText().toString().trim();
        user_iphone = phone_number_edit.getText().toString().trim();
        user_address = location_edit.getText().toString().trim();
        user_details_address = address_details_number_edit.getText().toString().trim();

        // A value of 0 means no error; only the first failing check sets a message, in the order
        // name, phone empty, phone length, region, details.
        int message = 0;
        if (TextUtils.isEmpty(user_name)) {
            message = R.string.hint_userName;
        } else if (TextUtils.isEmpty(user_iphone)) {
            message = R.string.hint_userIphone;
        } else if (user_iphone.length() != 11) {
            message = R.string.enter_correct_phone_number;
        } else if (TextUtils.isEmpty(user_address)) {
            message = R.string.hint_userAddres;
        } else if (TextUtils.isEmpty(user_details_address)) {
            message = R.string.hint_userDetails;
        }
        if (message != 0) {
            toastShowCenter(getString(message));
            return false;
        }
        return true;
    }

    @Override
    public UpdateAddressPresent createPresenter() {
        return new UpdateAddressPresent(this);
    }

    @Override
    public void getAddressInfo(BaseBean<AddressDetailsBean> obj) {
        // A code of 200 marks success; any other code shows the server's message in a long toast.
        if (obj.getCode() == 200) {
            data = obj.getData();
            stateId = data.getCountryId();
            provinceId = data.getProvinceId();
            cityId = data.getCityId();
            // The area level uses the reId field of the details.
            areaId = data.getReId();
            address_id = data.getId();

            String address_details = "";
            // The country is left out when its name equals R.string.china or its id is -1.
            // Province, city and area names are then appended with no separator, each only when
            // its id is not -1. For example, country "china", province 5, city -1 and area -1 show
            // just the province name.
            if (data.getCountryS().equals(getResources().getString(R.string.china)) || stateId == -1) {
                address_details = "";
            } else {
                address_details += data.getCountryS();
            }
            if (provinceId != -1) {
                address_details += data.getProvinceS();
            }
            if (cityId != -1) {
                address_details += data.getCityS();
            }
            if (areaId != -1) {
                address_details += data.getReS();
            }
            consignee_edit.setText(data.getRealname());
            phone_number_edit.setText(data.getPhone());
            location_edit.setText(address_details);
            address_details_number_edit.setText(data.getAddress());

            // The switch is checked only when the server status is 1.
            sb_md.setChecked(data.getStatus() == 1);
        } else {
            ToastUtil.show(UpdateAddressActivity.this, obj.getMsg(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void editAddress(BaseBean<String> obj) {
        if (obj.getCode() == 200) {
            toastShowCenter(getResources().getString(R.string.modify_the_success));
            // Posts the plain string "refresh"; deleting posts "address_refresh" instead.
            EventBus.getDefault().post("refresh");

            // commit re-reads the current form, so the callback bean carries the values as they
            // stand now; the screen finishes whether or not commit passes.
            if (commit()) {
                UpdateAddressCallbackBean updateAddressCallbackBean = new UpdateAddressCallbackBean(address_id, user_name, user_iphone, user_address, user_details_address);
                EventBus.getDefault().post(updateAddressCallbackBean);
            }
            finish();
        } else {
            ToastUtil.show(UpdateAddressActivity.this, obj.getMsg(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void delAddress(BaseBean<String> obj) {
        if (obj.getCode() == 200) {
            toastShowCenter(getResources().getString(R.string.delete_the_success));
            // A successful delete posts "address_refresh" and closes the screen.
            EventBus.getDefault().post("address_refresh");
            finish();
        } else {
            ToastUtil.show(UpdateAddressActivity.this, obj.getMsg(), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getMessageFail(String error) {
        // Presenter failures show the error text in a centered toast.
        toastShowCenter(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // The dialog gets a message, a delete label and a cancel label; its
                // refreshPriorityUI callback deletes address_id, which is still 0 if the details
                // never loaded.
                new CommonDialog(this,  getResources().getString(R.string.delete_address_or_not),
                        getResources().getString(R.string.delete_address), getResources().getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        mvpPresenter.delAddress(address_id);
                    }
                }).show();
                break;
            case R.id.save_btn:
                //提交更新地址数据
                if (commit()) {
                    Map<String, String> params = new HashMap<>();
                    // The id comes from the loaded detail data, or from the intent's "id" until
                    // getAddressInfo has succeeded.
                    params.put("id", String.valueOf(data != null ? data.getId() : getIntent().getIntExtra("id", 0)));
                    params.put("realname", user_name);
                    params.put("phone", user_iphone);
                    params.put("address", user_details_address);
                    // The country id is sent whenever it is not -1, even when it is 0. Province,
                    // city and area are skipped for both -1 and 0. For example, after picking only
                    // a country, only countryId is sent.
                    if (stateId != -1) {
                        params.put("countryId", String.valueOf(stateId));
                    }
                    if (provinceId != -1 && provinceId != 0) {
                        params.put("provinceId", String.valueOf(provinceId));
                    }
                    if (cityId != -1 && cityId != 0) {
                        params.put("cityId", String.valueOf(cityId));
                    }
                    if (areaId != 0 && areaId != -1) {
                        params.put("reId", String.valueOf(areaId));
                    }
                    // Status is always sent; it is 0 unless the switch listener has set it.
                    params.put("status", String.valueOf(status));
                    mvpPresenter.editAddress(params);
                }
                break;
            case R.id.location_select:
                //关闭软键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Hands the previous selection path back to the picker; on the first open no path
                // is set.
                if (id != null) {
                    locationSelectXpopup.setid(id);
                }
                new XPopup.Builder(this)
                        // 弹窗不随输入法上移
                        .moveUpToKeyboard(false)
                        // 显示背景阴影
                        .hasShadowBg(true)
                        .asCustom(locationSelectXpopup)
                        .show();
                break;
        }
    }

    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        //沉浸式状态栏，状态栏不挡住布局
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        title_right = findViewById(R.id.title_right);
        sb_md = findViewById(R.id.sb_md);
        consignee_edit = findViewById(R.id.consignee_edit);
        save_btn = findViewById(R.id.save_btn);
        address_details_number_edit = findViewById(R.id.address_details_number_edit);
        phone_number_edit = findViewById(R.id.phone_number_edit);
        location_select = findViewById(R.id.location_select);
        location_edit = findViewById(R.id.location_edit);

        title_name.setText(R.string.user_location_update);
        title_back.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        location_select.setOnClickListener(this);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText(getResources().getString(R.string.delete));
        title_right.setOnClickListener(this);
        // The hints are cleared, so empty fields show no placeholder text.
        consignee_edit.setHint("");
        address_details_number_edit.setHint("");
        phone_number_edit.setHint("");
        location_edit.setHint("");

        sb_md.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Maps the switch state to the status value that onClick sends.
                if (isChecked == true) {
                    //是默认地址 status = 1
                    status = 1;
                } else {
                    //非默认地址 status = 0
                    status = 0;
                }
            }
        });
    }

    /**
     * @Description 获取地址详情
     */
    public void getAddressDetails() {
        // Falls back to 0 when the intent carries no "id" extra.
        int id = getIntent().getIntExtra("id", 0);
        String flag = getIntent().getStringExtra("flag");
        // The "update" flag changes the title, hides delete and relabels the save button.
        if (flag != null && flag.equals("update")) {
            title_name.setText(R.string.user_location_update2);
            title_right.setVisibility(View.GONE);
            save_btn.setText(R.string.confirm_update);
        }
        // The reply arrives in getAddressInfo, or in getMessageFail on error.
        mvpPresenter.getAddressInfo(String.valueOf(id));
    }

    /**
     * @Description 初始化地址
     */
    public void initAddress() {
        // Parses the bundled city JSON into a tree of AddressBean. Each node's children sit in the
        // first list of getChildern(), which is why every lookup below calls get(0).
        addressBeans = new Gson().fromJson(PublicJsonParseUtils.getCityJson(UpdateAddressActivity.this),
                new TypeToken<List<AddressBean>>() {
                }.getType());
        locationSelectXpopup = new LocationSelectXpopup(UpdateAddressActivity.this, addressBeans);
        locationSelectXpopup.setLocationSelectXpopup(new LocationSelectXpopup.setLocationSelectXpopup() {
            @Override
            public void callback(int... int_call_back) {

                // Kept so the next picker open can start from this selection.
                id = int_call_back;
                //一级数据
                if (int_call_back.length == 1) {
                    // One index means only a country was chosen. Lower ids are reset to -1, so
                    // save omits them and older values are not sent.
                    provinceId = -1;
                    cityId = -1;
                    areaId = -1;
                    Logger.e("len =1   " + int_call_back[0]);
                    // When the name contains "#", substring(1) drops the first character wherever
                    // the "#" is; "#Abc" becomes "Abc".
                    stateName = addressBeans.get(int_call_back[0]).getCname().contains("#") ? addressBeans.get(int_call_back[0]).getCname().substring(1) : addressBeans.get(int_call_back[0]).getCname();
                    stateId = addressBeans.get(int_call_back[0]).getId();
                    location_edit.setText(stateName);
                }
                //二级数据
                if (int_call_back.length == 2) {
                    // Two indices mean country and province; city and area are reset to -1.
                    cityId = -1;
                    areaId = -1;
                    Logger.e("len =2   " + int_call_back[0] + " " + int_call_back[1]);
                    stateName = addressBeans.get(int_call_back[0]).getCname().contains("#") ? addressBeans.get(int_call_back[0]).getCname().substring(1) : addressBeans.get(int_call_back[0]).getCname();
                    stateId = addressBeans.get(int_call_back[0]).getId();
                    // The province index is applied to the country's first child list.
                    provinceName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getCname();
                    provinceId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getId();
                    location_edit.setText(stateName + " " + provinceName);
                }
                //三级数据
                if (int_call_back.length == 3) {
                    // Three indices mean country, province and city; only the area is reset.
                    areaId = -1;
                    Logger.e("len =3   " + int_call_back[0] + " " + int_call_back[1] + " " + int_call_back[2]);
                    stateName = addressBeans.get(int_call_back[0]).getCname().contains("#") ? addressBeans.get(int_call_back[0]).getCname().substring(1) : addressBeans.get(int_call_back[0]).getCname();
                    stateId = addressBeans.get(int_call_back[0]).getId();
                    provinceName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getCname();
                    provinceId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getId();
                    cityName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getCname();
                    cityId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getId();
                    Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName);
                    location_edit.setText(stateName + " " + provinceName + " " + cityName);
                }
                //四级数据
                if (int_call_back.length == 4) {
                    // Four indices describe a full path, so all four ids and names are replaced.
                    Logger.e("len =4   " + int_call_back[0] + " " + int_call_back[1] + " " + int_call_back[2] + " " + int_call_back[3]);
                    stateName = addressBeans.get(int_call_back[0]).getCname().contains("#") ? addressBeans.get(int_call_back[0]).getCname().substring(1) : addressBeans.get(int_call_back[0]).getCname();
                    stateId = addressBeans.get(int_call_back[0]).getId();
                    provinceName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getCname();
                    provinceId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getId();
                    cityName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getCname();
                    cityId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getId();
                    areaName = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getChildern().get(0).get(int_call_back[3]).getCname();
                    areaId = addressBeans.get(int_call_back[0]).getChildern().get(0).get(int_call_back[1]).getChildern().get(0).get(int_call_back[2]).getChildern().get(0).get(int_call_back[3]).getId();
                    Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName + "\n区=" + areaName);
                    // The picker text joins the names with spaces, unlike the unspaced text built
                    // in getAddressInfo.
                    location_edit.setText(stateName + " " + provinceName + " " + cityName + " " + areaName);
                }

            }
        });
    }
}
