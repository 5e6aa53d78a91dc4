/*
 * Drives a list of collected items for one list kind: it pages the list from the server, flips an
 * item's collected state and count, and removes a batch of items, reporting each outcome to the
 * attached CollectVideoListView. mKind is set by initPageData and picks which list the page
 * requests fetch, so it should be set before refreshCollectList or loadMoreCollectList is called.
 * mPageIndex holds the last page that returned items. Refresh resets it to 1, and load-more asks
 * for the page after it. Each network call goes through addSubscription with an ApiCallback, and
 * its onFinish hides the loading indicator.
 */
package com.obvolix.mine.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.mine.view.CollectVideoListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.FoundVideoTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.List;

import okhttp3.RequestBody;

public class CollectVideoListPresenter extends BasePresenter<CollectVideoListView> {

    /**
     * Kind values passed to initPageData and sent as the list kind in page requests.
     */
    public static final int LIST_KIND_ARTICLE = 1;
    public static final int LIST_KIND_VIDEO = 2;

    /**
     * Used only to look up the toast strings.
     */
    private Context mContext;
    /**
     * Separate Retrofit service used for the collect list endpoint; the add and remove requests go
     * through the inherited apiService instead.
     */
    private FoundApiService mFoundApiService;
    private int mKind = LIST_KIND_ARTICLE;
    /**
     * Last page that returned data; it starts at 1 and advances in getCollectManageList only when
     * a page holds at least one item.
     */
    private int mPageIndex = 1;
    /**
     * Fixed page size of 30, used for every list request.
     */
    private int mPageSize = 30;

    public CollectVideoListPresenter(CollectVideoListView view, Context context) {
        attachView(view);
        mContext = context;
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
    }

    /**
     * Only stores the kind; nothing is fetched until refreshCollectList or loadMoreCollectList
     * runs.
     */
    public void initPageData(int kind) {
        mKind = kind;
    }

