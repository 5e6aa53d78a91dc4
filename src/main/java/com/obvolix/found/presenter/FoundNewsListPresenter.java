/*
 * Loads one category's news or activity items page by page and hands them to the list view.
 * initPageData must run first; it picks the API service by page type and stores the category.
 * refreshNewsList restarts from page 1, and loadMoreNewsList asks for the page after mPageIndex.
 * The shared callback moves mPageIndex forward only when a page comes back with items, and on a
 * refresh it splits pinned items into a separate list.
 */
package com.obvolix.found.presenter;

import com.blankj.utilcode.util.CloneUtils;
import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.view.FoundNewsListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoundNewsListPresenter extends BasePresenter<FoundNewsListView> {

    private FoundApiService mFoundApiService;
    private ActivityApiService mActivityApiService;

    private FoundCategoryBean.ListBean mCategoryBean;
    // 900: found news, 901: activity
    private int mPageType = 900;
    /**
     * The last page that returned items. Set to 1 by refreshNewsList and advanced only by the
     * callback.
     */
    private int mPageIndex = 1;
    /**
     * Every request asks for this fixed page size.
     */
    private int mPageSize = 10;

    public FoundNewsListPresenter(FoundNewsListView mvpView) {
        super();
        this.attachView(mvpView);
    }

    /**
     * Both the service and the category must be in place before any load, since the request
     * builders read both.
     */
    public void initPageData(int pageType, FoundCategoryBean.ListBean categoryBean) {
        mPageType = pageType;
        initApiService();
        mCategoryBean = categoryBean;
    }

    private void initApiService() {
        // Only one service is created: 901 gets the activity service, any other value the found
        // service.
        switch (mPageType) {
            case 901:
                mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
                break;
            case 900:
            default:
                mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
                break;
        }
    }

    public void refreshNewsList() {
        // Reset before the request, so a failed refresh still leaves the index at 1.
        mPageIndex = 1;
        loadNewsListData(mPageIndex);
    }

    /**
     * 加载更多
     */
    public void loadMoreNewsList() {
        // Does not change the index itself. From index 3 it asks for page 4, and if page 4 is
        // empty the index stays 3, so the next call asks for page 4 again.
        loadNewsListData(mPageIndex + 1);
    }

    private void loadNewsListData(int pageIndex) {
        // Page types other than 900 and 901 send no request at all.
        switch (mPageType) {
            case 900 :
                getFoundNewsList(pageIndex);
                break;
            case 901:
                getActivityNewsList(pageIndex);
                break;
            default:
                break;
        }
    }

    private void getFoundNewsList(int pageIndex) {
        String cid = String.valueOf(mCategoryBean.getId());
        addSubscription(mFoundApiService.getFoundNewsList(cid, pageIndex, mPageSize), getArticleListApiCallback(pageIndex));
    }

    private void getActivityNewsList(int pageIndex) {
        String cid = String.valueOf(mCategoryBean.getId());
        addSubscription(mActivityApiService.getActivityNewsList(cid, pageIndex, mPageSize), getArticleListApiCallback(pageIndex));
    }

    /**
     * 获取新闻列表的网络请求回调 ApiCallback 对象
     */
    private ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>> getArticleListApiCallback(int pageIndex) {
        // pageIndex is captured per request, so each reply knows which page it answers.
        return new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onFailure(String msg) {
                // Transport failures are reported with code -1.
                mvpView.onNewsListError(-1, msg);
            }

            @Override
            public void onFinish() {
                //加载完毕的逻辑处理
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> listBaseBean) {
                //加载成功的逻辑处理
                if (listBaseBean == null) {
                    // A null body goes to getMessageFail instead of onNewsListError.
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = listBaseBean.getCode();
                String msg = listBaseBean.getMsg();
                if (code == 200) {
                    BaseListBean<FoundNewsBean> listBean = listBaseBean.getData();
                    if (listBean != null) {
                        List<FoundNewsBean> foundNewsList = listBean.getData();
                        if (foundNewsList != null) {
                            boolean isRefresh = false;
                            // Pages 0 and 1 both count as a refresh.
                            if (pageIndex == 1 ||
                                    pageIndex == 0) {
                                isRefresh = true;
                            }
                            // Measured before pinned items are removed, so a page holding only
                            // pinned items still counts as loaded.
                            boolean hasLoadSuccess = (foundNewsList.size() > 0);
                            if (hasLoadSuccess) {
                                mPageIndex = pageIndex;
                            }

                            List<FoundNewsBean> topNewsList = new ArrayList<>();
                            // On a refresh, type 1 items are deep-cloned into the pinned list and
                            // removed through the iterator. For example, 10 items with 2 pinned
                            // leave 8 in the main list.
                            if (isRefresh) {
                                //置顶列表
                                Iterator<FoundNewsBean> iterator = foundNewsList.iterator();
                                while (iterator.hasNext()) {
                                    FoundNewsBean bean = iterator.next();
                                    if (bean.getType() == 1) {
                                        FoundNewsBean topBean = CloneUtils.deepClone(bean, FoundNewsBean.class);
                                        topNewsList.add(topBean);
                                        iterator.remove();
                                    }
                                }
                                // Called on every refresh, even when the pinned list is empty.
                                mvpView.addTopNewList(topNewsList);
                            }

                            mvpView.onNewsListSuccess(foundNewsList, isRefresh, hasLoadSuccess);
                            return;
                        }
                    }
                    // Code 200 with a missing data wrapper or a null list is reported as code -1
                    // with a fixed message.
                    mvpView.onNewsListError(-1, "Abnormal Data");
                    return;
                }
                // Any non-200 code is passed on together with the server's message.
                mvpView.onNewsListError(code,  msg);
            }
        };
    }
}
