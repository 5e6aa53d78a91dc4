/*
 * Drives an order list screen: it fetches pages of orders or refund records by a status filter and
 * runs per-order actions (cancel, confirm receipt, delete, cancel refund, payment check, rebuy).
 * Results go back to the attached OrderListView. Each request is registered through
 * addSubscription with an ApiCallback, and most actions show loading first and hide it in
 * onFinish. setOrderType picks the filter that refresh and load-more use, and mPageIndex remembers
 * the last page that returned rows. Rebuy fetches the order's details, queues its goods and adds
 * them to the cart one request at a time, then opens the cart.
 */
package com.obvolix.effort.effortorder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;
import com.obvolix.culturalandcreative.bean.OrderRefundListBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.effort.effortorder.event.CourseOrderEvent;
import com.obvolix.effort.effortorder.view.OrderListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    /**
     * Service for the order endpoints; adding to cart, confirming receipt, deleting refund records
     * and cancelling refunds go through the inherited apiService instead.
     */
    private EffortApiService mEffortApiService;
    /**
     * Last page number that returned at least one row. It starts at 1, refresh resets it to 1, and
     * load-more asks for the page after it; an empty page leaves it unchanged.
     */
    private int mPageIndex = 1;
    //订单状态
    private int mOrderType;

    /**
     * Used only to read the two delete-success strings in deleteCourseOrder.
     */
    private Context mContext;

    /**
     * Attaches the view before anything else so the callbacks can reach mvpView, then builds the
     * order service from the shared Retrofit client.
     */
    public OrderListPresenter(OrderListView orderListView, Context context) {
        attachView(orderListView);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
        this.mContext = context;
    }


    // 课程-再次购买需要用到的参数
    private int mCartAllNum = 0;
    /**
     * Number of add-cart requests started in the current rebuy chain; batchAddCar compares it with
     * mCartAllNum to know when to stop.
     */
    private int mCartNum = 0;
    /**
     * Queue of goods maps for the current rebuy, read by index mCartNum. reBuyOrder clears it, and
     * its emptiness decides whether the order-detail onFinish hides the loading.
     */
    private List<Map<String, String>> addCartList = new ArrayList<>();


    /**
     * 加入购物车
     *
     * @param goodId
     */
    private void addCar(String goodId, String num, String attrId) {
        // Counted before the request is sent, so when onSuccess calls batchAddCar, mCartNum
        // already points at the next item. With 3 goods, after the first success mCartNum is 1 and
        // addCartList.get(1) is sent.
        mCartNum++;
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodId);
        map.put("num", num);
        // An empty or "0" attribute id is left out of the body rather than sent.
        if (!TextUtils.isEmpty(attrId) && !"0".equals(attrId)) {
            map.put("attrId", attrId);
        }
        //请求购物车
        addSubscription(apiService.addCar(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<CartNumBean>>() {

            @Override
            public void onFailure(String msg) {
                // A failed request ends the chain: loading is hidden, the message shown, and no
                // later queued item is sent, while items added before it remain added.
                mvpView.hideLoading();
                mvpView.getMessageFail(msg);
            }

            // Left empty so the loading stays up between chained requests; only the final step, a
            // failure or a non-200 code hides it.
            @Override
            public void onFinish() {
            }

            // Requests go out one at a time, and the next starts only after this one succeeds with
            // code 200; any other code ends the chain.
            @Override
            public void onSuccess(BaseBean<CartNumBean> model) {
                if (model == null || model.getCode() != 200) {
                    mvpView.hideLoading();
                    // A null body falls back to the generic empty-response string instead of the
                    // server message.
                    mvpView.getMessageFail(model == null ? StringUtils.getString(R.string.rsres_null) : model.getMsg());
                    return;
                }
                batchAddCar();
            }

        });
    }

    /**
     * 批量添加购物车
     */
    private void batchAddCar() {
        // Because addCar counts before sending, reaching mCartAllNum here after a success means
        // every queued item was sent. With an empty goods list mCartAllNum is 0, so the first call
        // goes straight to the cart.
        if (mCartNum >= mCartAllNum) {
            //完成批量添加购物车
            mvpView.hideLoading();
            mvpView.gotoShoppingCart();
            return;
        }
        // Index guard: if mCartNum is still below mCartAllNum but outside the queue, nothing is
        // sent and no view callback runs.
        if (mCartNum >= 0 && mCartNum < addCartList.size()) {
            Map<String, String> map = addCartList.get(mCartNum);
            String goodId = map.get("goodsId");
            String num = map.get("num");
            String attrId = map.get("attrId");

            //请求购物车
            addCar(goodId, num, attrId);

        }
    }

    /**
     * 重新购买，加入订单里面的课程购物车
     *
     * @param goods
     */
    private void reBuyCartData(List<OrderDetailsBean.GoodsBean> goods) {
        // A null list returns before anything is queued; the queue stays empty, so the onFinish
        // check in reBuyOrder hides the loading.
        if (goods == null) {
            return;
        }
        // Added to rather than assigned; reBuyOrder zeroes it first, so here it equals this
        // order's goods count.
        mCartAllNum += goods.size();
        for (OrderDetailsBean.GoodsBean goodsBean : goods) {
            Map<String, String> map = new HashMap<>();
            int goodsId = goodsBean.getGoodsId();
            int goodsNum = goodsBean.getGoodsNum();
            int goodsAttId = goodsBean.getGoodsAttId();
            int type = goodsBean.getType();
            // The "type" entry is stored in the map, but batchAddCar reads only goodsId, num and
            // attrId, so it is not part of the add request.
            map.put("goodsId", String.valueOf(goodsId));
            map.put("num", String.valueOf(goodsNum));
            map.put("type", String.valueOf(type));

            // Attribute ids of zero or less are left out, so addCar only ever receives a positive
            // id or null from this queue.
            if (goodsAttId > 0) {
                map.put("attrId", String.valueOf(goodsAttId));
            }
            //记录已勾选商品
            ShoppingCartDBHelper.getInstance().addCheckGoods(goodsId, goodsAttId);
            //添加购物集合
            addCartList.add(map);
        }
        //批量添加购物车
        batchAddCar();

    }

    /**
     * 连接服务器获取新订单列表
     */
    private void requestCourseOrderList(int pageIndex) {
        // Maps the tab's order type to the comma-separated status filter sent to the server, e.g.
        // type 3 asks for statuses "2,3". Type 0 sends an empty filter, and -1 switches to the
        // refund list.
        String orderTypes = "";
        switch (mOrderType) {
            case 1:
                //待付款
                orderTypes = "1";
                break;
            case 3:
                //待上课
                orderTypes = "2,3";
                break;
            case 5:
                //已完成
                orderTypes = "4,5";
                break;
            case 6:
                //售后
                orderTypes = "6,7";
                break;
            case 0:
                //全部
                orderTypes = "";
                break;
            case -1:
                //退款订单
                break;
            // Any other type returns without a request, so no callback runs and a loading shown by
            // the caller is not hidden here.
            default:
                //未知类型不请求
                return;
        }
        // On the -1 path orderTypes stays empty, but it is not used; the refund request takes only
        // the page.
        if (mOrderType != -1) {
            //退款以外的订单
            handleOrderListRequest(pageIndex,orderTypes);
        } else {
            //退款订单
            handleOrderRefundListRequest(pageIndex);
        }
    }

    private void handleOrderListRequest(int pageIndex, String orderTypes) {
        // Page size is fixed at 10. onFinish hides the loading after both success and failure.
        addSubscription(mEffortApiService.getOrderList(pageIndex, 10, orderTypes), new ApiCallback<BaseBean<BaseListBean<OrderListNewBean>>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<OrderListNewBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        //获取成功
                        BaseListBean<OrderListNewBean> bean = model.getData();
                        if (bean != null) {
                            List<OrderListNewBean> orderNewList = bean.getData();
                            if (orderNewList == null) {
                                //数据为空，则使用空列表
                                orderNewList = new ArrayList<>();
                            }
                            // Both flags go to the view, telling a first page from a later one and
                            // a page with rows from an empty one.
                            boolean isFirstPage = pageIndex == 1;
                            boolean isHaveData = orderNewList.size() > 0;
                            // Only a page with rows advances mPageIndex. If page 3 comes back
                            // empty, mPageIndex stays 2 and the next load-more asks for page 3
                            // again.
                            if (isHaveData) {
                                mPageIndex = pageIndex;
                            }
                            //订单分类
                            for (OrderListNewBean orderListNewBean : orderNewList) {
                                // Every normal order is tagged 1, while rows built from refund
                                // records are tagged 2, so the shared bean type carries which list
                                // it came from.
                                orderListNewBean.setIfRefund(1);
                            }
                            mvpView.refreshOrderListView(orderNewList, isFirstPage, isHaveData);
                        } else {
                            // A 200 response without a data body is reported as a fetch error
                            // instead of an empty page.
                            mvpView.getMessageFail(StringUtils.getString(R.string.get_order_error));
                        }
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    private void handleOrderRefundListRequest(int pageIndex) {
        //获取退款订单列表
        addSubscription(mEffortApiService.getOrderRefundList(pageIndex, 10), new ApiCallback<BaseBean<BaseListBean<OrderRefundListBean>>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<OrderRefundListBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        //获取成功
                        BaseListBean<OrderRefundListBean> bean = model.getData();
                        if (bean != null) {
                            // Each refund record is converted into an OrderListNewBean and tagged
                            // 2, so the view receives one row type for both tabs. A null record
                            // list gives an empty page.
                            List<OrderListNewBean> orderNewList = new ArrayList<>();
                            List<OrderRefundListBean> refundList = bean.getData();
                            if (refundList != null) {
                                for (OrderRefundListBean orderRefundListBean : refundList) {
                                    OrderListNewBean orderListNewBean = orderRefundListBean.convertOrderListNewBean();
                                    orderListNewBean.setIfRefund(2);
                                    orderNewList.add(orderListNewBean);
                                }
                            }
                            boolean isFirstPage = pageIndex == 1;
                            boolean isHaveData = orderNewList.size() > 0;
                            if (isHaveData) {
                                mPageIndex = pageIndex;
                            }
                            mvpView.refreshOrderListView(orderNewList, isFirstPage, isHaveData);
                        } else {
                            mvpView.getMessageFail(StringUtils.getString(R.string.get_order_error));
                        }
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * 刷新新订单列表
     */
    public void refreshCourseOrderList() {
        // Reset before the request so a refresh always asks for page 1, and the index stays 1 if
        // that page is empty.
        mPageIndex = 1;
        requestCourseOrderList(mPageIndex);
    }

    /**
     * 加载更多新订单列表
     */
    public void loadMoreCourseOrderList() {
        // Asks for the page after the last one with rows; mPageIndex moves only once that page
        // returns data.
        requestCourseOrderList(mPageIndex + 1);
    }

    /**
     * 取消订单
     *
     * @param position
     * @param orderListBean
     * @param cancelReason
     */
    public void cancelCourseOrder(int position, OrderListNewBean orderListBean, String cancelReason) {
        if (orderListBean == null) {
            return;
        }
        // Shown here and hidden in onFinish, whatever the outcome.
        mvpView.showLoading();
        String orderId = String.valueOf(orderListBean.getId());
        Map<String, String> map = new HashMap<>();
        // The order id goes under "orderCarId" and the reason under "cancel", serialized to JSON
        // for the body.
        map.put("orderCarId", orderId);
        map.put("cancel", cancelReason);
        addSubscription(mEffortApiService.cancelOrder(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        //取消成功
                        orderListBean.setStatus(6);
                        mvpView.refreshCancelOrderView(position);
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * 查看课程
     *
     * @param orderListBean
     */
    public void lookCourse(OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        Integer goodsId = orderListBean.getGoodsId();
        // A positive goods id opens that course's details; zero or less opens the user's course
        // list instead.
        if (goodsId > 0) {
            mvpView.gotoCourseDetails(goodsId);
        } else {
            //我的课程列表
            mvpView.gotoMineCourseList();
        }
    }

    /**
     * 重新加购物车
     *
     * @param orderListBean
     */
    public void reBuyOrder(OrderListNewBean orderListBean) {
        mvpView.showLoading();
        // Clears the queue and both counters so a new rebuy carries no items or counts over from
        // an earlier one.
        addCartList.clear();
        mCartNum = 0;
        mCartAllNum = 0;

        String orderId = "" + orderListBean.getId();
        addSubscription(mEffortApiService.getOrderInfo(orderId), new ApiCallback<BaseBean<OrderDetailsBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                // A started cart chain hides loading itself when it ends.
                if (addCartList.isEmpty()) {
                    mvpView.hideLoading();
                }
            }

            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        OrderDetailsBean orderDetailsBean = model.getData();
                        if (orderDetailsBean == null) {
                            // A 200 response without details reports an error; nothing was queued,
                            // so onFinish hides the loading.
                            mvpView.getMessageFail(StringUtils.getString(R.string.get_order_error));
                            break;
                        }
                        List<OrderDetailsBean.GoodsBean> goods = orderDetailsBean.getGoods();
                        // Loading is shown again before the chain starts; the chain's final step,
                        // a failed add or a non-200 add response hides it.
                        mvpView.showLoading();
                        reBuyCartData(goods);
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * 确认收货
     *
     * @param position
     * @param orderListBean
     */
    public void confirmReceipt(int position, OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        mvpView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("orderCarId", "" + orderListBean.getId());
        // This body is built by FoundRequestDataUtils rather than by convertToRequestJsonBody as
        // in cancel.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(map);
        addSubscription(apiService.confirmReceipt(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        // On success the row becomes status 5 and is redrawn, then the success
                        // screen opens with the same position and bean.
                        orderListBean.setStatus(5);
                        mvpView.refreshPositionView(position);
                        //跳转成功收货
                        mvpView.gotoSuccessGetGoods(position,orderListBean);
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }

            }
        });
    }

    /**
     * 删除课程订单
     *
     * @param position
     * @param orderListBean
     */
    public void deleteCourseOrder(int position, OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        mvpView.showLoading();
        // Here the id goes into the map as an Integer, not as a string as in cancel and confirm.
        Map<String, Integer> map = new HashMap<>();
        map.put("orderCarId", orderListBean.getId());
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(map);
        addSubscription(mEffortApiService.deleteCourseOrder(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        Integer type = orderListBean.getType();
                        // Order types 5 to 8 get a different success text from the rest; both
                        // texts are shown through getMessageFail, the same view call used for
                        // errors.
                        if (type == 5 || type == 6 || type == 7 ||type == 8){
                            mvpView.getMessageFail(mContext.getString(R.string.successfully_deleted_registration));
                        }else {
                            mvpView.getMessageFail(mContext.getString(R.string.tips_order_deleted_successfully));
                        }
                        // The row is not removed here; a CourseOrderEvent with the order id and
                        // true is posted on the default EventBus for its subscribers to act on.
                        EventBus.getDefault().post(new CourseOrderEvent(""+orderListBean.getId(), true));
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * 删除退款订单
     *
     * @param position
     * @param orderListBean
     */
    public void deleteRefundOrder(int position, OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        mvpView.showLoading();
        // The delete request is keyed by the refund id, while the event posted on success carries
        // the order id.
        addSubscription(apiService.delRefundOrder(String.valueOf(orderListBean.getRefundId())), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        EventBus.getDefault().post(new CourseOrderEvent(""+orderListBean.getId(), true));
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * Read by refresh and load-more on each request; until it is called mOrderType is 0, which
     * asks for all orders.
     */
    public void setOrderType(int orderType) {
        this.mOrderType = orderType;
    }

    /**
     * 取消退款
     *
     * @param position
     * @param orderListBean
     */
    public void cancelRefund(int position, OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        int orderId = orderListBean.getId();
        mvpView.showLoading();
        // The refund is cancelled by the order id, not by the refund id used when deleting a
        // refund record.
        addSubscription(apiService.cannelRefund(String.valueOf(orderId)), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        // On success the refund status is set locally to the string "4" and only
                        // that position is redrawn.
                        orderListBean.setRefundStatus("4");
                        mvpView.refreshRefundView(position);
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }

    /**
     * 查询订单状态
     * @param position
     * @param orderListBean
     */
    public void isPayOrder(int position, OrderListNewBean orderListBean) {
        if (orderListBean == null) {
            return;
        }
        mvpView.showLoading();
        String orderId = "" + orderListBean.getId();
        // Fetches fresh details so the decision rests on the server's current status, not on the
        // status in the listed row.
        addSubscription(mEffortApiService.getOrderInfo(orderId), new ApiCallback<BaseBean<OrderDetailsBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                switch (code) {
                    case 200:
                        OrderDetailsBean orderDetailsBean = model.getData();
                        if (orderDetailsBean != null) {
                            //判断订单是否过期或者是否还未支付
                            int status = orderDetailsBean.getStatus();
                            // Status 7 shows the payment timeout message; the row itself is then
                            // updated and redrawn by the lines below.
                            if (status == 7) {
                                mvpView.getMessageFail(StringUtils.getString(R.string.order_pay_out_time));
                            } else if (status == 1) {
                                //跳转支付
                                int typeId = orderListBean.getType();
                                String money = String.valueOf(orderListBean.getMoney());
                                String orderId = "" + orderListBean.getId();
                                String orderCarSn = orderListBean.getOrderCarSn();
                                String goodsId = "";
                                // Only type 3 passes the category id as the goods id; every other
                                // type passes an empty string.
                                if (typeId == 3) {
                                    goodsId = String.valueOf(orderListBean.getCateId());
                                }
                                ActivitySkipUtils.gotoPayActivity(money, orderCarSn, orderId, goodsId, typeId);
                                // This break skips the local update below, so a payable order
                                // opens the payment screen without touching the row.
                                break;
                            }
                            // Any status other than 1 is copied onto the row and that position is
                            // redrawn; an order found at status 5 now shows as such.
                            orderListBean.setStatus(status);
                            mvpView.refreshPositionView(position);
                        } else {
                            // A 200 response without details shows the order-not-paid message and
                            // leaves the row unchanged.
                            mvpView.getMessageFail(StringUtils.getString(R.string.order_not_pay));
                        }
                        break;
                    default:
                        mvpView.getMessageFail(msg);
                        break;
                }
            }
        });
    }
}
