/*
 * Sends web-page shares to WeChat through the IWXAPI built in the constructor, and offers static
 * checks for whether QQ, WeChat or Weibo is installed. A share first checks for WeChat and shows a
 * centered toast if it is missing; otherwise a WXWebpageObject with title and description is
 * wrapped into a SendMessageToWX request. The thumbnail is either absent, the launcher icon, or an
 * image downloaded with OkHttp and shrunk by getZoomImage, which loops over bitmapToByteArray to
 * measure the PNG size after each rescale.
 */
package com.obvolix.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obvolix.R;
import com.obvolix.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信分享
 */
public class ShareUtils {
    /**
     * 获取微信APP的api
     */
    private IWXAPI api;
    private Context mContext;
    /**
     * Scene values copied into req.scene: weixin when wechatMoments is 1, pengyouquan for any
     * other value.
     */
    private int weixin = 0;
    private int pengyouquan = 1;
    /**
     * Package names checked by the testInstall methods below.
     */
    public static final String APK_NAME_QQ = "com.tencent.mobileqq";
    public static final String APK_NAME_WECHAT = "com.tencent.mm";
    public static final String APK_NAME_WEIBO = "com.sina.weibo";

    public ShareUtils(Context context) {
        this.mContext = context;
        // Built once per instance and shared by both shareWechat overloads and setShareInfo.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    /**
     * bitmap转化字节数组
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        // Null or recycled input returns null instead of throwing; getZoomImage rejects both cases
        // itself before calling here.
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the byte count depends only on pixel content and dimensions, which
        // is what getZoomImage measures.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // With needRecycle true the pixels are freed after compression, so the caller must not
        // draw or reuse the bitmap afterward.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 生成唯一的ID
     *
     * @param type
     * @return
     */
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, such as "webpage" followed by digits;
        // a null type yields the digits alone, and two calls in the same millisecond give the same
        // string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 图片按比例大小压缩方法（根据Bitmap图片压缩），maxSize 以KB为单位
     */
    public static Bitmap getZoomImage(Bitmap src, double maxSize) {
        if (src == null) {
            return null;
        }

        if (src.isRecycled()) {
            return null;
        }

        Bitmap bitmap = src;

        // Passing false keeps src usable, since the caller still owns it.
        int length = bitmapToByteArray(bitmap, false).length;

        // length / 1024 is integer division, so only whole kilobytes count: 33791 bytes gives 32,
        // which does not exceed a maxSize of 32 and ends the loop.
        while (length / 1024 > maxSize) {
            // Area follows the square of the side, so dividing each side by sqrt(sizeRatio) aims the
            // size at maxSize. Example: 128000 bytes is 125 KB; with maxSize 32, sizeRatio is 3.906
            // and sqrt about 1.976, so 200x200 becomes about 101x101. The loop repeats if PNG size
            // has not dropped enough.
            double sizeRatio = length / 1024 / maxSize;
            double newWidth = bitmap.getWidth() / Math.sqrt(sizeRatio);
            double newHeight = bitmap.getHeight() / Math.sqrt(sizeRatio);
            // Each pass rescales the previous result, not the original src.
            bitmap = getZoomImage(bitmap, newWidth, newHeight);
            length = bitmapToByteArray(bitmap, false).length;
        }

        return bitmap;
    }


    /**
     * 缩放图片
     *
     * @return 缩放后图片
     */
    public static Bitmap getZoomImage(Bitmap src, double newWidth, double newHeight) {
        if (src == null) {
            return null;
        }

        if (src.isRecycled()) {
            return null;
        }

        // Non-positive targets return null instead of giving Matrix a zero or negative scale.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }

        // 记录src的宽高
        float width = src.getWidth();
        float height = src.getHeight();
        // 创建一个matrix容器
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        // Each axis gets its own ratio, e.g. 200x100 asked for 101x50.5 gives 0.505 on both;
        // unequal ratios would stretch the image.
        float scaleHeight = (float) newHeight / height;
        // 开始缩放
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建缩放后的图片
        return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 微信分享网页
     *
     * @param path
     * @param shareTitle
     * @param shareContent
     * @param wechatMoments
     */
    public void shareWechat(String shareTitle, String shareContent, String path, int wechatMoments) {

        // When WeChat is missing, a centered toast with the R.string.wechat text is shown and no
        // request is sent.
        if (!api.isWXAppInstalled()) {
            toastShow(mContext.getString(R.string.wechat), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, true);
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = path;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        // This overload always sends the message without a thumbnail.
        msg.setThumbImage(null);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // wechatMoments 1 selects weixin (0); any other value, such as 0 or 2, selects pengyouquan
        // (1).
        req.scene = wechatMoments == 1 ? weixin : pengyouquan;
        api.sendReq(req);
    }

    /**
     * 微信分享网页
     *
     * @param path
     * @param shareTitle
     * @param shareContent
     * @param thumbPath 缩略图的地址
     * @param wechatMoments
     */
    public void shareWechat(String shareTitle, String shareContent, String path, String thumbPath, int wechatMoments) {

        if (!api.isWXAppInstalled()) {
            toastShow(mContext.getString(R.string.wechat), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, true);
            return;
        }

        // With no thumbnail URL the launcher icon is used at full size, without the 32 KB
        // shrinking applied to downloaded images.
        if (TextUtils.isEmpty(thumbPath)) {
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher, null);
            setShareInfo(shareTitle, shareContent, path, thumb, wechatMoments);
        } else {
            OkHttpClient mOkHttpClientImgLoad = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(thumbPath)
                    .build();
            Call call = mOkHttpClientImgLoad.newCall(request);
            // The download is asynchronous, so this method returns before anything is shared;
            // OkHttp runs the callbacks on a background thread, and setShareInfo calls sendReq
            // from there.
            call.enqueue(new Callback() {
                // A failed request ends here and no share is sent.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] mBitmapByte = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(mBitmapByte, 0, mBitmapByte.length);
                    // The decoded image is shrunk until its PNG form is at most 32 whole kilobytes
                    // before it becomes the thumbnail.
                    setShareInfo(shareTitle, shareContent, path, getZoomImage(bitmap, 32), wechatMoments);
                }
            });
        }

    }

    /**
     * Builds the same web-page request as the first shareWechat overload, with the same scene
     * mapping, but sets the given bitmap as the thumbnail.
     */
    private void setShareInfo(String shareTitle, String shareContent, String url, Bitmap bitmap, int wechatMoments) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wechatMoments == 1 ? weixin : pengyouquan;
        api.sendReq(req);
    }

