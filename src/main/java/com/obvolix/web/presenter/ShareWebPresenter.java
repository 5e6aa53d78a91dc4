/*
 * Presents the share page's like, collect and share actions and a four-level classification lookup
 * to a ShareWebView. The network variants build a request map from the activity bean, send it
 * through addSubscription, and map the reply onto view callbacks: code 200 refreshes the matching
 * view and shows a toast, and anything else reports the server message. The public clickLike and
 * clickCollect record the action through ActivityTaskUtils and then update the view straight away,
 * without waiting for any response. Both ways of cancelling a collection post a
 * CancelCollectionEvent on the default EventBus, so other subscribers can react to it.
 */
package com.obvolix.web.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.FoundApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.event.CancelCollectionEvent;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.bean.BuddhistLevelFourBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.ActivityTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.web.view.ShareWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareWebPresenter extends BasePresenter<ShareWebView> {
    private FoundApiService mFoundApiService;

    /**
     * attachView runs first so that mvpView is set before anything else uses it; the
     * FoundApiService comes from the shared Retrofit instance.
     */
    public ShareWebPresenter(ShareWebView view) {
        attachView(view);
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
    }

    /**
     * Shows loading, sends saveLike with the id, type and bean map, and hides loading in onFinish.
     * A null reply is reported as the message "null", and any code other than 200 passes the
     * server message to getMessageFail.
     */
    private void foundNewsAddLike(String id, int type, BuddhismActListBean bean) {
        mvpView.showLoading();
        Map<String, Object> map = requestBuddhismData(bean);
        addSubscription(apiService.saveLike(FoundRequestDataUtils.getInstance().addLikeBuddhismRequestData(id, type, 1, 1, map)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshLikeSuccessView();
                    mvpView.showToast(StringUtils.getString(R.string.click_praise_success));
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
     * Same flow as the like request but calls saveCollect, and on code 200 refreshes the collect
     * view instead.
     */
    private void foundNewsAddCollect(String id, int type, BuddhismActListBean bean) {
        mvpView.showLoading();
        Map<String, Object> map = requestBuddhismData(bean);
        addSubscription(apiService.saveCollect(FoundRequestDataUtils.getInstance().addCollectBuddhismRequestData(id, type, 1, map)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshCollectSuccessView();
                    mvpView.showToast(StringUtils.getString(R.string.click_collect_success));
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
     * Removes a like through deleteLike. The request builder here takes the id last, after the
     * type, the fixed 1 and the map.
     */
    private void foundNewsCancelLike(String id, int type, BuddhismActListBean bean) {
        mvpView.showLoading();
        Map<String, Object> map = requestBuddhismData(bean);
        addSubscription(apiService.deleteLike(FoundRequestDataUtils.getInstance().cancelLikeBuddhismRequestData(type, 1, map, id)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshLikeCancelView();
                    mvpView.showToast(StringUtils.getString(R.string.click_praise_cancel));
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
     * Removes a collection through deleteCollect. The builder's argument order is type, id, map,
     * which differs from the other three requests.
     */
    private void foundNewsCancelCollect(String id, int type, BuddhismActListBean bean) {
        mvpView.showLoading();
        Map<String, Object> map = requestBuddhismData(bean);
        addSubscription(apiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectBuddhismRequestData(type, id, map)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshCollectCancelView();
                    mvpView.showToast(StringUtils.getString(R.string.click_collect_cancel));
                    // Posted only after a 200 reply, once the view is refreshed, so listeners
                    // never see a cancel that the server rejected.
                    EventBus.getDefault().post(new CancelCollectionEvent());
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
     * A null bean gives an empty map. Otherwise pujaType is always put, while the two ids are
     * added only when non-null, so the server sees missing keys rather than null values. For
     * example, type 3, buddhismId 12 and a null buddhismTypeId give {pujaType=3, buddhismId=12}.
     */
    private Map<String, Object> requestBuddhismData(BuddhismActListBean bean) {
        Map<String, Object> map = new HashMap<>();
        if (bean != null){
            map.put("pujaType",bean.getType());
                Integer buddhismId = bean.getBuddhismId();
                if (buddhismId != null){
                    map.put("buddhismId",buddhismId);
                }
                Integer buddhismTypeId = bean.getBuddhismTypeId();
                if (buddhismTypeId != null) {
                    map.put("buddhismTypeId", buddhismTypeId);
                }
            }
        return map;
    }

    /*
     * 记录分享并刷新分享view
     * */
    public void addShare(String downUrl, int specialId, BuddhismActListBean bean) {
        // The share is recorded before the view refresh, and no result is checked, so the share
        // view always refreshes.
        ActivityTaskUtils.saveActivityShare(bean);
        mvpView.refreshShareView();
    }

    /*
     * 刷新收藏view
     * */
    public void clickCollect(boolean isChecked, String downUrl, int specialId, BuddhismActListBean bean) {
        // True records an add and shows the success state; false records a cancel and also posts
        // CancelCollectionEvent, matching the network cancel path.
        if (isChecked) {
//            记录收藏
            ActivityTaskUtils.saveActivityAddCollect(bean);
            mvpView.refreshCollectSuccessView();
            mvpView.showToast(StringUtils.getString(R.string.click_collect_success));
        } else {
//            记录取消收藏
            ActivityTaskUtils.saveActivityCancelCollect(bean);
            mvpView.refreshCollectCancelView();
            mvpView.showToast(StringUtils.getString(R.string.click_collect_cancel));
            EventBus.getDefault().post(new CancelCollectionEvent());
        }
    }

    public void clickLike(boolean like, String downUrl, int specialId, BuddhismActListBean bean) {
        // Mirrors clickCollect for likes, except that cancelling a like posts no event.
        if (like) {
//            记录点赞
            ActivityTaskUtils.saveActivityAddPraise(bean);
            mvpView.refreshLikeSuccessView();
            mvpView.showToast(StringUtils.getString(R.string.click_praise_success));
        } else {
//            记录取消点赞
            ActivityTaskUtils.saveActivityCancelPraise(bean);
            mvpView.refreshLikeCancelView();
            mvpView.showToast(StringUtils.getString(R.string.click_praise_cancel));
        }
    }

    public void getClassification(String level1Name, String level2Name, String level3Name, String level4Name) {
        // The four level names go to getMatterInfoList as given. On code 200 the data list is
        // handed to matterInfoList; otherwise the server message is shown as a toast. onFailure
        // and onFinish are empty, so network errors produce no view callback and no loading state
        // is shown.
        addSubscription(apiService.getMatterInfoList(level1Name, level2Name, level3Name, level4Name), new ApiCallback<BaseBean<List<BuddhistLevelFourBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<BuddhistLevelFourBean>> model) {
                if (model.getCode() == 200) {
                    mvpView.matterInfoList(model.getData());
                } else {
                    mvpView.showToast(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
