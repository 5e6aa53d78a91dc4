/*
 * Backs a news or activity detail screen: it fetches one item's details, caches that item per user
 * in the LitePal database, and pushes it to the view. initPageData must run before
 * loadNewsArticleDetails, because it creates the Retrofit services that the request uses. Like,
 * collect and share taps are handed to FoundTaskUtils, and the view is refreshed and toasted at
 * once. The private server-call helpers instead update counters only after a 200 reply. Every
 * action first overwrites mFoundNewsBean, and the asynchronous callbacks read that shared field
 * when they complete.
 */
package com.obvolix.found.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.view.FoundNewsDetailsView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.FoundTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.SharePrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

import rx.Observable;

public class FoundNewsDetailsPresenter extends BasePresenter<FoundNewsDetailsView> {

    /**
     * Used only to resolve toast strings from resources.
     */
    private Context mContext;
    private FoundApiService mFoundApiService;
    private ActivityApiService mActivityApiService;
    // 900: found news, 901: activity
    private int mPageType = 900;
    /**
     * Loaded from shared preferences on the first storeData call and reused for the rest of the
     * presenter's life.
     */
    private UserBeanInformation userBean;
    /**
     * Holds the bean passed to the most recent action. Callbacks that read it update whichever
     * bean was set last, not necessarily the one their request was for.
     */
    private FoundNewsBean mFoundNewsBean;

    /**
     * The view is attached here, so mvpView is usable at once, but no API service exists until
     * initPageData is called.
     */
    public FoundNewsDetailsPresenter(FoundNewsDetailsView mvpView, Context context) {
        super();
        this.attachView(mvpView);
        this.mContext = context;
    }

    /**
     * Precondition for loadNewsArticleDetails: without it both services are still null when a
     * request is built.
     */
    public void initPageData(int pageType) {
        this.mPageType = pageType;
        initApiService();
    }

    private void initApiService() {
        // Only 900 gets just the found service. Every other value, 901 included, gets both, so the
        // 901 branch of loadNewsArticleDetails finds mActivityApiService set.
        switch (mPageType) {
            case 900:
                mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
                break;
            default:
                mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
                mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
                break;
        }
    }

    /**
     * 点赞
     */
    public void clickLike(FoundNewsBean bean) {
        mFoundNewsBean = bean;
        // Praise state 0 means not yet praised, so the add task runs. Any other value is treated
        // as praised and cancelled.
        if (mFoundNewsBean.getPraiseState() == 0){
            FoundTaskUtils.saveFoundAddPraise(mFoundNewsBean);
            mvpView.showToast(mContext.getString(R.string.click_praise_success));
        } else {
            FoundTaskUtils.saveFoundCancelPraise(mFoundNewsBean);
            mvpView.showToast(mContext.getString(R.string.click_praise_cancel));
        }
        // Runs on both branches, right after the task is handed off, without waiting for any
        // server reply.
        mvpView.refreshLikeView(mFoundNewsBean);
    }

    /**
     * 收藏
     */
    public void clickCollect(FoundNewsBean bean) {
        mFoundNewsBean = bean;
        // Same toggle as clickLike: collection state 0 adds a collection, any other value cancels
        // it.
        if (mFoundNewsBean.getCollectionState() == 0){
            FoundTaskUtils.saveFoundAddCollect(mFoundNewsBean);
            mvpView.showToast(mContext.getString(R.string.click_collect_success));
        } else {
            FoundTaskUtils.saveFoundCancelCollect(mFoundNewsBean);
            mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
        }
        mvpView.refreshCollectView(mFoundNewsBean);
    }

    /**
     * 分享
     */
    public void clickShare(FoundNewsBean bean) {
        mFoundNewsBean = bean;
        // Sharing has no toggle; each tap records one more share.
        FoundTaskUtils.saveFoundShare(mFoundNewsBean);
        mvpView.refreshShareView(mFoundNewsBean);
    }

