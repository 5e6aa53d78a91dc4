/*
 * Centered dialog that lets the user confirm or edit an email address, then asks the server to
 * send mail to it. The constructor stores the prefilled address, and onCreate sizes the window,
 * fills the field and wires the two buttons. The OK button checks the text before sendMail runs.
 * sendMail closes the dialog and enqueues the request, and the result message is shown through
 * toastShow.
 */
package com.obvolix.culturalandcreative.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.RetrofitCallback;
import com.obvolix.util.logger.Logger;

/**
 * 发送邮件对话框
 */
public class SendEmailDialog extends Dialog {
    private EditText ed_email;
    private TextView tex_cancle;
    private TextView tex_ok;
    /**
     * Initial address that onCreate copies into the input field; a null value leaves the field
     * empty.
     */
    private String  email;

    public SendEmailDialog(@NonNull Context context, String email) {
        super(context, R.style.ActionSheetDialogStyle);
        this.email = email;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_send_email);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width is 85% of the screen width, e.g. 918 px on a 1080 px wide display, while the
        // height follows the content.
        lp.width = (int) (d.widthPixels * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The changed layout values take effect only once they are written back to the window.
        mWindow.setAttributes(lp);
        ed_email = (EditText) findViewById(R.id.ed_email);
        tex_cancle = (TextView) findViewById(R.id.tex_cancle);
        tex_ok = (TextView) findViewById(R.id.tex_ok);

        ed_email.setText(email);

        tex_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tex_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, so a blank field gets its own message instead of the
                // invalid-format one.
                if (TextUtils.isEmpty(ed_email.getText())){
                    toastShow(getContext().getString(R.string.please_enter_email_address));
                    return;
                }
                if (!RegexUtils.isEmail(ed_email.getText().toString().trim())){
                    toastShow(getContext().getString(R.string.Tte_right_mailbox));
                    return;
                }

                sendMail(ed_email.getText().toString().trim());
            }
        });
    }

    private void sendMail(String mailAddress) {

        // The dialog closes before the request starts, so the outcome can only appear as a toast,
        // not inside the dialog.
        dismiss();
        ApiService apiService = ApiClient.retrofit().create(ApiService.class);
        //发送邮件
        apiService.sendMail(mailAddress).enqueue(new RetrofitCallback<BaseBean<String>>() {
            @Override
            public void onSuccess( BaseBean<String> bean) {
                // On success the server's message is shown; on failure, onFailure shows the
                // returned error message instead.
                toastShow(bean.getMsg());
            }

            @Override
            public void onFailure(int retCode, String retMsg) {
                toastShow(retMsg);
            }

            @Override
            public void onThrowable(Throwable t) {
                // Exceptions are only logged and never shown to the user, and a null throwable is
                // skipped.
                if (t!=null){
                    Logger.e(t.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Shows text as a long, centered toast with the toast_bg_color background and color_ffffff
     * text; it is public, so other code can reuse the same style.
     */
    public void toastShow(String text){
        ToastUtils toastUtils = ToastUtils.make();
        toastUtils.setBgColor(ColorUtils.getColor(R.color.toast_bg_color));
        toastUtils.setTextColor(ColorUtils.getColor(R.color.color_ffffff));
        toastUtils.setGravity(Gravity.CENTER,0,0);
        toastUtils.setDurationIsLong(true).show(text);
    }
}
