/*
 * Carries a page number and a switch flag, both set in the constructor and readable or changeable
 * through accessors.
 */
package com.obvolix.event;

public class PageSwitchEvent {

    //是否需要跳转
    private boolean WhetherToSwitch;

    private int pageNum;

    public PageSwitchEvent(boolean whetherToSwitch, int pageNum) {
        WhetherToSwitch = whetherToSwitch;
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * The accessor name comes from the capitalized field, so callers use isWhetherToSwitch.
     */
    public boolean isWhetherToSwitch() {
        return WhetherToSwitch;
    }

    public void setWhetherToSwitch(boolean whetherToSwitch) {
        WhetherToSwitch = whetherToSwitch;
    }

}
