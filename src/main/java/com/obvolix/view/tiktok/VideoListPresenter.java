/*
 * Loads pages of short videos for one column, hands them to VideoListView, and handles like,
 * collect and share taps on them. initPageData must run before loadPageData or the other load
 * methods, because loading reads the column bean and the API service that it sets. Each load picks
 * a service from the page type. Its callback stores the list in the local database through
 * FoundVideoTaskUtils, then passes it to the view with flags for refresh and for data presence.
 * The click handlers record the action through FoundVideoTaskUtils, then ask the view to redraw
 * the affected row.
 */
package com.obvolix.view.tiktok;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.ActivityApiService;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.FoundVideoTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * @describe：短视频列表的Presenter
 */
public class VideoListPresenter extends BasePresenter<VideoListView> {

    //pageIndex 页面索引（此属性用于传递到服务器标示加载第几页）
    private int mPageIndex;
    //pageSize 每页显示的新闻数据条数
    private int mPageSize;
    //页面类别（900.文化短视频   901.活动短视频）
    private int mPageType;

    private FoundApiService mFoundApiService;//文化页面短视频列表的api
    private ActivityApiService mActivityApiService;//活动页面短视频列表的api

    private FoundNewsBean mFoundNewBean;//当前点击的栏目

    /**
     * Starts on page 1 with page size 31 and page type 900. initPageData normally replaces the
     * type.
     */
    public VideoListPresenter(VideoListView view) {
        this.mPageIndex = 1;
        this.mPageSize = 31;
        this.mPageType = 900;
        this.attachView(view);
    }


    /**
     * The page type is stored first because initApiService branches on it.
     */
    public void initPageData(int pageType, FoundNewsBean bean) {
        this.mPageType = pageType;
        initApiService();
        this.mFoundNewBean = bean;
    }

    /**
     * 加载页面数据
     */
    public void loadPageData() {
        refreshVideoList();
    }

    /**
     * The shared index is raised before the request is sent. If that page fails, the callback
     * steps the index back, so the next call asks for the same page again.
     */
    public void loadMoreVideoList() {
        mPageIndex += 1;
        loadVideoList(mPageIndex);
    }

    /**
     * Resets to page 1, which the callback treats as a refresh.
     */
    public void refreshVideoList() {
        mPageIndex = 1;
        loadVideoList(mPageIndex);
    }

    /**
     * 加载短视频列表的数据
     *
     * @param pageNum 页码
     */
    private void loadVideoList(int pageNum) {
        // Both ids come from the column bean that initPageData stored.
        String levelId = String.valueOf(mFoundNewBean.getId());
        String itemKey = String.valueOf(mFoundNewBean.getFieldId());

        // The condition is true for every type except 901. So only 901 uses the activity service,
        // and any other value, unknown ones included, loads the culture list.
        if (mPageType == 900 || mPageType != 901) loadFoundVideoList(levelId, itemKey, pageNum, mPageSize);
        else loadActivityVideoList(levelId, itemKey, pageNum, mPageSize);
    }

    //文化短视频
    private void loadFoundVideoList(String levelId, String itemKey, int pageNum, int pageSize) {
        addSubscription(mFoundApiService.getFoundNewsVideoList(levelId, itemKey, pageNum, pageSize), getArticleVideoListApiCallBack(pageNum));
    }

    //活动短视频
    private void loadActivityVideoList(String levelId, String itemKey, int pageNum, int pageSize) {
        addSubscription(mActivityApiService.getActivityNewsVideoList(levelId, itemKey, pageNum, pageSize), getArticleVideoListApiCallBack(pageNum));
    }

