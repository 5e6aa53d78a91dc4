/*
 * Presenter for a paged list of payment details. Callers set the month and the optional order type
 * filters, then call reloadPayDetailsList or refreshPayDetailsList for page one and
 * loadPayDetailsList for each further page. Each response holds groups, each with a time, income
 * and expenditure totals and its entries, which handelPayDetailsList flattens into one list with a
 * header row before each new time. mPageIndex and mCurrentDateTime carry paging and header state
 * between pages and are reset whenever page one is requested.
 */
package com.obvolix.mine.presenter;

import android.text.TextUtils;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.mine.bean.PayDetailsListGroupBean;
import com.obvolix.mine.view.PayDetailsView;
import com.obvolix.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class PayDetailsPresenter extends BasePresenter<PayDetailsView> {
    /**
     * Optional filter; when it is empty or null, loadPayDetailsList uses the consumerDetailsList
     * overload without it.
     */
    private String mOrderType;
    /**
     * Month filter sent with every list request; if setIsMonth has not been called, it is still
     * null when passed to apiService.
     */
    private String mIsMonth;
    /**
     * Last page that returned rows; only a non-empty page advances it, so load-more asks for the
     * same next page again after an empty one.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every list request.
     */
    private int mPageSize = 30;
    private String mType;

    public PayDetailsPresenter(PayDetailsView mvpView) {
        attachView(mvpView);
    }

    /**
     * Sends addressList and, on a 200 code, asks the view to refresh with null; a null response or
     * any other code is reported through getMessageFail.
     */
    public void loadPayDetailsById(int type) {
        mvpView.showLoading();
        addSubscription(apiService.addressList(), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> securityCodeBeanBaseBean) {
                if (securityCodeBeanBaseBean == null) {
                    mvpView.getMessageFail("响应结果为空");
                    return;
                }
                int status = securityCodeBeanBaseBean.getCode();
                String resultMsg = securityCodeBeanBaseBean.getMsg();
                if (status == 200) {
                    mvpView.refreshPayDetailsView(null);
                } else {
                    mvpView.getMessageFail(resultMsg);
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
     * Time of the last group whose header row was emitted; kept across pages so a group split over
     * two pages gets only one header.
     */
    private String mCurrentDateTime = "";

    private void loadPayDetailsList(int pageIndex) {
        // Without an order type the list is filtered by month only
        addSubscription(TextUtils.isEmpty(mOrderType)
                ? apiService.consumerDetailsList(mIsMonth, pageIndex, mPageSize)
                : apiService.consumerDetailsList(mIsMonth, mOrderType, pageIndex, mPageSize),
                new ApiCallback<BaseBean<BaseListBean<PayDetailsListGroupBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseListBean<PayDetailsListGroupBean>> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int status = model.getCode();
                String resultMsg = model.getMsg();
                if (status == 200) {
                    BaseListBean<PayDetailsListGroupBean> dataList = model.getData();
                    if (dataList != null) {
                        List<PayDetailsListGroupBean> messageList = dataList.getData();
                        List<PayDetailsListBean> results = handelPayDetailsList(messageList);
                        // resetList is true for page 1 or below, telling the view that this page
                        // starts a new list rather than extending the current one.
                        boolean resetList = pageIndex <= 1;
                        boolean existsData = results.size() > 0;
                        // Example: with mPageIndex 2, load-more requests page 3; if page 3 yields
                        // no rows, mPageIndex stays 2, the view gets existsData false, and the
                        // next load-more asks for page 3 again.
                        if (existsData) {
                            mPageIndex = pageIndex;
                        }
                        mvpView.refreshPayDetailsListView(results, resetList, existsData);
                    } else {
                        mvpView.getMessageFail("error");
                    }
                } else {
                    mvpView.getMessageFail(resultMsg);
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
     * Flattens groups in order. A header PayDetailsListBean built from 0, the time and both totals
     * is added whenever a group's time differs from mCurrentDateTime, and the group's entries
     * follow. Example: page 1 holds groups A and B, giving header A, A's entries, header B, B's
     * entries. If page 2 begins with B again, its entries are appended with no second header
     * before header C. A null list yields an empty result.
     */
    private List<PayDetailsListBean> handelPayDetailsList(List<PayDetailsListGroupBean> messageList) {
        List<PayDetailsListBean> results = new ArrayList<>();
        if (messageList != null) {
            for (PayDetailsListGroupBean value : messageList) {
                String time = value.getTime();
                double incomeMoney = value.getIncomeMoney();
                double expenditureMoney = value.getExpenditureMoney();
                if (!mCurrentDateTime.equals(time)) {
                    results.add(new PayDetailsListBean(0, time, incomeMoney, expenditureMoney));
                    mCurrentDateTime = time;
                }
                List<PayDetailsListBean> list = value.getValue();
                // A group with a null entry list still contributes its header row.
                if (list != null) {
                    results.addAll(list);
                }
            }
        }
        return results;
    }

    /**
     * Resets paging and header state and loads page one without showing the loading indicator,
     * although onFinish still calls hideLoading.
     */
    public void refreshPayDetailsList() {
        mPageIndex = 1;
        mCurrentDateTime = "";
        loadPayDetailsList(mPageIndex);
    }

    /**
     * 重选条件加载数据
     */
    public void reloadPayDetailsList() {
        // Differs from refreshPayDetailsList only by showing the loading indicator before the
        // request.
        mvpView.showLoading();
        mPageIndex = 1;
        mCurrentDateTime = "";
        loadPayDetailsList(mPageIndex);
    }

    /**
     * Requests the page after the last non-empty one; mCurrentDateTime is kept, so headers
     * continue from the previous page.
     */
    public void loadPayDetailsList() {
        loadPayDetailsList(mPageIndex + 1);
    }

    /**
     * Takes effect on the next request only; calling reloadPayDetailsList afterwards restarts
     * paging and headers under the new filter.
     */
    public void setOrderType(String orderType) {
        this.mOrderType = orderType;
    }

    public void setIsMonth(String isMonth) {
        mIsMonth = isMonth;
    }
}
