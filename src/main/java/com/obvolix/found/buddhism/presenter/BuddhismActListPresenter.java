/*
 * Pages through past ceremony reviews and fetches the date range available for the view's date
 * wheel. Callers set the owned label and start date, then call refreshActList for page one or
 * loadMoreActList for the following page. Both go through loadActList, whose success callback
 * shares mPageNum with them. mPageNum moves only when a page comes back non-empty, so a failed or
 * empty load-more asks for the same page again next time. buddhismTimeInterval uses the same label
 * to ask for the earliest and latest dates.
 */
package com.obvolix.found.buddhism.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.found.bean.BuddhismActPastReviewListBean;
import com.obvolix.found.bean.BuddhismTimeIntervalBean;
import com.obvolix.found.buddhism.view.BuddhismActListView;
import com.obvolix.net.ApiCallback;

import java.util.List;

public class BuddhismActListPresenter extends BasePresenter<BuddhismActListView> {

    /**
     * Sent with every list request; also compared by judgeDateChange.
     */
    private String mStartDate;
    /**
     * Read only by judgeDateChange.
     */
    private String mEndDate;

    private String mOwnedLabel;
    /**
     * Last page that returned data; starts at 1 and refreshActList resets it to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 30;


    public BuddhismActListPresenter(BuddhismActListView view) {
        attachView(view);
    }

    private void loadActList(final int pPageNum) {
        // Only the first page shows the loading indicator. For example, pPageNum 3 skips
        // showLoading, although onFinish still calls hideLoading.
        if (pPageNum <= 1) {
            mvpView.showLoading();
        }

        addSubscription(apiService.getPujaPastReviewList(mOwnedLabel, mStartDate, pPageNum, mPageSize), new ApiCallback<BaseBean<BaseListBean<BuddhismActPastReviewListBean>>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.refreshActListError();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<BuddhismActPastReviewListBean>> baseBean) {
                if (baseBean == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                    mvpView.refreshActListError();
                } else {
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    if (code == 200) {
                        BaseListBean<BuddhismActPastReviewListBean> listBean = baseBean.getData();
                        if (listBean != null) {
                            List<BuddhismActPastReviewListBean> dataList = listBean.getData();
                            // Pages 0 and 1 are both reported to the view as a refresh.
                            boolean isRefresh = pPageNum <= 1;
                            boolean isHasData = dataList != null && !dataList.isEmpty();
                            // For example, with mPageNum at 2, an empty page 3 leaves it at 2, so
                            // the next loadMoreActList asks for page 3 again.
                            if (isHasData) {
                                //只有有数据时,才更新mPageNum
                                mPageNum = pPageNum;
                            }
                            mvpView.refreshActListView(dataList, isRefresh, isHasData);
                        } else {
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                            mvpView.refreshActListError();
                        }

                    } else {
                        mvpView.getMessageFail(msg);
                        mvpView.refreshActListError();
                    }

                }

            }
        });

    }

    /**
     * A null label is stored as an empty string, so requests built from it never carry null.
     */
    public void setOwnedLabel(String pOwnedLabel) {
        mOwnedLabel = pOwnedLabel;
        if (pOwnedLabel == null) {
            mOwnedLabel = "";
        }
    }

    public void setStartDate(String pStartDate) {
        mStartDate = pStartDate;
    }

    public void setEndDate(String pEndDate) {
        mEndDate = pEndDate;
    }

    /**
     * Returns false only when both dates are non-empty and equal the stored start and end dates.
     * TextUtils.isEmpty also catches null, so a null argument returns true before equals is
     * reached.
     */
    public boolean judgeDateChange(String pLastDate, String pNextDate) {
        return TextUtils.isEmpty(pLastDate) || TextUtils.isEmpty(pNextDate) || !pLastDate.equals(mStartDate) || !pNextDate.equals(mEndDate);
    }

    public void buddhismTimeInterval() {
        // Request failures are ignored here. A null response reports an error and marks the list
        // as failed, while a non-200 code or null data does nothing.
        addSubscription(apiService.pastReviewTimeInterval(mOwnedLabel), new ApiCallback<BaseBean<BuddhismTimeIntervalBean>>() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<BuddhismTimeIntervalBean> baseBean) {
                if (baseBean == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                    mvpView.refreshActListError();
                } else {
                    int code = baseBean.getCode();
                    baseBean.getMsg();
                    if (code == 200) {
                        BuddhismTimeIntervalBean listBean = baseBean.getData();
                        if (listBean != null) {
                            String startTime = listBean.getInitialTime();
                            String endTime = listBean.getEndingTime();
                            // The wheel is updated only when both ends are non-empty; a response
                            // with just one end leaves it unchanged.
                            if (!TextUtils.isEmpty(startTime)&& !TextUtils.isEmpty(endTime))
                            mvpView.refreshWheelDate(startTime, endTime);
                        }
                    }

                }

            }
        });
    }

    /**
     * Asks for the page after the last one that returned data.
     */
    public void loadMoreActList() {
        loadActList(mPageNum + 1);
    }

    public void refreshActList() {
        mPageNum = 1;
        loadActList(mPageNum);
    }
}
