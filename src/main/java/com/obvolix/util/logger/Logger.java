/*
 * Routes messages to android.util.Log through Printer objects that carry a tag, checking the
 * global isLoggable switch on every call so output can be turned off at runtime. Null tags fall
 * back to the default tag, and null messages print as "null".
 */
package com.obvolix.util.logger;

import android.util.Log;

/**
 * 日志输出。单参数形式使用默认 tag，双参数形式第一个参数为 tag；
 * t(tag) 返回一个使用该 tag 的打印器，如 Logger.t("download").d("...")。
 */
public class Logger {

    private static final String DEFAULT_TAG = "obvolix";

    /** 为 false 时不输出任何日志 */
    public static boolean isLoggable = true;

    private static final Printer DEFAULT_PRINTER = new Printer(DEFAULT_TAG);

    public static Printer t(String tag) {
        // Each call creates a new Printer, and the tag is trimmed.
        return new Printer(tag == null ? DEFAULT_TAG : tag.trim());
    }

    public static void d(Object msg) {
        DEFAULT_PRINTER.d(msg);
    }

    public static void d(String tag, Object msg) {
        t(tag).d(msg);
    }

    public static void i(Object msg) {
        DEFAULT_PRINTER.i(msg);
    }

    public static void i(String tag, Object msg) {
        t(tag).i(msg);
    }

    public static void e(Object msg) {
        DEFAULT_PRINTER.e(msg);
    }

    public static void e(String tag, Object msg) {
        t(tag).e(msg);
    }

    /** 输出信息和异常堆栈 */
    public static void e(String msg, Throwable throwable) {
        // For a call like e("text", exception), Java picks this overload over e(String, Object) as
        // the more specific one, so the text is logged under the default tag rather than used as a
        // tag.
        if (isLoggable) {
            Log.e(DEFAULT_TAG, String.valueOf(msg), throwable);
        }
    }

    /**
     * 固定 tag 的打印器
     */
    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(Object msg) {
            if (isLoggable) {
                Log.d(tag, toText(msg));
            }
        }

        public void i(Object msg) {
            if (isLoggable) {
                Log.i(tag, toText(msg));
            }
        }

        public void e(Object msg) {
            if (isLoggable) {
                if (msg instanceof Throwable) {
                    // A Throwable passed as the message is logged with its stack trace, using its
                    // own message as the text.
                    Log.e(tag, ((Throwable) msg).getMessage(), (Throwable) msg);
                } else {
                    Log.e(tag, toText(msg));
                }
            }
        }

        private static String toText(Object msg) {
            return msg == null ? "null" : msg.toString();
        }
    }
}
