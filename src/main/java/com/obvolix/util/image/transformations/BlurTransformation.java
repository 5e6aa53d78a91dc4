/*
 * Exposes the parent blur transformation under this package, handing the context and radius
 * straight to its constructor.
 */
package com.obvolix.util.image.transformations;

import android.content.Context;

/**
 * 高斯模糊，逻辑见 com.aliyun.svideo.common.utils.image.transformations.BlurTransformation
 */
public class BlurTransformation extends com.aliyun.svideo.common.utils.image.transformations.BlurTransformation {

    public BlurTransformation(Context context, int radius) {
        super(context, radius);
    }
}
