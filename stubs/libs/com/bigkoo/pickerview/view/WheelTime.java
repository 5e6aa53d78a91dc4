// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served): the time
// picker's wheels. It puts six WheelViews (year, month, day, hours, minutes, seconds; hidden per
// type[]) into the given ViewGroup, replacing the ones an earlier WheelTime put there, keeps the
// month and day wheels within the month and the range (setRangDate / setStartYear / setEndYear),
// calls ISelectTimeCallback on every change, and getTime() gives "yyyy-M-d H:m:s" (parseable by
// dateFormat). In lunar mode the year/month/day wheels show the Chinese calendar
// (android.icu.util.ChineseCalendar), and getTime() still gives the solar date.
package com.bigkoo.pickerview.view;

import android.icu.util.ChineseCalendar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    /** Marks the wheels a WheelTime added, so the next one can take them out. */
    private static final String WHEEL_TAG = "com.bigkoo.pickerview.view.WheelTime.wheel";
    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /** ChineseCalendar.EXTENDED_YEAR of a lunar year = its Gregorian-numbered year + this. */
    private static final int CHINESE_YEAR_OFFSET = 2637;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;
    private final WheelView[] wheels;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private int startMonth = 1;
    private int endMonth = 12;
    private int startDay = 1;
    private int endDay = 31;

    private boolean isLunarCalendar;
    private final String[] labels = DEFAULT_LABELS.clone();
    private ISelectTimeCallback selectChangeCallback;

    // values behind the wheels' items
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();
    /** Lunar months of the lunar year shown: month number, negative for a leap month. */
    private final List<Integer> lunarMonths = new ArrayList<>();

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        // The library's WheelTime finds wheels that are already in the passed view, by id. This
        // one builds its own wheels, so it needs a ViewGroup and throws for any other view.
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("WheelTime needs a ViewGroup to put its wheels in");
        }
        ViewGroup container = (ViewGroup) view;
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (WHEEL_TAG.equals(container.getChildAt(i).getTag())) {
                container.removeViewAt(i);
            }
        }
        wheels = new WheelView[6];
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(container.getContext());
            wheel.setTag(WHEEL_TAG);
            wheel.setGravity(gravity);
            wheel.setTextSize(textSize);
            wheel.setCyclic(false);
            boolean shown = type == null || (i < type.length && type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            ViewGroup.LayoutParams params = container instanceof LinearLayout
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(wheel, params);
            wheels[i] = wheel;
        }
        wvYear = wheels[0];
        wvMonth = wheels[1];
        wvDay = wheels[2];
        wvHours = wheels[3];
        wvMinutes = wheels[4];
        wvSeconds = wheels[5];
    }

    //<editor-fold desc="range and mode">
    public void setLunarMode(boolean isLunarCalendar) {
        this.isLunarCalendar = isLunarCalendar;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /** Limits the picker to [startDate, endDate]; either may be null. Call before setPicker. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        if (startDate == null && endDate != null) {
            int year = endDate.get(Calendar.YEAR);
            int month = endDate.get(Calendar.MONTH) + 1;
            int day = endDate.get(Calendar.DAY_OF_MONTH);
            if (compare(year, month, day, startYear, startMonth, startDay) > 0) {
                endYear = year;
                endMonth = month;
                endDay = day;
            }
        } else if (startDate != null && endDate == null) {
            int year = startDate.get(Calendar.YEAR);
            int month = startDate.get(Calendar.MONTH) + 1;
            int day = startDate.get(Calendar.DAY_OF_MONTH);
            if (compare(year, month, day, endYear, endMonth, endDay) < 0) {
                startYear = year;
                startMonth = month;
                startDay = day;
            }
        } else if (startDate != null) {
            startYear = startDate.get(Calendar.YEAR);
            startMonth = startDate.get(Calendar.MONTH) + 1;
            startDay = startDate.get(Calendar.DAY_OF_MONTH);
            endYear = endDate.get(Calendar.YEAR);
            endMonth = endDate.get(Calendar.MONTH) + 1;
            endDay = endDate.get(Calendar.DAY_OF_MONTH);
        }
    }

    private static int compare(int y1, int m1, int d1, int y2, int m2, int d2) {
        if (y1 != y2) return Integer.compare(y1, y2);
        if (m1 != m2) return Integer.compare(m1, m2);
        return Integer.compare(d1, d2);
    }
    //</editor-fold>

    //<editor-fold desc="picker">
    /** Builds the wheels and selects this time (month 0-based, as Calendar.MONTH). */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        if (isLunarCalendar) {
            ChineseCalendar lunar = new ChineseCalendar();
            lunar.setTimeInMillis(new GregorianCalendar(year, month, day, 12, 0).getTimeInMillis());
            int lunarYear = lunar.get(ChineseCalendar.EXTENDED_YEAR) - CHINESE_YEAR_OFFSET;
            int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
            boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            setLunar(lunarYear, leap ? -lunarMonth : lunarMonth, lunar.get(ChineseCalendar.DAY_OF_MONTH));
        } else {
            setSolar(year, month + 1, day);
        }
        setNumbers(wvHours, 0, 23, h, null);
        setNumbers(wvMinutes, 0, 59, m, null);
        setNumbers(wvSeconds, 0, 59, s, null);
        wvHours.setOnItemSelectedListener(index -> notifyChanged());
        wvMinutes.setOnItemSelectedListener(index -> notifyChanged());
        wvSeconds.setOnItemSelectedListener(index -> notifyChanged());
        applyLabels();
    }

    private void setNumbers(WheelView wheel, int from, int to, int selected, List<Integer> values) {
        List<Integer> items = values != null ? values : new ArrayList<>();
        items.clear();
        for (int i = from; i <= to; i++) {
            items.add(i);
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(items)));
        wheel.setCurrentItem(Math.max(0, Math.min(selected, to) - from));
    }

    // ---- solar ----

    private void setSolar(int year, int month, int day) {
        // a date outside the range selects the nearer end of it
        if (compare(year, month, day, startYear, startMonth, startDay) < 0) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (compare(year, month, day, endYear, endMonth, endDay) > 0) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        setNumbers(wvYear, startYear, endYear, year, years);
        fillSolarMonths(year, month);
        fillSolarDays(year, selectedMonth(), day);
        wvYear.setOnItemSelectedListener(index -> {
            int y = years.get(index);
            fillSolarMonths(y, selectedMonth());
            fillSolarDays(y, selectedMonth(), selectedDay());
            notifyChanged();
        });
        wvMonth.setOnItemSelectedListener(index -> {
            fillSolarDays(selectedYear(), selectedMonth(), selectedDay());
            notifyChanged();
        });
        wvDay.setOnItemSelectedListener(index -> notifyChanged());
    }

    private void fillSolarMonths(int year, int month) {
        int from = year == startYear ? startMonth : 1;
        int to = year == endYear ? endMonth : 12;
        if (from > to) {
            to = from;
        }
        month = Math.max(from, Math.min(month, to));
        setNumbers(wvMonth, from, to, month, months);
    }

    private void fillSolarDays(int year, int month, int day) {
        int from = year == startYear && month == startMonth ? startDay : 1;
        int max = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int to = year == endYear && month == endMonth ? Math.min(endDay, max) : max;
        if (from > to) {
            from = to;
        }
        day = Math.max(from, Math.min(day, to));
        setNumbers(wvDay, from, to, day, days);
    }

    private int selectedYear() {
        return years.isEmpty() ? startYear : years.get(Math.min(wvYear.getCurrentItem(), years.size() - 1));
    }

    private int selectedMonth() {
        return months.isEmpty() ? 1 : months.get(Math.min(wvMonth.getCurrentItem(), months.size() - 1));
    }

    private int selectedDay() {
        return days.isEmpty() ? 1 : days.get(Math.min(wvDay.getCurrentItem(), days.size() - 1));
    }

    // ---- lunar ----

    /** lunarMonth is negative for a leap month. */
    private void setLunar(int lunarYear, int lunarMonth, int lunarDay) {
        lunarYear = Math.max(startYear, Math.min(lunarYear, endYear));
        years.clear();
        List<String> yearNames = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y);
            yearNames.add(ganZhi(y) + "(" + y + ")");
        }
        wvYear.setAdapter(new ArrayWheelAdapter<>(yearNames));
        wvYear.setCurrentItem(lunarYear - startYear);
        fillLunarMonths(lunarYear, lunarMonth);
        fillLunarDays(lunarYear, selectedLunarMonth(), lunarDay);
        wvYear.setOnItemSelectedListener(index -> {
            int y = years.get(index);
            fillLunarMonths(y, selectedLunarMonth());
            fillLunarDays(y, selectedLunarMonth(), wvDay.getCurrentItem() + 1);
            notifyChanged();
        });
        wvMonth.setOnItemSelectedListener(index -> {
            fillLunarDays(selectedYear(), selectedLunarMonth(), wvDay.getCurrentItem() + 1);
            notifyChanged();
        });
        wvDay.setOnItemSelectedListener(index -> notifyChanged());
    }

    private void fillLunarMonths(int lunarYear, int lunarMonth) {
        lunarMonths.clear();
        List<String> names = new ArrayList<>();
        int leapMonth = leapMonthOf(lunarYear);
        for (int m = 1; m <= 12; m++) {
            lunarMonths.add(m);
            names.add(LUNAR_MONTHS[m - 1]);
            if (m == leapMonth) {
                lunarMonths.add(-m);
                names.add("闰" + LUNAR_MONTHS[m - 1]);
            }
        }
        int index = lunarMonths.indexOf(lunarMonth);
        if (index < 0) {
            index = lunarMonths.indexOf(Math.abs(lunarMonth));
        }
        wvMonth.setAdapter(new ArrayWheelAdapter<>(names));
        wvMonth.setCurrentItem(Math.max(0, index));
    }

    private void fillLunarDays(int lunarYear, int lunarMonth, int lunarDay) {
        ChineseCalendar lunar = lunarDate(lunarYear, lunarMonth, 1);
        int count = lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        List<String> names = new ArrayList<>();
        days.clear();
        for (int d = 1; d <= count; d++) {
            days.add(d);
            names.add(lunarDayName(d));
        }
        wvDay.setAdapter(new ArrayWheelAdapter<>(names));
        wvDay.setCurrentItem(Math.max(1, Math.min(lunarDay, count)) - 1);
    }

    private int selectedLunarMonth() {
        return lunarMonths.isEmpty() ? 1 : lunarMonths.get(Math.min(wvMonth.getCurrentItem(), lunarMonths.size() - 1));
    }

    private static ChineseCalendar lunarDate(int lunarYear, int lunarMonth, int lunarDay) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.clear();
        lunar.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + CHINESE_YEAR_OFFSET);
        lunar.set(ChineseCalendar.MONTH, Math.abs(lunarMonth) - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, lunarMonth < 0 ? 1 : 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, lunarDay);
        lunar.set(ChineseCalendar.HOUR_OF_DAY, 12);
        lunar.getTimeInMillis();
        return lunar;
    }

    /** The leap month of a lunar year, 0 if it has none. */
    private static int leapMonthOf(int lunarYear) {
        for (int m = 1; m <= 12; m++) {
            ChineseCalendar lunar = lunarDate(lunarYear, -m, 1);
            if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 && lunar.get(ChineseCalendar.MONTH) == m - 1) {
                return m;
            }
        }
        return 0;
    }

    private static String ganZhi(int year) {
        int index = year - 4;
        return "" + STEMS.charAt(((index % 10) + 10) % 10) + BRANCHES.charAt(((index % 12) + 12) % 12);
    }

    private static String lunarDayName(int day) {
        String[] digits = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String prefix = day < 10 ? "初" : day < 20 ? "十" : "廿";
        return prefix + digits[day % 10 - 1];
    }
    //</editor-fold>

    //<editor-fold desc="look">
    public void setLabels(String label_year, String label_month, String label_day,
                          String label_hours, String label_mins, String label_seconds) {
        String[] given = {label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        for (int i = 0; i < given.length; i++) {
            labels[i] = given[i] != null ? given[i] : DEFAULT_LABELS[i];
        }
        applyLabels();
    }

    private void applyLabels() {
        for (int i = 0; i < wheels.length; i++) {
            // the lunar names carry their own units
            wheels[i].setLabel(isLunarCalendar && i < 3 ? "" : labels[i]);
        }
    }

    public void setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day,
                               int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        int[] offsets = {x_offset_year, x_offset_month, x_offset_day, x_offset_hours, x_offset_minutes, x_offset_seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setTextXOffset(offsets[i]);
        }
    }

    public void setItemsVisible(int itemsVisibleCount) {
        for (WheelView wheel : wheels) {
            wheel.setItemsVisibleCount(itemsVisibleCount);
        }
    }

    public void setAlphaGradient(boolean isAlphaGradient) {
        for (WheelView wheel : wheels) {
            wheel.setAlphaGradient(isAlphaGradient);
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : wheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        for (WheelView wheel : wheels) {
            wheel.setDividerType(dividerType);
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : wheels) {
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(textColorOut);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : wheels) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            wheel.isCenterLabel(isCenterLabel);
        }
    }
    //</editor-fold>

    public void setSelectChangeCallback(ISelectTimeCallback selectChangeCallback) {
        this.selectChangeCallback = selectChangeCallback;
    }

    private void notifyChanged() {
        if (selectChangeCallback != null) {
            selectChangeCallback.onTimeSelectChanged();
        }
    }

    /** The selected time as "yyyy-M-d H:m:s" (solar, also in lunar mode). */
    public String getTime() {
        int year;
        int month;
        int day;
        if (isLunarCalendar) {
            ChineseCalendar lunar = lunarDate(selectedYear(), selectedLunarMonth(), wvDay.getCurrentItem() + 1);
            Calendar solar = Calendar.getInstance();
            solar.setTimeInMillis(lunar.getTimeInMillis());
            year = solar.get(Calendar.YEAR);
            month = solar.get(Calendar.MONTH) + 1;
            day = solar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = selectedYear();
            month = selectedMonth();
            day = selectedDay();
        }
        return year + "-" + month + "-" + day + " "
                + wvHours.getCurrentItem() + ":" + wvMinutes.getCurrentItem() + ":" + wvSeconds.getCurrentItem();
    }
}
