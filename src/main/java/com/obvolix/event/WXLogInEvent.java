/*
 * Holds a single code string; the getter returns an empty string instead of null.
 */
package com.obvolix.event;

public class WXLogInEvent {

    private String code;

    public WXLogInEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
