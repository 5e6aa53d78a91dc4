package com.tbruyelle.rxpermissions2;

// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2): the outcome of one
// permission request, or of several combined into one.

import java.util.List;

/**
 * Unlike the library's Permission, this class overrides neither equals nor hashCode, so two
 * results with equal fields are not equal.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * 合并结果: 名称以 ", " 相连; 全部授予才算 granted; 任一未授予的需要解释时 shouldShow 为 true
     */
    Permission(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        for (Permission permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(permission.name);
            allGranted &= permission.granted;
            if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                anyRationale = true;
            }
        }
        this.name = names.toString();
        this.granted = allGranted;
        this.shouldShowRequestPermissionRationale = anyRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
