/*
 * Holds the values of one merit or puja order as plain strings plus a list of chosen times, filled
 * through setters and read back through getters. Most getters turn a null field into an empty
 * string, and getTime turns a null list into a new empty list, so callers can concatenate or
 * iterate without null checks. getBuddhismName, getBuddhismTypeName and getMatterName are the
 * exceptions and can return null. No setter checks or converts its input, and the class has only
 * Java's default constructor.
 */
package com.obvolix.found.bean;

import java.util.ArrayList;
import java.util.List;

public class PutBuddhismBean {

        private String buddhismTypeName;//功德类型名称
        private String buddhismTypeId;//功德类型
        private String liveName;//供奉人、邀请人
        private String superName;//领受人、往生者
        private String dateOfDeath;//故逝时间
        private String birthDate;//出生时间
        private String zhaizhuName;//营斋斋主
        private String disasterName;//消灾居士
        private String overpassAddress;//消灾地址
        private String contactNumber;//联系方式
        private String greetings;// 祝福
        private String pujaClassification;//法会分类
        private String pujaClassificationName;
        private String lordNeeds;//领主需求
        private String tabletPicture;// 往生牌图片
        private String buddhismId;//功德id
        private String buddhismName;//场景
        private String matterId;//蔬食事宜id
        private String matterName;//蔬食事宜名称
        private String contactAddress;//联系地址
        /**
         * Money amounts are kept as text and nothing here parses them, so any arithmetic, rounding
         * or number format is the caller's job.
         */
        private String actuallyPaidMoney;// 已产生的金额
        /**
         * The number of days is also plain text, so a value like "3" is stored and returned
         * without any check that it is a number.
         */
        private String implementDay;//实施天数
        private String initialMoney;//初始金额
        /**
         * Stored by reference: setTime keeps the caller's list, so later changes to that list show
         * up here, and changes made through getTime show up for the caller.
         */
        private List<String> time;//选择的法会时间
        private String buddhismStartTime;
        private String buddhismEndTime;

    public String getActuallyPaidMoney() {
        // Null maps to empty here. After setActuallyPaidMoney(null) this returns "", so a caller
        // cannot tell an unset value from one set to an empty string.
        return actuallyPaidMoney == null ? "" : actuallyPaidMoney;
    }

    public String getBirthDate() {
        return birthDate == null ? "" : birthDate;
    }

    public String getBuddhismEndTime() {
        return buddhismEndTime == null ? "" : buddhismEndTime;
    }

    public String getBuddhismId() {
        return buddhismId == null ? "" : buddhismId;
    }

    public String getBuddhismName() {
        // Unlike most getters in this class, this one returns null when the field was never set,
        // so callers must check before calling methods on the result.
        return buddhismName;
    }

    public String getBuddhismStartTime() {
        return buddhismStartTime == null ? "" : buddhismStartTime;
    }

    public String getBuddhismTypeId() {
        return buddhismTypeId == null ? "" : buddhismTypeId;
    }

    public String getBuddhismTypeName() {
        // Returns null when unset, the same as getBuddhismName and getMatterName.
        return buddhismTypeName;
    }

    public String getContactAddress() {
        return contactAddress == null ? "" : contactAddress;
    }

    public String getContactNumber() {
        return contactNumber == null ? "" : contactNumber;
    }

    public String getDateOfDeath() {
        return dateOfDeath == null ? "" : dateOfDeath;
    }

    public String getDisasterName() {
        return disasterName == null ? "" : disasterName;
    }

    public String getFlag() {
        // This reads a field declared near the end of the class. Field order has no effect in
        // Java, so it starts as null like every other field.
        return flag == null ? "" : flag;
    }

    public String getGreetings() {
        return greetings == null ? "" : greetings;
    }

    public String getImplementDay() {
        return implementDay == null ? "" : implementDay;
    }

    public String getInitialMoney() {
        return initialMoney == null ? "" : initialMoney;
    }

    public String getLiveName() {
        return liveName == null ? "" : liveName;
    }

