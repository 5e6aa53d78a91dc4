/*
 * Holds the exam proof list response: one page of proof entries in data and the overall count in
 * total, with accessors generated by Lombok's @Data.
 */
package com.obvolix.mine.bean;

import java.util.List;

import lombok.Data;

/**
 * 考试证明列表（/pay/examProofList）
 */
@Data
public class ExamVoucherBean {

    private List<DataBean> data;
    private int total;

    @Data
    public static class DataBean {
        private String levelName;       // 段位名称
        private String examProofCode;   // 证明编号
        private String createTime;      // 生成时间
        private int useState;           // 0-未使用，其他-已使用
    }
}
