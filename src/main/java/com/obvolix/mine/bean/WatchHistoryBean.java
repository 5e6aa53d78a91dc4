/*
 * Holds JSON-parsed data whose data array maps to DataBean entries; each class's objectFromData
 * builds a new Gson and deserializes the given string into that class, and Lombok @Data generates
 * the accessors.
 */
package com.obvolix.mine.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

@Data
public class WatchHistoryBean {

    private List<DataBean> data;

    public static WatchHistoryBean objectFromData(String str) {

        return new Gson().fromJson(str, WatchHistoryBean.class);
    }

    @Data
    public static class DataBean {

        private Integer id;
        private String name;
        private double weight;
        private String desc2;
        private String cover;
        private String goodsValue;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }
    }
}
