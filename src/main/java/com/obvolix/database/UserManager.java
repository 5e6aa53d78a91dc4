/*
 * Keeps the signed-in user's data in SharedPreferences through SharePrefsHelper under three keys:
 * "user" for the UserBean holding the access token, "userBeanInformation" for profile details, and
 * "advertisingBean" for ad page data. The getters read the stored entry again on every call and
 * fall back to "0", "" or a new empty bean, so none of them returns null. loadUserInfo and
 * getAdvertisingInformation fetch from the server with Retrofit and RxJava, and write the result
 * back under the same keys only when the response code is 200. Later getter calls then see that
 * data. loadUserInfo also posts the verification state on EventBus, and getVerifiedStates turns
 * the stored state into a toast and a pass or fail result.
 */
package com.obvolix.database;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvolix.R;
import com.obvolix.api.ApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.AdvertisingBean;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.event.SavePersonInformationEvent;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.net.ApiClient;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 保存和读取本地SharePreference中的用户AccessToken、UserBean、用户信息及广告页数据
 */
public class UserManager {

    // 未认证
    public static final String USER_VERIFIED_STATE_NONE = "0";
    // 通过
    public static final String USER_VERIFIED_STATE_PASS = "1";
    // 待审核
    public static final String USER_VERIFIED_STATE_WAIT = "2";
    // 驳回
    public static final String USER_VERIFIED_STATE_FAIL = "3";

    /**
     * Created on the first getInstance call; it is needed only for the two instance methods,
     * getAdvertisingBean and getAdvertisingInformation.
     */
    private static UserManager instance;

    /**
     * Built once when the class loads and shared by both network calls below.
     */
    private static ApiService mApiService = ApiClient.retrofit().create(ApiService.class);

    /**
     * 获取用户信息
     */
    public static UserBean getUserBean() {
        // Reads through the application context, so no caller Context is needed. When the helper
        // returns null, a fresh empty UserBean is returned instead.
        UserBean userBean = (UserBean) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "user");
        if (userBean == null) {
            userBean = new UserBean();
        }

