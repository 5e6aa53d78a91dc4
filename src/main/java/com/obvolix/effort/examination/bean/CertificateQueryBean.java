/*
 * Holds one page of certificate records with the paging values that came with them; Lombok @Data
 * generates getters, setters, equals, hashCode and toString for both the outer class and ListBean.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CertificateQueryBean implements Serializable {

    private List<ListBean> data;
    private int total;
    /**
     * Page size and current page are kept as strings, unlike the int total.
     */
    private String pagesize;
    private String currentPage;

    @Data
    public static class ListBean implements Serializable {

        private String activityCode;
        private String certificateCode;
        private String certificateUrl;
        private String createTime;
        private String id;
        private String levelName;
        private String levelId;
        private String icon;
        private String memberId;
        private int state;
    }
}
