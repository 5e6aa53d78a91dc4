/*
 * Drives the sales-return screen: it submits a refund request, loads store details, and uploads a
 * batch of images one at a time. pushImage copies the image list, stores the activity, resets
 * mCurrentUploadNum and calls uploadImage. uploadImage and uploadImageUtils then call each other,
 * and every upload callback calls uploadImage again, so the list is walked in order with
 * mCurrentUploadNum as the shared cursor. Once the cursor passes the end, handleImageUploadData
 * counts the successes and either shows a toast or offers a retry dialog. Network calls go through
 * apiService and addSubscription, and their results are passed to mvpView.
 */
package com.obvolix.culturalandcreative.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.request.UploadImageBean;
import com.obvolix.culturalandcreative.activity.SalesReturnActivity;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.view.SalesReturnView;
import com.obvolix.dialog.CommonAlertDialog;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.Observable;

public class SalesReturnPresenter extends BasePresenter<SalesReturnView> {

    private boolean isUpdateImg = false;
    /**
     * Index of the next bean to take. uploadImageUtils advances it before the upload starts, and
     * it is reset to 0 by pushImage and when the walk reaches the end of the list.
     */
    private  int mCurrentUploadNum;//当前上传第几张图片
    /**
     * Private copy built in pushImage. Upload callbacks write the success flag and URL onto its
     * beans, and a retry reads those flags to skip beans that already uploaded.
     */
    private ArrayList<UploadImageBean> mUploadImageList;
    /**
     * Only pushImage sets this. The handler, dialog and upload paths read resources from it, so
     * pushImage must run before any of them. showAlertDialogOption returns quietly while it is
     * null.
     */
    private SalesReturnActivity activity;
    /**
     * Created on first use and then reused for every retry prompt.
     */
    private CommonAlertDialog mAlertDialogOption;

    private static final int UI_LOADING = 0;
    private static final int UI_LOADING_HIDE = 1;

    /**
     * Loading-view changes go through this Handler, which is bound to the looper of the thread
     * that built the presenter. UI_LOADING shows msg.obj as the title when it is a String and
     * otherwise falls back to tips_loading. UI_LOADING_HIDE hides the view.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_LOADING:
                    String loadText = activity.getResources().getString(R.string.tips_loading);
                    String titleText = loadText;
                    if (msg.obj instanceof String) {
                        titleText = ((String) msg.obj);
                    }
                    mvpView.refreshLoadingTitle(titleText);
                    break;
                case UI_LOADING_HIDE:
                    mvpView.hideLoadingView();
                    break;
                default:
                    break;
            }
        }
    };

    public SalesReturnPresenter(SalesReturnView salesReturnView) {
        attachView(salesReturnView);
    }

    //上传失败后，可以重新上传操作
    private void retryUpload(View view) {
        // uploadImage has already reset the cursor to 0 before the dialog appears, so the walk
        // starts again from the first bean. uploadImageUtils skips beans already marked uploaded,
        // so only the failed ones are sent again.
        mvpView.showLoadingView(activity.getResources().getString(R.string.upload_picture));
        uploadImage();
    }

    //   对接口返回的图片信息进行综合处理 -- 部分上传成功 or 全部上传成功 or 全部上传失败
    private void handleImageUploadData() {
        // Example: 5 beans with 3 marked uploaded gives uploadFail 2, and the dialog text is "2"
        // followed by upload_failed. If all are uploaded, or the list is empty (0 of 0), the
        // success branch hides loading and shows a toast.
        int size = mUploadImageList.size();
        int uploadSucc = 0;
        int uploadFail = 0;
        for (UploadImageBean data : mUploadImageList) {
            if (data.isUpload()){
                uploadSucc ++;
            }
        }
        if (uploadSucc < size) {
            uploadFail =  size - uploadSucc;
            String content = uploadFail + activity.getResources().getString(R.string.upload_failed);
            String right = activity.getResources().getString(R.string.re_upload);
            String left = activity.getResources().getString(R.string.str_cancle);
            // The right button retries and the left button only hides the loading view, which
            // leaves the failed beans unuploaded.
            showAlertDialogOption(content, "", "",
                    right,(v)->{
                        retryUpload(v);
                    },left, (v)->{
                        mvpView.hideLoadingView();
                    });
        } else {
            mvpView.hideLoadingView();
            activity.toastShowCenter(activity.getResources().getString(R.string.uploaded_successfully));
        }
    }

    //动态修改loading的等待文案
    private void refreshLoadingTitle(String titleText) {
        // Posts the title through mHandler instead of calling the view directly, so the view
        // update runs on the handler's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = UI_LOADING;
        msg.obj = titleText;
        mHandler.sendMessage(msg);
    }

    private void showAlertDialogOption(final String content,
                                       final String title,
                                       final String msg,
                                       final String rightText,
                                       final View.OnClickListener rightListener,
                                       final String leftText,
                                       final View.OnClickListener leftListener) {
        if (activity == null) {
            return;
        }
        if (mAlertDialogOption == null ){
            mAlertDialogOption = new CommonAlertDialog(activity);
        }
        // Every field is set again on each call because the dialog instance is reused. Title and
        // image are hidden, and the dialog cannot be cancelled, so the user has to pick a button.
        mAlertDialogOption
                .setTitle("", View.GONE)
                .setImg(0, View.GONE)
                .setContent(content, View.VISIBLE)
                .setBtnCancel(leftText,leftListener)
                .setBtnSubmit(rightText,rightListener)
                .setCancelableState(false)
                .show();
    }

    //依次上传多张图片
    private void uploadImage() {
        // Example with 3 images and the cursor at 0: the title becomes upload_picture + "1/3" and
        // bean 0 is handed on. When the cursor reaches 3, it is reset and the results are summed
        // up.
        int size = mUploadImageList.size();
        Logger.d("demo-image", size+" :: "+mCurrentUploadNum);
        if (mCurrentUploadNum < size) {
            String loadText = activity.getResources().getString(R.string.upload_picture);
            refreshLoadingTitle(loadText + (mCurrentUploadNum + 1) + "/" + size);
            UploadImageBean upLoadImageBean = mUploadImageList.get(mCurrentUploadNum);
            uploadImageUtils(upLoadImageBean);
        } else {
            mCurrentUploadNum = 0;
            handleImageUploadData();
        }
    }
    // 上传单张图片
    private void uploadImageUtils(final UploadImageBean uploadImageBean) {
        // The cursor is advanced before the upload so that the callback's uploadImage call moves
        // on to the next bean. Null beans and beans already uploaded take the else branch, which
        // goes straight to the next bean.
        mCurrentUploadNum ++;
        if (uploadImageBean != null && !uploadImageBean.isUpload()) {
            UpLoadImageUtils movement = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                // 上传失败
                @Override
                public void failMessage( String message) {
                    // Clearing the flag and URL makes handleImageUploadData count this bean as
                    // failed.
                    uploadImageBean.setUpload(false);
                    uploadImageBean.setImageUploadUrl("");
                    uploadImage();
                }

                // 上传成功，返回图片地址
                @Override
                public void refreshPriorityUI(String image_url) {
                    Logger.e("image_url" + image_url);
                    // The activity receives the returned URL before the bean is marked, and then
                    // the walk continues.
                    activity.showImageList(image_url);
                    uploadImageBean.setUpload(true);
                    uploadImageBean.setImageUploadUrl(image_url);
                    uploadImage();
                }


            });
            String uploadPic = uploadImageBean.getImagePath();
            // The compressed file is uploaded instead of the original whenever the bean is flagged
            // as compressed.
            if (uploadImageBean.isCompress()) {
                uploadPic = uploadImageBean.getImageCompressPath();
            }
            File file = FileUtils.getFileByPath(uploadPic);
            movement.upImage(file);
        } else {
            uploadImage();
        }
    }


    /**
     * 申请退款
     *
     * @param orderId      订单id
     * @param type        （1仅退款，2退货退款）
     * @param imgData 图片地址data[<br/>
     * @param content  退款原因
     * @param goodsStatus  货物状态
     */

