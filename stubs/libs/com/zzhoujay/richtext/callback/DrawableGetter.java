package com.zzhoujay.richtext.callback;

// Stand-in for RichText's DrawableGetter (com.zzhoujay.richtext.callback): supplies the
// placeholder / error drawable shown for an image.

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichTextConfig;

public interface DrawableGetter {
    Drawable getDrawable(ImageHolder holder, RichTextConfig config, TextView textView);
}
