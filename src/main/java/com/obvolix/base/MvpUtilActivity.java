/*
 * Abstract activity base that creates its presenter through the subclass hook createPresenter,
 * keeps one loading dialog for the activity's lifetime, and detaches the presenter when the
 * activity is destroyed. showLoading and hideLoading both work on that single dialog instance. It
 * also wraps plain strings as OkHttp request bodies with a text or JSON media type.
 */
package com.obvolix.base;

import android.app.Dialog;
import android.os.Bundle;

import com.obvolix.R;
import com.obvolix.view.DialogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class MvpUtilActivity<P extends BasePresenter> extends BaseActivity {

    public static int TAKEPHONE_CARNUM = 101;
    public static int TAKEPHONE_CARNUM2 = 102;
    public P mvpPresenter;
    private static final String TAG = "MvpUtilActivity";
    private Dialog mDialog;

    /**
     * 创建 Presenter
     */
    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it is already set while the parent's
        // onCreate runs.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        mDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.tips_loading));
    }

    @Override
    public void onDestroy() {
        // This guard covers a subclass whose createPresenter returns null.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        super.onDestroy();
    }

    public RequestBody convertToRequestBody(String param) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), param);

        return requestBody;
    }

    public RequestBody convertToRequestJsonBody(String param) {
        RequestBody requestJsonBody = RequestBody.create(MediaType.parse("application/json"), param);
        return requestJsonBody;
    }


    /**
     * 展示等待框.
     */
    public void showLoading() {
        // If the dialog is already showing, it is dismissed first and then shown again, so
        // repeated calls reuse the same instance.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        DialogUtils.showDialog(mDialog);
    }

    /**
     * 隐藏等待框.
     */
    public void hideLoading() {
        DialogUtils.closeDialog(mDialog);
    }
}
