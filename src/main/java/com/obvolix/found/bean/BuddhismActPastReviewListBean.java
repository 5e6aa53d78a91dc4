/*
 * Holds the name, title, thumbnail address, introduction, code and type of one past-review list
 * item, with accessors generated by Lombok @Data.
 */
package com.obvolix.found.bean;

import lombok.Data;

/**
 * 往期回顾列表item bean对象
 */
@Data
public class BuddhismActPastReviewListBean {

    private String name;

    private String reviewTitle;

    private int type;

    private String reviewThumbnailUrl;

    private String reviewIntroduction;

    private String code;

}
