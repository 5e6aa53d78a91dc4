/*
 * Shows a paged list of the user's collected courses and lets the view toggle or delete
 * collections. Page fetches go through getCollectManageList, which marks each returned course as
 * collected, passes the list to CourseTaskUtils and hands it to the view with refresh and
 * load-more flags. mPageIndex is the shared paging state: refreshCollectList resets it and
 * loadMoreCollectList reads from it. Toggling from the list is saved locally through
 * CourseTaskUtils. The add, cancel and batch-delete paths show a loading state and update the view
 * only after a 200 reply code.
 */
package com.obvolix.mine.presenter;

import android.content.Context;

import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.mine.view.CollectCourseListView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.utils.CourseTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CollectCourseListPresenter extends BasePresenter<CollectCourseListView> {

    /**
     * Context
     */
    private Context mContext;

    /**
     * Last page that came back with at least one item. It starts at 1 and is the base that
     * load-more adds one to.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every list request and compared against the returned count; it is never
     * reassigned in this class.
     */
    private int mPageSize = 30;

    /**
     * EffortApiService
     */
    private EffortApiService mEffortApiService;

    /**
     * The view is attached first so later callbacks can reach mvpView. The course service is built
     * once here from ApiClient's Retrofit instance and reused for every list fetch.
     */
    public CollectCourseListPresenter(CollectCourseListView view, Context context) {
        attachView(view);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
        this.mContext = context;
    }

    /**
     * 点击收藏，在本地保存收藏状态并刷新
     */
    public void clickCollect(int pos, CourseInfoBean item) {

        // A collect value of 0 means not yet collected, so the course is added; any other value is
        // treated as collected and is cancelled. No request is sent here, only the local save
        // before the toast.
        if (item.getCollect() == 0) {
            CourseTaskUtils.saveCourseAddCollect(item, true);

            this.mvpView.showToast(mContext.getString(R.string.click_collect_success));

        } else {
            CourseTaskUtils.saveCourseCancelCollect(item, true);

            this.mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
        }

        // Runs after either branch and passes the same position and item object back, so the view
        // can redraw that single row.
        this.mvpView.refreshCollectView(pos, item);
    }

    /**
     * 课程添加收藏
     */
    private void courseAddCollect(int pos, CourseInfoBean item) {

        // Passes isClick as true, so the add-collect body is built and success marks the item as
        // collected.
        requestCollectCourse(pos, item, true);
    }

    /**
     * 课程取消收藏
     */
    private void courseCancelCollect(int pos, CourseInfoBean item) {

        // Passes isClick as false, so a successful reply sets collect to 0 and shows the cancel
        // toast.
        requestCancelCollectCourse(pos, item, false);
    }

    /**
     * 加载更多收藏
     */
    public void loadMoreCollectList() {

        // Uses a local next-page number instead of bumping the field, so mPageIndex moves only
        // after that page actually returns items.
        int pageIndex = mPageIndex + 1;
        getCollectManageList(pageIndex, mPageSize);
    }

    /**
     * 分页获取收藏管理列表
     *
     * @param pageIndex 当前第几页
     * @param pageSize  每页的条数
     */
    private void getCollectManageList(int pageIndex, int pageSize) {

        // A null model reports "null", a non-200 code reports the server message, and a missing
        // data wrapper or list reports "error". Only a 200 reply with a non-null list reaches the
        // view as data.
        addSubscription(mEffortApiService.getCourseCollectList(2, pageIndex, pageSize),
                new ApiCallback<BaseBean<BaseManyListBean<CourseInfoBean>>>() {

                    @Override
                    public void onFinish() {

                        // Clears both the loading indicator and the refresh layout, because the
                        // same fetch serves both refresh and load-more.
                        mvpView.hideLoading();
                        mvpView.finishRefreshLayout();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getMessageFail(msg);
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseManyListBean<CourseInfoBean>> model) {
                        if (model == null) {
                            mvpView.getMessageFail("null");
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();

                        if (code == 200) {
                            BaseManyListBean<CourseInfoBean> courseInfoBeans = model.getData();
                            if (courseInfoBeans != null) {
                                List<CourseInfoBean> datas = courseInfoBeans.getData();
                                if (datas != null) {

                                    // Every row in this list is a collected course, so each one is
                                    // set to collect = 1 in place before it is synced and shown.
                                    for (CourseInfoBean item : datas) {
                                        item.setCollect(1);
                                    }

                                    int datasSize = datas.size();
                                    // Pages 0 and 1 count as a refresh; any later page counts as a
                                    // load-more.
                                    boolean isRefresh = (pageIndex == 1 || pageIndex == 0);
                                    // With mPageSize at 30, the second test can never be the
                                    // deciding one, so this is true exactly when at least one item
                                    // came back. For example, a page of 12 items gives true and an
                                    // empty page gives false.
                                    boolean isLoadMore = (datasSize > 0 || datasSize >= mPageSize);
                                    // Example: with mPageIndex at 3, load-more asks for page 4. If
                                    // page 4 is empty, mPageIndex stays 3 and the next load-more
                                    // asks for page 4 again.
                                    if (isLoadMore) {
                                        mPageIndex = pageIndex;
                                    }

                                    CourseTaskUtils.updateCancelCollectListByDatabase(datas);
                                    mvpView.refreshCollectListView(datas, isRefresh, isLoadMore);
                                } else {
                                    mvpView.getMessageFail("error");
                                }
                            } else {
                                mvpView.getMessageFail("error");
                            }
                        } else {
                            mvpView.getMessageFail(msg);
                        }

                    }

                });
    }

    /**
     * 课程取消收藏
     */
    private void requestCancelCollectCourse(int pos, final CourseInfoBean item, final boolean isClick) {

        mvpView.showLoading();

        Map<String, Object> course = new HashMap<>();
        course.put("goodsId", item.getGoodsId());

        RequestBody requestBody = FoundRequestDataUtils.getInstance().cancelCourseCollectRequestData(
                String.valueOf(item.getGoodsId()));

        // Posted to apiService's cancelCollect, not through mEffortApiService, which is used for
        // the list fetches.
        addSubscription(apiService.cancelCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {

                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String message = model.getMsg();

                if (code == 200) {

                    // isClick picks both the new state and the toast: true gives 1 and the success
                    // text, false gives 0 and the cancel text. In this class the method is only
                    // called with false, from courseCancelCollect.
                    int collectStatus = isClick ? 1 : 0;

                    item.setCollect(collectStatus);

                    mvpView.refreshCollectView(pos, item);

                    if (isClick) {
                        mvpView.showToast(mContext.getString(R.string.click_collect_success));
                    } else {
                        mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
                    }

                } else {

                    mvpView.getMessageFail(message);
                }
            }

        });
    }

    /**
     * 课程收藏 or 取消收藏
     */
    private void requestCollectCourse(int pos, final CourseInfoBean item, final boolean isClick) {

        mvpView.showLoading();

        Map<String, Object> course = new HashMap<>();
        course.put("goodsId", item.getGoodsId());
        course.put("type", isClick ? 1 : 2);

        // isClick chooses the body: true builds the add-collect body and false the cancel body.
        // Either one is posted to addCollect below.
        RequestBody requestBody = isClick ? FoundRequestDataUtils.getInstance().addCourseCollectRequestData(
                String.valueOf(item.getGoodsId())) : FoundRequestDataUtils.getInstance().cancelCourseCollectRequestData(
                String.valueOf(item.getGoodsId()));

        addSubscription(apiService.addCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {

                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String message = model.getMsg();

                if (code == 200) {

                    // On a 200 reply the item's collect value is set from isClick (1 or 0), and
                    // the row at pos is redrawn before the matching toast.
                    int collectStatus = isClick ? 1 : 0;

                    item.setCollect(collectStatus);

                    mvpView.refreshCollectView(pos, item);

                    if (isClick) {
                        mvpView.showToast(mContext.getString(R.string.click_collect_success));
                    } else {
                        mvpView.showToast(mContext.getString(R.string.click_collect_cancel));
                    }

                } else {

                    mvpView.getMessageFail(message);
                }
            }
        });
    }

    /**
     * 刷新收藏管理列表
     */
    public void refreshCollectList() {

        // Resets paging first so the fetch asks for page 1, which the reply handler treats as a
        // refresh.
        mPageIndex = 1;
        getCollectManageList(mPageIndex, mPageSize);
    }

    /**
     * 删除课程收藏
     */
    private void deleteCourseCollect(List<CourseInfoBean> items) {
        mvpView.showLoading();

        // One map per selected course is gathered so that all deletions go out in a single
        // request. An empty selection still sends one request, with an empty list.
        ArrayList<Map<String, Object>> requestList = new ArrayList<>();

        for (CourseInfoBean item : items) {
            Map<String, Object> course = FoundRequestDataUtils.getInstance().cancelCourseCollectRequestDataMap(
                    String.valueOf(item.getGoodsId()));
            requestList.add(course);
        }

        RequestBody requestBody = FoundRequestDataUtils.getInstance().cancelCourseCollectRequestData(requestList);
        addSubscription(apiService.cancelCollect(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {

                mvpView.getMessageFail(msg);
            }

            @Override
            public void onSuccess(BaseBean<String> model) {

                if (model == null) {
                    mvpView.getMessageFail("null");
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();

                if (code == 200) {

                    // Success only tells the view to refresh its delete and check state; the items
                    // passed in are not changed here.
                    mvpView.refreshDeleteCheckView();

                } else {

                    mvpView.getMessageFail(msg);
                }
            }
        });
    }

    /**
     * 删除课程收藏
     */
    public void deleteCollectList(List<CourseInfoBean> items) {

        // Public entry for batch deletion. It forwards straight to deleteCourseCollect, which
        // shows loading and sends one request for the whole list.
        deleteCourseCollect(items);
    }

}
