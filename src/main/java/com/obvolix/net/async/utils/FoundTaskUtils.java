/*
 * Queues a user's collect, praise and share actions on news items as LitePal rows and adjusts the
 * item's shown counts at once. Later it sends the queued rows to the server in batches, then
 * removes or reduces them once the server answers with code 200. Save methods write rows keyed on
 * foundId, taskType and userId, and query methods read back the current user's rows by type and
 * option. executeAsyncTask builds the API service, then starts the collect, praise and share
 * batches; each request runs on the RxJava io scheduler, so its callbacks and database writes
 * happen off the calling thread. A shared in-flight set is filled before each collect or praise
 * request and emptied when it ends, which lets saveFoundTask tell a row being sent from one that
 * is only queued.
 */
package com.obvolix.net.async.utils;

import android.text.TextUtils;
import android.util.Log;

import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.database.UserManager;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.FoundTaskBean;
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

/**
 * 三联任务:发现模块 Task Utils：发现异步任务工具类。可实现：请求接口、查询任务、删除任务、保存任务
 */
public class FoundTaskUtils implements AsyncThreeLinkTask {

    /**
     * Created lazily by executeAsyncTask; the request methods use it without a null check, so they
     * must run after that call has set it.
     */
    private ApiService mApiService;

    /**
     * Holds the keys of collect and praise rows whose request has been sent but has not yet
     * completed or failed. It is static and synchronized because request callbacks run on io
     * threads while saves run on the caller's thread, and every instance shares the one set.
     */
    private static final Set<String> IN_FLIGHT = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Builds the key from id and type only, e.g. foundId 42 and taskType 2 give "42_2"; option and
     * user are left out, so an add and a cancel for the same item share one key.
     */
    private static String taskKey(FoundTaskBean bean) {
        return bean.getFoundId() + "_" + bean.getTaskType();
    }

    /**
     * Called from both onCompleted and onError, so a key is freed however the request ends; in
     * RxJava a successful call reaches onCompleted after onNext, so keys stay marked while onNext
     * deletes the sent rows.
     */
    private static void releaseInFlight(List<FoundTaskBean> list) {
        for (FoundTaskBean bean : list) {
            IN_FLIGHT.remove(taskKey(bean));
        }
    }

    /**
     * Unlike deleteFoundTaskById this also matches taskOption. Example: an add-collect for 42 is
     * sent, the user cancels meanwhile and the row becomes option 2; on success the delete for
     * option 1 matches nothing, so the cancel stays queued.
     */
    private static void deleteSentFoundTask(FoundTaskBean bean) {
        LitePal.deleteAll(FoundTaskBean.class, "foundId=? and taskType=? and taskOption=? and userId=?",
                String.valueOf(bean.getFoundId()), String.valueOf(bean.getTaskType()),
                String.valueOf(bean.getTaskOption()), bean.getUserId());
    }

    /**
     * 删除任务
     *
     * @param baseTaskBean
     */
    public static void deleteFoundTask(FoundTaskBean baseTaskBean) {
        if (baseTaskBean == null) {
            return;
        }
        long foundId = baseTaskBean.getFoundId();
        int taskType = baseTaskBean.getTaskType();
        String userId = baseTaskBean.getUserId();
        // Removes the row whatever its option, using the user stored on the bean rather than the
        // current user.
        deleteFoundTaskById(foundId, taskType, userId);
    }

    /**
     * 删除任务：根据任务id、类型和用户
     *
     * @param id       ID不一定是唯一的 [多种类型共用]，所以需要结合TaskType一起才唯一确定删除的任务。
     * @param taskType
     */
    public static void deleteFoundTaskById(long id, int taskType, String userId) {
        // Every row for this id, type and user is removed, whichever option it holds; nothing
        // happens when none match.
        LitePal.deleteAll(FoundTaskBean.class, "foundId=? and taskType=? and userId=?",
                String.valueOf(id), String.valueOf(taskType), userId);
    }

    /**
     * 查询任务： 收藏 + 添加
     *
     * @return
     */
    public static List<FoundTaskBean> getFoundAddCollectList() {
        // The pairs passed by these four helpers follow the codes listed on
        // getFoundTaskListByType, here type 1 with option 1.
        return getFoundTaskListByType(1, 1);
    }

