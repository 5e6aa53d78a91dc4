package me.devilsen.czxing;

// Stand-in for czxing's Scanner (me.devilsen.czxing): builder for the library's own camera scan
// screen. There is no camera or native decoder here, so start() opens nothing and the result
// delegate is never called.

import android.content.Context;
import android.util.Log;

import java.util.List;

import me.devilsen.czxing.view.ScanActivityDelegate;

public class Scanner {
    private static final String TAG = "Scanner";

    private final Context context;
    private int maskColor;
    private int borderColor;
    private int borderSize;
    private int cornerColor;
    private List<Integer> scanLineColors;
    private int scanMode;
    private boolean showAlbum = true;
    private boolean flashLightInvisible;
    private boolean openCVDetect = true;
    private ScanActivityDelegate.OnScanDelegate scanDelegate;

    private Scanner(Context context) {
        this.context = context;
    }

    public static Scanner with(Context context) {
        return new Scanner(context);
    }

    /**
     * This setter and every later one up to setOnScanResultDelegate only store their value in a
     * field that nothing here reads. czxing's Scanner hands these options to its scan screen.
     */
    public Scanner setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public Scanner setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public Scanner setBorderSize(int borderSize) {
        this.borderSize = borderSize;
        return this;
    }

    public Scanner setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        return this;
    }

    public Scanner setScanLineColors(List<Integer> scanLineColors) {
        this.scanLineColors = scanLineColors;
        return this;
    }

    public Scanner setScanMode(int scanMode) {
        this.scanMode = scanMode;
        return this;
    }

    public Scanner showAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
        return this;
    }

    public Scanner setFlashLightInvisible() {
        this.flashLightInvisible = true;
        return this;
    }

    public Scanner enableOpenCVDetect(boolean enable) {
        this.openCVDetect = enable;
        return this;
    }

    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        this.scanDelegate = delegate;
        return this;
    }

    /**
     * 真实库会打开自带的扫码页; 这里没有相机, 不打开任何页面, 也不回调结果
     */
    public void start() {
        Log.w(TAG, "camera scanning is not available; scan screen not opened ("
                + context.getClass().getSimpleName() + ")");
    }
}
