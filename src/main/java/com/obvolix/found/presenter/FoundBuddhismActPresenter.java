/*
 * Presenter for an activity list screen that loads a paged list of activities filtered by type and
 * date range, plus a banner, a scrolling notice list and the selectable date range. The filter
 * state (mType, mStartDate, mEndDate) is set through the setters and read by each later list
 * request. refreshActList and loadMoreActList both go through loadActList, and mPageNum advances
 * only when a page comes back with items. Each request is registered with addSubscription under an
 * ApiCallback, and the callback forwards results or error messages to the attached view.
 */
package com.obvolix.found.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.bean.BuddhismTimeIntervalBean;
import com.obvolix.found.view.FoundBuddhismActView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.banner.BannerHelper;

import java.util.ArrayList;
import java.util.List;

public class FoundBuddhismActPresenter extends BasePresenter<FoundBuddhismActView> {

    private int mType;      // 类型 0全部，1最近，2往期
    private String mStartDate, mEndDate;
    /**
     * mPageNum is the last page that returned items, not the last page requested; mPageSize is
     * sent unchanged with every list request.
     */
    private int mPageNum = 1, mPageSize = 30;
    /**
     * These constants match the values mType takes; TYPE_ALL (0) selects the request overload that
     * sends no type at all.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_BEFORE = 2;

    public FoundBuddhismActPresenter(FoundBuddhismActView mvpView) {
        super();
        attachView(mvpView);
    }

    /**
     * A page number of 1 or less counts as a refresh, so only then is the loading view shown;
     * later pages load without it.
     */
    private void loadActList(final int newPageNum) {
        if (newPageNum <= 1) {
            mvpView.showLoading();
        }
        // 类型大于0时按类型筛选
        addSubscription(mType > 0
                        ? apiService.buddhismActivityList(mStartDate, mEndDate, this.mType, newPageNum, mPageSize)
                        : apiService.buddhismActivityList(mStartDate, mEndDate, newPageNum, mPageSize),
                new ApiCallback<BaseBean<BaseListBean<BuddhismActListBean>>>() {

            @Override
            public void onSuccess(BaseBean<BaseListBean<BuddhismActListBean>> model) {
                // A null body, a non-200 code and null data each show a message and then call
                // refreshActListError, so the view can end its refresh or load-more state.
                if (model != null) {
                    int code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        BaseListBean<BuddhismActListBean> modelData = model.getData();
                        if (modelData != null) {
                            List<BuddhismActListBean> modelList = modelData.getData();
                            // Example: after page 3 loaded, loadMoreActList asks for page 4; if
                            // page 4 is empty, mPageNum stays 3, the view gets hashData false, and
                            // the next load-more asks for page 4 again.
                            boolean isRefresh = (newPageNum <= 1);
                            boolean hashData = (modelList != null && !modelList.isEmpty());
                            if (hashData) {
                                mPageNum = newPageNum;
                            }
                            // modelList may be null here; hashData is false in that case and for
                            // an empty list.
                            mvpView.refreshActListView(modelList, isRefresh, hashData);
                        } else {
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                            mvpView.refreshActListError();
                        }
                    } else {
                        mvpView.getMessageFail(msg);
                        mvpView.refreshActListError();
                    }
                } else {
                    mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                    mvpView.refreshActListError();
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.refreshActListError();
            }

            @Override
            public void onFinish() {
                // Runs after every request, so hideLoading is also called for later pages where
                // showLoading was skipped.
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 获取开始、结束时间区间
     * 用于刷新时间选择器
     */
    public void buddhismTimeInterval() {
        // The wheel is updated only on code 200 with non-null data and both times non-empty; any
        // other code, null data or a network failure leaves the view untouched.
        addSubscription(apiService.buddhismTimeInterval(),
                new ApiCallback<BaseBean<BuddhismTimeIntervalBean>>() {

                    @Override
                    public void onSuccess(BaseBean<BuddhismTimeIntervalBean> model) {
                        if (model != null) {
                            int code = model.getCode();
                            if (code == 200) {
                                BuddhismTimeIntervalBean modelData = model.getData();
                                if (modelData != null) {
                                    String initialTime = modelData.getInitialTime();//开始时间
                                    String endingTime = modelData.getEndingTime();//结束时间
                                    if (!TextUtils.isEmpty(initialTime) && !TextUtils.isEmpty(endingTime)) {
                                        mvpView.refreshWheelDate(initialTime, endingTime);
                                    }
                                }
                            }
                        } else {
                            // A null body reuses the list error path, so the list's refresh state
                            // is also ended here.
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                            mvpView.refreshActListError();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 判定时间区段是否改变，发生改变就需要重新获取列表
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 是否改变
     */
    public boolean judgeDateChange(String startDate, String endDate) {
        // An empty start or end always counts as a change; otherwise the check compares with the
        // stored dates. Example: mStartDate null and startDate "x" gives "x".equals(null) false,
        // so true is returned.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return true;
        } else if (startDate.equals(mStartDate) && endDate.equals(mEndDate)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 加载Banner条
     */
    public void loadBanner() {
        // On success with code 200 and non-null data, the view gets banner items and their routes
        // as two lists that match index by index.
        addSubscription(BannerHelper.getInstance().getActivityBuddhismBanner(),
                new ApiCallback<BaseBean<ImageViewPagerBean>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(BaseBean<ImageViewPagerBean> model) {
                        List<ImageViewPagerBean.ListBean> bannerUrlList;
                        ArrayList<String> bannerPathList = new ArrayList<>();
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                        } else {
                            int code = model.getCode();
                            String msg = model.getMsg();
                            if (code == 200) {
                                ImageViewPagerBean modelData = model.getData();
                                if (modelData != null) {
                                    bannerUrlList = modelData.getBannerurl();
                                    if (bannerUrlList != null && bannerUrlList.size() > 0) {
                                        for (ImageViewPagerBean.ListBean listBean : bannerUrlList) {
                                            // One route per banner item, in the same order as
                                            // bannerUrlList.
                                            bannerPathList.add(listBean.getRoute());
                                        }
                                    } else {
                                        // An empty or null banner list is replaced by one blank
                                        // item with an empty route, so the view always receives at
                                        // least one entry.
                                        bannerUrlList = new ArrayList<>();
                                        bannerUrlList.add(new ImageViewPagerBean.ListBean());
                                        bannerPathList.add("");
                                    }
                                    mvpView
                                            .refreshBannerView(bannerUrlList, bannerPathList);
                                }
                            } else {
                                mvpView.getMessageFail(msg);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the page after the last one that returned items.
     */
    public void loadMoreActList() {
        loadActList(mPageNum + 1);
    }

    /**
     * 加载预知公告
     */
    public void loadNotice() {
        // Only a non-empty notice list is passed to the marquee; failures and empty results leave
        // it as it is.
        addSubscription(apiService.getPujaNoticeList(),
                new ApiCallback<BaseBean<List<ImageViewPagerBean.ListBean>>>() {

                    @Override
                    public void onSuccess(BaseBean<List<ImageViewPagerBean.ListBean>> model) {
                        List<ImageViewPagerBean.ListBean> noticeList;
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.try_again));
                        } else {
                            int code = model.getCode();
                            String msg = model.getMsg();
                            if (code == 200) {
                                noticeList = model.getData();
                                if (noticeList != null && noticeList.size() > 0) {
                                    mvpView.refreshMarqueeNotice(noticeList);
                                }

                            } else {
                                mvpView.getMessageFail(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * The page is reset to 1 before the request, so it stays 1 even if the refresh fails.
     */
    public void refreshActList() {
        mPageNum = 1;
        loadActList(mPageNum);
    }

    /**
     * Only stores the value; the next list request picks it up, and judgeDateChange compares
     * against it.
     */
    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    /**
     * Stores the filter for the next list request; no reload is started here.
     */
    public void setType(int type) {
        mType = type;
    }
}
