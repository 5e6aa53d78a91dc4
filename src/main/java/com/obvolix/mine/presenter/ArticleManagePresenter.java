/*
 * Drives the article management list: it pages through published articles or drafts, deletes
 * articles in batch and fetches one article's rejection reason. The view picks the list kind with
 * initPageData, then calls refreshArticleList for page one or loadMoreArticleList for the
 * following page; both run getArticleManageList, which records each loaded page in mPageIndex.
 * Results return through the attached view.
 */
package com.obvolix.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.ArticleApprovalBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.mine.view.ArticleManageView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.List;

import okhttp3.RequestBody;

public class ArticleManagePresenter extends BasePresenter<ArticleManageView> {

    /**
     * List kinds accepted by initPageData; the chosen value is also sent as the first argument of
     * the list request.
     */
    public static final int LIST_STATE_ARTICLE = 1;
    public static final int LIST_STATE_DRAFT = 2;
    private FoundApiService mFoundApiService;
    private Context mContext;
    private int mState = LIST_STATE_ARTICLE;
    /**
     * Last page that loaded successfully; a fresh presenter starts at 1, so the first load-more
     * asks for page 2.
     */
    private int mPageIndex = 1;
    private int mPageSize = 30;

    public ArticleManagePresenter(ArticleManageView view, Context context) {
        attachView(view);
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        this.mContext = context;
    }

    /**
     * Walks model, data and list in turn, sending the literal message null or error to the view
     * when any is missing, and the server message for a non-200 code.
     */
    private void getArticleManageList(int pageNumber, int pageSize) {
        // drafts come from a separate endpoint
        addSubscription(this.mState == LIST_STATE_DRAFT
                ? mFoundApiService.getArticleManageDraftList(this.mState, pageNumber, pageSize, 1)
                : mFoundApiService.getArticleManageList(this.mState, pageNumber, pageSize, 1),
                new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        BaseListBean<FoundNewsBean> data = model.getData();
                        if (data == null) {
                            mvpView.getMessageFail("error");
                        } else {
                            List<FoundNewsBean> list = data.getData();
                            if (list == null) {
                                mvpView.getMessageFail("error");
                            } else {
                                // Pages 0 and 1 both count as the first page; refresh passes 1, so
                                // it is always flagged first, while load-more pages are at least 2
                                // and never are.
                                boolean isFirstPage = pageNumber == 1 || pageNumber == 0;
                                // hasMore is true for any non-empty page, even a short one; only
                                // an empty page reports false.
                                boolean hasMore = list.size() > 0;

                                // Example: if page 3 fails, mPageIndex stays at 2 and the next
                                // load-more asks for page 3 again.
                                mPageIndex = pageNumber;

                                mvpView.refreshArticleListView(data.getData(), isFirstPage, hasMore);
                            }
                        }
                    } else {
                        mvpView.getMessageFail(msg);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            // Runs after success or failure, stopping both the loading indicator and the refresh
            // layout.
            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.finishRefreshLayout();
            }
        });
    }

    /**
     * Only stores the list kind; no request is made until refreshArticleList or
     * loadMoreArticleList is called, and mPageIndex is not reset here.
     */
    public void initPageData(int state) {
        this.mState = state;
    }

    public void refreshArticleList() {
        this.mPageIndex = 1;
        getArticleManageList(this.mPageIndex, this.mPageSize);
    }

    public void loadMoreArticleList() {
        // the page index is only advanced once the page has loaded
        getArticleManageList(this.mPageIndex + 1, this.mPageSize);
    }

    /**
     * The ids are packed into one request body by FoundRequestDataUtils; on code 200 the view is
     * told to refresh, with no data passed.
     */
    public void deleteArticleList(List<Long> articleIds) {
        RequestBody body = FoundRequestDataUtils.getInstance().createRequestBody(articleIds);

        addSubscription(mFoundApiService.deleteArticleList(body), new ApiCallback<BaseBean<ArticleApprovalBean>>() {
            @Override
            public void onSuccess(BaseBean<ArticleApprovalBean> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        mvpView.refreshDeleteArticleListView();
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

    public void getArticleApproval(FoundNewsBean articleBean) {
        mvpView.showLoading();

        // The article id is sent as a string; articleBean itself is handed back to the dialog
        // together with the reason.
        String articleId = "";
        if (articleBean != null) {
            articleId = String.valueOf(articleBean.getId());
        }

        addSubscription(mFoundApiService.getArticleApproval(articleId), new ApiCallback<BaseBean<ArticleApprovalBean>>() {
            @Override
            public void onSuccess(BaseBean<ArticleApprovalBean> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        ArticleApprovalBean data = model.getData();
                        if (data != null) {
                            String reason = data.getRemark();
                            // A missing or empty remark becomes the unfilled string, and the label
                            // is then joined to it with a full-width colon, so the dialog always
                            // shows some reason text.
                            if (TextUtils.isEmpty(reason)) {
                                reason = mContext.getString(R.string.unfilled);
                            }

                            reason = mContext.getString(R.string.reason_for_rejection) + "：" + reason;
                            mvpView.showArticleApprovalDialog(reason, articleBean);
                        } else {
                            mvpView.getMessageFail("error");
                        }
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
