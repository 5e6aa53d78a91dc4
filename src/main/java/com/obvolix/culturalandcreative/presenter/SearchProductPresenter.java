/*
 * Loads one page of product search results filtered by keyword, category, price range and sort,
 * then passes the product list to the view or reports an error message.
 */
package com.obvolix.culturalandcreative.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.view.SearchProductView;
import com.obvolix.net.ApiCallback;

import rx.Observable;

public class SearchProductPresenter extends BasePresenter<SearchProductView> {
    /**
     * Used only to read the fallback error strings.
     */
    private Context mContext;

    /**
     * 综合排序 0； 按销量 1；按价格升序 2； 按价格降序 3； 按评分升序 4； 按评分降序 5
     */
    public static final int OPTION_RECOMMEND = 0;
    public static final int OPTION_SALES = 1;
    public static final int OPTION_PRICE_ASC = 2;
    public static final int OPTION_PRICE_DESC = 3;
    public static final int OPTION_STAR_ASC = 4;
    public static final int OPTION_STAR_DESC = 5;
    public SearchProductPresenter(Context context, SearchProductView searchProductView) {
        this.mContext = context;
        attachView(searchProductView);
    }

    public void loadProductList(final int page, String searchWord, String categoryId, String minPrice, String maxPrice, String sort) {
        // The page size is fixed at 10. page and the filter strings are passed through unchanged.
        Observable<BaseBean<ProductListBean>> observable = apiService.getSearchGoodsList(page, 10, searchWord, categoryId, minPrice, maxPrice, sort);
        addSubscription(observable, new ApiCallback<BaseBean<ProductListBean>>() {
            @Override
            public void onSuccess(BaseBean<ProductListBean> model) {
                // A null response is reported with the rsres_null string instead of being
                // dereferenced.
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String message = model.getMsg();
                // Only code 200 counts as success. Any other code shows the server's own msg.
                if (code == 200) {
                    ProductListBean commodityListBean = model.getData();
                    // A 200 response with no data body is reported with commodity_entity_null.
                    // Otherwise the inner list goes to refreshProductListView.
                    if (commodityListBean != null){
                        mvpView.refreshProductListView(commodityListBean.getData());
                    }else {
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.commodity_entity_null));
                    }
                } else {
                    mvpView.getMessageFail(message);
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
