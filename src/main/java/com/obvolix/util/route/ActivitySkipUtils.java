/*
 * Static navigation helpers that open the app's screens from anywhere in the code. Most methods
 * get ARouter's singleton, build a postcard for a route path string, attach extras under fixed key
 * strings and call navigation(), so each target screen must read exactly those keys. A few methods
 * instead start an explicit Intent through skipAnotherActivity, which copies only String, boolean,
 * int, float and double values from a map into extras. Two dispatchers choose between H5Manager
 * web pages and the dharma-assembly classify route from an integer type. The class holds no state
 * and its constructor throws, so it is only used through static calls.
 */
package com.obvolix.util.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvolix.culturalandcreative.activity.NewShoppingCartActivity;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.effort.examination.bean.TheoryExaminationBean;
import com.obvolix.mine.bean.PayDetailsListBean;
import com.obvolix.web.H5Manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * activity的跳转工具类
 */
public class ActivitySkipUtils {

    /**
     * Throws on every call, so no instance can be created through this constructor and all access
     * goes through the static methods.
     */
    public ActivitySkipUtils() {
        throw new UnsupportedOperationException("ActivitySkipUtil不能实例化");
    }

    /** activity跳转方法start */

    public static void gotoLicence(String licence, String registerType, String pujaType) {
        // The registerType argument travels under the key "json", not under a key named after it,
        // so the Licence screen must read "json" to get it.
        ARouter.getInstance()
                .build("/main/Licence")
                .withString("pujaType", pujaType)
                .withString("licence", licence)
                .withString("json", registerType)
                .navigation();
    }

    /**
     * Only forwards to gotoOrderList, so flag reaches the order list under bundle_current_item.
     */
    public static void gotoMyOrder(String flag) {
        gotoOrderList(flag);
    }

    public static void gotoMyCourse() {
        ARouter.getInstance()
                .build("/main/mine/myCourse")
                .navigation();
    }

    /**
     * Opens the same route as gotoOrderListAct, but adds bundle_current_item; through
     * gotoOrderListAct that extra is absent, so the receiver must handle both cases.
     */
    public static void gotoOrderList(String currentItem) {
        ARouter.getInstance()
                .build("/main/orderList")
                .withString("bundle_current_item", currentItem)
                .navigation();
    }

    /**
     * The flag string uses the same "flag" key that gotoUpdateAddressActivity sends to the update
     * screen.
     */
    public static void gotoAddressList(String flag) {
        ARouter.getInstance()
                .build("/main/AddressList")
                .withString("flag", flag)
                .navigation();
    }

    /**
     * 跳转更新或者添加地址
     *
     * @param id
     */
    public static void gotoUpdateAddressActivity(int id, String flag) {
        // id goes in as an int extra, so the receiver must read it with an int getter; a String
        // read of the same key finds nothing.
        ARouter.getInstance()
                .build("/main/updateAddress")
                .withInt("id", id)
                .withString("flag", flag)
                .navigation();
    }

    /**
     * 收藏管理
     */
    public static void gotoCollectManageAct() {
        ARouter.getInstance()
                .build("/main/mine/collect")
                .navigation();
    }

    /**
     * 文章管理
     */
    public static void gotoArticleManageAct() {
        ARouter.getInstance()
                .build("/main/mine/article")
                .navigation();
    }

    /**
     * 草稿箱
     */
    public static void gotoDraftManageAct() {
        ARouter.getInstance()
                .build("/main/mine/draft")
                .navigation();
    }

    /**
     * 扫一扫
     */
    public static void gotoScanAct() {
        ARouter.getInstance()
                .build("/main/mine/scan")
                .navigation();
    }

    /**
     * 浏览历史
     */
    public static void gotoReadHistoryAct() {
        ARouter.getInstance()
                .build("/main/mine/readHistory")
                .navigation();
    }

    /**
     * 跳转订单列表
     */
    public static void gotoOrderListAct() {
        // Same route as gotoOrderList but with no extras at all.
        ARouter.getInstance()
                .build("/main/orderList")
                .navigation();
    }

