/*
 * Presenter for a category list screen whose page type, 900 or 901, picks which Retrofit service
 * is created and which category endpoint is called. initPageData stores the type and creates the
 * matching service, so it has to run before loadPageData, which uses that service. Both endpoints
 * share one callback that passes a non-empty category list to the view or shows an error view. It
 * also downloads an area list file into the app's internal files directory and only logs the
 * outcome.
 */
package com.obvolix.found.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.found.view.FoundListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.ServerUrlManager;
import com.obvolix.util.DownloadUtil;
import com.obvolix.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FoundListPresenter  extends BasePresenter<FoundListView> {

    private FoundApiService mFoundApiService;
    private ActivityApiService mActivityApiService;
    /**
     * Only 900 and 901 are recognised; for any other value no service is created and loadPageData
     * sends no request.
     */
    private int mPageType = 900;
    private Context mContext;

    public FoundListPresenter(FoundListView view, Context context) {
        super();
        attachView(view);
        mContext = context;
    }

    /**
     * 根据不同的页面类型，初始化相应的ApiService对象
     */
    private void initApiService(){
        // Only the service for the current type is created; the other field keeps whatever it held
        // before, null if never set.
        if(mPageType == 900){
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        }else if(mPageType == 901){
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    /**
     * 接口回调
     * @return 分类列表的回调
     */
    private ApiCallback<BaseBean<FoundCategoryBean>> getCategoryApiCallBack(){
        // A new callback is built for each request; onFinish hides loading whether the request
        // succeeded or failed.
        return new ApiCallback<BaseBean<FoundCategoryBean>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.showErrorView(msg);
            }

            @Override
            public void onSuccess(BaseBean<FoundCategoryBean> model) {
                if (model == null) {
                    // A null body goes to getMessageFail with the literal text "null" rather than
                    // to the error view.
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        FoundCategoryBean foundCategoryBean = model.getData();
                        if (foundCategoryBean != null) {
                            List<FoundCategoryBean.ListBean> categoryList = foundCategoryBean.getData();
                            // A null category list is treated as empty, and an empty list leads to
                            // the loading_exception error view.
                            if (null == categoryList) {
                                categoryList = new ArrayList<>();
                            }
                            if(null != categoryList && categoryList.size()>0){
                                mvpView.refreshFoundCategoryData(foundCategoryBean);
                            }else{
                                mvpView.showErrorView(StringUtils.getString(R.string.loading_exception));
                            }
                        } else {
                            // A blank server message is replaced with the loading_exception string
                            // read through the stored Context.
                            if (TextUtils.isEmpty(msg)) {
                                msg = mContext.getString(R.string.loading_exception);
                            }
                            mvpView.showErrorView(msg);
                        }
                    } else {
                        if (TextUtils.isEmpty(msg)) {
                            msg = mContext.getString(R.string.loading_exception);
                        }
                        mvpView.showErrorView(msg);
                    }
                }
            }
        };
    }

    /**
     * 加载发现页分类列表
     */
    private void getFoundCategoryList(){
        // loadPageData has already called showLoading before reaching here, so it is called twice
        // for one request.
        mvpView.showLoading();
        addSubscription(mFoundApiService.getWebFieldList(),getCategoryApiCallBack());
    }


    private void getActivityCategoryList(){
        mvpView.showLoading();
        addSubscription(mActivityApiService.getWebFieldList(),getCategoryApiCallBack());
    }

    /**
     * 初始化页面
     * @param pageType 页面类型
     */
    public void initPageData(final int pageType){
        // Calling this again with the other type creates that service too; the one created earlier
        // is kept.
        mPageType = pageType;
        initApiService();
    }

    /**
     * 加载页面数据
     */
    public void loadPageData(){
        mvpView.showLoading();
        if(mPageType == 900){
            getFoundCategoryList();
        }else if(mPageType == 901){
            getActivityCategoryList();
        }
    }

    /**
     * 下载地址文件
     */
    public void downLoadAddressFile() {
        // The URL is the configured server domain plus a fixed path, and the file is saved as
        // area_list.txt under the internal files path; the listener only logs success, progress
        // and failure.
        String url = ServerUrlManager.getConfigServerDomain()  + "/data/area_list.txt";
        String filePath = PathUtils.getInternalAppFilesPath();
        DownloadUtil.get().download(url, filePath, "area_list.txt", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Logger.t("download").d("下载成功");
            }

            @Override
            public void onDownloading(int progress) {
                Logger.t("download").d("下载进度=" + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Logger.t("download").d("下载失败" + e.getMessage());
            }
        });
    }
}