    public void addRefund(String orderId , int type , List<String> imgData, String content , String goodsStatus) {
        // Loading is shown here and hidden in onFinish. The raw response goes to addRefund on the
        // view without any status check.
        mvpView.showLoading();
        Map<String , String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("type",type+"");
        params.put("content",content);
        params.put("goodsStatus",goodsStatus);
        // The image URLs are joined with commas. For example, ["a","b"] builds "a,b," and the
        // trailing comma is trimmed to give "a,b". An empty list sends "". imgData must not be
        // null.
        String img_data = "";
        for (String images : imgData) {
            img_data +=  images + ",";
        }
        params.put("imgData",img_data.endsWith(",") ? img_data.substring(0,img_data.length()-1): img_data);
        RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(params));

        Observable<BaseBean<List>> observable = apiService.addRefund(requestBody);
        addSubscription(observable, new ApiCallback<BaseBean<List>>() {
            @Override
            public void onSuccess(BaseBean<List> model) {
                mvpView.addRefund(model);
            }
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 获取商家详情
     * @param user_store_id
     */
    public void  getShopDetails(String  user_store_id) {
        mvpView.showLoading();
        Observable<BaseBean<BaseBean<ClubInfoBean>>> observable=apiService.getClubInfo(user_store_id);
        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> model) {
                if (null!=model){
                    BaseBean<ClubInfoBean> entity = model.getData();
                    if (null!=entity){
                        // The outer status code is copied onto the inner bean so the view can read
                        // it from the object it receives. If the model or its data is null,
                        // getShop_details is not called.
                        entity.setCode(model.getCode());
                        mvpView.getShop_details(entity);
                    }
                }
            }
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    /**
     * 开始上传多图
     *
     * @param activity
     * @param uploadImageList
     */
    public void pushImage(SalesReturnActivity activity, List<UploadImageBean> uploadImageList) {
        // Copying into a new list means later changes to the caller's list do not alter the walk
        // already in progress.
        mUploadImageList =new ArrayList<>();
        mUploadImageList.addAll(uploadImageList);
        this.activity = activity;
        this.mCurrentUploadNum=0;
        Logger.d("demo-image", mUploadImageList.toString());
        mvpView.showLoadingView(activity.getResources().getString(R.string.upload_picture));
        uploadImage();
    }
}
