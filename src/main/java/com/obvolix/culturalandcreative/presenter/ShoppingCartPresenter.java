/*
 * Backs the shopping cart screen: stock checks, goods details, the cart list, attribute or
 * quantity changes, increments, decrements and deletion. Each method shows loading, builds a JSON
 * request body where one is needed with FastJSONHelper and convertToRequestJsonBody, subscribes
 * through addSubscription, forwards the result to the matching view method, and hides loading in
 * onFinish. For responses that nest one BaseBean inside another, the outer status code is copied
 * onto the inner bean before it is handed over.
 */
package com.obvolix.culturalandcreative.presenter;

import android.util.ArrayMap;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.CheckStockBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.view.ShoppingCartView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.FastJSONHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.Observable;

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartView> {
    public ShoppingCartPresenter(ShoppingCartView shoppingCartView) {
        attachView(shoppingCartView);
    }

    /**
     * 获取商品库存
     *
     * @param goodsId
     */
    public void checkStock(int goodsId, int carID, int attr_id) {
        mvpView.showLoading();
        // When attr_id is 0 or negative, the two-argument overload replaces this one, so the
        // request goes out without any attribute. For example, attr_id 0 queries stock by goods
        // and cart alone.
        Observable<BaseBean<BaseBean<Integer>>> observable = apiService.checkStock(goodsId, carID, attr_id);
        //设置规格
        if (attr_id <= 0) {
            observable = apiService.checkStock(goodsId, carID);
        }
        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<Integer>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<Integer>> model) {
                if (null != model) {
                    BaseBean<Integer> entity = model.getData();
                    if (null != entity) {
                        // The outer code is copied onto the inner bean so that checkStock on the
                        // view can judge success. A null model or null data skips the view call.
                        entity.setCode(model.getCode());
                        mvpView.checkStock(entity);
                    }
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
     * 获取商品详情
     *
     * @param goods_id
     */
    public void getGoodsDetails(String goods_id) {
        mvpView.showLoading();
        // String.valueOf on a String argument keeps the id text unchanged.
        Observable<BaseBean<BaseBean<GoodsInfoBean>>> observable = apiService.getGoodsInfo(String.valueOf(goods_id));
        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<GoodsInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<GoodsInfoBean>> model) {
                if (null != model) {
                    BaseBean<GoodsInfoBean> entity = model.getData();
                    if (null != entity) {
                        // The outer code is copied onto the inner bean, the same as in checkStock.
                        entity.setCode(model.getCode());
                        mvpView.getGoodsInfo(entity);
                    }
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
     * 获取购物车列表
     */
    public void getCarList() {
        mvpView.showLoading();
        addSubscription(apiService.getCarList(), new ApiCallback<BaseBean<CartListBean>>() {
            @Override
            public void onSuccess(BaseBean<CartListBean> model) {
                mvpView.carListBean(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                // Only the failure path calls finishRefreshView here. The success path passes the
                // model to carListBean.
                mvpView.finishRefreshView();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
    /**
     * 修改商品的属性或数量(规格)
     */
    public void changeGoodsAttr(String cartId, String goodsId, String attrId, String num) {
        mvpView.showLoading();
        // All four fields are sent exactly as the caller passed them, with no number conversion or
        // filtering.
        Map<String, String> params = new ArrayMap<>();
        params.put("cartId", cartId);
        params.put("goodsId", goodsId);
        params.put("attrId", attrId);
        params.put("num", num);
        String param = FastJSONHelper.objectToJson(params);
        RequestBody requestBody = convertToRequestJsonBody(param);
        addSubscription(apiService.changeGoodsAttr(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.changeGoodsAttr(model);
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
     * 对购物车数量的增加
     *
     * @param num
     * @param cartId
     * @param goodsBean
     */
    public void incrCarNum(int num, int cartId, CartListBean.ListBean.GoodsBean goodsBean) {
        mvpView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cartId", String.valueOf(cartId));
        // type 1 marks this as an increase, and decrCarNum sends 2 to the same cartUpdateNum
        // endpoint.
        params.put("type", String.valueOf(1));
        params.put("num", String.valueOf(num));
        params.put("goodsId", String.valueOf(goodsBean.getGoodsId()));
        // attrId is included only when the goods has a positive attribute id. Otherwise the key is
        // left out of the body.
        if (goodsBean.getGoodsAttrId() > 0) {
            params.put("attrId", String.valueOf(goodsBean.getGoodsAttrId()));
        }
        String param = FastJSONHelper.objectToJson(params);
        RequestBody requestBody = convertToRequestJsonBody(param);
        addSubscription(apiService.cartUpdateNum(requestBody), new ApiCallback<BaseBean<CheckStockBean>>() {
            @Override
            public void onSuccess(BaseBean<CheckStockBean> model) {
                mvpView.incrCarNum(model);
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
     * 对购物车数量的减少
     *
     * @param num
     * @param cartId
     * @param goodsBean
     */
    public void decrCarNum(int num, int cartId, CartListBean.ListBean.GoodsBean goodsBean) {
        mvpView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cartId", String.valueOf(cartId));
        // type 2 marks a decrease. Apart from this value and the view method that receives the
        // result, the request matches incrCarNum.
        params.put("type", String.valueOf(2));
        params.put("num", String.valueOf(num));
        params.put("goodsId", String.valueOf(goodsBean.getGoodsId()));
        if (goodsBean.getGoodsAttrId() > 0) {
            params.put("attrId", String.valueOf(goodsBean.getGoodsAttrId()));
        }
        String param = FastJSONHelper.objectToJson(params);
        RequestBody requestBody = convertToRequestJsonBody(param);
        addSubscription(apiService.cartUpdateNum(requestBody), new ApiCallback<BaseBean<CheckStockBean>>() {
            @Override
            public void onSuccess(BaseBean<CheckStockBean> model) {
                mvpView.decrCarNum(model);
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
     * 删除购物车
     *
     * @param car_ids
     */
    public void delCar(String car_ids) {
        mvpView.showLoading();
        List<String> params = new ArrayList<>();
        // The comma-separated ids become a JSON array. For example, "12,15" becomes ["12","15"].
        // An empty string splits into [""], so the array holds one empty id.
        String[] strings = car_ids.split(",");
        if (strings != null) {
            params.addAll(Arrays.asList(strings));
        }
        String param = FastJSONHelper.objectToJson(params);
        RequestBody requestBody = convertToRequestJsonBody(param);
        addSubscription(apiService.delCar(requestBody), new ApiCallback<BaseBean<CartNumBean>>() {
            @Override
            public void onSuccess(BaseBean<CartNumBean> model) {
                // The resulting CartNumBean response goes to the view without any status check.
                mvpView.delCar(model);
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
