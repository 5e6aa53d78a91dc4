// Stand-in for LitePal 3.x (not served): base of the async executors. The database work runs at once
// on one shared background thread (so async calls run in the order they were made); the result goes
// to the listener on the main thread as soon as both the result and a listener are there.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncExecutor {

    private static final String TAG = "LitePal";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "litepal-async");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler sMainHandler;

    private final Object lock = new Object();
    private boolean finished;
    private Object result;
    private Object listener;

    /** Runs the task in the background; a failure gives the executor's failure result. */
    protected final void submit(final Callable<?> task) {
        WORKER.execute(() -> {
            Object value;
            try {
                value = task.call();
            } catch (Exception e) {
                Log.e(TAG, "async database task failed", e);
                value = null;
            }
            Object target;
            synchronized (lock) {
                finished = true;
                result = value;
                target = listener;
            }
            if (target != null) {
                post(target, value);
            }
        });
    }

    /** Sets the listener; it hears the result now if the task has already finished. */
    protected final void setListener(Object callback) {
        Object value;
        synchronized (lock) {
            listener = callback;
            if (!finished || callback == null) {
                return;
            }
            value = result;
        }
        post(callback, value);
    }

    private void post(final Object target, final Object value) {
        synchronized (AsyncExecutor.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(() -> deliver(target, value));
    }

    /** Hands the task's result (null after a failure) to the listener, on the main thread. */
    protected abstract void deliver(Object listener, Object result);
}
