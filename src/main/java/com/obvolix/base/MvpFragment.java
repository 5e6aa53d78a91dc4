/*
 * Fragment base for MVP. The presenter is created before super.onCreate, and a loading dialog is
 * created on the first attach that has a host. onDestroy detaches the presenter, which cancels its
 * requests, and closes the dialog. showLoading and hideLoading let the fragment serve as a
 * BaseView.
 */
package com.obvolix.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvolix.R;
import com.obvolix.view.DialogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * MVP 的 Fragment 基类：onCreate 时创建 Presenter，onDestroy 时解绑；提供加载框。
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    public P mvpPresenter;
    private Dialog mDialog;

    /**
     * 创建 Presenter
     */
    public abstract P createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The dialog is created only once per fragment instance, on the first attach that has a
        // host activity.
        if (mDialog == null && mActivity != null) {
            // 首页标签里的子页面不能直接弹框，用它的父页面
            Activity host = mActivity.getParent() != null ? mActivity.getParent() : mActivity;
            mDialog = DialogUtils.createLoadingDialog(host, context.getResources().getString(R.string.tips_loading));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 在 super.onCreate 之前创建，子类的 onCreate 里即可使用
        if (mvpPresenter == null) {
            mvpPresenter = createPresenter();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        // The dialog is closed before super.onDestroy so it does not stay on screen after the
        // fragment is gone.
        hideLoading();
        super.onDestroy();
    }

    public RequestBody convertToRequestBody(String param) {
        // Builds a text/plain body, unlike the JSON body from
        // BasePresenter.convertToRequestJsonBody.
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    /**
     * 展示等待框
     */
    public void showLoading() {
        // A dialog that is already showing is dismissed and shown again, so repeated calls restart
        // it instead of stacking.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialog != null) {
            DialogUtils.showDialog(mDialog);
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideLoading() {
        if (mDialog != null) {
            DialogUtils.closeDialog(mDialog);
        }
    }
}
