// Stand-in for Android-PickerView (not served): the time picked so far, whenever a wheel changes.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
