/*
 * Holds a list of course entries, each with a cover, a description, an id, a level and level name,
 * a name, two price strings, a user count and a weight. The snake-case field names are kept as
 * they are. Every string getter, and the list getter, returns an empty value instead of null.
 */
package com.obvolix.effort.segment.bean;

import java.util.ArrayList;
import java.util.List;

public class CourseListResponse {

    private List<ListBean> list;

    /**
     * A null list yields a new empty list on each call, so adding to the result stores nothing.
     */
    public List<ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String cover;
        private String desc2;
        private int id;
        private int level;
        private String level_name;
        private String name;
        private String old_price;
        private String price;
        private int user_num;
        private long weight;

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getDesc2() {
            return desc2 == null ? "" : desc2;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_name() {
            return level_name == null ? "" : level_name;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        /**
         * Prices stay strings and are returned unchanged, so any number formatting is left to the
         * caller.
         */
        public String getOld_price() {
            return old_price == null ? "" : old_price;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public int getUser_num() {
            return user_num;
        }

        /**
         * Weight is a long, unlike the int counts; no null guard is needed because primitives
         * default to 0.
         */
        public long getWeight() {
            return weight;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc2(String desc2) {
            this.desc2 = desc2;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }

        public void setWeight(long weight) {
            this.weight = weight;
        }
    }
}
