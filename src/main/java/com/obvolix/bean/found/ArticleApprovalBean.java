/*
 * Carries a single remark string, with Lombok generating its accessors and value methods.
 */
package com.obvolix.bean.found;

import lombok.Data;

@Data
public class ArticleApprovalBean {
    private String remark;
}
