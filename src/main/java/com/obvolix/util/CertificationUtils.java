/*
 * Wraps a CommonDialog that shows the given message with confirm and cancel labels; show displays
 * that one dialog.
 */
package com.obvolix.util;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.util.route.ActivitySkipUtils;

/**
 * 授权认证提示工具类
 */
public class CertificationUtils {

    private Context mContext;
    /**
     * Built once in the constructor and reused by each show call.
     */
    private CommonDialog commonDialog;

    public CertificationUtils(Context context, String message) {
        this.mContext = context;
        commonDialog = new CommonDialog(mContext,
                message,
                mContext.getString(R.string.confirm),
                mContext.getString(R.string.str_cancle),
                new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        // The dialog's PriorityListener callback opens the person verification
                        // screen through ActivitySkipUtils.
                        ActivitySkipUtils.gotoPersonVerifyActivity();
                    }
                });
    }

    /**
     * 显示认证提示框，确认后打开实名认证页面
     */
    public void show() {
        commonDialog.show();
    }
}
