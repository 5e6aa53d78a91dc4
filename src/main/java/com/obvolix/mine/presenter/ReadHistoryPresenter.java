/*
 * Pages through the user's read history for one content kind, deletes history entries, and toggles
 * whether an entry is collected. mKind, set by initPageData, chooses the kind sent with list
 * requests and maps to the kind used when adding a collect. mPageIndex holds the last page that
 * returned items. Refresh therefore restarts at page 1, and load-more asks for the page after it.
 * Collect toggles change the passed FoundNewsBean in place only after the server answers 200, then
 * ask the view to redraw that position. List and delete calls use a FoundApiService built from the
 * shared Retrofit client; collect calls use the inherited apiService.
 */
package com.obvolix.mine.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.mine.view.ReadHistoryView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 阅读历史
 */

public class ReadHistoryPresenter extends BasePresenter<ReadHistoryView> {
    //列表显示形式
    public static final int LIST_KIND_ARTICLE = 1;
    /**
     * These values are sent as the list kind, and VIDEO also selects kind 2 when adding a collect.
     */
    public static final int LIST_KIND_VIDEO = 2;
    //当前页面数据显示形式
    private int mKind = LIST_KIND_ARTICLE;
    //分页
    private int mPageIndex = 1;
    /**
     * The page size is fixed; no method changes it.
     */
    private int mPageSize = 10;

    /**
     * Used only to load the toast strings after a collect change.
     */
    private Context mContext;
    private FoundApiService mFoundApiService;

    public ReadHistoryPresenter(ReadHistoryView view, Context ct) {
        attachView(view);
        this.mContext = ct;
        // Builds a separate FoundApiService from ApiClient's Retrofit instance, alongside the
        // inherited apiService.
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
    }

    /**
     * 初始化页面
     */
    public void initPageData(int kind) {
        // Only stores the kind and loads nothing; call it before refreshHistoryList so the first
        // request uses the right kind. The default is LIST_KIND_ARTICLE.
        this.mKind = kind;
    }

    /**
     * 获取阅读历史列表接口
     */
    public void refreshHistoryList() {
        // The index is reset before the request, so it stays at 1 even if the refresh fails.
        mPageIndex = 1;
        getReadHistoryList(mPageIndex, mPageSize);
    }

    public void loadMoreHistoryList() {
        // The index is not advanced here; the callback commits it only when the page has items.
        // Example: with mPageIndex 3 this asks for page 4; if page 4 comes back empty, mPageIndex
        // stays 3 and the next call asks for 4 again.
        getReadHistoryList(mPageIndex + 1, mPageSize);
    }

    /**
     * pageIndex is final so the callback can compare it and commit it. No showLoading is called
     * here, yet onFinish still calls hideLoading.
     */
    private void getReadHistoryList(final int pageIndex, int pageSize) {
        addSubscription(mFoundApiService.getReadManageList(mKind, pageIndex, pageSize), new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        BaseListBean<FoundNewsBean> data = model.getData();
                        if (data != null) {
                            List<FoundNewsBean> list = data.getData();
                            if (list != null) {
                                // Page 0 is also treated as a first page, so the view replaces its
                                // list instead of appending.
                                boolean isFirstPage = pageIndex == 1 || pageIndex == 0;
                                boolean hasData = list.size() > 0;
                                if (hasData) {
                                    // Commits the requested page as current only when it held
                                    // items.
                                    mPageIndex = pageIndex;
                                }
                                // An empty page still reaches the view with hasData false, so the
                                // view can stop its load-more state.
                                mvpView.refreshReadHistoryListView(list, isFirstPage, hasData);
                                return;
                            }
                        }
                        // Reached when code is 200 but the data wrapper or its inner list is null;
                        // the view gets the generic message "error".
                        mvpView.getMessageFail("error");
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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
     * 删除阅读历史接口
     */
    public void deleteReadHistoryList(List<FoundNewsBean> deleteList) {
        mvpView.showLoading();
        // FoundRequestDataUtils builds one request body from the whole selected list, so all
        // entries are deleted in a single call.
        RequestBody requestBody = FoundRequestDataUtils.getInstance()
                .deleteReadHistoryRequestData(deleteList);
        addSubscription(mFoundApiService.deleteReadHistory(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        // The presenter keeps no copy of the list; the view is told to refresh its
                        // checked items itself.
                        mvpView.refreshDeleteCheckView();
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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
     * 资讯添加/取消收藏
     */
    public void clickCollect(int position, FoundNewsBean fnb) {
        // State 0 means not collected, so this adds a collect; any other value cancels one.
        int collectionState = fnb.getCollectionState();
        if (collectionState == 0) {
            foundNewsAddCollect(position, fnb);
        } else {
            foundNewsCancelCollect(position, fnb);
        }
    }

    private void foundNewsAddCollect(final int position, final FoundNewsBean fnb) {
        mvpView.showLoading();
        long id = fnb.getId();
        int type = fnb.getType();
        // Only LIST_KIND_VIDEO maps to kind 2; LIST_KIND_ARTICLE and any other mKind value send 1.
        int myKind = 1;
        if (mKind != LIST_KIND_ARTICLE && mKind == LIST_KIND_VIDEO) {
            myKind = 2;
        }
        RequestBody requestBody = FoundRequestDataUtils.getInstance()
                .addCollectRequestData(id, type, myKind);
        addSubscription(apiService.saveCollect(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        // Changes the caller's bean in place after the server confirms. Example:
                        // count 5 becomes 6 and state becomes 1.
                        long collect = fnb.getCollection();
                        fnb.setCollectionState(1);
                        fnb.setCollection(collect + 1);
                        mvpView.refreshCollectView(position, fnb);
                        mvpView.showToast(mContext.getString(R.string.click_collect_success));
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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
     * 资讯取消收藏接口
     */
    private void foundNewsCancelCollect(final int position, final FoundNewsBean fnb) {
        mvpView.showLoading();
        long id = fnb.getId();
        int type = fnb.getType();
        // The arguments go in type-then-id order here, the reverse of the id-first order used when
        // adding.
        RequestBody requestBody = FoundRequestDataUtils.getInstance()
                .cancelCollectRequestData(type, id);
        addSubscription(apiService.deleteCollect(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        long collect = fnb.getCollection();
                        fnb.setCollectionState(0);
                        // Mirrors the add path. Example: count 6 becomes 5 and state becomes 0.
                        // The count is not held at zero.
                        fnb.setCollection(collect - 1);
                        mvpView.refreshCollectView(position, fnb);
                        mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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
