/*
 * A popup for picking a start date, or a start and end date, on wheels from the pickerview
 * library, in either month or day granularity. Each constructor stores PickerOptions through
 * updateWheelView, which builds a WheelTime inside the timepicker layout; every wheel change is
 * written to whichever field isClickEnd marks as focused. switchDataView moves focus between the
 * start and end fields, and switchWheelFilterDay toggles the mode and rebuilds the wheel. submit
 * reads both fields' text, treats placeholders as empty, validates and orders them, hands them to
 * the listener and dismisses.
 */
package com.obvolix.view.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.obvolix.R;
import com.obvolix.util.ToastUtil;
import com.obvolix.view.tab.EffortTitleBar;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

@SuppressWarnings({"CastCanBeRemovedNarrowingVariableType", "NonAtomicOperationOnVolatileField"})
public class DateSelectPop extends BasePopupWindow implements View.OnClickListener {

    // In month mode the end field is reset to its placeholder, which submit turns into an empty
    // endDate.
    public interface DateSelectPopListener {
        void submit(boolean isFilterDay, String startDate, String endDate);
    }

    private View view;

    // These placeholder texts double as sentinels: a field showing exactly this text counts as not
    // selected, both in submit and in switchDataView.
    private final String mStartStr = StringUtils.getString(R.string.time_start_time);
    private final String mEndStr = StringUtils.getString(R.string.time_end_time);

    private EffortTitleBar mTitleBar;
    private TextView mTvSwitchType;
    private LinearLayout mLlStartDate;
    private TextView mTvStartDate;
    private View mVStartLine;
    private LinearLayout mLlEndDate;
    private TextView mTvEndDate;
    private View mVEndLine;
    private TextView mTvDateSpace;
    private ImageView mIvClearDate;
    private LinearLayout mLlPickDate;

    private WheelTime wheelTime;
    private PickerOptions mPickerOptions;

    // Raw wheel time strings last picked for each field, kept so a field can be re-rendered when
    // it regains focus.
    private String mStartSelect = "";
    private String mEndSelect = "";

    //由于是默认显示开始时间,默认切换到开始显示区域
    private boolean isClickEnd;

    //是否是筛选天数(结束时间是否可用)
    private boolean isFilterDay;

    private DateSelectPopListener mListener;

    public DateSelectPop(Context context) {
        this(context,null);
    }

    // A null options argument is replaced with a fresh PickerOptions instance in initWheelView.
    public DateSelectPop(Context context,PickerOptions pickerOptions) {
        super(context);
        updateWheelView(pickerOptions);
    }

    public DateSelectPop(Fragment fragment) {
        this(fragment,null);
    }

    public DateSelectPop(Fragment fragment,PickerOptions pickerOptions) {
        super(fragment);
        updateWheelView(pickerOptions);
    }

