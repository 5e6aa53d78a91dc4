/*
 * Hosts an HTML editor built from an inline page that holds one contenteditable element and a
 * JavaScript object RE. RE wraps document.execCommand and keeps the last selection range. Java
 * methods reach RE through exec, which holds scripts until the page has finished loading and then
 * runs them in call order. Every edit in the page calls back through a JavaScript bridge, and the
 * callback is posted to the main thread. There onContentChanged caches the HTML, notifies the text
 * listener and compares the image list with the previous one. getHtml, getHtmlText and
 * getHtmlImageUrlList read that cached HTML, not the live page.
 */
package com.obvolix.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ns.yc.yccustomtextlib.web.OnTextChangeListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本编辑器：WebView 中一个可编辑区域（contenteditable），支持加粗、下划线、列表、撤销/恢复、
 * 插入图片和 HTML。内容每次变化都回调 OnTextChangeListener，图片增删时回调 RichEditorImageListener。
 * 编辑页面由本类生成，不依赖 assets。
 */
public class RichEditorWebView extends WebView {

    private static final String BRIDGE_NAME = "RichEditorBridge";

    /**
     * The script saves a clone of the selection whenever it lies inside the editor and restores it
     * before every command, so a toolbar tap that takes focus still applies at the last caret.
     * With no saved range, the caret goes to the end of the content. setHtml clears the saved
     * range, and every command ends by sending innerHTML to the bridge.
     */
    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
            + "<style>"
            + "html,body{margin:0;padding:0;min-height:100%;}"
            + "#editor{min-height:100%;padding:12px 16px;box-sizing:border-box;outline:0;"
            + "word-wrap:break-word;overflow-wrap:break-word;-webkit-user-select:text;}"
            + "#editor img{max-width:100%;height:auto;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999999;}"
            + "</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div>"
            + "<script>"
            + "var RE={};"
            + "RE.editor=document.getElementById('editor');"
            + "RE.range=null;"
            + "RE.callback=function(){" + BRIDGE_NAME + ".onTextChange(RE.editor.innerHTML);};"
            + "RE.saveRange=function(){var s=window.getSelection();"
            + "if(s.rangeCount>0&&RE.editor.contains(s.getRangeAt(0).commonAncestorContainer)){RE.range=s.getRangeAt(0).cloneRange();}};"
            + "RE.restoreRange=function(){var s=window.getSelection();s.removeAllRanges();"
            + "if(RE.range){s.addRange(RE.range);}else{var r=document.createRange();"
            + "r.selectNodeContents(RE.editor);r.collapse(false);s.addRange(r);}};"
            + "RE.editor.addEventListener('input',function(){RE.saveRange();RE.callback();});"
            + "RE.editor.addEventListener('keyup',RE.saveRange);"
            + "RE.editor.addEventListener('mouseup',RE.saveRange);"
            + "RE.editor.addEventListener('touchend',RE.saveRange);"
            + "document.addEventListener('selectionchange',RE.saveRange);"
            + "RE.exec=function(cmd,value){RE.editor.focus();RE.restoreRange();"
            + "document.execCommand(cmd,false,value);RE.saveRange();RE.callback();};"
            + "RE.setHtml=function(html){RE.editor.innerHTML=html;RE.range=null;RE.callback();};"
            + "RE.insertHTML=function(html){RE.exec('insertHTML',html);};"
            + "RE.setBold=function(){RE.exec('bold',null);};"
            + "RE.setUnderline=function(){RE.exec('underline',null);};"
            + "RE.setBullets=function(){RE.exec('insertUnorderedList',null);};"
            + "RE.undo=function(){RE.exec('undo',null);};"
            + "RE.redo=function(){RE.exec('redo',null);};"
            + "RE.setFontSize=function(size){RE.editor.style.fontSize=size+'px';};"
            + "RE.setTextColor=function(color){RE.editor.style.color=color;};"
            + "RE.setBackgroundColor=function(color){document.body.style.backgroundColor=color;};"
            + "RE.setInputEnabled=function(enabled){RE.editor.contentEditable=enabled?'true':'false';};"
            + "RE.focus=function(){RE.editor.focus();RE.restoreRange();};"
            + "RE.blurFocus=function(){RE.saveRange();RE.editor.blur();};"
            + "RE.scrollToBottom=function(){window.scrollTo(0,document.body.scrollHeight);};"
            + "</script></body></html>";

    /**
     * SRC_ATTR puts the src prefix in group 1 and the value in group 3 for double quotes or group
     * 4 for single quotes. An unquoted src value is not matched.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR = Pattern.compile("(\\bsrc\\s*=\\s*)(\"([^\"]*)\"|'([^']*)')",
            Pattern.CASE_INSENSITIVE);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Scripts called before the page has loaded wait here in call order until onPageFinished
     * flushes them.
     */
    private final List<String> mPendingScripts = new ArrayList<>();
    private boolean mReady = false;
    private String mContents = "";
    /**
     * The ordered image list from the previous callback, used to decide whether the image listener
     * must be told.
     */
    private List<String> mLastImages = new ArrayList<>();
    private OnTextChangeListener mTextChangeListener;
    private RichEditorImageListener mImageListener;

