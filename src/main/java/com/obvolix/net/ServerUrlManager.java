/*
 * Returns the API and H5 server domains, reading each one, on every call, through MetaDataUtil
 * with the application context under the keys "configAppUrl" and "configAppH5Url".
 */
package com.obvolix.net;

import com.obvolix.base.BaseApplication;
import com.obvolix.util.MetaDataUtil;

/*
 * 服务器域名管理类
 */

public class ServerUrlManager {

    public static String getConfigServerDomain() {
        //读取域名
        String Url_config = MetaDataUtil.getMetaDataValue(BaseApplication.getApplication(), "configAppUrl");
        return Url_config;
    }

    public static String getConfigH5ServerDomain() {
        //读取域名
        String Url_config = MetaDataUtil.getMetaDataValue(BaseApplication.getApplication(), "configAppH5Url");
        return Url_config;
    }
}
