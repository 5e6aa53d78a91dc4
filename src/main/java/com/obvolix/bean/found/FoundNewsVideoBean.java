/*
 * Holds one video post with its counters, per-user collect and praise states, and display flags,
 * using Lombok's @Data for accessors. getEmptyBean builds a placeholder instance that callers can
 * recognise by its id.
 */
package com.obvolix.bean.found;

import java.io.Serializable;

import lombok.Data;

@Data
public class FoundNewsVideoBean implements Serializable {

    public static final int CHECK_YES = 1;
    public static final int CHECK_NO = 0;

    /**
     * Sets id to -1 so a placeholder can be told apart from a loaded bean; every other field keeps
     * its Java default (0, null or false).
     */
    public static FoundNewsVideoBean getEmptyBean() {
        FoundNewsVideoBean emptyBean = new FoundNewsVideoBean();
        emptyBean.setId(-1);
        return emptyBean;
    }

    private long id;
    private int type; // 类型
    private String abstracts; // 内容摘要
    private int fieldId;

    private String title; // 视频简介
    private String videoCover; // 视频封面
    private int useraccount; // 后台用户的id

    private String content; // 内容（详情）
    private int createType; // 0app端 1后台
    private int collectionState; // -1取消收藏  1收藏

    private long collection; // 收藏数
    private int praiseState; // -1取消点赞 1点赞
    private long praise;
    private long forward;

    private long click;
    private String author;
    private String coverUrl;

    private String headUrl; // 头像

    public boolean isAdv; // 是否是广告（文章 ->广告）
    public boolean isHide; // 是否隐藏
    public boolean isPlay; // 是否用于播放

}
