package com.obvolix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvolix.login.LoginActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test help: the backend stand-in, and logging in the way a user does, on the login screen. */
@org.robolectric.annotation.internal.DoNotInstrument // waits in real time, also where the app's classes are instrumented
public final class Session {

    private Session() {
    }

    /** Starts the backend stand-in (once per JVM) with its seed data. */
    public static void backend() {
        // FileProvider keeps each authority's roots in a static map, but every test has its own files folders
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache",
                new java.util.HashMap<>());
        backend.BackendServer.start();
        backend.BackendServer.reset();
        countAppTasks();
    }

    private static final AtomicInteger RX_TASKS = new AtomicInteger();
    private static final ExecutorService RX_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RxAppTask");
        t.setDaemon(true);
        return t;
    });

    /**
     * The app's RxJava schedulers (io, computation, new thread; RxJava 1 and 2) run their tasks on a pool that counts
     * each from when it is due until it has run (a delayed task waits uncounted).
     */
    private static void countAppTasks() {
        Executor counted = task -> {
            RX_TASKS.incrementAndGet();
            RX_POOL.execute(() -> {
                try {
                    task.run();
                } finally {
                    RX_TASKS.decrementAndGet();
                }
            });
        };
        rx.Scheduler rx1 = rx.schedulers.Schedulers.from(counted);
        rx.plugins.RxJavaHooks.setOnIOScheduler(s -> rx1);
        rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> rx1);
        rx.plugins.RxJavaHooks.setOnNewThreadScheduler(s -> rx1);
        io.reactivex.Scheduler rx2 = io.reactivex.schedulers.Schedulers.from(counted);
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> rx2);
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> rx2);
        io.reactivex.plugins.RxJavaPlugins.setNewThreadSchedulerHandler(s -> rx2);
    }

    /** The app has work of its own in flight: a task of its RxJava schedulers, or an OkHttp call running. */
    private static boolean appBusy() {
        if (RX_TASKS.get() > 0) return true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // a running call names its thread after its URL; a dispatcher thread that is not waiting is starting one
            if (t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher")
                    && t.getState() == Thread.State.RUNNABLE) return true;
        }
        return false; // a queued call waits only behind running ones
    }

    /**
     * Lets the app's requests come back from the stand-in and their answers reach the screen: at least 0.6 s, then
     * until the stand-in has answered every request and been quiet for 0.3 s, the app has had no work of its own in
     * flight for 0.3 s and the main looper is idle (at most 20 s).
     */
    public static void settle() {
        long start = System.nanoTime(), busy = start;
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (appBusy()) busy = System.nanoTime();
            if (i >= 15 && backend.BackendServer.quietMillis() >= 300 && System.nanoTime() - busy >= 300_000_000L
                    && ShadowLooper.shadowMainLooper().isIdle()
                    || System.nanoTime() - start > 20_000_000_000L) {
                return;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Starts the backend, logs in, and waits until the app has stored the user's profile (the first login of a
     * run is slow: its answer can come after {@link #logIn}'s wait).
     */
    public static void signedIn(String phone, String password) {
        backend();
        logIn(phone, password);
        for (int i = 0; i < 50 && com.obvolix.util.SharePrefsHelper.getObjectFromShare(
                org.robolectric.RuntimeEnvironment.getApplication(), "userBeanInformation") == null; i++) {
            settle();
        }
    }

    /** Logs in by password on the login screen and returns what that screen started next. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etTelephone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        settle();
        return shadowOf(login).getNextStartedActivity();
    }
}
