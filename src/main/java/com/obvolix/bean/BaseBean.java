/*
 * Generic envelope that pairs a status code and message with a typed payload.
 */
package com.obvolix.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseBean<T> implements Serializable {

    /**
     * code : 1
     * msg : dsfd
     * data : {}
     */
    private Integer code;
    private String msg;
    private T data;

}