    /**
     * 跳转修改或替换发票界面
     */
    public static void gotoModifyInvoice(String orderId, String clubId, int billType) {
        // This overload sends orderId and clubId, while the other gotoModifyInvoice sends one
        // data_json string; both send bill_type, so the ModifyInvoice screen receives one of two
        // extra sets.
        ARouter.getInstance()
                .build("/main/ModifyInvoice")
                .withString("orderId", orderId)
                .withString("clubId", clubId)
                .withInt("bill_type", billType)
                .navigation();
    }

    /**
     * The ReplaceInvoice route likewise receives either orderId plus clubId here or a single
     * data_json string from the overload below.
     */
    public static void gotoReplaceInvoice(String orderId, String clubId) {
        ARouter.getInstance()
                .build("/main/ReplaceInvoice")
                .withString("orderId", orderId)
                .withString("clubId", clubId)
                .navigation();
    }

    /**
     * The JSON string goes under data_json, the same key the json variant of gotoModifyInvoice
     * uses.
     */
    public static void gotoReplaceInvoice(String dataJson) {
        ARouter.getInstance()
                .build("/main/ReplaceInvoice")
                .withString("data_json", dataJson)
                .navigation();
    }

    /**
     * The balance is passed as a String, so no number formatting or parsing happens here.
     */
    public static void gotoBalanceManagementActivity(String balance) {
        ARouter.getInstance()
                .build("/main/BalanceManagement")
                .withString("balance", balance)
                .navigation();
    }

    public static void gotoPayDetailsList() {
        ARouter.getInstance()
                .build("/main/PayDetailsList")
                .navigation();
    }

    /**
     * The bean goes in through withSerializable, so ReturnDetailsBean must be Serializable for
     * this call to compile; the receiver reads it under "data".
     */
    public static void gotoLogisticsNumber(ReturnDetailsBean data) {
        ARouter.getInstance()
                .build("/main/LogisticsNumber")
                .withSerializable("data", data)
                .navigation();
    }

    public static void gotoRegisterInformation2(String mechanismCode) {
        ARouter.getInstance()
                .build("/main/RegisterInformation2")
                .withString("mechanismCode", mechanismCode)
                .navigation();
    }

    /**
     * isRed goes in as a boolean extra alongside the string id.
     */
    public static void gotoRegisterInformation(String id, boolean isRed) {
        ARouter.getInstance()
                .build("/main/RegisterInformation")
                .withString("id", id)
                .withBoolean("isRed", isRed)
                .navigation();
    }

    /**
     * Opens PaySuccess with no extras; the overload further down adds a "flag" string, so the
     * screen sees that key only on that path.
     */
    public static void gotoPaySuccess() {
        ARouter.getInstance()
                .build("/main/PaySuccess")
                .navigation();
    }

    public static void gotoChangePhoneNumber() {
        ARouter.getInstance()
                .build("/main/ChangePhoneNumber")
                .navigation();
    }

    public static void gotoPhoneNumberVerification() {
        ARouter.getInstance()
                .build("/main/VerifyPhoneNumber")
                .navigation();
    }

    /**
     * 活动快报点击更多
     */
    public static void gotoMoreActivity(String specialType) {
        ARouter.getInstance()
                .build("/main/MoreList")
                .withString("special_type", specialType)
                .navigation();
    }

    /**
     * type is an int extra; its values are interpreted only by the receiving screen.
     */
    public static void gotoSettingPayPasswordSuccess(int type) {
        ARouter.getInstance()
                .build("/main/SettingPayPasswordSuccess")
                .withInt("type", type)
                .navigation();
    }

    /**订单详情**/
    public static void gotoOrderDetailsAct(String orderId, String orderCarSn,int orderType) {
        // All three keys carry the bundle_ prefix; orderType is an int while the two identifiers
        // are strings.
        ARouter.getInstance()
                .build("/main/EffortOrderCourseDetails")
                .withString("bundle_order_id", orderId)
                .withString("bundle_order_car_sn", orderCarSn)
                .withInt("bundle_order_type", orderType)
                .navigation();
    }

    public static void gotoSignUpSuccessfully() {
        ARouter.getInstance()
                .build("/main/SignUpSuccessfully")
                .navigation();
    }

