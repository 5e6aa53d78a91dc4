/*
 * Confirms a submitted booking. The close icon and the finish button both open the order list with
 * the 'all' label and close this screen, and a third row places a phone call.
 */
package com.obvolix.found.buddhism.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.util.CallUtil;
import com.obvolix.util.route.ActivitySkipUtils;

/**
 * 佛事预约提交成功Activity
 */
public class LegalAffairsSubmitSuccessActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_la_successfully);

        FrameLayout rlHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Moves the header below the status bar by the bar's height.
        rlHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        TextView finishButton = findViewById(R.id.tvFinish);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the order list before finishing, using the 'all' string resource as the
                // filter label.
                ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
                finish();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivitySkipUtils.gotoMyOrder(getResources().getString(R.string.all));
                finish();
            }
        });

        /** 拨打电话   */
        findViewById(R.id.l_drawing_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the fixed number string through CallUtil, with this Activity as the
                // context.
                CallUtil.getInstance().callPhones("0000-00000000", LegalAffairsSubmitSuccessActivity.this);
            }
        });
    }
}
