/*
 * Shares text plus an image to Weibo through an IWBAPI that the caller passes in; the activity
 * from the constructor is used only to load the launcher icon. setShareHandler builds a
 * WeiboMultiMessage from getTextObj and getImageObj, using the launcher icon when there is no
 * thumbnail URL and a downloaded image otherwise. The static bitmapToByteArray and getZoomImage
 * helpers encode a bitmap as PNG and shrink it toward a kilobyte limit by repeated rescaling.
 */
package com.obvolix.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.obvolix.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微博分享
 */
public class WeiBoShareUtil {

    private Activity mActivity;

    public WeiBoShareUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * bitmap转化字节数组
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        // Null or recycled input returns null; needRecycle frees the bitmap only after it has been
        // compressed to lossless PNG.
        if (bitmap == null) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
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
     * 初始化分享
     *
     * @param text
     * @param webUrl
     */
    public void setShareHandler(IWBAPI iwbapi, String text, String webUrl, String thumbPath) {
        // An empty thumbPath shares at once with the launcher icon; otherwise sharing waits for
        // the download.
        if (TextUtils.isEmpty(thumbPath)) {
            Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher, null);
            WeiboMultiMessage msg = new WeiboMultiMessage();
            msg.textObject = getTextObj(text, webUrl);
            msg.imageObject = getImageObj(thumb);
            iwbapi.shareMessage(msg, true);
        } else {
            OkHttpClient mOkHttpClientImgLoad = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(thumbPath)
                    .build();
            Call call = mOkHttpClientImgLoad.newCall(request);
            // The callbacks run on an OkHttp background thread, so setShareHandler returns first
            // and shareMessage is called from that thread; on failure no message is sent.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] mBitmapByte = response.body().bytes();
                    // The downloaded image is passed on at full size; getZoomImage is not applied
                    // on this path.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(mBitmapByte, 0, mBitmapByte.length);

                    WeiboMultiMessage msg = new WeiboMultiMessage();
                    msg.textObject = getTextObj(text, webUrl);
                    msg.imageObject = getImageObj(bitmap);
                    iwbapi.shareMessage(msg, true);
                }
            });
        }

    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject mediaObject = new ImageObject();
        mediaObject.setImageData(bitmap);
        return mediaObject;
    }

    private TextObject getTextObj(String text, String webUrl) {
        TextObject textObject = new TextObject();
        // Text and URL are joined with no separator, so "abc" and "xyz" give "abcxyz".
        textObject.text = text + webUrl;
        return textObject;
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

        int length = bitmapToByteArray(bitmap, false).length;

        // Whole kilobytes are compared by integer division, so 33791 bytes counts as 32 and passes
        // a maxSize of 32. Each pass divides both sides by the square root of the size ratio: 125
        // KB against 32 turns 200x200 into about 101x101, and the loop repeats while the PNG is
        // still too large.
        while (length / 1024 > maxSize) {
            double sizeRatio = length / 1024 / maxSize;
            double newWidth = bitmap.getWidth() / Math.sqrt(sizeRatio);
            double newHeight = bitmap.getHeight() / Math.sqrt(sizeRatio);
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

        // Non-positive sizes return null; otherwise the matrix scales each axis by target over
        // current size and createBitmap redraws the whole source with filtering.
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
        float scaleHeight = (float) newHeight / height;
        // 开始缩放
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建缩放后的图片
        return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
    }
}