    /**
     * 跳转支付界面
     *
     * @param sumPrice     实付金额
     * @param orderCarId   购物车id
     * @param activityCode 活动编码
     * @param shopType     商品类型
     */
    public static void gotoPayActivity(String sumPrice, String orderCarId, String activityCode, int shopType) {
        // All gotoPayActivity overloads open /main/Checkout and always send sum_price; they differ
        // in which of orderCarId, orderCode, activityCode, shopType and isBackOrder they add, and
        // keys not added are simply absent on the checkout screen. In this four-argument form the
        // second string is sent as orderCarId.
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCarId", orderCarId)
                .withString("activityCode", activityCode)
                .withInt("shopType", shopType)
                .navigation();
    }

    /**
     * Adding the boolean changes what the second string means: here it is sent as orderCode, not
     * orderCarId as in the four-argument overload, so callers must match the overload to the kind
     * of id they hold.
     */
    public static void gotoPayActivity(String sumPrice, String orderCode, String activityCode, int shopType, boolean isBackOrder) {
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCode", orderCode)
                .withString("activityCode", activityCode)
                .withInt("shopType", shopType)
                .withBoolean("isBackOrder", isBackOrder)
                .navigation();
    }

    /**
     * Smallest checkout variant: only sum_price and orderCode, with no shopType or activityCode.
     */
    public static void gotoPayActivity(String sumPrice, String orderCode) {
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCode", orderCode)
                .navigation();
    }

    /**
     * Superset of the other checkout overloads: it sends both orderCode and orderCarId plus
     * activityCode, shopType and isBackOrder.
     */
    public static void gotoPayActivity(String sumPrice, String orderCode, String orderCarId, String activityCode, int shopType, boolean isBackOrder) {
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCode", orderCode)
                .withString("orderCarId", orderCarId)
                .withString("activityCode", activityCode)
                .withInt("shopType", shopType)
                .withBoolean("isBackOrder", isBackOrder)
                .navigation();
    }

    /**
     * Same as the six-argument overload without isBackOrder, so that key is absent rather than
     * false.
     */
    public static void gotoPayActivity(String sumPrice, String orderCode, String orderCarId, String activityCode, int shopType) {
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCode", orderCode)
                .withString("orderCarId", orderCarId)
                .withString("activityCode", activityCode)
                .withInt("shopType", shopType)
                .navigation();
    }

    /**
     * The argument order is orderCarId then orderCode, the reverse of the five-argument
     * gotoPayActivity, although both strings reach Checkout under the same keys; there is no
     * activityCode.
     */
    public static void gotoPayMagicActivity(String sumPrice, String orderCarId, String orderCode, int shopType) {
        ARouter.getInstance()
                .build("/main/Checkout")
                .withString("sum_price", sumPrice)
                .withString("orderCarId", orderCarId)
                .withString("orderCode", orderCode)
                .withInt("shopType", shopType)
                .navigation();
    }

    /**
     * 跳转产品详情界面
     *
     * @param id 产品id
     */
    public static void gotoProductDetailsActivity(int id) {
        // The product id goes in as an int extra under "id".
        ARouter.getInstance()
                .build("/main/GoodDetails")
                .withInt("id", id)
                .navigation();
    }

    /**
     * @param id
     * @param name
     * @Description 跳转专区
     */
    public static void gotoProductActivity(String id, String name) {
        // The id parameter is sent under the key "pid", together with the display name.
        ARouter.getInstance()
                .build("/main/GoodList")
                .withString("pid", id)
                .withString("name", name)
                .navigation();
    }

    /**
     * 跳转搜索界面
     */
    public static void gotoSearchActivity(String searchKey, String clubId) {
        // The search text goes under productSearch, while gotoSearchProductActivity uses
        // bundle_search_key for the same kind of value.
        ARouter.getInstance()
                .build("/main/Search")
                .withString("productSearch", searchKey)
                .withString("bundle_club_id", clubId)
                .navigation();
    }

    /**
     * Opens the search screen with no keyword or club id, so both extras are absent.
     */
    public static void gotoSearchActivity() {
        ARouter.getInstance()
                .build("/main/Search")
                .navigation();
    }

