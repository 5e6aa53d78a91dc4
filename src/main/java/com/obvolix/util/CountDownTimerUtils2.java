package com.obvolix.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;

/**
 * Same countdown label as CountDownTimerUtils, but it only changes text and text color and never
 * touches the background. The label is black when ready and uses the theme color while counting.
 * BaseActivity.getmActivity() must be non-null on every callback.
 */
public class CountDownTimerUtils2 extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          The TextView
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerUtils2(TextView textView, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onFinish() {
        mTextView.setText(StringUtils.getString(R.string.string_get_code));
        mTextView.setClickable(true); // 设置可点击
        mTextView.setTextColor(BaseActivity.getmActivity().getResources().getColor(R.color.color_black)); // 设置字体颜色
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); // 设置不可点击
        // Truncating division: 1500 ms left shows "1s".
        mTextView.setText(millisUntilFinished / 1000 + "s"+ StringUtils.getString(R.string.code_resend_after)); // 设置倒计时时间
        mTextView.setTextColor(BaseActivity.getmActivity().getResources().getColor(R.color.color_theme)); // 设置字体颜色
    }
}
