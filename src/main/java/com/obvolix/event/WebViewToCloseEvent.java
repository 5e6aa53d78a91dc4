/*
 * Carries one close flag set in the constructor, with a getter and setter and no other state.
 */
package com.obvolix.event;

public class WebViewToCloseEvent {


    private boolean whetherToClose;

    public WebViewToCloseEvent(boolean whetherToClose) {
        this.whetherToClose = whetherToClose;
    }

    public boolean isWhetherToClose() {
        return whetherToClose;
    }

    public void setWhetherToClose(boolean whetherToClose) {
        this.whetherToClose = whetherToClose;
    }
}