    /**
     * 跳转产品搜索界面
     */
    public static void gotoSearchProductActivity(String searchKey, String clubId) {
        // Shares the bundle_club_id key with gotoSearchActivity but sends its keyword under
        // bundle_search_key.
        ARouter.getInstance()
                .build("/main/SearchProduct")
                .withString("bundle_search_key", searchKey)
                .withString("bundle_club_id", clubId)
                .navigation();
    }

    /**
     * 跳转密码修改界面
     */
    public static void gotoSettingPayPasswordActivity() {
        ARouter.getInstance()
                .build("/main/PayPassword")
                .navigation();
    }

    /**
     * 跳转服务界面
     */
    public static void gotoServiceActivity(String imId, String type) {
        // imId is sent under im_id and type under "type"; both are plain strings.
        ARouter.getInstance()
                .build("/main/service")
                .withString("im_id", imId)
                .withString("type", type)
                .navigation();
    }

    /**
     * 跳转退货退款填写物流界面
     *
     * @param returnDetailsBean
     */
    public static void gotoReturnedGoodsActivity(SubOrderBean returnDetailsBean, int flag) {
        // The SubOrderBean goes under "data", the same key gotoLogisticsNumber uses for a
        // ReturnDetailsBean, each on its own route; flag is an int here.
        ARouter.getInstance()
                .build("/main/returnedGoods")
                .withSerializable("data", returnDetailsBean)
                .withInt("flag", flag)
                .navigation();
    }

    /**
     * 跳转修改或替换发票界面
     *
     * @param invoiceJson 发票数据json
     */
    public static void gotoModifyInvoice(String invoiceJson, int billType) {
        // This overload carries the whole invoice as JSON in data_json, instead of the orderId and
        // clubId pair of the other overload.
        ARouter.getInstance()
                .build("/main/ModifyInvoice")
                .withString("data_json", invoiceJson)
                .withInt("bill_type", billType)
                .navigation();
    }

    /**
     * 跳转产品评论界面
     *
     * @param id 订单id
     */
    public static void gotoProductEvaluateActivity(String id, String flag) {
        // The id parameter is sent as bundle_order_id, the key the order express and invoice list
        // screens also use.
        ARouter.getInstance()
                .build("/main/GoodEvaluate")
                .withString("bundle_order_id", id)
                .withString("flag", flag)
                .navigation();
    }

