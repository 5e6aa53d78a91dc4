/*
 * Drives the confirm-order page from the goods list to checkout. For a new order, handleOrderData
 * must run before loadData, since loadData reads the list and the order mode that it sets.
 * loadData shows the totals, fetches invoice qualification and, unless all items are virtual,
 * loads addresses. The chosen address goes to the view, which asks getComputeGoodsFee for freight;
 * the reply is written into each goods bean and re-totalled by computeOrderPrice. For an unpaid
 * order, loadData instead loads that order, regroups it by shop and takes its freight.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.bean.AddOrderBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.view.CreateOrderView;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.logger.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交订单页的 presenter：整理订单商品、计算金额和运费、选择收货地址、创建订单后进入收银台。
 * 同一个商品列表实例由页面、适配器和这里共用，这里只改列表里的金额/运费字段，不替换列表。
 */
public class CreateOrderPresenter extends BasePresenter<CreateOrderView> {

    /**
     * Only used for string resources.
     */
    private Context mContext;
    /**
     * 已有订单（去支付）的详情走课程订单的服务
     */
    private EffortApiService mEffortApiService;

    /**
     * The shop/goods list shared with the page; computeOrderPrice and applyGoodsFee write money
     * and freight into its beans in place.
     */
    private List<CartListBean.ListBean> mGoodsList;
    /**
     * Compared against address ids only when above 0.
     */
    private int mAddressId;
    /**
     * Stays at the goods source until loadData sets it; decides whether cartId goes into the order
     * body and whether the cart bus event is posted.
     */
    private int mOrderSource = CreateOrderActivity.SOURCE_GOODS;
    private String mOrderId;
    /**
     * Recomputed by every computeOrderPrice; stays MODE_GOODS until the first run.
     */
    private int mOrderMode = CreateOrderActivity.MODE_GOODS;
    /**
     * Sum of price times quantity over all goods, from the last computeOrderPrice.
     */
    private double mOrderPrice;
    /**
     * Sum of the physical goods' freight, except after getOrderInfo, which overwrites it with the
     * order's shipping fee.
     */
    private double mOrderFreight;
    /**
     * 去支付时的原订单，非空时不再创建新订单
     */
    private OrderDetailsBean mOrderInfo;

