/*
 * Wraps common Glide loads into an ImageView, each method fixing one mix of placeholder, error
 * image, shape transform, scaling and animation. Most shaped loaders take a type flag where 0
 * applies GlideCircleTransform and 1 applies GlideRoundTransform; any other value starts no load
 * and leaves the ImageView unchanged. The circle branch sets only an error image, while the
 * rounded branch also sets a placeholder. Shorter overloads fix the resources or radius
 * themselves, some by delegating to a fuller overload.
 */
package com.obvolix.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvolix.R;
import com.obvolix.util.image.transformations.BlurTransformation;
import com.obvolix.util.logger.Logger;

public class GlideImgManager {

    private static final String TAG = "GlideImgManager";

    /**
     * 圆角或圆形，不添加动画
     *
     * @param type      0圆形 1圆角
     * @param roundSize 圆角的弧度
     */
    public static void glideLoaderNoAnim(Context ctx, String path, int failImg, int placeholderImg, ImageView
            imageView, int type, int roundSize) {
        // dontAnimate turns off Glide's default fade-in, so the image appears at once.
        if (0 == type) {
            Glide.with(ctx).load(path).error(failImg).transform(new GlideCircleTransform(ctx)).dontAnimate().into
                    (imageView);
        } else if (1 == type) {
            Glide.with(ctx).load(path).placeholder(placeholderImg)
                    .error(failImg).transform(new GlideRoundTransform(ctx, roundSize)).dontAnimate().into(imageView);
        }
    }

    //居中裁剪后圆角或圆形，不添加动画
    public static void glideLoaderCenterNoAnim(Context ctx, String path, int toW, int toH, int failImg, int placeholderImg,
                                         ImageView imageView, int type, int roundSize) {
        // override sets the decode size to toW by toH pixels, and CenterCrop fills that box before
        // the shape transform, so the circle or rounded corners are cut from the cropped image.
        if (0 == type) {
            Glide.with(ctx).load(path).error(failImg).override(toW, toH).transform(new CenterCrop(ctx),
                    new GlideCircleTransform(ctx)).dontAnimate().into(imageView);
        } else if (1 == type) {
            Glide.with(ctx).load(path).placeholder(placeholderImg).error(failImg).override(toW, toH).transform(new
                    CenterCrop(ctx), new GlideRoundTransform(ctx, roundSize)).dontAnimate().into(imageView);
        }
    }

    /**
     * @param type      0圆形 1圆角
     * @param roundSize 圆角的弧度
     */
    public static void glideLoader(Context ctx, String path, int failImg, int placeholderImg, ImageView imageView,
                                   int type, int roundSize) {
        // Same as glideLoaderNoAnim but keeps Glide's default animation.
        if (0 == type) {
            Glide.with(ctx).load(path).error(failImg).transform(new GlideCircleTransform(ctx)).into(imageView);
        } else if (1 == type) {
            Glide.with(ctx).load(path).placeholder(placeholderImg)
                    .error(failImg).transform(new GlideRoundTransform(ctx, roundSize)).into(imageView);
        }
    }

    /**
     * @param type 0圆形 1圆角
     */
    public static void glideLoader(Context ctx, String path, int failImg, int placeholderImg, ImageView imageView,
                                   int type) {
        // Rounded corners use a fixed radius of 10, passed to GlideRoundTransform.
        if (0 == type) {
            Glide.with(ctx).load(path).error(failImg).transform(new GlideCircleTransform(ctx)).into(imageView);
        } else if (1 == type) {
            Glide.with(ctx).load(path).placeholder(placeholderImg)
                    .error(failImg).transform(new GlideRoundTransform(ctx, 10)).into(imageView);
        }
    }

    /**
     * No transform, so the image keeps its own shape with the given placeholder and error images.
     */
    public static void glideLoader(Context ctx, String path, int failImg, int placeholderImg, ImageView imageView) {
        Glide.with(ctx).load(path).placeholder(placeholderImg)
                .error(failImg).into(imageView);
    }

    public static void glideLoader3(Context mContext, String url, int failImg, int placeholderImg, ImageView
            iv_head_icon, int type) {
        if (0 == type) {
            Glide.with(mContext).load(url).error(failImg).transform(new GlideCircleTransform(mContext))
                    .into(iv_head_icon);
        } else if (1 == type) {
            // The rounded branch uses a fixed radius of 5.
            Glide.with(mContext).load(url).placeholder(placeholderImg).error(failImg)
                    .transform(new GlideRoundTransform(mContext, 5)).into(iv_head_icon);
        }
    }

