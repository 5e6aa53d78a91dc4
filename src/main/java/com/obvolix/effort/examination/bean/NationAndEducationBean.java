/*
 * Response wrapper for a list of id/name entries, used for both nation and education lists, with
 * Lombok generating accessors.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 民族 / 学历列表（/common/nationData、/common/educationData）
 */
@Data
public class NationAndEducationBean implements Serializable {

    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private String id;
        private String name; // 民族名或学历名
    }
}
