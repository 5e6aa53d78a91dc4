/*
 * Queues club collect and uncollect actions as rows in a local LitePal table, with one row per
 * club, task type and user, and later sends them to the server in batched requests. Callers record
 * an action through the save methods, which merge it with any pending row. executeAsyncTask
 * creates the API service, then executeCollectTask reads the add rows and cancel rows and posts
 * each group as one request on an IO thread. A shared static set of keys marks rows whose request
 * is still running, so a later run skips them and a save against such a row rewrites it instead of
 * deleting it. Sent rows are deleted only after a response with code 200.
 */
package com.obvolix.net.async.utils;

import android.util.Log;

import com.obvolix.api.ApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.database.UserManager;
import com.obvolix.mine.bean.ShopAttentionBean;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.ClubTaskBean;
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

public class ClubTaskUtils implements AsyncThreeLinkTask {

    /**
     * Created lazily by executeAsyncTask; both request methods call it and assume it is already
     * set.
     */
    private ApiService mApiService;

    /**
     * Holds the keys of rows in a request that has not finished, shared by every instance. It is
     * synchronized because IO-thread callbacks remove keys while other threads add or check them.
     */
    private static final Set<String> sSendingKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Joins user id, club id and task type with a bar, for example user "u1", club "42" and type 1
     * give "u1|42|1". The option is left out, so an add and a cancel for the same club share one
     * key.
     */
    private static String sendingKey(ClubTaskBean bean) {
        return bean.getUserId() + "|" + bean.getClubId() + "|" + bean.getTaskType();
    }

    /**
     * Set.add returns false for a key already present, so rows still in a running request, and
     * duplicates within this list, are left out and not sent twice. Only the beans whose key was
     * newly added are returned.
     */
    private static List<ClubTaskBean> markSending(List<ClubTaskBean> list) {
        List<ClubTaskBean> sendList = new ArrayList<>();
        for (ClubTaskBean bean : list) {
            if (sSendingKeys.add(sendingKey(bean))) {
                sendList.add(bean);
            }
        }
        return sendList;
    }

    /**
     * Called from both terminal callbacks, so the keys are freed whether the request succeeds or
     * fails, and the next run can resend any unsent rows.
     */
    private static void releaseSending(List<ClubTaskBean> list) {
        for (ClubTaskBean bean : list) {
            sSendingKeys.remove(sendingKey(bean));
        }
    }

    /**
     * Matches on the option as well as club and type. If saveClubTask replaced the row with the
     * opposite action while the request ran, the old request's success leaves the new row in
     * place. The user id comes from UserManager, not from the bean.
     */
    private static void deleteSentClubTask(ClubTaskBean bean) {
        LitePal.deleteAll(ClubTaskBean.class, "clubId=? and taskType=? and taskOption=? and userId=?",
                bean.getClubId(), String.valueOf(bean.getTaskType()), String.valueOf(bean.getTaskOption()),
                UserManager.getUserId());
    }

    /**
     * Removes the row for the bean's club and type whatever its option; a null bean does nothing.
     */
    public static void deleteClubTask(ClubTaskBean bean) {
        if (bean == null) {
            return;
        }
        deleteClubTaskById(bean.getClubId(), bean.getTaskType());
    }

    public static void deleteClubTaskById(String clubId, int type) {
        LitePal.deleteAll(ClubTaskBean.class, "clubId=? and taskType=? and userId=?",
                clubId, String.valueOf(type), UserManager.getUserId());
    }

    /**
     * Type 1 with option 1 selects the current user's pending collects.
     */
    public static List<ClubTaskBean> getClubAddCollectList() {
        return getClubTaskListByType(1, 1);
    }

    /**
     * Type 1 with option 0 selects the current user's pending uncollects.
     */
    public static List<ClubTaskBean> getClubCancelCollectList() {
        return getClubTaskListByType(1, 0);
    }

