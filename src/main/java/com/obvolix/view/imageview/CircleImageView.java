/*
 * Draws the image as a circle centred in the padded content area, scaled like centerCrop so it
 * fills the circle's bounding square. Colour drawables are filled as a plain circle. Other
 * drawables are turned into a bitmap by obtainBitmap and painted through a BitmapShader whose
 * matrix is rebuilt on every onDraw. The bitmap, its source drawable and the shader form one cache
 * keyed by drawable identity, which each setImage call and each redraw request from a non-bitmap
 * drawable clears through resetBitmap. Drawables that cannot become a bitmap are drawn by the
 * superclass under a circular clip.
 */
package com.obvolix.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * 圆形图片：把图片按 centerCrop 缩放后画成圆形。
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    /** 由当前 drawable 转出的位图，drawable 变化时重建 */
    private Bitmap mBitmap;
    /**
     * The drawable that mBitmap was made from. obtainBitmap compares against it by identity to
     * decide whether the cache is still valid.
     */
    private Drawable mBitmapSource;
    /**
     * Built lazily around mBitmap and cleared whenever mBitmap changes, because a shader is bound
     * to one bitmap.
     */
    private BitmapShader mShader;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or padding leaves no room, which also keeps
        // the radius and scale below from being zero or negative.
        if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The circle fits the shorter side: for example, a 100x60 content area gives a radius of
        // 30, centred in that area.
        float imageRadius = Math.min(contentWidth, contentHeight) / 2f;

        if (drawable instanceof ColorDrawable) {
            mBitmapPaint.setShader(null);
            mBitmapPaint.setColor(((ColorDrawable) drawable).getColor());
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        } else {
            Bitmap bitmap = obtainBitmap(drawable);
            if (bitmap != null && imageRadius > 0) {
                if (mShader == null) {
                    mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                // centerCrop 到圆的外接正方形
                float diameter = imageRadius * 2;
                // The larger ratio makes the bitmap cover the whole square. With diameter 60 and a
                // 200x100 bitmap, scale = max(0.3, 0.6) = 0.6, giving 120x60, and dx = cx - 60
                // centres the 120-wide image on the circle.
                float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
                float dx = cx - bitmap.getWidth() * scale / 2f;
                float dy = cy - bitmap.getHeight() * scale / 2f;
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(dx, dy);
                mShader.setLocalMatrix(mShaderMatrix);
                // Resets the paint to full alpha, which a translucent ColorDrawable drawn earlier
                // could have lowered; the shader supplies the actual colours.
                mBitmapPaint.setColor(Color.BLACK);
                mBitmapPaint.setShader(mShader);
                canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
            } else if (imageRadius > 0) {
                // 无法转位图的 drawable（如动画）：裁成圆形直接画
                canvas.save();
                android.graphics.Path path = new android.graphics.Path();
                path.addCircle(cx, cy, imageRadius, android.graphics.Path.Direction.CW);
                canvas.clipPath(path);
                super.onDraw(canvas);
                canvas.restore();
            }
        }
    }

    private Bitmap obtainBitmap(Drawable drawable) {
        // Reuses the cached bitmap only for the same drawable instance, and only while that bitmap
        // has not been recycled.
        if (drawable == mBitmapSource && mBitmap != null && !mBitmap.isRecycled()) {
            return mBitmap;
        }
        // Clearing the shader forces onDraw to rebuild it around whichever bitmap this call
        // produces.
        mShader = null;
        mBitmapSource = drawable;
        mBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) drawable).getBitmap();
            return mBitmap;
        }
        if (drawable instanceof GlideBitmapDrawable) {
            mBitmap = ((GlideBitmapDrawable) drawable).getBitmap();
            return mBitmap;
        }
        // Drawables without an intrinsic size are rasterised at the content size, at least 1x1, so
        // createBitmap receives positive dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The drawable's bounds are saved and restored because the ImageView also lays out
            // this same drawable, and leaving them at 0,0,width,height would change how it is
            // drawn there.
            android.graphics.Rect oldBounds = new android.graphics.Rect(drawable.getBounds());
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(oldBounds);
            mBitmap = bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            mBitmap = null;
        }
        return mBitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetBitmap();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // 动画类 drawable（如 Glide 的过渡）每帧内容都会变，重画前丢掉缓存的位图
        if (who == getDrawable() && !(who instanceof BitmapDrawable)
                && !(who instanceof GlideBitmapDrawable)) {
            resetBitmap();
        }
        return super.verifyDrawable(who);
    }

    private void resetBitmap() {
        // Clears all three cached fields together, so a shader is never paired with a different
        // bitmap, and then requests a redraw.
        mBitmapSource = null;
        mBitmap = null;
        mShader = null;
        invalidate();
    }
}
