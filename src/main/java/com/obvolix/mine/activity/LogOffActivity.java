/*
 * Entry screen for cancelling the account. initView shows the phone number stored in shared
 * preferences in masked form and builds the agreement sentence, whose notice part opens an H5
 * page. The logout button only goes on to ImportantReminderActivity when the agreement checkbox is
 * ticked. Errors from the presenter are shown as a centred toast.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.mine.presenter.LogOffPresenter;
import com.obvolix.mine.view.LogOffView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.web.H5Manager;

public class LogOffActivity extends MvpUtilActivity<LogOffPresenter> implements LogOffView {

    private FrameLayout rHeadLayout;
    private ImageView imClose;
    private TextView titleName;
    private TextView titleRight;
    private TextView tvPhone;
    private CheckBox checkBox;
    private TextView tvNotice;
    private TextView tvLogout;

    /**
     * The checkbox is read at tap time. If it is unticked, the user gets a centred toast and stays
     * on this screen.
     */
    private void onAgreeClick(View view) {
        if (!checkBox.isChecked()) {
            toastShowCenter("请同意少林注销须知");
            return;
        }
        startActivity(new Intent(mActivity, ImportantReminderActivity.class));
    }

    private void initView() {
        rHeadLayout = findViewById(R.id.r_head_layout);
        imClose = findViewById(R.id.im_close);
        titleName = findViewById(R.id.title_name);
        titleRight = findViewById(R.id.title_right);
        tvPhone = findViewById(R.id.tv_phone);
        checkBox = findViewById(R.id.check_box);
        tvNotice = findViewById(R.id.tv_notice);
        tvLogout = findViewById(R.id.tv_logout);

        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        // getTitle returns the title given to this activity, such as its manifest label or a value
        // set before this point.
        titleName.setText(getTitle());//传进来标题
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // User info is read from shared preferences under the key "userBeanInformation". The phone
        // is shown masked by hintTelePhone only when it is present; otherwise tvPhone keeps its
        // layout text.
        UserBeanInformation userInfo = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            tvPhone.setText(StringUtils.hintTelePhone(userInfo.getPhoneNumber()));
        }

        final String star_support = "我已阅读并同意";
        String star_support_xy = "《少林注销须知》";

        SpannableStringBuilder spanable = new SpannableStringBuilder();
        spanable.append(star_support + star_support_xy);
        // The span runs from the end of the prefix to the end of the whole string, so only the
        // bracketed notice title is clickable.
        spanable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ((TextView) view)
                                .setHighlightColor(LogOffActivity.this.getResources().getColor(android.R.color.transparent));//清除背景
                        H5Manager.getInstance().goCancellation(mActivity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {//设置字体颜色和下划线
                        ds.setColor(Color.parseColor("#C1A374"));
                        ds.setUnderlineText(false);//不要下划线
                    }
                },
                star_support.length(),
                (star_support + star_support_xy).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance()); //设置该行后才能点击
        tvNotice.setText(spanable);//最后把对应的value也就是spanable放进去text控件即可
    }

    private void setOnClick() {
        // This runs after initView because onAgreeClick reads checkBox, which initView looks up.
        tvLogout.setOnClickListener(v -> onAgreeClick(v));
    }

    @Override
    public LogOffPresenter createPresenter() {
        return new LogOffPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_log_off);
        initView();
        setOnClick();
    }

    @Override
    public void getMessageFail(String error) {
        toastShowCenter(error);
    }
}