    public String getLordNeeds() {
        return lordNeeds == null ? "" : lordNeeds;
    }

    public String getMatterId() {
        return matterId == null ? "" : matterId;
    }

    public String getMatterName() {
        // Returns null when unset, not an empty string.
        return matterName;
    }

    public String getOtherChanting() {
        return otherChanting == null ? "" : otherChanting;
    }

    public String getOverpassAddress() {
        return overpassAddress == null ? "" : overpassAddress;
    }

    public String getPujaClassification() {
        return pujaClassification == null ? "" : pujaClassification;
    }

    public String getPujaClassificationName() {
        return pujaClassificationName == null ? "" : pujaClassificationName;
    }

    public String getPujaCode() {
        return pujaCode == null ? "" : pujaCode;
    }

    public String getPujaType() {
        return pujaType == null ? "" : pujaType;
    }

    public String getSuperName() {
        return superName == null ? "" : superName;
    }

    public String getTabletPicture() {
        return tabletPicture == null ? "" : tabletPicture;
    }

    public List<String> getTime() {
        // The empty list for a null field is made again on each call and is not stored. Adding to
        // it leaves this bean unchanged, so call setTime first when the list must be built up in
        // place.
        return time == null ? new ArrayList<>() : time;
    }

    public String getZhaizhuName() {
        return zhaizhuName == null ? "" : zhaizhuName;
    }

    public void setActuallyPaidMoney(String actuallyPaidMoney) {
        // Setters store the value exactly as given, null included. The empty-string mapping
        // happens only when a getter reads the field.
        this.actuallyPaidMoney = actuallyPaidMoney;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBuddhismEndTime(String buddhismEndTime) {
        this.buddhismEndTime = buddhismEndTime;
    }

    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public void setBuddhismName(String buddhismName) {
        this.buddhismName = buddhismName;
    }

    public void setBuddhismStartTime(String buddhismStartTime) {
        this.buddhismStartTime = buddhismStartTime;
    }

    public void setBuddhismTypeId(String buddhismTypeId) {
        this.buddhismTypeId = buddhismTypeId;
    }

    public void setBuddhismTypeName(String buddhismTypeName) {
        this.buddhismTypeName = buddhismTypeName;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDateOfDeath(String dateOfDeath) {
        this.dateOfDeath = dateOfDeath;
    }

    public void setDisasterName(String disasterName) {
        this.disasterName = disasterName;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public void setImplementDay(String implementDay) {
        this.implementDay = implementDay;
    }

    public void setInitialMoney(String initialMoney) {
        this.initialMoney = initialMoney;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLordNeeds(String lordNeeds) {
        this.lordNeeds = lordNeeds;
    }

    public void setMatterId(String matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public void setOtherChanting(String otherChanting) {
        this.otherChanting = otherChanting;
    }

    public void setOverpassAddress(String overpassAddress) {
        this.overpassAddress = overpassAddress;
    }

    public void setPujaClassification(String pujaClassification) {
        this.pujaClassification = pujaClassification;
    }

    public void setPujaClassificationName(String pujaClassificationName) {
        this.pujaClassificationName = pujaClassificationName;
    }

    public void setPujaCode(String pujaCode) {
        this.pujaCode = pujaCode;
    }

    public void setPujaType(String pujaType) {
        this.pujaType = pujaType;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public void setTabletPicture(String tabletPicture) {
        this.tabletPicture = tabletPicture;
    }

    public void setTime(List<String> time) {
        // Keeps the caller's list itself rather than a copy, so the bean and the caller share one
        // list.
        this.time = time;
    }

    public void setZhaizhuName(String zhaizhuName) {
        this.zhaizhuName = zhaizhuName;
    }

    /**
     * These four fields follow the same rules as the fields at the top. They stay null until set
     * and their getters read null back as an empty string.
     */
    private String otherChanting;//其他法会 施主其他需要诵读的名号
        private String pujaCode;//对应法会 选择的法会编码
        private String pujaType;//对应法会 选择的法会类型
        private String flag;//购物车数据标识符
}
