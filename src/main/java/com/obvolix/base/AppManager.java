/*
 * Keeps a process-wide, lazily created stack of live Activities behind a singleton. BaseActivity
 * adds itself in onCreate and removes itself in onDestroy. The synchronized methods lock on the
 * singleton. Each reader checks for a null stack, because the stack only exists after the first
 * add. currentActivity gives the most recently added entry, and appExit finishes every entry
 * before ending the process.
 */
package com.obvolix.base;

import android.app.Activity;
import android.os.Process;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，用于按类关闭页面、关闭全部页面和退出应用。
 */
public class AppManager {

    /**
     * Static and created on the first addActivity; null until then.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈
     */
    public synchronized void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Adding the same instance twice is a no-op.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除 Activity（不结束它），页面销毁时调用
     */
    public synchronized void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            // Removing an activity that is not in the stack does nothing.
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前 Activity（栈中最后一个压入的），栈为空时返回 null
     */
    public synchronized Activity currentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束指定类名的所有 Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // The iterator's own remove is used so the stack can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                // Activities already finishing are removed from the stack but not finished again.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public synchronized void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // 先复制再清空，finish 过程中回调 removeActivity 不会影响遍历
        Activity[] activities = activityStack.toArray(new Activity[0]);
        // The stack is emptied before any finish, so later removeActivity calls from onDestroy
        // find nothing to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用程序：结束所有 Activity 并结束进程
     */
    public void appExit() {
        try {
            finishAllActivity();
            // finish only requests closing, and the process is killed right afterwards, so
            // onDestroy of those activities may never run.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
