/*
 * Holds a paged question-and-answer list parsed from JSON with Gson, with Lombok generating the
 * accessors; each DataBean pairs one question with its answer.
 */
package com.obvolix.chat.service.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

/**
 * {"total":30,
 * "pagesize":1,
 * "pageSize":1,
 * "currentPage":1,
 * "data":[{"answer":"1",
 * "question":"：1"}]}
 */
@Data
public class AhqListBean {

    private Integer total;
    private Integer pagesize;
    /**
     * This field is kept apart from pagesize because Gson matches JSON keys case-sensitively, so
     * each field is filled only from its exact key.
     */
    private Integer pageSize;
    private Integer currentPage;
    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String answer;
        private String question;

        public static DataBean objectFromData(String str) {
            return new Gson().fromJson(str, DataBean.class);
        }
    }

    public static AhqListBean objectFromData(String str) {
        return new Gson().fromJson(str, AhqListBean.class);

    }
}