    public RichEditorWebView(Context context) {
        this(context, null);
    }

    public RichEditorWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, no WebView setup or page load happens.
        if (isInEditMode()) {
            return;
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 插入的本地图片用文件路径或 content:// 地址显示
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        addJavascriptInterface(new EditorBridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The ready flag is set before the flush, so calls made from now on run at once
                // and are no longer queued.
                mReady = true;
                for (String script : mPendingScripts) {
                    evaluateJavascript(script, null);
                }
                mPendingScripts.clear();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 编辑器内的链接不跳转
                return true;
            }
        });
        loadDataWithBaseURL("file:///", EDITOR_HTML, "text/html", "utf-8", null);
    }

    private void exec(String script) {
        if (mReady) {
            evaluateJavascript(script, null);
        } else {
            mPendingScripts.add(script);
        }
    }

    /**
     * JS 字符串字面量（单引号）
     */
    private static String jsString(String value) {
        // Returns a single-quoted JavaScript literal, and null becomes ''. For example, it's
        // becomes 'it\'s' and a line break becomes \n. U+2028 and U+2029 are escaped because older
        // engines treat them as line breaks inside string literals.
        if (value == null) {
            return "''";
        }
        StringBuilder builder = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                case '<':
                    // 避免内容中的 </script> 之类被误解析
                    builder.append("\\x3C");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.append('\'').toString();
    }

    private static String cssColor(int color) {
        // Builds a quoted CSS rgba string from an ARGB int. 0x80FF0000 gives 'rgba(255,0,0,0.502)'
        // because 128 / 255 is formatted to three decimals. Locale.US keeps the decimal separator
        // a dot.
        return String.format(Locale.US, "'rgba(%d,%d,%d,%.3f)'", Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color) / 255f);
    }

    private static String escapeAttribute(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first, so the entities added by the later replacements are not escaped a
        // second time.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescapeAttribute(String value) {
        // &amp; is decoded last, so &amp;quot; becomes the text &quot; and not a quote character.
        return value.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    // ---------------------------------------------------------------- 样式

    /**
     * @param fontSize 字号（CSS 像素）
     */
    public void setEditorFontSize(int fontSize) {
        exec("RE.setFontSize(" + fontSize + ");");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setTextColor(" + cssColor(color) + ");");
    }

    public void setEditorBackgroundColor(int color) {
        // The view's own background is set as well, so the color shows before the page loads and
        // outside the page body.
        setBackgroundColor(color);
        exec("RE.setBackgroundColor(" + cssColor(color) + ");");
    }

    public void setInputEnabled(boolean inputEnabled) {
        exec("RE.setInputEnabled(" + inputEnabled + ");");
    }

    // ---------------------------------------------------------------- 编辑

    public void setBold() {
        exec("RE.setBold();");
    }

    public void setUnderline() {
        exec("RE.setUnderline();");
    }

    /**
     * 无序列表（再点一次取消）
     */
    public void setBullets() {
        exec("RE.setBullets();");
    }

    public void undo() {
        exec("RE.undo();");
    }

    public void redo() {
        exec("RE.redo();");
    }

    /**
     * 在光标处插入图片，后面跟一个换行
     */
    public void insertImage(String url, String alt) {
        insertHtml(getImgTag(url, alt) + "<br>");
    }

    /**
     * 在光标处插入 HTML。脚本、内嵌框架和 on* 事件属性会被去掉。
     * 插入的 HTML 先接在内容后面记下，页面脚本的回调再把内容更新为编辑区的实际内容。
     */
    public void insertHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        String clean = sanitize(html);
        // Until the callback arrives, the cached content is the previous HTML with the cleaned
        // fragment at the end, even when the caret was somewhere else.
        mContents = getHtml() + clean;
        exec("RE.insertHTML(" + jsString(clean) + ");");
    }

    private static String sanitize(String html) {
        Document document = Jsoup.parseBodyFragment(html);
        document.outputSettings().prettyPrint(false);
        document.select("script,iframe,object,embed,frame,frameset,style,link,meta,base").remove();
        for (Element element : document.getAllElements()) {
            List<String> remove = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.US);
                // Characters 0x00 to 0x20 are stripped and the value is lowercased before the
                // test, so a value written as " JavaScript:x()" still matches.
                String value = attribute.getValue().replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.US);
                if (key.startsWith("on") || value.startsWith("javascript:")) {
                    remove.add(attribute.getKey());
                }
            }
            for (String key : remove) {
                element.removeAttr(key);
            }
        }
        // prettyPrint is off, so the body HTML comes back without added indentation or line
        // breaks.
        return document.body().html();
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.focus();");
    }

    public void clearFocusEditor() {
        // The page saves the caret before blurring, so a later focusEditor returns to the same
        // spot.
        exec("RE.blurFocus();");
        clearFocus();
    }

    /**
     * 插入图片后滚到底部；图片越多等待加载的时间越长
     */
    public void scrollToBottom(int photoSize) {
        // For example, three photos give 200 + 3 × 100 = 500 ms. A negative count is treated as 0,
        // which gives 200 ms.
        long delay = 200L + Math.max(0, photoSize) * 100L;
        // The delayed task goes through exec, so it still queues if the page is not ready. destroy
        // cancels it if it is still pending.
        mMainHandler.postDelayed(() -> exec("RE.scrollToBottom();"), delay);
    }

    // ---------------------------------------------------------------- 内容

    /**
     * 当前内容的 HTML
     */
    public String getHtml() {
        return mContents == null ? "" : mContents;
    }

    /**
     * 当前内容的纯文本（去掉标签）
     */
    public String getHtmlText() {
        String html = getHtml();
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Jsoup text() returns the text of all elements with whitespace normalised and leaves out
        // tags and images.
        return Jsoup.parse(html).text();
    }

    /**
     * 当前内容中的图片地址，按出现顺序
     */
    public List<String> getHtmlImageUrlList() {
        return getHtmlImageUrlList(getHtml());
    }

    /**
     * html 中的图片地址，按出现顺序
     */
    public List<String> getHtmlImageUrlList(String html) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return list;
        }
        for (Element img : Jsoup.parseBodyFragment(html).select("img[src]")) {
            String src = img.attr("src");
            if (!TextUtils.isEmpty(src)) {
                list.add(src);
            }
        }
        return list;
    }

    /**
     * 与 insertImage 插入的形式相同的 img 标签
     */
    public String getImgTag(String src, String alt) {
        return "<img src=\"" + escapeAttribute(src) + "\" alt=\"" + escapeAttribute(alt) + "\">";
    }

    /**
     * 把 html 中 src 为 oldSrc 的图片改成 newSrc，其余内容不变；oldSrc 为空时原样返回
     */
    public String replaceImgTag(String html, String oldSrc, String newSrc) {
        if (TextUtils.isEmpty(html) || TextUtils.isEmpty(oldSrc)) {
            return html == null ? "" : html;
        }
        // The new value is attribute-escaped and always written in double quotes, whatever quote
        // style the old tag used.
        String replacement = escapeAttribute(newSrc == null ? "" : newSrc);
        StringBuffer result = new StringBuffer();
        Matcher tagMatcher = IMG_TAG.matcher(html);
        while (tagMatcher.find()) {
            String tag = tagMatcher.group();
            Matcher srcMatcher = SRC_ATTR.matcher(tag);
            if (srcMatcher.find()) {
                // Only the first src attribute in each img tag is examined.
                String value = srcMatcher.group(3) != null ? srcMatcher.group(3) : srcMatcher.group(4);
                // The stored value is unescaped before comparing, so src="a&amp;b.png" matches
                // oldSrc a&b.png. For <img src='a.png' alt="x"> with oldSrc a.png and newSrc
                // b.png, the result is <img src="b.png" alt="x">.
                if (oldSrc.equals(unescapeAttribute(value))) {
                    tag = tag.substring(0, srcMatcher.start()) + srcMatcher.group(1)
                            + "\"" + replacement + "\"" + tag.substring(srcMatcher.end());
                }
            }
            // quoteReplacement stops $ and backslashes in the tag from being read as group
            // references. Text between tags is copied unchanged by appendReplacement and
            // appendTail.
            tagMatcher.appendReplacement(result, Matcher.quoteReplacement(tag));
        }
        tagMatcher.appendTail(result);
        return result.toString();
    }

    // ---------------------------------------------------------------- 回调

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnRichEditorImageListener(RichEditorImageListener listener) {
        mImageListener = listener;
    }

    private void onContentChanged(String html) {
        // The text listener is called on every callback, even when the HTML is the same as before.
        mContents = html == null ? "" : html;
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(mContents);
        }
        List<String> images = getHtmlImageUrlList(mContents);
        // List equality is ordered, so reordering images also triggers refreshImage, while edits
        // to text alone do not.
        if (!images.equals(mLastImages)) {
            mLastImages = images;
            if (mImageListener != null) {
                mImageListener.refreshImage();
            }
        }
    }

    @Override
    public void destroy() {
        // Delayed scrolls and posted content callbacks are dropped and the listeners released
        // before the WebView is destroyed, so no listener is called afterwards.
        mMainHandler.removeCallbacksAndMessages(null);
        mPendingScripts.clear();
        mTextChangeListener = null;
        mImageListener = null;
        super.destroy();
    }

    /**
     * JS 调用的桥，运行在 WebView 的后台线程，切回主线程处理
     */
    private class EditorBridge {
        @JavascriptInterface
        public void onTextChange(final String html) {
            // Posting keeps every write to mContents and every listener call on the main thread.
            mMainHandler.post(() -> onContentChanged(html));
        }
    }

    /**
     * 编辑器中的图片有增删时回调
     */
    public interface RichEditorImageListener {
        void refreshImage();
    }
}
