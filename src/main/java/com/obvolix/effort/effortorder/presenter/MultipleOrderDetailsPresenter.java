/*
 * Drives an order-details screen. It loads an order through getOrderInfo or the course variant
 * loadOrderDetails and reshapes the server data into a list of club-level OrderDetialsBean rows,
 * each holding its goods. handleOrderDetailsData then regroups those goods by shipment, and the
 * rows plus a summary bean are pushed to the MultipleOrderDetailsView. The other public methods
 * are one-shot actions on an order: confirm receipt, cancel, delete, cancel refund, re-buy, add to
 * cart and open a chat. Each posts a request through addSubscription and reports back through view
 * callbacks, most of them calling showLoading before sending and hideLoading in onFinish.
 * Re-buying is the one stateful flow: reBuyOrder fills addCartList and the two counters, then
 * batchAddCar and addCar send the queued items one request at a time, each success starting the
 * next.
 */
package com.obvolix.effort.effortorder.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderExpressListBean;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.effortorder.view.MultipleOrderDetailsView;
import com.obvolix.mine.bean.MprDetailsBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.route.ActivitySkipUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * mvpView, apiService, addSubscription and convertToRequestJsonBody are not declared here, so they
 * come from BasePresenter. apiService carries the cart, receipt, refund and chat lookups, while
 * mEffortApiService carries the order info, cancel, delete and course-cart requests.
 */
public class MultipleOrderDetailsPresenter extends BasePresenter<MultipleOrderDetailsView> {
    /**
     * Created once in the constructor from ApiClient's retrofit instance and reused for every
     * effort-service request this presenter makes.
     */
    private EffortApiService mEffortApiService;

    /**
     * 当前页码
     */
    private int mPageIndex = 1;
    private int mOrderType;

    //佛事业务的imId
    private String mBuddhismServiceImId;

    /**
     * 批量操作购物车
     */
    private int mCartAllNum = 0;//批量操作总数
    /**
     * Index of the next queued item in addCartList, which addCar advances before each request, so
     * it also counts the requests sent so far. batchAddCar compares it with mCartAllNum to decide
     * whether the chain is finished.
     */
    private int mCartNum = 0;//批量操作数量
    /**
     * Queue of parameter maps built by addCartData, holding goodsId, num, type and an optional
     * attrId. It is cleared at the start of each reBuyOrder and read by index in batchAddCar.
     */
    private List<Map<String, String>> addCartList = new ArrayList<>();
    /**
     * Used only to look up string resources for messages and for the course section name in
     * buyCourse.
     */
    private Context mContext;

    /**
     * Attaches the view and creates the effort API service; no request is sent here.
     */
    public MultipleOrderDetailsPresenter(MultipleOrderDetailsView view, Context context) {
        attachView(view);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
        this.mContext = context;
    }

