/*
 * Static helpers that wrap Glide: each call starts a request bound to the given context, loads a
 * URL string, or a resource id in the last method, and sends the result into an ImageView. Along
 * the way a call may set placeholder and error drawables, a shape transform (circle, rounded
 * corners or blur) or a scale mode. No state is kept between calls, and Glide ties each request's
 * lifecycle to the context passed in. The shorter overloads fill in this module's loading mipmaps
 * and delegate to the fuller variants.
 */
package com.aliyun.svideo.common.utils.image;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.aliyun.svideo.common.R;
import com.aliyun.svideo.common.utils.image.transformations.BlurTransformation;
import com.aliyun.svideo.common.utils.image.transformations.GlideCircleTransform;
import com.aliyun.svideo.common.utils.image.transformations.GlideRoundTransform;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideImgManager {
    /**
     * Only the try/catch overload of glideLoader writes to the log under this tag.
     */
    private static final String TAG = "GlideImgManager";

    /**
     * Plain load with no transform: the placeholder id shows while loading and the error id
     * replaces it if the load fails.
     */
    public static void glideLoader(Context mContext, String url, int error, int placeholder, ImageView imageView) {
        Glide.with(mContext).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * type picks the shape: 0 gives a circle crop with no placeholder, and 1 gives corners of
     * radius 10. Any other value starts no request, so imageView keeps whatever it already shows.
     */
    public static void glideLoader(Context mContext, String url, int error, int placeholder, ImageView imageView, int type) {
        switch (type) {
            case 0:
                Glide.with(mContext)
                        .load(url)
                        .error(error)
                        .transform(new GlideCircleTransform(mContext))
                        .into(imageView);
                break;
            case 1:
                Glide.with(mContext)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .transform(new GlideRoundTransform(mContext, 10))
                        .into(imageView);
                break;
        }
    }

    /**
     * Same as the type-only overload, except the corner radius comes from the caller. For example,
     * type 1 with radius 20 builds GlideRoundTransform(mContext, 20), while type 0 ignores radius.
     */
    public static void glideLoader(Context mContext, String url, int error, int placeholder, ImageView imageView, int type, int radius) {
        switch (type) {
            case 0:
                Glide.with(mContext)
                        .load(url)
                        .error(error)
                        .transform(new GlideCircleTransform(mContext))
                        .into(imageView);
                break;
            case 1:
                Glide.with(mContext)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .transform(new GlideRoundTransform(mContext, radius))
                        .into(imageView);
                break;
        }
    }

    public static void glideLoader(Context mContext, String url, ImageView imageView) {
        // Exceptions thrown while building or starting the request are logged instead of
        // propagated. A load that fails later is not caught here; it shows the error drawable
        // instead.
        try {
            Glide.with(mContext)
                    .load(url)
                    .error(R.mipmap.loading_img)
                    .into(imageView);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Uses this module's loading_img as the error drawable, and also as the placeholder in case 1,
     * with a corner radius of 5. As above, a type other than 0 or 1 does nothing.
     */
    public static void glideLoader(Context mContext, String url, ImageView imageView, int type) {
        switch (type) {
            case 0:
                Glide.with(mContext)
                        .load(url)
                        .error(R.mipmap.loading_img)
                        .transform(new GlideCircleTransform(mContext))
                        .into(imageView);
                break;
            case 1:
                Glide.with(mContext)
                        .load(url)
                        .placeholder(R.mipmap.loading_img)
                        .error(R.mipmap.loading_img)
                        .transform(new GlideRoundTransform(mContext, 5))
                        .into(imageView);
                break;
        }
    }

    /**
     * Same branches as glideLoader with error, placeholder and type, but case 1 rounds corners
     * with radius 12 instead of 10.
     */
    public static void glideLoader2(Context mContext, String url, int error, int placeholder, ImageView imageView, int type) {
        switch (type) {
            case 0:
                Glide.with(mContext)
                        .load(url)
                        .error(error)
                        .transform(new GlideCircleTransform(mContext))
                        .into(imageView);
                break;
            case 1:
                Glide.with(mContext)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .transform(new GlideRoundTransform(mContext, 12))
                        .into(imageView);
                break;
        }
    }

    /**
     * Identical branching again; here case 1 uses radius 5, matching the loading_img overload but
     * with caller-supplied drawables.
     */
    public static void glideLoader3(Context mContext, String url, int error, int placeholder, ImageView imageView, int type) {
        switch (type) {
            case 0:
                Glide.with(mContext)
                        .load(url)
                        .error(error)
                        .transform(new GlideCircleTransform(mContext))
                        .into(imageView);
                break;
            case 1:
                Glide.with(mContext)
                        .load(url)
                        .placeholder(placeholder)
                        .error(error)
                        .transform(new GlideRoundTransform(mContext, 5))
                        .into(imageView);

                break;
        }
    }

    /**
     * bitmapTransform applies the blur in place of any other transform, with strength set by
     * blurRadius. dontAnimate skips the default fade, so the image replaces the placeholder at
     * once.
     */
    public static void glideLoaderBlur(Context mContext, String url, int blurRadius, int placeholder, int error, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .bitmapTransform(new BlurTransformation(mContext, blurRadius))
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView);
    }

    public static void glideLoaderBlur(Context mContext, String url, int blurRadius, ImageView imageView) {
        // Passes -1 for both the placeholder and error ids, so none of this module's drawables is
        // supplied for either state.
        glideLoaderBlur(mContext, url, blurRadius, -1, -1, imageView);
    }

    /**
     * centerCrop scales the image to fill the view and crops whatever overflows. No shape
     * transform is applied.
     */
    public static void glideLoaderCenterCrop(Context mContext, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView);
    }

    public static void glideLoaderCenterCrop(Context mContext, String url, ImageView imageView) {
        glideLoaderCenterCrop(mContext, url, R.mipmap.loading_img, R.mipmap.loading_img, imageView);
    }

    /**
     * Behaves like the type 0 branches: a circle crop, loading_img on error, and no placeholder.
     */
    public static void glideLoaderCircle(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .error(R.mipmap.loading_img)
                .transform(new GlideCircleTransform(mContext))
                .into(imageView);
    }

    /**
     * fitCenter scales the whole image to fit inside the view's bounds without cropping, unlike
     * the centerCrop variants.
     */
    public static void glideLoaderFitCenter(Context mContext, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .fitCenter()
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .into(imageView);
    }

    public static void glideLoaderFitCenter(Context mContext, String url, ImageView imageView) {
        // Uses ic_long_loading rather than loading_img for both the placeholder and the error
        // state.
        glideLoaderFitCenter(mContext, url, R.mipmap.ic_long_loading, R.mipmap.ic_long_loading, imageView);
    }

    public static void glideLoaderLongCenterCrop(Context mContext, String url, ImageView imageView) {
        // Despite the different name, this reuses the five-argument center-crop method; it only
        // swaps in ic_long_loading as both drawables.
        glideLoaderCenterCrop(mContext, url, R.mipmap.ic_long_loading, R.mipmap.ic_long_loading, imageView);
    }

    /**
     * Here url is an int, so Glide loads it as a resource id rather than a string. It is
     * circle-cropped with no placeholder or error drawable.
     */
    public static void glideLoder(Context mContext, int url, ImageView imageView) {
        Glide.with(mContext).load(url).transform(new GlideCircleTransform(mContext)).into(imageView);
    }
}
