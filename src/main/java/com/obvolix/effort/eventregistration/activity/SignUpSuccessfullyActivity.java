/*
 * Shows a sign-up success screen with a padded title bar; both the close icon and the finish text
 * simply close the activity.
 */
package com.obvolix.effort.eventregistration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;

@Route(path = "/main/SignUpSuccessfully")
public class SignUpSuccessfullyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitleName,tvFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_successfully);
        FrameLayout flHeadLayout = findViewById(R.id.r_head_layout);
        // Pushes the header below the status bar by its height.
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvFinish = findViewById(R.id.tvFinish);
        tvTitleName.setText(getString(R.string.sign_up_success));

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvLookDetail:
                finish();
                break;
            default:
                break;
        }
    }
}
