package com.tbruyelle.rxpermissions2;

// Stand-in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2): it asks the
// system for permissions on behalf of its activity and hands each answer to the waiting subject.

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    // 正在等待系统回复的权限
    private final Map<String, ReplaySubject<Permission>> mSubjects = new HashMap<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    ReplaySubject<Permission> getSubject(String permission) {
        return mSubjects.get(permission);
    }

    void setSubject(String permission, ReplaySubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }

    @SuppressWarnings("deprecation")
    void requestPermissionsFromSystem(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        // The library has no such branch. On an empty result this stub answers every waiting
        // permission as denied, with no rationale, and clears them all.
        if (permissions.length == 0 || grantResults.length == 0) {
            // 请求被中断(空结果): 所有等待中的权限都按拒绝处理
            for (Map.Entry<String, ReplaySubject<Permission>> entry : new HashMap<>(mSubjects).entrySet()) {
                mSubjects.remove(entry.getKey());
                entry.getValue().onNext(new Permission(entry.getKey(), false, false));
                entry.getValue().onComplete();
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                // The library stops at the first permission with no waiting subject. This stub
                // skips it and goes on.
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
            subject.onComplete();
        }
    }
}
