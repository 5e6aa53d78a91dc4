/*
 * Describes one Buddhist activity shown in a list. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and @NoArgsConstructor adds the empty constructor. Getters written by
 * hand below take the place of the generated ones with the same names. getStateText maps state to
 * a display label, and the counter and status getters replace null with zero.
 */
package com.obvolix.found.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 佛事活动列表item bean对象
 */
@Data
@NoArgsConstructor
public class BuddhismActListBean {

    /*佛事进行中*/
    public static final int STATE_START = 1;
    /*已结束*/
    public static final int STATE_END = 2;
    /*未开始*/
    public static final int STATE_IDLE = 0;
    /**
     * 少林佛事活动
     */
    public static final int TYPE_SL = 1;
    /**
     * 常规
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_LONG = 3;
    /**
     * 建设功德
     */
    public static final int TYPE_BUILD = 4;

    /*佛事活动名字*/
    private String name;

    /*佛事活动类型*/
    private int type;

    /*详细介绍*/
    private String introduction;

    /*编码*/
    private String code;

    /*活动详情文字描述*/
    private String pujaDetail;

    /*活动地址*/
    private String pujaAddress;

    /*分类*/
    private int classif;

    /*封面资源id*/
    private int coverResId;

    /*封面地址*/
    private String thumbnailUrl;

    /*佛事状态*/
    private int state;

    /*开始时间*/
    private String startTime;

    /*结束时间*/
    private String endTime;

    /*农历时间*/
    private String lunarTime;

    /*创建时间*/
    private String createTime;

    /*联系人*/
    private String contactPerson;

    /*联系电话*/
    private String contactPhone;

    /*佛事客服IM id*/
    private String pujaServiceIMId;

    /**
     * Boxed, so it can be null when unset, unlike the int fields, which default to 0.
     */
    private Integer buddhismId;

    /*所属类型的id*/
    private Integer buddhismTypeId;

    /*转发次数*/
    private Long forward;

    /*收藏状态*/
    private Integer collectionState;
    /*收藏数*/
    private Long collection;

    /*点赞状态*/
    private Integer praiseState;
    /*佛事活动点赞次数*/
    private Long praise;

    /**
     * 获取活动状态*/
    public String getStateText() {
        // STATE_IDLE (0) and any value not listed fall to default, so an activity that has not
        // started shows no label. For example, state 1 (STATE_START) returns the in-progress
        // label.
        switch (state) {
            case STATE_START:
                return "进行中";
            case STATE_END:
                return "已结束";
            default:
                return "";
        }
    }

    public int getCollectionState() {
        // Writes the default back into the field, so after the first call the field holds 0
        // instead of null.
        if (collectionState == null) collectionState = 0;
        return collectionState;
    }

    public long getCollection() {
        // Returns a primitive long while the field is a Long. Unboxing a null would throw a
        // NullPointerException, and the zero default prevents that.
        if (collection == null) collection = 0L;
        return collection;
    }

    public int getPraiseState() {
        if (praiseState == null) praiseState = 0;
        return praiseState;
    }

    public long getPraise() {
        if (praise == null) praise = 0L;
        return praise;
    }

    public long getForward() {
        if (forward == null) forward = 0L;
        return forward;
    }
}
