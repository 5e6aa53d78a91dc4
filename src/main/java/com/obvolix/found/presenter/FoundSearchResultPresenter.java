/*
 * Runs paged keyword searches over found (type 900) or activity (type 901) content and feeds the
 * results to the view. setSearchKey then refreshSearch starts at page 1, and loadMoreSearch asks
 * for the page after mPageNum. The callback is bound to the page it requested, moves mPageNum
 * forward only when that page had results, and posts a SearchResultEvent on EventBus saying
 * whether any arrived, including on failure. loadPageData must run first to create the service the
 * search calls.
 */
package com.obvolix.found.presenter;

import android.util.Log;

import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.event.SearchResultEvent;
import com.obvolix.found.view.FoundSearchResultView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoundSearchResultPresenter extends BasePresenter<FoundSearchResultView> {

    private FoundApiService mFoundApiService;

    private ActivityApiService mActivityApiService;

    /**
     * 页面类型
     * 900 发现板块相关
     * 901 活动板块相关
     **/
    private int mPageType = 900;

    /**
     * Last page number that returned results; only the callback advances it past 1.
     */
    private int mPageNum = 1;

    private int mPageSize = 30;

    private String mSearchKey = "";

    public FoundSearchResultPresenter(FoundSearchResultView view) {
        super();
        attachView(view);
    }

    /**
     * The page number is captured per request, so each response is judged by the page it asked for
     * even when requests overlap.
     */
    private ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>> getSearchArticleDataApiCallback(int pageNum) {
        ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>> callback = new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {

            @Override
            public void onFailure(String msg) {
                EventBus.getDefault().post(new SearchResultEvent(false));
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> baseBean) {
                if (baseBean == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = baseBean.getCode();
                String msg = baseBean.getMsg();
                if (code == 200) {
                    BaseListBean<FoundNewsBean> baseListBean = baseBean.getData();
                    // Missing data becomes an empty list, which counts as no results and no more
                    // pages.
                    List<FoundNewsBean> newsBeans = baseListBean == null ? null : baseListBean.getData();
                    if (newsBeans == null) newsBeans = new ArrayList<>();
                    Log.i("XXX", "onSuccess: " + newsBeans.size());
                    // Pages 0 and 1 tell the view to replace the list; any later page tells it to
                    // append.
                    boolean isRefresh = pageNum == 0 || pageNum == 1 ? true : false;
                    boolean canLoadMore = newsBeans.size() > 0 ? true : false;
                    // Example: mPageNum is 2 and page 3 comes back empty, so mPageNum stays 2 and
                    // the next loadMoreSearch asks for page 3 again.
                    if (canLoadMore) {
                        mPageNum = pageNum;
                    }
                    mvpView.refreshNewsListView(newsBeans, isRefresh, canLoadMore);
                    SearchResultEvent searchResultEvent = new SearchResultEvent(newsBeans.size() > 0 ? true : false);
                    // The flag is true only for the first page.
                    searchResultEvent.setTow(pageNum == 1 ? true : false);
                    EventBus.getDefault().post(searchResultEvent);
                } else {
                    // A non-200 code posts a false event and passes the server message to the
                    // view.
                    EventBus.getDefault().post(new SearchResultEvent(false));
                    mvpView.getMessageFail(msg);
                }
            }
        };
        return callback;
    }

    private void initApiService() {
        if (mPageType == 900) {
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        } else if (mPageType == 901) {
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    private void searchData(String searchKey, int pageNum) {
        Observable<BaseBean<BaseListBean<FoundNewsBean>>> bigObservable;
        if (mPageType == 900) {
            bigObservable = mFoundApiService.searchFoundData(searchKey, pageNum, mPageSize, 6);
        } else if (mPageType == 901) {
            bigObservable = mActivityApiService.searchActivityData(searchKey, pageNum, mPageSize, 2);
        } else {
            bigObservable = mFoundApiService.searchFoundData(searchKey, pageNum, mPageSize, 6);
        }
        addSubscription(bigObservable, getSearchArticleDataApiCallback(pageNum));
    }

    public void loadMoreSearch() {
        // Example: after page 1 returns results, mPageNum is 1, so this requests page 2.
        searchData(mSearchKey, mPageNum + 1);
    }

    public void loadPageData(int pageType) {
        mPageType = pageType;

        initApiService();

    }

    public void refreshSearch() {
        // Resetting here makes a later loadMoreSearch count from page 1 even if the refresh
        // returns nothing.
        mPageNum = 1;
        searchData(mSearchKey, 1);
    }

    public void setSearchKey(String key){
        mSearchKey = key;
    }
}
