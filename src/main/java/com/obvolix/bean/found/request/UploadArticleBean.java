package com.obvolix.bean.found.request;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * upload传参
 */

@Data
public class UploadArticleBean implements Serializable{

    public static final int TYPE_TEXT = 1;//文字
    public static final int TYPE_TEXT_PIC= 2;//图文
    public static final int TYPE_VIDEO = 3;//视频

    private String title;
    private String source;//来源
    private long clicks;//点击量

    private String abstracts;//文章摘要
    private String content;//内容
    /**
     * Matches TYPE_TEXT, TYPE_TEXT_PIC or TYPE_VIDEO above.
     */
    private int type;//1、文字 2、图文 3、视频
    private int state;//审核状态
    private int createtype;//发布类型
    private ArrayList<CoverUrl>coverurlList;
    private ArrayList<Integer>coverurlids;

    /**
     * A static nested class, so a CoverUrl is built without an article instance.
     */
    @Data
    public static class CoverUrl{

        public static final int TYPE_FOUND = 1;//发现
        public static final int TYPE_ADV = 2;//广告
        public static final int TYPE_ACTIVITY = 3;//活动


        public static final int KIND_PIC = 1;//图片
        public static final int KIND_VIDEO_PIC = 2;//视频首帧
        public static final int KIND_VIDEO = 3;//视频


        /**
         * These type values are separate from the article TYPE_ constants; 1 here means found, not
         * text.
         */
        private int type;//类型 1、发现 2、广告 3、活动
        private int kind;//类别 1、图片 2、视频首帧 3、视频
        private String route;


    }
}
