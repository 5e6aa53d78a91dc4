/*
 * Adapts an Rx Subscriber into three callbacks, onSuccess, onFailure and onFinish, which each
 * request's caller implements. onError turns the throwable into a message, choosing a localized
 * string for some HTTP codes and network exceptions, then calls onFailure and onFinish. onNext
 * checks the BaseBean code to choose between a failure, a success, or clearing the stored user and
 * opening LoginActivity. Every resource lookup uses the activity returned by
 * BaseActivity.getmActivity(), so one must be current when a result arrives.
 */
package com.obvolix.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.obvolix.R;
import com.obvolix.base.AppManager;
import com.obvolix.base.BaseActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.login.LoginActivity;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.logger.Logger;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiCallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    /**
     * Created on the first code-10018 response this callback receives; a later 10018 on the same
     * instance dismisses it instead of opening a second dialog.
     */
    public CommonDialog common_dialog;

    @Override
    public void onCompleted() {
        // Rx delivers either onCompleted or onError, and onError calls onFinish itself, so
        // onFinish runs once on either path.
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        final Activity activity = BaseActivity.getmActivity();

        // The throwable's own message, possibly null, is kept for any type not matched below.
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            //HTTP错误
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            msg = httpException.getMessage();
            Logger.d("code=" + code);
            // Code 504 becomes network_is_not_good, and 502 or 404 become try_again; any other
            // code, such as 500, keeps the HttpException message.
            if (code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                msg = activity.getResources().getString(R.string.network_is_not_good);
            }
            if (code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_NOT_FOUND) {
                msg = activity.getResources().getString(R.string.try_again);
            }
        } else if (e instanceof UnknownHostException) {
            //网络
            msg = activity.getResources().getString(R.string.network_is_not_goods);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            //超时
            msg = activity.getResources().getString(R.string.time_out);
        }
        // onFailure runs before onFinish, so the caller has the message before its finish hook.
        onFailure(msg);
        onFinish();
    }

    @Override
    public void onNext(M s) {
        final Activity activity = BaseActivity.getmActivity();
        // A null item triggers none of the callbacks.
        if (s != null) {
            if (!(s instanceof BaseBean)) {
                // The item's toString is appended to the error text.
                onFailure(activity.getResources().getString(R.string.network_response_error) + s);
                return;
            }
            Logger.d("token状态" + s.toString());
            BaseBean baseBean = (BaseBean) s;
            // For this code, null is stored under the "user" and "userBeanInformation" keys before
            // the dialog is shown.
            if (baseBean.getCode() == 10018) {
                SharePrefsHelper.setObjectToShare(activity,null,"user");
                SharePrefsHelper.setObjectToShare(activity,null,"userBeanInformation");
                if (common_dialog == null) {
                    common_dialog = new CommonDialog(activity, false, activity.getResources().getString(R.string.network_response_login_expire), activity.getResources().getString(R.string.goto_login), new CommonDialog.PriorityListener() {

                        @Override
                        public void refreshPriorityUI() {
                            // At click time, every activity tracked by AppManager is finished,
                            // then LoginActivity is started from whatever getmActivity() returns
                            // at that moment.
                            AppManager.getAppManager().finishAllActivity();
                            BaseActivity.getmActivity().startActivity(new Intent(activity, LoginActivity.class));
                        }
                    });
                    common_dialog.show();
                    // Returning true consumes every key, Back included, so the dialog can be left
                    // only through its button.
                    common_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                } else {
                    common_dialog.dismiss();
                }
            } else if (baseBean.getCode() == -1 || baseBean.getCode() == 10011 || baseBean.getCode() == 10012) {
                // The server's own message is passed to onFailure.
                onFailure(baseBean.getMsg());
            } else if (baseBean.getCode() == 10014) {

            } else if (baseBean.getCode() == 10015 || baseBean.getCode() == 10019 || baseBean.getCode() == 10024 || baseBean.getCode() == 10025
                    || baseBean.getCode() == 10017 || baseBean.getCode() == 10020 || baseBean.getCode() == 10021 || baseBean.getCode() == 10023 || baseBean.getCode() == 10026 || baseBean.getCode() == 1001 || baseBean.getCode() == 10073 || baseBean.getCode() == 10044) {
                onFailure(baseBean.getMsg());
            } else if (baseBean.getCode() == 10126) {
                SharePrefsHelper sharedPreferencesUtil = new SharePrefsHelper();
                // Only when the "log_in" flag is true does this code reset login state; otherwise
                // the bean goes to onSuccess like any unlisted code.
                if (sharedPreferencesUtil.getBoolean("log_in",false)) {
                    sharedPreferencesUtil.putBoolean("log_in",false);
                    sharedPreferencesUtil.putBoolean("view_password",false);
                    SharePrefsHelper.setObjectToShare(activity,null,"user");
                    SharePrefsHelper.setObjectToShare(activity,null,"userBeanInformation");
                    EventBus.getDefault().post(new WhetherToCloseEvent(true));
                    Intent intent =new Intent(activity,LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task, so the
                    // existing back stack is cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    onSuccess(s);
                }
            } else {
                // Any code not listed above, for example 0, reaches onSuccess.
                onSuccess(s);
            }
        }
    }
}
