package com.obvolix.bean.found;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新闻封面（图片或视频地址），随 FoundNewsBean 一起保存在本地（LitePal）。
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CoverUrl extends LitePalSupport implements Serializable {

    private long id;
    private long contentId; // 所属新闻id
    private int type;       // 类型 1、发现 2、广告 3、活动
    private int kind;       // 类别 1、图片 2、视频首帧 3、视频
    private String route;   // 地址
}
