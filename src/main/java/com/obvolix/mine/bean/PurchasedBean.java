/*
 * Holds a list of purchased goods with hand-written accessors rather than Lombok: a count kept as
 * text beside a list of ListBean items, neither derived from the other nor validated.
 */
package com.obvolix.mine.bean;

import java.util.List;

public class PurchasedBean {

    /**
     * A String, not a number, and set separately from data, so it need not match the list size.
     */
    private String count;
    /**
     * Null until setData is called; getData then returns null, so callers must check before
     * iterating.
     */
    private List<ListBean> data;

    public String getCount() {
        return count;
    }

    public List<ListBean> getData() {
        return data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    /**
     * One purchased item; every field is text except id.
     */
    public static class ListBean {
        private String goods_value;
        private String desc2;
        private String name;
        private String weight;
        private String cover;
        private String intro;
        /**
         * A primitive int, so an unset id reads as 0.
         */
        private int id;

        public String getCover() {
            return cover;
        }

        public String getDesc2() {
            return desc2;
        }

        public String getGoods_value() {
            return goods_value;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public String getWeight() {
            return weight;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc2(String desc2) {
            this.desc2 = desc2;
        }

        public void setGoods_value(String goods_value) {
            this.goods_value = goods_value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
