/*
 * Runs a merchant's store application as three panels: qualification documents, settlement (bank)
 * details, and store details. On create it asks the presenter for the saved application, and
 * getStoreSettlement picks the visible panel from its step and status. Each document row opens a
 * sub-activity carrying storeSettlementBean; those screens report back through WhetherToFillEvent,
 * which sets the four boolean flags that gate the row order and the step 5 submit. The button
 * handlers validate the fields and send steps 5, 6 and 7 through the presenter, whose callbacks
 * move the UI to the next panel. A store logo can be chosen or taken, is uploaded, and its
 * returned URL in shopLogopath is required before step 7 can be sent together with an SMS
 * verification code.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.CenterDialog;
import com.obvolix.dialog.ImageDialog;
import com.obvolix.dialog.ShopVerificationCodeDialog;
import com.obvolix.dialog.StoreSettlementDialog;
import com.obvolix.event.WhetherToFillEvent;
import com.obvolix.imageupload.FileUtils;
import com.obvolix.imageupload.ImageUtils;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.presenter.StoreSettlementPresenter;
import com.obvolix.mine.view.StoreSettlementView;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view for every server result and as the single click listener for the
 * buttons and rows registered in initView.
 */
public class StoreSettlementActivity extends MvpUtilActivity<StoreSettlementPresenter> implements StoreSettlementView, View.OnClickListener {

    /**
     * Intent extra key under which storeSettlementBean is handed to each document sub-activity.
     */
    public static final String BUNDLE_STORE_OBJ = "bundle_store";

    /**
     * Request code that onActivityResult treats as a gallery result, resolving the returned Uri to
     * a file path before uploading it.
     */
    public static final int REQUEST_ALBUM_CODE = 19;


    /**
     * The three step panels; the result handlers keep exactly one of them visible at a time.
     */
    private RelativeLayout rlRuZhu, rlJieSuan, rlStore;

    private EditText etName, etEmail, etNameOfOpeningBank, etAccountNo, etBankOfDeposit, etJointBank,
            etWechatMerchantAccount, etAlipy;

    // 店铺名称，店铺简称，店铺地址，店铺简介
    private EditText etShopName, etShopAbbreviation, etShopAddress, etShopIntroduction;

    /**
     * Trimmed snapshots of the EditText contents, taken when a submit button is clicked.
     * Validation and the request maps read these strings, not the views.
     */
    private String etNames, etEmails, etNameOfOpeningBanks, etAccountNos, etBankOfDeposits, etJointBanks,
            etShopNames, etShopAbbreviations, etShopAddresss, etShopIntroductions;
    /**
     * The document rows are TextViews that show the filled value in black once done. Their
     * clickability is switched off when a document is locked and back on when the application was
     * rejected.
     */
    private TextView tvTitleName, llBusinessLicense, llCorporateCertificate, llOrganization, llTaxRegistration, tvNextSteps, tvNextStep2, tvRefuse, tvNextStepFive;

    private ImageView ivLogo, ivState;

    /**
     * Order gates for the document rows. A row opens only when every earlier flag is true, and
     * step 5 needs all four. They are set by getStoreSettlement from the saved step or status, and
     * by onWhetherToFillEvent.
     */
    private boolean bBusinessLicense, bCorporateCertificate, bOrganizationCodeCertificate, bTaxRegistrationCertificate;

    /**
     * Latest application record. It is replaced on each getStoreSettlement and by any non-null
     * bean carried on a WhetherToFillEvent, and it is passed to the document sub-activities.
     */
    private StoreSettlementBean storeSettlementBean;

    /**
     * Built lazily on the first showPicture call and reused, so its listener and myResultCallback
     * are created only once.
     */
    private ImageDialog imageDialog;

    /**
     * Local path of the compressed image from the picker. ivLogo shows this file once the upload
     * succeeds.
     */
    private String compressPath;

    /**
     * File path resolved from the album result; with several items picked, it holds the last one.
     */
    private String selectedImagePath;

    /**
     * Server URL of the uploaded logo, or the saved logo restored for a rejected application. The
     * step 7 submit is refused while it is empty.
     */
    private String shopLogopath;

    /**
     * Shared picker callback, created together with imageDialog in showPicture.
     */
    private MyResultCallback myResultCallback;


    /**
     * Shows the rejection message in a dialog; it is called only when that message is non-empty.
     */
    private void InitPopWindow(String checkMessage) {

        final StoreSettlementDialog storeSettlementDialog = new StoreSettlementDialog(this, checkMessage);

        storeSettlementDialog.show();
    }


