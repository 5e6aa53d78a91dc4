package com.zzhoujay.richtext;

// Stand-in for RichText (com.zzhoujay.richtext): shows HTML in a TextView through
// android.text.Html; every <img> is asked of the configured ImageGetter, which fills it in later.

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

public class RichText {
    private static File sCacheDir;

    private final RichTextConfig config;
    private final WeakReference<TextView> textViewWeakReference;
    private int imageCount;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textViewWeakReference = new WeakReference<>(textView);
    }

    /**
     * 设置图片缓存目录 (应用缓存目录下的 richText)
     */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.exists() || dir.mkdirs()) {
            sCacheDir = dir;
        }
    }

    /**
     * 未调用 initCacheDir 时为 null, 此时不缓存
     */
    public static File getCacheDir() {
        return sCacheDir;
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    /**
     * This stub only renders HTML, through android.text.Html on the calling thread with no
     * TagHandler, and every image goes to config.imageGetter; RichText itself also renders
     * Markdown (through fromMarkdown) besides HTML.
     */
    void generateAndSet() {
        TextView textView = textViewWeakReference.get();
        if (textView == null) {
            return;
        }
        String source = config.source == null ? "" : config.source;
        imageCount = 0;
        Html.ImageGetter imageGetter = src -> {
            TextView target = textViewWeakReference.get();
            if (target == null) {
                return null;
            }
            ImageHolder holder = new ImageHolder(src, imageCount++);
            return config.imageGetter.getDrawable(holder, config, target);
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(source, imageGetter, null);
        }
        // 链接可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanned);
    }
}
