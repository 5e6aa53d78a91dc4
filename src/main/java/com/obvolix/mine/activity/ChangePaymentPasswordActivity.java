/*
 * Changes the user's payment password from a three-field form: old password, new password and its
 * confirmation. On tapping tvSure, setPassword checks the trimmed values in a fixed order and
 * stops at the first failing check with one toast. If all checks pass, it sends the old and new
 * values as a JSON body through the presenter. The presenter's answer arrives in updatePassword,
 * which opens the success screen on code 200 and otherwise shows the server's message.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.presenter.ChangePaymentPasswordPresenter;
import com.obvolix.mine.view.ChangePaymentPasswordView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ChangePaymentPasswordActivity extends MvpUtilActivity<ChangePaymentPasswordPresenter> implements View.OnClickListener, ChangePaymentPasswordView {
    private TextView tvTitleName;
    /**
     * etPayTelephone is the old pay password field: its text is sent under the key
     * "oldPayPassword".
     */
    private EditText etPayTelephone, etPaymentPassword, etConfirmPaymentPassword;
    private String stPayTelephone, stPaymentPassword, stConfirmPaymentPassword;
    private TextView tvSure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);//黑色字体
        setContentView(R.layout.activity_change_payment_password);
        initView();
    }

    private void initView() {
        FrameLayout flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getText(R.string.change_the_payment_password));
        etPayTelephone = findViewById(R.id.etPayTelephone);
        etPaymentPassword = findViewById(R.id.etPaymentPassword);
        etConfirmPaymentPassword = findViewById(R.id.etConfirmPaymentPassword);
        tvSure = findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public ChangePaymentPasswordPresenter createPresenter() {
        return new ChangePaymentPasswordPresenter(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                setPassword();
                break;
        }
    }

    public void setPassword() {
        stPayTelephone = etPayTelephone.getText().toString().trim();
        stPaymentPassword = etPaymentPassword.getText().toString().trim();
        stConfirmPaymentPassword = etConfirmPaymentPassword.getText().toString().trim();

        // Each field is trimmed first, so "  12345 " counts as 5 characters and is rejected here;
        // a value of exactly 6 characters passes.
        if (stPayTelephone.length() < 6) {
            toastShow(getString(R.string.pay_original_password));
            return;
        }
        if (stPaymentPassword.length() < 6) {
            toastShow(getString(R.string.pay_new_password));
            return;
        }
        if (stConfirmPaymentPassword.length() < 6) {
            toastShow(getString(R.string.pay_again_new_password));
            return;
        }
        // The confirmation must equal the new password exactly, case and all, or the request is
        // not sent.
        if (!(stPaymentPassword.equals(stConfirmPaymentPassword))) {
            toastShow(getString(R.string.inconsistent_passwords));
            return;
        }
        // Reached only with all three fields at six or more characters and the new value matching
        // the confirmation; old 123456 with new 123456 stops here.
        if (stPayTelephone.equals(stPaymentPassword)) {
            toastShow(getString(R.string.old_and_new_passwords_cannot_same));
            return;
        }
        // The map is turned into JSON by fastjson and wrapped as a request body by the base
        // activity's helper before the presenter sends it.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("payPassword", stPaymentPassword);
        hashMap.put("oldPayPassword", stPayTelephone);
        RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(hashMap));
        mvpPresenter.updatePassword(requestBody);
    }

    @Override
    public void updatePassword(BaseBean<String> data) {
        // Only code 200 counts as success; any other code shows the server's message and keeps the
        // form open for another try.
        if (data.getCode() == 200) {
            toastShow(getString(R.string.modify_the_success));
            // Opens the success screen with the argument 2, and finishing means pressing back
            // there does not return to this form.
            ActivitySkipUtils.gotoSettingPayPasswordSuccess(2);
            finish();
        } else {
            toastShow(data.getMsg());
        }
    }

    @Override
    public void getMessageFail(String errorMsg) {
        toastShow(errorMsg);
    }


}
