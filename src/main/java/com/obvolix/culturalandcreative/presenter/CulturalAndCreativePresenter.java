/*
 * Loads two independent pieces of data for the cultural and creative shop screen and hands each
 * result straight to the attached view. getGoodType fetches the goods classification through
 * apiService, and getGuide fetches the shop home banner through the BannerHelper singleton. Both
 * report failures through the same getMessageFail callback. Neither request shows or hides a
 * loading indicator, so any progress display is left to the view.
 */
package com.obvolix.culturalandcreative.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.view.CulturalAndCreativeView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.banner.BannerHelper;

public class CulturalAndCreativePresenter extends BasePresenter<CulturalAndCreativeView> {

    /**
     * Binds the view before any request can run, since the success and failure callbacks read
     * mvpView.
     */
    public CulturalAndCreativePresenter( CulturalAndCreativeView mvpView) {
        attachView(mvpView);
    }

    public void getGoodType(){
        addSubscription(apiService.getGoodType(), new ApiCallback<BaseBean<ClassificationBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<ClassificationBean> model) {
                mvpView.getGoodType(model);
            }
        });
    }

    public void getGuide(){
        addSubscription(BannerHelper.getInstance().getShopHomeBanner(), new ApiCallback<BaseBean<ImageViewPagerBean>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<ImageViewPagerBean> model) {
                mvpView.getGuidePageSuccess(model);
            }
        });
    }
}