    /**
     * pageNum is captured for each request, so the callback knows which page it answers even if
     * mPageIndex has moved on since.
     */
    private ApiCallback<BaseBean<BaseListBean<FoundNewsVideoBean>>> getArticleVideoListApiCallBack(int pageNum) {
        return new ApiCallback<BaseBean<BaseListBean<FoundNewsVideoBean>>>() {

            @Override
            public void onFailure(String msg) {
                // Rolls back a failed load-more page. For example, mPageIndex goes from 2 to 3,
                // page 3 fails, the index returns to 2, and the next load-more asks for 3 again.
                // If a refresh has reset the index to 1 in the meantime, the check fails and the
                // index is left alone. Page 1 is never rolled back.
                if (pageNum > 1 && mPageIndex == pageNum) mPageIndex = pageNum - 1;
                mvpView.showErrorView(msg);
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                // The loading indicator is dismissed only in this hook. The success and failure
                // branches leave it alone.
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsVideoBean>> result) {
                // A null body is reported as a failure, but it does not roll back the page index
                // or show the error view.
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                //接口是否请求正常
                int code = result.getCode();
                String msg = result.getMsg();
                // Only code 200 counts as success. Any other code goes through the same rollback
                // and error display as onFailure.
                if (code == 200) {

                    List<FoundNewsVideoBean> list = result.getData().getData();
                    if (list == null) {
                        // A missing list is treated as an empty page, so isHasData becomes false.
                        list = new ArrayList<>();
                    }

                    // Pages 1 and 0 are sent with isRefresh true, and higher pages with false. A
                    // page with 0 items gives isHasData false, for example page 4 returning
                    // nothing.
                    boolean isRefresh = pageNum == 1 || pageNum == 0;
                    //是否有数据
                    boolean isHasData = list.size() > 0;

                    //刷新本地数据库的数据
                    FoundVideoTaskUtils.updateFoundNewsByDatabase(list);

                    // Leaves any earlier error view before the new items are handed to the view.
                    mvpView.showContentView();

                    //刷新视频列表
                    mvpView.refreshVideoList(list, isRefresh, isHasData);

                } else {
                    if (pageNum > 1 && mPageIndex == pageNum) mPageIndex = pageNum - 1;
                    mvpView.showErrorView(msg);
                    mvpView.getMessageFail(msg);
                }
            }
        };
    }

    /**
     * 初始化接口Api
     */
    private void initApiService() {
        //如果是短视频（文化栏目）
        if (mPageType == 900)
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
            //如果是短视频（活动栏目）
        else {
            // Any type other than 900 gets both services. This is because loadVideoList still
            // sends non-901 types to mFoundApiService, and addReadHistory always uses it.
            mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
            mActivityApiService = ApiClient.retrofit().create(ActivityApiService.class);
        }
    }

    /**
     * 点赞
     *
     * @param pos     点击的position
     * @param fnvBean 点赞的item数据
     */
    public void clickLike(int pos, FoundNewsVideoBean fnvBean) {
        //保存点赞操作
        if (fnvBean.getPraiseState() == 0) {//点赞
            // Reached when the praise state read before saving is 0, so a like is recorded; any
            // other state takes the cancel branch. The toast matches the chosen branch.
            FoundVideoTaskUtils.saveFoundAddPraise(fnvBean);
            mvpView.showToast(StringUtils.getString(R.string.click_praise_success));
        } else {//取消点赞
            FoundVideoTaskUtils.saveFoundCancelPraise(fnvBean);
            mvpView.showToast(StringUtils.getString(R.string.click_praise_cancel));
        }

        // The view redraws from the same bean object, so the row shows whatever state and count
        // the bean holds after the save call.
        mvpView.refreshLikeView(pos, fnvBean);
    }

    /**
     * 分享
     *
     * @param pos     点击的position
     * @param fnvBean 分享的item数据
     */
    public void clickShare(int pos, FoundNewsVideoBean fnvBean) {
        //保存分享操作
        FoundVideoTaskUtils.saveFoundShare(fnvBean);

        // Share has no toggle. Each tap records another share and redraws the count.
        mvpView.refreshShareView(pos, fnvBean);
    }

    /**
     * 收藏
     *
     * @param pos     点击的position
     * @param fnvBean 收藏的item数据
     */
    public void clickCollect(int pos, FoundNewsVideoBean fnvBean) {
        //保存收藏操作
        if (fnvBean.getCollectionState() == 0) {//收藏
            // Same scheme as clickLike: collection state 0 records a collect, and any other value
            // records a cancel.
            FoundVideoTaskUtils.saveFoundAddCollect(fnvBean);
            mvpView.showToast(StringUtils.getString(R.string.click_collect_success));
        } else {//取消收藏
            FoundVideoTaskUtils.saveFoundCancelCollect(fnvBean);
            mvpView.showToast(StringUtils.getString(R.string.click_collect_cancel));
        }

        mvpView.refreshCollectView(pos, fnvBean);
    }

