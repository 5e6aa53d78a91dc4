/*
 * Shows the back camera preview under the SLScanBoxView overlay and watches frame brightness.
 * openCamera opens the camera and starts the preview once the TextureView surface exists, either
 * here or later in onSurfaceTextureAvailable. startScan and stopScan set mScanning, start or stop
 * the scan line and attach or detach the frame callback, which startPreview also attaches when
 * scanning is on. Frames are analysed at most once a second for average luma, and the brightness
 * listener hears only when the dark/bright result changes; a tap on the flashlight hint toggles
 * torch mode, and onDestroy stops scanning before releasing the camera.
 */
package com.obvolix.util.scan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.List;

import me.devilsen.czxing.view.ScanListener;

/**
 * 扫码页面的相机视图：后置摄像头预览 + 取景框（SLScanBoxView）。
 * 预览帧用于环境亮度分析（AnalysisBrightnessListener）；点击取景框下的手电筒提示开关闪光灯。
 * 注意：工程的类路径上没有二维码解码库，这里不做解码，ScanListener.onScanSuccess 不会被调用；
 * 打不开相机时回调 ScanListener.onOpenCameraError。
 */
public class SLScanView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** 全画面与取景框交替（默认） */
    public static final int SCAN_MODE_MIX = 0;
    /** 只用取景框内的画面 */
    public static final int SCAN_MODE_TINY = 1;
    /** 用整个画面 */
    public static final int SCAN_MODE_BIG = 2;

    /** 亮度分析的间隔 */
    private static final long BRIGHTNESS_INTERVAL = 1000;
    /** 平均亮度低于该值视为环境太暗 */
    private static final int DARK_THRESHOLD = 60;

    private final TextureView mPreview;
    private final SLScanBoxView mScanBox;

    private Camera mCamera;
    private boolean mScanning;
    private boolean mFlashLightOn;
    private int mScanMode = SCAN_MODE_MIX;
    /**
     * In MIX mode, flipped on every analysed frame to alternate between the frame region and the
     * whole picture.
     */
    private boolean mMixUseBox;
    /**
     * Starts at 0, so the first frame after scanning starts is analysed at once.
     */
    private long mLastAnalysisTime;
    /**
     * Null until the first result, so the first analysis always reports; after that only changes
     * are reported.
     */
    private Boolean mLastDark;

    private ScanListener mScanListener;
    private ScanListener.AnalysisBrightnessListener mBrightnessListener;

    public SLScanView(Context context) {
        this(context, null);
    }

    public SLScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new TextureView(context);
        // 未出画面前不遮住下面的黑底（不透明的 TextureView 在软件绘制时会把整屏清成透明）
        mPreview.setOpaque(false);
        mPreview.setSurfaceTextureListener(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBox = new SLScanBoxView(context);
        addView(mScanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SLScanBoxView getScanBox() {
        return mScanBox;
    }

    /** SCAN_MODE_MIX / SCAN_MODE_TINY / SCAN_MODE_BIG，决定分析哪部分画面 */
    public void setScanMode(int scanMode) {
        mScanMode = scanMode;
    }

    public void setScanListener(ScanListener listener) {
        mScanListener = listener;
    }

    public void setAnalysisBrightnessListener(ScanListener.AnalysisBrightnessListener listener) {
        mBrightnessListener = listener;
    }

    /**
     * 打开后置摄像头。没有相机权限时不做任何事（等权限授予后再调用）。
     */
    public void openCamera() {
        if (mCamera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Failure to get a camera, whether a null return or a thrown exception, ends in
            // onOpenCameraError below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mScanListener != null) {
                mScanListener.onOpenCameraError();
            }
            return;
        }
        // If the surface is not ready yet, onSurfaceTextureAvailable starts the preview later, so
        // either order of camera and surface reaches startPreview.
        if (mPreview.isAvailable()) {
            startPreview(mPreview.getSurfaceTexture());
        }
    }

    public void closeCamera() {
        if (mCamera == null) {
            return;
        }
        // Clearing the callback before release stops frames arriving for a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        // Torch state is reset together with the camera, and the overlay label is updated to
        // match.
        mFlashLightOn = false;
        mScanBox.setFlashLightOn(false);
    }

    public void startScan() {
        mScanning = true;
        mScanBox.startScanLine();
        if (mCamera != null) {
            // Without a camera the callback is attached later in startPreview, which checks
            // mScanning.
            mCamera.setPreviewCallback(this::onPreviewFrame);
        }
    }

    public void stopScan() {
        mScanning = false;
        mScanBox.stopScanLine();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
    }

    public void onDestroy() {
        // Scanning stops first so the frame callback and scan line end before the camera is
        // released.
        stopScan();
        closeCamera();
    }

    private void startPreview(SurfaceTexture surface) {
        if (mCamera == null || surface == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewTexture(surface);
            // Attached before startPreview so frames from the very first one are delivered when
            // scanning already started.
            if (mScanning) {
                mCamera.setPreviewCallback(this::onPreviewFrame);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure while configuring releases the camera and reports it like a failed open.
            closeCamera();
            if (mScanListener != null) {
                mScanListener.onOpenCameraError();
            }
        }
    }

    /** 与视图宽高比最接近的预览尺寸（相机尺寸是横向的） */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Camera sizes are landscape, so ratios are compared as long side over short side; a
        // 1080x1920 view gives a target of 1.78.
        int viewLong = Math.max(getWidth(), getHeight());
        int viewShort = Math.min(getWidth(), getHeight());
        // An unmeasured view falls back to 16:9.
        float target = viewShort == 0 ? 16f / 9f : (float) viewLong / viewShort;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - target);
            // A size wins if it is more than 0.01 closer, or within 0.01 and larger in area: for
            // 1.78, 1920x1080 beats 1280x720, and 640x480 (1.33) loses to both.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** 后置摄像头在当前屏幕方向下的预览旋转角度 */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int rotation = Surface.ROTATION_0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        // Surface.ROTATION_0..ROTATION_270 are 0..3, so this gives 0, 90, 180 or 270.
        int degrees = rotation * 90;
        // Adding 360 keeps the result non-negative: a sensor at 90 gives 0 on a screen rotated by
        // 90 and 90 on an unrotated one.
        return (info.orientation - degrees + 360) % 360;
    }

    /** 预览帧（NV21，前 width*height 字节为亮度）：按间隔分析平均亮度，明暗变化时回调 */
    private void onPreviewFrame(byte[] data, Camera camera) {
        if (!mScanning || mBrightnessListener == null || data == null || mCamera == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Frames within one second of the last analysed one are dropped before any work.
        if (now - mLastAnalysisTime < BRIGHTNESS_INTERVAL) {
            return;
        }
        mLastAnalysisTime = now;
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        int width = size.width;
        int height = size.height;
        // Skips a buffer shorter than the luma plane of the reported preview size.
        if (data.length < width * height) {
            return;
        }
        // The assignment inside the expression flips mMixUseBox only in MIX mode; TINY always uses
        // the box, and any other mode value uses the whole picture.
        boolean useBox = mScanMode == SCAN_MODE_TINY || (mScanMode == SCAN_MODE_MIX && (mMixUseBox = !mMixUseBox));
        int left = 0;
        int top = 0;
        int right = width;
        int bottom = height;
        if (useBox && getWidth() > 0 && getHeight() > 0) {
            // 取景框占视图短边的比例，换算到帧的中心区域
            float scale = (float) mScanBox.getFrameRect().width() / Math.min(getWidth(), getHeight());
            int regionW = (int) (width * scale);
            int regionH = (int) (height * scale);
            left = (width - regionW) / 2;
            top = (height - regionH) / 2;
            right = left + regionW;
            bottom = top + regionH;
        }
        long sum = 0;
        int count = 0;
        // 隔点采样即可
        for (int y = top; y < bottom; y += 8) {
            int row = y * width;
            for (int x = left; x < right; x += 8) {
                // Masking with 0xff reads the signed byte as a 0-255 luma value.
                sum += data[row + x] & 0xff;
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        // Integer average on the 0-255 scale compared against the threshold.
        boolean dark = sum / count < DARK_THRESHOLD;
        if (mLastDark == null || mLastDark != dark) {
            mLastDark = dark;
            mBrightnessListener.onAnalysisBrightness(dark);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming a DOWN on the flashlight hint routes the rest of that gesture to onTouchEvent
        // instead of the children.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mScanBox.isInFlashLightArea(ev.getX(), ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The torch toggles only if the finger also lifts inside the hint.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mScanBox.isInFlashLightArea(event.getX(), event.getY())) {
            toggleFlashLight();
            performClick();
            return true;
        }
        // Returning true for a DOWN inside the hint keeps the gesture so its UP arrives here;
        // other touches are not consumed.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && mScanBox.isInFlashLightArea(event.getX(), event.getY());
    }

    private void toggleFlashLight() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            // Without torch mode the tap has no effect.
            if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            boolean on = !mFlashLightOn;
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            // Flag and label change only after setParameters succeeds, so an exception leaves them
            // as they were.
            mFlashLightOn = on;
            mScanBox.setFlashLightOn(mFlashLightOn);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The preview stops but the camera stays open; returning true lets the TextureView release
        // the SurfaceTexture.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
