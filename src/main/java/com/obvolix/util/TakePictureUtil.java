/*
 * Opens the PictureSelector camera or single-image gallery with Glide as image loader, optional
 * cropping and compression; the picked image comes back later to the calling Activity.
 */
package com.obvolix.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.obvolix.util.image.GlideEngine;

/**
 * 拍照 / 从相册选一张图片，可按比例裁剪。
 * 结果在 onActivityResult 中返回：拍照 requestCode 为 PictureConfig.REQUEST_CAMERA(909)，
 * 相册为 PictureConfig.CHOOSE_REQUEST(188)，用 PictureSelector.obtainMultipleResult 取出，
 * 裁剪后的路径为 LocalMedia.getCutPath()。
 */
public class TakePictureUtil {

    /**
     * 拍照
     *
     * @param enableCrop 是否裁剪
     * @param aspectX    裁剪宽高比的宽
     * @param aspectY    裁剪宽高比的高
     */
    public static void takePicture(Activity activity, boolean enableCrop, int aspectX, int aspectY) {
        // aspectX and aspectY set the crop ratio, for example 1 and 1 for a square, and are passed
        // even when cropping is off.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(enableCrop)
                .withAspectRatio(aspectX, aspectY)
                .isCompress(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 相册单选
     */
    public static void album(Activity activity, boolean enableCrop, int aspectX, int aspectY) {
        // Same setup as takePicture but in single-selection gallery mode with isCamera(false)
        // hiding the camera entry; the distinct request code lets onActivityResult tell the two
        // sources apart.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(false)
                .isEnableCrop(enableCrop)
                .withAspectRatio(aspectX, aspectY)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
