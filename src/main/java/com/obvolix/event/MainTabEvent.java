/*
 * Pairs a tab code, such as the two constants below, with a hide flag; Lombok generates the
 * accessors, equals and hashCode.
 */
package com.obvolix.event;

import lombok.Data;

@Data
public class MainTabEvent {
    public static final int TAB_EFFORT = 2;
    public static final int TAB_FOUND = 1;
    private int tabType;
    private boolean isHide;

    public MainTabEvent(int tabType, boolean isHide) {
        this.tabType = tabType;
        this.isHide = isHide;
    }
}
