/*
 * Drives a course list screen. Filter and sort actions edit a shared request map, and
 * loadCourseList reads the level and page entries from it to fetch one page of subjects,
 * cancelling any request still in flight. The level tabs come from a local cache read by
 * loadEffortLevelList. It picks the user's saved level, marks it checked, hands the tabs to the
 * view and then starts a first-page load through clickLevelFilter. loadLevelList only refreshes
 * that cache from the network, and loadAchievements fills a separate achievements view. Page state
 * lives in mPageIndex, which is advanced before a request and stepped back when one fails.
 */
package com.obvolix.effort.present;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortLevelBean;
import com.obvolix.bean.effort.EffortLevelListBean;
import com.obvolix.database.EffortActivityDBHelper;
import com.obvolix.database.UserManager;
import com.obvolix.effort.course.bean.SubjectListBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.view.EffortCourseView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EffortCoursePresenter extends BasePresenter<EffortCourseView> {
    private int mPageSize = 1;
    /**
     * Current page number of the subject list. refreshCourse resets it to 1 and loadMoreCourse
     * increments it, so the starting value matters only until one of those runs.
     */
    private int mPageIndex = 30;
    /**
     * Shared request parameters. clickLevelFilter, clickFilter, setNew, setDelicate and the page
     * methods edit this map in place, while clickLevel and clickTime replace it with a fresh map
     * from getRequestBodyMap.
     */
    private Map<String, String> mRequestMaps = new HashMap<>();
    /**
     * Both sort flags start true and are flipped before use, so the first clickLevel or clickTime
     * sends sort=asc and the second sends desc.
     */
    private boolean isLevelSortDesc = true;
    private boolean isTimeSortDesc = true;
    private boolean isNew;
    private boolean isDelicate;
    /**
     * Only values above zero are sent, so the initial -99 and any zero or negative value mean no
     * pay_type entry.
     */
    private int mFilterType = -99;//付费方式筛选
    private String mSearchKey;
    private String mLevelId = ""; //层次
    private EffortApiService mEffortApiService;
    /**
     * The subject list request in flight, kept so the next loadCourseList can unsubscribe it
     * before starting a new one.
     */
    private Subscription mSubjectSubscription;

    public EffortCoursePresenter(EffortCourseView view) {
        attachView(view);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * 切换层次
     */
    public void clickLevelFilter(String levelId) {
        // A non-empty id overwrites the level entry. An empty id leaves whatever level entry the
        // map already holds, and the list then reloads from page 1.
        mLevelId = levelId;
        if (!TextUtils.isEmpty(levelId)) {
            mRequestMaps.put("level", mLevelId);
        }
        mvpView.showLoading();
        //刷新课程列表
        refreshCourse();
    }

    /**
     * 点击付费方式
     */
    public void clickFilter(int filterType) {
        mFilterType = filterType;
        // Zero and negative types remove the key, so clickFilter(0) clears the pay type filter.
        if (filterType > 0) {
            mRequestMaps.put("pay_type", String.valueOf(filterType));
        } else {
            mRequestMaps.remove("pay_type");
        }
        mvpView.autoRefreshList();
    }

    public void clickLevel() {
        mvpView.resetOption();
        isLevelSortDesc = !isLevelSortDesc;
        // Replacing the map drops every earlier entry, including page and the level id set by
        // clickLevelFilter. The new map holds level=1, the sort direction and the entries
        // getRequestBodyMap adds from presenter state.
        mRequestMaps = getRequestBodyMap("1", null, null, null, null, null,
                (isLevelSortDesc ? "desc" : "asc"));
        mvpView.refreshOptionLevel(isLevelSortDesc);
        mvpView.autoRefreshList();
    }

    public void clickTime() {
        mvpView.resetOption();
        isTimeSortDesc = !isTimeSortDesc;
        // As in clickLevel the map is rebuilt, here with time=1 instead of level=1.
        mRequestMaps = getRequestBodyMap(null, "1", null, null, null, null,
                (isTimeSortDesc ? "desc" : "asc"));
        mvpView.refreshOptionTime(isTimeSortDesc);
        mvpView.autoRefreshList();
    }

    public void loadAchievements() {
        // Uses the base presenter's apiService rather than mEffortApiService. Any code other than
        // 200 is dropped without a message, and onFinish hides the loading indicator.
        addSubscription(apiService.achievements(), new ApiCallback<BaseBean<AchievementsResponse>>() {
            @Override
            public void onSuccess(BaseBean<AchievementsResponse> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code =model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    AchievementsResponse achievementsResponse = model.getData();
                    EffortCoursePresenter.this.mvpView.refreshAchievementView(achievementsResponse);
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
                EffortCoursePresenter.this.mvpView.hideLoading();

            }
        });
    }

    /**
     * Builds a new map from the non-empty arguments, then overlays presenter state: the search key
     * as name, is_new and is_delicate as 1 when those flags are on, and pay_type when mFilterType
     * is positive. Example: with isNew true and mFilterType 2, getRequestBodyMap(null, "1", null,
     * null, null, null, "asc") gives time=1, sort=asc, is_new=1 and pay_type=2.
     */
    public Map<String, String> getRequestBodyMap(String level, String time,
                                                 String is_new, String is_delicate,
                                                 String sort_level, String sort_time, String sort) {
        Map<String, String> maps = new HashMap<>();
        if (!TextUtils.isEmpty(level))
            maps.put("level", level);
        if (!TextUtils.isEmpty(time))
            maps.put("time", time);
        if (!TextUtils.isEmpty(is_new))
            maps.put("is_new", is_new);
        if (!TextUtils.isEmpty(is_delicate))
            maps.put("is_delicate", is_delicate);

        if (!TextUtils.isEmpty(sort))
            maps.put("sort", sort);

        if (!TextUtils.isEmpty(mSearchKey)) {
            maps.put("name", mSearchKey);
        }

        // The flags win over the is_new and is_delicate arguments, but a false flag does not
        // remove a value passed in.
        if (isNew)
            maps.put("is_new", "1");
        if (isDelicate)
            maps.put("is_delicate", "1");

        if (mFilterType > 0) {
            maps.put("pay_type", String.valueOf(mFilterType));
        } else {
            maps.remove("pay_type");
        }
        return maps;
    }

    /**
     * 开始获取视图数据
     */
    public void loadCourseList(Map<String, String> requestParams) {
        // Mutates the caller's map: name is set from mSearchKey, or removed when the key is empty.
        mvpView.setLoadFinish(false);

        if (!TextUtils.isEmpty(mSearchKey)) {
            requestParams.put("name", mSearchKey);
        } else {
            requestParams.remove("name");
        }

        if (mSubjectSubscription != null) {
            mSubjectSubscription.unsubscribe();
        }
        // Only the level and page entries are passed to the service, with per_page fixed at 10. A
        // missing key passes null.
        String level = requestParams.get("level");
        String page = requestParams.get("page");
        String per_page = "10";
        Subscription subscribe = mEffortApiService.getSubjectList(level, page, per_page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseBean<BaseListBean<SubjectListBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseListBean<SubjectListBean>> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code =model.getCode();
                        String msg = model.getMsg();

                        if (code == 200) {
                            BaseListBean<SubjectListBean> subjectListBeanList = model.getData();
                            if (subjectListBeanList != null){
                                List<SubjectListBean>dataList = subjectListBeanList.getData();
                                // Reads mPageIndex when the response arrives, so pages 0 and 1
                                // count as a first page for the view.
                                boolean isFirstPage = mPageIndex == 0 || mPageIndex==1;
                                boolean isDataNotNull = (dataList != null && dataList.size() > 0);
                                // The success path returns before finishRefresh. The two failure
                                // branches below step mPageIndex back so the next loadMoreCourse
                                // asks for the same page again. Example: loadMoreCourse moves 2 to
                                // 3, the request fails, mPageIndex returns to 2, and the next load
                                // more requests 3 again.
                                mvpView.refreshSubjectListView(dataList, isFirstPage, isDataNotNull);
                                return;
                            }else {
                                mPageIndex--;
                                mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            }
                        } else {
                            mPageIndex--;
                            mvpView.getMessageFail(msg);
                        }
                        mvpView.finishRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure rolls the page back the same way as an error code.
                        mPageIndex--;
                        mvpView.getMessageFail(msg);
                        mvpView.finishRefresh();
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
        // Stored in the field and registered with the base presenter in one expression, so the
        // next call can cancel it.
        addSubscription(mSubjectSubscription = subscribe);
    }

    private void handleEffortLevelList(EffortLevelListBean mEffortLevelListBean) {
        // Merges the duan levels and then the frade levels into one tab list in that order. A null
        // bean leaves the list empty, and the method returns without touching the view.
        List<EffortFilterBean> levelList = new ArrayList<>();
        if (mEffortLevelListBean != null) {
            List<EffortLevelBean> duanLevelList = mEffortLevelListBean.getDuan();
            List<EffortFilterBean> duanLevelFilters = new ArrayList<>();

            EffortFilterBean currentTabFilter = null;

            for (EffortLevelBean levelBean : duanLevelList) {
                duanLevelFilters.add(new EffortFilterBean(levelBean));
            }
            if (duanLevelFilters.size() > 0) {
                currentTabFilter = duanLevelFilters.get(0);
            }
            levelList.addAll(duanLevelFilters);

            List<EffortLevelBean> fradeLevelList = mEffortLevelListBean.getFrade();
            List<EffortFilterBean> gradeLevelFilters = new ArrayList<>();
            for (EffortLevelBean levelBean : fradeLevelList) {
                gradeLevelFilters.add(new EffortFilterBean(levelBean));
            }

            levelList.addAll(gradeLevelFilters);

        }
        if (levelList.size() <= 0) {
            return;
        }
        // Example: duan ids 5 and 6 followed by frade ids 10 and 11, with the user's level id 10,
        // give selectIndex 2.
        int selectId = UserManager.getUserInformation().getLevelId();
        int selectIndex = 0; //选择的level 标签
        // The index is the position of the match, and no match stays 0.
        for (int i = 0; i < levelList.size(); i++) {
            EffortFilterBean filterBean = levelList.get(i);
            if (filterBean.getId() == selectId) {
                selectIndex = i;
                break;
            }
        }
        if (selectIndex < 0) {
            selectIndex = 0;
        }
        if (selectIndex >= levelList.size()) {
            selectIndex = levelList.size() - 1;
        }
        EffortFilterBean currentTabFilter = levelList.get(selectIndex);
        // Marks the chosen tab checked before the view receives the list. clickLevelFilter then
        // shows loading and loads page 1 for that level.
        currentTabFilter.setCheck(true);
        String levelId = String.valueOf(currentTabFilter.getId());
        mvpView.refreshSubjectCategoryListView(levelList, selectIndex);
        clickLevelFilter(levelId);
    }

    public void loadEffortLevelList() {
        //读取本地 缓存数据
        Observable.create((ObservableOnSubscribe<EffortLevelListBean>) emitter -> {
            EffortLevelListBean mEffortActivityLevelBean = EffortActivityDBHelper.getInstance().getLevelListBean();
            emitter.onNext(mEffortActivityLevelBean);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<EffortLevelListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EffortLevelListBean mEffortLevelListBean) {
                        handleEffortLevelList(mEffortLevelListBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadLevelList() {
        // The network copy of the level list is written to the local cache only. The view is not
        // updated here; in this class the tabs reach the view only through loadEffortLevelList
        // reading the cache. Failures are ignored.
        addSubscription(mEffortApiService.getLevelList(), new ApiCallback<BaseBean<EffortLevelListBean>>() {
            @Override
            public void onSuccess(BaseBean<EffortLevelListBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code =model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    EffortLevelListBean mEffortLevelListBean = model.getData();
                    if (mEffortLevelListBean != null){
                        EffortActivityDBHelper.getInstance().saveLevelListAsync(mEffortLevelListBean);
                    }
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void loadMoreCourse() {
        // Advances before the request, and loadCourseList steps it back if the page fails.
        ++mPageIndex;
        mRequestMaps.put("page", String.valueOf(mPageIndex));
        loadCourseList(mRequestMaps);
    }

    public void refreshCourse() {
        // Resets paging, so the response sees mPageIndex 1 and is treated as a first page.
        mPageIndex = 1;
        mRequestMaps.put("page", String.valueOf(mPageIndex));
        loadCourseList(mRequestMaps);
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
        // Only sets the entry. Passing false leaves an existing is_new entry in the map until
        // clickLevel or clickTime rebuilds it.
        if (isNew)
            mRequestMaps.put("is_new", "1");
    }

    public void setDelicate(boolean delicate) {
        isDelicate = delicate;
        // Works like setNew, for is_delicate.
        if (isDelicate)
            mRequestMaps.put("is_delicate", "1");
    }

    public void setSearchKey(String searchKey) {
        // Applied on the next loadCourseList or getRequestBodyMap call; no request is started
        // here.
        this.mSearchKey = searchKey;
    }


}
