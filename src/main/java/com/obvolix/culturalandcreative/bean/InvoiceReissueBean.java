/*
 * Holds one selectable option: a title and a selected flag set by the only constructor, plus an
 * availability flag that starts true; Lombok's @Data adds the accessors.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

@Data
public class InvoiceReissueBean {

    public InvoiceReissueBean(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    /**
     * 标题
     */
    private String title;
    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * 当前选项是否可用
     */
    private boolean isAvailable = true;
}
