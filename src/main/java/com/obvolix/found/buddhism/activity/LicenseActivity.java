/*
 * Shows a certificate image, loaded from the "licence" intent extra, in a zoomable PhotoView, and
 * doubles as a confirmation screen for a puja sign-up. When both the "json" and "pujaType" extras
 * are present, onCreate shows the button bar and the sign-up title; otherwise only the view title
 * is set. Confirming posts the stored json string as a JSON body through ApiService.pujaSignUp. On
 * a 200 response that carries an orderCode, it opens the payment screen with a type chosen from
 * pujaType and then finishes.
 */
package com.obvolix.found.buddhism.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.photoview.PhotoView;
import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.base.BaseActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered under this ARouter path; callers pass the "licence", "json" and "pujaType" extras
 * that onCreate reads.
 */
@Route(path = "/main/Licence")
public class LicenseActivity extends BaseActivity {

    private LinearLayout llBut;
    private TextView tvTitleName;
    private PhotoView tvCertificate;
    /**
     * These three fields are filled from intent extras in onCreate, after initView has already
     * attached the click listeners.
     */
    private String ivLicence;
    private String pujaType;
    private String json;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated
     * activity_license layout.
     */
    private void initView() {
        FrameLayout mrHeadLayout = findViewById(R.id.r_head_layout);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pushes the header below the status bar by padding its top with the status bar height.
        mrHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvCertificate = findViewById(R.id.tvCertififcte);
        llBut = findViewById(R.id.l_but);
        View tvCancel = findViewById(R.id.tvCancel);
        View tvSure = findViewById(R.id.tvSure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads the json field when the button is tapped, so the value stored later in onCreate is
        // the one that gets sent.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pujaSignUp(json);
            }
        });

    }

    /**
     * Leaves the PhotoView empty when no licence URL was passed.
     */
    private void initDate() {
        if (!TextUtils.isEmpty(ivLicence)) {
            GlideImgManager.glideLoader(this, ivLicence, tvCertificate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_license);
        // initView has to come before the branch below, which uses llBut and tvTitleName.
        initView();
        ivLicence = getIntent().getStringExtra("licence");
        json = getIntent().getStringExtra("json");
        pujaType = getIntent().getStringExtra("pujaType");
        // Sign-up mode needs both extras; if either one is null or empty, only the view-only title
        // is set.
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(pujaType)) {
            llBut.setVisibility(View.VISIBLE);
            tvTitleName.setText("生成牌位");
        } else {
            tvTitleName.setText("查看牌位");
        }
        initDate();
    }

    /**
     * Sends the string unchanged as the request body, with the application/json content type.
     */
    public RequestBody convertToRequestJsonBody(String jsonString) {
        return RequestBody.create(MediaType.parse("application/json"), jsonString);
    }

    public void pujaSignUp(String json) {
        RequestBody requestBody = convertToRequestJsonBody(json);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so they
        // can show toasts and call finish.
        ApiClient.retrofit().create(ApiService.class).pujaSignUp(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(String msg) {
                        toastShow(msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<String> baseBean) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message.
                        if (baseBean.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(baseBean.getData());
                                // Navigation happens only when the data JSON has orderCode. If
                                // orderCarId or money is missing, getString throws, the exception
                                // is only printed, and the screen stays open.
                                if (jsonObject.has("orderCode")) {
                                    String orderCode = jsonObject.getString("orderCode");
                                    String orderCarId = jsonObject.getString("orderCarId");
                                    String money = jsonObject.getString("money");
                                    // pujaType "1" and "2" both map to payment type 5, and "3"
                                    // maps to 6. Any other value skips the payment screen but
                                    // still finishes.
                                    switch (pujaType) {
                                        case "1":
                                            ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 5);
                                            break;
                                        case "2":
                                            ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 5);
                                            break;
                                        case "3":
                                            ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 6);
                                            break;
                                    }
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            toastShow(baseBean.getMsg());
                        }
                    }
                });
    }
}
