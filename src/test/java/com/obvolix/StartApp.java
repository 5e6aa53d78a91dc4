package com.obvolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.core.BasePopupView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Not a test: the app's start, hosted by Robolectric (the README's start command). Its name matches none of
 * surefire's test patterns, so a plain {@code mvn test} skips it; run it with
 * {@code mvn -B test -Dtest=StartApp -Dstart.steps="tap:tv_login;type:et_phone=13800000000;back;wait:2000"}.
 * It starts the backend stand-in (stubs/backend), launches the manifest's launcher activity, prints the visible
 * texts and saves a PNG after every step.
 * Steps: {@code tap:X} (a view by its id name, else by its text; {@code X#N} the N-th match; a list or grid cell
 * clicks its item; a link's text in a text clicks the link), {@code type:ID=TEXT} ({@code @sms:PHONE} for the last SMS
 * code the backend sent to PHONE), {@code back} (the back key to the window that has focus),
 * {@code swipe:left} / {@code swipe:right} (the shown pager to its next / previous page),
 * {@code wait:MS} (runs the phone's clock forward: the main looper's and the app's System.currentTimeMillis),
 * {@code launch} (opens the app again from the launcher, keeping what it stored), {@code scroll:down} /
 * {@code scroll:up} (a finger drags the shown scrolling view by most of a screen and lets go),
 * {@code touch:ID} / {@code touch:ID@F} (a finger's press at the view's middle, or at F of its width),
 * {@code pick:ID=TEXT} (a finger turns the wheel, or a list that snaps, to the entry), {@code photo:} /
 * {@code video:} (a picture / a short video in the phone's media store), {@code js:NAME(ARG,...)} (the shown web
 * page's script calls its JavaScript interface), {@code route:PATH} (a link from outside opens the ARouter path),
 * {@code scan:TEXT} (the scanner's camera sees a code holding TEXT).
 * The user allows the permissions that the app asks for; the services that the app starts run; a screen below
 * another is paused and resumed; web pages load from the backend; each toast shows as a {@code [toast]} line, each
 * intent to another app as an {@code [intent]} line. The phone is a Chinese one (zh-rCN).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a Chinese phone, whose clock the app's classes read (instrumented, their System.currentTimeMillis is Robolectric's)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", instrumentedPackages = "com.obvolix.",
        shadows = StartApp.Retriever.class)
public class StartApp {

    private final File outDir = new File(System.getProperty("start.out", "target/start"));

    @Test
    public void start() throws Exception {
        Session.backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        phoneStorage();
        ShadowMediaPlayer.setMediaInfoProvider(StartApp::media);
        // the phone's clock, which the app reads as System.currentTimeMillis too (Robolectric's is its uptime), shows now
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ArrayDeque<Activity> stack = new ArrayDeque<>();
        Activity current = open(launch);
        stack.push(current);
        current = follow(app, stack);
        show(current, 0, "launch " + launch.getComponent().getShortClassName());
        int n = 1;
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            View decor = top(current);
            if (step.startsWith("tap:")) {
                tap(current, decor, step.substring(4));
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // a hand takes a moment to type (a box gets focus)
                View v = find(current, decor, kv[0]);
                if (!(v instanceof TextView)) throw new AssertionError("no text field " + kv[0]);
                String text = kv.length > 1 ? kv[1] : "";
                ((TextView) v).setText(text.startsWith("@sms:")
                        ? backend.BackendServer.lastSmsCode(text.substring(5)) : text);
            } else if (step.equals("swipe:left") || step.equals("swipe:right")) {
                ViewPager pager = findShownOf(decor, ViewPager.class);
                if (pager == null) throw new AssertionError("no pager to swipe");
                pager.setCurrentItem(pager.getCurrentItem() + (step.endsWith("left") ? 1 : -1), false);
            } else if (step.equals("scroll:down") || step.equals("scroll:up")) {
                View v = findScroller(decor);
                if (v == null) throw new AssertionError("nothing to scroll");
                scroll(v, (step.endsWith("down") ? 1 : -1) * v.getHeight() * 3 / 4f);
            } else if (step.equals("launch")) {
                push(stack, launch);
            } else if (step.equals("back")) {
                back(current, decor);
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), TimeUnit.MILLISECONDS);
            } else if (step.startsWith("touch:")) {
                touch(current, decor, step.substring(6));
            } else if (step.startsWith("pick:")) {
                String[] kv = step.substring(5).split("=", 2);
                pick(wheelOf(find(current, decor, kv[0]), kv[1]), kv[1]);
            } else if (step.equals("photo:") || step.equals("video:")) {
                Album.add(step.equals("video:"));
            } else if (step.startsWith("js:")) {
                js(current, decor, step.substring(3));
            } else if (step.startsWith("route:")) {
                ARouter.getInstance().build(Uri.parse(step.substring(6))).navigation(current);
            } else if (step.startsWith("scan:")) {
                if (!(current instanceof ScanListener)) throw new AssertionError("no scan screen");
                ((ScanListener) current).onScanSuccess(step.substring(5), BarcodeFormat.QR_CODE);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            Session.settle();
            current = follow(app, stack);
            if (current == null) {
                System.out.println("=== [" + n + "] " + step + " -> the app closed");
                toasts();
                return;
            }
            show(current, n++, step);
        }
    }

    /**
     * Runs the services that the app started; opens the activities that the current one started, pausing the one
     * below; drops the ones that finished and resumes the one that comes back; loads the web pages the screen asked
     * for.
     */
    private static Activity follow(Application app, ArrayDeque<Activity> stack) throws Exception {
        for (int round = 0; round < 5; round++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(cls, next).create().startCommand(0, 1);
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) { // for another app; a permission request: already allowed
                    if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) intent(next);
                    continue;
                }
                push(stack, next);
            }
            boolean back = false;
            while (!stack.isEmpty() && stack.peek().isFinishing()) {
                Activity done = stack.pop();
                CONTROLLERS.remove(done).pause().stop().destroy();
                try { // the screen that started it for a result gets the result
                    if (!stack.isEmpty()) shadowOf(stack.peek()).receiveResult(done.getIntent(),
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                back = true;
            }
            if (back && !stack.isEmpty()) CONTROLLERS.get(stack.peek()).resume();
            boolean video = surfaces();
            if (!back && !loadPages() && !video) break;
            Session.settle();
            if (video) { // a started video shows its first frame a moment later, while the screen is looked at
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                Session.settle();
            }
        }
        return stack.peek();
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** External storage as a phone's: built in (emulated) and mounted. */
    private static void phoneStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
    }

    /** An intent for another app (the installer, a browser): printed, as the phone would hand it over. */
    private static void intent(Intent intent) {
        System.out.println("[intent] " + intent.getAction() + " " + intent.getDataString());
    }

    /** Opens the activity over the top one, which is paused first. */
    private static void push(ArrayDeque<Activity> stack, Intent intent) throws Exception {
        if (!stack.isEmpty() && !stack.peek().isFinishing()) CONTROLLERS.get(stack.peek()).pause();
        stack.push(open(intent));
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(c.get(), c);
        Session.settle();
        return c.get();
    }

    /** The windows on the screen, oldest first: activities, dialogs, popups. */
    private static List<View> windows() {
        Class<?> global = ReflectionHelpers.loadClass(StartApp.class.getClassLoader(), "android.view.WindowManagerGlobal");
        return ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(global, "getInstance"), "mViews");
    }

    /** The window a user's hand reaches: the newest showing popup or dialog (not another activity's), else the activity. */
    private static View top(Activity a) {
        View decor = a.getWindow().getDecorView(); // a tab's activity shows inside it
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            int type = ((WindowManager.LayoutParams) w.getLayoutParams()).type;
            Context owner = w.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (w.isShown() && type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && type != WindowManager.LayoutParams.TYPE_TOAST && (!(owner instanceof Activity)
                    || ((Activity) owner).getWindow().getDecorView().getRootView() == decor)) return w;
        }
        // an XPopup shows as a view over the activity's content, the newest last
        List<BasePopupView> popups = new ArrayList<>();
        findAllOf(decor, BasePopupView.class, popups);
        for (int i = popups.size() - 1; i >= 0; i--) if (popups.get(i).isShown()) return popups.get(i);
        return decor;
    }

    /**
     * The back key, pressed and let go, to the window that has focus (a popup that takes no focus lets it pass); an
     * XPopup, a view in the activity's window, gets it through that window, as the view that has its focus.
     */
    private static void back(Activity a, View window) {
        boolean ownWindow = window.getLayoutParams() instanceof WindowManager.LayoutParams;
        boolean focusable = ownWindow && (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (focusable && window != a.getWindow().getDecorView()) window.dispatchKeyEvent(key);
            else a.dispatchKeyEvent(key);
        }
    }

    /** A tap on the view (a list or grid cell clicks its item), else on a link of that text. */
    private static void tap(Activity a, View window, String key) {
        View v = find(a, window, key);
        if (v == null) {
            if (!clickLink(window, key)) throw new AssertionError("no visible view with id or text " + key);
            return;
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** Clicks the link (a ClickableSpan) whose text is the key, in a shown text. */
    private static boolean clickLink(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.contentEquals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)))) {
                    link.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (clickLink(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A finger pressed and lifted on the view: at its middle, or at F of its width ({@code ID@F}). */
    private static void touch(Activity a, View window, String key) {
        String[] at = key.split("@", 2);
        View v = find(a, window, at[0]);
        if (v == null) throw new AssertionError("no visible view " + at[0]);
        float x = v.getWidth() * (at.length > 1 ? Float.parseFloat(at[1]) : 0.5f);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    /**
     * A finger drags the view by dy px (up the screen; down for a negative dy) at a steady pace and lifts it still
     * moving, as a hand scrolls: a list drags, then settles (flings on a little); the display's frames run until it rests.
     */
    private static void scroll(View v, float dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f + dy / 2;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 20; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, x, y - dy * k / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
        for (int k = 0; k < 20; k++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            v.computeScroll(); // the display's frames
        }
    }

    /** A finger drags the wheel (the library's, the app's, or a list that snaps) slowly until the entry is centred. */
    private static void pick(View wheel, String text) {
        if (wheel == null) throw new AssertionError("no visible wheel to pick " + text);
        for (int i = 0; i < 20; i++) {
            float dy = below(wheel, text);
            if (dy == 0) return;
            float y = wheel.getHeight() / 2f, x = wheel.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 10; k++) {
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, x, y - dy * k / 10, 0));
            }
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y - dy, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 850, MotionEvent.ACTION_UP, x, y - dy, 0));
            for (int k = 0; k < 20; k++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                wheel.computeScroll(); // the display's frames
            }
        }
        throw new AssertionError("the wheel did not stop at " + text);
    }

    /** The view, else the first shown wheel inside it that shows the entry (a date picker's 1992年, 8月, 15日). */
    private static View wheelOf(View v, String text) {
        List<com.contrarywind.view.WheelView> wheels = new ArrayList<>();
        if (v != null) findAllOf(v, com.contrarywind.view.WheelView.class, wheels);
        for (com.contrarywind.view.WheelView w : wheels) {
            for (int k = 0; k < w.getItemsCount(); k++) {
                String item = String.valueOf(w.getAdapter().getItem(k));
                if (w.isShown() && (text.equals(item) || text.equals(item + ReflectionHelpers.getField(w, "label")))) return w;
            }
        }
        return v;
    }

    /** How far below the wheel's centre its entry is, in px (0 at the centre; a list's unseen entry: half a turn). */
    private static float below(View wheel, String text) {
        if (wheel instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) wheel;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                List<View> found = new ArrayList<>();
                findByText(row, text, found);
                float dy = (row.getTop() + row.getBottom()) / 2f - list.getHeight() / 2f;
                if (!found.isEmpty()) return Math.abs(dy) < row.getHeight() / 2f ? 0 : dy;
            }
            return (list.canScrollVertically(1) ? 1 : -1) * list.getHeight() / 2f;
        }
        boolean lib = wheel instanceof com.contrarywind.view.WheelView;
        List<String> entries = new ArrayList<>();
        if (lib) {
            com.contrarywind.view.WheelView w = (com.contrarywind.view.WheelView) wheel;
            for (int k = 0; k < w.getItemsCount(); k++) {
                String item = String.valueOf(w.getAdapter().getItem(k));
                entries.add(text.equals(item + ReflectionHelpers.getField(w, "label")) ? text : item); // as shown, with its unit
            }
        } else {
            entries.addAll(ReflectionHelpers.<List<String>>getField(wheel, "mItems"));
        }
        int at = lib ? ((com.contrarywind.view.WheelView) wheel).getCurrentItem()
                : ReflectionHelpers.<Integer>getField(wheel, "mSelectedPosition");
        if (!entries.contains(text)) throw new AssertionError("no entry " + text + " on the wheel: " + entries);
        return (entries.indexOf(text) - at)
                * ((Number) ReflectionHelpers.getField(wheel, lib ? "itemHeight" : "mItemHeight")).floatValue();
    }

    /**
     * The shown web page's script (in the top window, else the activity's, under a loading dialog) calls a method
     * of a JavaScript interface, on the page's own thread.
     */
    private static void js(Activity a, View window, String call) throws Exception {
        WebView web = findShownOf(window, WebView.class);
        if (web == null) web = findShownOf(a.getWindow().getDecorView(), WebView.class);
        if (web == null) throw new AssertionError("no web page shown");
        String name = call.substring(0, call.indexOf('('));
        String args = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
        for (Object bridge : bridges.values()) {
            for (Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                m.setAccessible(true); // the page reaches a private class's bridge too
                List<String> values = new ArrayList<>();
                int depth = 0, from = 0;
                boolean quoted = false;
                for (int i = 0; i < args.length() && values.size() < m.getParameterCount() - 1; i++) {
                    char c = args.charAt(i); // split at the commas outside brackets and strings
                    if (c == '"' && args.charAt(i - 1) != '\\') quoted = !quoted;
                    else if (!quoted && "{[".indexOf(c) >= 0) depth++;
                    else if (!quoted && "}]".indexOf(c) >= 0) depth--;
                    else if (!quoted && depth == 0 && c == ',') {
                        values.add(args.substring(from, i));
                        from = i + 1;
                    }
                }
                if (m.getParameterCount() > 0) values.add(args.substring(from));
                values.replaceAll(v -> v.trim().matches("([\"']).*\\1")
                        ? v.trim().substring(1, v.trim().length() - 1) : v.trim());
                Object[] result = new Object[1];
                Throwable[] failed = new Throwable[1];
                Thread page = new Thread(() -> {
                    try {
                        result[0] = m.invoke(bridge, values.toArray());
                    } catch (Throwable e) {
                        failed[0] = e;
                    }
                }, "JavaBridge");
                page.start();
                page.join();
                if (failed[0] != null) throw new AssertionError("js " + call, failed[0]);
                System.out.println("[js] " + name + " -> " + result[0]);
                return;
            }
        }
        throw new AssertionError("no JavaScript interface method " + name + " on the page");
    }

    /** Pages that the web views were told to load since the last look: fetched from the backend, reported loaded. */
    private static boolean loadPages() throws Exception {
        boolean any = false;
        for (View window : new ArrayList<>(windows())) {
            List<WebView> webs = new ArrayList<>();
            findAllOf(window, WebView.class, webs);
            for (WebView web : webs) {
                ShadowWebView w = shadowOf(web);
                List<Object> page = Arrays.asList(w.getLastLoadedUrl(), w.getLastLoadData(),
                        w.getLastLoadDataWithBaseURL());
                if (page.equals(PAGES.get(web)) || page.equals(Arrays.asList(null, null, null))) continue;
                PAGES.put(web, page);
                String url = w.getLastLoadedUrl();
                if (url != null && url.startsWith("http")) {
                    try (okhttp3.Response r = BROWSER.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                        System.out.println("[web] " + url + " -> " + r.code());
                    }
                }
                if (w.getWebViewClient() != null) w.getWebViewClient().onPageStarted(web, url, null);
                if (w.getWebChromeClient() != null) w.getWebChromeClient().onProgressChanged(web, 100);
                if (w.getWebViewClient() != null) w.getWebViewClient().onPageFinished(web, url);
                any = true;
            }
        }
        return any;
    }

    private static final Map<WebView, List<Object>> PAGES = new WeakHashMap<>();
    private static final okhttp3.OkHttpClient BROWSER = new okhttp3.OkHttpClient();

    /** Texture views that came on screen get their surface, as the display gives them (a video player prepares then). */
    private static boolean surfaces() {
        boolean any = false;
        for (View window : new ArrayList<>(windows())) {
            List<TextureView> views = new ArrayList<>();
            findAllOf(window, TextureView.class, views);
            for (TextureView v : views) {
                if (!v.isShown() || v.getSurfaceTextureListener() == null || v.getSurfaceTexture() != null
                        || SURFACES.containsKey(v)) continue;
                SurfaceTexture surface = new SurfaceTexture(0);
                SURFACES.put(v, surface);
                v.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, v.getWidth(), v.getHeight());
                any = true;
            }
        }
        return any;
    }

    private static final Map<TextureView, SurfaceTexture> SURFACES = new WeakHashMap<>();

    /**
     * The phone's media player: a source that it can read (an address the backend serves, or a file on the phone)
     * is prepared at once and, started, shows its first frame and plays for the length its MP4 header (mvhd) gives;
     * another is refused.
     */
    private static ShadowMediaPlayer.MediaInfo media(DataSource source) {
        String from = ReflectionHelpers.getField(source, "dataSource");
        byte[] bytes;
        try {
            if (from.startsWith("http")) {
                try (okhttp3.Response r = BROWSER.newCall(new okhttp3.Request.Builder().url(from).build()).execute()) {
                    System.out.println("[video] " + from + " -> " + r.code());
                    if (!r.isSuccessful()) return null;
                    bytes = r.body().bytes();
                }
            } else {
                bytes = Files.readAllBytes(new File(Uri.parse(from).getPath()).toPath());
            }
        } catch (java.io.IOException e) {
            return null;
        }
        for (int i = 4; i + 32 <= bytes.length; i++) {
            if (!new String(bytes, i - 4, 4, StandardCharsets.ISO_8859_1).equals("mvhd")) continue;
            ByteBuffer mvhd = ByteBuffer.wrap(bytes, i, 32);
            boolean wide = mvhd.get() == 1; // version 1: 64-bit times
            mvhd.position(i + 4 + (wide ? 16 : 8));
            long scale = mvhd.getInt() & 0xFFFFFFFFL, length = wide ? mvhd.getLong() : mvhd.getInt() & 0xFFFFFFFFL;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (length * 1000 / scale), 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // its first frame shows
            return info;
        }
        return null;
    }

    /** The phone's media retriever: it reads a video's length as the media player does (an address the backend serves). */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected void setDataSource(String uri, Map<String, String> headers) {
            ShadowMediaPlayer.MediaInfo info = media(DataSource.toDataSource(uri));
            if (info != null) addMetadata(uri, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.duration));
            super.setDataSource(uri, headers);
        }
    }

    /** Draws the display's frames while something asks for the next one (a pager turning to the tapped tab), up to 0.6 s. */
    private static void frames(View decor, Canvas canvas) {
        for (int k = 0; k < 38; k++) {
            decor.draw(canvas);
            Duration next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 16) return;
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Prints the toasts that the app showed since the last look. */
    private static void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            System.out.println("  [toast] " + toastText(shown.get(toastsSeen)));
        }
    }

    /** A toast's text, or the texts of its own view (utilcode's ToastUtils shows one). */
    private static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        if (text != null || toast.getView() == null) return String.valueOf(text);
        List<TextView> views = new ArrayList<>();
        findAllOf(toast.getView(), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView v : views) {
            if (v.getVisibility() == View.VISIBLE && v.getText().length() > 0) texts.add(v.getText().toString());
        }
        return String.join(" ", texts);
    }

    private static int toastsSeen;

    /**
     * The phone's media store: the pictures and videos that {@code photo:} and {@code video:} put on the phone, in an
     * SQLite table that answers the pickers' queries.
     */
    public static class Album extends ContentProvider {
        private static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER)");
            return true;
        }

        /** A small one-colour picture (a different colour each), or a short video, taken with the camera. */
        static void add(boolean video) throws Exception {
            long id = DatabaseUtils.queryNumEntries(db, "files") + 1;
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            File file = new File(dir, (video ? "VID_" : "IMG_") + id + (video ? ".mp4" : ".jpg"));
            if (video) {
                byte[] clip = Arrays.copyOf(("\0\0\0\30ftypmp42 a short clip " + id)
                        .getBytes(StandardCharsets.ISO_8859_1), 64 * 1024);
                ByteBuffer.wrap(clip, 64, 36).putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108)
                        .put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0).putInt(1000)
                        .putInt(15000); // its header: 15 s, as the retriever below tells
                Files.write(file.toPath(), clip);
                String path = file.getPath();
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1000000");
            } else {
                Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888); // a photo is not under 1 KB
                bmp.eraseColor(new int[]{0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFFBC02D}[(int) (id % 4)]);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextSize(48);
                new Canvas(bmp).drawText(file.getName(), 24, 140, paint);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("_data", file.getPath());
            row.put("_display_name", file.getName());
            row.put("title", file.getName().replaceAll("\\..*", ""));
            row.put("mime_type", video ? "video/mp4" : "image/jpeg");
            row.put("media_type", video ? 3 : 1);
            row.put("width", video ? 640 : 320);
            row.put("height", video ? 360 : 240);
            row.put("duration", video ? 15000 : 0);
            row.put("_size", file.length());
            row.put("bucket_id", 1);
            row.put("bucket_display_name", "Camera");
            row.put("date_added", System.currentTimeMillis() / 1000);
            row.put("date_modified", System.currentTimeMillis() / 1000);
            row.put("orientation", 0);
            db.insert("files", null, row);
            serve(id, video, Files.readAllBytes(file.toPath()));
            System.out.println("[phone] " + file.getName() + " in the media store");
        }

        /** The item's bytes, read afresh each time an app opens one of its content URIs (uCrop, thumbnails). */
        private static void serve(long id, boolean video, byte[] bytes) {
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            for (Uri uri : new Uri[]{MediaStore.Files.getContentUri("external"),
                    video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI}) {
                resolver.registerInputStreamSupplier(ContentUris.withAppendedId(uri, id), () -> new ByteArrayInputStream(bytes));
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows(uri, projection, selection, args, order, null);
        }

        private Cursor rows(Uri uri, String[] projection, String selection, String[] args, String order, String limit) {
            String path = uri.getPath();
            String only = path.contains("/images/") ? "media_type=1" : path.contains("/video/") ? "media_type=3" : null;
            if (uri.getLastPathSegment().matches("\\d+")) only = "_id=" + uri.getLastPathSegment();
            String where = only == null ? selection : selection == null ? only : only + " AND " + selection;
            return db.query("files", projection, where, args, null, null, order, limit);
        }

        /** The pickers' query of API 30+: its selection and order, and its page ("N offset M"), each item once. */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle q, CancellationSignal cancel) {
            if (q == null) q = Bundle.EMPTY;
            String page = q.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            return rows(uri, projection, q.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    q.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                    q.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER),
                    page == null ? null : page.replaceAll("(?i)\\s*(\\d+)\\s+offset\\s+(\\d+)\\s*", "$2,$1"));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor c = db.query("files", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()},
                    null, null, null)) {
                if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void show(Activity a, int n, String step) throws Exception {
        View decor = a.getWindow().getDecorView();
        View over = top(a);
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        frames(decor, canvas); // the display's frames: a pager's or list's scroll comes to where it is going
        ShadowLooper.idleMainLooper(); // and what a view set while drawing (a sticky header's sums) shows in the next
        bmp.eraseColor(0);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("=== [" + n + "] " + step + " -> " + a.getClass().getSimpleName());
        for (String t : texts) System.out.println("  " + t);
        toasts();
        if (over != decor) {
            texts.clear();
            collect(over, texts);
            System.out.println("  [dialog]");
            for (String t : texts) System.out.println("    " + t);
        }
        if (over.getRootView() != decor) { // a popup inside the activity's window is drawn with it
            canvas.drawColor(0x99000000);
            Rect at = placed(over, decor);
            canvas.translate(at.left, at.top);
            // drawn at the phone's time, as the activity's window is by its frames (a panel's show animation)
            ReflectionHelpers.setField(ReflectionHelpers.getField(over, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            over.draw(canvas);
        }
        outDir.mkdirs();
        File png = new File(outDir, String.format("%02d-%s.png", n, a.getClass().getSimpleName()));
        try (FileOutputStream fo = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("  (screenshot " + png.getPath() + ")");
    }

    /** Where the window manager puts a dialog's or popup's window on the screen: by its gravity and offsets. */
    private static Rect placed(View window, View screen) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect at = new Rect();
        Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at, window.getLayoutDirection());
        return at;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        // on screen: not clipped away by a parent (a pull-to-refresh header waits above the top edge)
        if (v.getGlobalVisibleRect(new Rect()) && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A shown view by its id name (the app's R.id), else by its text; {@code KEY#N}: the N-th of them. */
    private static View find(Activity a, View decor, String key) {
        int n = key.matches(".+#\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
        if (key.matches(".+#\\d+")) key = key.substring(0, key.lastIndexOf('#'));
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) findShown(decor, id, found); // another tab's hidden title bar may hold the same id first
        if (found.isEmpty()) findByText(decor, key, found);
        return found.size() >= n ? found.get(n - 1) : null;
    }

    /** The shown views with the id. */
    private static void findShown(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) out.add(v); // on screen, not a pager's other page
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findShown(g.getChildAt(i), id, out);
        }
    }

    /** The first shown view that can scroll vertically (a scroll view or a list). */
    private static View findScroller(View v) {
        if (!v.isShown()) return null;
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findScroller(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The first shown view of the class. */
    private static <T extends View> T findShownOf(View v, Class<T> cls) {
        if (!v.isShown()) return null;
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = findShownOf(g.getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Every view of the class, shown or not. */
    private static <T extends View> void findAllOf(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findAllOf(g.getChildAt(i), cls, out);
        }
    }

    private static void findByText(View v, String text, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findByText(g.getChildAt(i), text, out);
        }
    }
}
