/*
 * Loads one club's details for a store screen and records follow or unfollow. loadStoreDetails
 * shows loading and requests the club by id. It unwraps a doubly nested BaseBean, overlays a
 * follow flag from a locally kept club task record, and hands the club to the view; onFinish hides
 * loading on every outcome. addFollow and cancelFollow write through ClubTaskUtils and refresh the
 * view at once, with no request of their own.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.view.StoreDetailsView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.async.bean.ClubTaskBean;
import com.obvolix.net.async.utils.ClubTaskUtils;

public class StoreDetailsPresenter extends BasePresenter<StoreDetailsView> {

    /**
     * Replaced on each reply with code 200 and a non-null outer data, even when the inner data is
     * null.
     */
    private ClubInfoBean mClubInfoBean;
    private Context mContext;

    public StoreDetailsPresenter(Context context, StoreDetailsView view) {
        attachView(view);
        this.mContext = context;
    }

    public void loadStoreDetails(String clubId) {
        mvpView.showLoading();
        addSubscription(apiService.getClubInfo(clubId), new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.store_info_null));
                    return;
                }
                int result = model.getCode();
                String msg = model.getMsg();
                if (result == 200) {
                    BaseBean<ClubInfoBean> clubInfoBean = model.getData();
                    if (clubInfoBean != null) {
                        mClubInfoBean = clubInfoBean.getData();
                        // When a task record exists for this club, attention becomes true only if
                        // its option equals 1 and false otherwise; with no record the server's
                        // value stays.
                        if (mClubInfoBean != null) {
                            String clubInfoId = mClubInfoBean.getId();
                            ClubTaskBean clubTaskBean = ClubTaskUtils.getClubTaskById(clubInfoId, 1);
                            if (clubTaskBean != null) {
                                mClubInfoBean.setAttention(clubTaskBean.getTaskOption() == 1);
                            }
                        }
                        // Reached whenever the outer data is non-null, so the view may receive
                        // null; a null outer data refreshes nothing and shows no message.
                        mvpView.refreshStoreDetailsView(mClubInfoBean);
                    }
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

    public void addFollow(ClubInfoBean clubinfo) {
        ClubTaskUtils.saveClubAddCollect(clubinfo);
        mvpView.refreshStoreAddFollowView();
    }

    public void cancelFollow(ClubInfoBean clubinfo) {
        ClubTaskUtils.saveClubCancelCollect(clubinfo);
        mvpView.refreshStoreCancelFollowView();
    }
}
