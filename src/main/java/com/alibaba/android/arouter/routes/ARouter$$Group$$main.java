/*
 * Registers 69 navigation routes into a map supplied by the ARouter library, each binding a path
 * string under "/main" to an Android Activity class. The single method fills the caller's map with
 * one RouteMeta per path and keeps no state of its own, so a repeated call writes the same entries
 * again. Every entry is an ACTIVITY route in group "main" with a null parameter-type map, priority
 * -1 and extra Integer.MIN_VALUE. Only the key, the target class and the stored lowercase path
 * vary between entries. The method only fills the table and starts no Activity itself.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvolix.MainActivity;
import com.obvolix.chat.service.ServiceActivity;
import com.obvolix.culturalandcreative.activity.AfterSaleActivity;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.InvoiceReissueActivity;
import com.obvolix.culturalandcreative.activity.LogisticsNumberActivity;
import com.obvolix.culturalandcreative.activity.ModifyInvoiceActivity;
import com.obvolix.culturalandcreative.activity.MoreActivity;
import com.obvolix.culturalandcreative.activity.OrderDetailsActivity;
import com.obvolix.culturalandcreative.activity.OrderExpressListActivity;
import com.obvolix.culturalandcreative.activity.OrderExpressTrackActivity;
import com.obvolix.culturalandcreative.activity.OrderInvoiceListActivity;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.culturalandcreative.activity.OrderProductEvaluateActivity;
import com.obvolix.culturalandcreative.activity.OrderSuccessActivity;
import com.obvolix.culturalandcreative.activity.PaySuccessActivity;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.activity.ProductListActivity;
import com.obvolix.culturalandcreative.activity.ReadyOrderActivity;
import com.obvolix.culturalandcreative.activity.ReplaceInvoiceActivity;
import com.obvolix.culturalandcreative.activity.ReturnDetailsActivity;
import com.obvolix.culturalandcreative.activity.SalesReturnActivity;
import com.obvolix.culturalandcreative.activity.SearchProductActivity;
import com.obvolix.culturalandcreative.activity.ServiceListDetailsActivity;
import com.obvolix.culturalandcreative.activity.ShippingAddressActivity;
import com.obvolix.culturalandcreative.activity.StoreActivity;
import com.obvolix.culturalandcreative.activity.StoreDetailsActivity;
import com.obvolix.culturalandcreative.activity.UpdateAddressActivity;
import com.obvolix.effort.course.CourseDetailsActivity;
import com.obvolix.effort.effortorder.activity.MultipleOrderDetailsActivity;
import com.obvolix.effort.eventregistration.activity.RegistrationInformationActivity;
import com.obvolix.effort.eventregistration.activity.SignUpSuccessfullyActivity;
import com.obvolix.effort.examination.activity.CertificateImageActivity;
import com.obvolix.effort.examination.activity.CertificateQueryActivity;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.effort.examination.activity.RegisterInformationActivity;
import com.obvolix.effort.examination.activity.TheoryExaminationActivity;
import com.obvolix.effort.examination.activity.TheoryExaminationPaperActivity;
import com.obvolix.effort.examination.activity.TheoryResultActivity;
import com.obvolix.effort.search.EffortSearchDetailsActivity;
import com.obvolix.effort.search.SearchEffortActivity;
import com.obvolix.found.activity.FoundEmptyActivity;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.found.buddhism.activity.AgainNewDharmaAssemblyActivity;
import com.obvolix.found.buddhism.activity.BlessingWordsActivity;
import com.obvolix.found.buddhism.activity.BuddhismActListActivity;
import com.obvolix.found.buddhism.activity.BuddhistCeremonyClassifyActivity;
import com.obvolix.found.buddhism.activity.LicenseActivity;
import com.obvolix.found.buddhism.activity.NewDharmaAssemblyActivity;
import com.obvolix.login.activity.ChangePhoneNumberActivity;
import com.obvolix.login.activity.VerifyPhoneNumberActivity;
import com.obvolix.mine.activity.ArticleManageActivity;
import com.obvolix.mine.activity.BalanceManagementActivity;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.activity.DraftManageActivity;
import com.obvolix.mine.activity.MprDetailsActivity;
import com.obvolix.mine.activity.MyCourseActivity;
import com.obvolix.mine.activity.PayDetailsActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.mine.activity.PersonVerifyActivity;
import com.obvolix.mine.activity.PersonVerifyResultActivity;
import com.obvolix.mine.activity.ReadHistoryActivity;
import com.obvolix.mine.activity.ScanActivity;
import com.obvolix.mine.activity.SettingPayPasswordActivity;
import com.obvolix.mine.activity.SettingPayPasswordSuccessActivity;
import com.obvolix.mine.activity.VerifiedActivity;
import com.obvolix.search.SearchActivity;
import com.obvolix.view.tiktok.VideoListActivity;

import java.util.Map;

/**
 * Implementing ARouter's IRouteGroup is how the router asks this group for its routes. The group
 * name "main", passed in every entry, matches the first segment of every key, and ARouter uses
 * that first segment to choose which group to load for a path.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * loadInto writes into the map it is given rather than returning one, so the caller owns the
   * table and decides its map type and ordering. A null atlas throws NullPointerException at the
   * first put, and nothing is added. Each put replaces any entry already stored under the same
   * key, so an identical key registered into the same map from elsewhere either overwrites or is
   * overwritten by this group's entry, depending on which loads last. The keys within this method
   * are all distinct, so no entry here hides another.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order: route type, target class, path, group, parameter-type map,
    // priority and extra. The map key keeps its original case while the stored path is lowercased,
    // as in "/main/AddressList" against "/main/addresslist". In a map that compares keys with
    // String.equals, a get with the lowercase form misses. Key and class names need not match:
    // this route opens ShippingAddressActivity.
    atlas.put("/main/AddressList", RouteMeta.build(RouteType.ACTIVITY, ShippingAddressActivity.class, "/main/addresslist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/AfterSale", RouteMeta.build(RouteType.ACTIVITY, AfterSaleActivity.class, "/main/aftersale", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/BalanceManagement", RouteMeta.build(RouteType.ACTIVITY, BalanceManagementActivity.class, "/main/balancemanagement", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/BlessingWords", RouteMeta.build(RouteType.ACTIVITY, BlessingWordsActivity.class, "/main/blessingwords", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/CertificateQuery", RouteMeta.build(RouteType.ACTIVITY, CertificateQueryActivity.class, "/main/certificatequery", "main", null, -1, Integer.MIN_VALUE));
    // "/main/CertificateQueryImage" carries the CertificateQuery name but targets
    // CertificateImageActivity, a separate class from the one the CertificateQuery route above
    // opens.
    atlas.put("/main/CertificateQueryImage", RouteMeta.build(RouteType.ACTIVITY, CertificateImageActivity.class, "/main/certificatequeryimage", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ChangePhoneNumber", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneNumberActivity.class, "/main/changephonenumber", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/Checkout", RouteMeta.build(RouteType.ACTIVITY, CheckoutActivity.class, "/main/checkout", "main", null, -1, Integer.MIN_VALUE));
    // EffortOrderCourseDetails resolves to MultipleOrderDetailsActivity, not
    // CourseDetailsActivity. CourseDetailsActivity is reached through "/main/effort/courseDetails"
    // further down, so editing one of these entries leaves the other untouched.
    atlas.put("/main/EffortOrderCourseDetails", RouteMeta.build(RouteType.ACTIVITY, MultipleOrderDetailsActivity.class, "/main/effortordercoursedetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/EffortSearchDetails", RouteMeta.build(RouteType.ACTIVITY, EffortSearchDetailsActivity.class, "/main/effortsearchdetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ExamNewFillInformation", RouteMeta.build(RouteType.ACTIVITY, NewFillInformationActivity.class, "/main/examnewfillinformation", "main", null, -1, Integer.MIN_VALUE));
    // The Good routes open Product classes: GoodDetails opens ProductDetailsActivity, GoodEvaluate
    // opens OrderProductEvaluateActivity and GoodList opens ProductListActivity. Searching by
    // class name will not find these keys.
    atlas.put("/main/GoodDetails", RouteMeta.build(RouteType.ACTIVITY, ProductDetailsActivity.class, "/main/gooddetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/GoodEvaluate", RouteMeta.build(RouteType.ACTIVITY, OrderProductEvaluateActivity.class, "/main/goodevaluate", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/GoodList", RouteMeta.build(RouteType.ACTIVITY, ProductListActivity.class, "/main/goodlist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/InvoiceReissue", RouteMeta.build(RouteType.ACTIVITY, InvoiceReissueActivity.class, "/main/invoicereissue", "main", null, -1, Integer.MIN_VALUE));
    // The key spells "Licence" while the class is LicenseActivity, and callers must use the key's
    // spelling exactly.
    atlas.put("/main/Licence", RouteMeta.build(RouteType.ACTIVITY, LicenseActivity.class, "/main/licence", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/LogisticsNumber", RouteMeta.build(RouteType.ACTIVITY, LogisticsNumberActivity.class, "/main/logisticsnumber", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MainTab", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/maintab", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ModifyInvoice", RouteMeta.build(RouteType.ACTIVITY, ModifyInvoiceActivity.class, "/main/modifyinvoice", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MoreList", RouteMeta.build(RouteType.ACTIVITY, MoreActivity.class, "/main/morelist", "main", null, -1, Integer.MIN_VALUE));
    // "/main/MyPuja" targets MprDetailsActivity, and its stored path is "/main/mypuja"; key and
    // class share no common word.
    atlas.put("/main/MyPuja", RouteMeta.build(RouteType.ACTIVITY, MprDetailsActivity.class, "/main/mypuja", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PayDetails", RouteMeta.build(RouteType.ACTIVITY, PayDetailsActivity.class, "/main/paydetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PayDetailsList", RouteMeta.build(RouteType.ACTIVITY, PayDetailsListActivity.class, "/main/paydetailslist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PayPassword", RouteMeta.build(RouteType.ACTIVITY, SettingPayPasswordActivity.class, "/main/paypassword", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PaySuccess", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/main/paysuccess", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PersonVerify", RouteMeta.build(RouteType.ACTIVITY, PersonVerifyActivity.class, "/main/personverify", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PersonVerifyResult", RouteMeta.build(RouteType.ACTIVITY, PersonVerifyResultActivity.class, "/main/personverifyresult", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ReadyOrder", RouteMeta.build(RouteType.ACTIVITY, ReadyOrderActivity.class, "/main/readyorder", "main", null, -1, Integer.MIN_VALUE));
    // RegisterInformation targets RegisterInformationActivity from the examination package.
    atlas.put("/main/RegisterInformation", RouteMeta.build(RouteType.ACTIVITY, RegisterInformationActivity.class, "/main/registerinformation", "main", null, -1, Integer.MIN_VALUE));
    // RegisterInformation2 targets RegistrationInformationActivity from the eventregistration
    // package. The two keys differ only by the trailing 2, so swapping them sends a caller to the
    // other form.
    atlas.put("/main/RegisterInformation2", RouteMeta.build(RouteType.ACTIVITY, RegistrationInformationActivity.class, "/main/registerinformation2", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ReplaceInvoice", RouteMeta.build(RouteType.ACTIVITY, ReplaceInvoiceActivity.class, "/main/replaceinvoice", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ReturnDetails", RouteMeta.build(RouteType.ACTIVITY, ReturnDetailsActivity.class, "/main/returndetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/Search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/main/search", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SearchEffort", RouteMeta.build(RouteType.ACTIVITY, SearchEffortActivity.class, "/main/searcheffort", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SearchProduct", RouteMeta.build(RouteType.ACTIVITY, SearchProductActivity.class, "/main/searchproduct", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ServiceListDetails", RouteMeta.build(RouteType.ACTIVITY, ServiceListDetailsActivity.class, "/main/servicelistdetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SettingPayPasswordSuccess", RouteMeta.build(RouteType.ACTIVITY, SettingPayPasswordSuccessActivity.class, "/main/settingpaypasswordsuccess", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SignUpSuccessfully", RouteMeta.build(RouteType.ACTIVITY, SignUpSuccessfullyActivity.class, "/main/signupsuccessfully", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/Verified", RouteMeta.build(RouteType.ACTIVITY, VerifiedActivity.class, "/main/verified", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/VerifyPhoneNumber", RouteMeta.build(RouteType.ACTIVITY, VerifyPhoneNumberActivity.class, "/main/verifyphonenumber", "main", null, -1, Integer.MIN_VALUE));
    // From here on, keys start with lowercase letters after "/main/", which sort after uppercase
    // ones in char order, and the entries follow that order. Put order has no effect on lookup in
    // a Map, so a new route can be inserted anywhere. Here the key "/main/createOrder" and the
    // stored "/main/createorder" match only when case is ignored.
    atlas.put("/main/createOrder", RouteMeta.build(RouteType.ACTIVITY, CreateOrderActivity.class, "/main/createorder", "main", null, -1, Integer.MIN_VALUE));
    // Keys with more than two segments, like "/main/effort/courseDetails", still pass "main" as
    // their group. The extra segments only lengthen the path, and the stored path is lowercased
    // across all of them.
    atlas.put("/main/effort/courseDetails", RouteMeta.build(RouteType.ACTIVITY, CourseDetailsActivity.class, "/main/effort/coursedetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/effort/examinationTheory", RouteMeta.build(RouteType.ACTIVITY, TheoryExaminationActivity.class, "/main/effort/examinationtheory", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/effort/examinationTheoryPaper", RouteMeta.build(RouteType.ACTIVITY, TheoryExaminationPaperActivity.class, "/main/effort/examinationtheorypaper", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/effort/theoryResult", RouteMeta.build(RouteType.ACTIVITY, TheoryResultActivity.class, "/main/effort/theoryresult", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/found/againNewDharmaAssembly", RouteMeta.build(RouteType.ACTIVITY, AgainNewDharmaAssemblyActivity.class, "/main/found/againnewdharmaassembly", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/found/buddhismActList", RouteMeta.build(RouteType.ACTIVITY, BuddhismActListActivity.class, "/main/found/buddhismactlist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/found/buddhistCeremonyClassify", RouteMeta.build(RouteType.ACTIVITY, BuddhistCeremonyClassifyActivity.class, "/main/found/buddhistceremonyclassify", "main", null, -1, Integer.MIN_VALUE));
    // "/main/found/empty" is already all lowercase, so its key and stored path are the same
    // string. The same holds for the article, collect, draft and scan keys under "/main/mine", but
    // not for myCourse or readHistory.
    atlas.put("/main/found/empty", RouteMeta.build(RouteType.ACTIVITY, FoundEmptyActivity.class, "/main/found/empty", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/found/newDharmaAssembly", RouteMeta.build(RouteType.ACTIVITY, NewDharmaAssemblyActivity.class, "/main/found/newdharmaassembly", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/found/newsDetails", RouteMeta.build(RouteType.ACTIVITY, FoundNewsDetailsActivity.class, "/main/found/newsdetails", "main", null, -1, Integer.MIN_VALUE));
    // The video list sits under "/main/found" although its class comes from a view package.
    // Callers use the path, and the path does not follow the class's package.
    atlas.put("/main/found/videoList", RouteMeta.build(RouteType.ACTIVITY, VideoListActivity.class, "/main/found/videolist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mine/article", RouteMeta.build(RouteType.ACTIVITY, ArticleManageActivity.class, "/main/mine/article", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mine/collect", RouteMeta.build(RouteType.ACTIVITY, CollectManageActivity.class, "/main/mine/collect", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mine/draft", RouteMeta.build(RouteType.ACTIVITY, DraftManageActivity.class, "/main/mine/draft", "main", null, -1, Integer.MIN_VALUE));
    // "/main/mine/myCourse" is stored as "/main/mine/mycourse". Like the other mixed-case keys, it
    // differs from its path only in letter case.
    atlas.put("/main/mine/myCourse", RouteMeta.build(RouteType.ACTIVITY, MyCourseActivity.class, "/main/mine/mycourse", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mine/readHistory", RouteMeta.build(RouteType.ACTIVITY, ReadHistoryActivity.class, "/main/mine/readhistory", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/mine/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/main/mine/scan", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderDetails", RouteMeta.build(RouteType.ACTIVITY, OrderDetailsActivity.class, "/main/orderdetails", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderExpressList", RouteMeta.build(RouteType.ACTIVITY, OrderExpressListActivity.class, "/main/orderexpresslist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderExpressTrack", RouteMeta.build(RouteType.ACTIVITY, OrderExpressTrackActivity.class, "/main/orderexpresstrack", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderInvoiceList", RouteMeta.build(RouteType.ACTIVITY, OrderInvoiceListActivity.class, "/main/orderinvoicelist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderList", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/main/orderlist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/orderSuccess", RouteMeta.build(RouteType.ACTIVITY, OrderSuccessActivity.class, "/main/ordersuccess", "main", null, -1, Integer.MIN_VALUE));
    // "/main/returnedGoods" opens SalesReturnActivity, while "/main/ReturnDetails" above opens
    // ReturnDetailsActivity. They are separate targets even though both names concern returns.
    atlas.put("/main/returnedGoods", RouteMeta.build(RouteType.ACTIVITY, SalesReturnActivity.class, "/main/returnedgoods", "main", null, -1, Integer.MIN_VALUE));
    // "/main/service" opens ServiceActivity from the chat package and is separate from
    // "/main/ServiceListDetails". The keys differ in case and suffix, so a String-keyed map keeps
    // them apart.
    atlas.put("/main/service", RouteMeta.build(RouteType.ACTIVITY, ServiceActivity.class, "/main/service", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/store/details", RouteMeta.build(RouteType.ACTIVITY, StoreDetailsActivity.class, "/main/store/details", "main", null, -1, Integer.MIN_VALUE));
    // In "/main/store/main", the final "main" is only a path segment and plays no part in choosing
    // the group.
    atlas.put("/main/store/main", RouteMeta.build(RouteType.ACTIVITY, StoreActivity.class, "/main/store/main", "main", null, -1, Integer.MIN_VALUE));
    // This is the last of the 69 entries. A new route needs a put here and an import for its
    // class, with the group argument "main" and a key starting with "/main/" so the group and path
    // stay consistent.
    atlas.put("/main/updateAddress", RouteMeta.build(RouteType.ACTIVITY, UpdateAddressActivity.class, "/main/updateaddress", "main", null, -1, Integer.MIN_VALUE));
  }
}
