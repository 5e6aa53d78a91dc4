/*
 * Loads the banner images for the registration query screen and hands the raw response to
 * RegistrationQueryView. Transport failures are reported through getMessageFail.
 */
package com.obvolix.effort.present;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.effort.view.RegistrationQueryView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.banner.BannerHelper;

public class RegistrationQueryPresenter extends BasePresenter<RegistrationQueryView> {
    public RegistrationQueryPresenter(RegistrationQueryView view) {
        attachView(view);
    }

    public void getGuide() {
        // Uses the quest banner source, where the home presenter uses the home banner.
        addSubscription(BannerHelper.getInstance().getEffortQuestBanner(), new ApiCallback<BaseBean<ImageViewPagerBean>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<ImageViewPagerBean> model) {
                // Forwarded whatever its code; RegistrationQueryFragment ignores any code other
                // than 200.
                mvpView.getGuidePageSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }
}
