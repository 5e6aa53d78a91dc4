/*
 * Drives a store screen: club details with a follow-flag overlay, paged goods lists, the cart
 * badge count, and follow or unfollow recorded through ClubTaskUtils. The club lives in
 * mClubInfoBean, which is set by a successful detail load or by setClubInfo. The cart count is
 * cached under CART_COUNT, so the badge first shows the last stored value and is then updated from
 * the server. Errors from the server, and failed requests, go to getMessageFail, and onFinish
 * hides loading.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.view.StoreView;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.async.bean.ClubTaskBean;
import com.obvolix.net.async.utils.ClubTaskUtils;
import com.obvolix.util.SharePrefsHelper;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class StorePresenter extends BasePresenter<StoreView> {
    private Context mContext;
    /**
     * Holds the current club, overwritten by loadStoreDetails on success or by setClubInfo,
     * whichever runs last.
     */
    private ClubInfoBean mClubInfoBean;
    /**
     * Key under which the last server cart count is written and from which the badge is first
     * drawn.
     */
    private static final String CART_COUNT = "cart_count";
    private Map<String, RequestBody> mRequestMaps;
    private SharePrefsHelper mSharePrefsHelper = new SharePrefsHelper();
    public StorePresenter(Context context, StoreView view) {
        attachView(view);
        this.mContext = context;
    }

    public void loadStoreDetails(String clubId) {
        mvpView.showLoading();
        addSubscription(apiService.getClubInfo(clubId), new ApiCallback<BaseBean<BaseBean<ClubInfoBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseBean<ClubInfoBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.store_info_null));
                    return;
                }
                int result = model.getCode();
                String msg = model.getMsg();
                if (result == 200) {
                    BaseBean<ClubInfoBean> clubInfoBean = model.getData();
                    if (clubInfoBean != null) {
                        mClubInfoBean = clubInfoBean.getData();
                        // A local task record with option 1 sets attention true, any other option
                        // sets it false, and no record keeps the server value.
                        if (mClubInfoBean != null) {
                            String clubInfoId = mClubInfoBean.getId();
                            ClubTaskBean clubTaskBean = ClubTaskUtils.getClubTaskById(clubInfoId, 1);
                            if (clubTaskBean != null) {
                                mClubInfoBean.setAttention(clubTaskBean.getTaskOption() == 1);
                            }
                        }
                        // Runs whenever the outer data is non-null, so the view can get null here;
                        // a null outer data leaves the view untouched and shows no message.
                        mvpView.refreshStoreDetailsView(mClubInfoBean);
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

    public void addFollow(ClubInfoBean clubinfo) {
        ClubTaskUtils.saveClubAddCollect(clubinfo);
        mvpView.refreshStoreAddFollowView();
    }

    public void cancelFollow(ClubInfoBean clubinfo) {
        ClubTaskUtils.saveClubCancelCollect(clubinfo);
        mvpView.refreshStoreCancelFollowView();
    }

    /**
     * Lets the caller supply a club it already has without a request; a later detail load replaces
     * it.
     */
    public void setClubInfo(ClubInfoBean clubInfoBean){
        mClubInfoBean = clubInfoBean;
    }

    public void loadProductList(int page, String name, String categoryId, String sortName, String sort) {
        // Page size is fixed at 10; page, name, category and sort arguments go to the goods list
        // request unchanged.
        addSubscription(apiService.getGoodsList(page, 10, name, categoryId, sortName, sort), new ApiCallback<BaseBean<ProductListBean>>() {

            @Override
            public void onSuccess(BaseBean<ProductListBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int result = model.getCode();
                String msg = model.getMsg();
                if (result == 200) {
                    ProductListBean productListBean = model.getData();
                    // On success the list, which may be null, goes to the view and the method
                    // returns before finishRefreshLayout, so only the error paths here and in
                    // onFailure end the refresh layout.
                    if (productListBean != null) {
                        List<ProductListBean.ListBean> listBeans = productListBean.getData();
                        mvpView.refreshProductListView(listBeans);
                        return;
                    } else {
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.commodity_entity_null));
                    }
                } else {
                    mvpView.getMessageFail(msg);
                }
                mvpView.finishRefreshLayout();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.finishRefreshLayout();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 控制购物车显示红点
     */
    public void loadShoppingCarCount() {
        // The cached count, 0 when nothing is stored, is shown first so the badge appears before
        // the request returns.
        int carNum = mSharePrefsHelper.getInt(CART_COUNT, 0);
        mvpView.refreshShoppingCarCount(carNum);
        addSubscription(apiService.getMineDate(), new ApiCallback<BaseBean<MyCountBean>>() {
            @Override
            public void onSuccess(BaseBean<MyCountBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.result_info_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                // Only code 200 with non-null data updates cache and badge; any other code or a
                // null data leaves both as they were and shows no message.
                if (code == 200) {
                    MyCountBean myCountBean = model.getData();
                    if (myCountBean != null) {
                        int carNum = myCountBean.getCarCount();
                        // The count is stored before the view refresh; a reply of 3 is saved and
                        // drawn, and the next call shows 3 at once.
                        mSharePrefsHelper.putInt(CART_COUNT, carNum);
                        mvpView.refreshShoppingCarCount(carNum);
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
