/*
 * Queues collect, praise and share actions on found items as LitePal rows keyed by item id, task
 * type and current user id, and later sends them to the server in batches. The save methods first
 * adjust the caller's bean counters and state flags, then merge a task row through
 * saveFoundTask(FoundVideoTaskBean). executeAsyncTask creates the API service and sends five
 * batches: add collect, cancel collect, add praise, cancel praise and share. A row is deleted or
 * reduced only after a response with code 200. The static IN_FLIGHT set is shared between request
 * callbacks and saveFoundTask, so a toggle made while a batch is outstanding is kept rather than
 * discarded. Task types are 1 for collect, 2 for praise and 3 for share; options are 1 for add, 2
 * for cancel and 0 for share.
 */
package com.obvolix.net.async.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.database.UserManager;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.FoundVideoTaskBean;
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

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FoundVideoTaskUtils implements AsyncThreeLinkTask {
    /**
     * Created only in executeAsyncTask. Every request method dereferences it, so
     * executeCollectTask, executePraiseTask and executeShareTask need executeAsyncTask to have run
     * once on this instance first.
     */
    private ApiService mApiService;

    /**
     * Holds the keys of collect and praise tasks whose batch request has not yet finished. It is
     * static so all instances share it. It is synchronized because io-thread callbacks remove keys
     * while saveFoundTask may read them from another thread. Share requests never add keys here.
     */
    private static final Set<String> IN_FLIGHT = Collections.synchronizedSet(new HashSet<String>());

    /**
     * For foundId 42 and taskType 2 the key is "42_2". The option is not part of the key, so an
     * add and a cancel on the same item map to the same key.
     */
    private static String taskKey(FoundVideoTaskBean bean) {
        return bean.getFoundId() + "_" + bean.getTaskType();
    }

    /**
     * Called from both onCompleted and onError, so the keys are freed whether the request succeeds
     * or fails. Removing a key that is already gone has no effect.
     */
    private static void releaseInFlight(List<FoundVideoTaskBean> list) {
        for (FoundVideoTaskBean bean : list) {
            IN_FLIGHT.remove(taskKey(bean));
        }
    }

    /**
     * Matching on taskOption keeps a toggle made mid-request. For example, an add collect (option
     * 1) is being sent and the user cancels, so saveFoundTask rewrites the row to option 2. On
     * success this delete matches option 1 only, and the cancel stays queued for the next run.
     */
    private static void deleteSentFoundTask(FoundVideoTaskBean task) {
        LitePal.deleteAll(FoundVideoTaskBean.class, "foundId=? and taskType=? and taskOption=? and userId=?", String.valueOf(task.getFoundId()), String.valueOf(task.getTaskType()), String.valueOf(task.getTaskOption()), UserManager.getUserId());
    }

    /**
     * A null task is ignored. The option is not checked, so any pending row for that item and type
     * of the current user is removed.
     */
    public static void deleteFoundTask(FoundVideoTaskBean task) {
        if (task == null) {
            return;
        }
        deleteFoundTaskById(task.getFoundId(), task.getTaskType());
    }

    /**
     * The user id is read from UserManager at call time, so rows saved under a different user are
     * not touched.
     */
    public static void deleteFoundTaskById(long artId, int taskType) {
        LitePal.deleteAll(FoundVideoTaskBean.class, "foundId=? and taskType=? and userId=?", String.valueOf(artId), String.valueOf(taskType), UserManager.getUserId());
    }

    /**
     * Each getter below pairs a task type with an option. For example, (1, 1) selects pending
     * add-collect rows of the current user.
     */
    public static List<FoundVideoTaskBean> getFoundAddCollectList() {
        return getFoundTaskListByType(1, 1);
    }

    public static List<FoundVideoTaskBean> getFoundAddPraiseList() {
        return getFoundTaskListByType(2, 1);
    }

    public static List<FoundVideoTaskBean> getFoundCancelCollectList() {
        return getFoundTaskListByType(1, 2);
    }

    public static List<FoundVideoTaskBean> getFoundCancelPraiseList() {
        return getFoundTaskListByType(2, 2);
    }

    /**
     * Share rows are always saved with option 0, so this query finds all share rows of the current
     * user.
     */
    public static List<FoundVideoTaskBean> getFoundShareList() {
        return getFoundTaskListByType(3, 0);
    }

    /**
     * Returns the first match or null. Like the list and delete queries, this query filters on
     * foundId, taskType and the current userId.
     */
    public static FoundVideoTaskBean getFoundTaskById(long artId, int taskType) {
        List<FoundVideoTaskBean> beans = LitePal.where("foundId=? and taskType=? and userId=?", String.valueOf(artId), String.valueOf(taskType), UserManager.getUserId()).find(FoundVideoTaskBean.class);
        return (beans != null && beans.size() > 0) ? beans.get(0) : null;
    }

    /**
     * Returns every task type for one item of the current user; updateFoundNewsByDatabase uses it
     * to overlay pending actions.
     */
    public static List<FoundVideoTaskBean> getFoundTaskListById(long artId) {
        return LitePal.where("foundId=? and userId=?", String.valueOf(artId), UserManager.getUserId()).find(FoundVideoTaskBean.class);
    }

    /**
     * Never returns null. When nothing matches, the result is an empty list, so the execute
     * methods can log and pass it without checks.
     */
    public static List<FoundVideoTaskBean> getFoundTaskListByType(int taskType, int taskOption) {
        List<FoundVideoTaskBean> tasks = new ArrayList<>();
        List<FoundVideoTaskBean> beans;
        beans = LitePal.where("taskType=? and taskOption=? and userId=?", String.valueOf(taskType), String.valueOf(taskOption), UserManager.getUserId()).find(FoundVideoTaskBean.class);
        if (beans != null) {
            tasks.addAll(beans);
        }
        return tasks;
    }

    /**
     * Sends all pending add-collect rows in one saveCollect call, with one map per row. A null or
     * empty list sends nothing. Rows are deleted only on code 200, so any other result leaves them
     * to be resent by a later executeAsyncTask.
     */
    private void requestFoundNewsAddCollect(List<FoundVideoTaskBean> taskList) {
        if (taskList != null && taskList.size() > 0) {
            ArrayList<Map<String, Object>> dataMapList = new ArrayList<>();
            for (FoundVideoTaskBean taskBean : taskList) {
                Map<String, Object> dataMap = FoundRequestDataUtils.getInstance().addCollectRequestDataMap(String.valueOf(taskBean.getFoundId()), 1, 2);
                dataMapList.add(dataMap);
                // Marking the key before subscribing means that a cancel saved while this request
                // is outstanding is stored, not used to delete this row.
                IN_FLIGHT.add(taskKey(taskBean));
            }
            // Both subscribing and observing use the io scheduler, so the callbacks and their
            // database deletes run off the caller's thread.
            mApiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectRequestData(dataMapList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseBean<String>>() {
                        @Override
                        public void onCompleted() {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onNext(BaseBean<String> bean) {
                            // A null body deletes nothing, and onCompleted still frees the keys.
                            if (bean == null) {
                                return;
                            }
                            int resultState = bean.getCode();
                            String msg = bean.getMsg();
                            if (resultState == 200) {
                                for (FoundVideoTaskBean taskBean : taskList) {
                                    // Deletes by the task's found id, type, sent option and current
                                    // user id, not by row identity.
                                    deleteSentFoundTask(taskBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Works the same way as the add-collect batch, but builds entries with addLikeRequestDataMap
     * using a last argument of 1 and sends them through saveLike.
     */
    private void requestFoundNewsAddLike(List<FoundVideoTaskBean> taskList) {
        if (taskList != null && taskList.size() > 0) {
            ArrayList<Map<String, Object>> dataMapList = new ArrayList<>();
            for (FoundVideoTaskBean taskBean : taskList) {
                Map<String, Object> dataMap = FoundRequestDataUtils.getInstance().addLikeRequestDataMap(String.valueOf(taskBean.getFoundId()), 1, 2, 1);
                dataMapList.add(dataMap);
                IN_FLIGHT.add(taskKey(taskBean));
            }
            mApiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(dataMapList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseBean<String>>() {
                        @Override
                        public void onCompleted() {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onNext(BaseBean<String> bean) {
                            if (bean == null) {
                                return;
                            }
                            int resultState = bean.getCode();
                            String msg = bean.getMsg();
                            if (resultState == 200) {
                                for (FoundVideoTaskBean taskBean : taskList) {
                                    deleteSentFoundTask(taskBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * One stored share row can stand for several shares. The row's count decides how many
     * identical entries go into a single saveLike call. A count of 3 sends three entries, and a
     * count of 0 or less still sends one.
     */
    private void requestFoundNewsAddShare(List<FoundVideoTaskBean> taskList) {
        if (taskList != null && taskList.size() > 0) {
            ArrayList<Map<String, Object>> dataMapList = new ArrayList<>();
            for (FoundVideoTaskBean taskBean : taskList) {
                int forwardNum = taskBean.getTaskOptionCount();
                if (forwardNum <= 0) {
                    forwardNum = 1;
                }
                // one request entry per recorded share
                for (int i = 0; i < forwardNum; i++) {
                    // Uses the same builder as the like batch, but with a last argument of 2
                    // instead of 1.
                    Map<String, Object> dataMap = FoundRequestDataUtils.getInstance().addLikeRequestDataMap(String.valueOf(taskBean.getFoundId()), 1, 2, 2);
                    dataMapList.add(dataMap);
                }
            }
            mApiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(dataMapList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseBean<String>>() {
                        // Both callbacks are empty because share rows never enter IN_FLIGHT. A
                        // failed request leaves the rows for a later run.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BaseBean<String> bean) {
                            if (bean == null) {
                                return;
                            }
                            int resultState = bean.getCode();
                            String msg = bean.getMsg();
                            if (resultState == 200) {
                                for (FoundVideoTaskBean taskBean : taskList) {
                                    // The row is read again because more shares may have been
                                    // recorded after the batch was built. The sent amount is
                                    // counted as at least 1, to match the request. For example, 3
                                    // were sent while the stored count grew to 5, so 2 remain and
                                    // the row is updated. With no new shares, 3 minus 3 is 0 and
                                    // the row is deleted. A missing row also gives 0.
                                    FoundVideoTaskBean current = getFoundTaskById(taskBean.getFoundId(), taskBean.getTaskType());
                                    int remaining = current == null ? 0 : current.getTaskOptionCount() - Math.max(1, taskBean.getTaskOptionCount());
                                    if (remaining > 0) {
                                        // saveOrUpdateFoundTask matches on foundId, taskType and
                                        // userId, so this updates the existing row instead of
                                        // adding one.
                                        current.setTaskOptionCount(remaining);
                                        saveOrUpdateFoundTask(current);
                                    } else {
                                        deleteFoundTask(taskBean);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds each cancel-collect entry inline, with contentId set to the item id and type set to
     * "1". The batch goes through deleteCollect using cancelCollectRequestData. The in-flight and
     * delete handling matches the add batches.
     */
    private void requestFoundNewsCancelCollect(List<FoundVideoTaskBean> taskList) {
        if (taskList != null && taskList.size() > 0) {
            ArrayList<Map<String, Object>> dataMapList = new ArrayList<>();
            for (FoundVideoTaskBean taskBean : taskList) {
                Map<String, Object> dataMap = new HashMap<>();
                String artId = String.valueOf(taskBean.getFoundId());
                dataMap.put("contentId", artId);
                dataMap.put("type", "1");
                dataMapList.add(dataMap);
                IN_FLIGHT.add(taskKey(taskBean));
            }
            mApiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectRequestData(dataMapList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseBean<String>>() {
                        @Override
                        public void onCompleted() {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onNext(BaseBean<String> bean) {
                            if (bean == null) {
                                return;
                            }
                            int resultState = bean.getCode();
                            String msg = bean.getMsg();
                            if (resultState == 200) {
                                for (FoundVideoTaskBean taskBean : taskList) {
                                    deleteSentFoundTask(taskBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Each cancel-like entry carries contentId, type "1" and classIf "1". The batch is wrapped by
     * createRequestBody and sent with deleteLike.
     */
    private void requestFoundNewsCancelLike(List<FoundVideoTaskBean> taskList) {
        if (taskList != null && taskList.size() > 0) {
            ArrayList<Map<String, Object>> dataMapList = new ArrayList<>();
            for (FoundVideoTaskBean taskBean : taskList) {
                String artId = String.valueOf(taskBean.getFoundId());
                if (TextUtils.isEmpty(artId)) {
                    artId = "";
                }
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("contentId", artId);
                dataMap.put("type", "1");
                dataMap.put("classIf", "1");
                dataMapList.add(dataMap);
                IN_FLIGHT.add(taskKey(taskBean));
            }
            mApiService.deleteLike(FoundRequestDataUtils.getInstance().createRequestBody(dataMapList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseBean<String>>() {
                        @Override
                        public void onCompleted() {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            releaseInFlight(taskList);
                        }

                        @Override
                        public void onNext(BaseBean<String> bean) {
                            if (bean == null) {
                                return;
                            }
                            int resultState = bean.getCode();
                            String msg = bean.getMsg();
                            if (resultState == 200) {
                                for (FoundVideoTaskBean taskBean : taskList) {
                                    deleteSentFoundTask(taskBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Changes the caller's bean at once, adding 1 to collection and setting the state to 1, before
     * the server is contacted. Then it records an add-collect task.
     */
    public static void saveFoundAddCollect(FoundNewsBean artBean) {
        if (artBean == null) {
            return;
        }
        artBean.setCollection(artBean.getCollection() + 1);
        artBean.setCollectionState(1);
        saveFoundTask(artBean, 1, 1);
    }

    /**
     * Does the same for the video bean type, which has its own saveFoundTask overload.
     */
    public static void saveFoundAddCollect(FoundNewsVideoBean artVideoBean) {
        if (artVideoBean == null) {
            return;
        }
        artVideoBean.setCollection(artVideoBean.getCollection() + 1);
        artVideoBean.setCollectionState(1);
        saveFoundTask(artVideoBean, 1, 1);
    }

    public static void saveFoundAddPraise(FoundNewsVideoBean artVideoBean) {
        if (artVideoBean == null) {
            return;
        }
        artVideoBean.setPraise(artVideoBean.getPraise() + 1);
        artVideoBean.setPraiseState(1);
        saveFoundTask(artVideoBean, 2, 1);
    }

    /**
     * The count is floored at 0, so cancelling at 0 leaves 0 instead of -1.
     */
    public static void saveFoundCancelCollect(FoundNewsBean artBean) {
        if (artBean == null) {
            return;
        }
        artBean.setCollection(Math.max(0, artBean.getCollection() - 1));
        artBean.setCollectionState(0);
        saveFoundTask(artBean, 1, 2);
    }

    public static void saveFoundCancelCollect(FoundNewsVideoBean artBean) {
        if (artBean == null) {
            return;
        }
        artBean.setCollection(Math.max(0, artBean.getCollection() - 1));
        artBean.setCollectionState(0);
        saveFoundTask(artBean, 1, 2);
    }

    /**
     * A null list is ignored, and null elements are skipped by saveFoundCancelCollect.
     */
    public static void saveFoundCancelCollectList(List<FoundNewsBean> artBeans) {
        if (artBeans == null) {
            return;
        }
        for (FoundNewsBean artBean : artBeans) {
            saveFoundCancelCollect(artBean);
        }
    }

    /**
     * Lowers praise by one, floored at 0, clears the praise state and records a cancel-praise
     * task.
     */
    public static void saveFoundCancelPraise(FoundNewsVideoBean artVideoBean) {
        if (artVideoBean == null) {
            return;
        }
        artVideoBean.setPraise(Math.max(0, artVideoBean.getPraise() - 1));
        artVideoBean.setPraiseState(0);
        saveFoundTask(artVideoBean, 2, 2);
    }

    /**
     * Share has no state flag. Only the forward count rises, and the merge in saveFoundTask builds
     * up the pending count.
     */
    public static void saveFoundShare(FoundNewsVideoBean artVideoBean) {
        if (artVideoBean == null) {
            return;
        }
        artVideoBean.setForward(artVideoBean.getForward() + 1);
        saveFoundTask(artVideoBean, 3, 0);
    }

    /**
     * Stamps the type, the option and the current user id onto a new task built from the bean,
     * then sends it through the shared merge logic.
     */
    private static void saveFoundTask(FoundNewsBean artBean, int taskType, int taskOption) {
        if (artBean == null) {
            return;
        }
        FoundVideoTaskBean taskBean = new FoundVideoTaskBean(artBean);
        taskBean.setTaskType(taskType);
        taskBean.setTaskOption(taskOption);
        taskBean.setUserId(UserManager.getUserId());
        saveFoundTask(taskBean);
    }

    private static void saveFoundTask(FoundNewsVideoBean artVideoBean, int taskType, int taskOption) {
        if (artVideoBean == null) {
            return;
        }
        FoundVideoTaskBean taskBean = new FoundVideoTaskBean(artVideoBean);
        taskBean.setTaskType(taskType);
        taskBean.setTaskOption(taskOption);
        taskBean.setUserId(UserManager.getUserId());
        saveFoundTask(taskBean);
    }

    /**
     * Merges a new task with the stored row for the same item, type and user, so each combination
     * keeps at most one row.
     */
    public static void saveFoundTask(FoundVideoTaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        long artId = taskBean.getFoundId();
        int taskType = taskBean.getTaskType();
        // For shares the stored count is carried forward and raised by one. A stored count of 2
        // becomes 3 on the new bean, which then overwrites the row, and with no stored row the
        // count becomes 1.
        if (taskType == 3) {
            int forwardNum = 0;
            FoundVideoTaskBean dataTaskBean = getFoundTaskById(artId, taskType);
            if (dataTaskBean != null) {
                forwardNum = dataTaskBean.getTaskOptionCount();
            }
            ++forwardNum;
            taskBean.setTaskOptionCount(forwardNum);
        } else {
            // For collect and praise, when the stored row already has the same option, nothing
            // changes (see the return below), so repeated adds do not stack.
            FoundVideoTaskBean dataTaskBean = getFoundTaskById(artId, taskType);
            if (dataTaskBean != null) {
                // an opposite pending action cancels the stored one, unless that one is being sent
                if (taskBean.getTaskOption() != dataTaskBean.getTaskOption()) {
                    // If the stored action is not being sent, the add and the cancel cancel each
                    // other out: the row is deleted and no request is made. If it is being sent,
                    // the server may apply it, so the opposite option overwrites the row so that
                    // the undo gets sent next run.
                    if (IN_FLIGHT.contains(taskKey(taskBean))) {
                        saveOrUpdateFoundTask(taskBean);
                    } else {
                        deleteFoundTask(taskBean);
                    }
                }
                return;
            }
        }
        // Reached for every share and for a collect or praise with no stored row.
        saveOrUpdateFoundTask(taskBean);
    }

    /**
     * Finds the row by foundId, taskType and the bean's own userId. LitePal updates the matching
     * row or inserts one when none exists.
     */
    private static void saveOrUpdateFoundTask(FoundVideoTaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        taskBean.saveOrUpdate("foundId=? and taskType=? and userId=?", String.valueOf(taskBean.getFoundId()), String.valueOf(taskBean.getTaskType()), taskBean.getUserId());
    }

    /**
     * Removes from the caller's list every item that has a pending cancel-collect. A list fetched
     * from the server then leaves out items the user has un-collected locally. Every element with
     * a matching id is removed.
     */
    public static void updateCancelCollectListByDatabase(List<FoundNewsBean> artBeans) {
        if (artBeans == null) {
            return;
        }
        List<FoundVideoTaskBean> tasks = getFoundCancelCollectList();
        for (FoundVideoTaskBean taskBean : tasks) {
            Iterator<FoundNewsBean> iterator = artBeans.iterator();
            while (iterator.hasNext()) {
                FoundNewsBean artBean = iterator.next();
                if (artBean.getId() == taskBean.getFoundId()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Applies pending tasks onto beans fetched from the server, so the counts include actions not
     * yet sent. For example, collection 10 with a pending cancel becomes 9 with state 0. The list
     * must not be null, because it is iterated without a check.
     */
    public static void updateFoundNewsByDatabase(List<FoundNewsVideoBean> artVideoBeans) {
        for (FoundNewsVideoBean artVideoBean : artVideoBeans) {
            List<FoundVideoTaskBean> tasks = getFoundTaskListById(artVideoBean.getId());
            if (tasks != null) {
                for (FoundVideoTaskBean taskBean : tasks) {
                    if (taskBean.getFoundId() != artVideoBean.getId()) {
                        continue;
                    }
                    int taskType = taskBean.getTaskType();
                    // Only option 1 counts as an add. Cancel (2) and share's 0 both become 0, and
                    // the share case does not read it.
                    int option = taskBean.getTaskOption() == 1 ? 1 : 0;
                    switch (taskType) {
                        case 1:
                            long collection = artVideoBean.getCollection();
                            if (option != 0) {
                                ++collection;
                            } else {
                                --collection;
                            }
                            // The floor at 0 stops a pending cancel from driving a server count of
                            // 0 to -1.
                            collection = Math.max(0L, collection);
                            artVideoBean.setCollection(collection);
                            artVideoBean.setCollectionState(option);
                            break;
                        case 2:
                            long praiseNum = artVideoBean.getPraise();
                            if (option != 0) {
                                ++praiseNum;
                            } else {
                                --praiseNum;
                            }
                            praiseNum = Math.max(0L, praiseNum);
                            artVideoBean.setPraise(praiseNum);
                            artVideoBean.setPraiseState(option);
                            break;
                        case 3:
                            long forwardNum = artVideoBean.getForward();
                            // Adds the whole pending share count, so 4 pending shares on a server
                            // value of 10 shows 14.
                            forwardNum += taskBean.getTaskOptionCount();
                            artVideoBean.setForward(forwardNum);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void executeAsyncTask() {
        if (mApiService == null) {
            mApiService = ApiClient.retrofit().create(ApiService.class);
        }
        executeCollectTask();
        executePraiseTask();
        executeShareTask();
    }

    @Override
    public void executeCollectTask() {
        List<FoundVideoTaskBean> addCollectTask = getFoundAddCollectList();
        // The query methods never return null, so calling toString here cannot throw.
        Log.d("TaskVideo:::AddCollect", addCollectTask.toString());
        requestFoundNewsAddCollect(addCollectTask);
        List<FoundVideoTaskBean> cancelCollectTask = getFoundCancelCollectList();
        Log.d("TaskVideo:CancelCollect", cancelCollectTask.toString());
        requestFoundNewsCancelCollect(cancelCollectTask);
    }

    @Override
    public void executePraiseTask() {
        List<FoundVideoTaskBean> addLikeTask = getFoundAddPraiseList();
        Log.d("TaskVideo:::AddPraise", addLikeTask.toString());
        requestFoundNewsAddLike(addLikeTask);
        List<FoundVideoTaskBean> cancelLikeTask = getFoundCancelPraiseList();
        Log.d("TaskVideo:CancelPraise", cancelLikeTask.toString());
        requestFoundNewsCancelLike(cancelLikeTask);
    }

    @Override
    public void executeShareTask() {
        List<FoundVideoTaskBean> taskList = getFoundShareList();
        Log.d("TaskVideo:::ShareList", taskList.toString());
        // The share batch is sent last, after the collect and praise batches have been dispatched.
        requestFoundNewsAddShare(taskList);
    }
}
