package me.devilsen.czxing.view;

// Stand-in for czxing's ScanListener (me.devilsen.czxing.view): what a scan view reports.

import me.devilsen.czxing.code.BarcodeFormat;

public interface ScanListener {

    void onScanSuccess(String result, BarcodeFormat format);

    /**
     * 相机打开失败
     */
    void onOpenCameraError();

    interface AnalysisBrightnessListener {
        void onAnalysisBrightness(boolean isDark);
    }
}
