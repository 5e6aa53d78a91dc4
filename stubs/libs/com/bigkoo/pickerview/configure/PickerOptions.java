// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served): the
// settings of a time picker that the app fills in and hands to WheelTime (through its own views).
package com.bigkoo.pickerview.configure;

import android.view.Gravity;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }

    public final int buildType;

    public OnTimeSelectChangeListener timeSelectChangeListener;

    /** Which columns show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};

    /** Selected date; startDate / endDate limit the range. */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /** Year range (used when both are set). */
    public int startYear;
    public int endYear;

    public boolean cyclic = false;
    public boolean isLunarCalendar = false;

    /** Column labels; null uses 年 月 日 时 分 秒. */
    public String label_year;
    public String label_month;
    public String label_day;
    public String label_hours;
    public String label_minutes;
    public String label_seconds;

    /** Horizontal text offsets of the columns, in px. */
    public int x_offset_year;
    public int x_offset_month;
    public int x_offset_day;
    public int x_offset_hours;
    public int x_offset_minutes;
    public int x_offset_seconds;

    public int textGravity = Gravity.CENTER;
    /** Item text size in dp. */
    public int textSizeContent = 18;
    public int textColorOut = 0xFFa8a8a8;
    public int textColorCenter = 0xFF2a2a2a;
    public int dividerColor = 0xFFd5d5d5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;
    public boolean isAlphaGradient = false;
    /** true: the label only after the centre item. */
    public boolean isCenterLabel = true;
}
