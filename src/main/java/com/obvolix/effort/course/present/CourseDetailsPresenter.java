/*
 * Drives a course details screen: it loads one course, overlays the locally stored collect state,
 * and then fetches recommendations at the same level and subject, excluding that course. It also
 * records watch history, toggles collect state, and adds the course to the cart. It builds the
 * one-item order passed to the buy flow and fetches video play authorization. The cart and buy
 * actions first pass a verification-state gate. Results go back through mvpView callbacks, and
 * most requests pair showLoading with hideLoading in onFinish. Shared state is the course level,
 * which loadCourseInfo overwrites, and the latest video auth callback, which a newer auth request
 * cancels.
 */
package com.obvolix.effort.course.present;

import android.content.Context;
import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.database.CourseDBHelper;
import com.obvolix.database.ShoppingCartDBHelper;
import com.obvolix.database.UserManager;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.course.bean.CourseSubInfoBean;
import com.obvolix.effort.course.bean.CourseVideoAuthBean;
import com.obvolix.effort.course.bean.TutorialRecommendBean;
import com.obvolix.effort.view.CourseDetailsView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;
import com.obvolix.net.async.bean.CourseTaskBean;
import com.obvolix.net.async.utils.CourseTaskUtils;
import com.obvolix.net.found.FoundRequestDataUtils;
import com.obvolix.util.CertificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CourseDetailsPresenter extends BasePresenter<CourseDetailsView> {
    public static int type;
    private EffortApiService mEffortApiService;
    private Context mContext;
    /**
     * Replaced by a new prompt each time a cart or buy attempt is blocked by the verification
     * state.
     */
    private CertificationUtils mCertificationUtils;//验证视图
    /**
     * Callback of the most recent video auth request, kept so that requestVideoAuth can
     * unsubscribe it before starting another.
     */
    private ApiCallback mVideoAuthCallBack;
    /**
     * Stays -99 until setCourserLevel is called or a successful loadCourseInfo with non-null data
     * overwrites it with the course's own level.
     */
    private int mCourseLevel = -99;//课程等级


    public CourseDetailsPresenter(Context context, CourseDetailsView mvpView) {
        // The view is attached before any request starts, so mvpView is set by the time callbacks
        // run.
        attachView(mvpView);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
        mContext = context;
    }


    /**
     * A value set here is overwritten when loadCourseInfo later succeeds with course data.
     */
    public void setCourserLevel(int level) {
        mCourseLevel = level;
    }

    /**
     * 加载课程信息
     *
     * @param id
     */
    public void loadCourseInfo(int id) {
        // Loading is hidden in onFinish below; the chained recommendation request hides it again
        // when it finishes.
        mvpView.showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The body is built from a single-entry map, e.g. id 42 becomes {"id": 42}.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(map);
        addSubscription(mEffortApiService.getCourseInfo(requestBody), new ApiCallback<BaseBean<CourseInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<CourseInfoBean> model) {
                // A null response only shows the generic message and keeps the screen open, unlike
                // a non-200 code or a failure, which close it.
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    CourseInfoBean courseInfoBean = model.getData();
                    if (courseInfoBean != null) {
                        //查询收藏
                        CourseTaskBean courseCollect = CourseTaskUtils.getCourseTaskById(courseInfoBean.getId(), 1);
                        if (courseCollect != null) {
                            courseInfoBean.setCollect(courseCollect.getTaskOption());
                        }
                    }
                    // The view is refreshed even when the data is null, but the recommendation
                    // request below starts only for non-null data.
                    mvpView.refreshCourseInfoView(courseInfoBean);
                    int courseId = 0;//当前课程id
                    int subjectId = 0;//专题
                    if (null != courseInfoBean) {
                        courseId = courseInfoBean.getId();
                        mCourseLevel = courseInfoBean.getLevel();
                        subjectId = courseInfoBean.getSubjectId();//专题
                        // E.g. course 42 with level 3 and subject 7 calls loadCourseList(3, 7,
                        // 42), which requests page 1 of 10 recommendations in subject 7 at level 3
                        // without course 42.
                        loadCourseList(mCourseLevel, subjectId, courseId);
                    }
                } else {
                    // A non-200 code shows the server message and then closes the screen, as
                    // onFailure does.
                    mvpView.getMessageFail(msg);
                    mvpView.finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
                mvpView.finish();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * 获取推荐课程列表（第1页，每页10条）
     *
     * @param courseLevel 素养等级
     * @param subjectId   专题Id
     * @param excludeID   需要过滤掉的课程id
     */
    public void loadCourseList(int courseLevel, int subjectId, int excludeID) {
        // Always page 1 with 10 items; the API takes subjectId before courseLevel, the reverse of
        // this method's parameter order.
        addSubscription(mEffortApiService.getCourseRecommendList(1, 10, subjectId, courseLevel, excludeID),
                new ApiCallback<BaseBean<TutorialRecommendBean>>() {

                    @Override
                    public void onSuccess(BaseBean<TutorialRecommendBean> model) {
                        if (model == null) {
                            mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            TutorialRecommendBean subCourseListBean = model.getData();
                            // Recommendations are nested one level deeper inside the response
                            // data; a null at either level leaves the current list untouched.
                            List<TutorialRecommendBean.DataBean> refreshCourseList = subCourseListBean != null ? subCourseListBean.getData() : null;
                            if (refreshCourseList != null) {
                                mvpView.refreshCourseList(refreshCourseList);
                            }
                        }
                    }

                    // Failures and non-200 codes here are silent, so the course details stay
                    // visible without recommendations.
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onFinish() {
                        // This method does not show loading itself; it only hides it when done.
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * 添加课程观看历史
     *
     * @param courseInfoBean
     * @param courseSubInfoBean
     * @param lookTime
     */
    public void addCourseReadHistory(CourseInfoBean courseInfoBean, CourseSubInfoBean courseSubInfoBean, long lookTime) {
        // History needs both the course and the chapter; if either is null, nothing is stored
        // locally or sent.
        if (courseInfoBean == null) {
            return;
        }
        if (courseSubInfoBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", courseInfoBean.getId());
        params.put("attrId", courseSubInfoBean.getId());
        // goodsId and attrId go into the body as ints, while lookTime is sent as a string.
        params.put("lookTime", String.valueOf(lookTime));
        //本地数据库保存观看记录
        CourseDBHelper.getInstance().saveCourseWatchInfoAsync(courseInfoBean, courseSubInfoBean, lookTime);
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(params);
        // This is subscribed directly rather than through addSubscription. It subscribes and
        // observes on the IO scheduler, and its result and errors are ignored, so nothing reaches
        // the view.
        mEffortApiService.addCourseReadHistory(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean<String> model) {
                        if (model == null) {
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                    }
                });

    }


    /**
     * 收藏
     *
     * @param courseInfoBean
     */
    public void collectCourse(CourseInfoBean courseInfoBean) {
        // Collect state is stored locally and the view is set to "1" immediately, without waiting
        // for a server reply.
        CourseTaskUtils.saveCourseAddCollect(courseInfoBean, false);
        mvpView.refreshCourseCollectView("1");
    }

    /**
     * 取消收藏
     *
     * @param courseInfoBean
     */
    public void cancelCourse(CourseInfoBean courseInfoBean) {
        // The local record is updated and the view is set to "0" at once; loadCourseInfo reads the
        // same local task record on the next load.
        CourseTaskUtils.saveCourseCancelCollect(courseInfoBean, false);
        mvpView.refreshCancelCourseCollectView("0");
    }

    /**
     * 网络收藏
     *
     * @param goodsId
     */
    private void requestCollectCourse(int goodsId) {
        // Network variant of collecting; the body is built from goodsId as a string by a dedicated
        // request helper.
        mvpView.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        RequestBody requestBody = FoundRequestDataUtils.getInstance().addCourseCollectRequestData(String.valueOf(goodsId));
        // This uses apiService rather than mEffortApiService; on code 200 it gives the view the
        // same "1" update as collectCourse.
        addSubscription(apiService.addCollect(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshCourseCollectView("1");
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

    /**
     * 网络取消收藏
     *
     * @param goodsId
     */
    private void requestCancelCollectCourse(int goodsId) {
        mvpView.showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        RequestBody requestBody = FoundRequestDataUtils.getInstance().cancelCourseCollectRequestData(String.valueOf(goodsId));
        // On code 200 the view gets the same "0" update as cancelCourse; other codes show the
        // server message.
        addSubscription(apiService.cancelCollect(requestBody), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    mvpView.refreshCancelCourseCollectView("0");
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

    /**
     * 加入购物车
     * <p>
     * 请求参数：
     * num:1
     * goods_id:商品id
     * type:2 课程
     * <p>
     * 尚未认证或认证失败时弹出认证提示，审核中时提示正在审核。
     *
     * @param courseInfoBean
     */
    public void addCourseShoppingCart(CourseInfoBean courseInfoBean) {
        // State "0" (not verified) and "3" (verification failed) open the verification prompt, and
        // "2" (under review) shows a message; any other value proceeds to the request.
        String state = UserManager.getVerifiedState();
        if (state.equals("0")) {
            mCertificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.tips_no_authentication));
            mCertificationUtils.show();
            return;
        }
        if (state.equals("3")) {
            mCertificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.verified_fail));
            mCertificationUtils.show();
            return;
        }
        if (state.equals("2")) {//审核中
            mvpView.getMessageFail(mContext.getResources().getString(R.string.certification_in_progress));
            return;
        }
        mvpView.showLoading();
        Map<String, Object> params = new HashMap<>();
        // The request always adds quantity 1, and type 2 marks the goods as a course.
        params.put("num", 1);//1
        params.put("goods_id", courseInfoBean.getId());
        params.put("type", 2);//课程

        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(params);

        addSubscription(mEffortApiService.addCourseShoppingCart(requestBody),
                new ApiCallback<BaseBean<BaseManyListBean<CourseListBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<BaseManyListBean<CourseListBean>> model) {
                        if (model == null) {
                            mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                            return;
                        }
                        int code = model.getCode();
                        String msg = model.getMsg();
                        if (code == 200) {
                            // The success text goes through getMessageFail, the same view channel
                            // that shows errors.
                            mvpView.getMessageFail(mContext.getResources().getString(R.string.successfully_joined_my_course));
                            // The local cart database is updated before refreshCartCount, so the
                            // refreshed count includes this course.
                            ShoppingCartDBHelper.getInstance().addCheckGoods(courseInfoBean.getId());//保存数据
                            ShoppingCartDBHelper.getInstance().addShoppingCartOne();//购物车为+1
                            mvpView.refreshCartCount();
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


    /**
     * 购买按钮
     *
     * @param courseInfoBean
     */
    public void buyCourse(CourseInfoBean courseInfoBean) {

        //用户验证
        String verifiedState = UserManager.getVerifiedState();
        // Same gate as the cart, but the constant-first comparisons also handle a null state; the
        // bean null check comes after it, so the prompt still appears for a null course.
        if ("0".equals(verifiedState)) {//未验证
            mCertificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.tips_no_authentication));
            mCertificationUtils.show();
            return;
        }
        if ("3".equals(verifiedState)) {//验证失败
            mCertificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.verified_fail));
            mCertificationUtils.show();
            return;
        }
        if ("2".equals(verifiedState)) {//审核中
            mvpView.getMessageFail(mContext.getString(R.string.certification_in_progress));
            return;
        }
        if (courseInfoBean == null) {
            return;
        }
        // No request is made here; loading is shown and hidden around building a one-group,
        // one-item cart structure that is handed to the view's buy flow.
        mvpView.showLoading();

        //商品集合
        CartListBean.ListBean courseGroupBean = new CartListBean.ListBean();
        List<CartListBean.ListBean> listLevel1 = new ArrayList<>();
        //======商品列表=======
        List<CartListBean.ListBean.GoodsBean> courseGoodsList = new ArrayList<>();
        courseGroupBean.setClubName(mContext.getResources().getString(R.string.section_quality_course));
        // Group type 2 and goods type 2 use the same course type as the cart request.
        courseGroupBean.setType(2);
        //商品实体
        CartListBean.ListBean.GoodsBean goodsBeanTemp = new CartListBean.ListBean.GoodsBean();
        goodsBeanTemp.setGoodsType(2);
        goodsBeanTemp.setGoodsId(courseInfoBean.getId());
        goodsBeanTemp.setGoodsName(courseInfoBean.getName());
        String cover = courseInfoBean.getCover();
        // An empty cover becomes "", so the image list always holds exactly one entry.
        if (TextUtils.isEmpty(cover)) {
            cover = "";
        }
        //商品图片集合
        ArrayList<String> imgListTemp = new ArrayList<>();
        imgListTemp.add(cover);
        goodsBeanTemp.setImgDataList(imgListTemp);
        goodsBeanTemp.setNum(1);
        // The chosen value fills both price and oldPrice: oldPrice "120" with price "99" gives
        // "120" for both, while an empty oldPrice with price "99" gives "99" for both.
        String oldPrice = courseInfoBean.getOldPrice();
        if (TextUtils.isEmpty(oldPrice)) {
            oldPrice = courseInfoBean.getPrice();
        }
        goodsBeanTemp.setPrice(oldPrice);
        goodsBeanTemp.setOldPrice(oldPrice);
        goodsBeanTemp.setDesc(courseInfoBean.getDesc());
        courseGoodsList.add(goodsBeanTemp);
        courseGroupBean.setGoodsList(courseGoodsList);
        //====集合======
        listLevel1.add(courseGroupBean);
        // Hidden right away because the order structure is built synchronously.
        mvpView.hideLoading();
        mvpView.buyCourse(listLevel1);
    }

    /**
     * 网络购买课程，创建订单
     *
     * @param map 请求参数
     */
    private void requestBuyCourse(Map<String, Object> map) {
        // Sends the order-creation request; this method does not show loading, but its onFinish
        // hides it.
        RequestBody requestBody = FoundRequestDataUtils.getInstance().createRequestBody(map);
        addSubscription(mEffortApiService.buyCourse(requestBody), new ApiCallback<BaseBean<CreateOrderBean>>() {
            @Override
            public void onSuccess(BaseBean<CreateOrderBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getResources().getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    CreateOrderBean data = model.getData();
                    // A 200 response without data shows the order-creation error message instead
                    // of proceeding.
                    if (data != null) {
                        HashMap<String, Object> shoppingCartParams = new HashMap<>();
                        shoppingCartParams.put("order_no", data.getOrder_no());
                    } else {
                        mvpView.getMessageFail(mContext.getResources().getString(R.string.create_an_order_exception));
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

    /**
     * 查询课程视频鉴权
     *
     * @param courseSubInfoBean 子课程信息
     */
    public void requestVideoAuth(CourseSubInfoBean courseSubInfoBean) {
        // A null chapter is ignored, and any earlier auth request keeps running.
        if (courseSubInfoBean == null) {
            return;
        }
        //取消上一次仍在进行的鉴权请求
        if (mVideoAuthCallBack != null && !mVideoAuthCallBack.isUnsubscribed()) {
            mVideoAuthCallBack.unsubscribe();
        }
        // Auth uses getAttrId, while the watch history uses the chapter's getId.
        String attrId = String.valueOf(courseSubInfoBean.getAttrId());
        // The new callback is stored before subscribing, so the next call can cancel it even while
        // it is still in flight.
        mVideoAuthCallBack = requestVideoAuthCallBack();
        addSubscription(mEffortApiService.getVideoAuth(attrId), mVideoAuthCallBack);
    }

    /**
     * 请求视频鉴权回调
     *
     * @return
     */
    private ApiCallback<BaseBean<CourseVideoAuthBean>> requestVideoAuthCallBack() {
        // Each request gets a fresh callback, so unsubscribing the previous one leaves the new one
        // untouched.
        return new ApiCallback<BaseBean<CourseVideoAuthBean>>() {
            @Override
            public void onSuccess(BaseBean<CourseVideoAuthBean> model) {
                if (model == null) {
                    mvpView.getMessageFail(mContext.getString(R.string.rsres_null));
                    return;
                }
                int code = model.getCode();
                String msg = model.getMsg();
                if (code == 200) {
                    CourseVideoAuthBean videoAuthBean = model.getData();
                    // On 200 the nested data and video meta are read when present. The play auth and
                    // video id go to the player together.
                    CourseVideoAuthBean.DataBean requestAuthDataBean = videoAuthBean == null ? null : videoAuthBean.getData();
                    // Missing data or missing video meta gives the same session-acquisition
                    // message as a non-200 code.
                    if (requestAuthDataBean == null || requestAuthDataBean.getVideoMeta() == null) {
                        mvpView.getMessageFail(mContext.getString(R.string.session_acquisition_failed));
                        return;
                    }
                    String videoAuth = requestAuthDataBean.getPlayAuth();
                    String videoId = requestAuthDataBean.getVideoMeta().getVideoId();
                    // The view receives both values in one call, with the play auth first and the
                    // video id second.
                    mvpView.setVideoAutoInfo(videoAuth, videoId);
                } else {//鉴权请求失败
                    mvpView.getMessageFail(mContext.getString(R.string.session_acquisition_failed));
                }

            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                // requestVideoAuth does not show loading, but the loader is still hidden when this
                // request ends.
                mvpView.hideLoading();
            }
        };
    }


}
