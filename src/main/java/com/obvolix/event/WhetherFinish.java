/*
 * Carries one finish flag set in the constructor and exposed through a plain getter and setter.
 */
package com.obvolix.event;

public class WhetherFinish {

    private boolean whetherFinish;

    public WhetherFinish(boolean whetherFinish) {
        this.whetherFinish = whetherFinish;
    }

    public boolean isWhetherFinish() {
        return whetherFinish;
    }

    public void setWhetherFinish(boolean whetherFinish) {
        this.whetherFinish = whetherFinish;
    }
}
