/*
 * Presenter for a collection list: getMpCollect loads one page of collected items of a given
 * collectType, and cancelCollect removes one item. For a cancellation, the puja fields of a
 * MyPujaEvent are copied into a map. FoundRequestDataUtils builds the delete request from that
 * map, the type and the business id, and the server reply goes to the view. Both calls show the
 * loading indicator first and hide it in onFinish.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.event.MyPujaEvent;
import com.obvolix.mine.bean.MyPujaBean;
import com.obvolix.mine.view.MpFragmentCollectView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.HashMap;
import java.util.Map;

public class MpFragmentCollectPresenter extends BasePresenter<MpFragmentCollectView> {

    public MpFragmentCollectPresenter(MpFragmentCollectView mvpView) {
        attachView(mvpView);
    }

    //取消收藏
    public void cancelCollect(int collectType,String bussId,MyPujaEvent model) {
        mvpView.showLoading();
        // model may be null, in which case an empty map goes along with collectType and bussId.
        Map<String, Object> requestData = requestBuddhismData(model);
        addSubscription(apiService.deleteCollect(FoundRequestDataUtils.getInstance().cancelCollectBuddhismRequestData(collectType,bussId,requestData)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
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

    /**
     * pujaType is always included when mModel is non-null, but buddhismId and buddhismTypeId are
     * added only when non-null, so no key is stored with a null value. A null mModel yields an
     * empty map, not null.
     */
    private Map<String, Object> requestBuddhismData(MyPujaEvent mModel) {
        Map<String, Object> map = new HashMap<>();
        if (mModel != null) {
            map.put("pujaType", mModel.getPujaType());
            String buddhismId = mModel.getBuddhismId();
            if (buddhismId != null){
                map.put("buddhismId", buddhismId);
            }
            String buddhismTypeId = mModel.getBuddhismTypeId();
            if (buddhismTypeId != null){
                map.put("buddhismTypeId", buddhismTypeId);
            }
        }
        return map;
    }

    //我的佛事、拜佛收藏
    public void getMpCollect(int collectType, int pageIndex) {
        // No page size is passed; only collectType and pageIndex reach getPujaCollectList, and the
        // wrapped MyPujaBean is forwarded unchecked.
        mvpView.showLoading();
        addSubscription(apiService.getPujaCollectList(collectType, pageIndex), new ApiCallback<BaseBean<MyPujaBean>>() {

            @Override
            public void onSuccess(BaseBean<MyPujaBean> model) {
                mvpView.getMpCollect(model);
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
