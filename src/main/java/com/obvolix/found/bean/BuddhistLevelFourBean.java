/*
 * Holds one selectable priced option, which objectFromData parses from JSON with Gson. It carries
 * the option's name and id, the matter it belongs to, a day count and a receipt flag. isSelect is
 * local selection state that starts false and is toggled through setSelect. Only getFlag maps null
 * to an empty string; the other getters return fields exactly as stored.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

public class BuddhistLevelFourBean {

    /**
     * money : 32.0
     * name : 驷马难追
     * id : id00f
     * matterId : 62392d324f40eb3c70d71864
     * matterName : 水陆庄严法会
     * days : 1
     * puja_event_type_id : puja_event_typeid1111
     * showType :
     */

    private double money;
    private String name;
    private String id;
    private String matterId;
    private String matterName;

    private int days;
    private String puja_event_type_id;
    private String showType;

    private  int needReturnReceipt;//法会是否需要发收据

    /**
     * Initialised to false. Gson builds the bean through the implicit no-arg constructor, so this
     * initialiser runs, and a JSON key named isSelect would overwrite it.
     */
    private boolean isSelect = false;
    private String flag;

    /**
     * A new Gson is used on each call; malformed JSON throws JsonSyntaxException, and a null input
     * returns null.
     */
    public static BuddhistLevelFourBean objectFromData(String str) {

        return new Gson().fromJson(str, BuddhistLevelFourBean.class);
    }

    public int getDays() {
        return days;
    }

    /**
     * The only null-safe getter here; getName, getId, getMatterId and the rest may return null.
     */
    public String getFlag() {
        return flag==null?"":flag;
    }

    public String getId() {
        return id;
    }

    public String getMatterId() {
        return matterId;
    }

    public String getMatterName() {
        return matterName;
    }

    public double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getNeedReturnReceipt() {
        return needReturnReceipt;
    }

    public String getPuja_event_type_id() {
        return puja_event_type_id;
    }

    public String getShowType() {
        return showType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedReturnReceipt(int needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    public void setPuja_event_type_id(String puja_event_type_id) {
        this.puja_event_type_id = puja_event_type_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
