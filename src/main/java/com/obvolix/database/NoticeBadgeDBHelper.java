/*
 * Keeps one counter, the number of test-site reviews, in the SharedPreferences file named by
 * SP_KEY through SPUtils, reading 0 when nothing is stored. Incrementing and subtracting both read
 * the current value, adjust it and write it back.
 */
package com.obvolix.database;

import com.blankj.utilcode.util.SPUtils;

/**
 * 消息数量数据库助手
 */

public class NoticeBadgeDBHelper {

    public static final String SP_KEY = "notice_badge_sp";

    private static NoticeBadgeDBHelper instance;


    public static final String SP_TEST_SITE_KEY = "sp_test_site_key";//测试场所审核数量 默认值为0

    private NoticeBadgeDBHelper() {

    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static NoticeBadgeDBHelper getInstance() {
        if (instance == null) {
            synchronized (NoticeBadgeDBHelper.class) {
                if (instance == null) {
                    instance = new NoticeBadgeDBHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 增加测试场所数量+1
     */
    public void addTestSiteCountOne(){
        int testSiteCount = getTestSiteCount();
        setTestSiteCount(testSiteCount+1);
    }

    /**
     * 获取测试场所数量
     */
    public int getTestSiteCount(){
        return SPUtils.getInstance(SP_KEY).getInt(SP_TEST_SITE_KEY,0);
    }

    /**
     * 设置测试场所数量
     */
    public void setTestSiteCount(int count){
         SPUtils.getInstance(SP_KEY).put(SP_TEST_SITE_KEY,count);
    }

    /**
     * Subtracts the value and clamps the result at 0. Example: a count of 3 minus 5 stores 0. A
     * negative value raises the count.
     */
    public void subtractionTestSiteCount(int value){
        int testSiteCount = getTestSiteCount();
        testSiteCount -=value;
        testSiteCount =Math.max(testSiteCount, 0);
        setTestSiteCount(testSiteCount);
    }
}
