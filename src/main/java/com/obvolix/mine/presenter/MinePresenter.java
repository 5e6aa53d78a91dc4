/*
 * Supplies MineView with balance, counts and personal data from the API, and keeps a local LitePal
 * copy of the user's read history. The user record is read from shared preferences once, in the
 * constructor, and its id keys every stored history row and every query on them. loadingHistory
 * checks the local rows for kind 1 and then kind 2, and fetches from the network only a kind that
 * has no rows. Fetched items are saved through storeData.
 */
package com.obvolix.mine.presenter;

import com.obvolix.api.FoundApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.bean.found.CoverUrl;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.mine.bean.AccountBalanceBean;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.view.MineView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.SharePrefsHelper;

import java.util.List;

import org.litepal.LitePal;

public class MinePresenter extends BasePresenter<MineView> {

    /**
     * Used only for the read-history list; the other requests go through the inherited apiService.
     */
    private FoundApiService mFoundApiService;

    /**
     * Read once at construction, so later changes to the stored object are not seen by this
     * presenter. storeData and loadingHistory call getId on it, so it must be non-null before they
     * run.
     */
    private UserBeanInformation userBean;

    public MinePresenter(MineView view) {
        attachView(view);
        mFoundApiService = ApiClient.retrofit().create(FoundApiService.class);
        userBean = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");

    }

    /**
     * Shows no loading indicator at the start but still hides it in onFinish; the balance result
     * is passed on unchecked.
     */
    public void getBalance() {
        addSubscription(apiService.getBalance(), new ApiCallback<BaseBean<AccountBalanceBean>>() {
            @Override
            public void onSuccess(BaseBean<AccountBalanceBean> result) {
                mvpView.getBalance(result);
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
     * Loads the counts shown on the screen with no loading indicator at either end and passes the
     * result unchecked to getMineDate.
     */
    public void getMineDate() {
        addSubscription(apiService.getMineDate(), new ApiCallback<BaseBean<MyCountBean>>() {
            @Override
            public void onSuccess(BaseBean<MyCountBean> result) {
                mvpView.getMineDate(result);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Shows loading, fetches personal data and hands the raw result to getPersonDate.
     */
    public void getPersonDate() {
        mvpView.showLoading();
        addSubscription(apiService.getPersonDate(), new ApiCallback<BaseBean<PersonInforBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonInforBean> result) {
                mvpView.getPersonDate(result);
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
     * Copies the displayed fields of a server item into a new FoundNewsBean, tags it with the
     * current user id and the history kind, and saves it with LitePal. The server id goes into
     * data_id as a string. Each CoverUrl is saved before the bean itself.
     */
    private void storeData(FoundNewsBean bean, int data_kind) {
        FoundNewsBean foundNewsBean = new FoundNewsBean();
        foundNewsBean.setUser_id(userBean.getId());
        foundNewsBean.setData_id(String.valueOf(bean.getId()));
        foundNewsBean.setData_kind(data_kind);
        foundNewsBean.setKind(bean.getKind());
        foundNewsBean.setState(bean.getState());
        foundNewsBean.setTitle(bean.getTitle());
        foundNewsBean.setAuthor(bean.getAuthor());
        foundNewsBean.setVideoCover(bean.getVideoCover());
        foundNewsBean.setReturnTime(bean.getReturnTime());
        foundNewsBean.setCollectionState(bean.getCollectionState());

        List<CoverUrl> coverUrlList = bean.getCoverUrlList();
        // A null or empty cover list is skipped, leaving the copy's cover list unset.
        if (coverUrlList != null && coverUrlList.size() > 0) {
            foundNewsBean.setCoverUrlList(bean.getCoverUrlList());
            for (CoverUrl coverUrl : coverUrlList) {
                coverUrl.save();
            }
        }

        foundNewsBean.save();
    }

    /**
     * Walks the two history kinds in order. For kind 1, local rows mean it moves straight on to
     * kind 2; with no rows it fetches kind 1, and that fetch's success handler calls
     * loadingHistory(2) after saving. Any other value is handled as kind 2, which is fetched only
     * when it has no local rows. With 3 stored kind-1 rows and none of kind 2, only the kind-2
     * page is requested.
     */
    public void loadingHistory(int dataType) {
        if (dataType == 1) {
            //网络请求图文列表
            List<FoundNewsBean> foundNewsBeanList = LitePal.where("user_id = ? and data_kind = ?", userBean.getId(), "1").find(FoundNewsBean.class);
            if (foundNewsBeanList != null && foundNewsBeanList.size() > 0) {
                loadingHistory(2);
            } else {
                getReadHistoryList(1);
            }
        } else {
            //网络请求视频列表
            List<FoundNewsBean> foundNewsBeanList = LitePal.where("user_id = ? and data_kind = ?", userBean.getId(), "2").find(FoundNewsBean.class);
            if (foundNewsBeanList == null || foundNewsBeanList.size() <= 0) {
                getReadHistoryList(2);
            }
        }
    }

    /**
     * Fetches the first 10 items of one history kind and stores each with storeData under that
     * kind. A null result reports "null" to the view. Failures and non-200 codes produce no view
     * callback at all.
     */
    public void getReadHistoryList(int mKind) {
        int mPageIndex = 1;
        int mPageSize = 10;
        addSubscription(mFoundApiService.getReadManageList(mKind, mPageIndex, mPageSize), new ApiCallback<BaseBean<BaseListBean<FoundNewsBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseListBean<FoundNewsBean>> result) {
                if (result == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = result.getCode();
                if (code == 200) {
                    BaseListBean<FoundNewsBean> bean = result.getData();
                    if (bean != null) {
                        List<FoundNewsBean> list = bean.getData();
                        if (list != null) {
                            // storeData builds a new bean for every item, so each call inserts
                            // fresh rows instead of updating existing ones.
                            for (FoundNewsBean foundNewsBean : list) {

                                storeData(foundNewsBean, mKind);

                            }

                            // Only kind 1 chains on, so kind 2 is checked after the kind-1 items
                            // are saved, and a kind-2 fetch ends the sequence.
                            if (mKind == 1) {
                                loadingHistory(2);
                            }
                        }
                    }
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
