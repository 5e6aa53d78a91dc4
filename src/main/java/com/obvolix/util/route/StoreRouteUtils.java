/*
 * Opens the store main screen and the store details screen through ARouter. A club is passed
 * either as a serialized bean or by its id alone.
 */
package com.obvolix.util.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;

/**
 * 文创相关的页面路由工具类
 */
public class StoreRouteUtils {

    public static void startStoreAct(ClubInfoBean bean) {
        ARouter.getInstance()
                .build(RouterActivityPath.Main.MAIN_STORE_MAIN)
                .withSerializable("bundle_obj_club_info", bean)
                .navigation();
    }

    /**
     * Sends only the id, as a string extra under its own key, so the store screen has to handle
     * either key.
     */
    public static void startStoreAct(String clubInfoId) {
        ARouter.getInstance()
                .build(RouterActivityPath.Main.MAIN_STORE_MAIN)
                .withString("bundle_int_club_info_id", clubInfoId)
                .navigation();
    }

    /**
     * The details route takes only the full bean.
     */
    public static void startStoreDetailsAct(ClubInfoBean bean) {
        ARouter.getInstance()
                .build(RouterActivityPath.Main.MAIN_STORE_DETAILS)
                .withSerializable("bundle_obj_club_info", bean)
                .navigation();
    }
}
