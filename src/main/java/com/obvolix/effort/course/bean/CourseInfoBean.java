/*
 * Holds one course's detail data; Lombok's @Data generates the accessors, equals, hashCode and
 * toString over the fields.
 */
package com.obvolix.effort.course.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CourseInfoBean {
    public static final int COLLECT_YES = 1;
    public static final int COLLECT_NO = 0;

    private int id;

    private int subjectId;

    private String name;

    private String cover;

    private int level;

    private double weight;

    private String levelName;

    private String lookLevel;

    private String lookLevelName;

    private String intro;

    private String desc;

    private String desc2;

    private String goodsValue;

    private int payType;

    /**
     * 是否收藏 0否  1是
     */
    private int collect;

    private int buy;

    private String price;

    private String oldPrice;

    /**
     * The section list and the image list start out empty rather than null.
     */
    private List<CourseSubInfoBean> goods_next = new ArrayList<>();

    private List<String> imgDataList = new ArrayList<>();

    private CourseSubWatchHistoryBean history;

    private boolean check;

    private int goodsId;

    private String goodsName;

    /**
     * Lombok's generated equals calls canEqual on the other object, so any CourseInfoBean,
     * subclasses included, may compare equal field by field.
     */
    public boolean canEqual(Object o) {
        return o instanceof CourseInfoBean;
    }
}
