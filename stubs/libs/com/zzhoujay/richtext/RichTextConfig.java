package com.zzhoujay.richtext;

// Stand-in for RichText's RichTextConfig (com.zzhoujay.richtext): the settings of one rendering,
// gathered by RichTextConfigBuild from RichText.from(...).

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;
import com.zzhoujay.richtext.ig.DefaultImageDownloader;
import com.zzhoujay.richtext.ig.DefaultImageGetter;
import com.zzhoujay.richtext.ig.ImageDownloader;
import com.zzhoujay.richtext.ig.ImageGetter;

public final class RichTextConfig {
    public final String source;
    public final RichType richType;
    public final boolean autoFix;
    public final CacheType cacheType;
    public final ImageGetter imageGetter;
    public final ImageDownloader imageDownloader;
    private final DrawableGetter placeHolderDrawableGetter;
    private final DrawableGetter errorImageDrawableGetter;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        richType = build.richType;
        autoFix = build.autoFix;
        cacheType = build.cacheType;
        imageGetter = build.imageGetter != null ? build.imageGetter : new DefaultImageGetter();
        imageDownloader = build.imageDownloader != null ? build.imageDownloader : new DefaultImageDownloader();
        placeHolderDrawableGetter = build.placeHolder;
        errorImageDrawableGetter = build.errorImage;
    }

    /**
     * 加载中显示的图, 未设置时为 null
     */
    public Drawable getPlaceHolder(ImageHolder holder, TextView textView) {
        return placeHolderDrawableGetter == null ? null : placeHolderDrawableGetter.getDrawable(holder, this, textView);
    }

    /**
     * 加载失败显示的图, 未设置时为 null
     */
    public Drawable getErrorImage(ImageHolder holder, TextView textView) {
        return errorImageDrawableGetter == null ? null : errorImageDrawableGetter.getDrawable(holder, this, textView);
    }

    /**
     * Only part of the library's builder is here: the RichText library's RichTextConfigBuild also
     * offers options such as image and link click listeners, which this builder does not have.
     */
    public static final class RichTextConfigBuild {
        private final String source;
        private RichType richType = RichType.html;
        private boolean autoFix = true;
        private CacheType cacheType = CacheType.all;
        private ImageGetter imageGetter;
        private ImageDownloader imageDownloader;
        private DrawableGetter placeHolder;
        private DrawableGetter errorImage;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild type(RichType richType) {
            this.richType = richType;
            return this;
        }

        /**
         * 图片按 TextView 宽度等比缩放
         */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild cache(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public RichTextConfigBuild imageGetter(ImageGetter imageGetter) {
            this.imageGetter = imageGetter;
            return this;
        }

        public RichTextConfigBuild imageDownloader(ImageDownloader imageDownloader) {
            this.imageDownloader = imageDownloader;
            return this;
        }

        public RichTextConfigBuild placeHolder(DrawableGetter placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public RichTextConfigBuild errorImage(DrawableGetter errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this), textView);
            richText.generateAndSet();
            return richText;
        }
    }
}