    @Override
    public View onCreateContentView() {
        view = createPopupById(R.layout.popup_date_select);
        initView();
        initListener();
        return view;
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onSubmitClick(View v){
        submit();
    }

    // Resets both fields to placeholders in the neutral colour and hides the wheel; mStartSelect
    // and mEndSelect keep their old values.
    private void clearDate() {
        mTvStartDate.setText(mStartStr);
        mTvEndDate.setText(mEndStr);

        int mColor = ColorUtils.getColor(R.color.color_light_black);
        mTvStartDate.setTextColor(mColor);
        mTvEndDate.setTextColor(mColor);
        mVStartLine.setBackgroundColor(mColor);
        mVEndLine.setBackgroundColor(mColor);

        mLlPickDate.setVisibility(View.GONE);
    }

    // Keeps the initial wheel date consistent with the range: with both bounds set, a null or
    // out-of-range date snaps to startDate; with only one bound, the date becomes that bound even
    // if one was already set.
    private void initDefaultSelectedDate() {
        Calendar date = mPickerOptions.startDate;
        if (date != null && mPickerOptions.endDate != null) {
            Calendar date2 = mPickerOptions.date;
            if (date2 == null || date2.getTimeInMillis() < mPickerOptions.startDate.getTimeInMillis() || mPickerOptions.date.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                mPickerOptions.date = mPickerOptions.startDate;
            }
        } else if (date != null) {
            mPickerOptions.date = mPickerOptions.startDate;
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate;
        }
    }

    private void initListener() {
        mTvSwitchType.setOnClickListener(this);
        mLlStartDate.setOnClickListener(this);
        mLlEndDate.setOnClickListener(this);
        mIvClearDate.setOnClickListener(this);
    }

    private void initView() {
        mTitleBar = view.findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText(StringUtils.getString(R.string.time_select_time))
                .setLeftClick(this::onCancelClick)
                .setRightTitle(StringUtils.getString(R.string.edit_success))
                .setRightTextVisibility(View.VISIBLE)
                .setRightClick(this::onSubmitClick);

        mTvSwitchType = view.findViewById(R.id.tv_select_type);
        mLlStartDate = view.findViewById(R.id.ll_date_start);
        mTvStartDate = view.findViewById(R.id.tv_date_start);
        mVStartLine = view.findViewById(R.id.v_date_start_line);
        mLlEndDate = view.findViewById(R.id.ll_date_end);
        mTvEndDate = view.findViewById(R.id.tv_date_end);
        mVEndLine = view.findViewById(R.id.v_date_end_line);
        mTvDateSpace = view.findViewById(R.id.tv_date_space);

        mIvClearDate = view.findViewById(R.id.iv_select_clear);
        mLlPickDate = view.findViewById(R.id.timepicker);
    }

    private void initWheelTime(LinearLayout layout) {
        wheelTime = new WheelTime(layout, mPickerOptions.type, mPickerOptions.textGravity,
                mPickerOptions.textSizeContent);
        // Fires on each wheel move: the raw time goes into the focused field's selection string
        // and the field shows it formatted for the current mode.
        wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    // Parsing comes first, so a ParseException skips both the field update and the
                    // forwarded listener call; the exception is only printed.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    String time;
                    TextView mCurrShowView;
                    if (isClickEnd) {
                        mEndSelect = wheelTime.getTime();
                        mCurrShowView = mTvEndDate;
                        time = getWheelTime();
                    } else {
                        mStartSelect = wheelTime.getTime();
                        mCurrShowView = mTvStartDate;
                        time = getWheelTime();
                    }
                    mCurrShowView.setText(time);
                    if (mPickerOptions.timeSelectChangeListener != null) {
                        mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        wheelTime.setLunarMode(mPickerOptions.isLunarCalendar);

        // The year range is applied only when both years are non-zero and in order.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0 && mPickerOptions.startYear <= mPickerOptions.endYear) {
            setRange();
        }

        // An inverted range, or a single bound before 1900 or after 2100, throws
        // IllegalArgumentException out of the wheel build.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.startDate.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                throw new IllegalArgumentException("startDate can't be later than endDate");
            }
        } else if (mPickerOptions.startDate != null) {
            if (mPickerOptions.startDate.get(Calendar.YEAR) < 1900) {
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            }
        } else if (mPickerOptions.endDate != null) {
            if (mPickerOptions.endDate.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            }
        }