    /**
     * Validates the settlement fields in order and stops at the first failure with its own toast:
     * bank name, account number, account length, deposit bank, then joint bank number. Only when
     * all pass does it send step "6"; the reply comes back in getApplyForShopSix.
     */
    private void billing_information() {

        if (TextUtils.isEmpty(etNameOfOpeningBanks)) {
            toastShow(getString(R.string.enter_the_bank_name));
            return;
        }


        if (TextUtils.isEmpty(etAccountNos)) {
            toastShow(getString(R.string.enter_the_bank_account_number));
            return;
        }

        // Counts the characters of the trimmed text, so "123456789012" (12) is rejected and
        // "1234567890123" (13) passes. No check is made that they are digits.
        if(etAccountNos.length()<13){
            toastShow(getString(R.string.bank_account_format_error));
            return;
        }

        if (TextUtils.isEmpty(etBankOfDeposits)) {
            toastShow(getString(R.string.enter_the_bank));
            return;
        }


        if (TextUtils.isEmpty(etJointBanks)) {
            toastShow(getString(R.string.inter_bank_number));
            return;
        }


        // Field keys sent for step 6. The values are the snapshots taken in onClick just before
        // this method runs.
        Map<String, String> map = new HashMap<>();

        map.put("step", "6");
        map.put("bankName", etNameOfOpeningBanks);
        map.put("bankNo", etAccountNos);
        map.put("bank", etBankOfDeposits);
        map.put("bankUnionName", etJointBanks);


        mvpPresenter.getApplyForShopSix(map);
    }


    /**
     * Wraps the phone number and the fixed code type "5" as multipart RequestBody parts for the
     * SMS request. The reply arrives in getCodeSuccess or, on error, getMessageFail.
     */
    private void getCode(String phoneNember) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("phoneNumber", convertToRequestBody(phoneNember));
        map.put("codeType", convertToRequestBody("5"));

