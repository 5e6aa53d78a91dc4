/*
 * Lombok @Data bean of numeric fields; id is a long, the rest int.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * 外链
 */
@Data
public class ExternalLinkBean {
    private int type;
    private int module;
    private int fieldId;
    private long id;
    private int kind;
    private int pujaType;
}
