/*
 * Loads the shops a member follows and cancels following a shop, for a ShopAttentionView. Both
 * requests wrap loading around the call, pass the reply to the view unchecked, and send failures
 * to getMessageFail.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.ShopAttentionBean;
import com.obvolix.mine.view.ShopAttentionView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 店铺
 */

public class ShopAttentionPresenter extends BasePresenter<ShopAttentionView> {

    public ShopAttentionPresenter(ShopAttentionView view) {
        attachView(view);
    }

    public void getShopAttention(String memberId) {
        mvpView.showLoading();
        // Page "1" and size "10" are fixed strings, so the request always returns just the first
        // page of ten; the presenter keeps no paging state.
        addSubscription(apiService.getShopAttention("1", "10", memberId), new ApiCallback<BaseBean<ShopAttentionBean>>() {
            @Override
            public void onSuccess(BaseBean<ShopAttentionBean> model) {
                mvpView.getShopAttention(model);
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

    public void cancelCollect(Map<String, String> data) {
        mvpView.showLoading();
        // Only the "clubId" entry is read and any others are ignored; if the key is absent, null
        // goes to the request builder.
        String clubId = data.get("clubId");
        RequestBody requestBody = FoundRequestDataUtils.getInstance()
                .cancelClubCollectRequestData(clubId);
        addSubscription(apiService.cancelCollect(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The view gets the raw reply and must check the code itself before removing the
                // shop.
                mvpView.getCancelCollect(model);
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
