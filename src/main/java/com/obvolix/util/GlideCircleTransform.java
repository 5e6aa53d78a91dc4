/*
 * Adds nothing to the library's circular Glide transform; it only makes that transform available
 * under this package.
 */
package com.obvolix.util;

import android.content.Context;

/**
 * 圆形图片，逻辑见 com.aliyun.svideo.common.utils.image.transformations.GlideCircleTransform
 */
public class GlideCircleTransform extends com.aliyun.svideo.common.utils.image.transformations.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
