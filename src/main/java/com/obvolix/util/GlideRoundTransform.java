/*
 * Adds nothing to the library's rounded-corner Glide transform, and the dp value is passed
 * straight to it.
 */
package com.obvolix.util;

import android.content.Context;

/**
 * 圆角图片（半径单位 dp），逻辑见 com.aliyun.svideo.common.utils.image.transformations.GlideRoundTransform
 */
public class GlideRoundTransform extends com.aliyun.svideo.common.utils.image.transformations.GlideRoundTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }
}
