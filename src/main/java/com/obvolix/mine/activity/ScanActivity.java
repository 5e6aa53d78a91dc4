/*
 * Full-screen QR scanner that turns a scanned code into an in-app web page. The camera permission
 * is requested during setup, and the camera opens and starts scanning in onResume and in the
 * permission callback, then stops and closes in onPause. A scan result that does not start with
 * the configured H5 domain is replaced by a fixed registration page URL on that domain. The URL
 * gets the access token through H5Manager, opens in WebActivity, and the scanner finishes.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.base.BaseView;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.net.ServerUrlManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.scan.SLScanBoxView;
import com.obvolix.util.scan.SLScanView;
import com.obvolix.web.H5Manager;
import com.obvolix.web.WebActivity;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.compat.ActivityCompat;
import me.devilsen.czxing.compat.ContextCompat;
import me.devilsen.czxing.view.ScanListener;

/**
 * Registers the screen with ARouter under this path so that other modules can open it by path
 * instead of by class.
 */
@Route(path = "/main/mine/scan")
public class ScanActivity extends MvpUtilActivity<BasePresenter> implements BaseView, View.OnClickListener, ScanListener, ScanListener.AnalysisBrightnessListener {
    // 请求相机权限
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;
    // 请求存储权限
    private static final int PERMISSIONS_REQUEST_STORAGE = 2;
    /**
     * Request code for the image picker launched after the storage permission is granted.
     */
    private static final int CODE_SELECT_IMAGE = 100;

    private SLScanView mScanView;
    private RelativeLayout mRlClose;

    private void requestStoragePermission() {
        // 读取手机图片权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_STORAGE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
        }
    }

    private void requestCameraPermission() {
        // 相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
        }
    }

    /**
     * Null or empty results are ignored, so the scanner stays open and keeps scanning.
     */
    private void handleScanResult(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        content = content.trim();

        // Any content outside the site's H5 domain is replaced. For example, a code holding plain
        // text such as "hello" opens the domain's "activityRegistration?error=0" page instead.
        if (!content.startsWith(ServerUrlManager.getConfigH5ServerDomain())) { // 不是本站H5地址
            content = ServerUrlManager.getConfigH5ServerDomain() + "activityRegistration?error=0";
        }

        // 拼接token
        WebActivity.startMe(this, "", H5Manager.getInstance().urlJointToken(content));
        // Finishing removes the scanner from the back stack, so leaving the web page does not
        // return to the camera.
        finish();
    }

    private void initListener() {
        mRlClose.setOnClickListener(this);
    }

    private void initScanView(){
        //隐藏状态栏（也可在theme里面直接指定android:windowFullscreen = true）
        ScreenUtils.setFullScreen(this);
        mScanView = findViewById(R.id.sv_scan);

        // Called before the scan box is styled and before the listeners are attached.
        mScanView.setScanMode(2);
        SLScanBoxView scanBoxView = mScanView.getScanBox();

//设置扫描区域四角颜色
        scanBoxView.setCornerColor(ColorUtils.getColor(R.color.colorTranslate));

//设置扫描区外遮罩颜色
        scanBoxView.setMaskColor(ColorUtils.getColor(R.color.colorTranslate));

//设置扫描框边框颜色
        scanBoxView.setBorderColor(ColorUtils.getColor(R.color.colorTranslate));

        scanBoxView.setHalfCornerSize(0F);

//设置扫描提示语
        scanBoxView.setScanNoticeText(getString(R.string.scan_tip));

// 设置手电筒图标不可见
        scanBoxView.invisibleFlashLightIcon();

        mScanView.setScanListener(this);
        mScanView.setAnalysisBrightnessListener(this);

        // Requested last, after the listeners are set. If the permission is already granted
        // nothing happens here, and onResume opens the camera.
        requestCameraPermission();
    }

    private void initView() {
        initScanView();

        mRlClose = findViewById(R.id.rl_close);

        // The activity is full screen, so the close button needs status-bar padding to stay clear
        // of the status bar area.
        UltimateBarUtils.setHasStatusPadding(true, this, mRlClose);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_scan);

        // initView must run first because it looks up mRlClose, which initListener then uses.
        initView();
        initListener();
    }

    @Override
    public void onScanSuccess(String content, BarcodeFormat type) {
        handleScanResult(content);
    }

    @Override
    public void onDestroy() {
        // Releases the scan view's resources before the base class destroys the activity.
        mScanView.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onAnalysisBrightness(boolean isDark) {
        // The brightness result is only logged; it does not change any UI.
        String tip = isDark ? "您处于黑暗的环境，建议打开手电筒" : "正常环境，如果您打开了手电筒，可以关闭";
        Log.d("analysisBrightness", tip);
    }

    @Override
    public void onOpenCameraError() {
        Log.e("onOpenCameraError", "onOpenCameraError");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the camera on every resume, matching onPause closing it, so the camera is held
        // only while the screen is in the foreground.
        mScanView.openCamera();
        mScanView.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops scanning before the camera is closed, the reverse of the order used in onResume.
        mScanView.stopScan();
        mScanView.closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // An empty result array, which the platform returns when a request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScanView.openCamera();
                mScanView.startScan();
            } else {
                toastShowCenter(StringUtils.getString(R.string.alivc_common_no_camera_permission));
            }
        } else if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_SELECT_IMAGE);
            } else {
                toastShowCenter(StringUtils.getString(R.string.alivc_common_no_read_external_storage_permission));
            }
        } else {
            // Unknown request codes go to the base class so its own permission requests still get
            // their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
        }
    }
}
