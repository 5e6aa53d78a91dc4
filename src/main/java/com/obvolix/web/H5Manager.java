/*
 * Builds H5 page URLs by joining a shared base URL, a page fragment and query parameters, with
 * most detail pages also getting the current access token from UserManager. The open/go methods
 * pass the finished URL and a title to WebActivity or ShareWebActivity, and the get methods return
 * the string. All callers share one lazily created instance, so a base URL changed with
 * setWebBaseUrl affects every URL built afterwards. deleteParamByUrl separately strips one named
 * parameter from an existing URL string.
 */
package com.obvolix.web;

import android.content.Context;
import android.text.TextUtils;

import com.obvolix.R;
import com.obvolix.database.UserManager;
import com.obvolix.net.ServerUrlManager;
import com.obvolix.util.SharePrefsHelper;

/**
 * H5链接管理类
 *
 */
public class H5Manager {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile H5Manager instance;

    /**
     * Holds the last value given to setWebBaseUrl(boolean); the starting base URL comes from
     * ServerUrlManager no matter what this default is.
     */
    private boolean isDev = true; // 是否使用开发环境地址
    public String WEB_BASE_URL_DEV = "http://app.example/#/";
    public String WEB_BASE_URL_TEST = "http://test.app.example/#/";
    /**
     * Read once when the singleton is built; fragments are appended directly, so the value has to
     * end where a page fragment can follow, as the dev and test values do with "#/".
     */
    public String WEB_BASE_URL = ServerUrlManager.getConfigH5ServerDomain();

    /**
     * Fragments ending in "?" get a key=value query appended by the methods below; those without
     * one are opened as bare pages.
     */
    public String FOUND_DETAIL_URL = "articleDetail?"; //发现详情
    public String FOUND_DETAIL_SHARE_URL = "shareFindDetail?"; //发现详情分享
    public String ACTIVITY_DETAIL_URL = "activityDetail?"; //活动详情
    public String ACTIVITY_DETAIL_SHARE_URL = "shareActivity?"; //活动详情分享
    public String VIDEO_DETAIL_SHARE_URL = "video?"; //视频、精美画面分享

    public String HELPER_CENTER_URL = "helpCenter?"; //帮助中心
    public String STORE_URL = "shopInfo?"; //宫苑门店
    public String INVOICE_DETAIL_URL = "invoiceDetail?"; //发票详情
    public String ORGANIZATION_DETAILS_URL = "mechanismDetail?"; //机构详情
    public String EXAMINATION_NOTICE_URL = "notice?"; //考试须知
    public String EVENT_REGISTRATION_URL = "eventRegistration?"; //心愿活动报名活动详情
    public String SIGN_UP_DETAIL_URL = "signupDetail?"; //个人发愿、快速发愿，放愿蜡烛详情
    public String ORDER_TRACK = "orderTrack?"; //订单轨迹
    public String VAT_INVOICE = "invoiceConfirmation";//增值税专用发票须知;
    public String USER_SERVICES_AGREMENT="register";//用户服务协议;
    public String PRIVACY_POLICY="privacyPolicy";//隐私政策;
    public String SEGMENT_INTRODUCTION="introduce";//段位资质介绍;
    public String INVITATION = "invitation";//邀请有礼;
    public String ReceiveCertificate = "certificateTrack?";//确认慈善捐赠证书收货;
    public String LEGCO="legco?";//寺库佛事
    public String LAWSOCIETDETAIL="lawSocietDetail?";//寺库佛事
    public String BUDDHISMTYPEIDFINDDETAIL="buddhismTypeIdFindDetail?";//佛学分类-佛学详情
    public String BUILDING_TEMPLES = "buildingTemples?";//在建寺院
    public String OLD_LAW_SOCIET_DETAIL="oldLawSocietDetail?";//传统问卷详情
    public String BLESSING="blessing?";//个人中心-蜡烛祈福
    public String CANCELLATION = "cancellation";// 注销须知
    public String FACEAGREEMENT = "faceAgreement";// 人脸验证协议
    public String CANCELLATIONNOTICE = "cancellationNotice";// 注销流程
    /**
     * Created on first use by openLegcoH5 or openClassifyDetailsH5 and then reused.
     */
    private SharePrefsHelper sharePrefsHelper;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static H5Manager getInstance() {
        if (instance == null) {
            synchronized (H5Manager.class) {
                if (instance == null) {
                    instance = new H5Manager();
                }
            }
        }
        return instance;
    }

