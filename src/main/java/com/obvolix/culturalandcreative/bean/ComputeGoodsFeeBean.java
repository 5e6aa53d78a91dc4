/*
 * Lombok @Data wrapper listing, per goods item, its fee with the goods, club and attribute ids.
 */
package com.obvolix.culturalandcreative.bean;

import java.util.List;

import lombok.Data;

@Data
public class ComputeGoodsFeeBean {


    private List<ListBean> data;
    @Data
    public static class ListBean {

        private String goodsFee;
        private String goodsId;
        private String clubId;
        private String attrId;

        
    }
}
