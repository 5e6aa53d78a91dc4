package me.devilsen.czxing.view;

// Stand-in for czxing's ScanActivityDelegate (me.devilsen.czxing.view): the hook through which the
// library's own scan screen hands back a result.

import android.app.Activity;

import me.devilsen.czxing.code.BarcodeFormat;

public final class ScanActivityDelegate {

    private ScanActivityDelegate() {
    }

    public interface OnScanDelegate {
        void onScanResult(Activity activity, String result, BarcodeFormat format);
    }
}