    /**
     * 加载新闻详情数据
     */
    public void loadNewsArticleDetails(FoundNewsBean bean) {
        mFoundNewsBean = bean;
        String newsId = String.valueOf(bean.getId());
        Observable<BaseBean<BaseListBean<FoundNewsBean>>> getArticleDetailsData;
        // 901 asks the activity endpoint with the id alone. 900 and any other value ask the found
        // endpoint with the id plus the item's current state.
        switch (mPageType) {
            case 901:
                getArticleDetailsData = mActivityApiService.getActivityArticleDetails(newsId);
                break;
            case 900:
            default:
                String state = String.valueOf(mFoundNewsBean.getState());
                getArticleDetailsData = mFoundApiService.getNewsArticleDetails(newsId, state);
                break;
        }
        // The request is tied to the callback below, which does all result handling; no loading
        // indicator is shown for this call.
        addSubscription(getArticleDetailsData, getArticleDetailsApiCallback());
    }

    /**
     * 获取新闻详情的网络请求回调 ApiCallback 对象
     */
    private ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>> getArticleDetailsApiCallback() {
        return new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> listBaseBean) {
                // A null body is reported as a failure with the text "null".
                if (listBaseBean == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = listBaseBean.getCode();
                String msg = listBaseBean.getMsg();
                // Only code 200 goes on; any other code forwards the server's message to
                // getMessageFail.
                if (code == 200) {
                    BaseListBean<FoundNewsBean> listBean = listBaseBean.getData();
                    if (listBean != null) {
                        List<FoundNewsBean> foundNewsList = listBean.getData();
                        // Only the first element is used. An empty or null list returns silently,
                        // with no error and no view update.
                        if (foundNewsList != null && foundNewsList.size() > 0) {
                            FoundNewsBean newsBean = foundNewsList.get(0);
                            // The database is updated and the cache row written before the view is
                            // refreshed and the option bar shown.
                            FoundTaskUtils.updateFoundNewsByDatabase(newsBean);
                            storeData(newsBean);
                            mvpView.refreshNewsDetailsData(newsBean);
                            mvpView.displayOptionView();
                        }
                        return;
                    }
                    // Code 200 with a null data wrapper is reported as "null".
                    mvpView.getMessageFail("null");
                    return;
                }
                mvpView.getMessageFail(msg);
            }
        };
    }

    /**
     * Writes one cache row for the current user and item: existing matches are removed, then a
     * fresh bean is filled from the given one and saved.
     */
    private void storeData(FoundNewsBean bean) {
        if (userBean == null) {
            // Read and cast once. If no user object is stored it stays null, and the query below
            // needs its id.
            userBean = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        }
        // Earlier rows for this user, this item and its data kind are deleted first, so reopening
        // such an item replaces its cached row instead of adding a duplicate.
        List<FoundNewsBean> foundNewsBeans = LitePal.where("user_id = ? and data_id = ? and data_kind = ?", userBean.getId(), String.valueOf(bean.getId()), String.valueOf(bean.getKind() == 3 ? 2 : 1)).find(FoundNewsBean.class);
        // Matching rows are deleted one at a time through each bean's own delete call.
        for (FoundNewsBean findBean : foundNewsBeans) {
            findBean.delete();
        }
        // A new bean is built rather than saving the server bean, so only the fields copied below
        // reach the cache.
        FoundNewsBean foundNews = new FoundNewsBean();
        foundNews.setUser_id(userBean.getId());
        foundNews.setData_id(String.valueOf(bean.getId()));
        // kind 3 is stored as data kind 2, everything else as 1
        foundNews.setData_kind(bean.getKind() == 3 ? 2 : 1);
        foundNews.setKind(bean.getKind());
        foundNews.setState(bean.getState());
        foundNews.setTitle(bean.getTitle());
        foundNews.setAuthor(bean.getAuthor());
        foundNews.setVideoCover(bean.getVideoCover());
        // Records the local time of caching to the second, formatted with the device's default
        // time zone.
        foundNews.setReturnTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        foundNews.setCollectionState(bean.getCollectionState());
        List<CoverUrl> coverUrlList = bean.getCoverUrlList();
        // Cover rows are saved one by one, and only when the list has entries, before the parent
        // row is saved.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            foundNews.setCoverUrlList(bean.getCoverUrlList());
            for (CoverUrl coverUrl : coverUrlList) {
                coverUrl.save();
            }
        }
        // Saved last, after its cover rows.
        foundNews.save();
    }

    //发现：添加点赞(喜欢、点赞 type：1|喜欢、点赞 2|转发)
    private void foundNewsAddLike(FoundNewsBean newsBean) {
        // Paired with hideLoading in onFinish.
        mvpView.showLoading();
        mFoundNewsBean = newsBean;
        // Found pages send kind 1 and activity pages kind 2. The last argument of the request, 1,
        // marks a like, while foundNewsAddShare passes 2 there.
        int kind = 1;
        if (mPageType == 901) {
            kind = 2;
        }
        addSubscription(apiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(newsBean.getId(), kind, 1, 1)), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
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
                    // Counts change only after a 200 reply; for example praise 5 becomes 6, with
                    // praise state set to 1.
                    long praise = mFoundNewsBean.getPraise();
                    mFoundNewsBean.setPraiseState(1);
                    mFoundNewsBean.setPraise(praise + 1);
                    mvpView.refreshLikeView(mFoundNewsBean);
                    mvpView.showToast(mContext.getString(R.string.click_praise_success));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    //发现：取消点赞
    private void foundNewsCancelLike(FoundNewsBean newsBean) {
        mvpView.showLoading();
        mFoundNewsBean = newsBean;
        int type = 1;
        if (mPageType == 901) {
            type = 2;
        }
        // The cancel request takes an array of ids; here it holds just this one item.
        addSubscription(apiService.deleteLike(FoundRequestDataUtils.getInstance().cancelLikeRequestData(type, 1, new long[]{mFoundNewsBean.getId()})), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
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
                    // Reverses the add on a 200 reply: praise 6 becomes 5, and praise state goes
                    // back to 0.
                    long praise = mFoundNewsBean.getPraise();
                    mFoundNewsBean.setPraiseState(0);
                    mFoundNewsBean.setPraise(praise - 1);
                    mvpView.refreshLikeView(mFoundNewsBean);
                    mvpView.showToast(mContext.getString(R.string.click_praise_cancel));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    //发现：添加转发
    private void foundNewsAddShare(FoundNewsBean fab) {
        mFoundNewsBean = fab;
        // Same kind mapping as likes: 1 for found pages, 2 for activity pages.
        int type = 1;
        if (mPageType == 901) {
            type = 2;
        }
        addSubscription(apiService.saveLike(FoundRequestDataUtils.getInstance().addLikeRequestData(fab.getId(), type, 1, 2)), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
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
                    // Reads the captured parameter rather than the shared field, so the bean that
                    // was passed in gets the extra forward.
                    long forward = fab.getForward();
                    fab.setForward(forward + 1);
                    mvpView.refreshShareView(fab);
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    //发现：添加收藏
    private void foundNewsAddCollect(FoundNewsBean newsBean) {
        mvpView.showLoading();
        mFoundNewsBean = newsBean;
        int type = 1;
        if (mPageType == 901) {
            type = 2;
        }
        // Unlike the like request, the collect request carries no action-type argument.
        addSubscription(apiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectRequestData(newsBean.getId(), type, 1)), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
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
                    // On a 200 reply the state becomes 1 and the count rises by one, for example 2
                    // to 3.
                    long collect = mFoundNewsBean.getCollection();
                    mFoundNewsBean.setCollectionState(1);
                    mFoundNewsBean.setCollection(collect + 1);
                    mvpView.refreshCollectView(mFoundNewsBean);
                    mvpView.showToast(mContext.getString(R.string.click_collect_success));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    //发现：取消收藏
    private void foundNewsCancelCollect(FoundNewsBean newsBean) {
        mvpView.showLoading();
        mFoundNewsBean = newsBean;
        int type = 1;
        if (mPageType == 901) {
            type = 2;
        }
        // Cancelling a collection sends a single id, not an array.
        addSubscription(apiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectRequestData(type, newsBean.getId())), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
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
                    // Mirrors the add: collection 3 drops to 2 and the state returns to 0.
                    long collect = mFoundNewsBean.getCollection();
                    mFoundNewsBean.setCollectionState(0);
                    mFoundNewsBean.setCollection(collect - 1);
                    mvpView.refreshCollectView(mFoundNewsBean);
                    mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
                } else {
                    mvpView.getMessageFail(msg);
                }
            }
        });
    }
}
