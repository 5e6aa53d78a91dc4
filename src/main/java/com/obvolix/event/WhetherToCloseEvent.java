/*
 * Same shape as WebViewToCloseEvent: one close flag, set at construction and exposed through a
 * plain getter and setter.
 */
package com.obvolix.event;

public class WhetherToCloseEvent {
    private boolean whetherToClose;

    public WhetherToCloseEvent(boolean whetherToClose) {
        this.whetherToClose = whetherToClose;
    }

    public boolean isWhetherToClose() {
        return whetherToClose;
    }

    public void setWhetherToClose(boolean whetherToClose) {
        this.whetherToClose = whetherToClose;
    }
}
