/*
 * Keeps a per-user local queue of collect, praise and share actions on activities in the LitePal
 * database and later pushes them to the server in batches. The save* methods adjust the counters
 * on an activity bean and record a task row: a reversed collect or praise cancels a pending one,
 * and repeated shares add to a count. executeAsyncTask reads the pending rows by task type and
 * option, sends each group in one request on the RxJava io scheduler, and deletes or reduces the
 * rows once the server answers code 200. The static IN_FLIGHT set is filled while collect and
 * praise requests are pending, and it tells saveActivityTask whether a reversal may delete the row
 * or must overwrite it. The update*ByDatabase methods lay still-pending tasks over freshly loaded
 * server data.
 */
package com.obvolix.net.async.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.database.UserManager;
import com.obvolix.event.MyPujaEvent;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.mine.bean.MyPujaBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.ActivityTaskBean;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 佛事活动类的收藏、点赞、分享task工具类
**/
public class ActivityTaskUtils implements AsyncThreeLinkTask{
    /**
     * Created lazily by executeAsyncTask; every request* method dereferences it, so
     * executeAsyncTask has to run before the execute*Task methods are called on their own.
     */
    private ApiService mApiService;

    /**
     * Holds the keys (see taskKey) of collect and praise tasks whose request has been built and
     * has not yet finished. It is static, so it is shared across instances, and synchronized
     * because response callbacks run on io threads while saves come from callers. Share requests
     * never add to it.
     */
    private static final Set<String> IN_FLIGHT = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Builds a task's identity without option or user, so an add and a cancel of the same item map
     * to one key. For example, actCode "A1", buddhismId "7", buddhismTypeId "3" and taskType 2
     * give "A1_7_3_2".
     */
    private static String taskKey(ActivityTaskBean taskBean) {
        return taskBean.getActCode() + "_" + taskBean.getBuddhismId() + "_" + taskBean.getBuddhismTypeId() + "_" + taskBean.getTaskType();
    }

    /**
     * Called from both onCompleted and onError, so the keys are cleared however the request ends;
     * removing an absent key does nothing.
     */
    private static void releaseInFlight(List<ActivityTaskBean> sourceList) {
        for (ActivityTaskBean taskBean : sourceList) {
            IN_FLIGHT.remove(taskKey(taskBean));
        }
    }

    /**
     * Unlike deleteActivityTask, this also matches taskOption. If the user reversed the action
     * while the request was in flight and saveActivityTask overwrote the row with the new option,
     * that newer row survives and is sent in a later run.
     */
    private static void deleteSentActivityTask(ActivityTaskBean taskBean) {
        LitePal.deleteAll(ActivityTaskBean.class, "actCode=? and buddhismId=? and buddhismTypeId=? and taskType=? and taskOption=? and userId=?", taskBean.getActCode(), taskBean.getBuddhismId()
                , taskBean.getBuddhismTypeId(), String.valueOf(taskBean.getTaskType()), String.valueOf(taskBean.getTaskOption()), UserManager.getUserId());
    }

    /**
     * Deletes the row for the item and task type whatever its option; a null bean is ignored.
     */
    public static void deleteActivityTask(ActivityTaskBean taskBean) {
        if (taskBean == null) return;
        deleteActivityTaskById(taskBean.getActCode(), taskBean.getBuddhismId(), taskBean.getBuddhismTypeId(), taskBean.getTaskType());
    }

    /**
     * Uses the same key columns as saveOrUpdateActivityTask, scoped to the current user from
     * UserManager.
     */
    public static void deleteActivityTaskById(String actCode, String buddhismId, String buddhismTypeId, int taskType) {
        LitePal.deleteAll(ActivityTaskBean.class, "actCode=? and buddhismId=? and buddhismTypeId=? and taskType=? and userId=?", actCode, buddhismId
                , buddhismTypeId, String.valueOf(taskType), UserManager.getUserId());
    }

    /**
     * 获取收藏需要同步到后台的数据集合
     */
    public static List<ActivityTaskBean> getActivityAddCollectList() {
        // Task type 1 with option 1. The other getters use type 2 for praise, option 2 for cancel,
        // and type 3 with option 0 for shares, the same values the save methods write.
        return getActivityTaskListByType(1, 1);
    }

