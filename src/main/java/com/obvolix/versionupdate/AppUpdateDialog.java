/*
 * Shows an update prompt when the version check reports a newer release, then downloads and
 * installs the package if the user accepts. The constructor starts the check. Its callback calls
 * bindViews and then initData, in that order, because initData uses the dialog and views that
 * bindViews creates. Pressing upgrade either installs a file already saved under the expected name
 * or hands the release URL to DownloadManager. The listener registered there drives the progress
 * bar and, when the download finishes, closes the dialog and opens the system installer.
 */
package com.obvolix.versionupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obvolix.R;
import com.obvolix.util.logger.Logger;
import com.obvolix.versionupdate.bean.VersionBean;
import com.obvolix.versionupdate.download.DownloadListner;
import com.obvolix.versionupdate.download.DownloadManager;

import java.io.File;

/**
 * 更新dialog
 */

public class AppUpdateDialog {
    private AlertDialog myDialog;
    private TextView tvLv;
    private TextView tvNextUpdate;
    private TextView tvUpgradeNow;
    private TextView tvContent;
    private ImageView imUpdateClose;
    private Activity activity;
    /**
     * Set in the check callback before any view is built; the click and download handlers read it
     * later.
     */
    private VersionBean.DataBean bean;
    private ProgressBar progressBar;
    private LinearLayout lProgress;
    private TextView progressTv;

    private DownloadManager mDownloadManager;

    /**
     * isShow marks a check the user asked for; when it is false, a release with state 1 raises no
     * dialog.
     */
    public AppUpdateDialog(Activity activity, boolean isShow) {
        this.activity = activity;
        new VersionCheckManager().getUpdate(activity, isShow, new VersionCheckManager.VersionCheckCallback() {
            @Override
            public void onNeedUpgrade(VersionBean.DataBean data) {
                bean = data;
                // The check manager calls back only when flag is false, so this test repeats that
                // condition.
                if (!bean.isFlag()) {
                    if (!isShow) {//不需要弹出doalg
                        if (bean.getState() == 1) {
                            return;
                        }
                    }
                    bindViews();
                    initData();
                }
            }
        });


    }

    private void updateDialog() {


    }

    private void bindViews() {
        // The dialog is shown first, then its window content is replaced with the custom layout;
        // every lookup below reads views from that window.
        myDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setContentView(R.layout.activity_upgrade);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog width is 75% of screen width, e.g. a 1080 px wide screen gives 810 px.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75);
        window.setAttributes(params);
        // 点击外部不可取消
        myDialog.setCanceledOnTouchOutside(false);

        tvLv = window.findViewById(R.id.tv_lv);
        tvContent = window.findViewById(R.id.tv_content);
        /* 下载进度条 */
        lProgress = window.findViewById(R.id.l_progress);
        progressBar = window.findViewById(R.id.pb_progressbar);
        progressTv = window.findViewById(R.id.progress_tv);
        /* 立即更新*/
        tvUpgradeNow = window.findViewById(R.id.tv_upgrade_now);
        /* 暂不更新 */
        tvNextUpdate = window.findViewById(R.id.tv_next_update);
        /* 关闭 */
        imUpdateClose = window.findViewById(R.id.im_update_close);


        imUpdateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        tvNextUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        tvUpgradeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves to the app-specific external files directory; the name is the version
                // number plus a fixed suffix, and getName keeps only the part after any '/' in it.
                String filePath = activity.getExternalFilesDir(null).getAbsolutePath() + "/";
                String fileName = new File(bean.getVersionNum() + "-shaolin.apk").getName();
                final File apk = new File(filePath, fileName);
                // A file already saved under this name counts as downloaded and goes straight to
                // the installer.
                if (apk.exists()) {
                    /* 已经下载 */
                    installApk(apk);
                    myDialog.dismiss();
                    return;
                }
                // From here back and outside taps no longer close the dialog and every button is
                // hidden, leaving only the progress row.
                myDialog.setCancelable(false);

                tvUpgradeNow.setVisibility(View.GONE);
                tvNextUpdate.setVisibility(View.GONE);
                imUpdateClose.setVisibility(View.GONE);
                lProgress.setVisibility(View.VISIBLE);
                initDownloads(bean.getReleaseUrl(), filePath, fileName);
            }
        });
    }

    private void initData() {
        tvLv.setText("V" + bean.getVersionNum());
        tvContent.setText(bean.getPublishContent());
        /* 强制升级*/
        if (bean.getState() == 3) {
            myDialog.setCancelable(false);
            tvNextUpdate.setVisibility(View.GONE);
            imUpdateClose.setVisibility(View.GONE);
        }

    }

    /**
     * 安装
     */
    private void installApk(File apk) {
        // The installer starts only when primary external storage is reported as emulated;
        // otherwise this method does nothing.
        if (Environment.isExternalStorageEmulated()) {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            Uri uri;
            // From Android N on, file URIs can't be shared with another app, so a content URI is
            // built from the FileProvider registered under the package name plus ".fileprovider",
            // with read permission granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            } else {
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                uri = Uri.fromFile(apk);
            }
            // The package-archive MIME type routes the intent to the system installer.
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(install);

        }
    }

    /**
     * Registers the listener with the instance from DownloadManager.getInstance and starts the
     * transfer only if isDownloading reports that URL idle.
     */
    public void initDownloads(String url, String filePath, String fileName) {

        mDownloadManager = DownloadManager.getInstance();
        mDownloadManager.add(url, filePath, fileName, new DownloadListner() {
            @Override
            public void onProgress(float fraction) {
                // Truncates to a whole percent, e.g. 0.457 gives 45.
                int progress = (int) (fraction * 100);
                progressBar.setProgress(progress);
                progressTv.setText(progress + "%");
            }

            @Override
            public void onFinished(File file) {
                Logger.e("下载完成" + file);
                // The dialog closes before the installer opens, as it also does on the
                // already-downloaded path.
                myDialog.dismiss();
                installApk(file);
            }

            @Override
            public void onPause() {
                // Pause and cancel are only logged, and the progress row stays on screen.
                Logger.e("下载已暂停");
            }

            @Override
            public void onCancel() {
                Logger.e("下载已取消");
            }
        });
        /* 不是下载状体开始下载*/
        if (!mDownloadManager.isDownloading(url)) {
            mDownloadManager.download(url);
        }
    }
}
