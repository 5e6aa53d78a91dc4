/*
 * Serializable Lombok @Data bean for a club's profile, contacts, counts and official flag.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClubInfoBean implements Serializable {

    private String id;
    private String logo;
    private String star;
    private String name;
    private String address;
    private String phone;
    private String intro;
    private String startTime;
    private int goodsNum;
    private int clubFollowersNum;
    private boolean isAttention;
    private String business;

    private String im;
    private Integer isSelf;//1官方


    /**
     * True only when isSelf equals 1; the null check comes first so a null isSelf gives false
     * rather than failing on unboxing.
     */
    public boolean isOfficial() {
        return null != isSelf && 1 == isSelf;
    }
}
