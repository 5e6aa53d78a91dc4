/*
 * Generic serializable wrapper around one list of items of type T, with accessors generated by
 * Lombok.
 */
package com.obvolix.bean.found;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class BaseFoundListBean<T> implements Serializable {
    private List<T> list;
}
