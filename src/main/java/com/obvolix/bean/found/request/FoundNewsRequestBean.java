package com.obvolix.bean.found.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class FoundNewsRequestBean implements Serializable{

    //点赞
    public static final int CLASSIF_LIKE = 1;
    //分享
    public static final int CLASSIF_SHARE = 2;


    private long contentId;//内容id
    private int type;//内容类型 1、文字 2、图文 3、视频
    /**
     * Expected to hold CLASSIF_LIKE or CLASSIF_SHARE; no other action value is defined here.
     */
    private int classif;//动作类型

}
