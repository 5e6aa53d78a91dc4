package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

// Stands in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api): the image part of a share,
// kept as JPEG bytes.

public class ImageObject {
    private byte[] imageData;

    public void setImageData(Bitmap bitmap) {
        // A missing or recycled bitmap leaves the share without an image.
        if (bitmap == null || bitmap.isRecycled()) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
