/*
 * Drives a paged list of news videos for a view: it builds Retrofit services by page type, fetches
 * pages of videos and pushes them to the view, then handles share, like, collect and read-history
 * actions on single videos. initPageData must run first, since it stores the page type, creates
 * the services and sets the news item whose id and field id every list request uses. List requests
 * go through loadVideoList to either the found or the activity endpoint. One shared callback then
 * decides refresh versus append and advances mPageIndex. Like and collect change a video's state
 * and count locally only after the server answers with code 200, then ask the view to redraw that
 * position.
 */
package com.obvolix.found.presenter;

import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.found.view.FoundNewsVideoListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

public class FoundNewsVideoListPresenter extends BasePresenter<FoundNewsVideoListView> {

    private FoundApiService mFoundApiService;
    private ActivityApiService mActivityApiService;

    /**
     * Page type 901 selects the activity list endpoint and article type 2. Any other value uses
     * the found endpoint and article type 1. It defaults to 900 until initPageData overwrites it.
     */
    private int mPageType = 900;
    /**
     * Last page that came back with at least one video; it starts at 1 and is reset to 1 on
     * refresh.
     */
    private int mPageIndex = 1;
    /**
     * Sent as the limit of every list request.
     */
    private int mPageSize = 30;
    private FoundNewsBean mFoundNewBean;

    public FoundNewsVideoListPresenter(FoundNewsVideoListView view) {
        attachView(view);
    }

    /**
     * Call before any load, because the services and mFoundNewBean set here are read by
     * loadVideoList and the action methods. The order inside does not matter, since initApiService
     * reads only mPageType.
     */
    public void initPageData(int pageType, FoundNewsBean foundNewBean) {
        mPageType = pageType;
        initApiService();
        mFoundNewBean = foundNewBean;
    }

