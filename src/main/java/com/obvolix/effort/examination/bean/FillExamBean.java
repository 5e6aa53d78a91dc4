/*
 * Serializable holder wrapping one ExamBean in a data field, with Lombok accessors.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class FillExamBean implements Serializable {

    private ExamBean data;

}
