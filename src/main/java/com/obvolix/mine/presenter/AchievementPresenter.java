/*
 * Loads the user's achievements for the achievement screen: getAchievement shows loading,
 * subscribes to the achievements request and routes the reply back to the attached view, hiding
 * loading when the call ends.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.mine.view.AchievementView;
import com.obvolix.net.ApiCallback;

public class AchievementPresenter extends BasePresenter<AchievementView> {

    public AchievementPresenter(AchievementView view) {
        attachView(view);
    }

    /**
     * 获取成就
     */
    public void getAchievement(){
        mvpView.showLoading();
        addSubscription(apiService.achievements(), new ApiCallback<BaseBean<AchievementsResponse>>() {
            @Override
            public void onSuccess(BaseBean<AchievementsResponse> authenticationStateBeenBaseBean) {
                // Only a body code of 200 counts as success; any other code, though delivered
                // through onSuccess, shows the server message as a failure.
                if (authenticationStateBeenBaseBean.getCode() == 200) {
                    mvpView.achievements(authenticationStateBeenBaseBean);
                } else {
                    mvpView.getMessageFail(authenticationStateBeenBaseBean.getMsg());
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
