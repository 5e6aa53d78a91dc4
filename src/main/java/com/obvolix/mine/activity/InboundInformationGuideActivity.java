/*
 * Shows a page listing the materials needed before applying to settle a store. Pressing next step
 * records that the guide has been seen and moves on to the settlement screen.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;

/**
 * 入驻准备条件指导页
 */
public class InboundInformationGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitleName, tvNextStep;

    private SharePrefsHelper sharePrefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_inbound_information_guide);
        sharePrefsHelper = new SharePrefsHelper();
        initView();
    }


    private void initView() {
        ((FrameLayout) findViewById(R.id.r_head_layout)).setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        tvNextStep.setOnClickListener(this);
        tvTitleName.setText(getString(R.string.preparation_materials));
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNextStep:
                // The flag is saved before navigating, and finish keeps this guide out of the back
                // stack, so back from the settlement screen skips it.
                sharePrefsHelper.putBoolean("InboundInformationGuideActivity", true);
                startActivity(new Intent(this, StoreSettlementActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
