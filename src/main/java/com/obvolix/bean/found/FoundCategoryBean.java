/*
 * Holds one page of categories: the total, page size, current page and the category entries, each
 * with an id, a name and two image strings.
 */
package com.obvolix.bean.found;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FoundCategoryBean implements Serializable {

    private int total;
    private List<ListBean> data;
    private int pagesize;
    private int currentPage;

    @Data
    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String showImg;
        private String checkedImg;

    }
}