    /**
     * Both branches use the same dianpu_error_icon image; the rounded one also shows it as
     * placeholder and uses a radius of 5.
     */
    public static void glideLoader5(Context mContext, String url, ImageView iv_head_icon, int type) {
        if (0 == type) {
            Glide.with(mContext).load(url).error(R.mipmap.dianpu_error_icon)
                    .transform(new GlideCircleTransform(mContext)).into(iv_head_icon);
        } else if (1 == type) {
            Glide.with(mContext).load(url).placeholder(R.mipmap.dianpu_error_icon)
                    .error(R.mipmap.dianpu_error_icon).transform(new GlideRoundTransform(mContext, 5)).into
                    (iv_head_icon);
        }
    }

    public static void glideLoader(Context ctx, String path, ImageView v) {
        // Any exception thrown while starting the load is logged under TAG instead of reaching the
        // caller; no placeholder is set.
        try {
            Glide.with(ctx).load(path).error(R.mipmap.loading_img).into(v);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 显示圆角和圆形图片
     *
     * @param type 0圆形 1圆角
     */
    public static void glideLoader(Context mContext, String path, ImageView image, int type) {
        // Both images are fixed to loading_img, and the rounded radius is 4.
        if (0 == type) {
            Glide.with(mContext).load(path).error(R.mipmap.loading_img).transform(new GlideCircleTransform(mContext))
                    .into(image);
        } else if (1 == type) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.loading_img)
                    .error(R.mipmap.loading_img).transform(new GlideRoundTransform(mContext, 4)).into(image);
        }
    }

    /**
     * loader的方法2
     *
     * @param type 0圆形 1圆角
     */
    public static void glideLoader2(Context mContext, String path, ImageView image, int type) {
        // Same pattern as the method above but with the banner image and a radius of 10.
        if (0 == type) {
            Glide.with(mContext).load(path).error(R.mipmap.banner)
                    .transform(new GlideCircleTransform(mContext)).into(image);
        } else if (1 == type) {
            Glide.with(mContext).load(path).placeholder(R.mipmap.banner)
                    .error(R.mipmap.banner)
                    .transform(new GlideRoundTransform(mContext, 10)).into(image);
        }
    }

    /**
     * Loads a local resource id instead of a URL, always as a circle and with no placeholder or
     * error image.
     */
    public static void glideLoder(Context ctx, int imgId, ImageView iv_img) {
        Glide.with(ctx).load(imgId).transform(new GlideCircleTransform
                (ctx)).into(iv_img);
    }

    public static void glideLoaderCenterCrop(Context ctx, String path, int placeholderImg, int failImg, ImageView
            imageView) {
        // centerCrop fills the view and trims the overflow, and dontAnimate skips the fade.
        Glide.with(ctx).load(path).centerCrop().placeholder(placeholderImg).error(failImg).dontAnimate().into
                (imageView);
    }


    public static void glideLoaderCenterCrop(Context ctx, String path, ImageView imageView) {
        // Uses loading_img for both placeholder and error.
        glideLoaderCenterCrop(ctx, path, R.mipmap.loading_img, R.mipmap.loading_img, imageView);
    }

    public static void glideLoaderFitCenter(Context ctx, String path, int placeholderImg, int failImg, ImageView
            imageView) {
        // fitCenter scales the whole image to fit inside the view, unlike the center-crop
        // variants.
        Glide.with(ctx).load(path).fitCenter().placeholder(placeholderImg).error(failImg).dontAnimate().into
                (imageView);
    }

    public static void glideLoaderFitCenter(Context ctx, String path, ImageView imageView) {
        glideLoaderFitCenter(ctx, path, R.mipmap.ic_long_loading, R.mipmap.ic_long_loading, imageView);
    }

    /**
     * Same crop as glideLoaderCenterCrop but with ic_long_loading for placeholder and error.
     */
    public static void glideLoaderLongCenterCrop(Context ctx, String path, ImageView imageView) {
        glideLoaderCenterCrop(ctx, path, R.mipmap.ic_long_loading, R.mipmap.ic_long_loading, imageView);
    }

    public static void glideLoaderBlur(Context ctx, String path, int radius, int placeholderImg, int failImg,
                                       ImageView
                                               imageView) {
        // bitmapTransform applies BlurTransformation with the given radius to the decoded bitmap
        // before it is shown.
        Glide.with(ctx).load(path).bitmapTransform(new BlurTransformation(ctx, radius)).placeholder(placeholderImg).
                error(failImg).dontAnimate().into(imageView);
    }

    public static void glideLoaderBlur(Context ctx, String path, int radius, ImageView imageView) {
        // Passes -1 as both the placeholder and the error id.
        glideLoaderBlur(ctx, path, radius, -1, -1, imageView);
    }

}
