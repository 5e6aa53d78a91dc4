/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for the rating, correctness
 * flag and correct-answer count.
 */
package com.obvolix.effort.examination.bean;

import lombok.Data;

@Data
public class TheoryResultBean {
    public static final int RESULT_YES = 1;//正确
    public static final int RESULT_NO = 2;//错误
    /**
     * 评级
     */
    private String fraction;
    /**
     * 是否正确
     */
    private Integer theory_result;
    /**
     * 正确题目数量
     */
    private Integer countNum;
}
