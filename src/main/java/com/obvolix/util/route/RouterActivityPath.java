/*
 * Path strings for ARouter navigation, kept as constants so route helpers such as FoundRouteUtils
 * and StoreRouteUtils build routes from one place. Each public constant is a private prefix plus
 * one page segment. Every prefix starts with "/main", so all routes here fall in ARouter's default
 * group "main", which is taken from the first segment. A route resolves only when the same string
 * is registered on the target page.
 */
package com.obvolix.util.route;

/**
 * Has no routes of its own; they all sit in the nested Main class.
 */
public class RouterActivityPath {

    /**
     * These are compile-time constants, so Java copies their values into calling code, and a
     * changed value takes effect only where callers are recompiled.
     */
    public static class Main {

        /**
         * Root of every route here and the source of the ARouter group; changing it moves every
         * path.
         */
        private static final String MAIN = "/main";

        /**
         * Effort prefix; for example MAIN_EFFORT_COURSE_DETAILS resolves to
         * "/main/effort/courseDetails".
         */
        private static final String MAIN_EFFORT = "/main/effort";

        /**
         * Discovery prefix; MAIN_FOUND_NEWS_DETAILS resolves to "/main/found/newsDetails", which
         * FoundRouteUtils opens for banner items that are not kind 3.
         */
        private static final String MAIN_FOUND = "/main/found";

        /**
         * Used only by MAIN_STORE_MAIN and MAIN_STORE_DETAILS; the order, invoice and checkout
         * pages sit directly under MAIN.
         */
        private static final String MAIN_STORE = "/main/store";

        /**
         * Prefix for the six MAIN_MINE_* routes declared below.
         */
        private static final String MAIN_MINE = "/main/mine";
        /**
         * 主界面
         */
        public static final String MAIN_TAB = MAIN + "/MainTab";

        /**
         * The following routes sit directly under "/main", for example "/main/PayDetails".
         * Segments are matched as exact strings, so their mixed capitalisation must match the
         * registered path.
         */
        public static final String MAIN_PAY_DETAILS = MAIN + "/PayDetails";

        public static final String MAIN_SEARCH = MAIN + "/Search";

        public static final String MAIN_PAY_DETAILS_LIST = MAIN + "/PayDetailsList";

        public static final String MAIN_BALANCEMANAGEMENT = MAIN + "/BalanceManagement";

        /**
         * 购物车
         */
        public static final String MAIN_GOOD_LIST = MAIN + "/GoodList";

        public static final String MAIN_GOOD_DETAILIS = MAIN + "/GoodDetails";

        public static final String MAIN_MORE_LIST = MAIN + "/MoreList";

        public static final String MAIN_SEARCH_PRODUCT = MAIN + "/SearchProduct";

        public static final String MAIN_SEARCH_EFFORT = MAIN + "/SearchEffort";

        /**
         * 功德
         */
        public static final String MAIN_EFFORT_THEORY_RESULT = MAIN_EFFORT + "/theoryResult";

        public static final String MAIN_EFFORT_COURSE_DETAILS = MAIN_EFFORT + "/courseDetails";

        public static final String MAIN_EFFORT_EXAMINATION_THEORY = MAIN_EFFORT + "/examinationTheory";

        public static final String MAIN_EFFORT_EXAMINATION_THEORY_PAPER = MAIN_EFFORT + "/examinationTheoryPaper";

        /**
         * Resolves to "/main/mine/draft"; the sibling mine routes follow the same pattern.
         */
        public static final String MAIN_MINE_DRAFT = MAIN_MINE + "/draft";
        public static final String MAIN_MINE_READ_HISTORY = MAIN_MINE + "/readHistory";
        public static final String MAIN_MINE_COLLECT = MAIN_MINE + "/collect";
        public static final String MAIN_MINE_SCAN = MAIN_MINE + "/scan";
        public static final String MAIN_MINE_MY_COURSE = MAIN_MINE + "/myCourse";
        public static final String MAIN_MINE_ARTICLE = MAIN_MINE + "/article";

        public static final String CERTIFICATE_QUERY_IMAGE = MAIN + "/CertificateQueryImage";
        public static final String CERTIFICATE_QUERY = MAIN + "/CertificateQuery";

        public static final String MAIN_PaySuccess = MAIN + "/PaySuccess";

        public static final String SIGNUPSUCCESSFULLY = MAIN + "/SignUpSuccessfully";

        public static final String MY_PUJA = MAIN + "/MyPuja";

        public static final String BLESSINGWORDS = MAIN + "/BlessingWords";

