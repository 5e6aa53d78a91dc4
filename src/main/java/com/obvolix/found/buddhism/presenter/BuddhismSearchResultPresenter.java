/*
 * Runs a paged activity search for a stored keyword and reports each result both to the view and
 * as an EventBus SearchResultEvent. refreshSearch restarts from page 1, and loadMoreSearch asks
 * for the page after mPageNum. mPageNum moves only when a page returns items. The event carries
 * true only when the returned page has at least one item, while failures and non-200 codes post
 * false.
 */
package com.obvolix.found.buddhism.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.event.SearchResultEvent;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.buddhism.view.BuddhismSearchResultView;
import com.obvolix.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 佛事活动搜索
 */
public class BuddhismSearchResultPresenter extends BasePresenter<BuddhismSearchResultView> {
    /**
     * Last page that returned items; refreshSearch resets it to 1.
     */
    private int mPageNum = 1;
    private int mPageSize = 30;
    /**
     * Starts empty, so a search run before setSearchKey sends an empty keyword.
     */
    private String mSearchKey = "";

    public BuddhismSearchResultPresenter(BuddhismSearchResultView view) {
        attachView(view);
    }

    /**
     * 搜索loadMore
     */
    public void loadMoreSearch() {
        searchData(mSearchKey, mPageNum + 1);
    }

    /**
     * 搜索
     */
    private void searchData(String pSearchKey, final int pPageNum) {
        addSubscription(apiService.searchPujaActivityList(pSearchKey, pPageNum, mPageSize), new ApiCallback<BaseBean<BaseListBean<BuddhismActListBean>>>() {
            @Override
            public void onFailure(String msg) {
                EventBus.getDefault().post(new SearchResultEvent(false));
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseBean<BaseListBean<BuddhismActListBean>> baseBean) {
                // A null response reports the literal message "null" and posts no event.
                if (baseBean == null) {
                    mvpView.getMessageFail("null");
                } else {
                    int code = baseBean.getCode();
                    String msg = baseBean.getMsg();
                    if (code == 200) {
                        // Missing data at either level becomes an empty list, so the view and the
                        // event get a non-null list from here on.
                        List<BuddhismActListBean> listData = baseBean.getData() == null ? null : baseBean.getData().getData();
                        if (listData == null) {
                            listData = new ArrayList<>();
                        }
                        // Page 0 or 1 is a refresh. For example, an empty first page reports
                        // isRefresh true and isHasData false, and the event posts false.
                        boolean isRefresh = pPageNum == 0 || pPageNum == 1;
                        boolean isHasData = listData.size() > 0;
                        if (isHasData) {
                            //只有有数据时,才更新mPageNum
                            mPageNum = pPageNum;
                        }

                        mvpView.refreshListView(listData, isRefresh, isHasData);
                        EventBus.getDefault().post(new SearchResultEvent(listData.size() > 0 ? true : false));
                    } else {
                        EventBus.getDefault().post(new SearchResultEvent(false));
                        mvpView.getMessageFail(msg);
                    }
                }

            }
        });
    }

    /**
     * 设置搜索key
     */
    public void setSearchKey(String pSearchKey) {
        // Only stores the key; no request is made until refreshSearch or loadMoreSearch.
        mSearchKey = pSearchKey;
    }

    /**
     * 刷新搜索
     */
    public void refreshSearch() {
        mPageNum = 1;
        searchData(mSearchKey, mPageNum);
    }

}
