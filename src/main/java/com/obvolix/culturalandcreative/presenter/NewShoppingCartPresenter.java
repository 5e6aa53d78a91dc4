/*
 * Drives the shopping cart screen. Each public method shows loading, sends one request through
 * apiService via addSubscription, and hides loading in onFinish. Transport failures, null
 * responses and non-200 codes all go to the view through getMessageFail. loadCarList fetches the
 * cart and marks items and shops as checked, using ids stored in ShoppingCartDBHelper. It also
 * saves the cart count there. checkStock asks the server how many can be bought, then calls
 * incrCarNum or decrCarNum, which update the item in place and ask the view to redraw. delCar
 * reloads the whole cart after a delete, and changeGoodsAttr and getGoodsDetails handle changing
 * an item's spec.
 */
package com.obvolix.culturalandcreative.presenter;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.CheckStockBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.PopBottomBackShopCartBean;
import com.obvolix.culturalandcreative.view.NewShoppingCartView;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.SharePrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class NewShoppingCartPresenter extends BasePresenter<NewShoppingCartView> {

    private SharePrefsHelper sharePrefsHelper;

    public NewShoppingCartPresenter(NewShoppingCartView mvpView) {
        sharePrefsHelper = new SharePrefsHelper();

        // Every method below reports to mvpView right after it is called, so the view is attached
        // at construction.
        this.attachView(mvpView);
    }




    /**
     * Fetches the whole cart and chooses between the empty view and the list. On success the list
     * beans are marked up before the view draws them. finishRefreshView is called only on the
     * error and failure paths.
     */
    public void loadCarList() {
        mvpView.showLoading();
        addSubscription(apiService.getCarList(), new ApiCallback<BaseBean<CartListBean>>() {
            @Override
            public void onSuccess(BaseBean<CartListBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    CartListBean data = model.getData();
                    // Unlike the empty-list branch below, this branch leaves the stored cart count
                    // as it was.
                    if(data==null){
                        mvpView.displayEmptyView(true);
                        return;
                    }
                    List<CartListBean.ListBean> list = data.getData();
                    // A missing or empty shop list shows the empty view and resets the stored cart
                    // count to 0.
                    if (list == null || list.size()<=0) {
                        mvpView.displayEmptyView(true);
                        ShoppingCartDBHelper.getInstance().setShoppingCartCount(0);
                        return;
                    } else {

                        // This must run before refreshCartList, because it sets the check and
                        // stock flags on the same beans the view will draw.
                        handleShoppingCartData(list);
                        mvpView.displayEmptyView(false);
                        mvpView.refreshCartList(list);
                    }
                } else {
                    mvpView.getMessageFail(msg);
                    mvpView.finishRefreshView();
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.finishRefreshView();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });


    }

    /**
     * Marks each goods item and shop as checked or not, sets each shop's stock flag and the
     * check-all state, and stores the total item count. For example, take two shops with 2 and 3
     * items, where the stored ids cover both items of the first shop and one of the second. That
     * gives 5 items and 3 checked: the first shop's status is true, the second's is false,
     * check-all is false, and the stored count is 5.
     */
    private void handleShoppingCartData(List<CartListBean.ListBean> list) {
        if (list != null) {
            int cartGoodsCount = 0;
            int cartCheckedGoodsCount = 0;
            // Checked items are kept locally as "goodsId:attrId" keys, which the loop below
            // matches against.
            List<String> checkGoodsIds = ShoppingCartDBHelper.getInstance().getCheckGoodsIds();
            for (CartListBean.ListBean bean : list) {
                List<CartListBean.ListBean.GoodsBean> goodsList = bean.getGoodsList();
                // Each shop's goodsList must be non-null, because its size is read directly.
                int shopGoodsCount = goodsList.size();
                cartGoodsCount = cartGoodsCount + shopGoodsCount;

                //店铺中被选中的商品数量
                int shopCheckedGoodsCount = 0;
                int stockCount=0;
                for (CartListBean.ListBean.GoodsBean goodsBean : goodsList) {
                    // For example, goods 12 with attr 0 gives the key "12:0", so the same goods in
                    // different specs are checked separately.
                    String goodsId = goodsBean.getGoodsId() + ":" + goodsBean.getGoodsAttrId();
                    if (checkGoodsIds.contains(goodsId)) {
                        //被选中
                        shopCheckedGoodsCount = shopCheckedGoodsCount + 1;
                        cartCheckedGoodsCount = cartCheckedGoodsCount + 1;
                        goodsBean.setStatus(true);
                    } else {
                        goodsBean.setStatus(false);
                    }

                    int goodsType = goodsBean.getGoodsType();
                    // Counts the shop's items that report no stock.
                    if(!goodsBean.haveStock()){
                        stockCount++;
                    }

                }
                //店铺是否全选
                bean.setStatus(shopCheckedGoodsCount == shopGoodsCount);

                // A shop is flagged out of stock only when none of its items has stock. With 3
                // items and 2 out of stock, stockInfo is true. An empty goods list gives 0 >= 0,
                // so it is flagged false, while its status is true because 0 == 0.
                if(stockCount>=goodsList.size()){
                    //没库存
                    bean.setStockInfo(false);
                }else{
                    //有库存
                    bean.setStockInfo(true);
                }
            }
            //全选
            mvpView.updateCheckAllState(cartGoodsCount == cartCheckedGoodsCount);

            //刷新购物车数量
            ShoppingCartDBHelper.getInstance().setShoppingCartCount(cartGoodsCount);
        }
    }

    /**
     * Sends the cart ids as a JSON array body. On code 200 it reloads the whole cart through
     * loadCarList rather than editing the list locally, so the counts, check states and empty view
     * are all recomputed.
     */
    public void delCar(ArrayList<String> cart_ids) {
        mvpView.showLoading();
        addSubscription(apiService.delCar(convertToRequestJsonBody(FastJSONHelper.objectToJson(cart_ids))), new ApiCallback<BaseBean<CartNumBean>>() {
            @Override
            public void onSuccess(BaseBean<CartNumBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    loadCarList();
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
     * num is the new total quantity, not a step, and type "1" marks this as an increase. The
     * bean's quantity changes only after the server returns 200, and then updateCartList redraws
     * from the beans.
     */
    public void incrCarNum(int num, int id, CartListBean.ListBean.GoodsBean bean) {
        mvpView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("cartId", String.valueOf(id));
        map.put("type", String.valueOf(1));
        map.put("num", String.valueOf(num));
        map.put("goodsId", String.valueOf(bean.getGoodsId()));
        // attrId is sent only for items that have a spec, meaning a positive attr id.
        if (bean.getGoodsAttrId() > 0)
            map.put("attrId", String.valueOf(bean.getGoodsAttrId()));

        addSubscription(apiService.cartUpdateNum(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<CheckStockBean>>() {
            @Override
            public void onSuccess(BaseBean<CheckStockBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    bean.setNum(num);
                    mvpView.updateCartList();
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
     * Same request as incrCarNum, but with type "2". checkStock calls it when the quantity goes
     * down.
     */
    public void decrCarNum(int num, int id, CartListBean.ListBean.GoodsBean bean) {
        mvpView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("cartId", String.valueOf(id));
        map.put("type", String.valueOf(2));
        map.put("num", String.valueOf(num));
        map.put("goodsId", String.valueOf(bean.getGoodsId()));
        if (bean.getGoodsAttrId() > 0)
            map.put("attrId", String.valueOf(bean.getGoodsAttrId()));
        addSubscription(apiService.cartUpdateNum(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<CheckStockBean>>() {
            @Override
            public void onSuccess(BaseBean<CheckStockBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    bean.setNum(num);
                    mvpView.updateCartList();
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
     * stock is the quantity the user asked for. A null item, or a request equal to the current
     * quantity, returns before loading is shown or any request is made.
     */
    public void checkStock(int stock, CartListBean.ListBean.GoodsBean beanBean) {
        if (beanBean == null)
            return;
        int cartId = beanBean.getId();
        int id = beanBean.getGoodsId();
        int attrId = beanBean.getGoodsAttrId();

        int num = beanBean.getNum();
        if (num == stock)
            return;

        mvpView.showLoading();

        // Items with no spec (attr id 0 or less) use the overload without attrId.
        Observable<BaseBean<BaseBean<Integer>>> observable = apiService.checkStock(id, stock, attrId);
        if (attrId <= 0) {
            observable = apiService.checkStock(id, stock);
        }
        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<Integer>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<Integer>> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                BaseBean<Integer> data = model.getData();
                if (code == 200) {
                    if (data != null) {
                        // newNum is the quantity the server allows. For example, an item at 2 with
                        // a request of 5 and a reply of 3 gives 3 < 5, then incrCarNum(3). A reply
                        // of 5 or more sets the requested 5 instead. If the chosen target equals
                        // the current quantity, nothing is sent.
                        int newNum = data.getData();
                        if (newNum < stock) {
                            if (num < newNum) {
                                incrCarNum(newNum, cartId, beanBean);
                            } else if (num > newNum) {
                                decrCarNum(newNum, cartId, beanBean);
                            }
                        } else {
                            if (num < stock) {
                                incrCarNum(stock, cartId, beanBean);
                            } else if (num > stock) {
                                decrCarNum(stock, cartId, beanBean);
                            }
                        }
                    }
                } else if (code == 10118) {
                    // For result code 10118, the quantity is lowered to the count in the response
                    // when one is given, and the server message is always shown.
                    if (data != null) {
                        int newNum = data.getData();
                        decrCarNum(newNum, cartId, beanBean);
                    }
                    mvpView.getMessageFail(msg);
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
     * Sends the cart id, goods id, new attr id and quantity. Only on code 200 is the chosen spec's
     * data from model copied into the cart item, which is then redrawn.
     */
    public void changeGoodsAttr(String cart_id, String goods_attr_id, String num, PopBottomBackShopCartBean model, CartListBean.ListBean.GoodsBean bean) {
        mvpView.showLoading();
        Map<String, String> map = new ArrayMap<>();
        map.put("cartId", cart_id);
        map.put("goodsId", String.valueOf(bean.getGoodsId()));
        map.put("attrId", goods_attr_id);
        map.put("num", num);
        addSubscription(apiService.changeGoodsAttr(convertToRequestJsonBody(FastJSONHelper.objectToJson(map))), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                if (result == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = result.getCode();
                String msg = result.getMsg();
                if (code == 200) {
                    String goods_attr_id = model.getGoods_attr_id();
                    // An empty attr id is stored as 0 and an empty quantity as 1. Any other
                    // non-numeric text makes Integer.parseInt throw.
                    if(TextUtils.isEmpty(goods_attr_id)){
                        goods_attr_id = "0";
                    }
                    bean.setGoodsAttrId(Integer.parseInt(goods_attr_id));
                    bean.setGoodsAttrStrName(model.getName());
                    bean.setStock(model.getGoods_stock());
                    bean.setPrice(model.getMoney());
                    String num = model.getNum();
                    if(TextUtils.isEmpty(num)){
                        num = "1";
                    }
                    bean.setNum(Integer.parseInt(num));
                    // The old price is set to the same money value as the new price.
                    bean.setOldPrice(model.getMoney());
                    mvpView.updateCartList();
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
     * Fetches goods info and works out which spec values the cart item already has. It then sorts
     * the value lists and opens the attribute dialog with those values preselected and the current
     * quantity filled in.
     */
    public void getGoodsDetails(String goods_id, CartListBean.ListBean.GoodsBean goodsBean) {
        mvpView.showLoading();
        addSubscription(apiService.getGoodsInfo(String.valueOf(goods_id)), new ApiCallback<BaseBean<BaseBean<GoodsInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<GoodsInfoBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    BaseBean<GoodsInfoBean> goodsInfoBeanBaseBean = model.getData();
                    if(goodsInfoBeanBaseBean==null){
                        return;
                    }
                    GoodsInfoBean goodsInfo = goodsInfoBeanBaseBean.getData();
                    /* 商品详情 */
                    List<GoodsInfoBean.AttrStrBean> attr_str = goodsInfo.getAttr_str();
                    /* 选中的购买的属性 */
                    List<String> checkedSpecs = new ArrayList<>();
                    String buyNumber = "";
                    // With a null goodsBean, buyNumber stays "" and the attr id used below is 0.
                    if (goodsBean != null) {
                        String attrValue = goodsBean.getAttrValue();
                        buyNumber = String.valueOf(goodsBean.getNum());
                    }
                    int goodsAttrId = goodsBean != null ? goodsBean.getGoodsAttrId() : 0;
                    String attrValueIdStr = null;
                    // Looks for the spec entry whose id matches the item's attr id. If several
                    // match, the last one wins. If none match, nothing is preselected.
                    for (int j = 0; j < attr_str.size(); j++) {
                        if (attr_str.get(j).getId() == goodsAttrId) {
                            attrValueIdStr = attr_str.get(j).getAttrValueIdStr();
                        }
                    }
                    checkedSpecs.clear();
                    if (attrValueIdStr != null) {
                        // For example, "3,7" yields the preselected values "3" and "7".
                        String[] split = attrValueIdStr.split(",");
                        for (int k = 0; k < split.length; k++) {
                            checkedSpecs.add(split[k]);
                        }
                    }

                    /* 商品的属性 */
                    List<List<GoodsInfoBean.AttrBeanX>> goodsSpecListBean = goodsInfo.getAttr();
                    // Only the first group of specs has its values sorted.
                    if (goodsSpecListBean.size() > 0) {
                        List<GoodsInfoBean.AttrBeanX> entries = goodsSpecListBean.get(0);
                        for (GoodsInfoBean.AttrBeanX bean : entries) {
                            Collections.sort(bean.getValue(), new Comparator<GoodsInfoBean.AttrBeanX.ValueBean>() {
                                @Override
                                public int compare(GoodsInfoBean.AttrBeanX.ValueBean o1, GoodsInfoBean.AttrBeanX.ValueBean o2) {
                                    // Orders values by name length, shortest first, so "XL" comes
                                    // before "XXL". Names of equal length keep their order,
                                    // because Collections.sort is stable.
                                    if(o1.getName().length()>o2.getName().length()){
                                        return 1;
                                    }else {
                                        int length = o1.getName().length();
                                        int length1 = o2.getName().length();
                                        return Integer.compare(length, length1);
                                    }
                                }
                            });
                        }
                    }

                    // The two true flags are passed to the view unchanged in both places.
                    mvpView.openGoodsAttrDialog(goodsInfo, true, checkedSpecs, buyNumber, true);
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
