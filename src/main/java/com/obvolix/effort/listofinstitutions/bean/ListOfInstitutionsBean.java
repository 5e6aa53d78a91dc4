/*
 * Serializable model of one page of institutions: total, page size and current page describe the
 * paging, and data holds the rows with an id, a detail code and display fields.
 */
package com.obvolix.effort.listofinstitutions.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 机构列表（/mechanism/list），一页数据
 */
@Data
public class ListOfInstitutionsBean implements Serializable {

    private int total;
    private int pagesize;
    private int currentPage;
    private List<ListBean> data;

    @Data
    public static class ListBean implements Serializable {
        private String id;
        private String mechanismCode;   // 机构编码，打开机构详情用
        private String mechanismName;   // 机构名称
        private String mechanismImage;  // 机构图片
        private String mechanismCity;   // 所在城市
        private String contactDetails;  // 联系方式
    }
}
