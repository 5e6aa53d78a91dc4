/*
 * Drives an activity registration screen. loadActivityCategory fetches the categories with up to
 * three retries, shows them, and then loads the first page of activities. getActivityList posts a
 * body built from the selected category, search key, checked filter ids and activity state types,
 * cancelling the previous list request first. The filter handlers and setters only update that
 * state, so a new query takes effect on the next refresh or load more. The banner and the level
 * list load separately, the level list only into the local cache.
 */
package com.obvolix.effort.present;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.effort.EffortActivityCategoryBean;
import com.obvolix.bean.effort.EffortActivityListBean;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.bean.effort.EffortLevelListBean;
import com.obvolix.database.EffortActivityDBHelper;
import com.obvolix.effort.view.EffortRegistrationView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.banner.BannerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EffortRegistrationPresenter extends BasePresenter<EffortRegistrationView> {
    /**
     * A negative id means no category, so activityTypeId is left out; 0 and above are sent.
     */
    private long mCategoryId = -1L;
    /**
     * The last page that returned at least one activity. Load more asks for the page after it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 30;
    private String mSearchKey = "";
    /**
     * Counts failed category attempts in a row. Any success callback resets it to 0.
     */
    private int reLoadCount = 0;
    /**
     * Types of the checked activity states, sent as timeIds.
     */
    private List<Integer> mActivityStateIds = new ArrayList<>(); //活动状态
    /**
     * Ids chosen in the filter panel, sent as ids.
     */
    private List<Long> mRequestIds = new ArrayList<>(); //请求的id
    private EffortApiService mEffortApiService;
    private Subscription subscribeActivityList;

    public EffortRegistrationPresenter(EffortRegistrationView view) {
        attachView(view);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    private void getActivityCategoryList() {
        addSubscription(mEffortApiService.getActivityCategoryList(), new ApiCallback<BaseBean<BaseListBean<EffortActivityCategoryBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseListBean<EffortActivityCategoryBean>> model) {
                // Reset even when the model is null, so a later run of failures gets a fresh three
                // retries.
                reLoadCount = 0;
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code =model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    BaseListBean<EffortActivityCategoryBean> mEffortActivityCategoryBean = model.getData();
                    if (mEffortActivityCategoryBean != null){
                        List<EffortActivityCategoryBean>categoryList = mEffortActivityCategoryBean.getData();
                        handleActivityCategory(categoryList);
                        return;
                    }
                }
                // Reached for a non-200 code or null data. The view gets the message and stops
                // refreshing.
                mvpView.getMessageFail(msg);
                mvpView.finishRefreshView();
            }

            @Override
            public void onFailure(String msg) {
                // Retries by calling itself. Failures one to three each raise the count and try
                // again, so after four failed attempts in total the method ends with
                // finishRefreshView.
                if (reLoadCount < 3) {
                    ++reLoadCount;
                    //如果遇到错误，则重新读取3次
                    getActivityCategoryList();
                } else {
                    mvpView.finishRefreshView();
                }
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    private void getActivityList(int page) {
        // Cancelling the older request keeps a slower earlier page from reaching the view after a
        // newer one.
        if (subscribeActivityList != null) {
            subscribeActivityList.unsubscribe();
        }
        Map<String, Object> params = new HashMap<>();

        if (mCategoryId >= 0) {
            params.put("activityTypeId", mCategoryId);
        }
        // Page and size go in the body and also as separate arguments to getActivityList.
        params.put("pageNum", page);
        params.put("pageSize", mPageSize);
        if (!TextUtils.isEmpty(mSearchKey)) {
            params.put("activityName", mSearchKey);
        }
        // Empty id lists are left out rather than sent empty.
        if (mRequestIds != null && mRequestIds.size() > 0) {
            params.put("ids", mRequestIds);
        }
        if (mActivityStateIds != null && mActivityStateIds.size() > 0) {
            params.put("timeIds", mActivityStateIds);
        }
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(params);
        Subscription subscription = mEffortApiService.getActivityList(requestBody,
                page, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseBean<BaseListBean<EffortActivityListBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseListBean<EffortActivityListBean>> model) {
                        if (model == null) {
                            mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                            return;
                        }
                        int code =model.getCode();

                        if (code == 200) {
                            BaseListBean<EffortActivityListBean> mEffortActivityListBean = model.getData();
                            if (mEffortActivityListBean != null){
                                List<EffortActivityListBean>courseList = mEffortActivityListBean.getData();
                                if (courseList != null) {
                                    // Pages 0 and 1 count as a refresh.
                                    boolean isRefresh = (page == 1 || page == 0);
                                    boolean isHaveData = courseList.size() > 0;
                                    // mPageIndex moves only when the page has data. Example: with
                                    // mPageIndex 3, load more requests 4. If page 4 is empty the
                                    // index stays 3, and the next load more asks for 4 again.
                                    if (isHaveData) {
                                        mPageIndex = page;
                                    }
                                    mvpView.refreshActivityView(courseList, isRefresh, isHaveData);
                                }
                                // A null inner list reaches no view method. Non-200 codes and null
                                // data fall through to finishRefreshView without a message.
                                return;
                            }
                        }
                        mvpView.finishRefreshView();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.finishRefreshView();
                        mvpView.getMessageFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
        addSubscription(subscribeActivityList = subscription);
    }

    /**
     * Shows the categories first, then reloads the activities from page 1.
     */
    private void handleActivityCategory(List<EffortActivityCategoryBean> categoryList) {
        mvpView.refreshActivityCategoryView(categoryList);
        refreshActivityList();
    }

    public void getLevelList() {
        // As in the course presenter's level load, successful data is written to the local cache
        // only and failures are silent.
        addSubscription(mEffortApiService.getLevelList(), new ApiCallback<BaseBean<EffortLevelListBean>>() {
            @Override
            public void onSuccess(BaseBean<EffortLevelListBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code =model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    EffortLevelListBean mEffortLevelListBean = model.getData();
                    if (mEffortLevelListBean != null) {
                        EffortActivityDBHelper.getInstance().saveLevelListAsync(mEffortLevelListBean);
                    }
                } else {
                    mvpView.getMessageFail(msg);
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

    public void handleActivityFilter(List<EffortFilterBean> itemList, List<EffortFilterBean> categoryList, List<EffortFilterBean> categoryChildList) {
        // Rebuilds mRequestIds from scratch, and checked entries of itemList go in directly. For
        // each category, its child list is first refilled from categoryChildList with the entries
        // whose fid equals the category id. A checked category then contributes its checked
        // children, or all of them if none is checked; an unchecked category contributes only its
        // checked children. The category's own id is never added, and no request is started here.
        mRequestIds.clear();
        List<String> selectNames = new ArrayList<>();
        for (EffortFilterBean filterBean : itemList) {
            long selectId = filterBean.getId();
            boolean isCheck = filterBean.isCheck();
            if (isCheck) {
                mRequestIds.add(selectId);
                selectNames.add(filterBean.getTitle());
            }
        }

        for (EffortFilterBean filterBean : categoryList) {
            long filterId = filterBean.getId();
            boolean isCheck = filterBean.isCheck();
            List<EffortFilterBean> filterBeanChildList = filterBean.getChild();
            // Clears and refills the category's child list in place, so the categoryList entries
            // keep the regrouped children after this call.
            filterBeanChildList.clear();
            for (EffortFilterBean effortFilterBean : categoryChildList) {
                if (filterId == effortFilterBean.getFid()) {
                    filterBeanChildList.add(effortFilterBean);
                }
            }
            if (isCheck) {
                int selectCount = 0;
                for (EffortFilterBean filterBean2 : filterBeanChildList) {
                    if (filterBean2.isCheck()) {
                        mRequestIds.add(filterBean2.getId());
                        selectNames.add(filterBean2.getTitle());
                        ++selectCount;
                    }
                }
                // Example: category 7 is checked with children 71 and 72 and neither is checked,
                // so both 71 and 72 are added. Checking 72 alone would add only 72.
                if (selectCount <= 0) {
                    for (EffortFilterBean filterBean2 : filterBeanChildList) {
                        mRequestIds.add(filterBean2.getId());
                        selectNames.add(filterBean2.getTitle());
                    }
                }
            } else {
                for (EffortFilterBean filterBean2 : filterBeanChildList) {
                    if (filterBean2.isCheck()) {
                        mRequestIds.add(filterBean2.getId());
                        selectNames.add(filterBean2.getTitle());
                    }
                }
            }
        }
    }

    public void handleActivityState(List<EffortFilterBean> stateList) {
        // Collects getType, not getId, of each checked state. An empty result leaves timeIds out
        // of the next request.
        mActivityStateIds.clear();
        for (EffortFilterBean effortFilterBean : stateList) {
            if (effortFilterBean.isCheck()) {
                mActivityStateIds.add(effortFilterBean.getType());
            }
        }
    }

    public void loadActivityCategory() {
        getActivityCategoryList();
    }

    public void loadBanner() {
        addSubscription(BannerHelper.getInstance().getEffortActivityBanner(), new ApiCallback<BaseBean<ImageViewPagerBean>>() {
            @Override
            public void onSuccess(BaseBean<ImageViewPagerBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int code =model.getCode();
                String msg = model.getMsg();

                if (code == 200) {
                    ImageViewPagerBean imageViewPagerBean = model.getData();
                    if (imageViewPagerBean != null) {
                        List<ImageViewPagerBean.ListBean>bannerList = imageViewPagerBean.getBannerurl();
                        ArrayList<String>bannerRoutes = new ArrayList<>();
                        // On this path an empty or missing banner list is replaced by one blank
                        // entry with an empty route, so the view gets two lists of equal length
                        // with at least one item.
                        if (bannerList != null && bannerList.size() > 0) {
                            for (ImageViewPagerBean.ListBean listBean : bannerList) {
                                // Routes stay index-aligned with bannerList.
                                bannerRoutes.add(listBean.getRoute());
                            }
                        } else {
                            bannerList = new ArrayList<>();
                            bannerList.add(new ImageViewPagerBean.ListBean());
                            bannerRoutes.add("");
                        }
                        mvpView.refreshBannerView(bannerList, bannerRoutes);
                    }
                } else {
                    mvpView.getMessageFail(msg);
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

    public void loadMoreActivityList() {
        // Requests the next page without moving mPageIndex first; getActivityList sets it only if
        // that page has data.
        getActivityList(mPageIndex + 1);
    }

    public void refreshActivityList() {
        // Resets paging even if page 1 comes back empty, so the next load more then asks for page
        // 2.
        mPageIndex = 1;
        getActivityList(1);
    }

    public void setActivityCategory(long guid) {
        // Stored only; it is sent with the next getActivityList request.
        mCategoryId = guid;
    }

    public void setActivitySearchKey(String searchKey) {
        // Stored only; a non-empty key is sent as activityName on the next request.
        mSearchKey = searchKey;
    }
}
