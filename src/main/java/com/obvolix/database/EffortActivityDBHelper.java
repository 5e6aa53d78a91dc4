/*
 * Caches two kinds of reference data in LitePal: activity categories and levels. Levels come from
 * the server through loadLevelData, which calls the API on an io scheduler and, for a response
 * code of 200 with data, passes the EffortLevelListBean to saveLevelList. Before storage each
 * level is tagged with a type, 0 for the duan list, 1 for pin and 2 for frade, and
 * getLevelListBean splits the stored rows back into those three lists by that type. Category lists
 * are replaced wholesale: the existing rows are deleted and the new list is saved.
 */
package com.obvolix.database;

import com.obvolix.api.EffortApiService;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.effort.EffortActivityCategoryBean;
import com.obvolix.bean.effort.EffortLevelBean;
import com.obvolix.bean.effort.EffortLevelListBean;
import com.obvolix.net.ApiClient;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 武功数据库帮助类
 */

public class EffortActivityDBHelper {
    private static EffortActivityDBHelper instance;
    /**
     * Retrofit service built once in the constructor and used only by loadLevelData.
     */
    private EffortApiService mEffortApiService;

    private EffortActivityDBHelper() {
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * Removes every stored level row and returns the number deleted.
     */
    private int deleteLevelList() {
        return LitePal.deleteAll(EffortLevelBean.class);
    }

    private UpdateOrDeleteExecutor deleteLevelListAsync(){
        return LitePal.deleteAllAsync(EffortLevelBean.class);
    }

    /**
     * Tags each list with its type code (duan 0, frade 2, pin 1) and starts one async save per
     * list; the three saves run independently, with no ordering between them.
     */
    private void saveLevelListByType(EffortLevelListBean levelListBean, int count){
        List<EffortLevelBean> duanList = levelListBean.getDuan();
        for (EffortLevelBean bean : duanList) {
            bean.setType(0);
        }
        List<EffortLevelBean> fradeList = levelListBean.getFrade();
        for (EffortLevelBean bean : fradeList) {
            bean.setType(2);
        }
        List<EffortLevelBean> pinList = levelListBean.getPin();
        for (EffortLevelBean bean : pinList) {
            bean.setType(1);
        }
        saveLevelAsync(duanList);
        saveLevelAsync(pinList);
        saveLevelAsync(fradeList);
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static EffortActivityDBHelper getInstance() {
        if (instance == null) {
            synchronized (EffortActivityDBHelper.class) {
                if (instance == null) {
                    instance = new EffortActivityDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Updates the rows whose levelid matches the bean's level id, or inserts the bean when none
     * does.
     */
    private void saveLevel(EffortLevelBean bean) {
        if (bean == null) {
            return;
        }
        bean.saveOrUpdate("levelid=?", String.valueOf(bean.getLevelId()));
    }
    /**
     * Starts an asynchronous saveAll of the list and returns without waiting; nothing listens for
     * the result.
     */
    private void saveLevel(List<EffortLevelBean> levelBeans) {
        if (levelBeans == null) {
            return;
        }
        LitePal.saveAllAsync(levelBeans);
    }

    /**
     * Async upsert keyed on levelid; the listener ignores the outcome.
     */
    private void saveLevelAsync(EffortLevelBean bean) {
        if (bean == null) {
            return;
        }
        bean.saveOrUpdateAsync("levelid=?", String.valueOf(bean.getLevelId()))
                .listen(success -> {
                });
    }

    /**
     * Saves the whole list asynchronously and logs whether it succeeded.
     */
    private void saveLevelAsync(List<EffortLevelBean> levelBeans) {
        if (levelBeans == null) {
            return;
        }
        saveLevelAsyncCallBack(levelBeans).listen(success -> Logger.d("effort-db-level","save-->"+success));
    }

    /**
     * Returns LitePal's executor for the async save so the caller can attach a listener; for a
     * null list it returns a new SaveExecutor with no save behind it.
     */
    private SaveExecutor saveLevelAsyncCallBack(List<EffortLevelBean> levelBeans) {
        if (levelBeans == null) {
            return new SaveExecutor();
        }
        return LitePal.saveAllAsync(levelBeans);
    }

    /**
     * Deletes all category rows synchronously and returns how many were removed.
     */
    public int deleteActivityCategoryList() {
        return LitePal.deleteAll(EffortActivityCategoryBean.class);
    }

    public UpdateOrDeleteExecutor deleteActivityCategoryListAsync(){
        return LitePal.deleteAllAsync(EffortActivityCategoryBean.class);
    }

    /**
     * Copies the stored categories into a new list, so the caller never gets null; the list is
     * empty when the table is empty or findAll returns null.
     */
    public List<EffortActivityCategoryBean> getActivityCategoryList() {
        List<EffortActivityCategoryBean> categoryBeans = new ArrayList<>();
        List<EffortActivityCategoryBean> temps = LitePal.findAll(EffortActivityCategoryBean.class);
        if (temps != null) {
            categoryBeans.addAll(temps);
        }
        return categoryBeans;
    }

    /**
     * Async read of all categories; the caller listens on the returned executor.
     */
    public FindMultiExecutor<EffortActivityCategoryBean> getActivityCategoryListAsync(){
        return LitePal.findAllAsync(EffortActivityCategoryBean.class);
    }

    /**
     * Looks up a level by its levelid column and returns the first matching row.
     */
    public EffortLevelBean getLevelById(long id) {
        return LitePal.where("levelid=?", String.valueOf(id)).findFirst(EffortLevelBean.class);
    }

    /**
     * Same copy-into-a-new-list pattern as getActivityCategoryList, so the result is never null.
     */
    public List<EffortLevelBean> getLevelListAll() {
        List<EffortLevelBean> levelBeanList = new ArrayList<>();
        List<EffortLevelBean> temps = LitePal.findAll(EffortLevelBean.class);
        if (temps != null) {
            levelBeanList.addAll(temps);
        }
        return levelBeanList;
    }

    /**
     * Rebuilds the three typed lists from the type column written during saving: type 0 becomes
     * duan, 1 pin and 2 frade. A null query result leaves that list at the bean's default.
     */
    public EffortLevelListBean getLevelListBean(){
        EffortLevelListBean levelListBean = new EffortLevelListBean();
        List<EffortLevelBean> duan = LitePal.where("type=?",String.valueOf(0)).find(EffortLevelBean.class);
        List<EffortLevelBean> pin = LitePal.where("type=?",String.valueOf(1)).find(EffortLevelBean.class);
        List<EffortLevelBean> frade = LitePal.where("type=?",String.valueOf(2)).find(EffortLevelBean.class);
        if (duan!=null){
            levelListBean.setDuan(duan);
        }
        if (pin!=null){
            levelListBean.setPin(pin);
        }
        if (frade!=null){
            levelListBean.setFrade(frade);
        }
        return levelListBean;
    }

    /**
     * Requests the level list from the server and stores it. Both the request and the callbacks
     * run on io threads, so the database work in saveLevelList stays off the main thread. The
     * returned Subscription lets the caller unsubscribe.
     */
    public Subscription loadLevelData() {
        return mEffortApiService.getLevelList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<EffortLevelListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are only logged; the stored levels stay as
                        // they were.
                        Logger.d("Effort-db", "level添加失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean<EffortLevelListBean> levelListBean) {
                        if (levelListBean == null) {
                            Logger.d("Effort-db", "level添加失败：数据为空");
                            return;
                        }
                        int code = levelListBean.getCode();
                        String msg = levelListBean.getMsg();
                        // Only code 200 with non-null data reaches saveLevelList. Any other code
                        // falls through and logs the server's message, and 200 with null data logs
                        // "null".
                        if (code == 200) {
                            EffortLevelListBean data = levelListBean.getData();
                            if (data != null) {
                                // The constructor is private, so getInstance returns the same
                                // object that is running this call.
                                EffortActivityDBHelper.getInstance().saveLevelList(data);
                                Logger.d("Effort-db", "等级添加成功");
                                return;
                            } else {
                                msg = "null";
                            }
                        }
                        Logger.d("Effort-db", "等级添加失败：" + msg);
                    }
                });
    }


    /**
     * Replaces the stored categories by deleting all rows and then saving the list, both
     * synchronously; a null list leaves the table untouched.
     */
    public void saveActivityCategoryList(List<EffortActivityCategoryBean> list) {
        if (list == null) {
            return;
        }
        deleteActivityCategoryList();
        LitePal.saveAll(list);
    }

    public void saveActivityCategoryListAsync(List<EffortActivityCategoryBean> list) {
        if (list == null) {
            return;
        }
        // The save starts only inside the delete listener, so the delete that comes first cannot
        // remove the new rows.
        deleteActivityCategoryListAsync().listen(count -> {
            Logger.d("effort-db-category","delete-->"+count);
            LitePal.saveAllAsync(list)
                    .listen(success -> Logger.d("effort-db-category","save-->"+success));
        });
    }

    /**
     * Skips the rewrite when every incoming level equals some stored row, using containsAll and
     * therefore EffortLevelBean's equals. Otherwise it deletes all levels, retags each list with
     * its type and saves them. Example: with A and B stored, incoming A and B leaves the table
     * alone, while incoming A and C triggers a delete and save. With A, B and C stored, incoming A
     * and B also changes nothing, so C stays.
     */
    public void saveLevelList(EffortLevelListBean levelListBean) {
        if (levelListBean == null) {
            return;
        }
        List<EffortLevelBean> levelListAlready = getLevelListAll();
        // levelListAlready holds the rows already in the table; levelListDB holds the levels taken
        // from the incoming bean.
        List<EffortLevelBean> levelListDB = levelListBean.getLevelListAll();
        if (!levelListAlready.containsAll(levelListDB)) {
            // The delete is synchronous and finishes before the saves are queued, so it cannot
            // wipe rows that those saves write.
            deleteLevelList();
            List<EffortLevelBean> duan = levelListBean.getDuan();
            for (EffortLevelBean bean : duan) {
                bean.setType(0);
            }
            List<EffortLevelBean> pin = levelListBean.getPin();
            for (EffortLevelBean bean : pin) {
                bean.setType(1);
            }
            List<EffortLevelBean> frade = levelListBean.getFrade();
            for (EffortLevelBean bean : frade) {
                bean.setType(2);
            }
            saveLevel(pin);
            saveLevel(duan);
            saveLevel(frade);
        }
    }

    /**
     * Async counterpart of saveLevelList: the comparison of stored and incoming levels still runs
     * synchronously on the calling thread, then the delete runs async and the typed saves start
     * only once it reports.
     */
    public void saveLevelListAsync(EffortLevelListBean levelListBean) {
        if (levelListBean == null) {
            return;
        }
        List<EffortLevelBean> levelListAlready = getLevelListAll();
        List<EffortLevelBean> levelListDB = levelListBean.getLevelListAll();
        if (!levelListAlready.containsAll(levelListDB)) {
            deleteLevelListAsync().listen(count->{
                saveLevelListByType(levelListBean, count);
            });
        }
    }

    /**
     * Replaces all level rows with the given list as it is, without setting types, so
     * getLevelListBean finds these rows only under whatever type values the beans already carry.
     * The save starts only after the delete reports.
     */
    public void saveLevelListAsync(List<EffortLevelBean> list) {
        if (list == null) {
            return;
        }
        LitePal.deleteAllAsync(EffortLevelBean.class).listen(count-> {
            Logger.d("effort-db-level","delete-->"+count);
            LitePal.saveAllAsync(list)
                    .listen(success -> Logger.d("effort-db-level","save-->"+success));
        });

    }

}