    /**
     * Sends an add-collect request for the bean and changes the bean only after the server answers
     * with code 200. It then sets the state to 1, raises the count by one (5 becomes 6) and
     * redraws that row. A null result or any other code goes to getMessageFail and leaves the bean
     * as it was.
     */
    private void foundNewsAddCollect(final int position, final FoundNewsBean bean) {
        mvpView.showLoading();
        int type = bean.getType();
        // Only the video list sends kind 2; every other list kind is sent as 1
        int kind = LIST_KIND_ARTICLE;
        if (mKind == LIST_KIND_VIDEO) {
            kind = LIST_KIND_VIDEO;
        }

        RequestBody body = FoundRequestDataUtils.getInstance().addCollectRequestData(bean.getId(), type, kind);
        addSubscription(apiService.saveCollect(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();

                if (code == 200) {
                    long collection = bean.getCollection();

                    bean.setCollectionState(1);
                    bean.setCollection(++ collection);
                    mvpView.refreshCollectView(position, bean);

                    //显示收藏成功
                    mvpView.showToast(mContext.getString(R.string.click_collect_success));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Does the reverse of foundNewsAddCollect. The request carries only type and id, with no list
     * kind. On code 200 the state drops to 0 and the count falls by one, so 6 becomes 5.
     */
    private void foundNewsCancelCollect(final  int position, final FoundNewsBean bean) {
        mvpView.showLoading();
        int type = bean.getType();
        RequestBody body = FoundRequestDataUtils.getInstance().cancelCollectRequestData(type, bean.getId());
        addSubscription(apiService.deleteCollect(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();

                if (code == 200) {
                    long collection = bean.getCollection();

                    bean.setCollectionState(0);
                    bean.setCollection(--collection);
                    mvpView.refreshCollectView(position, bean);

                    //显示取消收藏成功
                    mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Requests one page of the mKind list. The callback checks each layer of the response in turn:
     * a null result reports "null", a missing data wrapper or item list reports "error", and a
     * non-200 code reports the server message. onFinish also ends the refresh layout, so a
     * pull-to-refresh stops whatever the outcome.
     */
    private void getCollectManageList(final int pageIndex, int pageSize) {

        addSubscription(mFoundApiService.getCollectManageList(mKind, pageIndex, pageSize), new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> result) {
                if (result == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();

                if (code == 200) {
                    BaseListBean<FoundNewsBean> bean = result.getData();
                    if (bean != null) {
                        List<FoundNewsBean> list = bean.getData();
                        if (list != null) {
                            int size = list.size();
                            // Pages 0 and 1 both count as a refresh, so the view replaces its list
                            // instead of appending to it.
                            boolean isRefresh = (pageIndex == 1 || pageIndex == 0);
                            // Since size >= mPageSize already implies size > 0, this is true
                            // exactly when the page has any item. With 30 per page, a page of 12
                            // items still reports more to load, while an empty page reports none.
                            boolean hasLoadMore =
                                    ((size > 0) || (size >= mPageSize));
                            // The index moves only to a page that returned items. After an empty
                            // page 3, mPageIndex stays at 2, so the next load-more asks for page 3
                            // again.
                            if (hasLoadMore) {
                                mPageIndex = pageIndex;
                            }
                            // The list is handed to FoundVideoTaskUtils before it reaches the
                            // view, so any change made there shows in the displayed items.
                            FoundVideoTaskUtils.updateCancelCollectListByDatabase(list);
                            mvpView.refreshCollectListView(list, isRefresh, hasLoadMore);
                            return;
                        }
                    }
                    mvpView.getMessageFail("error");
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.finishRefreshLayout();
            }
        });
    }

    /**
     * Restarts paging at page 1, so the response replaces the whole list.
     */
    public void refreshCollectList() {
        mPageIndex = 1;
        //刷新列表
        getCollectManageList(mPageIndex, mPageSize);
    }

    /**
     * Asks for the page after the last non-empty one without touching mPageIndex; the callback
     * advances it only if that page has items. After pages 1 and 2 have loaded, this requests page
     * 3.
     */
    public void loadMoreCollectList() {
        int pageIndex = mPageIndex + 1;
        //加载更多
        getCollectManageList(pageIndex, mPageSize);
    }

    /**
     * Toggles collection locally with no network request. It first records the change through
     * FoundVideoTaskUtils, then flips the state between 0 and 1, moves the count by one, redraws
     * the row and shows the matching toast. Any nonzero state counts as collected.
     */
    public void clickCollect(int position, FoundNewsBean bean) {
        // Read before the database call, so the toggle below goes by the state as it was on entry.
        boolean isCollect = bean.getCollectionState() != 0;

        //本地数据库保存修改
        if (bean.getCollectionState() == 0) {
            FoundVideoTaskUtils.saveFoundAddCollect(bean);
        } else {
            FoundVideoTaskUtils.saveFoundCancelCollect(bean);
        }
        long collection = bean.getCollection();

        if (isCollect) {
            bean.setCollectionState(0);
            bean.setCollection(--collection);
            mvpView.refreshCollectView(position, bean);

            //显示取消收藏成功
            mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
        } else {
            bean.setCollectionState(1);
            bean.setCollection(++collection);
            mvpView.refreshCollectView(position, bean);

            //显示收藏成功
            mvpView.showToast(mContext.getString(R.string.click_collect_success));
        }
    }

    /**
     * Removes all selected items in one request built from the whole list. On code 200 the view is
     * told to refresh its selection; this method does not edit the list itself.
     */
    public void deleteCollectList(List<FoundNewsBean> list) {
        mvpView.showLoading();
        RequestBody body = FoundRequestDataUtils.getInstance().cancelCollectRequestData(list);
        addSubscription(apiService.deleteCollect(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();

                if (code == 200) {
                    mvpView.refreshDeleteCheckView();
                } else {
                    mvpView.getMessageFail(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