    /**
     * 跳转我的订单界面
     */
    public static void gotoEffortOrder(int type) {
        // type is an int extra for the EffortOrder route.
        ARouter.getInstance()
                .build("/main/EffortOrder")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 跳转产品退货退款详情界面
     *
     * @param orderId 订单id
     */
    public static void gotoReturnDetails(String clubId, String orderId) {
        // These keys use snake_case without the bundle_ prefix (club_id, order_id), unlike most
        // order screens in this class.
        ARouter.getInstance()
                .build("/main/ReturnDetails")
                .withString("club_id", clubId)
                .withString("order_id", orderId)
                .navigation();
    }

    /**
     * Defaults the source code to 100 and delegates to the two-argument overload, so no address id
     * extra is sent.
     */
    public static void gotoCreateOrderAct(List<CartListBean.ListBean> selecteds) {
        gotoCreateOrderAct(selecteds, 100);
    }

    /**
     * 跳转订单页面
     *
     * @param selecteds
     * @param sourceCode 订单来源
     */
    public static void gotoCreateOrderAct(List<CartListBean.ListBean> selecteds, int sourceCode, int orderId) {
        // The int is the preselected address id, read by the order screen's BUNDLE_ADDRESS_ID_INT.
        ARouter.getInstance()
                .build("/main/createOrder")
                .withSerializable("selecteds", (Serializable) selecteds)
                .withInt("bundle_source_int", sourceCode)
                .withInt("bundle_address_id_int", orderId)
                .navigation();
    }

    /**
     * 跳转订单页面
     *
     * @param selecteds
     * @param sourceCode 订单来源
     */
    public static void gotoCreateOrderAct(List<CartListBean.ListBean> selecteds, int sourceCode) {
        // The list is cast to Serializable for withSerializable; this compiles for any List but
        // relies on the runtime list object being serializable. No bundle_address_id_int is added
        // on this path.
        ARouter.getInstance()
                .build("/main/createOrder")
                .withSerializable("selecteds", (Serializable) selecteds)
                .withInt("bundle_source_int", sourceCode)
                .navigation();
    }

    /**
     * 根据订单id跳转订单页面
     *
     * @param orderId 订单id
     */
    public static void gotoCreateOrderActByOrderId(String orderId, int sourceCode) {
        // Sends a String order id instead of the selecteds list, so the createOrder screen
        // receives either bundle_order_id_string or selecteds, each with bundle_source_int.
        ARouter.getInstance()
                .build("/main/createOrder")
                .withString("bundle_order_id_string", orderId)
                .withInt("bundle_source_int", sourceCode)
                .navigation();
    }

    /**
     * 跳转祝福语页面
     *
     * @param orderCode 订单编号
     */
    public static void gotoBlessingWords(String orderCode) {
        // orderCode is passed straight through under the same "orderCode" key.
        ARouter.getInstance()
                .build("/main/BlessingWords")
                .withString("orderCode", orderCode)
                .navigation();
    }

    /**
     * 跳转购物车界面
     *
     * @param activity
     */
    public static void startShoppingCartAct(Activity activity) {
        // Uses an explicit Intent to NewShoppingCartActivity instead of a route; when activity is
        // null, skipAnotherActivity does nothing.
        skipAnotherActivity(activity, NewShoppingCartActivity.class);
    }

    /**
     * 跳转订单物流列表界面
     *
     * @param orderId
     */
    public static void gotoOrderExpressListActivity(String orderId) {
        // The order id goes under bundle_order_id, matching gotoOrderInvoiceListActivity.
        ARouter.getInstance()
                .build("/main/orderExpressList")
                .withString("bundle_order_id", orderId)
                .navigation();
    }

    /**
     * 跳转订单发票列表界面
     *
     * @param orderId
     */
    public static void gotoOrderInvoiceListActivity(String orderId) {
        // Same extra key as the express list, but on the orderInvoiceList route.
        ARouter.getInstance()
                .build("/main/orderInvoiceList")
                .withString("bundle_order_id", orderId)
                .navigation();
    }

    /**
     * 跳转订单供货商订单列表界面
     *
     * @param orderId
     * @param clubId
     */
    public static void gotoServiceListDetails(String orderId, String clubId) {
        // Sends both order and club ids with the bundle_ prefix.
        ARouter.getInstance()
                .build("/main/ServiceListDetails")
                .withString("bundle_order_id", orderId)
                .withString("bundle_club_id", clubId)
                .navigation();
    }

    /**
     * 跳转供货商身份审核界面
     */
    public static void gotoVerifiedActivity() {
        ARouter.getInstance()
                .build("/main/Verified")
                .navigation();
    }

    /**
     * 支付成功页面
     */
    public static void gotoPaySuccess(String flag) {
        // Variant of gotoPaySuccess that adds the "flag" string.
        ARouter.getInstance()
                .build("/main/PaySuccess")
                .withString("flag", flag)
                .navigation();
    }

    /**
     * 下单成功界面
     */
    public static void gotoOrderSuccessActivity(String orderId, String flag) {
        // order_id and flag are both strings; flag is interpreted only by the success screen.
        ARouter.getInstance()
                .build("/main/orderSuccess")
                .withString("order_id", orderId)
                .withString("flag", flag)
                .navigation();
    }

    /**
     * 售后订单详情页面
     */
    public static void gotoAfterSaleActivity(String orderId) {
        // The after-sale screen receives only order_id.
        ARouter.getInstance()
                .build("/main/AfterSale")
                .withString("order_id", orderId)
                .navigation();
    }

    /**
     * 发票重开页面
     */
    public static void gotoInvoiceReissue(String orderNo, String orderId, String collectName, String collectPhone, String accountAddress) {
        // Five strings, each under its snake_case key; none are checked or formatted here.
        ARouter.getInstance()
                .build("/main/InvoiceReissue")
                .withString("order_no", orderNo)
                .withString("order_id", orderId)
                .withString("collect_name", collectName)
                .withString("collect_phone", collectPhone)
                .withString("account_address", accountAddress)
                .navigation();
    }

    /**
     * 跳转证书查询页面
     */
    public static void gotoCertificateQuery(int type) {
        // type is sent as an int under "type".
        ARouter.getInstance()
                .build("/main/CertificateQuery")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 跳转证书图片查询页面
     */
    public static void gotoCertificateImageQuery(String certificate, int type) {
        // The certificate string is passed together with the same int type key used by
        // gotoCertificateQuery.
        ARouter.getInstance()
                .build("/main/CertificateQueryImage")
                .withString("certificate", certificate)
                .withInt("type", type)
                .navigation();
    }

    /**
     * 跳转报名信息填写页
     */
    public static void gotoNewExamFillInformation(String activityCode, String type) {
        // Both activityCode and type travel as strings, unlike the int type extras of the
        // certificate screens.
        ARouter.getInstance()
                .build("/main/ExamNewFillInformation")
                .withString("activityCode", activityCode)
                .withString("type", type)
                .navigation();
    }


    /**
     * 跳转人员认证页面
     */
    public static void gotoPersonVerifyActivity() {
        // Opens the person verification screen with no extras.
        ARouter.getInstance()
                .build("/main/PersonVerify")
                .navigation();
    }

    /**
     * 跳转人员认证结果页面
     *
     * @param verifyType 认证结果类型
     * @param name       姓名
     * @param cardNum    身份证号码
     */
    public static void gotoPersonVerifyResultActivity(int verifyType, String name, String cardNum) {
        // verifyType is an int; name and cardNum are strings, all under bundle_-prefixed keys.
        ARouter.getInstance()
                .build("/main/PersonVerifyResult")
                .withInt("bundle_verify_type", verifyType)
                .withString("bundle_name", name)
                .withString("bundle_card_num", cardNum)
                .navigation();
    }

    /**
     * 跳转供奉记录
     *
     * @param code
     */
    public static void gotoPujaInformation(String code) {
        // The code parameter is sent under the "orderCode" key.
        ARouter.getInstance()
                .build("/main/MyPuja")
                .withString("orderCode", code)
                .navigation();
    }

    /**
     * 支付详情
     */
    public static void gotoPayDetails(PayDetailsListBean code) {
        // The PayDetailsListBean goes through withSerializable under bundle_pay_details, so the
        // receiver reads it as a serializable extra.
        ARouter.getInstance()
                .build("/main/PayDetails")
                .withSerializable("bundle_pay_details", code)
                .navigation();
    }

    public static void gotoSearchEffortActivity(String source, int position) {
        // source is a string and position an int; both go to the SearchEffort route.
        ARouter.getInstance()
                .build("/main/SearchEffort")
                .withString("source", source)
                .withInt("position", position)
                .navigation();
    }

    /**
     * 法事活动
     */
    public static void gotoSearchEffortDetails(String keyword, int position) {
        // Shares the EffortSearchDetails route with gotoSkipEffortDetails, but sends keyword and
        // position while that method sends only type, so the screen gets one of the two shapes.
        ARouter.getInstance()
                .build("/main/EffortSearchDetails")
                .withString("keyword", keyword)
                .withInt("position", position)
                .navigation();

    }

    public static void gotoSkipEffortDetails(int type) {
        // Sends only the int type; keyword and position are absent on this path.
        ARouter.getInstance()
                .build("/main/EffortSearchDetails")
                .withInt("type", type)
                .navigation();
    }

    /**
     * 法事活动课程详细
     */
    public static void gotoEffortCourseDetailsAct(int courseId) {
        // The keys here are upper case (BUNDLE_COURSE_ID), unlike the lower-case bundle_ keys used
        // elsewhere.
        ARouter.getInstance()
                .build("/main/effort/courseDetails")
                .withInt("BUNDLE_COURSE_ID", courseId)
                .navigation();
    }

    public static void gotoEffortCourseDetailsAct(int courseId, int level) {
        // Adds BUNDLE_LEVEL; through the one-argument overload that key is absent.
        ARouter.getInstance()
                .build("/main/effort/courseDetails")
                .withInt("BUNDLE_COURSE_ID", courseId)
                .withInt("BUNDLE_LEVEL", level)
                .navigation();
    }

    /**
     * 法事结果
     */
    public static void gotoEffortTheoryResultAct(boolean isPass, String scoreNumber, int scorePercent) {
        // scorePercent is sent under bundle_count and scoreNumber as a string under bundle_score,
        // so the key names do not match the parameter names.
        ARouter.getInstance()
                .build("/main/effort/theoryResult")
                .withBoolean("bundle_result", isPass)
                .withString("bundle_score", scoreNumber)
                .withInt("bundle_count", scorePercent)
                .navigation();
    }

    /**
     * The TheoryExaminationBean goes through withSerializable under bundle_examination.
     */
    public static void gotoEffortTheoryExaminationAct(TheoryExaminationBean item) {
        ARouter.getInstance()
                .build("/main/effort/examinationTheory")
                .withSerializable("bundle_examination", item)
                .navigation();
    }

    public static void gotoEffortTheoryExaminationPaperAct(String examinationID) {
        // The String id is attached with withSerializable rather than withString, so the receiver
        // must read bundle_examination_ID as a serializable extra.
        ARouter.getInstance()
                .build("/main/effort/examinationTheoryPaper")
                .withSerializable("bundle_examination_ID", examinationID)
                .navigation();
    }


    public static void gotoFoundEmptyAct(int icon, String title) {
        // icon is an int and title a string, under bundle_icon and bundle_title.
        ARouter.getInstance()
                .build("/main/found/empty")
                .withInt("bundle_icon", icon)
                .withString("bundle_title", title)
                .navigation();
    }

    public static void gotoBuddhismActList(String type) {
        // The type string is sent under bundle_owned_label_string.
        ARouter.getInstance()
                .build("/main/found/buddhismActList")
                .withString("bundle_owned_label_string", type)
                .navigation();
    }

    public static void goNewDharmaAssemblyClassify(String type, String code) {
        // Also reached from jumpBuddhismActivity, which passes "3" or "4" as type and the url as
        // code.
        ARouter.getInstance()
                .build("/main/found/buddhistCeremonyClassify")
                .withString("type", type)
                .withString("code", code)
                .navigation();
    }

    public static void goNewDharmaAssembly(String jsonData) {
        // The JSON string goes under json_data; goAgainNewDharmaAssembly uses the same key on a
        // different route.
        ARouter.getInstance()
                .build("/main/found/newDharmaAssembly")
                .withString("json_data", jsonData)
                .navigation();
    }

    public static void goAgainNewDharmaAssembly(String jsonData) {
        // Same json_data key as goNewDharmaAssembly, but on the againNewDharmaAssembly route.
        ARouter.getInstance()
                .build("/main/found/againNewDharmaAssembly")
                .withString("json_data", jsonData)
                .navigation();
    }

    /** activity跳转方法end */

    public static void jumpBuddhismActivity(Context context, int type, String url) {
        // A null context stops all branches, including types 3 and 4, whose route call does not
        // use the context.
        if (context == null)
            return;
        // Types 1 and 2 open H5Manager's openLegcoH5 with the type as the string "1" or "2"; types
        // 3 and 4 go to the classify route instead. For example, type 3 with url "u" calls
        // goNewDharmaAssemblyClassify("3", "u"), so the url arrives under the "code" key.
        switch (type) {
            case 1:
                H5Manager.getInstance().openLegcoH5(context, url, "1");
                break;
            case 2:
                H5Manager.getInstance().openLegcoH5(context, url, "2");
                break;
            case 3:
                goNewDharmaAssemblyClassify("3", url);
                break;
            case 4:
                goNewDharmaAssemblyClassify("4", url);
                break;
            // Any other type falls through silently, with no navigation and no error.
            default:
                break;
        }
    }

    /**
     * Like jumpBuddhismActivity, but code decides between a direct page and the classify details
     * page, and title is used only on the classify branch. For example, type 2 with code 1 calls
     * openLegcoH5(context, url, "2"), while type 2 with code 0 calls
     * openClassifyDetailsH5(context, url, "2", title).
     */
    public static void jumpBuddhismActivity2(Context context, int type, String title, String url, int code) {
        if (context == null)
            return;
        switch (type) {
            case 1:
                if (code == 1) {  // code为1时直接打开链接
                    H5Manager.getInstance().openLegcoH5(context, url, "1");
                } else {
                    // type + "" turns the int into its decimal string, so type 1 yields "1", the
                    // same literal the direct branch passes.
                    H5Manager.getInstance().openClassifyDetailsH5(context, url, type + "", title);
                }
                break;
            case 2:
                if (code == 1) {
                    H5Manager.getInstance().openLegcoH5(context, url, "2");
                } else {
                    H5Manager.getInstance().openClassifyDetailsH5(context, url, type + "", title);
                }
                break;
            case 3:
                // Type 3 ignores code and always opens the classify details page.
                H5Manager.getInstance().openClassifyDetailsH5(context, url, type + "", title);
                break;
            case 4:
                if (code == 1) {
                    // For type 4 with code 1 the direct page is openBuildingTemplesH5, which takes
                    // only the url and no type or title.
                    H5Manager.getInstance().openBuildingTemplesH5(context, url);
                } else {
                    H5Manager.getInstance().openClassifyDetailsH5(context, url, type + "", title);
                }
                break;
            // Types outside 1 to 4 do nothing.
            default:
                break;
        }
    }

    /**
     * activity的跳转方法
     *
     * @param activity
     * @param targetActivity 目标activity
     */
    public static void skipAnotherActivity(Activity activity, Class<? extends Activity> targetActivity) {
        // With a null activity nothing is started and no error is raised.
        if (activity != null) {
            Intent intent = new Intent(activity, targetActivity);
            activity.startActivity(intent);
        }
    }

    /**
     * activity的跳转方法-带有参数
     *
     * @param activity
     * @param targetActivity 目标activity
     * @param bundle         传递的参数
     *                       注意:只支持String,boolean,int,float和double类型的数据传递
     */
    public static void skipAnotherActivity(Activity activity, Class<? extends Activity> targetActivity, Map<String, ? extends Object> bundle) {
        // The Intent targets the given class directly, so no ARouter route is involved on this
        // path.
        Intent intent = new Intent(activity, targetActivity);
        // Each entry is checked against five boxed types; values of any other type, and null
        // values, are skipped without notice. For example, the map built by startAddressList
        // yields a boolean extra callback=true and a String extra flag="no_finish".
        for (Map.Entry<String, ? extends Object> entry : bundle.entrySet()) {
            String cacheKey = entry.getKey();
            Object cacheValue = entry.getValue();
            // A value is an instance of at most one of these classes, so each entry produces at
            // most one putExtra even though the checks are separate ifs.
            if (cacheValue instanceof String) {
                intent.putExtra(cacheKey, (String) cacheValue);
            }
            if (cacheValue instanceof Boolean) {
                intent.putExtra(cacheKey, (boolean) cacheValue);
            }
            if (cacheValue instanceof Integer) {
                // The cast unboxes the Integer, so the extra is stored as an int and must be read
                // with getIntExtra, not as a long or a String.
                intent.putExtra(cacheKey, (int) cacheValue);
            }
            if (cacheValue instanceof Float) {
                intent.putExtra(cacheKey, (float) cacheValue);
            }
            if (cacheValue instanceof Double) {
                intent.putExtra(cacheKey, (double) cacheValue);
            }
        }
        // The extras are built before this check, but the activity is started only when it is
        // non-null.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转地址列表界面
     *
     * @param activity
     */
    public static void startAddressList(Activity activity, Class targetActivity) {
        // With a null activity the method returns without building the map or starting anything.
        if (activity != null) {
            Map<String, Object> hashMap = new HashMap<>();
            // callback is put as Boolean.TRUE, so it reaches the target as a boolean extra through
            // the Boolean branch of skipAnotherActivity.
            hashMap.put("callback", Boolean.TRUE);
            hashMap.put("flag", "no_finish");
            // The target class comes from the caller, so the same two extras can be delivered to
            // whatever address screen class is passed in.
            ActivitySkipUtils.skipAnotherActivity(activity, targetActivity, hashMap);
        }
    }
}