    /**
     * 查询任务： 点赞 + 添加
     *
     * @return
     */
    public static List<FoundTaskBean> getFoundAddPraiseList() {
        return getFoundTaskListByType(2, 1);
    }

    /**
     * 查询任务： 收藏 + 取消
     *
     * @return
     */
    public static List<FoundTaskBean> getFoundCancelCollectList() {
        return getFoundTaskListByType(1, 2);
    }

    /**
     * 查询任务： 点赞 + 取消
     *
     * @return
     */
    public static List<FoundTaskBean> getFoundCancelPraiseList() {
        return getFoundTaskListByType(2, 2);
    }


    /**
     * 查询分享任务列表
     * @return
     */
    public static List<FoundTaskBean> getFoundShareList() {
        // saveFoundShare stores share rows with option 0, which this query matches.
        return getFoundTaskListByType(3, 0);
    }


    /**
     * 根据id和任务类型获取任务（取第一条）
     *
     * @param id
     */
    public static FoundTaskBean getFoundTaskById(long id, int taskType) {
        // The query is limited to the current user and returns only the first match. When nothing
        // matches, the result is null rather than an empty list.
        List<FoundTaskBean> list = LitePal
                .where("foundId=? and taskType=? and userId=?", String.valueOf(id), String.valueOf(taskType),
                        UserManager.getUserId())
                .find(FoundTaskBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据id获取任务列表
     *
     * @param id 需要与任务类型结合唯一确定一种任务
     * @return
     */
    public static List<FoundTaskBean> getFoundTaskListById(long id) {
        // The result covers every task type of the current user for this id.
        List<FoundTaskBean> list = LitePal
                .where("foundId=? and userId=?", String.valueOf(id), UserManager.getUserId())
                .find(FoundTaskBean.class);
        return list;
    }


    /**
     * 从数据库获取当前用户的任务列表
     *
     * @param taskType   收藏:1，点赞:2，分享:3
     * @param taskOption 添加:1，取消:2，分享:0
     * @return
     */
    public static List<FoundTaskBean> getFoundTaskListByType(int taskType, int taskOption) {
        // A fresh list is returned even when the query finds nothing, so the execute methods can
        // log it and pass it on without a null check.
        List<FoundTaskBean> list = new ArrayList<>();
        // Uses the current user's id, so rows queued under another login stay in the database but
        // are neither listed nor sent here.
        String userId = UserManager.getUserId();
        List<FoundTaskBean> queryResult = LitePal
                .where("taskType=? and taskOption=? and userId=?",
                        String.valueOf(taskType), String.valueOf(taskOption), userId)
                .find(FoundTaskBean.class);
        if (queryResult != null && queryResult.size() > 0) {
            list.addAll(queryResult);
        }
        return list;
    }


    /**
     * 请求接口:添加[同组]收藏(json数组)
     *
     * @param requestList
     */
    private void requestFoundNewsAddCollect(final List<FoundTaskBean> requestList) {
        // An empty batch sends no request and marks nothing in flight.
        if (requestList == null || requestList.size() <= 0) {
            return;
        }
        final List<Map<String, Object>> dataList = new ArrayList<>();
        for (FoundTaskBean foundTaskBean : requestList) {
            // One entry per queued row; the whole batch goes out as a single request.
            Map<String, Object> map = FoundRequestDataUtils.getInstance().addCollectRequestDataMap(String.valueOf(foundTaskBean.getFoundId()), 1, 1);
            dataList.add(map);
            // Marked before the request is made, so a save arriving while the request runs finds
            // the key.
            IN_FLIGHT.add(taskKey(foundTaskBean));
        }
        // subscribeOn and observeOn both use the io scheduler, so the network call and the LitePal
        // deletes in onNext run off the calling thread.
        mApiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectRequestData(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // A null body or any code other than 200 deletes nothing, so the rows stay
                        // queued and are picked up again by the next executeAsyncTask run.
                        if (null == baseBean) {
                            return;
                        }
                        int code = baseBean.getCode();
                        baseBean.getMsg();
                        if (code == 200) {
                            for (FoundTaskBean foundTaskBean : requestList) {
                                // Deletion keys on foundId, taskType, the sent option and userId from
                                // each queued row, so a row saved for another user is not touched.
                                deleteSentFoundTask(foundTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 请求接口:添加[单个]赞(json数组)
     *
     * @param requestList
     */
    private void requestFoundNewsAddLike(final List<FoundTaskBean> requestList) {
        if (requestList == null || requestList.size() <= 0) {
            return;
        }
        final List<Map<String, Object>> dataList = new ArrayList<>();
        for (FoundTaskBean foundTaskBean : requestList) {
            // Built like the collect batch with one like entry per row, and each key is marked in
            // flight the same way.
            Map<String, Object> map = FoundRequestDataUtils.getInstance().addLikeRequestDataMap(String.valueOf(foundTaskBean.getFoundId()), 1, 1, 1);
            dataList.add(map);
            IN_FLIGHT.add(taskKey(foundTaskBean));
        }
        mApiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // Same reply handling as the collect batch: only code 200 removes the sent
                        // rows, each matched on the option it was sent with.
                        if (null == baseBean) {
                            return;
                        }
                        int code = baseBean.getCode();
                        baseBean.getMsg();
                        if (code == 200) {
                            for (FoundTaskBean foundTaskBean : requestList) {
                                deleteSentFoundTask(foundTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 请求接口:添加[单个]分享(json数组)
     *
     * @param requestList
     */
    private void requestFoundNewsAddShare(final List<FoundTaskBean> requestList) {
        if (requestList == null || requestList.size() <= 0) {
            return;
        }
        final List<Map<String, Object>> dataList = new ArrayList<>();
        for (FoundTaskBean foundTaskBean : requestList) {
            int count = foundTaskBean.getTaskOptionCount();
            // A stored count of zero or less is still sent once.
            if (count <= 0) {
                count = 1;
            }
            // The share count is expanded into repeated entries, e.g. a row with count 3 adds
            // three identical maps to the batch.
            for (int i = 0; i < count; i++) {
                Map<String, Object> map = FoundRequestDataUtils.getInstance().addLikeRequestDataMap(String.valueOf(foundTaskBean.getFoundId()), 1, 1, 2);
                dataList.add(map);
            }
        }
        // These rows are not marked in the in-flight set, and the share branch of saveFoundTask
        // does not consult it; shares made while this request runs raise the stored count instead.
        mApiService.saveLike(FoundRequestDataUtils.getInstance().addCollectRequestData(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves the share rows untouched, so their counts are sent
                    // again on a later run.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (null == baseBean) {
                            return;
                        }
                        int code = baseBean.getCode();
                        baseBean.getMsg();
                        if (code == 200) {
                            for (FoundTaskBean foundTaskBean : requestList) {
                                // The row is read again because shares saved during the request
                                // may have raised its count beyond what was sent.
                                FoundTaskBean current = getFoundTaskById(foundTaskBean.getFoundId(), foundTaskBean.getTaskType());
                                // Subtracts only what this batch sent. Example: 3 were sent, two
                                // more shares raised the stored count to 5, so 2 remain; a missing
                                // row gives 0. The max matches the minimum of one entry sent per
                                // row.
                                int remaining = current == null ? 0 : current.getTaskOptionCount() - Math.max(1, foundTaskBean.getTaskOptionCount());
                                if (remaining > 0) {
                                    current.setTaskOptionCount(remaining);
                                    saveOrUpdateFoundTask(current);
                                } else {
                                    // With nothing left the row is removed for the bean's id, type
                                    // and user, whatever its option.
                                    FoundTaskUtils.deleteFoundTask(foundTaskBean);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 请求接口:取消[同组]收藏 (json数组)
     *
     * @param requestList
     */
    private void requestFoundNewsCancelCollect(final List<FoundTaskBean> requestList) {
        if (requestList == null || requestList.size() <= 0) {
            return;
        }
        // The cancel-collect body is built from plain maps rather than through the request-data
        // helper, one entry per row with the item id as contentId.
        final List dataList = new ArrayList<>();
        for (FoundTaskBean foundTaskBean : requestList) {
            Map<String, String> map = new HashMap<>();
            map.put("contentId", "" + foundTaskBean.getFoundId());
            map.put("type", "1");
            dataList.add(map);
            IN_FLIGHT.add(taskKey(foundTaskBean));
        }
        // Sent through deleteCollect; the in-flight keys are released when it completes or fails.
        mApiService.deleteCollect(FoundRequestDataUtils.getInstance().createRequestBody(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (null == baseBean) {
                            return;
                        }
                        int code = baseBean.getCode();
                        baseBean.getMsg();
                        // As with the add batches, only a 200 reply deletes the rows, each matched
                        // on the option sent.
                        if (code == 200) {
                            for (FoundTaskBean foundTaskBean : requestList) {
                                deleteSentFoundTask(foundTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 请求接口：删除[单个]赞(json数组)
     *
     * @param requestList
     */
    private void requestFoundNewsCancelLike(final List<FoundTaskBean> requestList) {
        if (requestList == null || requestList.size() <= 0) {
            return;
        }
        final List dataList = new ArrayList<>();
        for (FoundTaskBean foundTaskBean : requestList) {
            String foundId = String.valueOf(foundTaskBean.getFoundId());
            if (TextUtils.isEmpty(foundId)) {
                foundId = "";
            }
            // Each entry carries the item id plus fixed type and classIf values of "1".
            Map<String, String> map = new HashMap<>();
            map.put("contentId", foundId);
            map.put("type", "1");
            map.put("classIf", "1");
            dataList.add(map);
            IN_FLIGHT.add(taskKey(foundTaskBean));
        }
        // Sent through deleteLike, with the same in-flight release and the same reply handling as
        // the collect batches.
        mApiService.deleteLike(FoundRequestDataUtils.getInstance().createRequestBody(dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseInFlight(requestList);
                    }

                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        if (null == baseBean) {
                            return;
                        }
                        int code = baseBean.getCode();
                        baseBean.getMsg();
                        if (code == 200) {
                            for (FoundTaskBean foundTaskBean : requestList) {
                                deleteSentFoundTask(foundTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * 保存任务:收藏则添加
     *
     * @param foundNewsBean
     */
    public static void saveFoundAddCollect(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        // The passed item is changed in place, so the screen shows the new count and state before
        // the server is told; e.g. a collection of 4 becomes 5 with state 1.
        long count = foundNewsBean.getCollection();
        foundNewsBean.setCollection(count + 1);
        foundNewsBean.setCollectionState(1);
        // Queued as type 1, option 1; saveFoundTask may instead cancel out a pending opposite row
        // and queue nothing.
        saveFoundTask(foundNewsBean, 1, 1);
    }

    /**
     * 保存任务:点赞则添加
     *
     * @param foundNewsBean
     */
    public static void saveFoundAddPraise(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        // Same in-place update as collecting, applied to the praise count and praise state, then
        // queued as type 2, option 1.
        long count = foundNewsBean.getPraise();
        foundNewsBean.setPraise(count + 1);
        foundNewsBean.setPraiseState(1);
        saveFoundTask(foundNewsBean, 2, 1);
    }


    /**
     * 保存任务:取消收藏
     *
     * @param foundNewsBean
     */
    public static void saveFoundCancelCollect(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        long count = foundNewsBean.getCollection();
        // Clamped, so a count already at 0 stays 0 instead of going to -1.
        foundNewsBean.setCollection(Math.max(0, count - 1));
        foundNewsBean.setCollectionState(0);
        saveFoundTask(foundNewsBean, 1, 2);
    }

    /**
     * 保存任务:批量取消收藏
     *
     * @param foundNewsBeanList
     */
    public static void saveFoundCancelCollectList(List<FoundNewsBean> foundNewsBeanList) {
        if (foundNewsBeanList == null) {
            return;
        }
        // Each item goes through saveFoundCancelCollect, which skips null entries, so a null
        // element does not stop the rest.
        for (FoundNewsBean foundNewsBean : foundNewsBeanList) {
            saveFoundCancelCollect(foundNewsBean);
        }
    }

    /**
     * 保存任务:取消点赞
     *
     * @param foundNewsBean
     */
    public static void saveFoundCancelPraise(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        long count = foundNewsBean.getPraise();
        foundNewsBean.setPraise(Math.max(0, count - 1));
        foundNewsBean.setPraiseState(0);
        saveFoundTask(foundNewsBean, 2, 2);
    }


    /**
     * 保存任务：分享
     * @param foundNewsBean
     */
    public static void saveFoundShare(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        // Only the forward count changes, since shares have no state flag; option 0 marks the row
        // as a share.
        long count = foundNewsBean.getForward();
        foundNewsBean.setForward(count + 1);
        saveFoundTask(foundNewsBean, 3, 0);
    }


    /**
     * 保存任务
     *
     * @param foundNewsBean
     * @param taskType      收藏:1，点赞:2，分享:3
     * @param taskOption    添加:1、取消:2、分享:0
     */
    private static void saveFoundTask(FoundNewsBean foundNewsBean, int taskType, int taskOption) {
        if (null == foundNewsBean) {
            return;
        }
        // The row is built from the item, then stamped with type, option and the current user's
        // id, which the save and query keys rely on.
        FoundTaskBean foundTaskBean = new FoundTaskBean(foundNewsBean);
        foundTaskBean.setTaskType(taskType);
        foundTaskBean.setTaskOption(taskOption);
        String userId = UserManager.getUserId();
        foundTaskBean.setUserId(userId);
        saveFoundTask(foundTaskBean);
    }

    /**
     * 保存任务
     *
     * @param foundTaskBean
     */
    public static void saveFoundTask(FoundTaskBean foundTaskBean) {
        if (null == foundTaskBean) {
            return;
        }
        long foundId = foundTaskBean.getFoundId();
        int taskType = foundTaskBean.getTaskType();
        FoundTaskBean bean = null;
        // For collect and praise, a pending row with the opposite option means the two actions
        // cancel out, so it is deleted and the new task is dropped, unless that row is being sent,
        // when the new option replaces it. A pending row with the same option is a repeat and is
        // also dropped, so at most one row per id, type and user is ever queued.
        if (taskType != 3) { //非分享消息
            // Looks up the current user's row for this id and type, not the user stored on the new
            // bean.
            bean = getFoundTaskById(foundId, taskType);
            if (bean != null) {
                //数据库存在的任务
                int databaseTaskOption = bean.getTaskOption();
                int newTaskOption = foundTaskBean.getTaskOption();
                // Example: a queued add-collect for id 42 that is not in flight, followed by a new
                // cancel, ends in a deletion, so nothing is sent for 42.
                if (newTaskOption != databaseTaskOption) {//数据库任务不一致时，删除数据库任务
                    if (IN_FLIGHT.contains(taskKey(foundTaskBean))) {
                        // The stored row is being sent, so the new option replaces it.
                        saveOrUpdateFoundTask(foundTaskBean);
                    } else {
                        deleteFoundTask(foundTaskBean);
                    }
                }
                // Reached in both the opposite-option and the same-option case, so when a row
                // exists the new bean is never written past this point.
                return;
            }
        } else { //分享消息
            bean = getFoundTaskById(foundId, taskType);
            // Example: a stored share count of 2 makes the new row 3; with no stored row the count
            // starts at 1.
            int count = (bean == null) ? 0 : bean.getTaskOptionCount();
            foundTaskBean.setTaskOptionCount(count + 1); //分享次数+1
        }
        // For shares this overwrites the stored row in place, because the save key leaves out the
        // option.
        saveOrUpdateFoundTask(foundTaskBean);
    }

    /**
     * 保存/更新任务：ID+类型+用户  联合才可唯一确定一个任务
     *
     * @param foundTaskBean
     */
    private static void saveOrUpdateFoundTask(FoundTaskBean foundTaskBean) {
        if (null == foundTaskBean) {
            return;
        }
        // LitePal updates every row matching foundId, taskType and userId, or inserts the bean as
        // a new row when none match, which keeps one row per key as long as rows are written
        // through here.
        foundTaskBean.saveOrUpdate("foundId=? and taskType=? and userId=?",
                String.valueOf(foundTaskBean.getFoundId()),
                String.valueOf(foundTaskBean.getTaskType()), foundTaskBean.getUserId());
    }


    /**
     * 根据任务列表更新List:从所有收藏List中删除取消收藏List（存在相同id的）
     *
     * @param foundNewsBeanList
     */
    public static void updateCancelCollectListByDatabase(List<FoundNewsBean> foundNewsBeanList) {
        if (foundNewsBeanList == null) {
            return;
        }
        //1、获取取消收藏列表
        List<FoundTaskBean> cancelList = getFoundCancelCollectList();
        //2、移除与取消列表相同id的项
        for (FoundTaskBean foundTaskBean : cancelList) {
            // The passed list is changed in place, so it must support Iterator.remove.
            Iterator<FoundNewsBean> iterator = foundNewsBeanList.iterator();
            while (iterator.hasNext()) {
                FoundNewsBean foundNewsBean = iterator.next();
                // Every item whose id equals a pending cancel row's foundId is dropped, e.g.
                // cancel rows 5 and 9 turn items [5, 7, 9] into [7].
                if (foundNewsBean.getId() == foundTaskBean.getFoundId()) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 根据数据库中未提交的任务预先更新数据
     *
     * @param foundNewsBean
     */
    public static void updateFoundNewsByDatabase(FoundNewsBean foundNewsBean) {
        if (foundNewsBean == null) {
            return;
        }
        // This overlays unsent local actions on data fetched from the server, so the UI shows them
        // before sync. Rows match on foundId and the current user, and every type stored for that
        // id is applied in turn.
        List<FoundTaskBean> list = getFoundTaskListById(foundNewsBean.getId());
        if (list != null) {
            for (FoundTaskBean foundTaskBean : list) {
                int taskType = foundTaskBean.getTaskType();
                int taskOption = foundTaskBean.getTaskOption();
                // Any option other than 1 is treated as a cancel.
                boolean isAdd = taskOption == 1;//是否是添加标识
                long count = 0;
                switch (taskType) {
                    case 1://收藏
                        count = foundNewsBean.getCollection();
                        count = isAdd ? count + 1 : count - 1;
                        // Example: a server collection of 0 with a queued cancel gives -1, clamped
                        // to 0; with a queued add it gives 1 and state 1.
                        foundNewsBean.setCollection(Math.max(0, count));
                        foundNewsBean.setCollectionState(isAdd ? 1 : 0);
                        break;
                    case 2://点赞
                        count = foundNewsBean.getPraise();
                        count = isAdd ? count + 1 : count - 1;
                        foundNewsBean.setPraise(Math.max(0, count));
                        foundNewsBean.setPraiseState(isAdd ? 1 : 0);
                        break;
                    case 3://分享次数
                        count = foundNewsBean.getForward();
                        // Shares add the stored count, e.g. a forward of 7 plus a queued count of
                        // 3 shows 10.
                        count = count + foundTaskBean.getTaskOptionCount();
                        foundNewsBean.setForward(count);
                        break;
                    // Unknown types leave the item unchanged.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void executeAsyncTask() {
        // The service is built once per instance and reused on later runs.
        if (mApiService == null) {
            mApiService = ApiClient.retrofit().create(ApiService.class);
        }
        // The three batches start one after another, but each request is asynchronous, so this
        // returns before any reply arrives.
        executeCollectTask();
        executePraiseTask();
        executeShareTask();
    }

    @Override
    public void executeCollectTask() {
        //1、添加收藏
        List<FoundTaskBean> requestListFoundAddCollect = getFoundAddCollectList();
        // getFoundTaskListByType never returns null, so toString here does not fail on an empty
        // queue.
        Log.d("TaskF:::::AddCollect",requestListFoundAddCollect.toString());
        requestFoundNewsAddCollect(requestListFoundAddCollect);
        //2、取消收藏
        List<FoundTaskBean> requestListCancelCollectList = getFoundCancelCollectList();
        Log.d("TaskF:::::CancelCollect",requestListCancelCollectList.toString());
        requestFoundNewsCancelCollect(requestListCancelCollectList);
    }

    @Override
    public void executePraiseTask() {
        //1、添加点赞
        List<FoundTaskBean> requestListFoundAddLike = getFoundAddPraiseList();
        Log.d("TaskF:::::::AddPraise",requestListFoundAddLike.toString());
        requestFoundNewsAddLike(requestListFoundAddLike);
        //2.取消点赞
        List<FoundTaskBean> requestListFoundCancelLike = getFoundCancelPraiseList();
        Log.d("TaskF:::::CancelPraise",requestListFoundCancelLike.toString());
        requestFoundNewsCancelLike(requestListFoundCancelLike);
    }

    @Override
    public void executeShareTask() {
        //1、添加分享
        List<FoundTaskBean> requestListFoundAddShare = getFoundShareList();
        Log.d("TaskF:::::::ShareList",requestListFoundAddShare.toString());
        // Share rows go out in their own request, and on success their counts are reduced rather
        // than simply deleted.
        requestFoundNewsAddShare(requestListFoundAddShare);
    }
}
