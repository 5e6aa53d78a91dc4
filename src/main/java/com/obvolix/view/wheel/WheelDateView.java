/*
 * Wraps a WheelTime whose wheel columns are built inside this horizontal LinearLayout, so the
 * picker can be reconfigured in place. The current PickerOptions object is kept in a field and
 * read by clamp and by the selection callback. The range setters write into that object and
 * rebuild the wheels, carrying over the time shown by parsing the old wheel's string before the
 * new wheel is created. Every time handed to the wheels is first clamped to the options' start and
 * end dates.
 */
package com.obvolix.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期滚轮：按 PickerOptions 显示年/月/日等几列滚轮（本身就是 WheelTime 的容器），
 * getTime 返回当前选中的时间（WheelTime 的 "yyyy-M-d H:m:s" 形式）。
 * 选中变化时回调 PickerOptions.timeSelectChangeListener。
 */
public class WheelDateView extends LinearLayout {

    /**
     * Replaced on every rebuild. setDate(Calendar) does nothing until the first build has run.
     */
    private WheelTime mWheelTime;
    private PickerOptions mPickerOptions;

    public WheelDateView(Context context) {
        this(context, null);
    }

    public WheelDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 按 options 重建滚轮；null 时用默认的时间选择配置
     */
    public void updateWheelView(PickerOptions options) {
        // The wheel is rebuilt from options.date, not from the time currently shown.
        mPickerOptions = options != null ? options : new PickerOptions(2);
        buildWheelTime(null);
    }

    /**
     * 当前选中的时间，滚轮未建立时为 ""
     */
    public String getTime() {
        return mWheelTime != null ? mWheelTime.getTime() : "";
    }

    /**
     * 只移动滚轮到 date，不改 PickerOptions
     */
    public void setDate(Calendar date) {
        if (mWheelTime == null || date == null) {
            return;
        }
        // options.date is not changed, so a later updateWheelView goes back to the stored date.
        setPicker(clamp(date));
    }

    /**
     * 记入 options.date 并移动滚轮
     */
    public void setDate(PickerOptions options, Calendar date) {
        // The field is replaced even with null. In that case, if a wheel already exists, clamp
        // leaves dates unchanged until a rebuild supplies options.
        mPickerOptions = options;
        if (options != null) {
            options.date = date;
        }
        if (mWheelTime == null) {
            // With no wheel yet, the first build happens here and starts from the date just stored
            // in the options.
            updateWheelView(options);
        } else if (date != null) {
            setPicker(clamp(date));
        }
    }

    /**
     * 记入 options.startDate 并按新范围重建滚轮，尽量保留当前选中的时间
     */
    public void setStartDate(PickerOptions options, Calendar startDate) {
        mPickerOptions = options;
        if (options != null) {
            options.startDate = startDate;
        }
        rebuildKeepingSelection();
    }

    public void setEndDate(PickerOptions options, Calendar endDate) {
        mPickerOptions = options;
        if (options != null) {
            options.endDate = endDate;
        }
        rebuildKeepingSelection();
    }

    public void setStartAndEndDate(PickerOptions options, Calendar startDate, Calendar endDate) {
        mPickerOptions = options;
        if (options != null) {
            options.startDate = startDate;
            options.endDate = endDate;
        }
        rebuildKeepingSelection();
    }

    private void rebuildKeepingSelection() {
        // The selection is read from the old wheel before it is replaced.
        Calendar current = currentSelection();
        if (mPickerOptions == null) {
            mPickerOptions = new PickerOptions(2);
        }
        buildWheelTime(current);
    }

    private Calendar currentSelection() {
        String time = getTime();
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // If parsing fails, the rebuild falls back to options.date or the current time.
            Date date = WheelTime.dateFormat.parse(time);
            if (date == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @param selection 重建后要选中的时间；null 时用 options.date，再没有时用当前时间
     */
    private void buildWheelTime(Calendar selection) {
        PickerOptions options = mPickerOptions;
        if (options.startDate != null && options.endDate != null
                && options.startDate.getTimeInMillis() > options.endDate.getTimeInMillis()) {
            // The check runs before the new WheelTime is created, so on failure the previous wheel
            // and its selection stay in place, while the options already hold the new range.
            throw new IllegalArgumentException("startDate can't be later than endDate");
        }
        mWheelTime = new WheelTime(this, options.type, options.textGravity, options.textSizeContent);
        // The callback reads mPickerOptions and mWheelTime when it runs, so after a rebuild it
        // reports from the newest wheel and options.
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                if (mPickerOptions == null || mPickerOptions.timeSelectChangeListener == null) {
                    return;
                }
                try {
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        mWheelTime.setLunarMode(options.isLunarCalendar);
        // Year limits are applied only when both are non-zero and in order; otherwise they are not
        // set here.
        if (options.startYear != 0 && options.endYear != 0 && options.startYear <= options.endYear) {
            mWheelTime.setStartYear(options.startYear);
            mWheelTime.setEndYear(options.endYear);
        }
        // 范围须在 setPicker 之前设置
        mWheelTime.setRangDate(options.startDate, options.endDate);
        // The carried-over selection comes first, then options.date, then the current time.
        Calendar date = selection != null ? selection : options.date;
        if (date == null) {
            date = Calendar.getInstance();
        }
        setPicker(clamp(date));
        mWheelTime.setLabels(options.label_year, options.label_month, options.label_day,
                options.label_hours, options.label_minutes, options.label_seconds);
        mWheelTime.setTextXOffset(options.x_offset_year, options.x_offset_month, options.x_offset_day,
                options.x_offset_hours, options.x_offset_minutes, options.x_offset_seconds);
        mWheelTime.setItemsVisible(options.itemsVisibleCount);
        mWheelTime.setAlphaGradient(options.isAlphaGradient);
        mWheelTime.setCyclic(options.cyclic);
        mWheelTime.setDividerColor(options.dividerColor);
        mWheelTime.setDividerType(options.dividerType);
        mWheelTime.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        mWheelTime.setTextColorOut(options.textColorOut);
        mWheelTime.setTextColorCenter(options.textColorCenter);
        mWheelTime.isCenterLabel(options.isCenterLabel);
    }

    /**
     * 把时间限制在 options 的起止范围内（不改 options）
     */
    private Calendar clamp(Calendar date) {
        if (mPickerOptions == null) {
            return date;
        }
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        // Returns the start or end Calendar object itself, not a copy. For example, a date one day
        // before startDate comes back as startDate. A null bound leaves that side open.
        if (start != null && date.getTimeInMillis() < start.getTimeInMillis()) {
            return start;
        }
        if (end != null && date.getTimeInMillis() > end.getTimeInMillis()) {
            return end;
        }
        return date;
    }

    private void setPicker(Calendar date) {
        // Calendar.MONTH is zero-based and is passed unchanged, together with the 24-hour
        // HOUR_OF_DAY.
        mWheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
    }
}
