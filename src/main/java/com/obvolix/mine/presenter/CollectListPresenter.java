/*
 * Shows a paged collection list for one content kind, article or video, which initPageData sets
 * before fetching. getCollectManageList sends mKind with each page request, passes the returned
 * items to FoundTaskUtils and then to the view with refresh and load-more flags. mPageIndex holds
 * the last page that returned items. Toggling keeps each item's state and count in step:
 * clickCollect does this locally at once, and the add and cancel request paths do it after a 200
 * reply. Batch deletion sends one request and then asks the view to refresh its selection.
 */
package com.obvolix.mine.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.mine.view.CollectListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.FoundTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.List;

import okhttp3.RequestBody;

public class CollectListPresenter extends BasePresenter<CollectListView> {

    /**
     * 文章列表
     */
    public static final int LIST_KIND_ARTICLE = 1;

    /**
     * 视频列表
     */
    public static final int LIST_KIND_VIDEO = 2;

    /**
     * 当前页面的类型：分别列表为：文章列表，视频列表
     */
    private int mKind = LIST_KIND_ARTICLE;

    /**
     * Context
     */
    private Context mContext;

    /**
     * Last page that returned items; load-more requests the page after it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 30;

    /**
     * FoundApiService
     */
    private FoundApiService mFoundApiService;

    /**
     * Attaches the view and builds the found service from ApiClient's Retrofit instance. mKind
     * keeps its article default until initPageData changes it.
     */
    public CollectListPresenter(CollectListView view, Context context) {
        attachView(view);
        this.mContext = context;
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
    }

    /**
     * 点击收藏，在本地保存收藏状态并刷新
     */
    public void clickCollect(int pos, FoundNewsBean item) {

        // State 0 means not collected. Both branches save locally, flip the state and move the
        // count by exactly one, so a count of 5 becomes 6 on collect and 4 on cancel. The row at
        // pos is then redrawn and a toast is shown.
        if (item.getCollectionState() == 0) {
            FoundTaskUtils.saveFoundAddCollect(item);

            long collectNum = item.getCollection();
            item.setCollectionState(1);
            item.setCollection(collectNum + 1);

            mvpView.refreshCollectView(pos, item);
            mvpView.showToast(mContext.getString(R.string.click_collect_success));
        } else {
            FoundTaskUtils.saveFoundCancelCollect(item);

            long collectNum = item.getCollection();
            item.setCollectionState(0);
            item.setCollection(collectNum - 1);

            mvpView.refreshCollectView(pos, item);
            mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
        }
    }

    /**
     * 加载更多收藏
     */
    public void loadMoreCollectList() {

        // The field is not bumped here; it changes only when the reply for this page carries
        // items.
        int pageIndex = mPageIndex + 1;
        getCollectManageList(pageIndex, mPageSize);
    }