        public static final String CHANGE_PHONE_NUMBER = MAIN + "/ChangePhoneNumber";

        public static final String VERIFY_PHONE_NUMBER = MAIN + "/VerifyPhoneNumber";

        public static final String REGISTER_INFORMATION = MAIN + "/RegisterInformation";

        /**
         * A separate route, "/main/RegisterInformation2", which needs its own registered page.
         */
        public static final String REGISTER_INFORMATION2 = MAIN + "/RegisterInformation2";

        public static final String MAIN_SETTING_PAY_PASSWORD = MAIN + "/PayPassword";

        public static final String MAIN_VERIFIED = MAIN + "/Verified";

        public static final String MAIN_SETTING_PAY_PASSWORD_SUCCESS = MAIN + "/SettingPayPasswordSuccess";

        public static final String MAIN_PERSON_VERIFY = MAIN + "/PersonVerify";

        public static final String MAIN_PERSON_VERIFY_RESULT = MAIN + "/PersonVerifyResult";

        public static final String LICENCE = MAIN + "/Licence";
        public static final String EFFORT_ORDER = MAIN + "/EffortOrder";
        /**
         * Resolves to "/main/store/main", the target of both startStoreAct overloads.
         */
        public static final String MAIN_STORE_MAIN = MAIN_STORE + "/main";

        public static final String MAIN_STORE_DETAILS = MAIN_STORE + "/details";

        public static final String MAIN_CREATE_ORDER = MAIN + "/createOrder";

        public static final String MAIN_READY_ORDER = MAIN + "/ReadyOrder";

        public static final String MAIN_MODIFY_INVOICE = MAIN + "/ModifyInvoice";

        public static final String MAIN_INVOICE_REISSUE = MAIN + "/InvoiceReissue";

        public static final String MAIN_REPLACE_INVOICE = MAIN + "/ReplaceInvoice";

        public static final String MAIN_AFTERSALE = MAIN + "/AfterSale";

        public static final String MAIN_ORDERSUCCESS = MAIN + "/orderSuccess";

        public static final String MAIN_EFFORTSEARCHDETAILS = MAIN + "/EffortSearchDetails";

        public static final String MAIN_ADDRESS_LIST = MAIN + "/AddressList";

        public static final String MAIN_UPDATEADDRESS = MAIN + "/updateAddress";

        public static final String MAIN_CHECKOUT = MAIN + "/Checkout";

        public static final String MAIN_SERVICE = MAIN + "/service";

        public static final String MAIN_ORDER_LIST = MAIN + "/orderList";

        public static final String MAIN_RETURNED_GOODS = MAIN + "/returnedGoods";

        public static final String MAIN_RETURNDETAILS = MAIN + "/ReturnDetails";

        public static final String MAIN_SERVICELISTDETAILS = MAIN + "/ServiceListDetails";

        public static final String MAIN_LOGISTICSNUMBER = MAIN + "/LogisticsNumber";

        public static final String EFFORT_ORDER_COURSE_DETAILS = MAIN + "/EffortOrderCourseDetails";

        public static final String MAIN_ORDER_INVOICE_LIST = MAIN + "/orderInvoiceList";

        public static final String MAIN_ORDER_DETAILS = MAIN + "/orderDetails";

        public static final String MAIN_ORDER_EXPRESS_LIST = MAIN + "/orderExpressList";

        public static final String MAIN_ORDER_EXPRESS_TRACK = MAIN + "/orderExpressTrack";

        public static final String EXAM_NEW_FILLIN_INFORMATION = MAIN + "/ExamNewFillInformation";

        /**
         * 发现
         */
        public static final String MAIN_FOUND_NEWS_DETAILS = MAIN_FOUND + "/newsDetails";

        /**
         * Video list route, chosen by FoundRouteUtils for kind 3 banner items.
         */
        public static final String MAIN_FOUND_VIDEO_LIST = MAIN_FOUND + "/videoList";

        public static final String MAIN_FOUND_EMPTY = MAIN_FOUND + "/empty";

        public static final String MAIN_FOUND_NEW_DHARMA_ASSEMBLY = MAIN_FOUND + "/newDharmaAssembly";

        public static final String MAIN_FOUND_AGAIN_NEW_DHARMA_ASSEMBLY = MAIN_FOUND + "/againNewDharmaAssembly";

        public static final String MAIN_FOUND_BUDDHIST_CEREMONY_CLASSIFY = MAIN_FOUND + "/buddhistCeremonyClassify";

        public static final String MAIN_FOUND_BUDDHISM_ACT_LIST = MAIN_FOUND + "/buddhismActList";

    }

}
