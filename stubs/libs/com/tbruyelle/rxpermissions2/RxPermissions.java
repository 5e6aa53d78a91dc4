package com.tbruyelle.rxpermissions2;

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permissions as RxJava 2
// streams. Permissions already held answer at once from checkSelfPermission; the rest are asked
// for through a headless fragment of the activity and answer when the user has chosen.

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Has only request and requestEachCombined. The library's class also offers requestEach, ensure,
 * setLogging and public isGranted and isRevoked.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Context mContext;
    private final FragmentManager mFragmentManager;

    public RxPermissions(FragmentActivity activity) {
        mContext = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        mContext = fragment.requireContext();
        mFragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * 一次请求多个权限, 全部授予时发出 true, 否则 false
     */
    public Observable<Boolean> request(final String... permissions) {
        checkInput(permissions);
        return Observable.defer(() -> requestImplementation(permissions))
                .buffer(permissions.length)
                .map(list -> {
                    for (Permission p : list) {
                        if (!p.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    /**
     * 一次请求多个权限, 合并成一个 Permission 发出
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        checkInput(permissions);
        return Observable.defer(() -> requestImplementation(permissions))
                .buffer(permissions.length)
                .map(Permission::new);
    }

    private static void checkInput(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            // Unlike the library, a permission revoked by device policy is not answered at once as
            // denied. It goes to the system request like any other permission not yet granted.
            if (isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            ReplaySubject<Permission> subject = fragment.getSubject(permission);
            // 同一权限已在等待回复时, 共用那次请求
            if (subject == null) {
                unrequested.add(permission);
                subject = ReplaySubject.create();
                fragment.setSubject(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissionsFromSystem(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    private RxPermissionsFragment getFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) mFragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            mFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
