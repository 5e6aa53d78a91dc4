/*
 * Serializable holder of an order code, order car id and money amount, with Lombok-generated
 * accessors.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExamBean implements Serializable {

    private double money;
    private String orderCarId;
    private String orderCode;
}