    /**
     * 获取点赞需要同步到后台的数据集合
     */
    public static List<ActivityTaskBean> getActivityAddPraiseList() {
        return getActivityTaskListByType(2, 1);
    }

    public static List<ActivityTaskBean> getActivityCancelCollectList() {
        return getActivityTaskListByType(1, 2);
    }

    public static List<ActivityTaskBean> getActivityCancelPraiseList() {
        return getActivityTaskListByType(2, 2);
    }

    public static List<ActivityTaskBean> getActivityShareList() {
        return getActivityTaskListByType(3, 0);
    }

    /**
     * 判断该佛事活动数据是否在数据库中
     * @param actCode       活动code
     * @param buddhismId    佛事id
     * @param buddhismTypeId    佛事类别id
     * @param taskType      任务类型
     * @return 找到的第一条记录，没有则为null
     */
    public static ActivityTaskBean getActivityTaskById(String actCode, String buddhismId, String buddhismTypeId, int taskType) {
        // LitePal binds each placeholder as text, so taskType is converted to a string. Rows are
        // keyed the same way saveOrUpdateActivityTask writes them; when several match, the first
        // one returned is used.
        List<ActivityTaskBean> activityTaskBeans = LitePal.where("actCode=? and buddhismId=? and buddhismTypeId=? and taskType=? and userId=?", actCode, buddhismId
                , buddhismTypeId, String.valueOf(taskType), UserManager.getUserId()).find(ActivityTaskBean.class);
        if (activityTaskBeans != null && activityTaskBeans.size() > 0) {
            return activityTaskBeans.get(0);
        }
        return null;
    }

    /**
     * Returns every task type for one item, so updateActivityListByDatabase can replay all pending
     * actions on it.
     */
    public static List<ActivityTaskBean> getActivityTaskListById(String actCode, String buddhismId, String buddhismTypeId) {
        return LitePal.where("actCode=? and buddhismId=? and buddhismTypeId=? and userId=?", actCode, buddhismId
                , buddhismTypeId, UserManager.getUserId()).find(ActivityTaskBean.class);
    }

    /**
     * 按任务类型和操作类型获取需要同步到后台的数据集合
     */
    public static List<ActivityTaskBean> getActivityTaskListByType(int taskType, int taskOption) {
        // Copies into a fresh list so callers always get a non-null list; the execute*Task methods
        // call toString on it without a null check.
        List<ActivityTaskBean> resultList = new ArrayList<>();
        List<ActivityTaskBean> activityTaskBeans = LitePal.where("taskType=? and taskOption=? and userId=?", String.valueOf(taskType), String.valueOf(taskOption), UserManager.getUserId()).find(ActivityTaskBean.class);
        if (activityTaskBeans != null) {
            resultList.addAll(activityTaskBeans);
        }
        return resultList;
    }

    /**
     * Sends all pending add-collect tasks in one request. Each task becomes one parameter map, and
     * its key goes into IN_FLIGHT before the call, so a reversal made meanwhile is stored instead
     * of cancelling the row.
     */
    private void requestAddCollect(final List<ActivityTaskBean> sourceList) {
        // An empty list makes no request and adds nothing to IN_FLIGHT.
        if (sourceList == null || sourceList.size() <= 0) return;
        List<Map<String, Object>> buddhistCollectMaps = new ArrayList<>();
        for (ActivityTaskBean taskBean : sourceList) {
            Map<String, Object> paramsMap = FoundRequestDataUtils.getInstance().addCollectBuddhismRequestDataMap(taskBean.getActCode(), 4, 1, requestBuddhismData(taskBean));
            buddhistCollectMaps.add(paramsMap);
            IN_FLIGHT.add(taskKey(taskBean));
        }

        //调用接口
        Observable<BaseBean<String>> likePujaBeanObservable = mApiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectBuddhismRequestData(buddhistCollectMaps));
        // Both subscribing and observing use the io scheduler, so the callbacks and the database
        // deletes in onNext run off the caller's thread.
        likePujaBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // A null body or any code other than 200 leaves the rows in place, so the
                        // next executeAsyncTask picks them up again.
                        if (baseBean == null) return;

