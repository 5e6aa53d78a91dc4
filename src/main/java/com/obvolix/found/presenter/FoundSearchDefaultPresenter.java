/*
 * Fills the default search screen with the user's saved search history and a list of hot-key
 * suggestions for one of two sections, chosen by page type 900 or 901. initPageData must run
 * first: it stores the type, creates the matching Retrofit service, loads the stored user, then
 * shows history read from LitePal and hot keys cached by the section's data util.
 * loadSearchKeyData then fetches fresh hot keys for type 900, and the callback turns the response
 * into names, caches them for that section and refreshes the hot view. deleteHistoryKey clears the
 * user's history rows for the current section's type tag.
 */
package com.obvolix.found.presenter;

import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.bean.found.BaseFoundListBean;
import com.obvolix.bean.found.request.FountHotKeyBean;
import com.obvolix.database.FindSearchHistory;
import com.obvolix.found.view.FoundSearchDefaultView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.activity.ActivityDataUtils;
import com.obvolix.util.found.FoundDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class FoundSearchDefaultPresenter extends BasePresenter<FoundSearchDefaultView> {

    private FoundApiService mFoundApiService;

    private ActivityApiService mActivityApiService;

    /**
     * Loaded lazily from shared preferences under "userBeanInformation"; its id scopes every
     * history query and delete, so it must be present before getHistory or deleteHistoryKey run.
     */
    private UserBeanInformation userBeanInformation;

    /**
     * 页面类型
     * 900 发现板块相关
     * 901 活动板块相关
     **/
    private int mPageType = 900;

    public FoundSearchDefaultPresenter(FoundSearchDefaultView view) {
        super();
        attachView(view);
    }

    /**
     * The found endpoint nests the list under getList of BaseFoundListBean, while the activity
     * callback below reads getData of BaseListBean; both end in handleSearchKeyData.
     */
    private ApiCallback<BaseBean<BaseFoundListBean<FountHotKeyBean>>> getFoundSearchDataApiCallback() {
        ApiCallback<BaseBean<BaseFoundListBean<FountHotKeyBean>>> callback = new ApiCallback<BaseBean<BaseFoundListBean<FountHotKeyBean>>>() {

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                // Hiding the loading view in onFinish clears it whether the request succeeded or
                // failed.
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseFoundListBean<FountHotKeyBean>> baseBean) {
                // A null body is reported as "null"; a non-200 code or null data changes nothing,
                // so the hot view keeps whatever initPageData showed from the cache.
                if (baseBean == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = baseBean.getCode();
                if (code == 200) {
                    BaseFoundListBean<FountHotKeyBean> baseListBean = baseBean.getData();
                    if (baseListBean != null) {
                        List<FountHotKeyBean> newsBeans = baseListBean.getList();
                        handleSearchKeyData(newsBeans);
                    }
                }
            }
        };
        return callback;
    }

    /**
     * Returns only the content strings for the current user and the given tag ("find" or
     * "activity"), ordered by descending id so the most recently inserted key comes first.
     */
    private ArrayList<String> getHistory(String type) {
        ArrayList<String> result = new ArrayList<>();
        if (userBeanInformation == null) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        List<FindSearchHistory> list = LitePal.where("user_id = ? and type = ?", userBeanInformation.getId(), type).order("id desc").find(FindSearchHistory.class);
        for (FindSearchHistory history : list) {
            result.add(history.getContent());
        }
        return result;
    }

    private ApiCallback<BaseBean<BaseListBean<FountHotKeyBean>>> getSearchDataApiCallback() {
        ApiCallback<BaseBean<BaseListBean<FountHotKeyBean>>> callback = new ApiCallback<BaseBean<BaseListBean<FountHotKeyBean>>>() {

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FountHotKeyBean>> baseBean) {
                if (baseBean == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = baseBean.getCode();
                if (code == 200) {
                    BaseListBean<FountHotKeyBean> baseListBean = baseBean.getData();
                    if (baseListBean != null) {
                        List<FountHotKeyBean> newsBeans = baseListBean.getData();
                        handleSearchKeyData(newsBeans);
                    }
                }
            }
        };
        return callback;
    }

    /**
     * A null list is treated as empty, so the cache is overwritten with an empty list and the view
     * is cleared; names keep the server order, and caching them lets the next initPageData show
     * them before any request.
     */
    private void handleSearchKeyData(List<FountHotKeyBean> newsBeans) {
        if (newsBeans == null) {
            newsBeans = new ArrayList<>();
        }
        List<String> strings = new ArrayList<>();
        for (FountHotKeyBean fountHotKeyBean : newsBeans) {
            strings.add(fountHotKeyBean.getName());
        }
        if (mPageType == 900) {
            FoundDataUtils.saveFoundSearchHotKeyList(strings);
        } else if (mPageType == 901) {
            ActivityDataUtils.saveFoundSearchHotKeyList(strings);
        }
        mvpView.refreshHotView(strings);
    }

    /**
     * Only the service for the current type is created and the other field stays null, so every
     * later call must match mPageType.
     */
    private void initApiService() {
        if (mPageType == 900) {
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        } else if (mPageType == 901) {
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    private void loadActivityHotKeyList() {
        addSubscription(mActivityApiService.getActivitySearchHotKeyList(), getSearchDataApiCallback());
    }

    private void loadFoundHotKeyList() {
        addSubscription(mFoundApiService.getSearchHotKeyList(), getFoundSearchDataApiCallback());
    }

    /**
     * 删除全部的搜索历史
     */
    public void deleteHistoryKey() {
        if (mPageType == 900) {
            if (userBeanInformation == null) {
                userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
            }
            // "find" is the tag storeFind in FoundSearchPresenter writes for type 900, and
            // "activity" is the tag it writes for type 901.
            LitePal.deleteAll(FindSearchHistory.class, "user_id = ? and type = ?", userBeanInformation.getId(), "find");
        } else if (mPageType == 901) {
            LitePal.deleteAll(FindSearchHistory.class, "user_id = ? and type = ?", userBeanInformation.getId(), "activity");
        }
        // Null rather than an empty list is passed, so the view's refreshHistoryView must accept
        // null.
        mvpView.refreshHistoryView(null);
    }

    /**
     * 加载页面
     *
     * @param pageType 页面类型
     */
    public void initPageData(int pageType) {
        // The type must be stored before initApiService, which branches on it.
        mPageType = pageType;
        initApiService();
        if (userBeanInformation == null) {
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        ArrayList<String> historyList;
        ArrayList<String> hotKeys;
        if (mPageType == 900) {
            historyList = getHistory("find");
            hotKeys = FoundDataUtils.getHotKeyList();
        } else if (mPageType == 901) {
            historyList = getHistory("activity");
            hotKeys = ActivityDataUtils.getHotKeyList();
            // The activity page hides the hot section, yet refreshHotView below still receives its
            // cached keys.
            mvpView.hideHotView();
        } else {
            historyList = new ArrayList<>();
            hotKeys = new ArrayList<>();
        }
        mvpView.refreshHistoryView(historyList);
        mvpView.refreshHotView(hotKeys);
    }

    /**
     * Only type 900 fetches hot keys from the network; for 901 this does nothing and the cached
     * list stays.
     */
    public void loadSearchKeyData() {
        if (mPageType == 900) {
            loadFoundHotKeyList();
        }
    }
}
