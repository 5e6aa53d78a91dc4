/*
 * Shows an account-cancellation notice in a WebView and asks the user to confirm closing the
 * account. A loading indicator covers the page until it fully loads. A checkbox and a clickable
 * notice title must be ticked before the confirm dialog opens. Confirming calls the presenter's
 * userLogout. On success, userLogoutSuccess clears the stored login state, tells other screens to
 * close and restarts the login screen in a fresh task.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.presenter.ImportantReminderPresenter;
import com.obvolix.mine.view.ImportantReminderView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.web.H5Manager;

import org.greenrobot.eventbus.EventBus;

public class ImportantReminderActivity extends MvpUtilActivity<ImportantReminderPresenter>
        implements ImportantReminderView{

    private FrameLayout rHeadLayout;
    private ImageView imClose;
    private TextView titleName;
    private TextView titleRight;
    private WebView webContent;
    private CheckBox checkBox;
    private TextView tvNotice;
    private TextView tvGiveUp;
    private TextView tvLogout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_important_reminder);
        initView();
        setOnClick();
    }

    private void initView() {
        // Loading is shown before the page starts and hidden by the chrome client below when
        // progress hits 100.
        showLoading();
        rHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        imClose = (ImageView) findViewById(R.id.im_close);
        titleName = (TextView) findViewById(R.id.title_name);
        titleRight = (TextView) findViewById(R.id.title_right);
        webContent = (WebView) findViewById(R.id.web_content);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvGiveUp = (TextView) findViewById(R.id.tv_give_up);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        rHeadLayout.setPadding(0 , getStatusBarHeight() , 0 , 0);
        titleName.setText(getTitle());
        WebSettings webSettings = webContent.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard. Compatibility
            // mode lets the page load some non-HTTPS resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webContent.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Earlier progress values leave the loading indicator up; only 100 hides it.
                if (newProgress == 100){
                    hideLoading();
                }
            }
        });
        webContent.loadUrl(H5Manager.getInstance().goCancellationNotice());

        String message = "我已阅读并同意"+"《云岭注销须知》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(message);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ((TextView)view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                H5Manager.getInstance().goCancellation(mActivity);
            }
            @Override
            public void updateDrawState(TextPaint ds) {//设置文字颜色
                ds.setColor(Color.parseColor("#C1A374"));
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        // The message has 15 characters: 7 for the leading phrase (indices 0–6), then the
        // bracketed title at indices 7–14. The range 7 to 15, end exclusive, therefore makes
        // exactly the bracketed title clickable.
        spannableStringBuilder.setSpan(clickableSpanPrivacy, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotice.setText(spannableStringBuilder);
    }

    private void setOnClick() {
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AccountAndSecurityActivity without finishing this screen, so back returns
                // here.
                startActivity(new Intent(mActivity,AccountAndSecurityActivity.class));
            }
        });
        tvLogout.setOnClickListener(v -> {
            showLogoutDialog(v);
        });
    }

    /**
     * 注销账户
     */
    private void showLogoutDialog(View view) {
        // The dialog is shown only when the agreement box is ticked; otherwise a centred toast
        // asks the user to agree.
        if (!checkBox.isChecked()){
            toastShowCenter("请同意云岭注销须知");
            return;
        }
        CommonDialog mDialog = new CommonDialog(ImportantReminderActivity.this,
                "注销账户",
                "确认注销,云岭将在7天内处理你的申请并删除账号信息。手机号、第三方授权将于" + TimeUtil.getNextDay(7,TimeUtil.dateFormatYMDofChinese) + "被释放,再次登录将会创建一个新的账号",
                "确认注销",
                getString(R.string.str_cancle),
                new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        // Only the confirm action calls the presenter; cancelling just closes the
                        // dialog.
                        mvpPresenter.userLogout();
                    }
                });
        mDialog.show();
    }

    @Override
    public ImportantReminderPresenter createPresenter() {
        return new ImportantReminderPresenter(this);
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }

    @Override
    public void userLogoutSuccess() {
        // Clears the logged-in and view-password flags and both stored user objects, so no account
        // data stays after cancellation.
        SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
        sharePrefsHelper.putBoolean("log_in", false);
        sharePrefsHelper.putBoolean("view_password", false);
        SharePrefsHelper.setObjectToShare(mActivity, null, "user");
        SharePrefsHelper.setObjectToShare(mActivity, null, "userBeanInformation");
        EventBus.getDefault().post(new WhetherToCloseEvent(true));
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so login
        // becomes the only screen without an explicit finish.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
