/*
 * Serializable wrapper that holds only a typed list under data.
 */
package com.obvolix.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BaseManyListBean<T> implements Serializable {

    private List<T> data;
}
