/*
 * Builds an order's invoice list for the view, one row per shop. loadInvoiceList fetches the order
 * through apiService.getOrderInvoiceList and, on a 200 response with data, passes it to
 * handleOrderInvoiceData. That method first lets handleEmptyClub add a synthetic shop when the
 * order has goods but no shops. It then folds each shop's goods into one OrderInvoiceListBean and
 * calls refreshInvoiceListView. loadOrderInfo uses the separately created EffortApiService and
 * only reports failures. Each request shows the loading indicator first and hides it in onFinish.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.bean.OrderInvoiceListBean;
import com.obvolix.culturalandcreative.view.OrderInvoiceListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class OrderInvoiceListPresenter extends BasePresenter<OrderInvoiceListView> {

    private Context mContext;
    private EffortApiService mEffortApiService;

    public OrderInvoiceListPresenter(Context mContext,OrderInvoiceListView mvpView) {
        super();
        attachView(mvpView);
        this.mContext = mContext;
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }


    /**
     * 加载订单的发票列表
     * @param order_id
     */
    public void loadInvoiceList(final String order_id){
        mvpView.showLoading();
        // Uses apiService, not the mEffortApiService built in the constructor; that one serves
        // loadOrderInfo.
        addSubscription(apiService.getOrderInvoiceList(order_id), new ApiCallback<BaseBean<OrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.get_order_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    OrderDetailsBean data = model.getData();
                    if (data != null) {
                        handleOrderInvoiceData(data);
                    } else {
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
     * 加载订单详情，只检查返回结果
     * @param orderId
     */
    public void loadOrderInfo(final String orderId){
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
                    // A good reply with data sends nothing to the view; this call only surfaces an
                    // error or an empty result.
                    if (model.getData() == null) {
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
     * 处理订单发票列表数据
     * @param data
     */
    public void handleOrderInvoiceData(OrderDetailsBean data){
        List<OrderInvoiceListBean> invoiceList = new ArrayList<>();
        // A null order still refreshes the view, with an empty list.
        if(data == null){
            mvpView.refreshInvoiceListView(invoiceList);
            return;
        }
        List<OrderDetailsBean.ClubsBean> clubData = data.getClubs();
        // Null lists are replaced with empty ones so handleEmptyClub and the loops below can call
        // size and iterate.
        if(clubData == null){
            clubData = new ArrayList<>();
        }

        List<OrderDetailsBean.GoodsBean> childData = data.getGoods();
        if(childData == null){
            childData = new ArrayList<>();
        }

        // Must run before the loop, because it may append the only shop the loop will see.
        handleEmptyClub(clubData,childData);

        for(OrderDetailsBean.ClubsBean club:clubData){

            // Null shop entries are skipped and produce no row.
            if(club == null){
                continue;
            }

            OrderInvoiceListBean invoiceBean = new OrderInvoiceListBean();
            StringBuilder goodNameString = new StringBuilder();
            double priceTotal = 0.00;
            Integer goodsNum = 0;
            // invoiceState and isBarter are overwritten for each matching goods, so a row carries
            // the values of its shop's last goods; both stay 0 when the shop has none.
            Integer invoiceState = 0;
            Integer isBarter = 0;
            String goods_img = "";
            for(OrderDetailsBean.GoodsBean goods:childData){
                // A goods belongs to a shop when its club id string equals the shop id.
                if(goods.getClubId().equals(club.getId())){

                    // Only the first goods that has at least one image supplies the row image.
                    if(TextUtils.isEmpty(goods_img)){

                        List<String> goodImages = goods.getGoodsImages();
                        if(goodImages!=null && goodImages.size()>0){
                            goods_img = goodImages.get(0);//发票列表仅展示一个商品的图片
                        }
                    }

                    // Names are joined with a full-width comma, giving for example A，B，C.
                    if(goodNameString.length() > 0){
                        goodNameString.append("，");
                    }


                    String goodName = goods.getGoodsName();
                    goodNameString.append(goodName);

                    // A null or non-numeric price is skipped, but the goods is still counted.
                    // Prices "10.5", "abc" and "4" give a total of 14.5 and a count of 3.
                    try {
                        String price = goods.getGoodsPrice();
                        priceTotal += Double.parseDouble(price);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    goodsNum++;
                    invoiceState = goods.getInvoiceStatus();
                    isBarter = goods.getIsBarter();
                }
            }
            invoiceBean.setClubId(club.getId());
            invoiceBean.setClubName(club.getName());
            invoiceBean.setGoodsImg(goods_img);
            invoiceBean.setGoodsName(goodNameString.toString());
            invoiceBean.setGoodsNum(goodsNum);
            invoiceBean.setGoodsPrice(priceTotal);
            invoiceBean.setInvoiceState(invoiceState);
            invoiceBean.setIsBarter(isBarter);
            // Creation time, order id and order number come from the order, so every row of one
            // order shares them.
            invoiceBean.setCreateTime(data.getCreateTime());
            invoiceBean.setOrderId(data.getId());
            invoiceBean.setOrderSn(data.getOrderSn());

            invoiceList.add(invoiceBean);
        }

        mvpView.refreshInvoiceListView(invoiceList);
    }


    /**
     * 无店铺就按商品类型显示
     * @param clubData
     * @param goodsData
     */
    private void handleEmptyClub(List<OrderDetailsBean.ClubsBean> clubData,List<OrderDetailsBean.GoodsBean> goodsData){
        // Acts only when there are no shops and at least one goods. The new shop has id "0" and is
        // named from the first goods' type. Since rows gather goods by club id, only goods whose
        // club id is "0" land under it.
        if(clubData.size()<=0 && goodsData.size()>0){

            OrderDetailsBean.ClubsBean clubsBean = new OrderDetailsBean.ClubsBean();
            clubsBean.setId("0");
            clubsBean.setIsSelf("0");

            OrderDetailsBean.GoodsBean goodsBean = goodsData.get(0);
            int goodstype = goodsBean.getType();

            String storeName = "";
            // Type 3 appends the goods intro to the section name; a type not listed here leaves
            // the name empty.
            switch (goodstype){
                case 2:
                    storeName = StringUtils.getString(R.string.section_quality_course);
                    break;
                case 3:
                    storeName = StringUtils.getString(R.string.section_quality) + goodsBean.getIntro();
                    break;
                case 5:
                    storeName = StringUtils.getString(R.string.order_type_legco);
                    break;
                case 6://服务
                    storeName = StringUtils.getString(R.string.order_type_service);
                    break;
                case 7:
                    storeName = StringUtils.getString(R.string.order_type_build);
                    break;
                case 8:
                    storeName = StringUtils.getString(R.string.order_type_legco_default);
                    break;
            }

            clubsBean.setName(storeName);

            clubData.add(clubsBean);
        }
    }


}
