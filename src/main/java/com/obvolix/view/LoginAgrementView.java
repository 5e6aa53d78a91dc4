/*
 * Fills a given TextView with the agreement sentence and makes the user agreement and privacy
 * policy titles tappable links. Each link opens an H5 page through H5Manager with the stored
 * context. Nothing happens until useAgrement is called, and each call rebuilds the whole text.
 */
package com.obvolix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolix.web.H5Manager;

/**
 * 登录页的协议说明：《用户服务协议》《隐私政策》两段文字可点击，分别打开对应的H5页面。
 */
public class LoginAgrementView {

    private static final String PREFIX = "我已阅读并同意";
    private static final String USER_AGREEMENT = "《用户服务协议》";
    private static final String AND = "和";
    private static final String PRIVACY_POLICY = "《隐私政策》";
    private static final int LINK_COLOR = Color.parseColor("#C1A374");

    private final Context mContext;
    private final TextView mTextView;

    public LoginAgrementView(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    /**
     * 把协议文字和点击事件设置到 TextView 上
     */
    public void useAgrement() {
        if (mTextView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(PREFIX);
        // Each span covers exactly the text just appended, from the length before the append to
        // the length after, so the links still fit if the wording of the constants changes.
        int userStart = builder.length();
        builder.append(USER_AGREEMENT);
        builder.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                H5Manager.getInstance().openUserServicesAgreementH5(mContext);
            }
        }, userStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(AND);
        int privacyStart = builder.length();
        builder.append(PRIVACY_POLICY);
        builder.setSpan(new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                H5Manager.getInstance().openPrivacyPolicyH5(mContext);
            }
        }, privacyStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 没有 LinkMovementMethod 时 ClickableSpan 收不到点击
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the coloured background that LinkMovementMethod would
        // otherwise show on the tapped span.
        mTextView.setHighlightColor(Color.TRANSPARENT);
        mTextView.setText(builder);
    }

    /**
     * Shared styling for both links, the fixed link colour with no underline; each subclass
     * supplies only onClick.
     */
    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
