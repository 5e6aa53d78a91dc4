/*
 * Bottom popup that shows exam and enrollment fees from a RepairExamBean and lets the user pick
 * one fee option before continuing. Tapping an option row records a type code and marks that row's
 * icon and the Next button as selected. Next only opens the fill-in-information screen, with the
 * activity code and the chosen type, once an option has been picked.
 */
package com.obvolix.effort.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.obvolix.R;
import com.obvolix.bean.RepairExamBean;
import com.obvolix.util.route.ActivitySkipUtils;

public class SelectCostPopup extends BottomPopupView {

    private ImageView ivClose, ivContain, ivTest, ivEnroll;
    private LinearLayout llContain, llTest, llEnroll;
    private TextView tvContain, tvMake, tvRepairNum, tvApply, tvNext, tvContainNum;
    private RepairExamBean bean;
    /**
     * Holds "2" for the contain row, "1" for the test row or "0" for the enroll row; it stays null
     * until a row is tapped.
     */
    private String type;

    public SelectCostPopup(@NonNull Context context, RepairExamBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_select_cost;
    }

    /**
     * Must run after the layout is inflated, which is why onCreate calls it before wiring any
     * listener.
     */
    private void bindViews() {
        ivClose = findViewById(R.id.im_close);
        llContain = findViewById(R.id.l_contain);
        ivContain = findViewById(R.id.im_contain);
        tvContain = findViewById(R.id.tv_contain);
        llTest = findViewById(R.id.l_test);
        ivTest = findViewById(R.id.im_test);
        tvMake = findViewById(R.id.tv_make);
        tvRepairNum = findViewById(R.id.tv_repairNum);
        llEnroll = findViewById(R.id.l_enroll);
        ivEnroll = findViewById(R.id.im_enroll);
        tvApply = findViewById(R.id.tv_apply);
        tvNext = findViewById(R.id.tv_next);
        tvContainNum = findViewById(R.id.tv_contain_num);

        // The contain row shows the board-and-lodging amount, while the test row below shows the
        // plain make-up amount.
        tvContain.setText("考试费（¥" + bean.getMakeUpBoardLodgingMoney() + "）");
        tvMake.setText("考试费（¥" + bean.getMakeUpMoney() + "）");
        tvRepairNum.setText("剩余次数：" + bean.getRepairNum() + "次");
        // Both remaining-count labels show the same repairNum value.
        tvContainNum.setText("剩余次数：" + bean.getRepairNum() + "次");
        tvApply.setText("报名费（¥" + bean.getApplyMoney() + "）");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindViews();

        // When sign-up is not allowed, the enroll row is disabled, so its click listener never
        // runs and type can never become "0".
        if (!bean.isSignUpButton()) {
            ivEnroll.setImageResource(R.mipmap.check_not_available);
            llEnroll.setEnabled(false);
        }

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llContain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                ivContain.setSelected(true);
                ivTest.setSelected(false);
                ivEnroll.setSelected(false);
                // The Next button's selected state doubles as the flag that some option has been
                // chosen.
                tvNext.setSelected(true);
            }
        });

        llTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                ivContain.setSelected(false);
                ivTest.setSelected(true);
                ivEnroll.setSelected(false);
                tvNext.setSelected(true);
            }
        });

        llEnroll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "0";
                ivContain.setSelected(false);
                ivTest.setSelected(false);
                ivEnroll.setSelected(true);
                tvNext.setSelected(true);
            }
        });

        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check, Next could navigate while type is still null.
                if (tvNext.isSelected()) {
                    ActivitySkipUtils.gotoNewExamFillInformation(bean.getActivityCode(), type);
                    dismiss();
                }
            }
        });
    }
}