                        String msg = baseBean.getMsg();
                        int code = baseBean.getCode();
                        if (code == 200) {
                            //请求成功后将临时存的数据删除
                            for (ActivityTaskBean activityTaskBean : sourceList) {
                                // Removes each sent row only if its option still matches what was
                                // sent.
                                deleteSentActivityTask(activityTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 请求添加赞
     * @param sourceList 需要同步的点赞任务
     */
    private void requestAddLike(final List<ActivityTaskBean> sourceList) {
        // Mirrors requestAddCollect for praise rows, using saveLike and the praise parameter map,
        // with the same IN_FLIGHT and delete-on-200 steps.
        if (sourceList == null || sourceList.size() <= 0) return;
        List<Map<String, Object>> buddhistLikeMaps = new ArrayList<>();
        for (ActivityTaskBean taskBean : sourceList) {
            Map<String, Object> paramsMap = FoundRequestDataUtils.getInstance().addLikeBuddhismRequestDataMap(taskBean.getActCode(), 4, 1, 1, requestBuddhismData(taskBean));
            buddhistLikeMaps.add(paramsMap);
            IN_FLIGHT.add(taskKey(taskBean));
        }

        //调用接口
        Observable<BaseBean<String>> likePujaBeanObservable = mApiService.saveLike(FoundRequestDataUtils.getInstance().addLikeBuddhismRequestData(buddhistLikeMaps));
        likePujaBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean == null) return;

                        String msg = baseBean.getMsg();
                        int code = baseBean.getCode();
                        if (code == 200) {
                            //请求成功后将临时存的数据删除
                            for (ActivityTaskBean activityTaskBean : sourceList) {
                                deleteSentActivityTask(activityTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * Sends shares without touching IN_FLIGHT, since share rows only count up and are never
     * cancelled. A row with a count of n becomes n identical parameter maps in the body.
     */
    private void requestAddShare(final List<ActivityTaskBean> sourceList) {
        if (sourceList == null || sourceList.size() <= 0) return;

        List<Map<String, Object>> buddhistLikeMaps = new ArrayList<>();
        for (ActivityTaskBean taskBean : sourceList) {
            int size = taskBean.getTaskOptionCount();
            // A count of zero or below still sends one share, matching the Math.max(1, ...) used
            // on success.
            if (size <= 0) {
                size = 1;
            }
            for (int i = 0; i < size; i++) {
                Map<String, Object> paramsMap = FoundRequestDataUtils.getInstance().addLikeBuddhismRequestDataMap(taskBean.getActCode(), 4, 1, 2, requestBuddhismData(taskBean));
                buddhistLikeMaps.add(paramsMap);
            }
        }

        //调用接口
        Observable<BaseBean<String>> likePujaBeanObservable = mApiService.saveLike(FoundRequestDataUtils.getInstance().createRequestBody(buddhistLikeMaps));
        // The callbacks are empty because nothing was added to IN_FLIGHT, so there is nothing to
        // release; a failure leaves the rows for the next run.
        likePujaBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean == null) return;

                        String msg = baseBean.getMsg();
                        int code = baseBean.getCode();
                        if (code == 200) {
                            //请求成功后将临时存的数据删除
                            for (ActivityTaskBean activityTaskBean : sourceList) {
                                // Re-reads the row because saveActivityTask may have raised its
                                // count while the request was out.
                                ActivityTaskBean current = getActivityTaskById(activityTaskBean.getActCode(), activityTaskBean.getBuddhismId(), activityTaskBean.getBuddhismTypeId(), activityTaskBean.getTaskType());
                                int sent = Math.max(1, activityTaskBean.getTaskOptionCount());
                                // Keeps shares made during the request. If 3 were sent and the
                                // user shared twice more, the row now holds 5 and is saved with 5
                                // - 3 = 2. If it holds 3 or less, or is gone, the row is deleted.
                                if (current != null && current.getTaskOptionCount() > sent) {
                                    current.setTaskOptionCount(current.getTaskOptionCount() - sent);
                                    saveOrUpdateActivityTask(current);
                                } else {
                                    deleteActivityTask(activityTaskBean);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the common id fields for every request map. pujaType is always set from the task,
     * while empty or null ids are left out rather than sent blank.
     */
    private Map<String, Object> requestBuddhismData(ActivityTaskBean activityTask) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (activityTask != null) {
            //佛事活动类型
            paramsMap.put("pujaType", activityTask.getActType() + "");
            String buddhismId = activityTask.getBuddhismId();
            if (!TextUtils.isEmpty(buddhismId)) {
                paramsMap.put("buddhismId", buddhismId + "");
            }
            String buddhismTypeId = activityTask.getBuddhismTypeId();
            if (!TextUtils.isEmpty(buddhismTypeId)) {
                paramsMap.put("buddhismTypeId", buddhismTypeId + "");
            }
        }
        return paramsMap;
    }

    /**
     * Cancel-collect counterpart of requestAddCollect: it calls deleteCollect and uses the same
     * IN_FLIGHT and delete-on-200 steps.
     */
    private void requestCancelCollect(final List<ActivityTaskBean> sourceList) {
        if (sourceList == null || sourceList.size() <= 0) return;
        List<Map<String, Object>> buddhistCollectMaps = new ArrayList<>();
        for (ActivityTaskBean taskBean : sourceList) {
            Map<String, Object> paramsMap = FoundRequestDataUtils.getInstance().cancelCollectBuddhismRequestDataMap(4, taskBean.getActCode(), requestBuddhismData(taskBean));
            buddhistCollectMaps.add(paramsMap);
            IN_FLIGHT.add(taskKey(taskBean));
        }

        //调用接口
        Observable<BaseBean<String>> likePujaBeanObservable = mApiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectBuddhismRequestData(buddhistCollectMaps));
        likePujaBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean == null) return;

                        String msg = baseBean.getMsg();
                        int code = baseBean.getCode();
                        if (code == 200) {
                            //请求成功后将临时存的数据删除
                            for (ActivityTaskBean activityTaskBean : sourceList) {
                                deleteSentActivityTask(activityTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * Unlike the other requests, this builds each map here rather than through
     * FoundRequestDataUtils. The id fields are merged in after pujaCode, and then type and classIf
     * are set to fixed strings.
     */
    private void requestCancelLike(final List<ActivityTaskBean> sourceList) {
        if (sourceList == null || sourceList.size() <= 0) return;
        List<Map<String, Object>> buddhistLikeMaps = new ArrayList<>();
        for (ActivityTaskBean taskBean : sourceList) {
            String pujaCode = taskBean.getActCode();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("pujaCode", pujaCode);
            paramsMap.putAll(requestBuddhismData(taskBean));
            paramsMap.put("type", "4");
            paramsMap.put("classIf", "1");
            buddhistLikeMaps.add(paramsMap);
            // Marked in flight like the other collect and praise requests, so a re-like made
            // during the call is kept.
            IN_FLIGHT.add(taskKey(taskBean));
        }

        //调用接口
        Observable<BaseBean<String>> likePujaBeanObservable = mApiService.deleteLike(FoundRequestDataUtils.getInstance().createRequestBody(buddhistLikeMaps));
        likePujaBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(sourceList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (baseBean == null) return;

                        String msg = baseBean.getMsg();
                        int code = baseBean.getCode();
                        if (code == 200) {
                            //请求成功后将临时存的数据删除
                            for (ActivityTaskBean activityTaskBean : sourceList) {
                                deleteSentActivityTask(activityTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 收藏、点赞、分享的操作保存到数据库
     * @param buddhismActListBean 佛事活动数据
     * @param taskType 任务类型
     * @param taskOption 操作类型，0表示分享
     */
    private static void saveActivityTask(BuddhismActListBean buddhismActListBean, int taskType, int taskOption) {
        // Wraps the bean in a task row stamped with the current user id, then goes through the
        // public saveActivityTask so that cancel-out and share counting apply.
        if (buddhismActListBean == null) return;
        ActivityTaskBean activityTaskBean = new ActivityTaskBean(buddhismActListBean);
        activityTaskBean.setTaskType(taskType);
        activityTaskBean.setTaskOption(taskOption);
        activityTaskBean.setUserId(UserManager.getUserId());
        saveActivityTask(activityTaskBean);
    }

    /**
     * Same as above, but built from a MyPujaEvent; used by the cancel-collect overload that takes
     * an event.
     */
    private static void saveActivityTask(MyPujaEvent pujaEvent, int taskType, int taskOption) {
        if (pujaEvent == null) return;
        ActivityTaskBean activityTaskBean = new ActivityTaskBean(pujaEvent);
        activityTaskBean.setTaskType(taskType);
        activityTaskBean.setTaskOption(taskOption);
        activityTaskBean.setUserId(UserManager.getUserId());
        saveActivityTask(activityTaskBean);
    }

    /**
     * 保存任务：相反的操作相互抵消，分享则累计次数
     * @param activityTask 要保存的任务
     */
    public static void saveActivityTask(ActivityTaskBean activityTask) {
        // Saves merge-style: collect and praise keep at most one row per item, and shares keep one
        // row with a running count.
        if (activityTask == null) return;
        String actCode = activityTask.getActCode();
        String buddhismId = activityTask.getBuddhismId();
        String buddhismTypeId = activityTask.getBuddhismTypeId();
        int taskType = activityTask.getTaskType();
        if (taskType != 3) {
            // For collect or praise, any pending row for the same item decides what happens to the
            // new action.
            ActivityTaskBean activityTask1 = getActivityTaskById(actCode, buddhismId, buddhismTypeId, taskType);
            if (activityTask1 != null) {
                //取消收藏和取消点赞则需特殊处理，不需再将该记录添加到数据库中
                int oldOption = activityTask1.getTaskOption();
                int newOption = activityTask.getTaskOption();
                // Repeating the same option leaves the existing row as it is and saves nothing.
                if (newOption != oldOption) {
                    // If the opposite action is still being sent, deleting the row would lose the
                    // reversal, so the row is overwritten with the new option;
                    // deleteSentActivityTask then leaves it alone because the option no longer
                    // matches. Otherwise an add followed by a cancel (or the reverse) nets to
                    // nothing, and the row is dropped.
                    if (IN_FLIGHT.contains(taskKey(activityTask))) {
                        saveOrUpdateActivityTask(activityTask);
                    } else {
                        deleteActivityTask(activityTask);
                    }
                }
                return;
            }
        } else {
            // Shares accumulate: with no row the count becomes 1, and a row holding 2 becomes 3;
            // the save below then overwrites that row.
            int optionCount = 0;
            //分享需要记录次数
            ActivityTaskBean activityTask2 = getActivityTaskById(actCode, buddhismId, buddhismTypeId, taskType);
            if (activityTask2 != null) {
                optionCount = activityTask2.getTaskOptionCount();
            }
            optionCount++;
            activityTask.setTaskOptionCount(optionCount);
        }

        // Reached for a share, or for a collect or praise with no pending row.
        saveOrUpdateActivityTask(activityTask);
    }

    /**
     * 保存到数据库，已有的话覆盖，没有则添加
     */
    private static void saveOrUpdateActivityTask(ActivityTaskBean activityTaskBean) {
        if (activityTaskBean == null) return;
        // saveOrUpdate with these conditions updates the matching row or inserts a new one, so the
        // key columns act as a unique key per user.
        activityTaskBean.saveOrUpdate("actCode=? and buddhismId=? and buddhismTypeId=? and taskType=? and userId=?", String.valueOf(activityTaskBean.getActCode()), activityTaskBean.getBuddhismId()
                , activityTaskBean.getBuddhismTypeId(), String.valueOf(activityTaskBean.getTaskType()), UserManager.getUserId());
    }

    /**
     * Updates the bean shown to the user first (count plus one, state 1), then queues the task.
     * The bean is changed even when the save cancels out an earlier pending row.
     */
    public static void saveActivityAddCollect(BuddhismActListBean buddhismActListBean) {
        if (buddhismActListBean == null) return;
        long collection = buddhismActListBean.getCollection();
        buddhismActListBean.setCollection(collection + 1);
        int collectionState = 1;
        buddhismActListBean.setCollectionState(collectionState);

        //同步到数据库
        saveActivityTask(buddhismActListBean, 1, 1);
    }

    public static void saveActivityAddPraise(BuddhismActListBean buddhismActListBean) {
        if (buddhismActListBean == null) return;
        long praise = buddhismActListBean.getPraise();
        buddhismActListBean.setPraise(praise + 1);
        int praiseState = 1;
        buddhismActListBean.setPraiseState(praiseState);

        //同步到数据库
        saveActivityTask(buddhismActListBean, 2, 1);
    }

    /**
     * Only queues the task; nothing on the event is changed here.
     */
    public static void saveActivityCancelCollect(MyPujaEvent myPujaEvent) {
        if (myPujaEvent == null) return;
        //同步到数据库
        saveActivityTask(myPujaEvent, 1, 2);
    }

    public static void saveActivityCancelCollect(BuddhismActListBean buddhismActListBean) {
        if (buddhismActListBean == null) return;
        long collection = buddhismActListBean.getCollection();
        // Counts never go below zero.
        buddhismActListBean.setCollection(Math.max(0, collection - 1));
        int collectionState = 0;
        buddhismActListBean.setCollectionState(collectionState);

        //同步到数据库
        saveActivityTask(buddhismActListBean, 1, 2);
    }

    public static void saveActivityCancelPraise(BuddhismActListBean buddhismActListBean) {
        if (buddhismActListBean == null) return;
        long praise = buddhismActListBean.getPraise();
        buddhismActListBean.setPraise(Math.max(0, praise - 1));
        int praiseState = 0;
        buddhismActListBean.setPraiseState(praiseState);

        //同步到数据库
        saveActivityTask(buddhismActListBean, 2, 2);
    }

    /**
     * Shares have no on/off state; only the forward count goes up.
     */
    public static void saveActivityShare(BuddhismActListBean buddhismActListBean) {
        if (buddhismActListBean == null) return;
        long forward = buddhismActListBean.getForward();
        buddhismActListBean.setForward(forward + 1);
        //同步到数据库
        saveActivityTask(buddhismActListBean, 3, 0);
    }

    /**
     * 根据数据库中尚未同步的任务更新佛事活动的收藏、点赞、分享数据
     * @param buddhismActListBean 佛事活动数据
     */
    public static void updateActivityListByDatabase(BuddhismActListBean buddhismActListBean) {
        // Replays pending rows onto data just fetched from the server, so counts and states look
        // as if the queued actions were already synced. For example, a bean with a pending
        // add-collect shows collection + 1 and state 1.
        if (buddhismActListBean == null) return;
        String actCode = buddhismActListBean.getCode();
        // The placeholders take strings, so a missing code or a null id is turned into an empty
        // string before the lookup.
        if (TextUtils.isEmpty(actCode)) {
            actCode = "";
        }
        String buddhismId = "";
        Integer oldId = buddhismActListBean.getBuddhismId();
        if (oldId != null) {
            buddhismId = String.valueOf(oldId);
        }
        String buddhismTypeId = "";
        Integer oldTypeId = buddhismActListBean.getBuddhismTypeId();
        if (oldTypeId != null) {
            buddhismTypeId = String.valueOf(oldTypeId);
        }

        List<ActivityTaskBean> activityTaskListById = getActivityTaskListById(actCode, buddhismId, buddhismTypeId);
        if (activityTaskListById != null) {
            for (ActivityTaskBean activityTaskBean : activityTaskListById) {
                int taskTypeId = activityTaskBean.getTaskType();
                int taskOption = activityTaskBean.getTaskOption();
                // Option 1 adds one; any other option counts as a cancel for types 1 and 2.
                boolean isChecked = (taskOption == 1);//为真表示是“+”，
                switch (taskTypeId) {
                    case 1:
                        long collection = buddhismActListBean.getCollection();
                        // Clamped at zero, so a cancel on a count already at 0 stays 0.
                        buddhismActListBean.setCollection(Math.max(0, isChecked ? collection + 1 : collection - 1));
                        buddhismActListBean.setCollectionState(isChecked ? 1 : 0);
                        break;
                    case 2:
                        long praise = buddhismActListBean.getPraise();
                        buddhismActListBean.setPraise(Math.max(0, isChecked ? praise + 1 : praise - 1));
                        buddhismActListBean.setPraiseState(isChecked ? 1 : 0);
                        break;
                    case 3:
                        long forward = buddhismActListBean.getForward();
                        int optionCount = activityTaskBean.getTaskOptionCount();
                        // Adds the whole pending share count; for example, forward 10 with 3
                        // queued shares shows 13.
                        buddhismActListBean.setForward(forward + optionCount);
                        break;
                }
            }
        }
    }

    /**
     * 从列表中移除在本地已被取消收藏的佛事
     * @param originList 被收藏的佛事
     */
    public static void updateCancelCollectListByDatabase(List<MyPujaBean.ListBean> originList) {
        // Filters a server-loaded list of collected items in place, dropping any that the user has
        // un-collected locally but not yet synced.
        if (originList == null) return;
        // The outer loop runs over pending cancels and the inner loop over the list, so cost grows
        // with both sizes.
        List<ActivityTaskBean> activityCancelCollectList = getActivityCancelCollectList();
        for (ActivityTaskBean activityTaskBean : activityCancelCollectList) {
            String actCode = "";
            String taskActCode = activityTaskBean.getActCode();
            if (!TextUtils.isEmpty(taskActCode)) {
                actCode = taskActCode;
            }
            String buddhismId = "";
            String taskBuddhismId = activityTaskBean.getBuddhismId();
            if (!TextUtils.isEmpty(taskBuddhismId)) {
                buddhismId = taskBuddhismId;
            }
            String buddhismTypeId = "";
            String taskBuddhismTypeId = activityTaskBean.getBuddhismTypeId();
            if (!TextUtils.isEmpty(taskBuddhismTypeId)) {
                buddhismTypeId = taskBuddhismTypeId;
            }
            Iterator<MyPujaBean.ListBean> it = originList.iterator();
            while (it.hasNext()) {
                MyPujaBean.ListBean puja = it.next();
                // Null entries are skipped and left in the list.
                if (puja == null) continue;

                String pujaCode = "";
                String rawPujaCode = puja.getPujaCode();
                if (!TextUtils.isEmpty(rawPujaCode)) {
                    pujaCode = rawPujaCode;
                }
                String pujaBuddhismId = "";
                String rawBuddhismId = puja.getBuddhismId();
                if (!TextUtils.isEmpty(rawBuddhismId)) {
                    pujaBuddhismId = rawBuddhismId;
                }
                String pujaBuddhismTypeId = "";
                String rawBuddhismTypeId = puja.getBuddhismTypeId();
                if (!TextUtils.isEmpty(rawBuddhismTypeId)) {
                    pujaBuddhismTypeId = rawBuddhismTypeId;
                }
                //判断是否满足删除条件
                boolean meet = (actCode.equals(pujaCode)) && (buddhismId.equals(pujaBuddhismId))
                        && (buddhismTypeId.equals(pujaBuddhismTypeId));
                // An item is removed only when code, buddhismId and buddhismTypeId all match, with
                // null and empty treated alike. The Iterator's remove is used so the list can
                // shrink during the loop.
                if (meet) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void executeAsyncTask() {
        // Builds the Retrofit service on first use and reuses it for later runs.
        if (mApiService == null) {
            mApiService = ApiClient.retrofit().create(ApiService.class);
        }
        // Fires the three groups one after another without waiting. Each request has its own io
        // subscription, so responses may arrive in any order.
        executeCollectTask();
        executePraiseTask();
        executeShareTask();
    }

    @Override
    public void executeCollectTask() {
        // Add and cancel groups are sent as separate requests, add first. Since
        // saveOrUpdateActivityTask keeps one row per item and task type, an item appears in at
        // most one of the two lists.
        List<ActivityTaskBean> addCollectTasks = getActivityAddCollectList();
        Log.d("TaskAct:::AddCollect", addCollectTasks.toString());
        requestAddCollect(addCollectTasks);

        List<ActivityTaskBean> cancelCollectTaks = getActivityCancelCollectList();
        Log.d("TaskAct:::CancelCollect", cancelCollectTaks.toString());
        requestCancelCollect(cancelCollectTaks);
    }

    @Override
    public void executePraiseTask() {
        List<ActivityTaskBean> addLikeTasks = getActivityAddPraiseList();
        Log.d("TaskAct:::AddPraise", addLikeTasks.toString());
        requestAddLike(addLikeTasks);

        List<ActivityTaskBean> cancelLikeTasks = getActivityCancelPraiseList();
        Log.d("TaskAct:::CancelPraise", cancelLikeTasks.toString());
        requestCancelLike(cancelLikeTasks);
    }

    @Override
    public void executeShareTask() {
        // Share rows are read with option 0 only.
        List<ActivityTaskBean> shareTasks = getActivityShareList();
        Log.d("TaskAct:::ShareList", shareTasks.toString());
        requestAddShare(shareTasks);
    }
}
