/*
 * Runs once when the process starts. It stores the Application in a static field, then sets up
 * utilcode, the ARouter router, the LitePal database and the IM client, and finally starts the
 * background sync service.
 */
package com.obvolix.base;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.obvolix.net.async.AsyncTaskService;

import org.litepal.LitePal;

/**
 * 应用入口：保存全局 Application，初始化工具库、路由、本地数据库，并启动收藏/点赞/分享的同步服务。
 */
public class BaseApplication extends Application {

    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so everything later in onCreate, and helpers such as UserCacheManager, can
        // call getApplication; it is null before this line.
        application = this;
        // utilcode 的 StringUtils / ToastUtils / ColorUtils 等依赖它取 Application
        Utils.init(this);
        // 调试包打开路由日志和调试模式（每次启动都重新扫描路由表）
        if (isDebuggable()) {
            // The ARouter log and debug switches take effect only when called before ARouter.init.
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        // 本地数据库：搜索历史、购物车、待同步的任务等
        LitePal.initialize(this);
        // 聊天（客服会话）：登录页在拿到用户的聊天账号后登录
        EMClient.getInstance().init(this, new EMOptions());
        startAsyncTaskService();
    }

    private boolean isDebuggable() {
        ApplicationInfo info = getApplicationInfo();
        // A debuggable build is detected by the FLAG_DEBUGGABLE bit of the manifest flags.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 启动后台同步服务，定时把本地记下的收藏、点赞、分享操作提交到服务器
     */
    private void startAsyncTaskService() {
        try {
            // The exception is caught so a refused start does not abort app startup; Android 8+
            // throws IllegalStateException when starting a service from the background.
            startService(new Intent(this, AsyncTaskService.class));
        } catch (Exception e) {
            // 部分系统不允许后台启动服务，同步留到下次启动
            e.printStackTrace();
        }
    }
}
