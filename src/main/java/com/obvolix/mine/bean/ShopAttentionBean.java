/*
 * Holds a list of followed club entries. Lombok @Data generates the accessors, equals, hashCode
 * and toString for both the outer and nested classes.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ShopAttentionBean implements Serializable {

    @Data
    public static class ListBean {

        private String clubName;
        private String star;
        private String intro;
        private String logo;
        private int id;
        private int clubId;
        private String createTime;
        private String userId;
    }

    /**
     * This is null until it is set, so callers iterating it need to check for null first.
     */
    private List<ListBean> data;
}