        // setRangDate runs before setTime because it may move mPickerOptions.date, which setTime
        // reads to position the wheel.
        setRangDate();
        setTime();
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day
                , mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        wheelTime.setItemsVisible(mPickerOptions.itemsVisibleCount);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wheelTime.setCyclic(mPickerOptions.cyclic);
        wheelTime.setDividerColor(mPickerOptions.dividerColor);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);

        // Reapplies the current focus, which shows the wheel and fills the focused field from it
        // if it still shows its placeholder.
        switchDataView(isClickEnd);
    }

    private void initWheelView(View view) {
        LinearLayout timePickerView = view.findViewById(R.id.timepicker);
        if (mPickerOptions == null) {
            mPickerOptions = new PickerOptions(2);
        }
        initWheelTime(timePickerView);
    }

    private void setRangDate() {
        wheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate);
        initDefaultSelectedDate();
    }

    private void setRange() {
        wheelTime.setStartYear(mPickerOptions.startYear);
        wheelTime.setEndYear(mPickerOptions.endYear);
    }

    // Positions the wheel at mPickerOptions.date, or at the current time when it is null; MONTH is
    // zero-based and passed through unchanged.
    private void setTime() {
        int year;
        int month;
        int day;
        int hours;
        int minute;
        int seconds;
        Calendar calendar = Calendar.getInstance();

        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH);
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }
        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    // Reads the displayed field texts rather than the raw selections, so what the user sees is
    // what the listener receives.
    private void submit() {
        String mStartDate = "";
        if (mTvStartDate != null) {
            mStartDate = mTvStartDate.getText().toString().trim();

            // A field still showing its placeholder is reported as an empty string.
            if (mStartStr.equals(mStartDate)) {
                mStartDate = "";
            }
        }

        String mEndDate = "";
        if (mTvEndDate != null) {
            mEndDate = mTvEndDate.getText().toString().trim();

            if (mEndStr.equals(mEndDate)) {
                mEndDate = "";
            }
        }

        // A start date is required in both modes; the end is required only in day mode.
        if (TextUtils.isEmpty(mStartDate)) {
            ToastUtil.showToastCenter(StringUtils.getString(R.string.title_please_select) + mStartStr);
            return;
        }

        if (isFilterDay && TextUtils.isEmpty(mEndDate)) {
            ToastUtil.showToastCenter(StringUtils.getString(R.string.title_please_select) + mEndStr);
            return;
        }

        // In day mode a start later than the end is swapped, so the listener always gets them in
        // ascending order; both are parsed with the same yyyy-MM-dd pattern getTime produces in
        // this mode.
        if (isFilterDay && TimeUtils.string2Millis(mStartDate,"yyyy-MM-dd") > TimeUtils.string2Millis(mEndDate,"yyyy-MM-dd")) {
            String tmp = mStartDate;
            mStartDate = mEndDate;
            mEndDate = tmp;
        }

        if (mListener != null) {
            mListener.submit(isFilterDay, mStartDate,mEndDate);
        }

        dismiss();
    }

    // Highlights the chosen field and its underline in the theme colour, dims the other one, and
    // makes the wheel visible.
    private void switchDataView(boolean isEndShow) {
        isClickEnd = isEndShow;
        TextView mCurrShowView;
        String time;
        if (isEndShow) {
            mTvStartDate.setTextColor(ColorUtils.getColor(R.color.color_light_black));
            mTvEndDate.setTextColor(ColorUtils.getColor(R.color.color_theme));

            mVStartLine.setBackgroundColor(ColorUtils.getColor(R.color.color_light_black));
            mVEndLine.setBackgroundColor(ColorUtils.getColor(R.color.color_theme));


            // A field that already holds a value is re-rendered from its stored raw selection; a
            // field still on its placeholder takes the wheel's current time at once.
            if (!mEndStr.equals(mTvEndDate.getText().toString())) {
                mCurrShowView = mTvEndDate;
                time = getTime(mEndSelect);
            } else {
                mEndSelect = wheelTime.getTime();
                mCurrShowView = mTvEndDate;
                time = getWheelTime();
            }
        } else {
            mTvStartDate.setTextColor(ColorUtils.getColor(R.color.color_theme));
            mTvEndDate.setTextColor(ColorUtils.getColor(R.color.color_light_black));

            mVStartLine.setBackgroundColor(ColorUtils.getColor(R.color.color_theme));
            mVEndLine.setBackgroundColor(ColorUtils.getColor(R.color.color_light_black));

            if (!mStartStr.equals(mTvStartDate.getText().toString())) {
                mCurrShowView = mTvStartDate;
                time = getTime(mStartSelect);
            } else {
                mStartSelect = wheelTime.getTime();
                mCurrShowView = mTvStartDate;
                time = getWheelTime();
            }
        }
        mCurrShowView.setText(time);
        mLlPickDate.setVisibility(View.VISIBLE);
    }

    private void updateWheelView() {
        updateWheelView(mPickerOptions);
    }

    // Parses with TimeUtils' default pattern and adds one to the zero-based month, so month index
    // 4 is shown as 05; day mode gives year-month-day, month mode only year-month.
    public String getTime(String time) {
        Calendar mCalendar = Calendar.getInstance();
        Date mDate = TimeUtils.string2Date(time);
        mCalendar.setTime(mDate);

        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);

        if (isFilterDay) {
            return String.format(Locale.getDefault(), "%02d-%02d-%02d", year, month, day);
        } else {
            return String.format(Locale.getDefault(), "%02d-%02d", year, month);
        }
    }

    // Gives an empty string before the wheel has been built.
    public String getWheelTime() {
        String time = "";
        if (wheelTime != null) {
            time = getTime(wheelTime.getTime());
        }
        return time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_type:
                // Each tap flips between day and month mode.
                switchWheelFilterDay(!isFilterDay);
                break;

            case R.id.ll_date_start:
                switchDataView(false);
                break;
            case R.id.ll_date_end:
                switchDataView(true);
                break;

            case R.id.iv_select_clear:
                clearDate();
                break;

            default:
                break;
        }
    }

    // Needs mPickerOptions already set; it only moves the wheel to the given date.
    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        setTime();
    }

    public void setListener(DateSelectPopListener mListener) {
        this.mListener = mListener;
    }

    // Day mode shows year, month and day wheels plus the end field; month mode shows year and
    // month wheels, hides the end field, resets it to its placeholder and refocuses the start
    // field, then the wheel is rebuilt.
    public void switchWheelFilterDay(boolean filterDay) {
        isFilterDay = filterDay;
        if (filterDay) {
            mTvSwitchType.setText(StringUtils.getString(R.string.time_select_day));
            // The flags are in year, month, day, hours, minutes, seconds order, matching the label
            // and offset calls in initWheelTime.
            mPickerOptions.type = new boolean[]{true, true, true, false, false, false};
            mTvDateSpace.setVisibility(View.VISIBLE);
            mLlEndDate.setVisibility(View.VISIBLE);
        } else {
            mTvSwitchType.setText(StringUtils.getString(R.string.time_select_month));
            mPickerOptions.type = new boolean[]{true, true, false, false, false, false};
            mTvDateSpace.setVisibility(View.GONE);
            mLlEndDate.setVisibility(View.GONE);
            mTvEndDate.setText(mEndStr);
            switchDataView(false);
        }
        updateWheelView();
    }

    // Replaces the options and rebuilds the wheel inside the content view, so the view must
    // already hold the timepicker layout.
    public void updateWheelView(PickerOptions options){
        mPickerOptions = options;
        initWheelView(view);
    }
}
