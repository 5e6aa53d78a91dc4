/*
 * Base Fragment that keeps a reference to its host Activity from onAttach on. Its toast helpers
 * fall back to getContext and return without showing anything when neither is available.
 */
package com.obvolix.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：保存所在的 Activity，提供提示方法。
 */
public class BaseFragment extends Fragment {

    /**
     * 所在的 Activity，onAttach 之后可用
     */
    public Activity mActivity;

    /**
     * 日志标签
     */
    protected String Tag = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context passed in is normally the host Activity; otherwise getActivity is used.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }
    }

    /**
     * 默认位置的短提示，未附着到页面时不提示
     */
    public void toastShow(String msg) {
        // The helper returns early when detached instead of passing a null context to Toast.
        Context context = mActivity != null ? mActivity : getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕居中的短提示，未附着到页面时不提示
     */
    public void toastShowCenter(String msg) {
        Context context = mActivity != null ? mActivity : getContext();
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