    private void initApiService() {
        // Only types 900 and 901 create services. Type 901 also needs the activity service,
        // because its list requests go there, while read history still uses the found service.
        if (mPageType == 900) {
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        } else if (mPageType == 901) {
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    public void loadPageData() {
        refreshVideoList();
    }

    /**
     * Requests the page after the last non-empty one; mPageIndex itself only moves once that page
     * comes back with items. Example: at page 3 this asks for 4, and if page 4 is empty mPageIndex
     * stays 3, so the next call asks for 4 again.
     */
    public void loadMoreVideoList() {
        loadVideoList(mPageIndex + 1);
    }

    public void refreshVideoList() {
        // Reset before loading so the callback sees page 1 and treats the result as a refresh.
        mPageIndex = 1;
        loadVideoList(mPageIndex);
    }

    private void loadVideoList(int pageIndex) {
        String mArticleId = String.valueOf(mFoundNewBean.getId());
        String fieldId = String.valueOf(mFoundNewBean.getFieldId());
        // Any type other than 901 takes the found branch, so 900 and unlisted types load the same
        // way.
        if (mPageType == 900 || mPageType != 901) {
            loadFoundVideoList(mArticleId, fieldId, pageIndex, mPageSize);
        } else {
            loadActivityVideoList(mArticleId, fieldId, pageIndex, mPageSize);
        }
    }

    private void loadFoundVideoList(String newsId, String fieldId, int offset, int limit) {
        // The page number is passed as the offset argument, and the callback is bound to that same
        // number so it can tell a refresh from an append.
        addSubscription(mFoundApiService.getFoundNewsVideoList(newsId, fieldId, offset, limit), getArticleVideoListApiCallBack(offset));
    }

    private void loadActivityVideoList(String newsId, String fieldId, int offset, int limit) {
        addSubscription(mActivityApiService.getActivityNewsVideoList(newsId, fieldId, offset, limit), getArticleVideoListApiCallBack(offset));
    }

    /**
     * Shared by both list endpoints; the captured offset is the requested page number.
     */
    private ApiCallback<BaseBean<BaseListBean<FoundNewsVideoBean>>> getArticleVideoListApiCallBack(int offset) {
        return new ApiCallback<BaseBean<BaseListBean<FoundNewsVideoBean>>>() {

            @Override
            public void onFinish() {
                // Runs for both outcomes. List loads here never call showLoading, yet the
                // indicator is still hidden when the request ends.
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsVideoBean>> mBaseBean) {
                if (null == mBaseBean) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = mBaseBean.getCode();
                String msg = mBaseBean.getMsg();
                if (code == 200) {
                    BaseListBean<FoundNewsVideoBean> mListBean = mBaseBean.getData();
                    // A null inner list is replaced with an empty one, so the size checks below
                    // and the view never get null.
                    List<FoundNewsVideoBean> mDataList = mListBean.getData();
                    if (null == mDataList) {
                        mDataList = new ArrayList<>();
                    }
                    // Page 0 or 1 means the view replaces its list, and any higher page appends.
                    // hasMore only records whether this page had items, so a short but non-empty
                    // page still reports more.
                    boolean isRefresh = (offset == 1 || offset == 0);
                    boolean hasMore = mDataList.size() > 0;
                    if (hasMore) {
                        // Advance the page only on a non-empty result, so an empty page does not
                        // skip ahead.
                        FoundNewsVideoListPresenter.this.mPageIndex = offset;
                    }
                    // On a refresh the first video starts playing
                    if (isRefresh && mDataList.size() > 0) {
                        mDataList.get(0).setPlay(true);
                    }
                    // The content view is shown even for an empty first page, which reaches the
                    // view as an empty list with hasMore false.
                    mvpView.showContentView();
                    mvpView.refreshVideoList(mDataList, isRefresh, hasMore);
                } else {
                    // Non-200 codes both switch to the error view and report the server message.
                    mvpView.showErrorView(msg);
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.showErrorView(msg);
                mvpView.getMessageFail(msg);
            }
        };
    }

    public void clickShare(FoundNewsVideoBean newsVideoBean) {
        // Only the local share count rises, and no request is sent; the view then redraws the
        // whole adapter.
        newsVideoBean.setForward(newsVideoBean.getForward() + 1L);
        mvpView.refreshVideoAdapter();
    }

    public void clickLike(int position, FoundNewsVideoBean newsVideoBean) {
        // State 0 means not liked, so the click adds a like; any other value cancels it.
        if (newsVideoBean.getPraiseState() == 0) {
            foundNewsAddLike(position, newsVideoBean);
        } else {
            foundNewsCancelLike(position, newsVideoBean);
        }
    }

    public void clickCollect(int position, FoundNewsVideoBean newsVideoBean) {
        // Same toggle as likes, keyed on collection state 0.
        if (newsVideoBean.getCollectionState() == 0) {
            foundNewsAddCollect(position, newsVideoBean);
        } else {
            foundNewsCancelCollect(position, newsVideoBean);
        }
    }

    private void foundNewsAddLike(int position, FoundNewsVideoBean newsBean) {
        mvpView.showLoading();
        // Activity pages use article type 2, all others 1
        int articleType = (mPageType == 901 ? 2 : 1);

        // The request carries the video id, the page-based article type and two fixed values.
        // State and count change only after a 200 reply, so a failed request leaves them as they
        // were.
        addSubscription(apiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(newsBean.getId(), articleType, 2, 1)), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> mBaseBean) {
                if (null == mBaseBean) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = mBaseBean.getCode();
                String msg = mBaseBean.getMsg();
                if (code == 200) {
                    // Example: praise 5 becomes 6 with state 1. The view then redraws only this
                    // position and shows a fixed toast text.
                    long countTemp = newsBean.getPraise();
                    newsBean.setPraiseState(1);
                    newsBean.setPraise(countTemp + 1L);
                    mvpView.refreshLikeView(position, newsBean);
                    mvpView.showToast("\u70b9\u8d5e\u6210\u529f");
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    private void foundNewsCancelLike(int position, FoundNewsVideoBean newsBean) {
        mvpView.showLoading();
        int articleType = (mPageType == 901 ? 2 : 1);

        // Cancel sends the id inside a one-element array, while the add request passes it alone.
        addSubscription(apiService.deleteLike(FoundRequestDataUtils.getInstance().cancelLikeRequestData(articleType, 1, new long[]{newsBean.getId()})), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> mBaseBean) {
                if (null == mBaseBean) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = mBaseBean.getCode();
                String msg = mBaseBean.getMsg();
                if (code == 200) {
                    long countTemp = newsBean.getPraise();
                    newsBean.setPraiseState(0);
                    // Counterpart of the add path: the state goes back to 0 and the count drops by
                    // one, e.g. 6 becomes 5. The count is not clamped at zero.
                    newsBean.setPraise(countTemp - 1L);
                    mvpView.refreshLikeView(position, newsBean);
                    mvpView.showToast("\u53d6\u6d88\u70b9\u8d5e");
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    private void foundNewsAddCollect(int position, FoundNewsVideoBean newsBean) {
        mvpView.showLoading();
        int articleType = (mPageType == 901 ? 2 : 1);

        // Mirrors the like flow with the collection state and count. Loading is shown before the
        // request and hidden in onFinish whatever the outcome.
        addSubscription(apiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectRequestData(newsBean.getId(), articleType, 2)), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> mBaseBean) {
                if (null == mBaseBean) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = mBaseBean.getCode();
                String msg = mBaseBean.getMsg();
                if (code == 200) {
                    long countTemp = newsBean.getCollection();
                    newsBean.setCollectionState(1);
                    newsBean.setCollection(countTemp + 1L);
                    mvpView.refreshCollectView(position, newsBean);
                    mvpView.showToast("\u6536\u85cf\u6210\u529f");
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    private void foundNewsCancelCollect(int position, FoundNewsVideoBean newsBean) {
        mvpView.showLoading();
        int articleType = (mPageType == 901 ? 2 : 1);

        addSubscription(apiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectRequestData(articleType, newsBean.getId())), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> mBaseBean) {
                if (null == mBaseBean) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = mBaseBean.getCode();
                String msg = mBaseBean.getMsg();
                if (code == 200) {
                    long countTemp = newsBean.getCollection();
                    newsBean.setCollectionState(0);
                    // The collection count drops by one with no lower bound, e.g. 1 becomes 0.
                    newsBean.setCollection(countTemp - 1L);
                    mvpView.refreshCollectView(position, newsBean);
                    mvpView.showToast("\u53d6\u6d88\u6536\u85cf");
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * Null videos are ignored. Otherwise a read-history entry is sent for the video with the same
     * page-based article type, using the found service for every page type.
     */
    public void addReadHistory(FoundNewsVideoBean newsBean) {
        if (null == newsBean) {
            return;
        }
        int articleType = (mPageType == 901 ? 2 : 1);

        // Result is ignored
        mFoundApiService.addReadHistory(newsBean.getId(), articleType, 2, 0L).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                subscribe(new Observer<BaseBean<String>>() {
                    // Empty observer: results, errors and completion are all dropped. Both
                    // subscribe and observe run on the IO scheduler since nothing touches the
                    // view, and this subscription is not passed to addSubscription.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {

                    }
                });
    }
}
