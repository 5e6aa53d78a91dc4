/*
 * Gives a bitmap rounded corners for Glide. The dp radius is turned into pixels once, in the
 * constructor. The source is then painted through a BitmapShader as an anti-aliased rounded
 * rectangle onto a pooled or new bitmap of the source's own size.
 */
package com.aliyun.svideo.common.utils.image.transformations;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 圆角：四个角按 dp 半径画圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    /** 圆角半径（px） */
    private final float radius;

    /**
     * @param dp 圆角半径，单位 dp
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the passed context; with density 3, 8 dp becomes 24
        // px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The result keeps the source's width and height, so the shader maps 1:1 and outWidth and
        // outHeight are not applied.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The rounded rectangle covers the whole bitmap; only the corner areas outside the arcs
        // are left unpainted.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The pixel radius is appended directly, so 24.0 px gives "...GlideRoundTransform24".
        // Instances whose radii round to the same pixel value share a cache key.
        return getClass().getName() + Math.round(radius);
    }
}
