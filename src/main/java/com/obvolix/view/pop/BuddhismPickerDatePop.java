/*
 * Shows two date wheels, one for the start date and one for the end date, each set up by its own
 * PickerOptions. onCreateContentView inflates the layout, makes a tap on its root dismiss the
 * popup, and binds both wheels. Options passed in before the views exist are stored and applied at
 * binding. The getters return an empty string until the wheels are bound.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.obvolix.R;
import com.obvolix.view.wheel.WheelDateView;

import razerdp.basepopup.BasePopupWindow;

public class BuddhismPickerDatePop extends BasePopupWindow {
    private View view;

    private WheelDateView mWheelStartDateView;
    private WheelDateView mWheelEndDateView;
    private PickerOptions mPickerStartOptions;
    private PickerOptions mPickerEndOptions;

    public BuddhismPickerDatePop(Context context) {
        super(context);
    }

    /**
     * Any click on the content root closes the popup.
     */
    private void onContentClick(View view) {
        dismiss();
    }

    private void initWheelView() {
        mWheelStartDateView = view.findViewById(R.id.wdv_start);
        mWheelEndDateView = view.findViewById(R.id.wdv_end);

        // When no options were supplied, each wheel gets default PickerOptions built with argument
        // 2.
        if (mPickerStartOptions == null) {
            mPickerStartOptions = new PickerOptions(2);
        }
        if (mPickerEndOptions == null) {
            mPickerEndOptions = new PickerOptions(2);
        }

        mWheelStartDateView.updateWheelView(mPickerStartOptions);
        mWheelEndDateView.updateWheelView(mPickerEndOptions);
    }

    private void updateWheelView() {
        updateWheelView(mPickerStartOptions, mPickerEndOptions);
    }

    /**
     * 获取结束时间
     */
    public String getCheckEndDate() {
        // The wheel formats the selection; the method returns an empty string before
        // onCreateContentView runs.
        return mWheelEndDateView != null ? mWheelEndDateView.getTime() : "";
    }

    /**
     * 获取开始时间
     */
    public String getCheckStartDate() {
        return mWheelStartDateView != null ? mWheelStartDateView.getTime() : "";
    }

    @Override
    public View onCreateContentView() {
        // Wheels are bound here because the views only exist once the layout is inflated.
        view = createPopupById(R.layout.popup_layout_buddhism_list_picker_date);
        view.setOnClickListener(this::onContentClick);
        initWheelView();
        return view;
    }

    public void updateEndWheelView(PickerOptions option) {
        mPickerEndOptions = option;
        // mWheelEndDateView must already be bound by onCreateContentView before this is called.
        mWheelEndDateView.updateWheelView(mPickerEndOptions);
    }

    public void updateStartWheelView(PickerOptions option) {
        mPickerStartOptions = option;
        mWheelStartDateView.updateWheelView(mPickerStartOptions);
    }

    public void updateWheelView(PickerOptions startOption, PickerOptions endOption) {
        mPickerStartOptions = startOption;
        mPickerEndOptions = endOption;
        // Pushes the new options directly when the start wheel is bound and the end options are
        // non-null. Otherwise it goes through initWheelView, which swaps null options for defaults
        // and needs the inflated view.
        if (mWheelStartDateView != null && mPickerEndOptions != null) {
            updateStartWheelView(mPickerStartOptions);
            updateEndWheelView(mPickerEndOptions);
        } else {
            initWheelView();
        }
    }
}
