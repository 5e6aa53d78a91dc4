/*
 * Envelope for one page of typed items, with the total count, page size and current page.
 */
package com.obvolix.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BaseListBean<T> implements Serializable {

    private int total;
    private List<T> data;
    private int pagesize;
    private int currentPage;
}
