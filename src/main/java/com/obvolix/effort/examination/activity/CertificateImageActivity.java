/*
 * Shows a certificate image, loaded from the "certificate" URL extra, in a zoomable PhotoView. The
 * title comes from the "type" extra: 1 gives the certificate query title and anything else the
 * score query title. A long press or the save button asks for storage read/write permissions and
 * then has SaveMyImageView save the image from the same URL. saveImage instead shows a
 * confirmation dialog and saves a given bitmap.
 */
package com.obvolix.effort.examination.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.photoview.PhotoView;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.dialog.PicturePreservationDialog;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.SaveMyImageView;
import com.obvolix.util.UltimateBarUtils;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

@Route(path = "/main/CertificateQueryImage")
public class CertificateImageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitleName;
    private PhotoView tvCertificate;
    private TextView tvSave;
    private int type;
    private String mCertificate;
    private SaveMyImageView saveMyImageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_certificate_image);
        Intent intent = getIntent();
        mCertificate = intent.getStringExtra("certificate");
        // Defaults to 0 when absent, which selects the score query title.
        type = intent.getIntExtra("type",0);
        // Must run after type is read, because initView chooses the title from it.
        initView();
        // With an empty or missing URL nothing is loaded and the PhotoView stays blank.
        if (!TextUtils.isEmpty(mCertificate)) {
            GlideImgManager.glideLoader(this,mCertificate,tvCertificate);
        }
        saveMyImageView = new SaveMyImageView(this);
    }



    private void initView() {
        FrameLayout flHeadLayout = findViewById(R.id.r_head_layout);
        flHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvCertificate = findViewById(R.id.tvCertififcte);
        tvSave = findViewById(R.id.tvSave);
        tvTitleName.setText(type == 1 ? getString(R.string.title_certificate_query) :getString(R.string.title_score_query));

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCertificate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                savePic();
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        tvSave.setOnClickListener(this);
    }

    private void savePic(){
        // requestEachCombined emits one Permission that is granted only if both storage
        // permissions are granted. The save runs only in that case; otherwise a toast explains
        // that access is needed.
        rxPermissions
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    saveMyImageView.saveUrlImage(mCertificate);
                                } else {
                                    toastShow(getString(R.string.need_access));
                                }
                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                savePic();
                break;
        }
    }


    /**
     * The bitmap is saved only from the dialog's refreshPriorityUI callback, not when the dialog
     * is shown.
     */
    public void saveImage(Bitmap bitmap) {
        PicturePreservationDialog dialog = new PicturePreservationDialog(this, new PicturePreservationDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                saveMyImageView.saveImage(bitmap);
            }
        });
        dialog.show();
    }


}