    public CreateOrderPresenter(CreateOrderView view, Context context) {
        attachView(view);
        this.mContext = context;
        // Order details come from this second service; every other request uses the base
        // presenter's apiService.
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * 记住页面传来的商品列表，并算出订单类型和商品金额。此时页面控件还未初始化，只把数值交给页面保存。
     */
    public void handleOrderData(List<CartListBean.ListBean> goodsList) {
        mGoodsList = goodsList;
        // The view receives the totals at once through refreshCreateOrderInfo, before any network
        // call.
        computeOrderPrice();
    }

    /**
     * 预选的地址 id，0 或负数表示未指定，使用默认地址
     */
    public void setAddressId(int addressId) {
        this.mAddressId = addressId;
    }

    /**
     * 按订单来源加载页面数据
     *
     * @param orderSource CreateOrderActivity.SOURCE_*
     * @param orderId     去支付时的订单id
     */
    public void loadData(int orderSource, String orderId) {
        mOrderSource = orderSource;
        mOrderId = orderId;

        // The order source with an empty order id falls through and is handled like a new order.
        if (mOrderSource == CreateOrderActivity.SOURCE_ORDER && !TextUtils.isEmpty(mOrderId)) {
            // 去支付：商品、金额和地址都以原订单为准
            getOrderInfo(mOrderId);
            getGoodsInvoice(mOrderId);
            getIncreaseTicket();
            return;
        }

        // A new order needs the list from handleOrderData; without it the page is closed after the
        // message.
        if (mGoodsList == null || mGoodsList.isEmpty()) {
            mvpView.getMessageFail(mContext.getString(R.string.commodity_list_exception));
            mvpView.finish();
            return;
        }

        // Shows the totals before addresses load, so the amounts appear first without freight.
        refreshOrderView();
        getIncreaseTicket();
        // 纯虚拟商品（课程、活动）不需要收货地址和运费
        if (mOrderMode != CreateOrderActivity.MODE_VIRTUAL) {
            getAddressList();
        }
    }

    /**
     * 账号的增票资质，开增值税专用发票时使用
     */
    public void getIncreaseTicket() {
        addSubscription(apiService.getIncreaseTicket(), new ApiCallback<BaseBean<IncreaseTicketBean>>() {
            @Override
            public void onSuccess(BaseBean<IncreaseTicketBean> model) {
                // A missing qualification comes back as 205 or with no data; the view treats both
                // as "not qualified".
                if (model == null) {
                    return;
                }
                if (model.getData() == null) {
                    model.setCode(205);
                }
                mvpView.getIncreaseTicket(model);
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged, and the view is not told.
                Logger.e("getIncreaseTicket: " + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 订单可开的发票类型
     */
    public void getGoodsInvoice(String orderId) {
        addSubscription(apiService.getGoodsInvoice(orderId), new ApiCallback<BaseBean<GoodsInvoiceBean>>() {
            @Override
            public void onSuccess(BaseBean<GoodsInvoiceBean> model) {
                // Any non-200 reply is dropped silently, and the view is not called.
                if (model != null && model.getCode() != null && model.getCode() == 200) {
                    mvpView.getGoodsInvoice(model);
                }
            }

            @Override
            public void onFailure(String msg) {
                Logger.e("getGoodsInvoice: " + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 收货地址列表：优先预选的地址，其次默认地址，再次第一条；没有地址时提示去添加
     */
    public void getAddressList() {
        // The loading indicator stays until onFinish, which hides it after both success and
        // failure.
        mvpView.showLoading();
        addSubscription(apiService.addressList(), new ApiCallback<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> model) {
                if (model == null || model.getCode() == null || model.getCode() != 200) {
                    mvpView.getMessageFail(model == null ? mContext.getString(R.string.rsres_null) : model.getMsg());
                    return;
                }
                AddressListBean.ListBean address = pickAddress(model.getData());
                if (address == null) {
                    mvpView.showAddAddressDialog();
                } else {
                    // The view shows the address and then asks for the freight of that address.
                    mvpView.refreshAddressView(address);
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

    private AddressListBean.ListBean pickAddress(AddressListBean addressListBean) {
        if (addressListBean == null || addressListBean.getData() == null || addressListBean.getData().isEmpty()) {
            return null;
        }
        List<AddressListBean.ListBean> list = addressListBean.getData();
        // A preset id wins when it is positive and found in the list; an id that is no longer
        // present falls through to the default.
        if (mAddressId > 0) {
            for (AddressListBean.ListBean bean : list) {
                if (bean != null && bean.getId() == mAddressId) {
                    return bean;
                }
            }
        }
        for (AddressListBean.ListBean bean : list) {
            // Status "1" marks the default address; with no preset and the list [A status 0, B
            // status 1], B is picked.
            if (bean != null && "1".equals(bean.getStatus())) {
                return bean;
            }
        }
        // With neither a matching id nor a default, the first entry is used.
        return list.get(0);
    }

    /**
     * 计算运费：请求体为 {"goods":[{"id","num","attrId"?}],"addressId"}，只带实物商品。
     * 返回的运费按 商品id + 规格id 对应回每件商品，店铺运费为其商品运费之和。
     */
    public void getComputeGoodsFee(List<CartListBean.ListBean> goodsList, String addressId) {
        if (goodsList != null) {
            // A null argument keeps the list already held, so the view can call with null to reuse
            // it.
            mGoodsList = goodsList;
        }
        // 原订单的运费已经确定，虚拟订单没有运费
        if (mOrderInfo != null || mOrderMode == CreateOrderActivity.MODE_VIRTUAL || mGoodsList == null) {
            refreshOrderView();
            return;
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (CartListBean.ListBean club : mGoodsList) {
            if (club == null || club.getGoodsList() == null) continue;
            for (CartListBean.ListBean.GoodsBean goodsBean : club.getGoodsList()) {
                // Virtual items never go into the freight request, and applyGoodsFee later gives
                // them 0 freight.
                if (isVirtual(club, goodsBean)) continue;
                Map<String, Object> item = new HashMap<>();
                item.put("id", goodsBean.getGoodsId());
                item.put("num", goodsBean.getNum());
                // attrId is sent only for goods with a spec; goods without one are matched by id
                // alone.
                if (goodsBean.getGoodsAttrId() > 0) {
                    item.put("attrId", goodsBean.getGoodsAttrId());
                }
                goods.add(item);
            }
        }
        // All-virtual content gives an empty request, which is skipped, and the totals are just
        // shown.
        if (goods.isEmpty()) {
            refreshOrderView();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("goods", goods);
        // An empty or "0" address id is left out of the body, so freight is requested without an
        // address.
        if (!TextUtils.isEmpty(addressId) && !"0".equals(addressId)) {
            map.put("addressId", addressId);
        }
        // No loading dialog here: this runs right after the address list, whose own loading is
        // still being closed.
        addSubscription(apiService.computeGoodsFee(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))),
                new ApiCallback<BaseBean<ComputeGoodsFeeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ComputeGoodsFeeBean> model) {
                        if (model != null && model.getCode() != null && model.getCode() == 200) {
                            // A reply without data still runs applyGoodsFee with null, which sets
                            // every item's freight to 0.
                            applyGoodsFee(model.getData() == null ? null : model.getData().getData());
                            refreshOrderView();
                            // The list view is refreshed after the totals, so the per-shop freight
                            // written into the beans shows up.
                            mvpView.refreshGoodsListView();
                        } else {
                            mvpView.getMessageFail(model == null ? mContext.getString(R.string.rsres_null) : model.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getMessageFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void applyGoodsFee(List<ComputeGoodsFeeBean.ListBean> feeList) {
        for (CartListBean.ListBean club : mGoodsList) {
            if (club == null || club.getGoodsList() == null) continue;
            for (CartListBean.ListBean.GoodsBean goodsBean : club.getGoodsList()) {
                double fee = 0;
                if (feeList != null && !isVirtual(club, goodsBean)) {
                    // Both ids are compared as strings; an item with no spec has attr id 0,
                    // written "0", and a fee row with an empty attrId is read as "0" too, so the
                    // two match.
                    String goodsId = String.valueOf(goodsBean.getGoodsId());
                    String attrId = String.valueOf(goodsBean.getGoodsAttrId());
                    for (ComputeGoodsFeeBean.ListBean feeBean : feeList) {
                        if (feeBean == null || TextUtils.isEmpty(feeBean.getGoodsId())) continue;
                        String feeAttrId = TextUtils.isEmpty(feeBean.getAttrId()) ? "0" : feeBean.getAttrId();
                        if (goodsId.equals(feeBean.getGoodsId()) && attrId.equals(feeAttrId)) {
                            // Several matching fee rows add up: rows of 5 and 3 for goods 12 with
                            // spec 0 give a freight of 8.
                            fee += parseDouble(feeBean.getGoodsFee());
                        }
                    }
                }
                // Set on every item, so goods missing from the reply end with 0 rather than an old
                // value.
                goodsBean.setFreight(fee);
            }
        }
        // Re-totals the order, so the per-shop and order freight include the new values.
        computeOrderPrice();
    }

    /**
     * 提交订单。去支付时直接进入收银台；否则先创建订单（/order/add），成功后进入收银台。
     *
     * @param addressId   收货地址id，纯虚拟订单为空
     * @param goodsList   订单商品
     * @param requestMaps 发票等附加字段
     */
    public void submitOrder(String addressId, List<CartListBean.ListBean> goodsList, Map<String, Object> requestMaps) {
        // An existing order is never created again; its checkout sum is the held goods total plus
        // freight, so 99.5 + 10 is formatted as "109.50".
        if (mOrderInfo != null) {
            Map<String, String> orderParams = new HashMap<>();
            orderParams.put("orderCode", mOrderInfo.getOrderSn());
            orderParams.put("orderCarId", mOrderInfo.getId());
            orderParams.put("sum_price", formatMoney(mOrderPrice + mOrderFreight));
            mvpView.gotoCheckoutPage(orderParams);
            return;
        }
        if (goodsList == null || goodsList.isEmpty()) {
            mvpView.getMessageFail(mContext.getString(R.string.commodity_list_exception));
            return;
        }

        // A LinkedHashMap keeps addressId, goods and then the extra fields in that order in the
        // JSON; an extra field with the same key replaces the earlier value.
        Map<String, Object> body = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(addressId)) {
            body.put("addressId", addressId);
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (CartListBean.ListBean club : goodsList) {
            if (club == null || club.getGoodsList() == null) continue;
            for (CartListBean.ListBean.GoodsBean goodsBean : club.getGoodsList()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", goodsBean.getGoodsId());
                item.put("num", goodsBean.getNum());
                // Unlike the freight request, every item is sent here, virtual ones included,
                // together with its goodsType.
                item.put("goodsType", goodsBean.getGoodsType());
                if (goodsBean.getGoodsAttrId() > 0) {
                    item.put("attrId", goodsBean.getGoodsAttrId());
                }
                // 购物车结算时带上购物车id，下单后由服务端移出购物车
                if (mOrderSource == CreateOrderActivity.SOURCE_CART && goodsBean.getId() > 0) {
                    item.put("cartId", goodsBean.getId());
                }
                goods.add(item);
            }
        }
        body.put("goods", goods);
        if (requestMaps != null) {
            body.putAll(requestMaps);
        }

        mvpView.showLoading();
        addSubscription(apiService.addOrder(convertToRequestJsonBody(FastJSONHelper.objectToJson(body))),
                new ApiCallback<BaseBean<AddOrderBean>>() {
                    @Override
                    public void onSuccess(BaseBean<AddOrderBean> model) {
                        if (model == null) {
                            mvpView.getMessageFail(mContext.getString(R.string.rsres_null));
                            return;
                        }
                        if (model.getCode() != null && model.getCode() == 200 && model.getData() != null) {
                            AddOrderBean order = model.getData();
                            // Only orders from the cart post this; the shop tab's String
                            // subscriber also receives it but acts only on "delete_num".
                            if (mOrderSource == CreateOrderActivity.SOURCE_CART) {
                                // 购物车页据此刷新列表和数量
                                EventBus.getDefault().post("yes");
                            }
                            Map<String, String> orderParams = new HashMap<>();
                            orderParams.put("orderCode", order.getOrderCarSn());
                            orderParams.put("orderCarId", String.valueOf(order.getId()));
                            // Checkout shows the server's order money, not the locally computed
                            // total.
                            orderParams.put("sum_price", formatMoney(order.getMoney()));
                            mvpView.gotoCheckoutPage(orderParams);
                        } else {
                            mvpView.getMessageFail(model.getMsg());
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
     * 去支付：读取原订单，把其商品转成页面使用的店铺/商品列表
     */
    private void getOrderInfo(String orderId) {
        mvpView.showLoading();
        addSubscription(mEffortApiService.getOrderInfo(orderId), new ApiCallback<BaseBean<OrderDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<OrderDetailsBean> model) {
                if (model == null || model.getCode() == null || model.getCode() != 200 || model.getData() == null) {
                    mvpView.getMessageFail(model == null || model.getData() == null
                            ? mContext.getString(R.string.rsres_null) : model.getMsg());
                    return;
                }
                // Setting mOrderInfo switches getComputeGoodsFee and submitOrder into
                // existing-order handling.
                mOrderInfo = model.getData();
                List<CartListBean.ListBean> clubs = toCartList(mOrderInfo);
                // A list already set by handleOrderData is kept and totalled, while the view is
                // still shown the converted order goods.
                if (mGoodsList == null) {
                    mGoodsList = clubs;
                }
                mvpView.refreshGoodsListView(clubs);
                // Totalling the converted goods also sets mOrderMode, which the address branch
                // below reads.
                computeOrderPrice();
                // 原订单的运费以订单为准
                mOrderFreight = parseDouble(mOrderInfo.getShippingFee());
                refreshOrderView();

                OrderDetailsBean.AddressBean orderAddress = mOrderInfo.getAddress();
                if (mOrderMode != CreateOrderActivity.MODE_VIRTUAL && orderAddress != null) {
                    // The order's address becomes a list bean with empty region parts, so only the
                    // name, phone and full address text carry data.
                    AddressListBean.ListBean address = new AddressListBean.ListBean();
                    address.setRealname(orderAddress.getName());
                    address.setPhone(orderAddress.getPhone());
                    address.setAddress(orderAddress.getAddressInfo());
                    address.setCountryS("");
                    address.setProvinceS("");
                    address.setCityS("");
                    address.setReS("");
                    mvpView.refreshAddressView(address);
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

    private List<CartListBean.ListBean> toCartList(OrderDetailsBean order) {
        // Keyed by club id as text; insertion order puts the order's listed clubs first, then
        // clubs met only through goods.
        Map<String, CartListBean.ListBean> clubMap = new LinkedHashMap<>();
        if (order.getClubs() != null) {
            for (OrderDetailsBean.ClubsBean club : order.getClubs()) {
                if (club == null) continue;
                CartListBean.ListBean listBean = new CartListBean.ListBean();
                listBean.setClubId(parseInt(club.getId()));
                listBean.setClubName(club.getName());
                listBean.setIsSelf(parseInt(club.getIsSelf()));
                listBean.setGoodsList(new ArrayList<>());
                clubMap.put(String.valueOf(club.getId()), listBean);
            }
        }
        if (order.getGoods() != null) {
            for (OrderDetailsBean.GoodsBean goods : order.getGoods()) {
                if (goods == null) continue;
                String clubId = String.valueOf(goods.getClubId());
                CartListBean.ListBean listBean = clubMap.get(clubId);
                // Goods whose club is not in the club list get a club entry that holds only the
                // id.
                if (listBean == null) {
                    listBean = new CartListBean.ListBean();
                    listBean.setClubId(parseInt(goods.getClubId()));
                    listBean.setGoodsList(new ArrayList<>());
                    clubMap.put(clubId, listBean);
                }
                // A missing type counts as 1; a course item also marks its whole club as a course
                // club, which isVirtual then treats as virtual.
                int goodsType = goods.getType() == null ? 1 : goods.getType();
                if (goodsType == CartListBean.ListBean.CLUB_TYPE_COURSE) {
                    listBean.setType(CartListBean.ListBean.CLUB_TYPE_COURSE);
                }
                CartListBean.ListBean.GoodsBean goodsBean = new CartListBean.ListBean.GoodsBean();
                goodsBean.setGoodsId(goods.getGoodsId() == null ? 0 : goods.getGoodsId());
                goodsBean.setGoodsName(goods.getGoodsName());
                goodsBean.setGoodsType(goodsType);
                // A missing quantity counts as 1.
                goodsBean.setNum(goods.getGoodsNum() == null ? 1 : goods.getGoodsNum());
                goodsBean.setPrice(goods.getGoodsPrice());
                // Price and old price are both the paid price, so unitPrice returns it whatever
                // the discount flag.
                goodsBean.setOldPrice(goods.getGoodsPrice());
                goodsBean.setGoodsAttrId(goods.getGoodsAttId());
                goodsBean.setGoodsAttrStrName(goods.getGoodsAttrName());
                goodsBean.setDesc(goods.getDesc());
                goodsBean.setImgDataList(goods.getGoodsImages());
                goodsBean.setFreight(parseDouble(goods.getShippingFee()));
                listBean.getGoodsList().add(goodsBean);
            }
        }
        List<CartListBean.ListBean> result = new ArrayList<>();
        for (CartListBean.ListBean listBean : clubMap.values()) {
            // Clubs without goods are dropped, including listed clubs that no goods pointed to.
            if (listBean.getGoodsList() != null && !listBean.getGoodsList().isEmpty()) {
                result.add(listBean);
            }
        }
        return result;
    }

    /**
     * 课程、活动（店铺类型2/3）和课程商品（goodsType 2）不需要发货
     */
    private boolean isVirtual(CartListBean.ListBean club, CartListBean.ListBean.GoodsBean goodsBean) {
        int clubType = club.getType();
        return clubType == CartListBean.ListBean.CLUB_TYPE_COURSE
                || clubType == CartListBean.ListBean.CLUB_TYPE_ACTIVITY
                || goodsBean.getGoodsType() == 2;
    }

    /**
     * 单价：课程取现价；商品打折取现价，否则取原价（与订单商品列表的显示一致）
     */
    private double unitPrice(CartListBean.ListBean club, CartListBean.ListBean.GoodsBean goodsBean) {
        if (isVirtual(club, goodsBean) || goodsBean.isDiscount()) {
            return parseDouble(goodsBean.getPrice());
        }
        return parseDouble(goodsBean.getOldPrice());
    }

    /**
     * 汇总店铺金额、运费和整单的类型，结果交给页面保存
     */
    private void computeOrderPrice() {
        BigDecimal orderPrice = BigDecimal.ZERO;
        BigDecimal orderFreight = BigDecimal.ZERO;
        boolean hasGoods = false;
        boolean hasVirtual = false;
        if (mGoodsList != null) {
            for (CartListBean.ListBean club : mGoodsList) {
                if (club == null || club.getGoodsList() == null) continue;
                BigDecimal clubMoney = BigDecimal.ZERO;
                BigDecimal clubFreight = BigDecimal.ZERO;
                for (CartListBean.ListBean.GoodsBean goodsBean : club.getGoodsList()) {
                    if (goodsBean == null) continue;
                    // BigDecimal.valueOf uses the double's shortest decimal form, so 19.9 × 3
                    // comes out as exactly 59.7 rather than a binary remainder.
                    BigDecimal price = BigDecimal.valueOf(unitPrice(club, goodsBean));
                    clubMoney = clubMoney.add(price.multiply(BigDecimal.valueOf(goodsBean.getNum())));
                    // Only physical goods add freight; virtual ones add to the price only.
                    if (isVirtual(club, goodsBean)) {
                        hasVirtual = true;
                    } else {
                        hasGoods = true;
                        clubFreight = clubFreight.add(BigDecimal.valueOf(goodsBean.getFreight()));
                    }
                }
                // Per-shop totals are written back into the shared beans for the list view.
                club.setMoney(clubMoney.doubleValue());
                club.setFreight(clubFreight.doubleValue());
                orderPrice = orderPrice.add(clubMoney);
                orderFreight = orderFreight.add(clubFreight);
            }
        }
        // Both kinds give MODE_GOODS_AND_VIRTUAL, only virtual items give MODE_VIRTUAL, and
        // anything else, an empty list included, gives MODE_GOODS.
        if (hasGoods && hasVirtual) {
            mOrderMode = CreateOrderActivity.MODE_GOODS_AND_VIRTUAL;
        } else if (hasVirtual) {
            mOrderMode = CreateOrderActivity.MODE_VIRTUAL;
        } else {
            mOrderMode = CreateOrderActivity.MODE_GOODS;
        }
        mOrderPrice = orderPrice.doubleValue();
        mOrderFreight = orderFreight.doubleValue();
        mvpView.refreshCreateOrderInfo(mOrderPrice, mOrderFreight, mOrderMode);
    }

    /**
     * 把当前金额交给页面并刷新地址区和金额区
     */
    private void refreshOrderView() {
        mvpView.refreshCreateOrderInfo(mOrderPrice, mOrderFreight, mOrderMode);
        mvpView.refreshAddressView();
        mvpView.refreshOrderDataView();
    }

    private static String formatMoney(double money) {
        // Always two decimals, so 8 becomes "8.00".
        return new DecimalFormat("0.00").format(money);
    }

    private static double parseDouble(String value) {
        // Null, empty, blank or malformed text all give 0; blank text is caught because trimming
        // leaves an empty string that fails to parse.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(Object value) {
        if (value == null) {
            return 0;
        }
        // Numbers are truncated, so 3.9 becomes 3; anything else is parsed from its trimmed text,
        // and a failure gives 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
