/*
 * Holds a named option with a minimum amount, a selection flag and a nested list of second-level
 * DharmaAssemblyTwoBean options.
 */
package com.obvolix.found.bean;

import java.util.ArrayList;
import java.util.List;

public class DharmaAssemblyBean {

    /**
     * name : 一份
     * min_amount : 0
     */

    private String name;
    /**
     * Stays 0 when the no-arg constructor is used; no lower bound is enforced by either
     * constructor or the setter.
     */
    private int min_amount = 0;
    private boolean isSelect = false;
    private List<DharmaAssemblyTwoBean> list;

    public DharmaAssemblyBean() {
    }

    public DharmaAssemblyBean(String name, int min_amount) {
        this.name = name;
        this.min_amount = min_amount;
    }

    /**
     * When list is null, this returns a new empty list each call without storing it, so items
     * added to it are lost; call setList to keep them.
     */
    public List<DharmaAssemblyTwoBean> getList() {
        return list ==null ? new ArrayList<>() : list;
    }

    public int getMin_amount() {
        return min_amount;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setList(List<DharmaAssemblyTwoBean> list) {
        this.list = list;
    }

    public void setMin_amount(int min_amount) {
        this.min_amount = min_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
