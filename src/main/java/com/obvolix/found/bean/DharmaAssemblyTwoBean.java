/*
 * Holds one second-level option: a name, a minimum amount and a selection flag that starts false;
 * it can only be built through the two-argument constructor.
 */
package com.obvolix.found.bean;

public class DharmaAssemblyTwoBean {

    /**
     * name : 半拉
     * min_amount : 10
     */

    private String name;
    private int min_amount;
    private boolean isSelect = false;

    public DharmaAssemblyTwoBean(String name, int min_amount) {
        this.name = name;
        this.min_amount = min_amount;
    }

    public int getMin_amount() {
        return min_amount;
    }

    /**
     * A null name from the constructor or setter is reported as an empty string.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isSelect() {
        return isSelect;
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
