/*
 * Holds one page of product listing results: the product entries plus total, page size and current
 * page, with Lombok @Data generating accessors, equals, hashCode and toString for both classes.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

import lombok.Data;

@Data
public class ProductListBean {

    private List<ListBean> data;
    private int total;
    private String pagesize;
    private String currentPage;

    @Data
    public static class ListBean {

        private int id;
        private String name;
        private String desc;
        private String price;
        private String oldPrice;
        private float star;
        private int userNum;
        private List<String> imgDataList;
        private String imgUrl;
        private int isDiscount;
        private String isSelf;

        // Products with isSelf "1" are sold officially
        public boolean isOfficial(){
           // Calling equals on the literal returns false for a null isSelf rather than throwing.
           return "1".equals(isSelf);
        }
    }
}
