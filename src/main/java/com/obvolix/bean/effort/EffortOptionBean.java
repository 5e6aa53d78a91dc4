/*
 * Holds one selectable option with an icon, display text, optional submit text, status, check flag
 * and count, with Lombok generating accessors, equals, hashCode and toString.
 */
package com.obvolix.bean.effort;

import lombok.Data;

@Data
public class EffortOptionBean {
    private int id;
    private int icon;
    private String text;
    private String submitText;
    private int status;
    private boolean check;
    private int count;


    public EffortOptionBean() {
    }

    public EffortOptionBean(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public EffortOptionBean(int icon, String text, String submitText) {
        this.icon = icon;
        this.text = text;
        this.submitText = submitText;
    }

    public EffortOptionBean(int icon, String text, String submitText, int status) {
        this.icon = icon;
        this.text = text;
        this.submitText = submitText;
        this.status = status;
    }

    /**
     * This constructor sets id, text and check, so icon and status stay 0 and submitText stays
     * null.
     */
    public EffortOptionBean(int id, String text, boolean check) {
        this.id = id;
        this.text = text;
        this.check = check;
    }
}
