/*
 * Holds one classification record parsed from JSON by Gson through objectFromData, and exposes it
 * through getters and setters. The String getters turn a missing or null value into an empty
 * string, so callers can use the text without null checks. The number and boolean fields fall back
 * to the Java defaults (0, 0.0, false) when the JSON leaves them out.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

public class BlessingClassifyBean {

    private String buddhismId;
    private String buddhismName;
    private String buddhismTypeId;
    private String buddhismTypeName;
    private String code;
    private boolean flag;
    private int isAuthentication;
    /**
     * A double, so an amount such as 0.1 plus 0.2 is held in binary floating point and may not add
     * up to exactly 0.3.
     */
    private double money;
    private int needReturnReceipt;
    private String pujaName;
    private String showDate;
    private String showType;
    private String type;

    /**
     * Builds a new Gson on each call and maps JSON keys onto fields by name. A null or empty input
     * gives null rather than an object, and malformed JSON makes Gson throw.
     */
    public static BlessingClassifyBean objectFromData(String str) {

        return new Gson().fromJson(str, BlessingClassifyBean.class);
    }

    public String getBuddhismId() {
        // For example, JSON with no buddhismId key leaves the field null, and this getter returns
        // "" in its place.
        return buddhismId == null ? "" : buddhismId;
    }

    public String getBuddhismName() {
        return buddhismName == null ? "" : buddhismName;
    }

    public String getBuddhismTypeId() {
        return buddhismTypeId == null ? "" : buddhismTypeId;
    }

    public String getBuddhismTypeName() {
        return buddhismTypeName == null ? "" : buddhismTypeName;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public double getMoney() {
        return money;
    }

    public int getNeedReturnReceipt() {
        return needReturnReceipt;
    }

    public String getPujaName() {
        return pujaName == null ? "" : pujaName;
    }

    public String getShowDate() {
        return showDate == null ? "" : showDate;
    }

    public String getShowType() {
        return showType == null ? "" : showType;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Setters store null exactly as given; only the String getters hide it.
     */
    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public void setBuddhismName(String buddhismName) {
        this.buddhismName = buddhismName;
    }

    public void setBuddhismTypeId(String buddhismTypeId) {
        this.buddhismTypeId = buddhismTypeId;
    }

    public void setBuddhismTypeName(String buddhismTypeName) {
        this.buddhismTypeName = buddhismTypeName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNeedReturnReceipt(int needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    public void setPujaName(String pujaName) {
        this.pujaName = pujaName;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