    /**
     * 分页获取收藏管理列表
     *
     * @param pageIndex 当前第几页
     * @param pageSize  每页的条数
     */
    private void getCollectManageList(int pageIndex, int pageSize) {

        // The current mKind is sent with the request, so initPageData must run before the first
        // refresh for a video list to be fetched.
        addSubscription(mFoundApiService.getCollectManageList(mKind, pageIndex, pageSize),
                new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {

                    @Override
                    public void onFinish() {

                        // Clears both the loading indicator and the refresh layout, because the
                        // same fetch serves both refresh and load-more.
                        mvpView.hideLoading();
                        mvpView.finishRefreshLayout();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getMessageFail(msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> model) {
                        // A null model reports "null", a non-200 code reports the server message,
                        // and a missing wrapper or list reports "error". Unlike the course list,
                        // items are passed on without changing their collection state.
                        if (model == null) {
                            mvpView.getMessageFail("null");
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();

                        if (code == 200) {
                            BaseListBean<FoundNewsBean> courseInfoBeans = model.getData();
                            if (courseInfoBeans != null) {
                                List<FoundNewsBean> datas = courseInfoBeans.getData();
                                if (datas != null) {

                                    int datasSize = datas.size();
                                    // Pages 0 and 1 count as a refresh; later pages count as a
                                    // load-more.
                                    boolean isRefresh = (pageIndex == 1 || pageIndex == 0);
                                    // True exactly when at least one item came back, since an
                                    // empty page gives 0, which is below 30. For example, 12 items
                                    // advances mPageIndex, while 0 items leaves it, so the same
                                    // page is asked for again next time.
                                    boolean isLoadMore = (datasSize > 0 || datasSize >= mPageSize);
                                    if (isLoadMore) {
                                        mPageIndex = pageIndex;
                                    }

                                    FoundTaskUtils.updateCancelCollectListByDatabase(datas);
                                    mvpView.refreshCollectListView(datas, isRefresh, isLoadMore);
                                } else {
                                    mvpView.getMessageFail("error");
                                }
                            } else {
                                mvpView.getMessageFail("error");
                            }
                        } else {
                            mvpView.getMessageFail(msg);
                        }

                    }

                });
    }

    /**
     * 文章添加收藏
     */
    private void foundNewsAddCollect(final int pos, final FoundNewsBean item) {
        mvpView.showLoading();

        int type = item.getType();

        // Maps mKind to the request kind: article gives 1, video gives 2, and any other value
        // falls back to 1.
        int kind = 1;
        if (mKind == LIST_KIND_ARTICLE) {
            kind = 1;
        } else if (mKind == LIST_KIND_VIDEO) {
            kind = 2;
        }

        // The body combines the item's id, the item's own type and the list kind, and is posted to
        // saveCollect.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().addCollectRequestData(item.getId(), type, kind);

        addSubscription(apiService.saveCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {

                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {

                    // Local state changes only after a 200 reply: the state becomes 1 and the
                    // count grows by one before the row is redrawn.
                    long collectNum = item.getCollection();
                    item.setCollectionState(1);
                    item.setCollection(collectNum + 1);

                    mvpView.refreshCollectView(pos, item);
                    mvpView.showToast(mContext.getString(R.string.click_collect_success));

                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    /**
     * 文章取消收藏
     */
    private void foundNewsCancelCollect(final int pos, final FoundNewsBean item) {
        mvpView.showLoading();

        int type = item.getType();

        // Unlike the add path, cancelling sends only the item's type and id to deleteCollect,
        // without the list kind.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().cancelCollectRequestData(type, item.getId());

        addSubscription(apiService.deleteCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {

                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {

                    // On a 200 reply the state goes to 0 and the count drops by one, for example
                    // from 5 to 4, before the row is redrawn.
                    long collectNum = item.getCollection();
                    item.setCollectionState(0);
                    item.setCollection(collectNum - 1);

                    mvpView.refreshCollectView(pos, item);
                    mvpView.showToast(mContext.getString(R.string.click_collect_cancel));

                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    /**
     * 刷新收藏管理列表
     */
    public void refreshCollectList() {

        // Resets paging first so the fetch asks for page 1 and the reply is handled as a refresh.
        mPageIndex = 1;
        getCollectManageList(mPageIndex, mPageSize);
    }

    /**
     * 文章删除收藏
     */
    public void deleteCollectList(List<FoundNewsBean> items) {
        mvpView.showLoading();

        // All selected items go into one request body, so deletion is a single call whatever the
        // size of the selection.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().cancelCollectRequestData(items);

        addSubscription(apiService.deleteCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {

                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    // Success only asks the view to refresh its selection state; the presenter
                    // does not change the items here.
                    mvpView.refreshDeleteCheckView();
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    /**
     * 初始化页面数据
     */
    public void initPageData(int kind) {

        // Only stores the kind and starts no fetch, so a refresh call is still needed to load the
        // list.
        this.mKind = kind;
    }

}
