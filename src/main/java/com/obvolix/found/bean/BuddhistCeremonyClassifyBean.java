/*
 * Maps a JSON classification record into objects with Gson. objectFromData parses the outer
 * record, and its value array becomes a list of ValueBean entries; each entry carries its own ids,
 * names, display types, code, days, money and receipt flag. Gson fills fields by matching JSON
 * keys to field names, so the field names here are the wire format, and renaming one stops that
 * key from being read. Most getters return the raw field, so an absent key comes back as null.
 * Only buddhismName in the outer record, and flag and uniqueness in ValueBean, are turned into
 * empty strings.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

import java.util.List;

public class BuddhistCeremonyClassifyBean {

    /**
     * value : [{"buddhismTypeId":"620d3b1e347658d5ef0cefe6","buddhismId":"620d3b1e347658d5ef0cefe8","buddhismName":"预约期限","buddhismTypeName":"预约期限1","buddhismTypeImg":"hhhhh","buddhismTypeIntroduction":"法会介绍ll","showDate":"杖走行内","days":-1,"flag":"requiredConfiguration","type":"0","type_name":"必填配置","showType":"时间类型","buddhism_showType":"时间","buddhismType_showType":"数字","code":"26090d9b-9def-4cf1-8a5a-fa7a56569aba","needReturnReceipt":0,"money":0}]
     * showType : 时间类型
     * buddhismId : 620d3b1e347658d5ef0cefe8
     * buddhismName : 预约期限
     * showDate : 时间
     */

    private String showType;
    /**
     * If the JSON lacks these keys, getBuddhismId, getShowDate and getShowType return null, not an
     * empty string.
     */
    private String buddhismId;
    private String buddhismName;
    private String showDate;
    /**
     * Null when the JSON has no value key and an empty list when it has []; callers must check for
     * null before iterating.
     */
    private List<ValueBean> value;

    /**
     * Creates a new Gson on each call; malformed JSON throws JsonSyntaxException, and a null input
     * returns null rather than an empty bean.
     */
    public static BuddhistCeremonyClassifyBean objectFromData(String str) {

        return new Gson().fromJson(str, BuddhistCeremonyClassifyBean.class);
    }

    public String getBuddhismId() {
        return buddhismId;
    }

    /**
     * The only outer getter that maps null to "".
     */
    public String getBuddhismName() {
        return buddhismName == null ? "" : buddhismName;
    }

    public String getShowDate() {
        return showDate;
    }

    public String getShowType() {
        return showType;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public void setBuddhismName(String buddhismName) {
        this.buddhismName = buddhismName;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * One entry of the value array. JSON keys with no matching field, such as
     * buddhismType_showType in the sample, are skipped by Gson rather than causing a failure.
     */
    public static class ValueBean {
        /**
         * buddhismTypeId : 620d3b1e347658d5ef0cefe6
         * buddhismId : 620d3b1e347658d5ef0cefe8
         * buddhismName : 预约期限
         * buddhismTypeName : 预约期限1
         * buddhismTypeImg : hhhhh
         * buddhismTypeIntroduction : 法会介绍ll
         * showDate : 杖走行内
         * days : -1
         * flag : requiredConfiguration
         * type : 0
         * type_name : 必填配置
         * showType : 时间类型
         * buddhism_showType : 时间
         * code : 26090d9b-9def-4cf1-8a5a-fa7a56569aba
         * needReturnReceipt : 0
         * money : 0.0
         */

        private String buddhismTypeId;
        private String buddhismId;
        private String buddhismName;
        private String buddhismTypeName;
        private String buddhismTypeImg;
        private String buddhismTypeIntroduction;
        /**
         * The primitive fields days, needReturnReceipt and money default to 0 when their key is
         * absent, so a missing value cannot be told apart from an explicit 0. A value such as the
         * sample's days of -1 passes through unchanged.
         */
        private int days;
        private String type;
        private String type_name;
        private String showType;
        private String buddhism_showType;
        private String showDate;
        private String code;
        private int needReturnReceipt;
        private double money;
        private String flag;


        /**
         * The sample has no uniqueness key; the field stays null unless the JSON supplies one or
         * setUniqueness is called, and getUniqueness then reports "".
         */
        private String uniqueness;

        /**
         * Parses a single entry on its own, with the same Gson rules as the outer objectFromData.
         */
        public static ValueBean objectFromData(String str) {

            return new Gson().fromJson(str, ValueBean.class);
        }

        public String getBuddhismId() {
            return buddhismId;
        }

        public String getBuddhismName() {
            return buddhismName;
        }

        public String getBuddhismTypeId() {
            return buddhismTypeId;
        }

        public String getBuddhismTypeImg() {
            return buddhismTypeImg;
        }

        public String getBuddhismTypeIntroduction() {
            return buddhismTypeIntroduction;
        }

        public String getBuddhismTypeName() {
            return buddhismTypeName;
        }

        public String getBuddhism_showType() {
            return buddhism_showType;
        }

        public String getCode() {
            return code;
        }

        public int getDays() {
            return days;
        }

        /**
         * One of only two null-safe getters in ValueBean; the others may return null.
         */
        public String getFlag() {
            return flag == null ? "" : flag;
        }

        public double getMoney() {
            return money;
        }

        public int getNeedReturnReceipt() {
            return needReturnReceipt;
        }

        public String getShowDate() {
            return showDate;
        }

        public String getShowType() {
            return showType;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getUniqueness() {
            return uniqueness == null ? "" : uniqueness;
        }

        public void setBuddhismId(String buddhismId) {
            this.buddhismId = buddhismId;
        }

        public void setBuddhismName(String buddhismName) {
            this.buddhismName = buddhismName;
        }

        public void setBuddhismTypeId(String buddhismTypeId) {
            this.buddhismTypeId = buddhismTypeId;
        }

        public void setBuddhismTypeImg(String buddhismTypeImg) {
            this.buddhismTypeImg = buddhismTypeImg;
        }

        public void setBuddhismTypeIntroduction(String buddhismTypeIntroduction) {
            this.buddhismTypeIntroduction = buddhismTypeIntroduction;
        }

        public void setBuddhismTypeName(String buddhismTypeName) {
            this.buddhismTypeName = buddhismTypeName;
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

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setNeedReturnReceipt(int needReturnReceipt) {
            this.needReturnReceipt = needReturnReceipt;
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

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * Assigned by callers after parsing; it is stored as given, including null.
         */
        public void setUniqueness(String uniqueness) {
            this.uniqueness = uniqueness;
        }
    }
}
