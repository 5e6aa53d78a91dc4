/*
 * Shows a dialog anchored to the bottom of the screen with one date wheel, a title, a close area,
 * and reset and submit buttons. The constructor inflates the layout, places the window and feeds a
 * PickerOptions object to the WheelDateView. Every date setter writes to that shared object before
 * forwarding the same change to the wheel, and updateWheelView replaces the object outright. Reset
 * and submit each dismiss the dialog and then call the caller's listener, which can read the
 * chosen value through getWheelTime.
 */
package com.obvolix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.obvolix.R;
import com.obvolix.view.wheel.WheelDateView;

import java.util.Calendar;

public class FilterSelectDateDialog extends Dialog {

    /**
     * Created in initWheelView during construction, so the date setters use it without a null
     * check; it stays non-null unless updateWheelView is given null.
     */
    private PickerOptions mPickerOptions;
    private RelativeLayout mRlClose;

    private WheelDateView mWheelDateView;
    private TextView mBtnReset;
    private TextView mBtnSubmit;
    private TextView mTvTitle;
    private String mTitle;

    public FilterSelectDateDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Calls dismiss() before the callback, so the listener runs with the dialog already dismissed;
     * a null listener leaves only the dismissal. onSubmitClick follows the same order.
     */
    private void onResetClick(View.OnClickListener listener, View view) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private void onSubmitClick(View.OnClickListener listener, View view) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.dialog_filter_select_date);
        Window window = getWindow();
        if (window != null) {
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            //设置Dialog位置
            window.setGravity(Gravity.BOTTOM);
            //设置Dialog动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        mTvTitle = findViewById(R.id.tv_dialog_title);
        // Runs after setContentView so that the wheel can be found in the inflated layout.
        initWheelView();
        mBtnReset = findViewById(R.id.btn_dialog_reset);
        mBtnSubmit = findViewById(R.id.btn_dialog_submit);
        // Until setResetListener replaces this, tapping reset does nothing, not even dismiss;
        // submit has no listener at all before setSubmitListener.
        mBtnReset.setOnClickListener(v -> {

        });
        mRlClose = findViewById(R.id.rl_dialog_close);
        if (mRlClose != null) {
            mRlClose.setOnClickListener(this::onCloseClick);
        }
    }

    private void initWheelView() {
        mWheelDateView = findViewById(R.id.wdv_wheel_date);
        // During construction the field is still null here, so a fresh options object is always
        // made.
        if (mPickerOptions == null) {
            // 时间选择器类型
            mPickerOptions = new PickerOptions(2);
        }
        mWheelDateView.updateWheelView(mPickerOptions);
    }

    private void updateWheelView() {
        updateWheelView(mPickerOptions);
    }

    public String getWheelTime() {

        // Yields an empty string when the layout had no wheel; otherwise it returns whatever
        // WheelDateView.getTime reports.
        return mWheelDateView != null ? mWheelDateView.getTime() : "";
    }

    public void setDate(Calendar date) {
        // Records the date in the shared options before touching the wheel, so a later
        // updateWheelView with the same object keeps it.
        mPickerOptions.date = date;
        if (mWheelDateView != null) {
            mWheelDateView.setDate(mPickerOptions, date);
        }
    }

    public void setEndDate(Calendar endDate) {
        mPickerOptions.endDate = endDate;
        if (mWheelDateView != null) {
            mWheelDateView.setEndDate(mPickerOptions, endDate);
        }
    }

    public FilterSelectDateDialog setResetListener(View.OnClickListener listener) {
        if (mBtnReset != null) {
            mBtnReset.setOnClickListener(v -> {
                onResetClick(listener, v);
            });
        }
        return this;
    }

    public FilterSelectDateDialog setResetVisibility(int visibility) {
        if (mBtnReset != null) {
            mBtnReset.setVisibility(visibility);
        }
        return this;
    }

    public void setStartAndEndDate(Calendar startDate, Calendar endDate) {
        // Writes both bounds before a single wheel update, so the wheel never receives a new start
        // paired with the old end, as calling setStartDate and then setEndDate would give.
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        if (mWheelDateView != null) {
            mWheelDateView.setStartAndEndDate(mPickerOptions, startDate, endDate);
        }
    }

    public void setStartDate(Calendar startDate) {
        mPickerOptions.startDate = startDate;
        if (mWheelDateView != null) {
            mWheelDateView.setStartDate(mPickerOptions, startDate);
        }
    }

    public FilterSelectDateDialog setSubmitListener(View.OnClickListener listener) {
        if (mBtnSubmit != null) {
            mBtnSubmit.setOnClickListener(v -> {
                onSubmitClick(listener, v);
            });
        }
        return this;
    }

    public FilterSelectDateDialog setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    public void updateWheelView(PickerOptions pickerOptions) {
        // Replaces the shared options, so later calls to setDate and the bound setters change the
        // new object, not the one used before.
        this.mPickerOptions = pickerOptions;
        mWheelDateView.updateWheelView(pickerOptions);
    }
}
