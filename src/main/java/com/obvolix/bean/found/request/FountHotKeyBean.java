/*
 * Carries one keyword string; Lombok's @Data generates its accessors and equality.
 */
package com.obvolix.bean.found.request;

import lombok.Data;

@Data
public class FountHotKeyBean {
    private String name;//关键词内容
}