        return userBean;
    }

    /**
     * 获取AccessToken
     */
    public static String getAccessToken() {
        UserBean mUser = (UserBean) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "user");
        if (mUser == null || TextUtils.isEmpty(mUser.getAccessToken()) || TextUtils.isEmpty(mUser.getAccessToken())) {
            // A missing bean or an empty token both give "0", so callers never receive null or an
            // empty string here.
            return "0";
        }
        return mUser.getAccessToken();
    }

    /**
     * 保存AccessToken、UserBean到本地SharePreference
     */
    public static void saveAccessTokenAndUserBean(UserBean userBean) {
        if (userBean != null) {
            // Every save stamps login_time with the current time in milliseconds. A null argument
            // skips the stamp but is still handed to setObjectToShare.
            userBean.setLogin_time(System.currentTimeMillis());
        }

        SharePrefsHelper.setObjectToShare(BaseApplication.getApplication(),
                userBean, "user");
    }


    /**
     * 获取用户ID
     *
     * @return String
     */
    public static String getUserId() {
        // This entry is written only by loadUserInfo, not by saveAccessTokenAndUserBean. Until
        // that request succeeds, the id reads as "0".
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "userBeanInformation");
        if (userBeanInformation == null || TextUtils.isEmpty(userBeanInformation.getId()) || TextUtils.isEmpty(userBeanInformation.getId())) {
            return "0";
        }
        return userBeanInformation.getId();
    }

    /**
     * 获取用户头像
     *
     * @return String
     */
    public static String getUserProfilePicture() {
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "userBeanInformation");
        if (userBeanInformation == null || TextUtils.isEmpty(userBeanInformation.getHeadUrl()) || TextUtils.isEmpty(userBeanInformation.getHeadUrl())) {
            // Unlike the id and token getters, a missing head URL gives an empty string, not "0".
            return "";
        }
        return userBeanInformation.getHeadUrl();
    }

    /**
     * 获取用户信息
     *
     * @return UserBeanInformation
     */
    public static UserBeanInformation getUserInformation() {
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "userBeanInformation");
        // The JSON round trip hands the caller a separate instance, so editing it does not change
        // the object the helper returned. Gson turns null into the text "null", not an empty
        // string, so a missing entry is caught by the null check on the bean.
        String dataJsonString = new Gson().toJson(userBeanInformation);
        if (userBeanInformation != null && !TextUtils.isEmpty(dataJsonString)) {
            return new Gson().fromJson(dataJsonString, UserBeanInformation.class);
        }
        return new UserBeanInformation();
    }

    /**
     * 获取认证状态
     *
     * @return String
     */
    public static String getVerifiedState() {
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "userBeanInformation");
        if (userBeanInformation == null || TextUtils.isEmpty(userBeanInformation.getVerifiedState()) || TextUtils.isEmpty(userBeanInformation.getVerifiedState())) {
            // "0" equals USER_VERIFIED_STATE_NONE, so a user with no stored info counts as not
            // verified.
            return "0";
        }
        return userBeanInformation.getVerifiedState();
    }

    /**
     * 获取广告页数据
     *
     * @return AdvertisingBean
     */
    public AdvertisingBean getAdvertisingBean() {
        // Reads the stored entry, not the static advertisingBean field, and copies it through JSON
        // the same way getUserInformation does. Call it through getInstance().
        AdvertisingBean advertisingBean = (AdvertisingBean) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "advertisingBean");
        String dataJsonString = new Gson().toJson(advertisingBean);
        if (advertisingBean != null && !TextUtils.isEmpty(dataJsonString)) {
            return new Gson().fromJson(dataJsonString, AdvertisingBean.class);
        }
        return new AdvertisingBean();
    }

    /**
     * 判断认证是否通过，未通过时提示认证状态
     *
     * @return boolean
     */
    public static boolean getVerifiedStates(Context mContext) {
        // Worked example: a stored state of "2" shows the certification_in_progress toast and
        // returns false. Only "1" returns true. Any value outside "0" to "3" returns false with no
        // toast. getVerifiedState never returns null, so the switch always has a value to match.
        switch (getVerifiedState()) {
            // 未认证
            case USER_VERIFIED_STATE_NONE:
                ToastUtil.showToastCenter(mContext.getResources().getString(R.string.no_certification));
                return false;
            // 通过
            case USER_VERIFIED_STATE_PASS:
                return true;
            // 待审核
            case USER_VERIFIED_STATE_WAIT:
                ToastUtil.showToastCenter(mContext.getResources().getString(R.string.certification_in_progress));
                return false;
            // 驳回
            case USER_VERIFIED_STATE_FAIL:
                ToastUtil.showToastCenter(mContext.getResources().getString(R.string.no_authentication));
                return false;
            default:
                return false;
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UserManager getInstance() {
        if (instance == null){
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 加载用户信息并保存到本地SharePreference
     */
    public static void loadUserInfo(Context mContext) {
        // The request runs on the io scheduler and the callbacks run on the main thread, so
        // EventBus posting and logging happen on the main thread.
        mApiService.getPersonDate()
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Subscriber<BaseBean<PersonInforBean>>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {
                           // A failed request is only logged. Whatever was stored before stays in
                           // place.
                           Logger.d("userInfo", "用户信息添加失败：" + e.getMessage());
                       }

                       @Override
                       public void onNext(BaseBean<PersonInforBean> personInforBeanBaseBean) {
                           if (personInforBeanBaseBean == null) {
                               Logger.d("userInfo", "用户信息添加失败：数据为空");
                               return;
                           }

                           int code = personInforBeanBaseBean.getCode();
                           String msg = personInforBeanBaseBean.getMsg();

                           // Only code 200 goes on to store data. Any other code logs the server
                           // message and leaves the stored info unchanged.
                           if (code != 200) {
                               Logger.d("userInfo", "用户信息失败：" + msg);
                               return;
                           }

                           PersonInforBean personInforBean = personInforBeanBaseBean.getData();
                           if (personInforBean == null) {
                               Logger.d("userInfo", "用户信息失败：" + "null");
                               return;
                           }

                           // 转换信息
                           UserBeanInformation userBeanInformation = personInforBean.coverUserBeanInfo();
                           // Saves with the caller's context, while the getters read through the
                           // application context. Both reach the same "userBeanInformation" key.
                           boolean saveResult = SharePrefsHelper.setObjectToShare(mContext, userBeanInformation, "userBeanInformation");
                           // 发送认证状态
                           EventBus.getDefault().post(new SavePersonInformationEvent(userBeanInformation.getVerifiedState()));

                           // The event has already gone out at this point, whatever saveResult is,
                           // so subscribers get the new state even when storing failed. A failed
                           // save is only logged.
                           if (saveResult) {
                               Logger.d("userInfo", "用户信息添加成功");
                           } else {
                               Logger.d("userInfo", "用户信息存储失败：" + msg);
                           }
                       }
                   });
    }

    /**
     * 获取广告页数据
     */
    public static AdvertisingBean advertisingBean;
    /**
     * Stores a 200 response both in the static advertisingBean field and in SharedPreferences. A
     * null body or any other code changes neither and logs nothing.
     */
    public void getAdvertisingInformation(Context mContext){
        mApiService.getAdvertising()
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Subscriber<BaseBean<AdvertisingBean>>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {
                           // On a request error only a log line is written. The field and the
                           // stored entry keep their old values.
                           Logger.d("advertisingBean", "获取广告页数据失败："+e.getMessage());
                       }

                       @Override
                       public void onNext(BaseBean<AdvertisingBean> advertisingBeanBaseBean) {
                           if (advertisingBeanBaseBean == null){
                               return;
                           }

                           int advertisingBeanCode = advertisingBeanBaseBean.getCode();

                           if (advertisingBeanCode == 200){
                               // The static field is set before the save, so it holds the latest
                               // 200 response even if storing it fails.
                               UserManager.advertisingBean = advertisingBeanBaseBean.getData();
                               Logger.d("获取广告数据工具类"+new Gson().toJson(advertisingBean));

                               // 存入本地上
                               SharePrefsHelper.setObjectToShare(mContext, advertisingBean, "advertisingBean");
                           }
                       }
                   });
    }
}
