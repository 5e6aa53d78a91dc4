/*
 * Serializable holder for one home-page banner entry. Lombok's @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.obvolix.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 首页广告轮播bean
 */
@Data
public class AdvertisingBean implements Serializable {
    private String bannerDetailsV;
    private String bannerName;
    private String contentUrl;
    private String createTime;
    private String display;
    private String fieldId;
    private String id;
    private String kind;
    private String module;
    private String route;
    private String sortNum;
    private String systemId;
    /**
     * Only type is an int; sortNum and the other fields are strings.
     */
    private int type;
    private String valid;
}
