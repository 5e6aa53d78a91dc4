package com.zzhoujay.richtext.ig;

// Stand-in for RichText's ImageGetter (com.zzhoujay.richtext.ig): gives the drawable that stands
// for one <img> in the text; it may fill it in later and refresh the TextView.

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public interface ImageGetter {
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);

    /**
     * 取消未完成的加载
     */
    void recycle();
}
