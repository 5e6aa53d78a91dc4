/*
 * Holds one page of tutorial recommendations parsed from JSON with Gson, with Lombok's @Data
 * generating the accessors; each objectFromData call builds a new Gson and maps JSON keys onto
 * fields by their exact names.
 */
package com.obvolix.effort.course.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

@Data
public class TutorialRecommendBean {

    private Integer total;
    private Integer pagesize;
    /**
     * Gson's default naming keeps case, so a "pagesize" key fills the field above and a "pageSize"
     * key fills this one.
     */
    private Integer pageSize;
    private Integer currentPage;
    private List<DataBean> data;

    public static TutorialRecommendBean objectFromData(String str) {

        // Keys missing from the JSON leave their Integer or String fields null.
        return new Gson().fromJson(str, TutorialRecommendBean.class);
    }


    @Data
    public static class DataBean {

        private String levelName;
        private Integer isBuy;
        private Integer id;
        private String name;
        private String weight;
        private Integer level;
        private String payType;
        private Integer lookLevel;
        private Integer subjectId;
        private Integer oldPrice;
        private String desc2;
        private String cover;
        private Integer userNum;
        private String goodsValue;

        /**
         * Parses one recommendation object on its own, without the paging wrapper.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }


    }
}
