/*
 * Collects the fields for a new delivery address and sends them to the presenter. initAddress
 * parses the region tree returned by PublicJsonParseUtils.getCityJson into a list of AddressBean
 * with Gson and gives it to a location popup. The popup reports a path of 1 to 4 indexes (country,
 * province, city, district), which the callback resolves into names and ids kept in fields. When
 * Save is pressed, commit validates the inputs, the request map is built from those fields, and a
 * 200 reply posts EventBus events and closes the screen.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.culturalandcreative.bean.AddressCallbackBean;
import com.obvolix.culturalandcreative.presenter.NewAddressPresent;
import com.obvolix.culturalandcreative.view.NewAddressView;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.popup.LocationSelectXpopup;
import com.obvolix.util.switchbtn.SwitchButton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewAddressActivity extends MvpUtilActivity<NewAddressPresent> implements NewAddressView, View.OnClickListener {
    private LinearLayout title_layout;
    private TextView title_name;
    private ImageView title_back;
    private SwitchButton sb_md;
    private EditText consignee_edit, address_details_number_edit, phone_number_edit;
    private TextView save_btn, location_edit;
    private RelativeLayout location_select;
    private String user_name;
    private String user_iphone;
    private String user_address;
    private String user_details_address;
    /**
     * Starts at 0 and only changes when the switch reports a change.
     */
    private int status;//默认地址的开关  1默认  0不默认
    private String address_str = "";
    private int address_id;
    private LocationSelectXpopup locationSelectXpopup;
    /**
     * 国
     */
    private List<AddressBean> addressBeans;
    private List<AddressBean.ChildernBeanXX> provinceChildern;
    /**
     * Index path from the last popup selection, handed back to the popup before it is shown again.
     */
    private int[] id;
    private String stateName, provinceName, cityName, areaName;//国，省，市， 区
    private int stateId, provinceId, cityId, areaId;//国，省，市，区id

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void addAddress(BaseBean<String> baseBean) {
        if (baseBean.getCode() == 200) {
            toastShowCenter("设置成功");
            // Ids are sent as strings and names as they are. An unselected deeper level arrives as
            // id "0" with a null name.
            EventBus.getDefault().post(new AddressCallbackBean(String.valueOf(stateId), stateName, String.valueOf(provinceId), provinceName, String.valueOf(cityId), cityName, String.valueOf(areaId), areaName, user_details_address));
            EventBus.getDefault().post(new AddressCallbackBean(address_str, address_id));
            // A second address event and a plain "refresh" string follow, so subscribers of either
            // type are notified before the screen finishes.
            EventBus.getDefault().post("refresh");
            finish();
        } else {
            // A non-200 reply keeps the screen open and shows the server message for a long
            // duration.
            ToastUtil.show(this, baseBean.getMsg(), Toast.LENGTH_LONG);
        }
    }


    @Override
    public NewAddressPresent createPresenter() {
        return new NewAddressPresent(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_new_address);
        initView();
        //初始化地址控件
        initAddress();
    }

    public void initAddress() {
        String cityJson = PublicJsonParseUtils.getCityJson(this);
        Gson gson = new Gson();
        Type type = new TypeToken<List<AddressBean>>() {
        }.getType();
        // The type token is needed because Gson cannot infer the element type of a generic List
        // from the class alone.
        addressBeans = gson.fromJson(cityJson, type);
        locationSelectXpopup = new LocationSelectXpopup(this, addressBeans);
        locationSelectXpopup.setLocationSelectXpopup(new LocationSelectXpopup.setLocationSelectXpopup() {
            @Override
            public void callback(int... len) {
                // len holds indexes, not ids. For example, [2, 5] means the province at index 5
                // under the country at index 2.
                id = len;
                // 清除上一次选择中更深层级的地址
                provinceId = cityId = areaId = 0;
                provinceName = cityName = areaName = null;
                if (len.length == 1) {
                    Logger.e("len =1   " + len[0]);
                    // When the country name contains "#", its first character is dropped. For
                    // example, "#X" becomes "X".
                    stateName = addressBeans.get(len[0]).getCname().contains("#") ? addressBeans.get(len[0]).getCname().substring(1) : addressBeans.get(len[0]).getCname();
                    stateId = addressBeans.get(len[0]).getId();
                    location_edit.setText(stateName);
                }
                if (len.length == 2) {
                    Logger.e("len =2   " + len[0] + " " + len[1]);
                    stateName = addressBeans.get(len[0]).getCname().contains("#") ? addressBeans.get(len[0]).getCname().substring(1) : addressBeans.get(len[0]).getCname();
                    stateId = addressBeans.get(len[0]).getId();
                    // Each level keeps its children in the first inner list of getChildern(), so
                    // every lookup goes through get(0) before the index.
                    provinceName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getCname();
                    provinceId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getId();
                    Logger.e("国=" + stateName + "\n省=" + provinceName);
                    location_edit.setText(stateName + " " + provinceName);
                }

                if (len.length == 3) {
                    Logger.e("len =3   " + len[0] + " " + len[1] + " " + len[2]);
                    stateName = addressBeans.get(len[0]).getCname().contains("#") ? addressBeans.get(len[0]).getCname().substring(1) : addressBeans.get(len[0]).getCname();
                    stateId = addressBeans.get(len[0]).getId();
                    provinceName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getCname();
                    provinceId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getId();
                    // Cities are reached through the province at len[1], two nested get(0) levels
                    // below the country.
                    cityName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getCname();
                    cityId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getId();
                    Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName);
                    location_edit.setText(stateName + " " + provinceName + " " + cityName);
                }

                if (len.length == 4) {
                    Logger.e("len =4   " + len[0] + " " + len[1] + " " + len[2] + " " + len[3]);
                    stateName = addressBeans.get(len[0]).getCname().contains("#") ? addressBeans.get(len[0]).getCname().substring(1) : addressBeans.get(len[0]).getCname();
                    stateId = addressBeans.get(len[0]).getId();
                    provinceName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getCname();
                    provinceId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getId();
                    cityName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getCname();
                    cityId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getId();
                    // The district lookup walks all four indexes in order. Any index outside its
                    // list throws, because nothing here checks sizes.
                    areaName = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getChildern().get(0).get(len[3]).getCname();
                    areaId = addressBeans.get(len[0]).getChildern().get(0).get(len[1]).getChildern().get(0).get(len[2]).getChildern().get(0).get(len[3]).getId();
                    Logger.e("国=" + stateName + "\n省=" + provinceName + "\n市=" + cityName + "\n区=" + areaName);
                    location_edit.setText(stateName + " " + provinceName + " " + cityName + " " + areaName);
                }
            }
        });
    }


    public void initView() {
        title_layout = findViewById(R.id.title_layout);
        // Top padding equal to the status bar height keeps the title below the status bar, which
        // UltimateBarUtils sets to light mode in onCreate.
        title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        title_name = findViewById(R.id.title_name);
        title_back = findViewById(R.id.title_back);
        sb_md = findViewById(R.id.sb_md);
        consignee_edit = findViewById(R.id.consignee_edit);
        save_btn = findViewById(R.id.save_btn);
        address_details_number_edit = findViewById(R.id.address_details_number_edit);
        phone_number_edit = findViewById(R.id.phone_number_edit);
        location_select = findViewById(R.id.location_select);
        location_edit = findViewById(R.id.location_edit);

        title_name.setText(R.string.new_address3);
        title_back.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        location_select.setOnClickListener(this);

        sb_md.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                status = isChecked ? 1 : 0;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();

                break;
            case R.id.location_select:
                // Hides the soft keyboard before the popup opens, so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // The path is only passed back after a first selection; before that, the popup
                // opens with its own initial state.
                if (id != null) {
                    locationSelectXpopup.setid(id);
                }
                new XPopup.Builder(this)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(true)
                        .asCustom(locationSelectXpopup)
                        .show();

                break;
            case R.id.save_btn:
                Logger.e("" + status);
                // Nothing is sent when validation fails, and commit has already shown a toast in
                // that case.
                if (commit()) {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("realname", user_name);
                    stringMap.put("phone", user_iphone);
                    stringMap.put("address", user_details_address);
                    // The country id is always included. When no location was ever picked, stateId
                    // is still 0.
                    stringMap.put("countryId", String.valueOf(stateId));
                    // Ids of 0 or -1 count as "not selected" and are left out of the map. The
                    // district id goes under the key "reId".
                    if (provinceId != 0 && provinceId != -1) {
                        stringMap.put("provinceId", String.valueOf(provinceId));
                    }
                    if (cityId != 0 && cityId != -1) {
                        stringMap.put("cityId", String.valueOf(cityId));
                    }
                    if (areaId != 0 && areaId != -1) {
                        stringMap.put("reId", String.valueOf(areaId));
                    }

                    stringMap.put("status", String.valueOf(status));

                    mvpPresenter.addAddress(stringMap);
                }
                break;
        }
    }




    /*检查是否填写收货信息及地址*/
    public boolean commit() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        user_name = consignee_edit.getText().toString().trim();
        user_iphone = phone_number_edit.getText().toString().trim();
        user_address = location_edit.getText().toString().trim();
        user_details_address = address_details_number_edit.getText().toString().trim();
        // -1 means no error yet. The checks run in order and only the first failure is reported;
        // for example, an empty name hides a bad phone number.
        int errorStr = -1;
        if (TextUtils.isEmpty(user_name)) {
            errorStr = R.string.hint_userName;
        } else if (TextUtils.isEmpty(user_iphone)) {
            errorStr = R.string.hint_userIphone;
        } else if (user_iphone.length() != 11) {
            errorStr = R.string.enter_correct_phone_number;
        } else if (TextUtils.isEmpty(user_address)) {
            errorStr = R.string.hint_userAddres;
        } else if (TextUtils.isEmpty(user_details_address)) {
            errorStr = R.string.hint_userDetails;
        }
        if (errorStr != -1) {
            toastShowCenter(getString(errorStr));
            return false;
        }
        return true;
    }

}
