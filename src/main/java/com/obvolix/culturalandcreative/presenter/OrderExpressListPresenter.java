/*
 * Fetches one order's details and regroups its goods into shipment entries for an express list
 * view. loadOrderInfo shows the loading indicator and requests the order through the
 * EffortApiService built in the constructor. On a 200 response with data, it passes the order to
 * handleExpressData. handleExpressData merges goods that share both a logistics number and a
 * logistics name into one OrderExpressListBean, then hands the list to refreshExpressListView. A
 * null body, a non-200 code, missing data or a transport failure all end in getMessageFail, and
 * onFinish hides the loading indicator.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressListBean;
import com.obvolix.culturalandcreative.view.OrderExpressListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class OrderExpressListPresenter extends BasePresenter<OrderExpressListView> {

    private Context mContext;
    private EffortApiService mEffortApiService;

    public OrderExpressListPresenter(Context mContext,OrderExpressListView mvpView) {
        super();
        attachView(mvpView);
        this.mContext = mContext;
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * 加载该订单的订单详情
     * @param orderId 订单ID
     */
    public void loadOrderInfo(final String orderId){
        mvpView.showLoading();
        addSubscription(mEffortApiService.getOrderInfo(orderId), new ApiCallback<BaseBean<OrderDetailsBean>>() {

            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                // A null body is reported with the get_order_null string instead of being read,
                // since reading its code would throw.
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.get_order_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                // Only code 200 counts as success; any other code shows the server's own msg.
                if (code == 200) {
                    OrderDetailsBean order = model.getData();

                    if(order!=null){
                        handleExpressData(order,orderId);
                    }else{
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.data_return_exception));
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


    /**
     * 处理物流信息里数据
     * @param order
     * @param orderId
     */
    private void handleExpressData(OrderDetailsBean order,String orderId){

        if(order!=null){
            List<OrderExpressListBean> expressList = new ArrayList<>();

            List<OrderDetailsBean.ClubsBean> clubData = order.getClubs();
            List<OrderDetailsBean.GoodsBean> childData = order.getGoods();
            for(OrderDetailsBean.GoodsBean bean:childData){

                OrderDetialsBean orderDetailBean = new OrderDetialsBean();
                orderDetailBean.convert(bean);

                String logistics_no = orderDetailBean.getLogistics_no();
                String logistics_name = orderDetailBean.getLogistics_name();
                // A missing name becomes "" so the equals call in the matching loop cannot be made
                // on null; the number may stay null because TextUtils.equals accepts nulls.
                if(TextUtils.isEmpty(logistics_name)){
                    logistics_name = "";
                }

                boolean isExist = false;
                OrderExpressListBean orderExpressBean = null;

                // Linear search for a group with the same number and name; groups keep the order
                // in which their first goods appeared.
                for(OrderExpressListBean express:expressList){
                    if(TextUtils.equals(logistics_no, express.getLogistics_no()) && logistics_name.equals(express.getLogistics_name())){
                        isExist = true;
                        orderExpressBean = express;
                        break;
                    }
                }

                if(orderExpressBean == null){
                    orderExpressBean = new OrderExpressListBean();
                }

                // These setters run for new and existing groups alike, so an existing group's
                // order id, status, order_no and logistics_status come from the last goods added
                // to it.
                orderExpressBean.setOrderId(String.valueOf(bean.getId()));
                orderExpressBean.setTitle("");
                orderExpressBean.setStatus(orderDetailBean.getStatus());
                orderExpressBean.setOrder_car_sn(order.getOrderSn());
                orderExpressBean.setOrder_no(orderDetailBean.getOrder_no());
                orderExpressBean.setLogistics_no(logistics_no);
                orderExpressBean.setLogistics_name(logistics_name);
                orderExpressBean.setLogistics_status(orderDetailBean.getLogistics_status());

                orderExpressBean.getGoodsList().add(orderDetailBean);

                // Example: goods A (SF1, X, num 2), B (SF1, X, num 3) and C (no number, empty
                // name, num 1) give two groups. The first holds A and B with a count of 5, the
                // second holds C with a count of 1.
                int num = orderExpressBean.getGoodsNum() + orderDetailBean.getNum();
                orderExpressBean.setGoodsNum(num);

                // A group found by the search is already in the list; only a newly created one is
                // appended.
                if(!isExist){
                    expressList.add(orderExpressBean);
                }

            }

            mvpView.refreshExpressListView(expressList);

        }else{
            mvpView.getMessageFail(mContext.getResources().getString(R.string.data_return_exception));
        }


    }

}
