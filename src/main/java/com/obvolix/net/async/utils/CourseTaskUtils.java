/*
 * Stores course collect and uncollect actions as LitePal rows keyed by course, task type and user,
 * and later sends them to the server in batched requests. The save methods merge a new action with
 * any pending row. executeAsyncTask creates the API service, then executeCollectTask posts the
 * pending add rows and cancel rows as two requests on an IO thread. A static set of
 * course-and-type keys marks rows whose request has not finished. Saves check it to choose between
 * deleting and overwriting a row, and each request's callbacks clear it. Sent rows are deleted
 * only on response code 200.
 */
package com.obvolix.net.async.utils;

import android.util.Log;

import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.database.UserManager;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.CourseTaskBean;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CourseTaskUtils implements AsyncThreeLinkTask {

    /**
     * Set by executeAsyncTask before any request is made.
     */
    private ApiService mApiService;

    /**
     * Holds the course-and-type keys of rows whose request has not finished, shared across
     * instances. It is synchronized because IO callbacks remove keys while saves check them.
     */
    private static final Set<String> IN_FLIGHT = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Joins course id and task type with an underscore, for example course 42 and type 1 give
     * "42_1". The key holds neither the option nor the user, so an add and a cancel for one course
     * share a key.
     */
    private static String taskKey(CourseTaskBean bean) {
        return bean.getCourseId() + "_" + bean.getTaskType();
    }

    /**
     * Both terminal callbacks call this with the same list whose keys were added, so the keys are
     * cleared after success or failure.
     */
    private static void releaseInFlight(List<CourseTaskBean> list) {
        for (CourseTaskBean bean : list) {
            IN_FLIGHT.remove(taskKey(bean));
        }
    }

    /**
     * Also matches the option, so a row that was switched to the opposite action while its request
     * ran survives that request's success and is sent on the next run.
     */
    private static void deleteSentCourseTask(CourseTaskBean bean) {
        LitePal.deleteAll(CourseTaskBean.class, "courseId=? and taskType=? and taskOption=? and userId=?",
                String.valueOf(bean.getCourseId()), String.valueOf(bean.getTaskType()),
                String.valueOf(bean.getTaskOption()), UserManager.getUserId());
    }

    /**
     * Deletes the row for the bean's course and type whatever its option; a null bean does
     * nothing.
     */
    public static void deleteCourseTask(CourseTaskBean bean) {
        if (bean == null) {
            return;
        }
        deleteCourseTaskById(bean.getCourseId(), bean.getTaskType());
    }

    public static void deleteCourseTaskById(long courseId, int type) {
        LitePal.deleteAll(CourseTaskBean.class, "courseId=? and taskType=? and userId=?",
                String.valueOf(courseId), String.valueOf(type), UserManager.getUserId());
    }

    public static List<CourseTaskBean> getCourseAddCollectList() {
        return getCourseTaskListByType(1, 1);
    }

    public static List<CourseTaskBean> getCourseCancelCollectList() {
        return getCourseTaskListByType(1, 0);
    }

    /**
     * Returns the first matching row for the current user, or null; saveCourseTask keeps at most
     * one such row.
     */
    public static CourseTaskBean getCourseTaskById(long courseId, int taskType) {
        List<CourseTaskBean> list = LitePal.where("courseId=? and taskType=? and userId=?", String.valueOf(courseId),
                String.valueOf(taskType), UserManager.getUserId()).find(CourseTaskBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<CourseTaskBean> getCourseTaskListById(long courseId) {
        return LitePal.where("courseId=? and userId=?", String.valueOf(courseId), UserManager.getUserId())
                .find(CourseTaskBean.class);
    }

    /**
     * Always returns a new non-null list, which is empty when nothing matches; executeCollectTask
     * logs it directly.
     */
    public static List<CourseTaskBean> getCourseTaskListByType(int type, int option) {
        List<CourseTaskBean> courseList = new ArrayList<>();
        List<CourseTaskBean> list = LitePal.where("taskType=? and taskOption=? and userId=?",
                String.valueOf(type), String.valueOf(option), UserManager.getUserId()).find(CourseTaskBean.class);
        if (list != null) {
            courseList.addAll(list);
        }
        return courseList;
    }

    /**
     * Builds one map per row, adds each row's key to the in-flight set, and sends all rows in one
     * addCollect request. Keys are added whether or not they are already present. A null or empty
     * list sends nothing.
     */
    private void requestAddCollect(final List<CourseTaskBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        for (CourseTaskBean bean : list) {
            mapList.add(FoundRequestDataUtils.getInstance().addCourseCollectRequestDataMap(String.valueOf(bean.getCourseId())));
            IN_FLIGHT.add(taskKey(bean));
        }
        // Callbacks run on the IO scheduler, so the row deletes happen off the caller's thread.
        mApiService.addCollect(FoundRequestDataUtils.getInstance().addCourseCollectRequestData(mapList))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(list);
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getCode();
                        bean.getMsg();
                        // Any code other than 200 keeps the rows for the next run.
                        if (code == 200) {
                            for (CourseTaskBean courseTaskBean : list) {
                                deleteSentCourseTask(courseTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same steps as requestAddCollect, using the cancel request builders and
     * cancelCollect.
     */
    private void requestCancelCollect(final List<CourseTaskBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        for (CourseTaskBean bean : list) {
            mapList.add(FoundRequestDataUtils.getInstance().cancelCourseCollectRequestDataMap(String.valueOf(bean.getCourseId())));
            IN_FLIGHT.add(taskKey(bean));
        }
        mApiService.cancelCollect(FoundRequestDataUtils.getInstance().cancelCourseCollectRequestData(mapList))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(list);
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getCode();
                        bean.getMsg();
                        if (code == 200) {
                            for (CourseTaskBean courseTaskBean : list) {
                                deleteSentCourseTask(courseTaskBean);
                            }
                        }
                    }
                });
    }

    public static void saveCourseAddCollect(CourseInfoBean bean, boolean isFound) {
        if (bean == null) {
            return;
        }
        // Sets the caller's collect flag to 1 so that it matches the queued add.
        bean.setCollect(1);
        saveCourseTask(bean, isFound, 1, 1);
    }

    public static void saveCourseCancelCollect(CourseInfoBean bean, boolean isFound) {
        if (bean == null) {
            return;
        }
        // Sets the caller's collect flag to 0 before queueing the cancel.
        bean.setCollect(0);
        saveCourseTask(bean, isFound, 1, 0);
    }

    /**
     * Converts the course info, passing isFound to CourseTaskBean, and stamps the current user id
     * that every lookup filters on.
     */
    private static void saveCourseTask(CourseInfoBean bean, boolean isFound, int taskType, int option) {
        if (bean == null) {
            return;
        }
        CourseTaskBean tempBean = new CourseTaskBean(bean, isFound);
        tempBean.setTaskType(taskType);
        tempBean.setTaskOption(option);
        tempBean.setUserId(UserManager.getUserId());
        saveCourseTask(tempBean);
    }

    /**
     * Keeps at most one row per course, type and user. An action opposite to a pending one deletes
     * that row, because the pair cancels out, unless that row is being sent, when the row takes the
     * new action instead. The same action again leaves the row as it is.
     */
    public static void saveCourseTask(CourseTaskBean bean) {
        if (bean == null) {
            return;
        }
        CourseTaskBean tempBean = getCourseTaskById(bean.getCourseId(), bean.getTaskType());
        if (tempBean != null) {
            if (bean.getTaskOption() != tempBean.getTaskOption()) {
                // The bean's key has the same course and type as the stored row, so this checks
                // whether that row is in a running request. Example: a collect is being sent and
                // the user cancels, so the row becomes a cancel. deleteSentCourseTask will not
                // remove it when the collect succeeds, because the option differs.
                if (IN_FLIGHT.contains(taskKey(bean))) {
                    saveOrUpdateCourseTask(bean);
                } else {
                    // Delete.
                    deleteCourseTask(bean);
                }
            }
        } else {
            // Save or update
            saveOrUpdateCourseTask(bean);
        }
    }

    /**
     * Each course goes through saveCourseTask, so a pending collect for the same course is dropped
     * instead of queuing a cancel, unless that collect is being sent. A null list does nothing.
     */
    public static void saveFoundCancelCollectList(List<CourseInfoBean> list, boolean isFound) {
        if (list == null) {
            return;
        }
        for (CourseInfoBean bean : list) {
            saveCourseCancelCollect(bean, isFound);
        }
    }

    /**
     * LitePal's saveOrUpdate updates the row that matches course, type and user if one exists, and
     * otherwise inserts a new row.
     */
    private static void saveOrUpdateCourseTask(CourseTaskBean bean) {
        if (bean == null) {
            return;
        }
        bean.saveOrUpdate("courseId=? and taskType=? and userId=?", String.valueOf(bean.getCourseId()),
                String.valueOf(bean.getTaskType()), UserManager.getUserId());
    }

    /**
     * Removes, in place, every course that has a pending cancel row, so a fetched list leaves out
     * courses that were uncollected locally but not yet sent. Ids are compared numerically: a
     * pending course 42 removes entries whose getId() is 42. A null list does nothing.
     */
    public static void updateCancelCollectListByDatabase(List<CourseInfoBean> courseList) {
        if (courseList == null) {
            return;
        }
        List<CourseTaskBean> cancelList = CourseTaskUtils.getCourseCancelCollectList();
        for (CourseTaskBean bean : cancelList) {
            Iterator<CourseInfoBean> courseListIterator = courseList.iterator();
            while (courseListIterator.hasNext()) {
                CourseInfoBean courseBean = courseListIterator.next();
                if (courseBean.getId() == bean.getCourseId()) {
                    courseListIterator.remove();
                }
            }
        }
    }

    @Override
    public void executeAsyncTask() {
        // Create API.
        if (mApiService == null) {
            // The service must exist before executeCollectTask, whose request methods call it.
            mApiService = ApiClient.retrofit().create(ApiService.class);
        }

        // Execute task.
        executeCollectTask();
        executePraiseTask();
        executeShareTask();
    }

    @Override
    public void executeCollectTask() {
        // add collect.
        List<CourseTaskBean> addList = getCourseAddCollectList();
        // Both lists are queried fresh on each run, so rows deleted after an earlier success are
        // not sent again, while rows from a failed request are.
        Log.d("TaskC:::AddCollect", addList.toString());
        requestAddCollect(addList);
        // cancel collect.
        List<CourseTaskBean> cancelList = getCourseCancelCollectList();
        Log.d("TaskC:::CancelCollect", cancelList.toString());
        requestCancelCollect(cancelList);
    }

    @Override
    public void executePraiseTask() {

    }

    @Override
    public void executeShareTask() {

    }
}