    /**
     * Returns the first matching row for the current user, or null when there is none;
     * saveClubTask keeps at most one such row.
     */
    public static ClubTaskBean getClubTaskById(String clubId, int taskType) {
        List<ClubTaskBean> list = LitePal.where("clubId=? and taskType=? and userId=?", clubId,
                String.valueOf(taskType), UserManager.getUserId()).find(ClubTaskBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<ClubTaskBean> getClubTaskListById(String clubId) {
        return LitePal.where("clubId=? and userId=?", clubId, UserManager.getUserId())
                .find(ClubTaskBean.class);
    }

    /**
     * Copies the query result into a new list, so callers always get a non-null list, which is
     * empty when nothing matches; executeCollectTask logs it directly.
     */
    public static List<ClubTaskBean> getClubTaskListByType(int type, int option) {
        List<ClubTaskBean> clubList = new ArrayList<>();
        List<ClubTaskBean> list = LitePal.where("taskType=? and taskOption=? and userId=?",
                String.valueOf(type), String.valueOf(option), UserManager.getUserId()).find(ClubTaskBean.class);
        if (list != null) {
            clubList.addAll(list);
        }
        return clubList;
    }

    /**
     * Sends one addCollect request for every pending add row that is not already being sent. A
     * null or empty list, or a list whose rows are all in flight, returns without a request.
     */
    private void requestAddCollect(final List<ClubTaskBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        final List<ClubTaskBean> sendList = markSending(list);
        if (sendList.isEmpty()) {
            return;
        }
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        for (ClubTaskBean bean : sendList) {
            mapList.add(FoundRequestDataUtils.getInstance().addClubCollectRequestDataMap(bean.getClubId()));
        }
        // Subscribes and observes on the IO scheduler, so the callbacks and their database deletes
        // run off the calling thread.
        mApiService.addCollect(FoundRequestDataUtils.getInstance().addClubCollectRequestData(mapList))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseSending(sendList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSending(sendList);
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getCode();
                        bean.getMsg();
                        // Only code 200 removes the sent rows; any other code leaves them for the
                        // next run, and onCompleted still frees their keys.
                        if (code == 200) {
                            for (ClubTaskBean clubTaskBean : sendList) {
                                deleteSentClubTask(clubTaskBean);
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same steps as requestAddCollect, using the cancel request builders and
     * cancelCollect.
     */
    private void requestCancelCollect(final List<ClubTaskBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        final List<ClubTaskBean> sendList = markSending(list);
        if (sendList.isEmpty()) {
            return;
        }
        ArrayList<Map<String, Object>> mapList = new ArrayList<>();
        for (ClubTaskBean bean : sendList) {
            mapList.add(FoundRequestDataUtils.getInstance().cancelClubCollectRequestDataMap(bean.getClubId()));
        }
        mApiService.cancelCollect(FoundRequestDataUtils.getInstance().cancelClubCollectRequestData(mapList))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                        releaseSending(sendList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSending(sendList);
                    }

                    @Override
                    public void onNext(BaseBean<String> bean) {
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getCode();
                        bean.getMsg();
                        if (code == 200) {
                            for (ClubTaskBean clubTaskBean : sendList) {
                                deleteSentClubTask(clubTaskBean);
                            }
                        }
                    }
                });
    }

    public static void saveClubAddCollect(ClubInfoBean bean) {
        if (bean == null) {
            return;
        }
        // Updates the caller's bean so that its attention flag matches the queued action.
        bean.setAttention(true);
        saveClubTask(bean, 1, 1);
    }

    public static void saveClubCancelCollect(ClubInfoBean bean) {
        if (bean == null) {
            return;
        }
        bean.setAttention(false);
        saveClubTask(bean, 1, 0);
    }

    /**
     * Queues a cancel when only the id is known, so no attention flag is changed.
     */
    public static void saveClubCancelCollect(String clubId) {
        if (clubId == null) {
            return;
        }
        saveClubTask(clubId, 1, 0);
    }

    /**
     * Builds a task row from the club info and stamps it with the current user id, which every
     * lookup filters on.
     */
    private static void saveClubTask(ClubInfoBean bean, int taskType, int option) {
        if (bean == null) {
            return;
        }
        ClubTaskBean tempBean = new ClubTaskBean(bean);
        tempBean.setTaskType(taskType);
        tempBean.setTaskOption(option);
        tempBean.setUserId(UserManager.getUserId());
        saveClubTask(tempBean);
    }

    /**
     * Keeps at most one row per club, type and user. A new action opposite to a pending one
     * deletes that row, since the two cancel out and nothing needs sending, unless that row is
     * already being sent, in which case the new action replaces it. Repeating the same action
     * changes nothing.
     */
    public static void saveClubTask(ClubTaskBean bean) {
        if (bean == null) {
            return;
        }
        ClubTaskBean tempBean = getClubTaskById(bean.getClubId(), bean.getTaskType());
        if (tempBean != null) {
            if (bean.getTaskOption() != tempBean.getTaskOption()) {
                // Delete.
                deleteClubTask(bean);
                // tempBean has the same club, type and user as the new bean, so its key tells
                // whether the deleted row was in a running request. Example: an add is being sent
                // and the user cancels. The add row is deleted and a cancel row is stored. Because
                // the option differs, the add's later success does not delete the cancel row.
                if (sSendingKeys.contains(sendingKey(tempBean))) {
                    saveOrUpdateClubTask(bean);
                }
            }
        } else {
            // Save or update
            saveOrUpdateClubTask(bean);
        }
    }

    private static void saveClubTask(String clubId, int taskType, int option) {
        if (clubId == null) {
            return;
        }
        ClubTaskBean bean = new ClubTaskBean(clubId);
        bean.setTaskType(taskType);
        bean.setTaskOption(option);
        bean.setUserId(UserManager.getUserId());
        saveClubTask(bean);
    }

    /**
     * LitePal's saveOrUpdate updates the row that matches club, type and user if one exists, and
     * otherwise inserts a new row.
     */
    private static void saveOrUpdateClubTask(ClubTaskBean bean) {
        if (bean == null) {
            return;
        }
        bean.saveOrUpdate("clubId=? and taskType=? and userId=?",
                String.valueOf(bean.getClubId()), String.valueOf(bean.getTaskType()),
                UserManager.getUserId());
    }

    /**
     * Removes from the given list, in place, every club that has a pending cancel row, so a
     * fetched list leaves out clubs that were uncollected locally but not yet sent. Ids are
     * compared as strings: a pending clubId "42" removes entries whose club id converts to "42". A
     * null list does nothing.
     */
    public static void updateCancelCollectListByDatabase(List<ShopAttentionBean.ListBean> clubList) {
        if (clubList == null) {
            return;
        }
        List<ClubTaskBean> cancelList = ClubTaskUtils.getClubCancelCollectList();
        for (ClubTaskBean bean : cancelList) {
            Iterator<ShopAttentionBean.ListBean> clubListIterator = clubList.iterator();
            while (clubListIterator.hasNext()) {
                ShopAttentionBean.ListBean clubBean = clubListIterator.next();
                if (bean.getClubId().equals(String.valueOf(clubBean.getClubId()))) {
                    clubListIterator.remove();
                }
            }
        }
    }

    @Override
    public void executeAsyncTask() {
        // Create API.
        if (mApiService == null) {
            // Must run before executeCollectTask, whose request methods call the service.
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
        List<ClubTaskBean> addList = getClubAddCollectList();
        // Both lists are read fresh from the database on each run, so rows deleted after an
        // earlier success are not sent again.
        Log.d("TaskClub:::AddCollect", addList.toString());
        requestAddCollect(addList);
        // cancel collect.
        List<ClubTaskBean> cancelList = getClubCancelCollectList();
        Log.d("TaskClub::CancelCollect", cancelList.toString());
        requestCancelCollect(cancelList);
    }

    @Override
    public void executePraiseTask() {

    }

    @Override
    public void executeShareTask() {

    }
}
