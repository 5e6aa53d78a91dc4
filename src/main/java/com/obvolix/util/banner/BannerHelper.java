/*
 * A single shared helper that both fetches banner lists and acts on a tapped banner. For fetching,
 * each public getter passes a fixed module and field-id pair to getBannerList, which returns the
 * API service's Observable without subscribing to it. For jumps, the public bannerJump overloads
 * read a jump type, a URL string and a name from a banner bean. Type 1 opens the URL in
 * WebActivity. Type 2 parses the URL string as JSON into an ExternalLinkBean and sends it by
 * module to one of four handlers, which post EventBus events or call the route helpers. Unknown
 * types, modules, content types and field ids do nothing.
 */
package com.obvolix.util.banner;

import android.content.Context;

import com.google.gson.Gson;
import com.obvolix.api.ApiService;
import com.obvolix.bean.AdvertisingBean;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.culturalandcreative.bean.ExternalLinkBean;
import com.obvolix.event.FoundPageEvent;
import com.obvolix.event.PageSwitchEvent;
import com.obvolix.net.ApiClient;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.util.route.FoundRouteUtils;
import com.obvolix.web.H5Manager;
import com.obvolix.web.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class BannerHelper {

    /**
     * Set once by getInstance and then reused.
     */
    private static BannerHelper instance;

    /**
     * The Retrofit service is created when the single instance is built.
     */
    private ApiService mService = ApiClient.retrofit().create(ApiService.class);

    /**
     * Module codes are compared with ExternalLinkBean.getModule in jumps and sent as the module
     * argument when fetching banners.
     */
    public static final int MODULE_FOUND = 1;     //1.发现
    public static final int MODULE_EFFORT = 2;   //2.功德
    public static final int MODULE_SHOP = 3;      //3.商城
    public static final int MODULE_ACTIVITY = 4;  //4.法会

    /**
     * Field ids inside MODULE_EFFORT. In tag jumps each one posts a PageSwitchEvent whose index
     * equals the id.
     */
    public static final int FIELD_EFFORT_HOME = 0;              //0.功德首页
    public static final int FIELD_EFFORT_EXAMINATION = 1;       //1.功德首页 少林考试
    public static final int FIELD_EFFORT_EVENT_REGISTRATION = 2;//2.功德首页 活动报名
    public static final int FIELD_EFFORT_COURSE = 3;            //3.功德首页 课程学习
    public static final int FIELD_EFFORT_QUEST = 4;             //4.功德首页 参与献力
    public static final int FIELD_EFFORT_ORG = 5;             //5.功德首页 选佛首页
    public static final int FIELD_EFFORT_INTRO = 6;             //6.功德首页 选佛详情

    public static final int FIELD_SHOP_HOME = 0;              //0.商城首页

    /**
     * The same -1 is sent when fetching module-4 banners and is checked in module-4 detail jumps
     * to choose the puja route.
     */
    public static final int FIELD_ACTIVITY_BUDDHISM = -1;        //-1.法会_佛事首页 必须-1

    private BannerHelper() {
    }

    /**
     * Double-checked creation: the second null check inside the lock on GlideEngine.class stops
     * two threads that both saw null from each building an instance.
     */
    public static BannerHelper getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new BannerHelper();
                }
            }
        }
        return instance;
    }

    public void bannerJump(Context context, int jumpType, String jumpUrl, String name) {
        // Type 1 hands name and jumpUrl to WebActivity. Type 2 treats jumpUrl as a JSON
        // description of an in-app target. Any other type is ignored.
        switch (jumpType) {
            case 1: //外部链接(自定义跳转地址)
                WebActivity.startMe(context, name, jumpUrl);
                break;
            case 2: //App内部链接
                bannerJump(context, jumpUrl);
                break;
        }
    }

    public void bannerJump(Context context, ImageViewPagerBean.ListBean bean) {
        // A null bean is ignored. The ImageViewPagerBean and AdvertisingBean overloads read the
        // same three fields.
        if (null != bean) {
            int jumpType = bean.getType();
            String jumpUrl = bean.getContentUrl();
            String name = bean.getBannerName();
            bannerJump(context, jumpType, jumpUrl, name);
        }
    }

    public void bannerJump(Context context, AdvertisingBean bean) {
        if (null != bean) {
            int jumpType = bean.getType();
            String jumpUrl = bean.getContentUrl();
            String name = bean.getBannerName();
            bannerJump(context, jumpType, jumpUrl, name);
        }
    }

    private void bannerJump(Context context, String jumpUrlJsonStr) {
        Gson gson = new Gson();
        ExternalLinkBean bean = null;
        try {
            // A null input or unparseable JSON leaves bean null, and the jump ends at the next
            // line.
            bean = gson.fromJson(jumpUrlJsonStr, ExternalLinkBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bean) return;

        int module = bean.getModule();//1.发现 2.功德 3.商城 4.佛事
        int contentType = bean.getType();   //内容类型（1.标签 2.内容详情页）
        int fieldId = bean.getFieldId();//标签ID
        long contentId = bean.getId();  //内容ID
        // kind is read only by modules 1 and 4, and the puja type only by module 4.
        int kind = bean.getKind();
        int type = bean.getPujaType();

        // For example, module 3 with content type 2 and id 57 ends in
        // gotoProductDetailsActivity(57).
        switch (module) {
            case MODULE_FOUND: //1.发现
                bannerFoundJump(contentType, fieldId, contentId, kind);
                break;
            case MODULE_EFFORT: //2.功德
                bannerEffortJump(context, contentType, fieldId, contentId);
                break;
            case MODULE_SHOP://3.商城
                bannerShopJump(contentType, fieldId, contentId);
                break;
            case MODULE_ACTIVITY://4.佛事
                bannerActivityJump(context, contentType, fieldId, contentId, kind, type);
                break;
        }
    }

    /**
     * 1.发现
     */
    private void bannerFoundJump(int contentType, int fieldId, long contentId, int kind) {
        switch (contentType) {
            case 1: //标签
                // A tag jump only posts an event carrying the field id and leaves the page switch
                // to its subscribers.
                FoundPageEvent foundPageEvent = new FoundPageEvent(fieldId);
                EventBus.getDefault().post(foundPageEvent);
                break;
            case 2: //内容详情页
                FoundNewsBean foundNewsBean = new FoundNewsBean();
                foundNewsBean.setId(contentId);
                foundNewsBean.setFieldId(fieldId);
                // A kind of 0 or less falls back to 2, so kind 0 becomes 2 and kind 3 stays 3.
                int kindType = kind <= 0 ? 2 : kind;
                foundNewsBean.setKind(kindType);
                foundNewsBean.setState(6);
                // This path builds the bean with state 6 and passes 900, while the module-4 detail
                // path uses state 2 and 901.
                FoundRouteUtils.bannerGotoFoundDetailsAct(foundNewsBean, 900);
                break;
        }
    }

    /**
     * 2.功德
     */
    private void bannerEffortJump(Context context, int contentType, int fieldId, long contentId) {

        switch (contentType) {
            case 1: //标签
                // Each id from 0 to 6 posts PageSwitchEvent(true, id), so id 4 posts index 4.
                // Other ids post nothing.
                switch (fieldId) {  //0.功德首页1.功德首页少林考试2.功德首页活动报名3.功德首页课程学习4功德首页提交献力5.功德首页佛首页6选佛详情
                    case FIELD_EFFORT_HOME://0.功德首页
                        EventBus.getDefault().post(new PageSwitchEvent(true, 0));
                        break;
                    case FIELD_EFFORT_EXAMINATION: //1.功德首页少林考试
                        EventBus.getDefault().post(new PageSwitchEvent(true, 1));
                        break;
                    case FIELD_EFFORT_EVENT_REGISTRATION: //2.功德首页活动报名
                        EventBus.getDefault().post(new PageSwitchEvent(true, 2));
                        break;
                    case FIELD_EFFORT_COURSE: //3.功德首页课程学习
                        EventBus.getDefault().post(new PageSwitchEvent(true, 3));
                        break;
                    case FIELD_EFFORT_QUEST: //4功德首页提交献力
                        EventBus.getDefault().post(new PageSwitchEvent(true, 4));
                        break;
                    case FIELD_EFFORT_ORG: //5.功德首页佛首页
                        EventBus.getDefault().post(new PageSwitchEvent(true, 5));
                        break;
                    case FIELD_EFFORT_INTRO: //6.功德首页选佛详情
                        EventBus.getDefault().post(new PageSwitchEvent(true, 6));
                        break;
                }
                break;
            case 2: //内容详情页
                // Only field ids 2, 3 and 5 have detail targets. Any other id does nothing.
                switch (fieldId) {
                    case FIELD_EFFORT_EVENT_REGISTRATION:   //活动报名 必须跳转H5
                        H5Manager.getInstance().openEffortActivityDetailH5(context, String.valueOf(contentId));
                        break;
                    case FIELD_EFFORT_COURSE:   //课程学习
                        // The id must fit in an int, because the cast keeps only its low 32 bits.
                        ActivitySkipUtils.gotoEffortCourseDetailsAct((int) contentId);
                        break;
                    case FIELD_EFFORT_ORG: //5.功德首页佛首页 入驻机构、寺庙
                        H5Manager.getInstance().openOrganizationDetailH5(context, String.valueOf(contentId));
                        break;
                }
                break;
        }
    }

    /**
     * 3.商城
     */
    private void bannerShopJump(int contentType, int fieldId, long contentId) {
        switch (contentType) {
            case 1: //标签
                // The tag's field id is passed as a string, with an empty second argument.
                ActivitySkipUtils.gotoProductActivity(String.valueOf(fieldId), "");
                break;
            case 2: //内容详情页(商品详情页)
                ActivitySkipUtils.gotoProductDetailsActivity((int) contentId);
                break;
        }
    }

    /**
     * 4.佛事
     */
    private void bannerActivityJump(Context context, int contentType, int fieldId, long contentId, int kind, int pujaType) {
        switch (contentType) {
            case 1: //标签
                // Unlike module 1, the event is built with 901 in front of the field id.
                FoundPageEvent foundPageEvent = new FoundPageEvent(901, fieldId);
                EventBus.getDefault().post(foundPageEvent);
                break;
            case 2: //内容详情页
                // Field id -1 opens the puja page with the puja type and the id as a string. Any
                // other field id opens the same detail route as module 1, but with state 2 and
                // 901.
                if (fieldId == FIELD_ACTIVITY_BUDDHISM) { //佛事详情页
                    ActivitySkipUtils.jumpBuddhismActivity(context, pujaType, String.valueOf(contentId));
                } else {
                    FoundNewsBean foundNewsBean = new FoundNewsBean();
                    foundNewsBean.setId(contentId);
                    foundNewsBean.setFieldId(fieldId);
                    int kindType = kind <= 0 ? 2 : kind;
                    foundNewsBean.setKind(kindType);
                    foundNewsBean.setState(2);
                    FoundRouteUtils.bannerGotoFoundDetailsAct(foundNewsBean, 901);
                }
                break;
        }
    }

    /**
     * 1.发现：module=1
     * 2.功德：module=2    fieldId（0.功德首页1.功德首页少林考试2.功德首页活动报名3.功德首页课程学习4功德首页提交献力）
     * 3.商城：module=3    fieldId（0.商城首页）
     * 4.佛事：module=4    fieldId（-1.法会_佛事首页）
     */
    private Observable<BaseBean<ImageViewPagerBean>> getBannerList(int module, int fieldId) {
        Map<String, Object> map = new HashMap<>();
        map.put("module", module);
        map.put("fieldId", fieldId);
        // The getters differ only in the pair they pass. For example, getShopHomeBanner asks for
        // module 3, field 0, and getActivityBuddhismBanner for module 4, field -1.
        return mService.getBannerList(module, fieldId);
    }

    /*1.热门标签*/
    public Observable<BaseBean<ImageViewPagerBean>> getEffortHomeBanner() {
        return getBannerList(MODULE_EFFORT, FIELD_EFFORT_HOME);
    }

    /*2.热门标签*/
    public Observable<BaseBean<ImageViewPagerBean>> getShopHomeBanner() {
        return getBannerList(MODULE_SHOP, FIELD_SHOP_HOME);
    }

    /*3.热门标签 少林考试*/
    public Observable<BaseBean<ImageViewPagerBean>> getEffortExaminationBanner() {
        return getBannerList(MODULE_EFFORT, FIELD_EFFORT_EXAMINATION);
    }

    /*4.热门标签 活动报名*/
    public Observable<BaseBean<ImageViewPagerBean>> getEffortActivityBanner() {
        return getBannerList(MODULE_EFFORT, FIELD_EFFORT_EVENT_REGISTRATION);
    }

    /*5.热门标签 功德首页提交献力*/
    public Observable<BaseBean<ImageViewPagerBean>> getEffortQuestBanner() {
        return getBannerList(MODULE_EFFORT, FIELD_EFFORT_QUEST);
    }

    /*6.热门标签 佛事*/
    public Observable<BaseBean<ImageViewPagerBean>> getActivityBuddhismBanner() {
        return getBannerList(MODULE_ACTIVITY, FIELD_ACTIVITY_BUDDHISM);
    }
}
