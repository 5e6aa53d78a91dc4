/*
 * Shows the confirmation screen opened after a payment-password action. The int extra "type" picks
 * the title and description: 1 for set, 2 for changed and 3 for reset. The close icon and the
 * tvIKonw button both just finish the screen.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.util.UltimateBarUtils;

@Route(path = "/main/SettingPayPasswordSuccess")
public class SettingPayPasswordSuccessActivity extends BaseActivity {
    private TextView tvTitleName;
    private TextView tvIKonw;
    private TextView tvPayPasswordDesc;
    private int intentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_setting_pay_password_success);
        initView();
    }

    private void initView() {
        FrameLayout r_head_layout = findViewById(R.id.r_head_layout);
        // Pushes the header below the status bar by its height.
        r_head_layout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvTitleName = findViewById(R.id.title_name);
        tvIKonw = findViewById(R.id.tvIKonw);
        tvPayPasswordDesc = findViewById(R.id.tvPayPasswordDesc);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvIKonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra reads as 0. Values other than 1, 2 or 3 leave the texts from the layout
        // unchanged.
        intentType = getIntent().getIntExtra("type", 0);
        if (intentType == 1) {
            tvTitleName.setText(getString(R.string.set_payment_password));
            tvPayPasswordDesc.setText(getString(R.string.pay_password_set_successfully));
        } else if (intentType == 2) {
            tvTitleName.setText(getString(R.string.change_the_payment_password));
            tvPayPasswordDesc.setText(getString(R.string.pay_password_modified_successfully));
        } else if (intentType == 3) {
            tvTitleName.setText(getString(R.string.forget_pay_password));
            tvPayPasswordDesc.setText(getString(R.string.pay_password_reset_successfully));
        }
    }
}
