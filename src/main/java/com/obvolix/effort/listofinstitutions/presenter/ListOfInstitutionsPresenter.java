/*
 * Requests one page of institutions filtered by city and search text, and hands the wrapped
 * response or the failure message to the attached view. The view's loading indicator is shown
 * before the call and hidden again in the callback's onFinish.
 */
package com.obvolix.effort.listofinstitutions.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;
import com.obvolix.effort.listofinstitutions.view.ListOfInstitutionsView;
import com.obvolix.net.ApiCallback;

public class ListOfInstitutionsPresenter extends BasePresenter<ListOfInstitutionsView> {

    public ListOfInstitutionsPresenter(ListOfInstitutionsView view) {
        attachView(view);
    }

    public void getListOfInstitutions(int currentPage, String cityCode, String query) {
        mvpView.showLoading();
        // Page size is fixed at 10; the caller's page index, city code and query go to the api
        // unchanged, so changing the page size here also changes how many rows each page of the
        // view receives.
        addSubscription(apiService.getListOfInstitutions(currentPage, 10, cityCode, query), new ApiCallback<BaseBean<ListOfInstitutionsBean>>() {
            @Override
            public void onSuccess(BaseBean<ListOfInstitutionsBean> resp) {
                mvpView.getListOfInstitutions(resp);
            }

            @Override
            public void onFailure(String str) {
                mvpView.getMessageFail(str);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
