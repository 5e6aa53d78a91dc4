package com.obvolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the app's start, hosted by Robolectric (the README's start command). Its name matches none of
 * surefire's test patterns, so a plain {@code mvn test} skips it; run it with
 * {@code mvn -B test -Dtest=StartApp -Dstart.steps="tap:tv_login;type:et_phone=13800000000;back;wait:2000"}.
 * It starts the backend stand-in (stubs/backend), launches the manifest's launcher activity, prints the visible
 * texts and saves a PNG after every step.
 * Steps: {@code tap:X} (a view by its id name, else by its text), {@code type:ID=TEXT}, {@code back},
 * {@code swipe:left} / {@code swipe:right} (the shown pager to its next / previous page),
 * {@code wait:MS} (runs the main looper's clock forward), {@code launch} (opens the app again from the launcher,
 * keeping what it stored), {@code scroll:down} / {@code scroll:up} (the shown scrolling view by a screen).
 * The user allows the permissions that the app asks for; the services that the app starts run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File outDir = new File(System.getProperty("start.out", "target/start"));

    @Test
    public void start() throws Exception {
        Session.backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ArrayDeque<Activity> stack = new ArrayDeque<>();
        Activity current = open(launch);
        stack.push(current);
        current = follow(app, stack, current);
        show(current, 0, "launch " + launch.getComponent().getShortClassName());
        int n = 1;
        for (String step : System.getProperty("start.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            View decor = top(current);
            if (step.startsWith("tap:")) {
                View v = find(current, decor, step.substring(4));
                if (v == null) throw new AssertionError("no visible view with id or text " + step.substring(4));
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                View v = find(current, decor, kv[0]);
                if (!(v instanceof TextView)) throw new AssertionError("no text field " + kv[0]);
                ((TextView) v).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.equals("swipe:left") || step.equals("swipe:right")) {
                ViewPager pager = findPager(decor);
                if (pager == null) throw new AssertionError("no pager to swipe");
                pager.setCurrentItem(pager.getCurrentItem() + (step.endsWith("left") ? 1 : -1), false);
            } else if (step.equals("scroll:down") || step.equals("scroll:up")) {
                View v = findScroller(decor);
                if (v == null) throw new AssertionError("nothing to scroll");
                v.scrollBy(0, (step.endsWith("down") ? 1 : -1) * v.getHeight() * 3 / 4);
            } else if (step.equals("launch")) {
                stack.push(open(launch));
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            Session.settle();
            current = follow(app, stack, stack.peek());
            if (current == null) {
                System.out.println("=== [" + n + "] " + step + " -> the app closed");
                return;
            }
            show(current, n++, step);
        }
    }

    /**
     * Runs the services that the app started; opens the activities that the current one started; drops the ones
     * that finished.
     */
    private static Activity follow(Application app, ArrayDeque<Activity> stack, Activity current) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Robolectric.buildService(cls, next).create().startCommand(0, 1);
        }
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // a permission request: already allowed
            current = open(next);
            stack.push(current);
        }
        while (!stack.isEmpty() && stack.peek().isFinishing()) stack.pop();
        return stack.peek();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Session.settle();
        return a;
    }

    /** The window a user's hand reaches: a showing popup or dialog over the activity, else the activity. */
    private static View top(Activity a) {
        PopupWindow p = shadowOf(a.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) return p.getContentView();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow().getDecorView().isShown()) return d.getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    private void show(Activity a, int n, String step) throws Exception {
        View decor = a.getWindow().getDecorView();
        View over = top(a);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("=== [" + n + "] " + step + " -> " + a.getClass().getSimpleName());
        for (String t : texts) System.out.println("  " + t);
        if (over != decor) {
            texts.clear();
            collect(over, texts);
            System.out.println("  [dialog]");
            for (String t : texts) System.out.println("    " + t);
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        if (over != decor) {
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        outDir.mkdirs();
        File png = new File(outDir, String.format("%02d-%s.png", n, a.getClass().getSimpleName()));
        try (FileOutputStream fo = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("  (screenshot " + png.getPath() + ")");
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

    /** A shown view by its id name (the app's R.id), else by its text. */
    private static View find(Activity a, View decor, String key) {
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        View v = id != 0 ? findShown(decor, id) : null;
        return v != null ? v : findByText(decor, key);
    }

    /** The first shown view with the id (another tab's hidden title bar may hold the same id first). */
    private static View findShown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShown(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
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

    private static ViewPager findPager(View v) {
        if (!v.isShown()) return null;
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager f = findPager(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
