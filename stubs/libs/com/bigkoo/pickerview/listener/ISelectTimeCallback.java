// Stand-in for Android-PickerView (not served): WheelTime tells its owner that a wheel changed.
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
