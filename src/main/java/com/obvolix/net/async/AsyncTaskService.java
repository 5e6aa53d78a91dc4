/*
 * Runs five sync tasks once when the service is created and then again every 30 seconds on the
 * same thread until the service is destroyed. onCreate calls executeTask, which runs every task in
 * list order and then re-posts the shared runnable, so each run schedules the next. onDestroy
 * removes the pending post to end the cycle. Binding is not supported because onBind returns null.
 */
package com.obvolix.net.async;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obvolix.net.async.utils.ActivityTaskUtils;
import com.obvolix.net.async.utils.AsyncThreeLinkTask;
import com.obvolix.net.async.utils.ClubTaskUtils;
import com.obvolix.net.async.utils.CourseTaskUtils;
import com.obvolix.net.async.utils.FoundTaskUtils;
import com.obvolix.net.async.utils.FoundVideoTaskUtils;

import java.util.ArrayList;
import java.util.List;

//异步接口调用
public class AsyncTaskService extends Service {

    private Handler handler;

    public AsyncTaskService() {
    }

    /**
     * A single final instance is both posted and removed, so removeCallbacks in onDestroy matches
     * the pending post.
     */
    private final Runnable runnable = () -> executeTask();

    private List<AsyncThreeLinkTask> taskList;

    private void asyncTask(){
        // The list is built only on the first run, so later runs reuse the same task objects in
        // the same order.
        if(taskList == null){
            taskList = new ArrayList<>();
            taskList.add(new FoundTaskUtils());
            taskList.add(new FoundVideoTaskUtils());
            taskList.add(new ActivityTaskUtils());
            taskList.add(new CourseTaskUtils());
            taskList.add(new ClubTaskUtils());
        }
        for(AsyncThreeLinkTask task : taskList){
            task.executeAsyncTask();
        }
    }

    private void executeTask(){
        asyncTask();
        if(handler == null){
            //绑定到当前线程的Looper
            handler = new Handler(Looper.myLooper());
        }
        if(runnable != null) {
            //30秒后再次执行任务
            handler.postDelayed(runnable, 30000);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executeTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) {
            //移除队列中待执行的任务，避免服务销毁后继续执行
            handler.removeCallbacks(runnable);
        }
    }
}