    /**
     * 确定收货
     *
     * @param position
     * @param type     1：单个商品，2：整个订单
     * @param id       订单id
     */
    public void confirmReceipt(final int position, final int type,
                               final String id, final OrderDetialsBean orderBean, final List<OrderDetialsBean> goods) {
        mvpView.showLoading();
        // Besides type, the request carries one id key chosen by type: 1 sends id, 2 sends
        // orderCarId and 3 sends orderIdString. Any other type sends type alone.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type + "");
        switch (type) {
            case 1:
                paramsMap.put("id", id);
                break;
            case 2:
                paramsMap.put("orderCarId", id);
                break;
            case 3:
                paramsMap.put("orderIdString", id);
                break;
        }
        // Logs the parameter map as JSON under the tag XXX before it is wrapped into a request
        // body.
        Log.i("XXX", new Gson().toJson(paramsMap));
        RequestBody body = FoundRequestDataUtils.getInstance().createRequestBody(paramsMap);
        addSubscription(apiService.confirmReceipt(body),
                new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // On a 200 code the local beans are updated in place instead of
                            // reloading the order. orderBean's goods list holds club rows, each
                            // with its own inner goods list, in the shape getOrderInfo builds.
                            List<OrderDetialsBean> orderDetialsBeans = orderBean.getGoodsList();
                            // Type 2 sets status 4 on every club row in orderBean itself, not on
                            // the rows' inner goods.
                            if (type == 2) {
                                //全部收货
                                for (OrderDetialsBean orderDetialsBean : orderDetialsBeans) {
                                    orderDetialsBean.setStatus(4);
                                }
                            } else {
                                //单个商品
                                String[] split = id.split(",");
                                // The iterator is only used to walk the rows; nothing is removed.
                                Iterator<OrderDetialsBean> iterator = orderDetialsBeans.iterator();
                                while (iterator.hasNext()) {
                                    OrderDetialsBean orderDetialsBean = iterator.next();
                                    List<OrderDetialsBean> goodsList1 = orderDetialsBean.getGoodsList();
                                    // Each club row's goods list must be non-null here, or the
                                    // loop throws.
                                    for (OrderDetialsBean bean : goodsList1) {
                                        Log.i("XXX", bean.getId());
                                        for (String s : split) {
                                            if (s.equals(bean.getId())) {
                                                bean.setStatus(4);
                                            }
                                        }
                                    }
                                }
                            }
                            // The modified orderBean goes back to the view together with the
                            // caller's position.
                            mvpView.gotoSuccessGetGoods(position, orderBean);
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
                        // Loading is hidden in onFinish instead of in each success or failure
                        // branch.
                        mvpView.hideLoading();
                    }
                });
    }


    /**
     * 取消退款
     *
     * @param orderDetails
     */
    public void cancelRefund(OrderDetialsBean orderDetails) {
        // A null bean is ignored before loading is shown.
        if (orderDetails == null) {
            return;
        }
        // Despite the local variable's name, the value sent is the bean's order_no, and it is the
        // only value in the request.
        String logisticsNo = orderDetails.getOrder_no();
        mvpView.showLoading();
        addSubscription(apiService.cannelRefund(logisticsNo), new ApiCallback<BaseBean<List>>() {
            @Override
            public void onSuccess(BaseBean<List> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                // Only a non-200 code is reported. A 200 response triggers no view callback apart
                // from the onFinish handler.
                if (code != 200) {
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


    public void reBuyOrder(List<OrderDetialsBean> orderDetialsList) {
        // Loading is shown and the queue and both counters are reset before anything else, so
        // entries from an earlier run never mix in. A null list just hides loading again.
        mvpView.showLoading();
        addCartList.clear();
        mCartNum = 0;
        mCartAllNum = 0;
        if (orderDetialsList == null) {
            mvpView.hideLoading();
            return;
        }
        // Each top-level bean contributes its inner goods if it has any, and otherwise contributes
        // itself. mCartAllNum grows by exactly the number of maps queued, so the two agree when
        // batchAddCar starts. For example, one club with 3 goods plus one bare item give
        // mCartAllNum 4 and four queued maps.
        for (OrderDetialsBean bean : orderDetialsList) {
            List<OrderDetialsBean> orderGoodsList = bean.getGoodsList();
            if (orderGoodsList != null && orderGoodsList.size() > 0) {
                mCartAllNum += orderGoodsList.size();
                for (OrderDetialsBean orderDetialsBean : orderGoodsList) {
                    addCartData(orderDetialsBean);
                }
            } else {
                mCartAllNum += 1;
                addCartData(bean);
            }
        }
        // Starts the chain with mCartNum at 0. For an empty list mCartAllNum is 0, so batchAddCar
        // goes straight to the cart screen.
        batchAddCar();
    }


    /**
     * Turns one bean into a queued parameter map. It also records the goods id and attribute id
     * through ShoppingCartDBHelper.addCheckGoods before any request is sent.
     */
    private void addCartData(OrderDetialsBean orderDetialsBean) {
        Map<String, String> paramsMap = new HashMap<>();
        int goodsId = orderDetialsBean.getGoods_id();
        int num = orderDetialsBean.getNum();
        String goodsAttr = orderDetialsBean.getGoods_attr_id();
        int type = orderDetialsBean.getType();
        paramsMap.put("goodsId", String.valueOf(goodsId));
        paramsMap.put("num", String.valueOf(num));
        paramsMap.put("type", String.valueOf(type));
        // attrId is left out when the attribute id is null or empty. The type key is queued, but
        // batchAddCar reads only goodsId, num and attrId back.
        if (!TextUtils.isEmpty(goodsAttr)) {
            paramsMap.put("attrId", goodsAttr);
        }
        ShoppingCartDBHelper.getInstance().addCheckGoods(goodsId, goodsAttr);
        addCartList.add(paramsMap);
    }

    /**
     * Called once from reBuyOrder and again after each accepted addCar. It either ends the chain
     * or sends the item at index mCartNum.
     */
    private void batchAddCar() {
        // Reaching mCartAllNum means every queued item was sent and accepted, because this method
        // only runs again after a 200 code. Loading is hidden and the view opens the cart.
        if (mCartNum >= mCartAllNum) {
            mvpView.hideLoading();
            mvpView.gotoShoppingCart();
        } else if (mCartNum >= 0 && mCartNum < addCartList.size()) {
            // Values come back as the strings stored by addCartData, and attrId is null when it
            // was not queued.
            Map<String, String> stringStringMap = addCartList.get(mCartNum);
            String goodsId = stringStringMap.get("goodsId");
            String num = stringStringMap.get("num");
            String attrId = stringStringMap.get("attrId");
            addCar(goodsId, num, attrId);
        }
    }


    /**
     * 添加到购物车接口
     *
     * @param goodsId
     * @param num
     * @param attrId
     */
    private void addCar(final String goodsId, final String num, final String attrId) {
        // mCartNum is advanced before the request, so the next batchAddCar call reads the
        // following item. With 3 queued items the calls use indexes 0, 1 and 2, and the fourth
        // call sees 3 >= 3 and finishes.
        mCartNum += 1;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsId", goodsId);
        paramsMap.put("num", num);
        // An attribute id of "0" is treated like an empty one and not sent.
        if (!TextUtils.isEmpty(attrId) && !"0".equals(attrId)) {
            paramsMap.put("attrId", attrId);
        }
        // The map is serialized to JSON with FastJSONHelper and wrapped by the inherited
        // convertToRequestJsonBody.
        String paramsJson = FastJSONHelper.objectToJson(paramsMap);
        RequestBody requestBody = convertToRequestJsonBody(paramsJson);
        addSubscription(apiService.addCar(requestBody), new ApiCallback<BaseBean<CartNumBean>>() {

                    @Override
                    public void onSuccess(BaseBean<CartNumBean> model) {
                        // A code 200 response moves the chain on to the next item; any other ends it.
                        if (model == null || model.getCode() != 200) {
                            mvpView.hideLoading();
                            mvpView.getMessageFail(model == null ? StringUtils.getString(R.string.rsres_null) : model.getMsg());
                            return;
                        }
                        batchAddCar();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure also ends the chain, and the remaining queued items
                        // are not sent.
                        mvpView.hideLoading();
                        mvpView.getMessageFail(msg);
                    }

                    // Nothing happens here, so loading stays visible across the chained requests
                    // and is hidden only where the chain ends or fails.
                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 添加实物商品
     *
     * @param goods
     */
    public void addShoppingCart(OrderDetialsBean goods) {
        // Adds one unit of a single item. Unlike the batch, the JSON carries the numeric goods id
        // and the item's type.
        mvpView.showLoading();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("goodsId", goods.getGoods_id());
        paramsMap.put("num", 1);
        String goodsAttrId = goods.getGoods_attr_id();
        // Same attribute rule as addCar: null, empty or "0" means no attrId key.
        if (!TextUtils.isEmpty(goodsAttrId) && !"0".equals(goodsAttrId)) {
            paramsMap.put("attrId", goods.getGoods_attr_id());
        }
        int type = goods.getType();
        paramsMap.put("type", type);
        String paramsJson = FastJSONHelper.objectToJson(paramsMap);
        RequestBody requestBody = convertToRequestJsonBody(paramsJson);
        addSubscription(apiService.addCar(requestBody),
                new ApiCallback<BaseBean<CartNumBean>>() {
                    @Override
                    public void onSuccess(BaseBean<CartNumBean> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // Type 2 gets the course-joined text and any other type the generic
                            // added text. Both are shown through getMessageFail even though the
                            // add succeeded.
                            if (type == 2) {
                                mvpView.getMessageFail(mContext.getString(R.string.successfully_joined_my_course));
                            } else {
                                mvpView.getMessageFail(mContext.getString(R.string.add_succeed));
                            }
                            // ShoppingCartDBHelper.addShoppingCartOne is called only after a 200
                            // code.
                            ShoppingCartDBHelper.getInstance().addShoppingCartOne();
                        } else {
                            mvpView.getMessageFail(msg);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.hideLoading();
                        mvpView.getMessageFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }


    /**
     * 课程添加到购物车
     */
    public void addShoppingCartAsync(OrderDetialsBean orderDetialsBean) {
        // A null bean is ignored, and no loading indicator is shown for this call.
        if (orderDetialsBean == null) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("num", 1);
        // This request uses the keys goods_id and type, with type taken from getGoods_type rather
        // than getType, and is sent through the effort service.
        paramsMap.put("goods_id", orderDetialsBean.getGoods_id());
        paramsMap.put("type", orderDetialsBean.getGoods_type());
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(paramsMap);
        addSubscription(mEffortApiService.addCourseShoppingCart(requestBody),
                new ApiCallback<BaseBean<BaseManyListBean<CourseListBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseManyListBean<CourseListBean>> model) {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * @param logisticsNo     根据物流编号加入购物车
     * @param orderDetialsBean
     */
    public void addShoppingCartByLogisticsNo(String logisticsNo, OrderDetialsBean orderDetialsBean) {
        // A null number becomes "" so equals can be called on it. An empty number then matches no
        // item whose logistics number is null.
        if(logisticsNo == null){
            logisticsNo = "";
        }
        if(orderDetialsBean != null){
            List<OrderDetialsBean> goodsList = orderDetialsBean.getGoodsList();
            if (goodsList != null) {
                // Every inner goods item carrying that logistics number is sent through
                // addShoppingCartAsync and counted once through addShoppingCartOne, without
                // waiting for the server.
                for (OrderDetialsBean orderDetialsBean1 : goodsList) {
                    String ln = orderDetialsBean1.getLogistics_no();
                    if (logisticsNo.equals(ln)) {
                        addShoppingCartAsync(orderDetialsBean1);
                        ShoppingCartDBHelper.getInstance().addShoppingCartOne();
                    }
                }
            }
        }
        // The added message is shown at once, without waiting for the requests started above.
        mvpView.getMessageFail(mContext.getString(R.string.add_succeed));
    }

    /**
     * 再次购买课程
     */
    public void buyCourse(OrderDetialsBean orderBean) {
        // A null bean is ignored before loading is shown.
        if (orderBean == null) {
            return;
        }
        mvpView.showLoading();
        // Builds a cart structure in memory with one club and one goods item and hands it to the
        // create-order screen, so no cart request is sent. The club is labeled with the course
        // section name and given type 2.
        CartListBean.ListBean listBean = new CartListBean.ListBean();
        List<CartListBean.ListBean> clubList = new ArrayList<>();
        List<CartListBean.ListBean.GoodsBean> goodsBeanList = new ArrayList<>();
        listBean.setClubName(mContext.getResources().getString(R.string.section_quality_course));
        listBean.setType(2);
        CartListBean.ListBean.GoodsBean goodsBean = new CartListBean.ListBean.GoodsBean();
        goodsBean.setGoodsType(2);
        goodsBean.setGoodsId(orderBean.getGoods_id());
        goodsBean.setGoodsName(orderBean.getGoods_name());
        // Only the first image, if there is one, is carried over.
        ArrayList<String> imgList = new ArrayList<>();
        List<String> goodsImageList = orderBean.getGoods_image();
        if (goodsImageList != null && goodsImageList.size() > 0) {
            imgList.add(goodsImageList.get(0));
        }
        goodsBean.setImgDataList(imgList);
        goodsBean.setNum(1);
        // The order's money becomes both the price and the old price, and the quantity is fixed at
        // 1.
        String orderMoney = orderBean.getMoney();
        goodsBean.setPrice(orderMoney);
        goodsBean.setOldPrice(orderMoney);
        goodsBean.setDesc(orderBean.getDesc());
        goodsBeanList.add(goodsBean);
        listBean.setGoodsList(goodsBeanList);
        clubList.add(listBean);
        mvpView.hideLoading();
        ActivitySkipUtils.gotoCreateOrderAct(clubList);
    }


    /**
     * 普通的取消订单，精品课程有自己的取消方法
     */
    public void cancelOrder(final OrderDetialsBean orderBean, String cause) {
        if (orderBean == null) {
            return;
        }
        mvpView.showLoading();
        // The bean's orderId is sent as orderCarId together with the cancel cause, serialized as
        // JSON.
        final String orderId = orderBean.getOrderId();
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCarId", orderId);
        paramsMap.put("cancel", cause);
        String paramsJson = FastJSONHelper.objectToJson(paramsMap);
        RequestBody requestBody = convertToRequestJsonBody(paramsJson);
        addSubscription(mEffortApiService.cancelOrder(requestBody),
                new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // On a 200 code the view refreshes itself; no local bean is changed.
                            mvpView.refreshCancelOrderView();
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


    public void deleteOrder(OrderDetialsBean orderDetialsBean) {
        if (orderDetialsBean == null) {
            return;
        }
        mvpView.showLoading();
        // Uses the same orderCarId key as cancelOrder, but the body is built by
        // FoundRequestDataUtils and sent to deleteCourseOrder.
        Map<String, String> paramsMap = new HashMap<>();
        String orderId = orderDetialsBean.getOrderId();
        paramsMap.put("orderCarId", orderId);
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(paramsMap);
        addSubscription(mEffortApiService.deleteCourseOrder(requestBody),
                new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            mvpView.refreshDeleteOrderView();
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
     * 精品课程订单由于复杂性，需要自己提供请求方法
     */
    public void loadOrderDetails(String orderId) {
        mvpView.showLoading();
        // A null id is replaced by "" before the request.
        if (orderId == null) {
            orderId = "";
        }
        addSubscription(mEffortApiService.getCourseOrderInfo(orderId),
                new ApiCallback<BaseBean<BaseManyListBean<OrderDetialsBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseManyListBean<OrderDetialsBean>> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // The response holds one flat bean per goods item. The first one is
                            // deep-cloned into the summary, so later changes to the summary's
                            // status, money and goods list do not touch the original item, which
                            // is also placed into the grouped list below.
                            BaseManyListBean<OrderDetialsBean> orderBean = model.getData();
                            if (orderBean != null) {
                                List<OrderDetialsBean> orderCourseList = new ArrayList<>();
                                List<OrderDetialsBean> orderDetialsBeen = orderBean.getData();
                                if (orderDetialsBeen != null && orderDetialsBeen.size() > 0) {
                                    OrderDetialsBean firstOrderBean = orderDetialsBeen.get(0);
                                    firstOrderBean = CloneUtils.deepClone(firstOrderBean, OrderDetialsBean.class);
                                    // The summary status is the lowest status among all items. For
                                    // example, items with statuses 3, 1 and 4 give 1.
                                    int firstStatus = firstOrderBean.getStatus();
                                    for (OrderDetialsBean item : orderDetialsBeen) {
                                        int orderStatus = item.getStatus();
                                        if (orderStatus < firstStatus) {
                                            firstStatus = orderStatus;
                                        }
                                    }
                                    firstOrderBean.setStatus(firstStatus);
                                    int type = firstOrderBean.getType();
                                    //待付款
                                    if (firstStatus == 1) {
                                        // For status 1 the gap between time and create is compared
                                        // with 30 * 60 = 1800, a limit in seconds, so both values
                                        // must be second timestamps. For example, create 1000 and
                                        // time 2900 differ by 1900, which sets the timeout cause
                                        // and status 7.
                                        long createTime = firstOrderBean.getCreate();
                                        //当前时间距下单时间超过30分钟，表示支付超时，订单置为已取消
                                        long payTime = firstOrderBean.getTime();
                                        if (payTime - createTime > 30 * 60) {
                                            firstOrderBean.setCannel(StringUtils.getString(R.string.payment_timeout));
                                            firstOrderBean.setStatus(7);
                                        }
                                    }


                                    // goodsAllNum counts the flat items, not the clubs.
                                    int goodsAllNum = orderDetialsBeen.size();
                                    firstOrderBean.setGoodsAllNum(goodsAllNum);
                                    //计算价格
                                    List<String> clubIds = new ArrayList<>();
                                    int virtualNum = 0;
                                    double allPrice = 0;
                                    double allFreight = 0;
                                    for (OrderDetialsBean bean : orderDetialsBeen) {
                                        int type1 = bean.getType();
                                        String  price = bean.getFinal_price();
                                        int num = bean.getNum();
                                        String freight = bean.getShipping_fee();
                                        // A quantity of zero or less is counted as 1 for pricing.
                                        if(num <= 0){
                                            num = 1;
                                        }
                                        // Both parses run before either sum grows, so an item
                                        // whose price or freight is null or not a number adds
                                        // nothing to either total. For example, price "9.50" with
                                        // num 2 and freight "3" add 19.0 and 3.0.
                                        try {
                                            double goodsPrice = Double.parseDouble(price) * num;
                                            double goodsFreight = Double.parseDouble(freight);
                                            allPrice += goodsPrice;
                                            allFreight += goodsFreight;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Items are grouped by club id. The first item of a club
                                        // becomes that club's row and is appended to its own goods
                                        // list, and later items of the same club join that row's
                                        // list. Every bean's goods list must be non-null.
                                        String clubId = bean.getClub_id();
                                        if (!clubIds.contains(clubId)) {
                                            clubIds.add(clubId);
                                            bean.getGoodsList().add(bean);
                                            orderCourseList.add(bean);
                                        } else {
                                            //添加到对应的列表中
                                            for (OrderDetialsBean orderCourseBean : orderCourseList) {
                                                if (clubId.equals(orderCourseBean.getClub_id())) {
                                                    orderCourseBean.getGoodsList().add(bean);
                                                }
                                            }
                                        }
                                        //虚拟商品数量统计
                                        if (bean.getType() == 1) {
                                            virtualNum++;
                                        }
                                    }

                                    // is_virtual is 1 when every item has type 1, 2 when none does
                                    // and 0 when they are mixed. For example, 2 virtual items out
                                    // of 5 give 0.
                                    int goodsVirtual;
                                    if (virtualNum < goodsAllNum) {
                                        //说明实物商品
                                        if (virtualNum == 0) {
                                            goodsVirtual = 2;
                                        } else {
                                            goodsVirtual = 0;
                                        }
                                    } else {
                                        //说明虚拟商品
                                        goodsVirtual = 1;
                                    }
                                    firstOrderBean.setIs_virtual(goodsVirtual);
                                    //保留两位小数
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    String goodsPayFormat = decimalFormat.format(allPrice);
                                    String freightFormat = decimalFormat.format(allFreight);
                                    String payMoeyFormat = decimalFormat.format(allPrice+allFreight);
                                    firstOrderBean.setMoney(goodsPayFormat);
                                    firstOrderBean.setShipping_fee(freightFormat);
                                    firstOrderBean.setPay_money(payMoeyFormat);
                                    // Shipment grouping rewrites each row's goods list in place,
                                    // so it runs before the list is attached to the summary and
                                    // sent to the view.
                                    handleOrderDetailsData(orderCourseList);
                                    firstOrderBean.setGoodsList(orderCourseList);

                                    mvpView.refreshOrderGoodsListView(orderCourseList);
                                    mvpView.refreshOrderDetailsView(firstOrderBean);
                                    return;
                                }
                            }
                            // Reached when data is null or its list is empty, and the view then
                            // receives null.
                            mvpView.refreshOrderDetailsView(null);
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


    public void setOrderType(int type) {
        mOrderType = type;
    }


    /**
     * 获取订单详情
     *
     * @param orderId
     */
    public void getOrderInfo(String orderId) {
        mvpView.showLoading();
        addSubscription(mEffortApiService.getOrderInfo(orderId),
                new ApiCallback<BaseBean<OrderDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseBean<OrderDetailsBean> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // The server returns goods and clubs as separate lists. They are
                            // reshaped into one row per club, each holding that club's goods
                            // converted to OrderDetialsBean items.
                            OrderDetailsBean data = model.getData();
                            OrderDetialsBean newOrderBean = null;
                            if (data != null) {
                                List<OrderDetialsBean> orderDetialList = new ArrayList<>();
                                List<OrderDetailsBean.GoodsBean> goods = data.getGoods();
                                if (goods == null) {
                                    goods = new ArrayList<>();
                                }
                                List<OrderDetailsBean.ClubsBean> clubs = data.getClubs();
                                if (clubs == null) {
                                    clubs = new ArrayList<>();
                                }

                                //商品所属分社不在分社列表中时，补充一个非自营分社
                                for (OrderDetailsBean.GoodsBean goodsBean : goods) {
                                    String clubId = goodsBean.getClubId();
                                    boolean isCreated = false;
                                    for (OrderDetailsBean.ClubsBean clubsBean : clubs) {
                                        if (clubsBean == null) {
                                            continue;
                                        }
                                        if (clubId.equals(clubsBean.getId())) {
                                            isCreated = true;
                                            break;
                                        }
                                    }
                                    if (!isCreated) {
                                        OrderDetailsBean.ClubsBean clubsBean = new OrderDetailsBean.ClubsBean();
                                        clubsBean.setId(clubId);
                                        clubsBean.setIsSelf("0");
                                        clubs.add(clubsBean);
                                    }
                                }

                                // Rows follow the club list order, with added clubs at the end,
                                // and a club with no goods still gets a row with an empty list.
                                // The row's type and intro are rewritten by each of its goods, so
                                // the last one wins.
                                for (OrderDetailsBean.ClubsBean clubsBean : clubs) {
                                    OrderDetialsBean orderDetialsBean = new OrderDetialsBean();
                                    orderDetialsBean.setClub_id(clubsBean.getId());
                                    orderDetialsBean.setClub_name(clubsBean.getName());
                                    orderDetialsBean.setIs_self(clubsBean.getIsSelf());
                                    //商品
                                    List<OrderDetialsBean> goodsDataList = new ArrayList<>();
                                    for (OrderDetailsBean.GoodsBean goodsBean : goods) {
                                        String clubId = goodsBean.getClubId();
                                        OrderDetialsBean orderIntoBean = null;
                                        if (clubId.equals(clubsBean.getId())) {
                                            orderDetialsBean.setType(goodsBean.getType());
                                            orderIntoBean = new OrderDetialsBean();
                                            // Each item takes its fields from the goods bean via
                                            // convert, plus the order sn from the top-level data.
                                            orderIntoBean.convert(goodsBean);
                                            orderIntoBean.setOrder_sn(data.getOrderSn());
                                            orderDetialsBean.setIntro(goodsBean.getIntro());
                                            goodsDataList.add(orderIntoBean);
                                        }
                                    }
                                    orderDetialsBean.setGoodsList(goodsDataList);
                                    orderDetialList.add(orderDetialsBean);
                                }
                                // The rows reach the view before handleOrderDetailsData regroups
                                // them further down.
                                mvpView.refreshOrderGoodsListView(orderDetialList);
                                if (orderDetialList.size() > 0) {
                                    List<OrderDetialsBean> goodsList = orderDetialList.get(0).getGoodsList();
                                    if (goodsList != null && goodsList.size() > 0) {
                                        // The summary starts from the first club's first item,
                                        // serialized with objectToJson and read back through
                                        // getPerson; when there is no such item, a new bean is
                                        // used.
                                        newOrderBean = FastJSONHelper.getPerson(FastJSONHelper.
                                                objectToJson(goodsList.get(0)), OrderDetialsBean.class);
                                    }
                                }
                                if (newOrderBean == null) {
                                    newOrderBean = new OrderDetialsBean();
                                }

                                newOrderBean.setOrderId(data.getId());
                                newOrderBean.setStatus(data.getStatus());
                                // Type and is_virtual come from the first goods entry: type 1
                                // gives is_virtual 1, and any other type gives 2. This needs at
                                // least one goods item, and the address read next must be
                                // non-null.
                                int jump_type = goods.get(0).getType();
                                newOrderBean.setType(jump_type);
                                newOrderBean.setIs_virtual(jump_type == 1 ? 1 : 2);
                                OrderDetailsBean.AddressBean address = data.getAddress();
                                newOrderBean.setName(address.getName());
                                newOrderBean.setPhone(address.getPhone());
                                newOrderBean.setAddress_info(address.getAddressInfo());
                                // create is set from getCreateTime2TimeStamp and create_time from
                                // getCreateTime, so both forms are kept on the summary.
                                newOrderBean.setCreate(data.getCreateTime2TimeStamp());
                                newOrderBean.setTime(data.getTime());
                                newOrderBean.setCreate_time(data.getCreateTime());
                                newOrderBean.setPay_type(data.getPayType());
                                newOrderBean.setPay_time(data.getPayTime());
                                OrderDetialsBean.InvoiceBean invoiceBean = new OrderDetialsBean.InvoiceBean();
                                // invoice_type is 0 when isInvoice is not 1. Otherwise it is 1
                                // when isOrdinary is 0, and 2 for any other value.
                                int isInvoice = data.getIsInvoice();
                                if (isInvoice == 1) {
                                    int isOrdinary = data.getIsOrdinary();
                                    invoiceBean.setInvoice_type(isOrdinary == 0 ? 1 : 2);
                                } else {
                                    invoiceBean.setInvoice_type(0);
                                }

                                newOrderBean.setInvoice(invoiceBean);
                                newOrderBean.setOrder_check(data.getOrderCheck());
                                newOrderBean.setShipping_fee(data.getShippingFee());
                                // money and pay_money both take the order's money, and
                                // shipping_fee comes straight from the data rather than from
                                // summing items.
                                newOrderBean.setMoney(data.getMoney());
                                newOrderBean.setPay_money(data.getMoney());
                                newOrderBean.setIs_foreign(data.getIsForeign());
                                String cancel = data.getCancel();
                                // A null cancel cause is shown as the nothing string.
                                if (cancel == null) {
                                    cancel = StringUtils.getString(R.string.nothing);
                                }
                                newOrderBean.setCannel(cancel);
                                // Regrouping runs before the rows are attached. goodsAllNum is the
                                // raw goods count, not the number of rows.
                                handleOrderDetailsData(orderDetialList);
                                newOrderBean.setGoodsList(orderDetialList);
                                newOrderBean.setGoodsAllNum(goods.size());
                                newOrderBean.setNeedReturnReceipt(data.getNeedReturnReceipt());
                                newOrderBean.setPayable(data.getPayable());
                                newOrderBean.setReceiptCause(data.getReceiptCause());
                            }
                            // Called for every 200 response, with null when data was null.
                            mvpView.refreshOrderDetailsView(newOrderBean);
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
     * 对订单详情数据进行物流分组操作
     *
     * @param orderDetialList
     */
    public void handleOrderDetailsData(List<OrderDetialsBean> orderDetialList) {


        //先将物流编号一样的，合并在一起，之后再进行其他合并
        List<OrderExpressListBean> logisticsListTemp1 = new ArrayList<>();
        // Groups items by shipment in two passes. Pass one makes one bucket per distinct logistics
        // number, company name and club id. A null or empty company name counts as
        // "". Items without a logistics number go into no bucket. Each group's goods list must be
        // non-null.
        for (OrderDetialsBean orderDetailsBean : orderDetialList) {
            List<OrderDetialsBean> goodsTempList = orderDetailsBean.getGoodsList();
            for (OrderDetialsBean orderIntoBean : goodsTempList) {
                //没有物流号的，不需要合并
                String logisticsNo = orderIntoBean.getLogistics_no();
                if (TextUtils.isEmpty(logisticsNo)) {
                    continue;
                }
                // TextUtils.equals lets two null club ids match. For example, two items of one
                // club with number "A1" share a bucket, while the same number in two clubs gives
                // two buckets.
                boolean isAdded = false;
                OrderExpressListBean expressListBean = null;
                String logisticsNameTemp = orderIntoBean.getLogistics_name();
                if (TextUtils.isEmpty(logisticsNameTemp)) {
                    logisticsNameTemp = "";
                }
                for (OrderExpressListBean orderExpressBean : logisticsListTemp1) {
                    if (logisticsNo.equals(orderExpressBean.getLogistics_no())
                            && logisticsNameTemp.equals(orderExpressBean.getLogistics_name())
                            && TextUtils.equals(orderIntoBean.getClub_id(), orderExpressBean.getClub_id())) {
                        isAdded = true;
                        expressListBean = orderExpressBean;
                        break;
                    }
                }
                // A bucket is created only when none matched, and it is appended after being
                // filled, so the list keeps first-seen order.
                if (expressListBean == null) {
                    expressListBean = new OrderExpressListBean();
                }
                expressListBean.setLogistics_no(logisticsNo);
                expressListBean.setLogistics_name(logisticsNameTemp);
                // Buckets are kept per club, so every item in a bucket has the bucket's club id.
                expressListBean.setClub_id(orderIntoBean.getClub_id());
                expressListBean.getGoodsList().add(orderIntoBean);
                if (!isAdded) {
                    logisticsListTemp1.add(expressListBean);
                }

            }
        }

        //再将没有合并的筛选出来和上面合并
        for (OrderDetialsBean orderDetailsBean : orderDetialList) {
            // Pass two rebuilds each row's goods list. For every bucket of the row's club that
            // matches one of its items, it appends the whole bucket, and it keeps items without a
            // logistics number as it meets them.
            List<OrderDetialsBean> goodsList = orderDetailsBean.getGoodsList();
            List<OrderDetialsBean> goodsTempList = new ArrayList<>();
            for (OrderExpressListBean orderExpressBean : logisticsListTemp1) {
                String logisticsNo = orderExpressBean.getLogistics_no();
                String logisticsName = orderExpressBean.getLogistics_name();
                if (TextUtils.isEmpty(logisticsName)) {
                    logisticsName = "";
                }
                String clubId = orderExpressBean.getClub_id();
                List<OrderDetialsBean> orderExpressGoodsList = orderExpressBean.getGoodsList();
                //判断商品列表中是否有该物流的商品
                boolean isEqualGoodsList = false;
                for (OrderDetialsBean orderIntoBean : goodsList) {
                    // The club test uses the row's club id, not the item's, so for a bucket from
                    // another club the inner loop does nothing.
                    if (clubId.equals(orderDetailsBean.getClub_id())) {
                        String logisticsNo1 = orderIntoBean.getLogistics_no();
                        String logisticsName1 = TextUtils.isEmpty(orderIntoBean.getLogistics_name()) ? "" : orderIntoBean.getLogistics_name();
                        if (logisticsNo.equals(logisticsNo1) && logisticsName.equals(logisticsName1)) {
                            isEqualGoodsList = true;
                        } else {
                            //没有物流号的商品单独保留
                            if (TextUtils.isEmpty(logisticsNo1) && !goodsTempList.contains(orderIntoBean)) {
                                goodsTempList.add(orderIntoBean);
                            }
                        }
                    }
                }
                if (isEqualGoodsList) {
                    //对合并的商品做特殊处理
                    int mergeSum = orderExpressGoodsList.size();
                    // Only buckets of two or more items are flagged: every item gets
                    // mergeLogistics and the last also gets optionLogistics. With three items
                    // sharing a number, only the third gets both flags, and a single-item bucket
                    // keeps its flags unchanged.
                    if (mergeSum > 1) {
                        for (int i = 0; i < orderExpressGoodsList.size(); i++) {
                            OrderDetialsBean orderDetialsBean = orderExpressGoodsList.get(i);
                            orderDetialsBean.setMergeLogistics(true);
                            if (i == mergeSum - 1) {
                                orderDetialsBean.setOptionLogistics(true);
                            }
                        }
                    }
                    // The appended items are the same objects collected in pass one, so the flags
                    // just set travel with them.
                    goodsTempList.addAll(orderExpressGoodsList);
                }
            }
            //赋值
            if (goodsTempList.size() > 0) {
                goodsList.clear();
                goodsList.addAll(goodsTempList);
            }
        }
    }


    /**
     * 点击查看环信
     *
     * @param clubId 门店id
     */
    public void loadClubInfoToIM(String clubId) {
        mvpView.showLoading();
        // The response nests two BaseBean layers, and both data levels must be non-null before the
        // club's im id is passed to the service screen with "1".
        addSubscription(apiService.getClubInfo(clubId),
                new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> model) {
                        if (model == null) {
                            // A null model shows the store_info_null text, while a missing inner
                            // data level shows im_service_error.
                            mvpView.getMessageFail(mContext.getResources().getString(R.string.store_info_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            BaseBean<ClubInfoBean> objectBaseBean = model.getData();
                            if (objectBaseBean == null) {
                                mvpView.getMessageFail(StringUtils.getString(R.string.im_service_error));
                                return;
                            }
                            ClubInfoBean clubInfoBean = objectBaseBean.getData();
                            if (clubInfoBean == null) {
                                mvpView.getMessageFail(StringUtils.getString(R.string.im_service_error));
                                return;
                            }
                            ActivitySkipUtils.gotoServiceActivity(clubInfoBean.getIm(), "1");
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
     * 点击佛事业务环信服务接口
     *
     * @param pujaId 佛事id
     */
    public void loadPujaInfoToIM(String pujaId) {
        mvpView.showLoading();
        addSubscription(apiService.pujaSignUpOrderCodeInfo(pujaId),
                new ApiCallback<BaseBean<MprDetailsBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MprDetailsBean> model) {
                        if (model == null) {
                            // A null model here reports the literal text "null" rather than a
                            // resource string.
                            mvpView.getMessageFail("null");
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            MprDetailsBean mprDetailsBean = model.getData();
                            if (mprDetailsBean != null) {
                                //斋主名称
                                String zhaizhuName = mprDetailsBean.getZhaizhuName();
                                //电话号码
                                String phoneNum = mprDetailsBean.getContactNumber();
                                // The service im id is kept in mBuddhismServiceImId and passed to
                                // the service screen with "2".
                                mBuddhismServiceImId = mprDetailsBean.getPujaServiceIMId();
                                ActivitySkipUtils.gotoServiceActivity(mBuddhismServiceImId, "2");
                            } else {
                                mvpView.getMessageFail(StringUtils.getString(R.string.im_service_error));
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
     * Returns the value stored by the latest loadPujaInfoToIM response that carried data, or null
     * before any such response.
     */
    public String getBuddhismServiceImId() {
        return mBuddhismServiceImId;
    }
}
