/*
 * Renders a view into a bitmap and hands it to a shared SaveMyImageView, which writes it in the
 * background and shows the result toast.
 */
package com.obvolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把页面上的一块布局（如祝福语卡片）画成图片并保存到相册
 */
public class TextToPictureUtil {

    /**
     * Created once; the application context of the first caller is kept for every later call.
     */
    private static TextToPictureUtil instance;

    private final SaveMyImageView mSaver;

    private TextToPictureUtil(Context context) {
        mSaver = new SaveMyImageView(context.getApplicationContext());
    }

    public static synchronized TextToPictureUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TextToPictureUtil(context);
        }
        return instance;
    }

    /**
     * 按 view 当前的大小绘制；还没布局过的 view 先按内容测量
     */
    public void SaveToImage(View view) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // UNSPECIFIED with size 0 lets the view take its content size, and layout then places
            // it at the origin so draw has bounds.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        if (width <= 0 || height <= 0) {
            // Passing null sends the empty-size case through the saver so the user still sees the
            // failure toast.
            mSaver.saveImage(null);
            return;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view needs about 8.3 million bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        mSaver.saveImage(bitmap);
    }
}
