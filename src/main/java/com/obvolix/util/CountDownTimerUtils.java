package com.obvolix.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;

/**
 * Drives a "get code" TextView. While ticking it is disabled and shows the seconds left; on finish
 * it is re-enabled with its label. Colors come from BaseActivity.getmActivity(), which must be
 * non-null whenever a callback fires.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText(StringUtils.getString(R.string.string_get_code));
        mTextView.setClickable(true); // 设置可点击
        mTextView.setTextColor(BaseActivity.getmActivity().getResources().getColor(R.color.color_ffffff)); // 设置字体颜色
        // The label switches between two background shapes, one for ready and one for counting.
        mTextView.setBackgroundResource(R.drawable.shape_gray_code_circle);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is set on every tick, so the label stays unclickable for the whole countdown.
        mTextView.setClickable(false); // 设置不可点击
        // Integer division truncates the value, so 59999 ms shows "59s" and 999 ms shows "0s".
        mTextView.setText(millisUntilFinished / 1000 + "s"+ StringUtils.getString(R.string.code_resend_after)); // 设置倒计时时间
        mTextView.setTextColor(BaseActivity.getmActivity().getResources().getColor(R.color.color_ffffff)); // 设置字体颜色
        mTextView.setBackgroundResource(R.drawable.shape_gray_code_bg);
    }
}
