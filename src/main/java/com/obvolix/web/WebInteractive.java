/*
 * Bridge object placed into a WebView, whose single JavaScript-callable method H5inFormLocal takes
 * a JSON envelope {"flag":..., "json":...}. It reads the inner "json" as a string and dispatches
 * on flag to private handlers. The handlers open native screens through ActivitySkipUtils, show
 * dialogs or popups on the UI thread, post an EventBus event, finish the host activity, or pass
 * data to listeners the host has registered. pujaInfo stores type, code and labelId in fields that
 * the later flags makeAnAppointment, RevieOfThisissue and pastList read, so those flags get values
 * only after the page has sent pujaInfo. The returned string goes back to the JavaScript caller.
 */
package com.obvolix.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.obvolix.R;
import com.obvolix.bean.RepairExamBean;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.dialog.SendEmailDialog;
import com.obvolix.effort.popup.SelectCostPopup;
import com.obvolix.event.ScannerEvent;
import com.obvolix.util.CertificationUtils;
import com.obvolix.util.ToastUtil;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5交互
 */

public class WebInteractive {

    /***
     * 活动报名
     * @param json     {"flag":"eventRegistration","json":{"activityCode":"121","activityName":"活动测试","isAuthentication":"2"}}
     *          isAuthentication: 0 去认证 1 允许 2认证中 3已拒绝
     *          activityCode  活动编码
     * @return null
     */
    private String eventRegistration(String json) {
        // Parses into RepairExamBean and branches on isAuthentication "1", "2", "0" and "3"; any
        // other value does nothing. A parse failure or a null status throws into the catch below,
        // which shows a try-again toast.
        try {
            RepairExamBean repairExamBean = RepairExamBean.objectFromData(json);
            //0未认证 1已认证 2认证中 3已拒绝
            if (repairExamBean.getIsAuthentication().equals("1")) {
                // An approved user also needs an activity code. Without the make-up flag it opens
                // the fill-in screen with role "0"; with the flag it shows the make-up popup.
                if (!TextUtils.isEmpty(repairExamBean.getActivityCode())) {
                    //弹出补考师父和学员的弹窗
                    if (!repairExamBean.isMakeUpExam()) {
                        //选择学员直接进入信息填写编写(第一个参数是活动编号第二参数是师父，学员身份)
                        ActivitySkipUtils.gotoNewExamFillInformation(repairExamBean.getActivityCode(), "0");
                    } else {
                        //补考界面
                        mContext.runOnUiThread(() -> {
                            // The popup is built inside runOnUiThread because bridge calls do not
                            // arrive on the main thread.
                            SelectCostPopup exitPopup = new SelectCostPopup(mContext, repairExamBean);
                            new XPopup.Builder(mContext)
                                    .moveUpToKeyboard(false)
                                    .hasShadowBg(true)
                                    .asCustom(exitPopup)
                                    .show();
                        });
                    }
                } else {
                    ToastUtil.showToastCenter(StringUtils.getString(R.string.effort_get_act_error));
                }
            } else if (repairExamBean.getIsAuthentication().equals("2")) {
                ToastUtil.showToastCenter(StringUtils.getString(R.string.certification_in_progress));
            } else if (repairExamBean.getIsAuthentication().equals("0")) {
                //去认证
                mContext.runOnUiThread(() -> {
                    // Each status 0 or 3 call makes a new CertificationUtils and stores it in the
                    // field, with a message chosen by the status.
                    certificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.tips_no_authentication1));
                    certificationUtils.show();
                });
            } else if (repairExamBean.getIsAuthentication().equals("3")) {
                mContext.runOnUiThread(() -> {
                    certificationUtils = new CertificationUtils(mContext, mContext.getString(R.string.verified_fail));
                    certificationUtils.show();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastCenter(StringUtils.getString(R.string.try_again));
        }
        // Always returns null to JavaScript, whichever branch ran.
        return null;
    }

    /**
     * Holds only the latest certification dialog helper made by eventRegistration.
     */
    private CertificationUtils certificationUtils;

    /**
     * 把数据给原生页面
     * @param json
     *      * {"pujaType":0,"pujaId":741741,"pujaCode":2741,"pujaName":"祈福/礼佛法会名称1"}
     */
    private void handlePujaInfo(String json) {
        // Passes the raw inner json unchanged to the puja listener; it does nothing when no
        // listener is set.
        if (mWebInteractiveListener != null){
            mWebInteractiveListener.getJson(json);
        }
    }

    /**
     * 把数据给原生页面
     * @param json
     *      * {"mechanismCode":"dfdfd",...}
     * @return null
     */
    private String registationInformationActivity(String json) {
        // A missing mechanismCode gives "" from optString, so nothing opens; malformed JSON is
        // only logged.
        try {
            JSONObject rootObject = new JSONObject(json);
            String mechanismCode = rootObject.optString("mechanismCode");
            if (!TextUtils.isEmpty(mechanismCode)) {
                ActivitySkipUtils.gotoRegisterInformation2(mechanismCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     *客服
     * @param json
     *      * ＊　{"id":93737827}
     */
    private void customerService(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            String id = rootObject.optString("id");
            // Caches the id under a fixed display name and then opens the service screen with "2".
            // A missing id gives "", which is still cached and used.
            UserCacheManager.save(id, "客服", "");
            ActivitySkipUtils.gotoServiceActivity(id, "2");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToastCenter(StringUtils.getString(R.string.try_again));
        }
    }
    /**
     *关闭
     */
    private OnCloseLodIngListener closeLodIngListener;

    public void setOnCloseLodIngListener(OnCloseLodIngListener closeLodIngListener) {
        this.closeLodIngListener = closeLodIngListener;
    }
    public interface OnCloseLodIngListener {
        void onCloseLodIng();
    }
    /**
     * Tells the host to close its loading state and returns "" to JavaScript.
     */
    private String closeLoding() {
        if (closeLodIngListener != null){
            closeLodIngListener.onCloseLodIng();
        }
        return "";
    }
    /**
     * 签到后参加法会后跳转
     */
    private String CheckInReturn(String json) {
        // Ignores json and finishes the host activity, as closePage does.
        if (mContext != null) {
            mContext.finish();
        }
        return "";
    }

    /**
     * 跳转到分类 4
     */
    private void buildingTemples(String json) {
        // Ignores json and opens classify type "4" with an empty code.
        ActivitySkipUtils.goNewDharmaAssemblyClassify("4", "");
    }

    /***
     * 接收到签到成功时通知刷新上一个界面数据
     * @param json
     *       * {"code":200}
     */
    private void handleSignStateEvent(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            String code = rootObject.optString("code");
            if ("200".equals(code)) {
                // Posts the event sticky, so a subscriber that registers later still receives it.
                // optString turns {"code":200} into "200", so a numeric code matches too.
                EventBus.getDefault().postSticky(new ScannerEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分类详情回调
     */
    private ClassifyDetailsListener mClassificationDetailsListener;

    public void setClassifyDetailsListener(ClassifyDetailsListener classificationDetailsListener) {
        mClassificationDetailsListener = classificationDetailsListener;
    }

    public interface ClassifyDetailsListener {

        void getJson(String json);
    }

    private void classificationDetails(String json) {
        // Passes the raw json to the classify-details listener, if one is set.
        if (mClassificationDetailsListener != null) {
            mClassificationDetailsListener.getJson(json);
        }
    }

    /**
     * 法会信息回调
     */
    private WebInteractiveListener mWebInteractiveListener;

    public void setWebInteractiveListener(WebInteractiveListener webInteractiveListener) {
        mWebInteractiveListener = webInteractiveListener;
    }

    public interface WebInteractiveListener {

        void getJson(String json);
    }

    /***
     * 修改发票信息
     * @param json
     */
    private void editInvoice(String json) {
        // Same screen as again, which passes 2; 1 here marks an edit.
        ActivitySkipUtils.gotoModifyInvoice(json, 1);
    }
    /***
     * 重新提交
     * @param json
     */
    private void again(String json) {
        ActivitySkipUtils.gotoModifyInvoice(json, 2);
    }

    /***
     * 发送邮件
     * @param json
     */
    private void sendEmail(String json) {
        ReplaceInvoiceBean replaceInvoiceBean = ReplaceInvoiceBean.objectFromData(json);
        // 网页的调用来自 JS 线程，对话框要在主线程建
        mContext.runOnUiThread(() -> new SendEmailDialog(mContext, replaceInvoiceBean.getEmail()).show());
    }

    /***
     * 补开发票下载
     * @param json
     */
    private String downinvoice(String json) {
        // Sends imgUrl to the same save listener as savePicture; an empty imgUrl or a missing
        // listener does nothing.
        ReplaceInvoiceBean replaceInvoiceBean = ReplaceInvoiceBean.objectFromData(json);
        String imgUrl = replaceInvoiceBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            if (listener != null) {
                listener.onSavePicture(imgUrl);
            }
        }
        return "";
    }
    /***
     * 保存图片
     * @param json
     *  {"codeSrc":"111111"}
     */
    private String savePicture(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            // Takes the image address from "codeSrc"; an empty value or a missing listener skips
            // the save.
            String codeSrc = rootObject.optString("codeSrc");
            if (!TextUtils.isEmpty(codeSrc)) {
                if (listener != null) {
                    listener.onSavePicture(codeSrc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The activity is used for finish, dialogs and runOnUiThread; WebActivity uses this
     * constructor.
     */
    public WebInteractive(Activity activity) {
        mContext = activity;
    }
    private Activity mContext;

    /**
     * Leaves mContext null, so closePage, CheckInReturn and RevieOfThisissue, which check it, do
     * nothing.
     */
    public WebInteractive() {
        super();
    }

    /**
     * Shared state written by pujaInfo and read by makeAnAppointment, RevieOfThisissue and the
     * pastList flag.
     */
    private int type;
    private String code;
    private String labelId;

    /**
     * 记录 type、code、labelId 后把数据给原生页面
     * @param json
     *      {"type":1,"ownedLabel": 111 ,"actId": 112}
     */
    private String pujaInfo(String json) {
        // For {"type":1,"ownedLabel":111,"actId":112}: type is 1, code is "" because the key is
        // missing, and labelId falls back to "111" because optString turns numbers into text.
        // Missing type gives 0.
        try {
            JSONObject rootObject = new JSONObject(json);
            type = rootObject.optInt("type");
            code = rootObject.optString("code");
            labelId = rootObject.optString("labelId");
            if (TextUtils.isEmpty(labelId)) {
                labelId = rootObject.optString("ownedLabel");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToastCenter(StringUtils.getString(R.string.try_again));
        }
        // Forwards the json even when parsing failed, in which case the fields keep their old
        // values.
        handlePujaInfo(json);
        return "";
    }

    /***
     * 跳转法会分类
     * @param json
     * @return null
     */
    private static String handleEventMemorialServiceResult(String json) {
        try {
            JSONObject rootObject = new JSONObject(json);
            // For {"pujaType":0,"pujaCode":2741}, it opens classify("0", "2741"). A missing
            // pujaCode shows a failure toast instead, and a missing pujaType becomes 0.
            String pujaCode = rootObject.optString("pujaCode");
            int pujaType = rootObject.optInt("pujaType");
            if (!TextUtils.isEmpty(pujaCode)) {
                ActivitySkipUtils.goNewDharmaAssemblyClassify(pujaType + "", pujaCode);
            } else {
                ToastUtil.showToastCenter("获取消息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToastCenter(StringUtils.getString(R.string.try_again));
        }
        return null;
    }

    private void makeAnAppointment(String json) {
        // Uses the values stored by pujaInfo; before any pujaInfo call they are type 0 and code
        // null.
        ActivitySkipUtils.goNewDharmaAssemblyClassify(type + "", code);
    }

    //关闭当前界面勿与签到成功返回主页相混淆
    private String closePage() {
        if (mContext != null) {
            // Only finishes the host activity; it does nothing when there is no activity.
            mContext.finish();
        }
        return "";
    }

    /***
     * 查看往期
     * {"code":1,"labelId": 111 ,"type": 111 }
     * @param json
     * @return ""
     */
    private String RevieOfThisissue(String json) {
        if (mContext != null) {
            // Takes code from the last pujaInfo call, not from json.
            H5Manager.getInstance().openOldLawSocietDetailH5(mContext, code);
        }
        return "";
    }

    /***
     * 保存图片回调
     */
    private OnSavePictureListener listener;

    public void setOnSavePictureListener(OnSavePictureListener listener) {
        this.listener = listener;
    }

    public interface OnSavePictureListener {
        void onSavePicture(String url);
    }

    /**
     * h5给原生数据传递
     * 部分跳转还走native
     */
    @JavascriptInterface
    public String H5inFormLocal(String json) {
        // Rejects an empty argument and the literal text "undefined" with a message string before
        // parsing.
        if (TextUtils.isEmpty(json) || json.equals("undefined")) {
            return "json不能为空！";
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            String flag = rootObject.optString("flag");
            if (TextUtils.isEmpty(flag)) {
                // The "flag" key is required; a missing key gives "" from optString.
                return "flag不能为空！";
            } else {
                // If "json" is a nested object, optString returns its JSON text, which the
                // handlers parse again; if it is missing, they get "".
                String s = rootObject.optString("json");
                Logger.i("XXX--", s);
                // The default label's place in the list does not affect matching: an unknown flag
                // reaches default, breaks out and returns null.
                switch (flag) {
                    case "mechanismDetail":
                        return registationInformationActivity(s);
                    case "eventRegistration":
                        return eventRegistration(s);
                    case "RevieOfThisissue":
                        return RevieOfThisissue(s);
                    case "legco":
                        return handleEventMemorialServiceResult(s);
                    case "pastList":
                        // Uses the labelId stored by the last pujaInfo call, not this message's
                        // json.
                        ActivitySkipUtils.gotoBuddhismActList(labelId);
                        return "";
                    case "service":
                        customerService(s);
                        return "";
                    case "buddhismTypeIdFindDetailMakeAnAppointment":
                        classificationDetails(s);
                        return "";
                    case "buildingTemples":
                        buildingTemples(s);
                        return "";
                    case "makeAnAppointment":
                        makeAnAppointment(s);
                        return "";
                    case "pujaInfo":
                        return pujaInfo(s);
                    case "lawSocietDetail":
                        return closePage();
                    default:
                        break;
                    case "closeLoding":
                        return closeLoding();
                    case "editInvoice":
                        editInvoice(s);
                        return "";
                    case "again":
                        again(s);
                        return "";
                    case "sendEmail":
                        sendEmail(s);
                        return "";
                    case "replaceInvoice":
                        ActivitySkipUtils.gotoReplaceInvoice(s);
                        return "";
                    case "downinvoice":
                        return downinvoice(s);
                    case "invitation":
                        return savePicture(s);
                    case "singinState":
                        handleSignStateEvent(s);
                        return "";
                    case "CheckInReturn":
                        return CheckInReturn(s);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Outer JSON that will not parse returns an error string to JavaScript.
            return "try异常";
        }
        // Reached only from the default branch, for flags that are not recognised.
        return null;
    }
}
