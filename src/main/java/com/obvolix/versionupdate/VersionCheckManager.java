/*
 * Asks the server whether a newer release exists for this app's version code and passes it to a
 * callback. getUpdate sends the request asynchronously. On a 200 response carrying release data it
 * calls the callback when the flag is false; otherwise it shows a "latest version" toast, but only
 * for a check the user asked for. Failures are ignored and throwables only logged, so the callback
 * never hears of errors.
 */
package com.obvolix.versionupdate;

import android.app.Activity;
import android.view.Gravity;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.RetrofitCallback;
import com.obvolix.util.logger.Logger;
import com.obvolix.versionupdate.bean.VersionBean;

public class VersionCheckManager {

    public void getUpdate(Activity activity, boolean isShow, VersionCheckCallback checkCallback) {
        String device = "2";
        ApiClient.retrofit().create(ApiService.class)
                .versionUpdate(GetVersionNumUtil.getVersionCode(activity), device)
                .enqueue(new RetrofitCallback<BaseBean<VersionBean>>() {

                    @Override
                    public void onSuccess(BaseBean<VersionBean> bean) {
                        Gson gson = new Gson();
                        // Other codes end the check silently, with no toast even for a check the
                        // user asked for.
                        if (bean.getCode() == 200) {
                            Logger.d("版本更新  " + gson.toJson(bean));
                            VersionBean data = bean.getData();
                            // A response without release data also ends the check silently.
                            if (data == null || data.getData() == null) {
                                return;
                            }
                            // A false flag means an upgrade is offered; with a null callback,
                            // control falls through to the toast branch.
                            if (checkCallback != null && data != null && !data.getData().isFlag()) {//getFlag false 需要更新
                                checkCallback.onNeedUpgrade(data.getData());
                            } else {
                                if (isShow) {
                                    toastShow(activity.getString(R.string.latest_version), Gravity.CENTER, true);
                                }
                            }
                        }



                    }

                    @Override
                    public void onFailure(int code, String msg) {


                    }


                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        if (throwable != null) {
                            Logger.e(throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * style true gives a dark background with white text, false a white background with black
     * text; the toast sits at the gravity position with no offset.
     */
    public void toastShow(String msg, int gravity, boolean style) {
        ToastUtils toastUtils = ToastUtils.make();
        if (style) {//暗黑
            toastUtils.setBgColor(ColorUtils.getColor(R.color.toast_bg_color));
            toastUtils.setTextColor(ColorUtils.getColor(R.color.color_ffffff));
        } else {//白色
            toastUtils.setBgColor(ColorUtils.getColor(R.color.toast_bg_color_white));
            toastUtils.setTextColor(ColorUtils.getColor(R.color.color_black));
        }
        toastUtils.setGravity(gravity, 0, 0);

        toastUtils.show(msg);

    }

    /**
     * Called at most once per getUpdate call, and only with non-null release data whose flag is
     * false.
     */
    public interface VersionCheckCallback {
        void onNeedUpgrade(VersionBean.DataBean bean);
    }
}
