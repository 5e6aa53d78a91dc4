/*
 * Blurs an image for Glide. The source is drawn into an ARGB_8888 bitmap of the same size, taken
 * from the pool or newly created, and that copy is blurred in place with a two-pass stack blur.
 * The first pass walks each row and writes the averaged channels into four separate arrays. The
 * second pass walks each column of those arrays and writes packed pixels back. The radius is part
 * of the cache id, so each radius gets its own cache entry.
 */
package com.aliyun.svideo.common.utils.image.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 高斯模糊（Stack Blur，纯 Java 实现）。radius 为模糊半径（px）。
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        // Clamped so the window width div = 2r+1 is at least 3; a radius of 0 or -5 becomes 1.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The bitmap has the source's own size, so drawing the source at (0,0) covers the whole
        // area, and outWidth and outHeight do not change the result size.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        // The blur writes pixels back into its bitmap, so it runs on this copy and not on the
        // source.
        stackBlur(bitmap, radius);
        return bitmap;
    }

    /**
     * Mario Klingemann 的 Stack Blur 算法，原地模糊 bitmap（必须可修改）
     */
    private static void stackBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // All pixels are read once as packed ARGB ints in row-major order, so index = y*w + x.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width in pixels; radius 2 gives div 5.
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] a = new int[wh];
        int rsum, gsum, bsum, asum, x, y, i, p, yp, yi, yw;
        // Holds the clamped index of the pixel entering the window for each x (or y). It is filled
        // on the first row or column and reused after that, because it depends only on the
        // position along the line.
        int[] vmin = new int[Math.max(w, h)];

        // The weights at offsets -r..r are r+1-|i|, which sum to (r+1)^2. For radius 2 the weights
        // are 1,2,3,2,1, divsum becomes 3 and then 9, and dv has 256*9 entries. A weighted sum of
        // at most 255*9 then maps to its average through dv[sum] = sum/9, with no division per
        // pixel.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }

        yw = yi = 0;

        // Ring buffer of the div pixels currently in the window, each slot holding r, g, b and a.
        int[][] stack = new int[div][4];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        // outsum holds the channel sums of the centre and left half, and insum holds the right
        // half. On each step the weighted sum loses outsum and gains insum, which keeps the
        // triangular weights without summing again.
        int routsum, goutsum, boutsum, aoutsum;
        int rinsum, ginsum, binsum, ainsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            for (i = -radius; i <= radius; i++) {
                // Clamps the offset to 0..wm, so positions left of the row repeat its first pixel.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                // Unpacks red, green and blue from bits 16-23, 8-15 and 0-7. Alpha uses >>> so it
                // stays 0..255 instead of turning negative.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);
                // Triangular weight: with radius 2, i = -2 gives 1 and i = 0 gives 3.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                asum += sir[3] * rbs;
                // The centre pixel (i = 0) counts in the out half.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
            }
            // The stack pointer starts on the centre slot.
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                // Averages are written before the window moves, so x = 0 uses the window built
                // above.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                a[yi] = dv[asum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                // Adding div keeps the value non-negative before %. With radius 2, div 5 and
                // stackpointer 2, this gives 5 % 5 = 0, the oldest slot, which is subtracted and
                // then reused for the incoming pixel.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (y == 0) {
                    // With w = 10, radius 2 and x = 8, this gives min(11, 9) = 9, so the last
                    // pixel repeats past the right edge.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                // The window centre advances. The new centre pixel moves from the in half to the
                // out half.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi++;
            }
            // yw moves to the next row start; yi has already advanced w times.
            yw += w;
        }
        // The vertical pass reads the row-blurred r, g, b and a arrays, not pix, so the two passes
        // together give a 2-D blur.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            // yp starts radius rows above row 0, and Math.max(0, yp) repeats row 0 for those
            // offsets.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                sir[3] = a[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                asum += a[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }

                // This stops yp at the last row on short images. With h = 2 and radius 3, yp
                // advances for i = -3..0 and then stays on row 1 for i = 1..3.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Repacks ARGB with alpha in the top byte; dv values are always 0..255, so no
                // masking is needed.
                pix[yi] = (dv[asum] << 24) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (x == 0) {
                    // Stores the row offset (the clamped row times w) of the pixel entering the
                    // window. It is computed in column 0 and reused for the other columns.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sir[3] = a[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                stackpointer = (stackpointer + 1) % div;
                // stackpointer is already reduced modulo div on the line above, so it indexes the
                // stack directly.
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi += w;
            }
        }

        // Writes the blurred pixels back into the same bitmap that was passed in.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    @Override
    public String getId() {
        // Yields, for example, "...BlurTransformation(radius=5)", so results for different radii
        // are cached apart.
        return getClass().getName() + "(radius=" + radius + ")";
    }
}
