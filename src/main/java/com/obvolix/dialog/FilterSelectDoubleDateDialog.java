/*
 * Shows a dialog anchored to the bottom of the screen with two date wheels for a start and an end
 * date, each driven by its own PickerOptions object. It also has a title, a lunar toggle, a close
 * area, and reset and submit buttons. Construction calls updateWheelView while both option fields
 * are still null, which routes into initWheelView to find the wheels and create default options;
 * later calls reapply the current objects. Tapping the left text flips the lunar flag on both
 * options and rebuilds both wheels. enableEndDateStart feeds each new start-wheel date into the
 * end options as their startDate.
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
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.obvolix.R;
import com.obvolix.view.wheel.WheelDateView;

import java.util.Calendar;
import java.util.Date;

public class FilterSelectDoubleDateDialog extends Dialog {

    private PickerOptions mPickerStartOptions;
    private PickerOptions mPickerEndOptions;
    private RelativeLayout mRlClose;

    private WheelDateView mWheelStartDateView;
    private WheelDateView mWheelEndDateView;
    private TextView mBtnReset;
    private TextView mBtnSubmit;
    private TextView mTvTitle;
    private String mTitle;
    /**
     * Copied into isLunarCalendar of both options on each toggle, so the two wheels switch
     * calendars together.
     */
    private boolean isLunar;

    public FilterSelectDoubleDateDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        init();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Dismisses first and then calls the listener if one was given; onSubmitClick follows the same
     * order.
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
        setContentView(R.layout.dialog_filter_select_double_date);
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

        TextView tvLeft = findViewById(R.id.tv_dialog_left);
        // toggleLunar uses both option objects without checks; they exist once the constructor's
        // updateWheelView call below has run, before any tap can arrive.
        tvLeft.setOnClickListener(v -> {
            toggleLunar(v);
        });

        mTvTitle = findViewById(R.id.tv_dialog_title);
        // Both option fields are null at this point, so this first call takes the initWheelView
        // path.
        updateWheelView();
        mBtnReset = findViewById(R.id.btn_dialog_reset);
        mBtnSubmit = findViewById(R.id.btn_dialog_submit);
        // Until setResetListener replaces this, tapping reset does nothing; submit has no listener
        // before setSubmitListener.
        mBtnReset.setOnClickListener(v -> {

        });
        mRlClose = findViewById(R.id.rl_dialog_close);
        if (mRlClose != null) {
            mRlClose.setOnClickListener(v -> {
                onCloseClick(v);
            });
        }
    }

    private void initWheelView() {
        mWheelStartDateView = findViewById(R.id.include_wheel_start_date);
        mWheelEndDateView = findViewById(R.id.include_wheel_end_date);
        // Fills in only the missing objects, so updateWheelView given a null end object keeps the
        // start object it received and gets a default end object.
        if (mPickerStartOptions == null) {
            // 时间选择器类型
            mPickerStartOptions = new PickerOptions(2);
        }
        if (mPickerEndOptions == null) {
            mPickerEndOptions = new PickerOptions(2);
        }
        mWheelStartDateView.updateWheelView(mPickerStartOptions);
        mWheelEndDateView.updateWheelView(mPickerEndOptions);
    }

    public void enableEndDateStart() {
        if (mPickerStartOptions == null) {
            return;
        }
        // The listener lives on the start options object, so replacing that object through
        // updateStartWheelView or updateWheelView drops the link. toggleLunar keeps the same
        // objects, so the link survives a toggle.
        mPickerStartOptions.timeSelectChangeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // A new Calendar for each change keeps the end options from sharing one mutable
                // instance.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                mPickerEndOptions.startDate = calendar;
                updateEndWheelView(mPickerEndOptions);
            }
        };
    }

    public String getWheelEndTime() {

        // Yields an empty string when the end wheel was not found; getWheelStartTime does the same
        // for the start wheel.
        return mWheelEndDateView != null ? mWheelEndDateView.getTime() : "";
    }

    public String getWheelStartTime() {

        return mWheelStartDateView != null ? mWheelStartDateView.getTime() : "";
    }

    /**
     * Only the wheel is changed here. The public setters record the date in the PickerOptions.
     */
    private void setDate(WheelDateView dateView, Calendar date) {
        if (dateView != null) {
            dateView.setDate(date);
        }
    }

    public void setEndDate(Calendar date) {
        // Checks the options for null and still updates the wheel through the one-argument
        // WheelDateView.setDate when they are absent.
        if (mPickerEndOptions != null) {
            mPickerEndOptions.date = date;
        }
        setDate(mWheelEndDateView, date);
    }

    public FilterSelectDoubleDateDialog setResetListener(View.OnClickListener listener) {
        if (mBtnReset != null) {
            mBtnReset.setOnClickListener(v -> {
                onResetClick(listener, v);
            });
        }
        return this;
    }

    public FilterSelectDoubleDateDialog setResetVisibility(int visibility) {
        if (mBtnReset != null) {
            mBtnReset.setVisibility(visibility);
        }
        return this;
    }

    public void setStartDate(Calendar date) {
        if (mPickerStartOptions != null) {
            mPickerStartOptions.date = date;
        }
        setDate(mWheelStartDateView, date);
    }

    public FilterSelectDoubleDateDialog setSubmitListener(View.OnClickListener listener) {
        if (mBtnSubmit != null) {
            mBtnSubmit.setOnClickListener(v -> {
                onSubmitClick(listener, v);
            });
        }
        return this;
    }

    public FilterSelectDoubleDateDialog setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    private void toggleLunar(View view) {
        // By the time a tap arrives, both wheels exist, so the no-argument updateWheelView takes
        // the else branch and reapplies the same two objects with the new flag.
        isLunar = !isLunar;
        mPickerStartOptions.isLunarCalendar = isLunar;
        mPickerEndOptions.isLunarCalendar = isLunar;
        updateWheelView();
    }

    public void updateEndWheelView(PickerOptions pickerOptions) {
        // enableEndDateStart's listener calls this with the same end object after moving its
        // startDate.
        this.mPickerEndOptions = pickerOptions;
        mWheelEndDateView.updateWheelView(pickerOptions);
    }

    public void updateStartWheelView(PickerOptions pickerOptions) {
        this.mPickerStartOptions = pickerOptions;
        mWheelStartDateView.updateWheelView(pickerOptions);
    }

    private void updateWheelView() {
        updateWheelView(mPickerStartOptions, mPickerEndOptions);
    }

    public void updateWheelView(PickerOptions startPickerOptions, PickerOptions endPickerOptions) {
        this.mPickerStartOptions = startPickerOptions;
        this.mPickerEndOptions = endPickerOptions;
        // Both fields are stored before the branch. If the start wheel is not found yet or no end
        // options exist, initWheelView finds the wheels and creates any missing options; otherwise
        // each wheel reapplies its object. Example: the constructor's (null, null) call takes the
        // first path and ends with two default objects.
        if (mWheelStartDateView == null || mPickerEndOptions == null) {
            initWheelView();
        } else {
            updateStartWheelView(startPickerOptions);
            updateEndWheelView(mPickerEndOptions);
        }
    }
}
