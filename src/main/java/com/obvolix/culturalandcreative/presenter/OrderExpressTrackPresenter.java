/*
 * Loads an order through apiService.orderInfoNew and shows its first entry in the tracking view.
 * The reply nests a list inside a BaseManyListBean, and only element 0 reaches refreshOrderView. A
 * missing wrapper or an empty list falls through to the data_return_exception message. A null
 * body, a non-200 code or a transport failure end in getMessageFail, and onFinish hides the
 * loading indicator shown at the start.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.view.OrderExpressTrackView;
import com.obvolix.net.ApiCallback;

import java.util.List;

public class OrderExpressTrackPresenter extends BasePresenter<OrderExpressTrackView> {

    private Context mContext;

    public OrderExpressTrackPresenter(Context mContext, OrderExpressTrackView mvpView) {
        super();
        attachView(mvpView);
        this.mContext = mContext;
    }


    /**
     * 加载订单信息
     */
    public void loadOrderInfo(final String orderId){
        mvpView.showLoading();
        addSubscription(apiService.orderInfoNew(orderId), new ApiCallback<BaseBean<BaseManyListBean<OrderDetialsBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseManyListBean<OrderDetialsBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.get_order_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    BaseManyListBean<OrderDetialsBean> manyListBean = model.getData();
                    if(manyListBean!=null){
                        List<OrderDetialsBean> orderTrackBeans = manyListBean.getData();
                        if(orderTrackBeans!=null && orderTrackBeans.size()>0){
                            // Any further entries in the list are ignored.
                            OrderDetialsBean orderTrackBean = orderTrackBeans.get(0);
                            mvpView.refreshOrderView(orderTrackBean);
                            // Returning here skips the data_return_exception message below, which
                            // is reached only when the wrapper is null or the list is empty.
                            return;
                        }
                    }

                    mvpView.getMessageFail(mContext.getResources().getString(R.string.data_return_exception));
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

}
