/*
 * Holds one page of puja records as plain data, a list of ListBean entries plus paging values,
 * with Lombok @Data generating getters, setters, equals, hashCode and toString for both classes.
 */
package com.obvolix.mine.bean;

import java.util.List;

import lombok.Data;

@Data
public class MyPujaBean {

    /**
     * Null until set; the generated equals compares lists element by element through ListBean's
     * own generated equals.
     */
    private List<ListBean> data;
    private int total;
    private String pagesize;
    private String currentPage;

    /**
     * The generated equals calls this on the other object, so two instances are equal only when
     * each accepts the other.
     */
    public boolean canEqual(Object o) {
        return o instanceof MyPujaBean;
    }

    @Data
    public static class ListBean {

        private String clickVolume;
        private String collections;
        private String collectionsState;
        private String contactPerson;
        private String contactPhone;
        private String createTime;
        private String endDate;
        private String endTime;
        private String forward;
        private String id;
        private String lunarTime;
        private String memberId;
        private String nickname;
        private String praises;
        private String praisesState;
        private String pujaAddress;
        private String pujaCode;
        private String pujaDetail;
        private String introduction;
        private String name;
        private String pujaResult;
        /**
         * pujaType and classif are primitive ints, so they default to 0 rather than null when
         * never set.
         */
        private int pujaType;
        private String remainingPeople;
        private String source;
        private String startDate;
        private String startTime;
        private String sumPeople;
        private String type;
        private String updateTime;
        private String useraccount;
        private String valid;
        private String buddhismId;
        private String buddhismTypeId;
        private int classif;
        private String imgUrl;

        public boolean canEqual(Object o) {
            return o instanceof ListBean;
        }
    }
}