    /**
     * 添加阅读记录
     *
     * @param fnvBean 当前视频的数据
     */
    public void addReadHistory(FoundNewsVideoBean fnvBean) {
        if (fnvBean == null) return;

        // Page type 901 maps to 2, and every other type maps to 1. The server-update methods below
        // use the same mapping.
        int newsType = (mPageType == 901) ? 2 : 1;

        // Runs and delivers on IO threads, and all three handlers are empty, so no result or error
        // reaches the view.
        mFoundApiService.addReadHistory(fnvBean.getId(), newsType, 2, 0L)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<BaseBean<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean bean) {
            }
        });
    }

    //----------------以下为 直接从服务器更新的方式，目前不需要使用----------------

    /**
     * 点赞功能，直接更新到服务器（目前不需要使用）
     */
    private void foundNewsAddLike(int pos, FoundNewsVideoBean fnvBean) {
        // Each of these methods sends the action straight to the server. It changes the bean only
        // after code 200, then asks the view to redraw that row.
        int likeType = (mPageType == 901) ? 2 : 1;
        RequestBody likeMap = FoundRequestDataUtils.getInstance().addLikeRequestData(fnvBean.getId(),
                likeType, 2, 1);

        addSubscription(apiService.saveLike(likeMap), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {

                    long praiseSize = fnvBean.getPraise();
                    fnvBean.setPraiseState(1);
                    // Example: praise 10 with state 0 becomes praise 11 with state 1, then the row
                    // is redrawn.
                    fnvBean.setPraise(praiseSize + 1);

                    mvpView.refreshLikeView(pos, fnvBean);

                    //点赞成功
                    mvpView.showToast(StringUtils.getString(R.string.click_praise_success));

                } else mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * 取消点赞功能，直接更新到服务器（目前不需要使用）
     */
    private void foundNewsCancelLike(int pos, FoundNewsVideoBean fnvBean) {
        int newsType = (mPageType == 901) ? 2 : 1;

        // The cancel request builder takes an array of ids, so the single id is wrapped in a
        // one-element array.
        RequestBody delLikeMap = FoundRequestDataUtils.getInstance().cancelLikeRequestData(newsType,
                1, new long[]{fnvBean.getId()});

        addSubscription(apiService.deleteLike(delLikeMap), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {

                    long praiseSize = fnvBean.getPraise();
                    fnvBean.setPraiseState(0);
                    // Example: praise 11 with state 1 becomes praise 10 with state 0.
                    fnvBean.setPraise(praiseSize - 1);

                    mvpView.refreshLikeView(pos, fnvBean);

                    //取消点赞成功
                    mvpView.showToast(StringUtils.getString(R.string.click_praise_cancel));
                } else mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * 分享功能，直接更新到服务器（目前不需要使用）
     */
    private void foundNewsAddShare(int pos, FoundNewsVideoBean fnvBean) {
        int shareType = (mPageType == 901) ? 2 : 1;

        // Built with the same builder and sent to the same saveLike call as a like. It differs
        // only in the last argument, 2 here instead of 1.
        RequestBody shareMap = FoundRequestDataUtils.getInstance().addLikeRequestData(fnvBean.getId(), shareType,
                2, 2);

        addSubscription(apiService.saveLike(shareMap), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {

                    long forwardSize = fnvBean.getForward();
                    // Only the forward count changes, because there is no share state to set.
                    fnvBean.setForward(forwardSize + 1);

                    mvpView.refreshShareView(pos, fnvBean);

                } else mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * 收藏功能，直接更新到服务器（目前不需要使用）
     */
    private void foundNewsAddCollect(int pos, FoundNewsVideoBean fnvBean) {
        int collectType = (mPageType == 901) ? 2 : 1;

        RequestBody mapCollect = FoundRequestDataUtils.getInstance().addCollectRequestData(fnvBean.getId(), collectType,
                2);

        addSubscription(apiService.saveCollect(mapCollect), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {

                    long collectSize = fnvBean.getCollection();
                    fnvBean.setCollectionState(1);
                    // Example: collection 4 with state 0 becomes collection 5 with state 1.
                    fnvBean.setCollection(collectSize + 1);

                    mvpView.refreshCollectView(pos, fnvBean);

                    //收藏成功
                    mvpView.showToast(StringUtils.getString(R.string.click_collect_success));

                } else mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * 取消收藏功能，直接更新到服务器（目前不需要使用）
     */
    private void foundNewsCancelCollect(int pos, FoundNewsVideoBean fnvBean) {
        int collectType = (mPageType == 901) ? 2 : 1;

        RequestBody delCollectMap = FoundRequestDataUtils.getInstance().cancelCollectRequestData(collectType, fnvBean.getId());

        addSubscription(apiService.deleteCollect(delCollectMap), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {

                    long collectSize = fnvBean.getCollection();
                    fnvBean.setCollectionState(0);
                    // Example: collection 5 becomes 4, and the state returns to 0.
                    fnvBean.setCollection(collectSize - 1);

                    mvpView.refreshCollectView(pos, fnvBean);

                    //取消收藏成功
                    mvpView.showToast(StringUtils.getString(R.string.click_collect_cancel));
                } else mvpView.getMessageFail(msg);
            }
        });
    }
}
