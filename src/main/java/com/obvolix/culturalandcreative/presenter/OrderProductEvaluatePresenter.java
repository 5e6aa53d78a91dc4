/*
 * Drives the order rating screen: it loads an order, regroups its goods by shop, checks that every
 * shop and goods has a star rating, and posts the ratings. loadOrderInfoNew fetches the order and
 * hands the list built by handleData to refreshEvaluateView. handleData also stores the order
 * number in orderSn, which submitEvaluate puts in the request, so an order must be loaded before
 * submitting or orderSn is still null. changeSubmitBtn and submitEvaluate both read the ratings
 * back from the adapter's data list. The first uses them to enable the submit button, the second
 * to build the JSON body passed to addEvaluate.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.adapter.OrderStoreEvaluateAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.view.OrderProductEvaluateView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OrderProductEvaluatePresenter extends BasePresenter<OrderProductEvaluateView> {

    private Context mContext;
    private EffortApiService mEffortApiService;
    /**
     * Order number captured by handleData and read by submitEvaluate.
     */
    private String orderSn;

    public OrderProductEvaluatePresenter(Context mContext, OrderProductEvaluateView mvpView) {
        super();
        attachView(mvpView);
        this.mContext = mContext;
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * 加载该订单的订单商品评论列表
     */
    public void loadOrderInfoNew(final String orderId){

        mvpView.showLoading();
        addSubscription(mEffortApiService.getOrderInfo(orderId), new ApiCallback<BaseBean<OrderDetailsBean>>() {

            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.get_order_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    OrderDetailsBean order = model.getData();
                    // A 200 response without data updates no view; only the loading indicator is
                    // hidden.
                    if(order!=null){
                        List<OrderDetialsBean> dataList = handleData(order);
                        mvpView.refreshEvaluateView(dataList);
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
     * 提交订单商品评论
     * @param adapter
     */
    public void submitEvaluate(OrderStoreEvaluateAdapter adapter){
        if(adapter == null){
            return;
        }

        // Request shape: orderSn plus a message list of id, star and type maps, with each shop's
        // entry followed by the entries of its goods.
        Map<String,Object> map = new HashMap<>();
        map.put("orderSn", orderSn);

        List<Map> goodsList = new ArrayList<>();

        List<OrderDetialsBean> dataList = adapter.getData();
        if (dataList != null) {
            int headerLayoutCount = adapter.getHeaderLayoutCount();
            int totalCount = dataList.size();
            for (int a = 0; a < totalCount; a++) {
                OrderDetialsBean clubBean = dataList.get(a);
                if (clubBean != null) {
                    float clubStar = clubBean.getClubEvaluateStar();

                    // Written as !(star > 0) so a zero, negative or NaN rating stops the
                    // submission. The first unrated shop is named in the message and nothing is
                    // sent.
                    if (!(clubStar > 0.0F)) {
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.please_to)+clubBean.getClub_name()+mContext.getResources().getString(R.string.store_rating_star));
                        return;
                    }

                    Map<String,Object> clubMap = new HashMap<>();
                    clubMap.put("id",clubBean.getClub_id());
                    clubMap.put("star",clubStar);
                    clubMap.put("type","2");//1商品 2服务
                    goodsList.add(clubMap);

                    List<OrderDetialsBean> dataGoodsList = clubBean.getGoodsList();
                    if(dataGoodsList!=null){

                        for(int b=0;b<dataGoodsList.size();b++){

                            OrderDetialsBean goodsBean = dataGoodsList.get(b);
                            if(goodsBean!=null){

                                float goodsStar = goodsBean.getGoodsEvaluateStar();
                                // An unrated goods also aborts, with the same message naming its
                                // shop.
                                if(!(goodsStar > 0.0F)){
                                    mvpView.getMessageFail(mContext.getResources().getString(R.string.please_to)+clubBean.getClub_name()+mContext.getResources().getString(R.string.store_rating_star));
                                    return;
                                }

                                Map<String,Object> goodsMap = new HashMap<>();

                                goodsMap.put("id",goodsBean.getGoods_id());
                                goodsMap.put("star",goodsStar);
                                goodsMap.put("type","1");//1商品 2服务
                                goodsList.add(goodsMap);
                            }
                        }
                    }
                }
            }
        }
        // Example: shop c1 rated 4 holding goods g1 rated 5 gives a message of c1 with star 4.0
        // and type "2", then g1 with star 5.0 and type "1".
        map.put("message",goodsList);
        // The map is serialized with FastJSONHelper and wrapped as a JSON request body for
        // addEvaluate.
        String orderData = FastJSONHelper.objectToJson(map);
        Logger.d("devuser-data",orderData);
        RequestBody body = convertToRequestJsonBody(orderData);
        addEvaluate(body);
    }


    /**
     * 添加评论
     * @param body
     */
    private void addEvaluate(RequestBody body){

        mvpView.showLoading();
        // Only code 200 counts as success and triggers submitOk. A null body shows
        // submit_evaluation_null, and any other code shows the server's msg.
        addSubscription(apiService.addEvaluate(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if(model == null){
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.submit_evaluation_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if(code == 200){
                    mvpView.submitOk();
                }else{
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
     * 处理订单评论列表数据
     * @param order
     */
    private List<OrderDetialsBean> handleData(OrderDetailsBean order){
        List<OrderDetialsBean> dataList =  new ArrayList<>();
        if(order!=null){
            orderSn = order.getOrderSn();

            dataList.clear();
            List<OrderDetialsBean> tempList = new ArrayList<>();
            List<OrderDetailsBean.ClubsBean> clubData = order.getClubs();
            List<OrderDetailsBean.GoodsBean> childData = order.getGoods();

            // First pass: a goods whose club id matches no listed shop gets a new unnamed shop
            // with that id, appended to the order's own shop list in place. Later goods are
            // checked against the grown list, so goods A, B, B against shops [A] add B only once,
            // giving [A, B].
            for(OrderDetailsBean.GoodsBean goods:childData){

                String clubId = goods.getClubId();

                boolean isExist = false;
                for(OrderDetailsBean.ClubsBean clubChildren:clubData){
                    if(clubId.equals(clubChildren.getId())){
                        isExist = true;
                    }
                }

                if(!isExist){//判断如果不存在主订单信息里的店铺ID，则自动添加
                    OrderDetailsBean.ClubsBean clubsBean = new OrderDetailsBean.ClubsBean();
                    clubsBean.setId(clubId);
                    clubsBean.setIsSelf("0");
                    clubData.add(clubsBean);
                }
            }

            // Second pass: one entry per shop, in list order, each holding its shop's goods
            // converted into OrderDetialsBean; a shop with no goods gets an empty list.
            for(OrderDetailsBean.ClubsBean club:clubData){

                OrderDetialsBean clubBean = new OrderDetialsBean();
                clubBean.setClub_id(club.getId());
                clubBean.setClub_name(club.getName());
                clubBean.setIs_self(club.getIsSelf());

                List<OrderDetialsBean> goodsList = new ArrayList<>();

                for(OrderDetailsBean.GoodsBean bean:childData){
                    if(bean.getClubId().equals(club.getId())){

                        // type and intro are overwritten for each goods, so the shop entry keeps
                        // those of its last goods.
                        clubBean.setType(bean.getType());

                        OrderDetialsBean orderDetailBean = new OrderDetialsBean();
                        orderDetailBean.convert(bean);

                        clubBean.setIntro(orderDetailBean.getIntro());

                        goodsList.add(orderDetailBean);
                    }
                }

                clubBean.setGoodsList(goodsList);
                dataList.add(clubBean);
            }
        }
        return dataList;
    }


    /**
     * 设置提交评论按钮状态
     * @param adapter
     */
    public void changeSubmitBtn(OrderStoreEvaluateAdapter adapter){
        if(adapter == null){
            return;
        }

        // Enables submit only when every non-null shop and goods has a rating above 0. The first
        // unrated one disables it and ends the scan. A null or empty list leaves the button
        // enabled.
        List<OrderDetialsBean> dataList = adapter.getData();
        int headerLayoutCount = adapter.getHeaderLayoutCount();
        if(dataList!=null){
            int totalCount = dataList.size();
            for(int a=0;a<totalCount;a++){
                OrderDetialsBean clubBean = dataList.get(a);
                if(clubBean!=null){
                    float clubStar = clubBean.getClubEvaluateStar();
                    if(clubStar <= 0.0F){
                        mvpView.refreshSubmitView(false);
                        return;
                    }

                    List<OrderDetialsBean> dataGoodsList = clubBean.getGoodsList();
                    if(dataGoodsList!=null){

                        for(int b=0;b<dataGoodsList.size();b++){

                            OrderDetialsBean goodsBean = dataGoodsList.get(b);
                            if(goodsBean!=null){

                                float goodsStar = goodsBean.getGoodsEvaluateStar();
                                if(goodsStar <= 0.0F){
                                    mvpView.refreshSubmitView(false);
                                    return;
                                }

                            }
                        }
                    }

                }
            }
        }
        // Reached only when no rating at or below 0 was found.
        mvpView.refreshSubmitView(true);
    }

}