    /**
     * 通过key移除url中的参数
     * @param url
     * @param paramName
     * @return
     */
    public String deleteParamByUrl(String url, String paramName) {
        // TextUtils.isEmpty is also true for null, so a null url comes back as null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (TextUtils.isEmpty(paramName)) {
            return url;
        }

        // Points at the character just before the last match of paramName, normally the '?' or '&'
        // that introduces it; a missing name (-1) or a match at position 0 leaves the url
        // unchanged.
        int index = url.lastIndexOf(paramName) - 1;
        if (index < 0) {
            return url;
        }
        try {
            // 截取需要移除的参数
            String result = "";
            // lastIndex starts at the last '&'; if the parameter lies before it, the loop below
            // walks back '&' by '&' until lastIndex is the first '&' after the parameter, which
            // ends the slice.
            int lastIndex = url.lastIndexOf("&");// 截取开始
            if (index < lastIndex) {
                // 获取到正确的截取结尾
                boolean end = false;
                // Example: removing y from "a?x=1&y=2&z=3" gives index 5 and lastIndex 9; the cut
                // "a?x=1&y=2" has its last '&' at 5, so the loop stops and the slice is "&y=2",
                // leaving "a?x=1&z=3".
                while (!end) {
                    String temp = url.substring(0, lastIndex);
                    int lastIndex2 = temp.lastIndexOf("&");
                    if (index >= lastIndex2) {
                        end = true;
                    } else {
                        lastIndex = lastIndex2;
                    }
                }
                result = url.substring(index, lastIndex);
            } else {
                // No '&' follows the parameter, so it runs to the end of the url.
                result = url.substring(index);
            }

            // 移除参数
            url = url.replace(result, "");

            // 重组url结构
            if (!url.contains("?") && url.contains("&")) {
                // 将第一个&转换为?
                String base = url.substring(0, url.indexOf("&"));
                // If the removed parameter was the first one, its '?' went with it, so the first
                // remaining '&' becomes '?': removing x from "a?x=1&z=3" slices "?x=1", leaving
                // "a&z=3", then "a?z=3". String.replace removes every occurrence of the slice, not
                // only the one at index.
                String query = url.substring(url.indexOf("&") + 1);
                url = base + "?" + query;
            }
        } catch (Exception e) {
            // Any exception is printed and the url is returned as it stood at that moment.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 拼接token作为参数;
     *
     * @param url 原链接
     * @return 拼接后的文本
     */
    public String urlJointToken(String url){
        // Always adds "&token=", so the url passed in has to already carry a '?' query; the token
        // is read at call time.
        return url + "&token=" + UserManager.getAccessToken();
    }

    /**
     * 修改BaseUrl
     *
     * @param weBaseUrl
     */
    public void setWebBaseUrl(String weBaseUrl) {
        // Overwrites the base for every later URL built through the shared instance.
        WEB_BASE_URL = weBaseUrl;
    }

    public void setWebBaseUrl(boolean isDev) {
        this.isDev = isDev;
        // true selects the dev base and false the test base; the configured server base is not
        // restored by this method.
        WEB_BASE_URL = isDev ? WEB_BASE_URL_DEV : WEB_BASE_URL_TEST;
    }

    /**
     * 获取心愿活动分享链接
     *
     * @param id
     * @return 分享链接
     */
    public String getActivityDetailsShareUrl(String id) {
        // Share links carry only the id and no token.
        return WEB_BASE_URL + ACTIVITY_DETAIL_SHARE_URL + "id=" + id;
    }

    /**
     * 获取心愿活动详情链接，包含Token
     *
     * @param id
     * @return 链接
     */
    public String getActivityDetailsUrl(String id) {
        // The token is read at call time, so a URL built before a login or logout keeps the old
        // token.
        return WEB_BASE_URL + ACTIVITY_DETAIL_URL + "id=" + id + "&token=" + UserManager.getAccessToken();
    }

    /**
     * 获取发现详情分享链接
     *
     * @param id
     * @return
     */
    public String getFoundDetailsShareUrl(String id) {
        return WEB_BASE_URL + FOUND_DETAIL_SHARE_URL + "id=" + id;
    }

    /**
     * 获取发现详情链接，包含Token
     *
     * @param id
     * @return 链接
     */
    public String getFoundDetailsUrl(String id) {
        return WEB_BASE_URL + FOUND_DETAIL_URL + "id=" + id + "&token=" + UserManager.getAccessToken();
    }

    /**
     * 获取视频、精美画面分享链接
     *
     * @param type 内容类型
     * @param id
     * @return 链接
     */
    public String getVideoDetailsShareUrl(int type, String id) {
        // type is written as its decimal value, before the id.
        return WEB_BASE_URL + VIDEO_DETAIL_SHARE_URL + "type=" + type + "&id=" + id;
    }


    /**
     * 打开隐私政策
     *
     */
    public void openPrivacyPolicyH5(Context mContext) {
        // The title comes from string resources; this page gets no token.
        WebActivity.startMe(mContext, mContext.getResources().getString(R.string.title_privacy_policy), WEB_BASE_URL + PRIVACY_POLICY);
    }

    /**
     * 打开宫苑门店
     *
     * @param id
     */
    public void openStoreH5(Context mContext, String id) {
        WebActivity.startMe(mContext, mContext.getResources().getString(R.string.title_licence), WEB_BASE_URL + STORE_URL + "id=" + id + "&token=" + UserManager.getAccessToken());
    }

    /**
     * 打开发票详情
     *
     * @param id
     */
    public void openInvoiceDetailH5(Context mContext, String id, String orderCarId, String clubId) {
        WebActivity.startMe(mContext, mContext.getResources().getString(R.string.invoice_details), WEB_BASE_URL + INVOICE_DETAIL_URL + "order_id=" + id + "&orderCarId=" + orderCarId + "&clubId=" + clubId + "&token=" + UserManager.getAccessToken());
    }

    /**
     * 打开机构详情
     *
     * @param mechanismCode 机构Code
     */
    public void openOrganizationDetailH5(Context context, String mechanismCode) {
        WebActivity.startMe(context, context.getResources().getString(R.string.title_mechanism), WEB_BASE_URL + ORGANIZATION_DETAILS_URL + "mechanismCode=" + mechanismCode + "&token=" + UserManager.getAccessToken());
    }

    /**
     * 跳转到心愿活动报名页面
     *
     * @param context
     * @param activityCode
     */
    public void openEffortActivityDetailH5(Context context, String activityCode) {
        WebActivity.startMe(context, context.getResources().getString(R.string.title_event_details), WEB_BASE_URL + EVENT_REGISTRATION_URL + "activityCode=" + activityCode + "&token=" + UserManager.getAccessToken());
    }

    /**
     * 打开帮助中心
     *
     * @param context
     */
    public void openHelperCenterH5(Context context) {
        // Passes 2 as WebActivity's extra argument, as the invitation, face-agreement and
        // cancellation pages do; the receive-certificate page passes 1.
        WebActivity.startMe(context, context.getResources().getString(R.string.mine_help), WEB_BASE_URL + HELPER_CENTER_URL + "&token=" + UserManager.getAccessToken(), 2);
    }


    /**
     * 用户服务协议
     *
     * @param context
     */
    public void openUserServicesAgreementH5(Context context) {
        WebActivity.startMe(context, context.getResources().getString(R.string.title_user_service_agreement), WEB_BASE_URL + USER_SERVICES_AGREMENT);
    }

    /**
     * 增值税专用发票
     *
     * @param context
     */
    public void openVatInvoiceH5(Context context) {
        WebActivity.startMe(context, context.getResources().getString(R.string.title_vat_special_invoice), WEB_BASE_URL + VAT_INVOICE);
    }

    /**
     * 获取蜡烛祈福分享链接
     *
     * @param id
     * @return 链接
     */
    public String getBlessingShareUrl(String id) {
        return WEB_BASE_URL + BLESSING + "id=" + id;
    }

    /****************************************************寺院佛事 begin**********************************************************/
    /**
     * 打开法会详情
     *
     * @param id 法会ID
     */
    public void openLegcoH5(Context context, String id, String pujaType) {
        if (sharePrefsHelper == null)
            sharePrefsHelper = new SharePrefsHelper();
        // Defaults to false when the flag was never stored; it becomes isShowBtn=1 or 0 in the
        // URL.
        boolean b = sharePrefsHelper.getBoolean("bottomModel", false);
        // Built on the LAWSOCIETDETAIL fragment, with id sent as the code parameter and an empty
        // title.
        ShareWebActivity.startMe(context, "", WEB_BASE_URL + LAWSOCIETDETAIL + "code=" + id + "&token=" + UserManager.getAccessToken() + "&pujaType=" + pujaType + "&isShowBtn=" + (b ? "1" : "0"));
    }


    /**
     * 跳转佛教分类
     *
     * @param context
     * @param code
     */
    public void openClassifyDetailsH5(Context context, String code, String labelId, String topicId) {
        if (sharePrefsHelper == null)
            sharePrefsHelper = new SharePrefsHelper();
        boolean b = sharePrefsHelper.getBoolean("bottomModel", false);
        // labelId is sent as type and topicId as id, with the same isShowBtn flag as openLegcoH5.
        ShareWebActivity.startMe(context, "", WEB_BASE_URL + BUDDHISMTYPEIDFINDDETAIL + "code=" + code + "&type=" + labelId + "&id=" + topicId + "&token=" + UserManager.getAccessToken() + "&isShowBtn=" + (b ? "1" : "0"));
    }


    /**
     * 跳转在建寺院
     *
     * @param context
     * @param code
     */
    public void openBuildingTemplesH5(Context context, String code) {
        // Unlike the two methods above, adds no isShowBtn flag.
        ShareWebActivity.startMe(context, "", WEB_BASE_URL + BUILDING_TEMPLES + "code=" + code + "&token=" + UserManager.getAccessToken());
    }

    /**
     * 传统问卷详情
     * @param context
     * @param code
     */
    public void openOldLawSocietDetailH5(Context context, String code) {
        ShareWebActivity.startMe(context, "", WEB_BASE_URL + OLD_LAW_SOCIET_DETAIL + "code=" + code + "&token=" + UserManager.getAccessToken());
    }
    /****************************************************寺院佛事 end**********************************************************/


    /**********************************************取缉证 begin**********************************************/
    /**
     * 打开订单轨迹
     *
     * @param id
     */
    public void openOrderTrackH5(Context context, String id) {
        // id is sent as orderId.
        WebActivity.startMe(context, context.getResources().getString(R.string.title_order_tracking), WEB_BASE_URL + ORDER_TRACK + "orderId=" + id + "&token=" + UserManager.getAccessToken());
    }

    // 打开证书物流页面
    public void getReceiveCertificateUrl(Context context, String tag) {
        // Despite the get prefix, this opens the page; tag is sent as the id parameter.
        WebActivity.startMe(context, context.getResources().getString(R.string.check_logistics), WEB_BASE_URL + ReceiveCertificate + "id=" + tag + "&token=" + UserManager.getAccessToken(), 1);
    }
    /**********************************************取缉证 end**********************************************/

    public void getInvitationUrl(Context mContext) {
        // Opens the invitation page with no token.
        WebActivity.startMe(mContext, mContext.getResources().getString(R.string.invite_friends), WEB_BASE_URL + INVITATION, 2);
    }

    public String getSegementQualityIntroductionUrl() {
        // Returns the introduction URL without opening it and without a token.
        return WEB_BASE_URL + SEGMENT_INTRODUCTION;
    }

    /**
     * 打开人脸验证协议
     * @param context
     */
    public void goFaceAgreement(Context context) {
        // The title is a literal string, not a string resource.
        WebActivity.startMe(context, "人脸验证服务协议", WEB_BASE_URL+FACEAGREEMENT, 2);
    }

    /**
     * 打开注销须知
     * @param context
     */
    public void goCancellation(Context context) {
        //注销流程页面;
        WebActivity.startMe(context, "少林注销须知", WEB_BASE_URL+CANCELLATION, 2);
    }

    /**
     * 获取注销流程url
     */
    public String goCancellationNotice() {
        // Returns the URL without opening a page.
        return WEB_BASE_URL+CANCELLATIONNOTICE;
    }
}
