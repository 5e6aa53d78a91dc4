/*
 * Developer screen that switches the app's API base domain and its H5 web base URL at runtime,
 * then shows the result. API switches pass a simple scheme check before they set
 * RetrofitUrlManager's global domain, while H5 switches call H5Manager.setWebBaseUrl. Preset
 * buttons set the H5 base first and the API domain second, so the confirmation text already shows
 * the new H5 value. Other buttons copy the access token, clear memory, disk and file caches, open
 * the scan screen, and run a real-person verification flow whose token is fetched through
 * ApiService into verifyToken. Rx subscriptions are collected in mCompositeSubscription and
 * cancelled in onDestroy.
 */
package com.obvolix.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.FileUtils;
import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.base.BaseActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.database.UserManager;
import com.obvolix.mine.bean.RPManualTokenBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.ServerUrlManager;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.system.ClipboardUtils;
import com.obvolix.view.tab.EffortTitleBar;
import com.obvolix.web.H5Manager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.HttpUrl;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RetrofitUrlManagerActivity extends BaseActivity {


    private EffortTitleBar mTitleBar;
    private EditText mEtUrl;
    private Button mBtnChangeUrl;
    private TextView mTvCurrentUrl;
    private TextView mTvUpdateUrl;
    /**
     * Built in the constructor from the shared ApiClient Retrofit instance; getVerifyToken uses it
     * to request the verification token.
     */
    private ApiService mApiService;
    /**
     * Holds every request subscription so that onDestroy can cancel a call whose reply would
     * otherwise arrive after the screen is gone.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Runs before onCreate, so the service and the subscription container already exist when any
     * button can be pressed.
     */
    public RetrofitUrlManagerActivity() {
        mApiService = ApiClient.retrofit().create(ApiService.class);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_mine_retrofit_url_manager);
        mEtUrl = findViewById(R.id.et_change_url);
        mBtnChangeUrl = findViewById(R.id.btn_change_url);
        mTvCurrentUrl = findViewById(R.id.tv_current_url);
        mTvUpdateUrl = findViewById(R.id.tv_update_url);
        mTitleBar = findViewById(R.id.etb_title_bar);
        mTitleBar.setTitleText("切换url")
                .setLeftClick(view -> onBackClick(view));

        mBtnChangeUrl.setOnClickListener(view -> onChangeUrlClick(view));

        findViewById(R.id.btn_change_url_php).setOnClickListener(view -> setPhpUrl(view));
        findViewById(R.id.btn_change_url_test_php).setOnClickListener(view -> setTestPhpUrl(view));
        findViewById(R.id.btn_change_url_pre).setOnClickListener(view -> setPreUrl(view));
        findViewById(R.id.btn_change_url_final).setOnClickListener(view -> setFinalUrl(view));

        findViewById(R.id.btn_change_url_lxy).setOnClickListener(view -> setLocalServer99Url(view));
        findViewById(R.id.btn_change_url_zzy).setOnClickListener(view -> setLocalServer199Url(view));
        findViewById(R.id.btn_change_url_mwa).setOnClickListener(view -> setLocalServer102Url(view));


        findViewById(R.id.btn_copy_token).setOnClickListener(view -> onCopyTokenClick(view));

        findViewById(R.id.btn_h5_dev).setOnClickListener(view -> setH5DevUrl(view));
        findViewById(R.id.btn_h5_test).setOnClickListener(view -> setH5TestUrl(view));
        findViewById(R.id.btn_h5_pre).setOnClickListener(view -> setH5PreUrl(view));
        findViewById(R.id.btn_h5_final).setOnClickListener(view -> setH5FinalUrl(view));


        findViewById(R.id.btn_cache).setOnClickListener(view -> onClearCacheClick(view));
        findViewById(R.id.btn_qr_code).setOnClickListener(view -> {
            ActivitySkipUtils.gotoScanAct();
        });


        // Prefers the domain already set on RetrofitUrlManager. When that is null, the configured
        // server domain from ServerUrlManager is shown instead.
        HttpUrl httpUrl = RetrofitUrlManager.getInstance().getGlobalDomain();
        // Read once at creation. Later H5 changes show up only in mTvUpdateUrl, not in this label.
        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        if (httpUrl != null) {
            mTvCurrentUrl.setText("当前url：" + httpUrl.toString() + "\n当前h5：" + h5Url);
        } else {
            String url = ServerUrlManager.getConfigServerDomain();
            mTvCurrentUrl.setText("当前url：" + url + "\n当前h5：" + h5Url);
        }

        initPersonV();
    }

    /**
     * Like the other local-server presets, it makes the same H5 choice as setH5DevUrl
     * (setWebBaseUrl(true)) and then switches the API domain through changeUrl.
     */
    private void setLocalServer102Url(View view) {
        H5Manager.getInstance().setWebBaseUrl(true);
        String localUrl = "http://192.168.31.102:8080";
        changeUrl(localUrl);
    }

    private void onCopyTokenClick(View view) {
        copyToken();
    }

    /**
     * The H5-only buttons change H5Manager's base and leave the API domain as it was; the label
     * shows the value read back from WEB_BASE_URL after the call.
     */
    private void setH5PreUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl("https://h5-pre.portal.example/#/");

        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        mTvUpdateUrl.setText("当前h5：" + h5Url);
    }

    private void setH5FinalUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl("https://h5.portal.example/#/");

        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        mTvUpdateUrl.setText("当前h5：" + h5Url);
    }

    private void setH5DevUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl(true);

        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        mTvUpdateUrl.setText("当前h5：" + h5Url);
    }

    private void setH5TestUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl(false);

        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        mTvUpdateUrl.setText("当前h5：" + h5Url);
    }

    /**
     * Empties both blankj cache singletons first and then the app's cache directories, so cached
     * objects and cached files are both removed before the toast.
     */
    private void onClearCacheClick(View view) {
        CacheDiskUtils.getInstance().clear();
        CacheMemoryUtils.getInstance().clear();
        clearAllCache(this);

        toastShowCenter("清除缓存成功");
    }

    private void onChangeUrlClick(View view) {
        changeUrl();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Trims the typed text so leading or trailing spaces do not make a valid URL fail the scheme
     * check.
     */
    private void changeUrl() {
        String baseUrl = mEtUrl.getText().toString().trim();

        changeUrl(baseUrl);
    }

    /**
     * Every switch path ends here, so the scheme check applies to typed and preset URLs alike.
     * WEB_BASE_URL is read at entry, which is why the presets set H5 before calling this method.
     */
    private void changeUrl(String baseUrl) {
        String h5Url = H5Manager.getInstance().WEB_BASE_URL;
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.startsWith("http")) {
            // Changes the base domain for later requests made through clients that
            // RetrofitUrlManager intercepts; requests already sent are not affected.
            RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl);
            mTvUpdateUrl.setText("已切换至：" + baseUrl + "\n当前h5：" + h5Url);
        } else {
            toastShowCenter("路径格式不正确");
        }
    }

    /**
     * Preset pattern shared by the buttons below: choose the H5 base first, then pass a fixed API
     * domain to changeUrl.
     */
    private void setPhpUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl(true);
        String baseUrl = "http://api.dev.backend.example";

        changeUrl(baseUrl);
    }

    private void setTestPhpUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl(false);
        String baseUrl = "http://api.test.backend.example";

        changeUrl(baseUrl);
    }

    private void setPreUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl("https://h5-pre.portal.example/#/");

        String baseUrl = "https://api-pre.portal.example";

        changeUrl(baseUrl);
    }

    private void setFinalUrl(View view) {
        H5Manager.getInstance().setWebBaseUrl("https://h5.portal.example/#/");

        String baseUrl = "https://api.portal.example";

        changeUrl(baseUrl);
    }

    private void setLocalServer99Url(View view) {
        H5Manager.getInstance().setWebBaseUrl(true);
        String baseUrl = "http://192.168.31.99:8080";

        changeUrl(baseUrl);
    }

    private void setLocalServer199Url(View view) {
        H5Manager.getInstance().setWebBaseUrl(true);
        String baseUrl = "http://192.168.31.199:8080";

        changeUrl(baseUrl);
    }


    /**
     * Copies the stored access token to the clipboard; the helper shows the given toast text.
     */
    private void copyToken() {
        String token = UserManager.getAccessToken();
        ClipboardUtils.copyContentToast(this, token, "token已复制到粘贴板");
    }

    // 递归删除目录；遇到普通文件或无法列出内容时返回 false
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        // File.list() returns null when the directory cannot be read, and that is reported as
        // failure.
        String[] children = dir.list();
        if (children == null) {
            return false;
        }
        // Stops at the first child that fails, so the remaining siblings and this directory stay
        // on disk.
        for (String child : children) {
            boolean success = deleteDir(new File(dir, child));
            if (!success) {
                return false;
            }
        }

        // Reached only after every child was removed, because File.delete cannot remove a
        // non-empty directory.
        return dir.getAbsoluteFile().delete();
    }

    /**
     * Both start as null and are filled only by a successful getVerifyToken reply. The btn_start
     * handler passes verifyToken to RPVerify.start, so btn_token has to succeed first.
     */
    public String verifyToken;
    public String bizId;
    private void getVerifyToken() {
        // The request runs on the io scheduler, and its callbacks come back on the main thread so
        // toastShow can touch the UI.
        Subscription sub = mApiService.RPManualToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseBean<RPManualTokenBean>>() {
                    @Override
                    public void onFailure(String msg) {
                        toastShow(msg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseBean<RPManualTokenBean> bean) {
                        // Only code 200 with non-null data stores the token and bizId; any other
                        // code ends silently without a toast.
                        if (bean.getCode() == 200) {
                            RPManualTokenBean data = bean.getData();
                            if (data != null) {
                                 verifyToken = data.getVerifyToken();
                                 bizId = data.getBizId();
                                toastShow(verifyToken + " :: " + bizId);
                            }
                        }
                    }
                });

        // Registered so that onDestroy can cancel the request if the screen closes before the
        // reply arrives.
        mCompositeSubscription.add(sub);
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests before the base class tears down the activity, so no
        // callback runs against a destroyed screen.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
    /**
     * Wires the three verification buttons. btn_token fetches the token, btn_start launches
     * RPVerify with it, and btn_start_verify opens the separate verification screen through the
     * route helper.
     */
    private void initPersonV() {
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RPVerify.start(RetrofitUrlManagerActivity.this, verifyToken, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditResult, String code, String message) {
                        if (auditResult == RPResult.AUDIT_PASS
                                || auditResult == RPResult.AUDIT_FAIL) {
                        } else if (auditResult == RPResult.AUDIT_NOT) {

                        }
                    }
                });
            }
        });

        findViewById(R.id.btn_start_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtils.gotoPersonVerifyActivity();
            }
        });


        findViewById(R.id.btn_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyToken();
            }
        });
    }

    private void openQR() {
        Resources resources = getResources();
        List<Integer> colorList = Arrays.asList(
                Color.parseColor("#2A017CB4"),
                Color.parseColor("#B20493D5"),
                Color.parseColor("#00AFFF")
        );

        Scanner.with(this)
                .setMaskColor(Color.parseColor("#00000000"))
                .setBorderColor(Color.parseColor("#00000000"))
                .setBorderSize(BarCodeUtil.dp2px(this, 260))
                .setCornerColor(Color.parseColor("#00000000"))
                .setScanLineColors(colorList)
                .setScanMode(1)
                .showAlbum(false)
                .setFlashLightInvisible()
                .enableOpenCVDetect(false)
                .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                    @Override
                    public void onScanResult(Activity activity, String content, BarcodeFormat type) {
                        toastShow(content);
                    }
                })
                .start();
    }

    /**
     * 清除所有缓存
     *
     * @param context
     */
    public static void clearAllCache(Context context) {
        // 清除内部缓存目录
        FileUtils.deleteAllInDir(context.getCacheDir());
        // deleteAllInDir removes the contents of each directory but keeps the directory itself.
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
        // Also clears the code cache directory, which sits outside the regular cache directory.
        FileUtils.deleteAllInDir(context.getCodeCacheDir());
        FileUtils.deleteAllInDir(context.getCacheDir());

        // 清除外部存储上的缓存目录
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            // Runs only when external storage reports MEDIA_MOUNTED, and uses the recursive
            // deleteDir on the external cache directory.
            deleteDir(context.getExternalCacheDir());

        }
    }
}
