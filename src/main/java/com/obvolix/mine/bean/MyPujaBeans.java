/*
 * Lombok-generated holder for one page of puja entries: a list of ListBean rows, the total count,
 * and the page size and current page kept as strings.
 */
package com.obvolix.mine.bean;

import java.util.List;

import lombok.Data;

@Data
public class MyPujaBeans {

    private List<ListBean> data;
    private int total;
    private String pagesize;
    private String currentPage;

    @Data
    public static class ListBean {

        private String pujaCode;
        private String introduction;
        private String actuallyPaidMoney;
        private String orderCode;
        private String pujaName;
        private String thumbnailUrl;
        private int pujaType;
        private String buddhismTypeId;

    }
}
