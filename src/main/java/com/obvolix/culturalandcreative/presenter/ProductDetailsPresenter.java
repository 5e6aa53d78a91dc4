/*
 * Drives the product details screen. Apart from getComputeGoodsFee, every public method shows the
 * view's loading indicator, sends one request through apiService and registers an ApiCallback with
 * addSubscription. That callback hands a successful result to a ProductDetailsView method, passes
 * a failure message to getMessageFail and hides the indicator in onFinish. The view is attached in
 * the constructor and every method reads mvpView, so the presenter must be built with its view
 * before any request is made. Responses that arrive wrapped twice are unwrapped here, and the
 * outer status is copied onto the inner bean before the view sees it.
 */
package com.obvolix.culturalandcreative.presenter;

import android.text.TextUtils;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.view.ProductDetailsView;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.FastJSONHelper;
import com.obvolix.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class ProductDetailsPresenter extends BasePresenter<ProductDetailsView> {
    public ProductDetailsPresenter(ProductDetailsView view) {
        attachView(view);
    }


    /**
     * Fetches one product by id. The response is a BaseBean nesting another BaseBean; onSuccess
     * takes the inner one and overwrites its code with the outer code, so the view checks the
     * status of the whole response. If either level is null, getGoodsInfo is not called at all.
     */
    public void getGoodsDetails(String goodsId) {
        mvpView.showLoading();

        addSubscription(apiService.getGoodsInfo(goodsId), new ApiCallback<BaseBean<BaseBean<GoodsInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<GoodsInfoBean>> data) {
                if (data != null) {
                    BaseBean<GoodsInfoBean> bean = data.getData();
                    if (bean != null) {
                        bean.setCode(data.getCode());
                        mvpView.getGoodsInfo(bean);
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
     * Uses the same unwrap-and-copy-code handling as getGoodsDetails, this time for a club's info;
     * nothing is passed to getShop_details when either level is null.
     */
    public void getShopDetails(String clubId) {
        mvpView.showLoading();

        addSubscription(apiService.getClubInfo(clubId), new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> data) {
                if (data != null) {
                    BaseBean<ClubInfoBean> bean = data.getData();
                    if (bean != null) {
                        bean.setCode(data.getCode());
                        mvpView.getShop_details(bean);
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
     * Adds a quantity of a product to the cart by posting a JSON map of string values. attrId is
     * included only when it is non-empty and not "0". For example, attrId "12" sends the keys
     * goodsId, num and attrId, while "" or "0" sends only goodsId and num.
     */
    public void addCar(String goodsId, String num, String attrId) {
        mvpView.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("num", num);
        if (!TextUtils.isEmpty(attrId) && !"0".equals(attrId)) {
            map.put("attrId", attrId);
        }
        RequestBody requestBody = convertToRequestJsonBody(FastJSONHelper.objectToJson(map));


        addSubscription(apiService.addCar(requestBody), new ApiCallback<BaseBean<CartNumBean>>() {
            @Override
            public void onSuccess(BaseBean<CartNumBean> data) {
                // The whole envelope holding the CartNumBean goes to the view with no code check
                // here, so reading its status is left to the view.
                mvpView.addCar(data);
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

    //获取购物车数量
    public void getCartNum() {
        // The count is taken from the getMineDate response, a MyCountBean, and the whole envelope
        // is passed on unwrapped.
        mvpView.showLoading();

        addSubscription(apiService.getMineDate(), new ApiCallback<BaseBean<MyCountBean>>() {
            @Override
            public void onSuccess(BaseBean<MyCountBean> data) {
                mvpView.getCartNum(data);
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
     * Loads the address list and passes the raw envelope to the view without inspecting it.
     */
    public void getAddressList() {
        mvpView.showLoading();
        Observable<BaseBean<AddressListBean>> observable = apiService.addressList();
        addSubscription(observable, new ApiCallback<BaseBean<AddressListBean>>() {
            @Override
            public void onSuccess(BaseBean<AddressListBean> data) {
                mvpView.addressList(data);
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
     * Serialises the map to JSON for computeGoodsFee and forwards the result to the view's
     * ComputeGoodsFeeBean method. It neither calls showLoading nor does anything in onFinish, so
     * this request runs without the loading indicator.
     */
    public void getComputeGoodsFee(Map<String, Object> map) {
        String strEntity = FastJSONHelper.objectToJson(map);

        Observable<BaseBean<ComputeGoodsFeeBean>> observable = apiService.computeGoodsFee(convertToRequestJsonBody(strEntity));
        addSubscription(observable, new ApiCallback<BaseBean<ComputeGoodsFeeBean>>() {
            @Override
            public void onSuccess(BaseBean<ComputeGoodsFeeBean> data) {
                mvpView.ComputeGoodsFeeBean(data);
            }

            @Override
            public void onFailure(String msg) {
                Logger.e("aaaaaa=" + msg);
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Checks whether goodsNum units are available. A positive attrId selects the three-argument
     * checkStock overload; zero or a negative attrId uses the overload without an attribute.
     */
    public void checkStock(int goodsId, int goodsNum, int attrId) {
        mvpView.showLoading();
        Observable<BaseBean<BaseBean<Integer>>> observable;
        if (attrId > 0)
            observable = apiService.checkStock(goodsId, goodsNum, attrId);
        else
            observable = apiService.checkStock(goodsId, goodsNum);

        addSubscription(observable, new ApiCallback<BaseBean<BaseBean<Integer>>>() {
            @Override
            public void onSuccess(BaseBean<BaseBean<Integer>> data) {
                if (data != null) {
                    BaseBean<Integer> dataBean = data.getData();
                    if (dataBean != null) {
                        // The inner bean receives the outer msg here, and below it receives a code
                        // that may be rewritten.
                        dataBean.setMsg(data.getMsg());
                        Integer code = data.getCode();
                        // 205 marks a request for more than the available stock
                        if (code == 200) {
                            // Only a 200 response is re-examined, with the inner data read as the
                            // available stock. For example, goodsNum 5 against stock 3 gives 5 >
                            // 3, so code becomes 205, while stock 5 or 8 keeps 200. Any other
                            // server code, such as 500, is passed through unchanged.
                            if (goodsNum > dataBean.getData()) {
                                code = 205;
                            } else {
                                code = 200;
                            }
                        }
                        dataBean.setCode(code);
                        mvpView.checkStock(dataBean);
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
}