    /**
     * 判断第三方app是否安装
     *
     * @return
     */
    public static boolean testApkInstall(String packageName, String appName) {
        // Returns the installed flag and, only when it is false, shows appName in a centered
        // toast; the testInstall methods pass their localized app name as that text.
        boolean installed = AppUtils.isAppInstalled(packageName);
        if (!installed) {
            ToastUtil.showToastCenter(appName);
        }
        return installed;
    }

    /**
     * 测试qq是否安装
     *
     * @return
     */
    public static boolean testInstallQQ() {
        return testApkInstall(APK_NAME_QQ, StringUtils.getString(R.string.qq));
    }

    /**
     * 测试微信是否安装
     *
     * @return
     */
    public static boolean testInstallWeChat() {
        return testApkInstall(APK_NAME_WECHAT, StringUtils.getString(R.string.wechat));
    }

    /**
     * 测试微博是否安装
     *
     * @return
     */
    public static boolean testInstallWeiBo() {
        return testApkInstall(APK_NAME_WEIBO, StringUtils.getString(R.string.weibo));
    }

    /**
     * isBlack true uses the toast_bg_color background with color_ffffff text; false uses
     * toast_bg_color_white with color_black. The gravity is applied with zero x and y offsets.
     */
    public void toastShow(String message, int gravity, boolean isBlack) {
        ToastUtils mToast = ToastUtils.make();
        if (isBlack) {
            mToast.setBgColor(ColorUtils.getColor(R.color.toast_bg_color));
            mToast.setTextColor(ColorUtils.getColor(R.color.color_ffffff));
        } else {
            mToast.setBgColor(ColorUtils.getColor(R.color.toast_bg_color_white));
            mToast.setTextColor(ColorUtils.getColor(R.color.color_black));
        }
        mToast.setGravity(gravity, 0, 0);

        mToast.show(message);
    }
}