        mvpPresenter.getCode(map);
    }


    /**
     * Receives PictureSelector results from both the gallery and camera paths of showPicture. Only
     * the first selected item is used, and cancelling does nothing.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            if (null != result && result.size() > 0) {

                LocalMedia media = result.get(0);

                // Set because the picker is started with isCompress(true). This path is both
                // uploaded and displayed.
                compressPath = media.getCompressPath();


                // The loading indicator stays up until one of the two upload callbacks hides it.
                showLoading();

                new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String url) {

                        // Keeps the server URL for step 7. The preview on the next line loads the
                        // local compressed file instead of the URL.
                        shopLogopath = url;

                        //店铺的logo
                        Glide.with(StoreSettlementActivity.this).load(compressPath).into(ivLogo);
                        hideLoading();
                    }

                    @Override
                    public void failMessage(String message) {

                        toastShow(message);

                        hideLoading();
                    }
                }).upImage(new File(compressPath));


            }

        }

        @Override
        public void onCancel() {

        }
    }



    /**
     * Handles two sources: the app's own camera capture (TAKEPHONE_CARNUM with RESULT_OK) and the
     * album pick (REQUEST_ALBUM_CODE). Both re-save the image and upload it, storing the returned
     * URL in shopLogopath.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == MvpUtilActivity.TAKEPHONE_CARNUM && resultCode == RESULT_OK) {

            // 拍照结果：压缩后另存为文件再上传
            showLoading();
            // The camera result is read from the fixed file "picture.jpg" in the app image
            // directory, not from the Intent.
            String path = FileUtils.getImageDir(this) + "picture.jpg";

            Bitmap bitmap = ImageUtils.getImage(path);


            File zippedFile = null;
            try {
                // The old "pictures.jpg" is removed first, so the saved copy below is written
                // fresh under that fixed name.
                FileUtils.delete(new File(FileUtils.getImageDir(this) + "pictures.jpg"));

                // Writes the decoded bitmap into the image directory as "pictures.jpg"; that file
                // is what gets uploaded.
                zippedFile = ImageUtils.saveFile(path, bitmap, "pictures.jpg", FileUtils.getImageDir(this));
                new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String url) {

                        shopLogopath = url;
                        //店铺的logo
                        GlideImgManager.glideLoader(StoreSettlementActivity.this, url, ivLogo);

                        hideLoading();
                    }

                    @Override
                    public void failMessage(String message) {

                        toastShow(message);

                        hideLoading();
                    }
                }).upImage(zippedFile);


            } catch (IOException e) {
                // On a save failure nothing is uploaded, so loading has to be hidden here or it
                // would stay on screen.
                e.printStackTrace();

                hideLoading();
            }

        } else if (requestCode == REQUEST_ALBUM_CODE) {
            showLoading();
            // Each album image is saved under the current epoch milliseconds plus ".jpg", so
            // successive picks do not overwrite each other.
            String photo_name = System.currentTimeMillis() + ".jpg";
            // A cancelled or empty pick can return a null Intent; loading is hidden before
            // returning.
            if (data == null) {
                hideLoading();
                return;
            }

            Bitmap bitmap = null;
            // A single selection arrives as getData, which is resolved to a path and decoded to a
            // bitmap for re-saving.
            if (null != data.getData()) {

                selectedImagePath = getRealPathFromUri(StoreSettlementActivity.this, data.getData());

                bitmap = ImageUtils.getImage(selectedImagePath);
            } else {

                // A multi-selection arrives as ClipData. The loop overwrites selectedImagePath
                // each time, so only the last item is used, and no bitmap is decoded on this
                // branch.
                ClipData clipData = data.getClipData();
                //多选：使用ClipData
                for (int i = 0; i < clipData.getItemCount(); i++) {

                    selectedImagePath = getRealPathFromUri(StoreSettlementActivity.this, clipData.getItemAt(i).getUri());
                }
            }

            // Stops when the Uri could not be resolved to a file path, for example when the
            // provider query returned no _data column.
            if (TextUtils.isEmpty(selectedImagePath)) {
                hideLoading();
                return;
            }



            File zippedFile = null;
            try {
                // Saves a copy under photo_name in the image directory. If this throws, the upload
                // is skipped.
                zippedFile = ImageUtils.saveFile(selectedImagePath, bitmap, photo_name, FileUtils.getImageDir(this));


            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                return;
            }

            new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                @Override
                public void refreshPriorityUI(String url) {

                    shopLogopath = url;
                    //店铺的logo
                    GlideImgManager.glideLoader(StoreSettlementActivity.this, url, ivLogo);

                    hideLoading();
                }

                @Override
                public void failMessage(String message) {

                    toastShow(message);

                    hideLoading();
                }
            }).upImage(zippedFile);



        }

    }


    /**
     * Resolves a Uri to a file path on API 19 and above, for three kinds of Uri: document Uris
     * from the media or downloads providers, plain content Uris, and file Uris. Any other kind, or
     * a failed lookup, returns null.
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];

                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                try {
                    // Download document ids are parsed as a long and appended to the public
                    // downloads Uri. A non-numeric id throws NumberFormatException, which is
                    // caught, and filePath stays null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }


    /**
     * Queries only the MediaStore DATA column and returns it from the first row. It returns null
     * when the cursor is null or empty, or when any exception occurs. The cursor is always closed
     * in finally.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                            String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // Throws if the provider has no such column; that exception is caught below and
                // the method returns null.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * Matches the authority of the MediaProvider document Uris handled in the branch above.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Matches the authority of the DownloadsProvider document Uris, whose ids are parsed as
     * numbers.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * Before API 19 there are no document Uris, so a direct DATA column query is enough.
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }


    /**
     * Picks the resolver by SDK level; KITKAT is API 19, the first level with DocumentsContract.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getRealPathFromUriAboveApi19(context, uri);
        } else {
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }


    /**
     * The layout must be set before initView looks up its views. EventBus is registered before the
     * load request so that no fill event is missed. getShopAttention runs last because its reply
     * writes to the views set up by initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);

        setContentView(R.layout.activity_store_settlement);

        EventBus.getDefault().register(this);

        initView();

        getShopAttention();
    }

    /**
     * Unregisters the EventBus subscription made in onCreate so a finished activity no longer
     * receives fill events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the saved application; the presenter answers through getStoreSettlement.
     */
    private void getShopAttention() {

        mvpPresenter.getStoreSettlement();
    }


    /**
     * Shared error path for presenter requests; the message is shown as a toast.
     */
    @Override
    public void getMessageFail(String failMessage) {
        toastShow(failMessage);
    }

    /**
     * Only logs the SMS response; the code the user types is sent later with the step 7 map.
     */
    @Override
    public void getCodeSuccess(BaseBean<String> smsCode) {

        Logger.e(smsCode.toString());

        smsCode.getCode().intValue();
    }

    /**
     * Choice 1 opens the gallery and choice 2 opens the camera, both limited to images,
     * compressed, and loaded with Glide. Any other choice returns without opening anything.
     * Results go to myResultCallback.
     */
    private void showPicture() {

        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(StoreSettlementActivity.this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int integer) {

                    PictureSelectionModel model = null;
                    if (1 == integer)
                        model = PictureSelector.create(StoreSettlementActivity.this).openGallery(PictureMimeType.ofImage());
                    else if (2 == integer)
                        model = PictureSelector.create(StoreSettlementActivity.this).openCamera(PictureMimeType.ofImage());
                    else
                        return;
                    model.imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .forResult(myResultCallback);
                }
            });
        }

        imageDialog.show();
    }


    /**
     * Dispatches by view id. The submit buttons first copy the fields into the snapshot strings,
     * and the document rows enforce the business license, legal person, organization code, tax
     * registration order.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.ivLogo:
                // requestEachCombined emits one combined Permission, which is granted only if
                // camera, read storage and write storage are all granted; otherwise a toast
                // explains the need.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            showPicture();
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                });

                break;
            case R.id.tvNextSteps:


                // Snapshots are taken here, right before billing_information, which validates and
                // submits them.
                etNameOfOpeningBanks = etNameOfOpeningBank.getText().toString().trim();
                etAccountNos = etAccountNo.getText().toString().trim();
                etBankOfDeposits = etBankOfDeposit.getText().toString().trim();
                etJointBanks = etJointBank.getText().toString().trim();

                // 提交结算信息 步骤6
                billing_information();

                break;
            case R.id.tvNextStep2:
                etShopNames = etShopName.getText().toString().trim();
                etShopAbbreviations = etShopAbbreviation.getText().toString().trim();
                etShopAddresss = etShopAddress.getText().toString().trim();
                etShopIntroductions = etShopIntroduction.getText().toString().trim();

                // Store checks run in this order: name, abbreviation, address, uploaded logo,
                // introduction. Each failure shows its own toast and stops.
                if (TextUtils.isEmpty(etShopNames)) {
                    String failtoast = getString(R.string.enter_store_name);
                    toastShow(failtoast);

                    return;
                }

                if (TextUtils.isEmpty(etShopAbbreviations)) {
                    String failtoast = getString(R.string.enter_store_abbreviation);
                    toastShow(failtoast);

                    return;
                }
                if (TextUtils.isEmpty(etShopAddresss)) {
                    String failtoast = getString(R.string.shop_address);
                    toastShow(failtoast);

                    return;
                }
                if (StringUtils.isEmpty(shopLogopath)) {
                    String failtoast = getString(R.string.upload_store_logo);
                    toastShow(failtoast);

                    return;
                }
                if (TextUtils.isEmpty(etShopIntroductions)) {
                    String failtoast = getString(R.string.enter_store_introduction);
                    toastShow(failtoast);

                    return;
                }


                // The dialog uses two callbacks: one with only a phone number requests an SMS
                // code, and one with phone and code submits step 7.
                ShopVerificationCodeDialog verificationCodeDialog = new ShopVerificationCodeDialog(this, getString(R.string.verify_mobile_phone_number), new ShopVerificationCodeDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String phone) {
                        //  获取手机验证码
                        getCode(phone);

                    }

                    @Override
                    public void refreshPriorityUI(String phone, String code) {
                        // Step 7 payload. "intro" carries the store abbreviation and "clubInfo"
                        // the longer introduction; the reply comes back in getApplyForShopSeven.
                        Map<String, String> map = new HashMap<>();
                        map.put("step", "7");
                        map.put("name", etShopNames);
                        map.put("intro", etShopAbbreviations);
                        map.put("clubAddress", etShopAddresss);
                        map.put("logo", shopLogopath);
                        map.put("clubInfo", etShopIntroductions);
                        map.put("phone", phone);
                        map.put("code", code);
                        //店铺提交
                        mvpPresenter.getApplyForShopSeven(map);
                    }
                });

                verificationCodeDialog.show();


                break;
            case R.id.tvRefuse:


                // The rejection dialog opens only when the record carries a non-empty check
                // message.
                if (!StringUtils.isEmpty(storeSettlementBean.getCheckMessage())) {
                    InitPopWindow(storeSettlementBean.getCheckMessage());
                }

                break;
            case R.id.llBusinessLicense:
                // The business license row is the first document, so it opens with no
                // precondition.
                intent = new Intent(StoreSettlementActivity.this, BusinessLicenseActivity.class);
                intent.putExtra(BUNDLE_STORE_OBJ, storeSettlementBean);
                startActivity(intent);

                break;
            case R.id.llCorporateCertificate:

                // The legal person certificate requires the business license to be filled first.
                if (!bBusinessLicense) {
                    String string = getString(R.string.fill_business_license_information);
                    toastShow(string);

                    return;
                }


                intent = new Intent(StoreSettlementActivity.this, CorporateCertificateActivity.class);
                intent.putExtra(BUNDLE_STORE_OBJ, storeSettlementBean);
                startActivity(intent);
                break;
            case R.id.llOrganization:


                // Organization code requires both earlier documents; the first missing one decides
                // the toast.
                if (!bBusinessLicense) {
                    String string = getString(R.string.fill_business_license_information);
                    toastShow(string);

                    return;
                }
                if (!bCorporateCertificate) {
                    String string = getString(R.string.fill_legal_person_certificate_information);
                    toastShow(string);

                    return;
                }
                intent = new Intent(StoreSettlementActivity.this, OrganizationCodeActivity.class);
                intent.putExtra(BUNDLE_STORE_OBJ, storeSettlementBean);
                startActivity(intent);
                break;
            case R.id.llTaxRegistration:

                // Tax registration requires all three earlier documents, checked in order.
                if (!bBusinessLicense) {
                    String string = getString(R.string.fill_business_license_information);
                    toastShow(string);

                    return;
                }
                if (!bCorporateCertificate) {
                    String string = getString(R.string.fill_legal_person_certificate_information);
                    toastShow(string);

                    return;
                }
                if (!bOrganizationCodeCertificate) {
                    String string = getString(R.string.fill_organization_code);
                    toastShow(string);

                    return;
                }


                intent = new Intent(StoreSettlementActivity.this, TaxRegistrationActivity.class);
                intent.putExtra(BUNDLE_STORE_OBJ, storeSettlementBean);
                startActivity(intent);
                break;
            case R.id.tvNextStepFive:
                // Step 5 checks the name, then a non-empty email and its format through CheckUtil,
                // then all four document flags in order. The request itself carries only the step,
                // name and email.
                etNames = etName.getText().toString().trim();
                etEmails = etEmail.getText().toString().trim();

                if (StringUtils.isEmpty(etNames)) {
                    String faitoast = getString(R.string.enter_name);
                    toastShow(faitoast);

                    return;
                }
                if (StringUtils.isEmpty(etEmails)) {

                    String faitoast = getString(R.string.please_enter_email_address);
                    toastShow(faitoast);

                    return;
                }

                if (!CheckUtil.isEmail(etEmails)) {

                    String faitoast = getString(R.string.Tte_right_mailbox);
                    toastShow(faitoast);
                    return;
                }


                if (!bBusinessLicense) {
                    String string = getString(R.string.fill_business_license_information);
                    toastShow(string);

                    return;
                }
                if (!bCorporateCertificate) {
                    String string = getString(R.string.fill_legal_person_certificate_information);
                    toastShow(string);

                    return;
                }
                if (!bOrganizationCodeCertificate) {
                    String string = getString(R.string.fill_organization_code_certificate);
                    toastShow(string);

                    return;
                }

                if (!bTaxRegistrationCertificate) {
                    String string = getString(R.string.fill_tax_registration_information);
                    toastShow(string);

                    return;
                }

                Map<String, String> map = new HashMap<>();

                map.put("step", "5");
                map.put("trueName", etNames);
                map.put("email", etEmails);

                // 工商信息提交   步骤5
                mvpPresenter.getApplyForShopFive(map);


                break;
        }
    }

    @Override
    public StoreSettlementPresenter createPresenter() {
        // Creates the presenter with this activity as its view, so the result callbacks below are
        // reached.
        return new StoreSettlementPresenter(this);
    }

    /**
     * On code 200 it switches to the settlement panel and its state icon. Any other code shows the
     * server message.
     */
    @Override
    public void getApplyForShopFive(BaseBean<String> baseBean) {


        if (baseBean.getCode() == 200) {
            // "工商信息提交成功"
            Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.billing_information);
            ivState.setBackgroundDrawable(drawable);
            rlRuZhu.setVisibility(View.GONE);
            rlJieSuan.setVisibility(View.VISIBLE);
            rlStore.setVisibility(View.GONE);
            tvNextStep2.setVisibility(View.GONE);

        } else {
            // "工商信息提交失败
            toastShow(baseBean.getMsg());
        }
    }

    /**
     * On code 200 it switches to the store panel and shows its submit button. Other codes change
     * nothing and show no message here.
     */
    @Override
    public void getApplyForShopSix(BaseBean<String> baseBean) {


        if (baseBean.getCode() == 200) {
            // "结算信息提交成功"
            Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.storeinformation);
            ivState.setBackgroundDrawable(drawable);
            rlRuZhu.setVisibility(View.GONE);
            rlJieSuan.setVisibility(View.GONE);
            rlStore.setVisibility(View.VISIBLE);
            tvNextStep2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On code 200 it confirms the submission and closes the screen; otherwise it shows the server
     * message.
     */
    @Override
    public void getApplyForShopSeven(BaseBean<String> baseBean) {


        if (baseBean.getCode() == 200) {
            // "店铺信息提交成功"
            toastShow(getString(R.string.submitted_review));
            finish();
        } else {
            // "店铺信息提交失败
            toastShow(baseBean.getMsg());
        }

    }

    /**
     * Runs on the main thread after a document screen saves. whetherToFill 1 to 4 picks the
     * license, legal person, organization code or tax row: the row is filled and its gate flag
     * set. The row is locked, unless status is 3, where it stays clickable for editing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWhetherToFillEvent(WhetherToFillEvent whetherToFillEvent) {

        // A null bean on the event keeps the current record, so the row values below come from
        // whichever record is newer.
        StoreSettlementBean eventBean = whetherToFillEvent.getStoreSettlementBean();

        if (eventBean != null)
            storeSettlementBean = eventBean;

        if (whetherToFillEvent.getWhetherToFill() == 1) {
            if (storeSettlementBean != null)
                llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
            llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));
            bBusinessLicense = true;

            if (storeSettlementBean.getStatus() == 3)
                return;

            llBusinessLicense.setClickable(false);


        } else if (whetherToFillEvent.getWhetherToFill() == 2) {
            if (storeSettlementBean != null)
                llCorporateCertificate.setText(storeSettlementBean.getIdcard());
            llCorporateCertificate.setTextColor(getResources().getColor(R.color.color_black));
            bCorporateCertificate = true;
            if (storeSettlementBean.getStatus() == 3)
                return;
            llCorporateCertificate.setClickable(false);


        } else if (whetherToFillEvent.getWhetherToFill() == 3) {
            if (storeSettlementBean != null)
                llOrganization.setText(storeSettlementBean.getOrganizationNumber());
            llOrganization.setTextColor(getResources().getColor(R.color.color_black));
            bOrganizationCodeCertificate = true;
            if (storeSettlementBean.getStatus() == 3)
                return;
            llOrganization.setClickable(false);


        } else if (whetherToFillEvent.getWhetherToFill() == 4) {
            // The tax row shows a fixed "filled" label instead of a value from the record.
            llTaxRegistration.setText(getString(R.string.filled));
            llTaxRegistration.setTextColor(getResources().getColor(R.color.color_black));
            bTaxRegistrationCertificate = true;

            if (storeSettlementBean.getStatus() == 3)
                return;
            llTaxRegistration.setClickable(false);


        }
    }


    /**
     * Binds all views, registers this activity as the click listener, and installs the input
     * filters. It must run before any presenter callback touches these fields.
     */
    private void initView() {

        FrameLayout rHeadLayout=findViewById(R.id.r_head_layout);
        // Pads the header by the status bar height so the title is not drawn under the status bar.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        llBusinessLicense = findViewById(R.id.llBusinessLicense);
        llCorporateCertificate = findViewById(R.id.llCorporateCertificate);
        llOrganization = findViewById(R.id.llOrganization);
        llTaxRegistration = findViewById(R.id.llTaxRegistration);
        tvRefuse = findViewById(R.id.tvRefuse);
        tvNextSteps = findViewById(R.id.tvNextSteps);

        tvTitleName.setText(getString(R.string.settlement_information));

        rlRuZhu = findViewById(R.id.rlRuZhu);
        rlJieSuan = findViewById(R.id.rlJieSuan);
        rlStore = findViewById(R.id.rlStore);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        tvNextStep2 = findViewById(R.id.tvNextStep2);
        tvNextStep2.setOnClickListener(this);
        tvNextStepFive = findViewById(R.id.tvNextStepFive);
        etNameOfOpeningBank = findViewById(R.id.etNameOfOpeningBank);
        etAccountNo = findViewById(R.id.etAccountNo);
        etBankOfDeposit = findViewById(R.id.etBankOfDeposit);
        etJointBank = findViewById(R.id.etJointBank);
        etWechatMerchantAccount = findViewById(R.id.etWechatMerchantAccount);
        etAlipy = findViewById(R.id.etAlipy);

        ivLogo = findViewById(R.id.ivLogo);


        etShopName = findViewById(R.id.etShopName);
        etShopAbbreviation = findViewById(R.id.etShopAbbreviation);
        etShopAddress = findViewById(R.id.etShopAddress);
        etShopIntroduction = findViewById(R.id.etShopIntroduction);


        ivState = findViewById(R.id.iv_state);

        ivLogo.setOnClickListener(this);
        tvNextSteps.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        llBusinessLicense.setOnClickListener(this);
        llCorporateCertificate.setOnClickListener(this);
        llOrganization.setOnClickListener(this);
        llTaxRegistration.setOnClickListener(this);
        tvNextStepFive.setOnClickListener(this);

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // 名字
        InputFilter[] nameFilters = {new NameLengthFilter(80), lineBreakFilter, emojiFilter};
        // 其他
        InputFilter[] otherFieldsFilters = {lineBreakFilter, emojiFilter};
        etName.setFilters(nameFilters);
        etNameOfOpeningBank.setFilters(otherFieldsFilters);
        etBankOfDeposit.setFilters(otherFieldsFilters);
        etShopName.setFilters(otherFieldsFilters);
        etShopAbbreviation.setFilters(otherFieldsFilters);
        etShopAddress.setFilters(otherFieldsFilters);
        etShopIntroduction.setFilters(otherFieldsFilters);
        etJointBank.setFilters(otherFieldsFilters);
    }


    /**
     * Rebuilds the screen from the saved record. The step picks the panel, with steps 1 to 4
     * filling and locking that many document rows. The status, checked afterwards, can override
     * this: 1 and 4 force the store panel with a CenterDialog, and 3 refills every field and
     * unlocks the rows.
     */
    @Override
    public void getStoreSettlement(BaseBean<StoreSettlementBean> baseBean) {

        // Starts from an empty record, so a non-200 reply leaves a blank bean and does not keep an
        // older one. In that case no panel is changed.
        storeSettlementBean = new StoreSettlementBean();
        if (baseBean.getCode() == 200) {
            storeSettlementBean = baseBean.getData();

            // A 200 reply with no data is also turned into an empty record, so the getStep and
            // getStatus calls below have an object to read.
            if (storeSettlementBean == null)
                storeSettlementBean = new StoreSettlementBean();

            // Steps 1 to 4 mean documents are still being filled: show the document panel and hide
            // the rest. For example, step 3 locks and flags license, legal person and organization
            // code, and leaves the tax row open.
            if (storeSettlementBean.getStep() == 1 || storeSettlementBean.getStep() == 2 || storeSettlementBean.getStep() == 3 || storeSettlementBean.getStep() == 4) {
                Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.arrival_information);
                ivState.setBackgroundDrawable(drawable);
                rlRuZhu.setVisibility(View.VISIBLE);

                rlJieSuan.setVisibility(View.GONE);
                rlStore.setVisibility(View.GONE);
                tvNextStep2.setVisibility(View.GONE);


                if (storeSettlementBean.getStep() == 1) {
                    llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
                    llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));
                    llBusinessLicense.setClickable(false);
                    bBusinessLicense = true;
                }

                if (storeSettlementBean.getStep() == 2) {
                    llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
                    llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));
                    llBusinessLicense.setClickable(false);
                    bBusinessLicense = true;

                    llCorporateCertificate.setText(storeSettlementBean.getIdcard());
                    llCorporateCertificate.setTextColor(getResources().getColor(R.color.color_black));
                    llCorporateCertificate.setClickable(false);
                    bCorporateCertificate = true;

                } else if (storeSettlementBean.getStep() == 3) {
                    llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
                    llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));
                    llBusinessLicense.setClickable(false);
                    bBusinessLicense = true;

                    llCorporateCertificate.setText(storeSettlementBean.getIdcard());
                    llCorporateCertificate.setTextColor(getResources().getColor(R.color.color_black));
                    llCorporateCertificate.setClickable(false);
                    bCorporateCertificate = true;

                    llOrganization.setText(storeSettlementBean.getOrganizationNumber());
                    llOrganization.setTextColor(getResources().getColor(R.color.color_black));
                    llOrganization.setClickable(false);
                    bOrganizationCodeCertificate = true;
                } else if (storeSettlementBean.getStep() == 4) {
                    llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
                    llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));
                    llBusinessLicense.setClickable(false);
                    bBusinessLicense = true;

                    llCorporateCertificate.setText(storeSettlementBean.getIdcard());
                    llCorporateCertificate.setTextColor(getResources().getColor(R.color.color_black));
                    llCorporateCertificate.setClickable(false);
                    bCorporateCertificate = true;

                    llOrganization.setText(storeSettlementBean.getOrganizationNumber());
                    llOrganization.setTextColor(getResources().getColor(R.color.color_black));
                    llOrganization.setClickable(false);
                    bOrganizationCodeCertificate = true;

                    llTaxRegistration.setText(getString(R.string.filled));
                    llTaxRegistration.setTextColor(getResources().getColor(R.color.color_black));
                    llTaxRegistration.setClickable(false);
                    bTaxRegistrationCertificate = true;

                }

            } else if (storeSettlementBean.getStep() == 5) {
                // Step 5 means the document step is done, so the settlement panel is next.
                Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.billing_information);
                ivState.setBackgroundDrawable(drawable);
                rlRuZhu.setVisibility(View.GONE);
                rlJieSuan.setVisibility(View.VISIBLE);
                rlStore.setVisibility(View.GONE);
                tvNextStep2.setVisibility(View.GONE);

            } else if (storeSettlementBean.getStep() == 6) {

                // Step 6 means the settlement details are saved, so the store panel and its submit
                // button are shown.
                Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.storeinformation);
                ivState.setBackgroundDrawable(drawable);
                rlRuZhu.setVisibility(View.GONE);
                rlJieSuan.setVisibility(View.GONE);
                rlStore.setVisibility(View.VISIBLE);
                tvNextStep2.setVisibility(View.VISIBLE);

            }

            // The status is checked after the step, so any panel it sets replaces the one chosen
            // from the step above.
            if (storeSettlementBean.getStatus() == 1) {
                Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.storeinformation);
                ivState.setBackgroundDrawable(drawable);
                rlRuZhu.setVisibility(View.GONE);
                rlJieSuan.setVisibility(View.GONE);
                rlStore.setVisibility(View.VISIBLE);
                tvNextStep2.setVisibility(View.VISIBLE);

                // Status 1 shows CenterDialog in mode 1; the screen closes only when the dialog
                // reports true.
                CenterDialog centerDialog = new CenterDialog(this, 1, new CenterDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(boolean isExtend) {
                        if (isExtend) {
                            finish();
                        }

                    }
                });


                centerDialog.show();

            } else if (storeSettlementBean.getStatus() == 4) {
                Drawable drawable = getBaseContext().getResources().getDrawable(R.mipmap.storeinformation);
                ivState.setBackgroundDrawable(drawable);
                rlRuZhu.setVisibility(View.GONE);
                rlJieSuan.setVisibility(View.GONE);
                rlStore.setVisibility(View.VISIBLE);
                tvNextStep2.setVisibility(View.VISIBLE);

                // Status 4 uses CenterDialog mode 4, with the same close-on-true handling.
                CenterDialog centerDialog = new CenterDialog(this, 4, new CenterDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(boolean isExtend) {

                        if (isExtend) {
                            finish();
                        }
                    }
                });


                // With cancel disabled, back or an outside touch cannot dismiss the status 4
                // dialog, so the user must answer it.
                centerDialog.setCancelable(false);
                centerDialog.show();
            } else if (storeSettlementBean.getStatus() == 3) {

                // 已拒绝
                tvRefuse.setVisibility(View.VISIBLE);

                // The rejected application's saved values are put back into every field, so the
                // user edits them rather than retyping them.
                etName.setText(storeSettlementBean.getTrueName());
                etEmail.setText(storeSettlementBean.getEmail());


                llBusinessLicense.setText(storeSettlementBean.getBusinessLicenseNumber());
                llBusinessLicense.setTextColor(getResources().getColor(R.color.color_black));

                // All four flags are set, so step 5 can be resubmitted at once, while the rows
                // stay clickable for edits.
                bBusinessLicense = true;
                llBusinessLicense.setClickable(true);


                llCorporateCertificate.setText(storeSettlementBean.getIdcard());
                llCorporateCertificate.setTextColor(getResources().getColor(R.color.color_black));

                bCorporateCertificate = true;
                llCorporateCertificate.setClickable(true);


                llOrganization.setText(storeSettlementBean.getOrganizationNumber());
                llOrganization.setTextColor(getResources().getColor(R.color.color_black));

                bOrganizationCodeCertificate = true;
                llOrganization.setClickable(true);


                llTaxRegistration.setText(getString(R.string.filled));
                llTaxRegistration.setTextColor(getResources().getColor(R.color.color_black));

                bTaxRegistrationCertificate = true;
                llTaxRegistration.setClickable(true);


                etNameOfOpeningBank.setText(storeSettlementBean.getBankName());
                etAccountNo.setText(storeSettlementBean.getBankNo());
                etBankOfDeposit.setText(storeSettlementBean.getBank());
                etJointBank.setText(storeSettlementBean.getBankUnionName());
                etShopName.setText(storeSettlementBean.getName());
                etShopAbbreviation.setText(storeSettlementBean.getIntro());
                etShopAddress.setText(storeSettlementBean.getClubAddress());

                // Restores the saved logo URL, so step 7 passes the logo check without a new
                // upload.
                shopLogopath = storeSettlementBean.getLogo();
                //店铺的logo
                GlideImgManager.glideLoader(StoreSettlementActivity.this, shopLogopath, ivLogo);
                etShopIntroduction.setText(storeSettlementBean.getClubInfo());
            }

        }

    }
}
