/*
 * Holds one registration entry as a flat value object with four related groups: type, buddhism,
 * buddhism type and matter, each with an id, a name and, for the last three, a display type.
 * Alongside these it keeps a free-text chanting field, a date string, a total money value, a day
 * count and a receipt flag. The positional constructor fills every field at once, and setters can
 * change them later. Every String getter turns a stored null into an empty string, so callers can
 * display or compare without null checks. The numeric getters return the stored value unchanged,
 * and no field is validated or derived from another.
 */
package com.obvolix.found.bean;

/**
 * @Description: 佛事登记
 */
public class BuddhismStorageBean {

    /**
     * Like every String field here, this may be stored as null; only the getters hide that.
     */
    private String code;//唯一编码
    private String type_id;
    private String type_name;

    /**
     * The buddhism id, name and display type are set independently of one another, so nothing
     * keeps the three consistent.
     */
    private String buddhismId;
    private String buddhismName;
    private String buddhism_showType;

    private String buddhismTypeId;
    private String buddhismTypeName;
    private String buddhismType_showType;

    /**
     * The matter group follows the same id, name and display-type pattern as the buddhism groups
     * above it.
     */
    private String matterId;//佛事ID
    private String matterName;
    private String matterName_showType;

    private String otherChanting;//其他 法会
    private String showDate;//时间
    /**
     * Stored as given; the bean never computes it from days or any other field.
     */
    private double money;//总价格
    private int days;//法会天数或会议天数

    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged; nothing here
     * maps it to true or false.
     */
    private  int needReturnReceipt;//法会使用 是否需要发收据

    /**
     * Arguments are positional and fourteen of them are Strings, so swapping two compiles without
     * error; the order follows the field declarations. Null arguments are accepted and stored as
     * null.
     */
    public BuddhismStorageBean(String code, String type_id, String type_name, String buddhismId, String buddhismName, String buddhism_showType, String buddhismTypeId, String buddhismTypeName, String buddhismType_showType, String matterId, String matterName, String matterName_showType, String otherChanting, String showDate, double money, int days, int needReturnReceipt) {
        this.code = code;
        this.type_id = type_id;
        this.type_name = type_name;
        this.buddhismId = buddhismId;
        this.buddhismName = buddhismName;
        this.buddhism_showType = buddhism_showType;
        this.buddhismTypeId = buddhismTypeId;
        this.buddhismTypeName = buddhismTypeName;
        this.buddhismType_showType = buddhismType_showType;
        this.matterId = matterId;
        this.matterName = matterName;
        this.matterName_showType = matterName_showType;
        this.otherChanting = otherChanting;
        this.showDate = showDate;
        this.money = money;
        this.days = days;
        this.needReturnReceipt = needReturnReceipt;
    }

    public String getBuddhismId() {
        // For example, a bean built with a null buddhismId returns "" here; every String getter in
        // this class follows the same pattern.
        return buddhismId==null?"":buddhismId;
    }

    public String getBuddhismName() {
        return buddhismName==null?"":buddhismName;
    }

    public String getBuddhismTypeId() {
        return buddhismTypeId==null?"":buddhismTypeId;
    }

    public String getBuddhismTypeName() {
        return buddhismTypeName==null?"":buddhismTypeName;
    }

    public String getBuddhismType_showType() {
        return buddhismType_showType==null?"":buddhismType_showType;
    }

    public String getBuddhism_showType() {
        return buddhism_showType==null?"":buddhism_showType;
    }

    public String getCode() {
        return code==null?"":code;
    }

    /**
     * Returned raw; a zero or negative day count is not rejected or adjusted.
     */
    public int getDays() {
        return days;
    }

    public String getMatterId() {
        return matterId==null?"" :matterId;
    }

    public String getMatterName() {
        return matterName==null?"":matterName;
    }

    public String getMatterName_showType() {
        return matterName_showType==null?"" :matterName_showType;
    }

    public double getMoney() {
        return money;
    }

    public int getNeedReturnReceipt() {
        return needReturnReceipt;
    }

    public String getOtherChanting() {
        return otherChanting==null ? "" :otherChanting;
    }

    public String getShowDate() {
        return showDate ==null ? "" : showDate;
    }

    public String getType_id() {
        return type_id ==null ? "" : type_id;
    }

    public String getType_name() {
        return type_name==null ? "" : type_name;
    }

    /**
     * Setters assign exactly what they are given, including null, which the matching getter later
     * reads back as "".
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

    public void setBuddhismType_showType(String buddhismType_showType) {
        this.buddhismType_showType = buddhismType_showType;
    }

    public void setBuddhism_showType(String buddhism_showType) {
        this.buddhism_showType = buddhism_showType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setMatterName_showType(String matterName_showType) {
        this.matterName_showType = matterName_showType;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNeedReturnReceipt(int needReturnReceipt) {
        this.needReturnReceipt = needReturnReceipt;
    }

    public void setOtherChanting(String otherChanting) {
        this.otherChanting = otherChanting;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a null field prints as
        // null instead of an empty string; money and days appear as bare numbers.
        return "BuddhismStorageBean{" +
                "code='" + code + '\'' +
                ", type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", buddhismId='" + buddhismId + '\'' +
                ", buddhismName='" + buddhismName + '\'' +
                ", buddhism_showType='" + buddhism_showType + '\'' +
                ", buddhismTypeId='" + buddhismTypeId + '\'' +
                ", buddhismTypeName='" + buddhismTypeName + '\'' +
                ", buddhismType_showType='" + buddhismType_showType + '\'' +
                ", matterId='" + matterId + '\'' +
                ", matterName='" + matterName + '\'' +
                ", matterName_showType='" + matterName_showType + '\'' +
                ", otherChanting='" + otherChanting + '\'' +
                ", showDate='" + showDate + '\'' +
                ", money=" + money +
                ", days=" + days +
                '}';
    }
}
