/*
 * Holds one invoice request record as a plain data object. A JSON string becomes an instance
 * through Gson, fields are read and written through getters and setters, and the object can be
 * printed, compared and hashed by value. toString, equals and hashCode each cover the same 31
 * fields, reached through the getters. equals and hashCode must stay in step so that equal beans
 * give equal hashes, which matters once instances sit in hash sets or serve as map keys. No field
 * is checked or given a default, so any of them may be null.
 */
package com.obvolix.culturalandcreative.bean;

import com.google.gson.Gson;

public class ReplaceInvoiceBean {

    //申请时间
    private String orderCreateTime;

    /**
     * Numeric values are boxed Integers, so a key missing from the JSON stays null here rather
     * than becoming 0, and the getters pass that null straight on.
     */
    private Integer orderStatus;
    private Integer isBarter;
    private String address;
    private String bank;
    private String bankSn;
    private String buyName;
    private String phone;
    private String orderSn;
    private String sellName;
    private String dutyNum;
    private Integer type;
    /**
     * Money is kept as text, so equals compares the exact characters: "10" and "10.0" make two
     * unequal beans.
     */
    private String money;
    private String imgUrl;
    private Integer status;
    /**
     * Unlike its neighbours this name has an underscore. Under Gson's default naming the JSON key
     * must be spelled exactly the same way, so renaming the field changes which key fills it.
     */
    private String order_id;
    private Integer invoiceType;
    private String logisticsName;
    private String logisticsNo;
    private String message;

    private String email;
    private String compayName;
    private String reviceAddress;
    private String reviceName;
    private String revicePhone;
    private String orderCarId;
    private Integer isPaper;
    private String userNumber;
    private Integer applyType;
    private Integer isForeign;

    private String clubId;


    /**
     * Builds a bean from a JSON object string with a fresh Gson instance. Each JSON key fills the
     * field with the identical name, unknown keys are ignored and missing keys leave fields null.
     * Malformed JSON, or a value that cannot fit its field's type, makes Gson throw
     * JsonSyntaxException. A null string makes it return null rather than a bean.
     */
    public static ReplaceInvoiceBean objectFromData(String str) {

        return new Gson().fromJson(str, ReplaceInvoiceBean.class);
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getIsBarter() {
        return isBarter;
    }

    public void setIsBarter(Integer isBarter) {
        this.isBarter = isBarter;
    }

    public Integer getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(Integer isForeign) {
        this.isForeign = isForeign;
    }

    public Integer getApplyType() {
        return applyType;
    }

    public void setApplyType(Integer applyType) {
        this.applyType = applyType;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankSn() {
        return bankSn;
    }

    public void setBankSn(String bankSn) {
        this.bankSn = bankSn;
    }

    public String getSellName() {
        return sellName;
    }

    public void setSellName(String sellName) {
        this.sellName = sellName;
    }

    public String getDutyNum() {
        return dutyNum;
    }

    public void setDutyNum(String dutyNum) {
        this.dutyNum = dutyNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompayName() {
        return compayName;
    }

    public void setCompayName(String compayName) {
        this.compayName = compayName;
    }

    public String getReviceAddress() {
        return reviceAddress;
    }

    public void setReviceAddress(String reviceAddress) {
        this.reviceAddress = reviceAddress;
    }

    public String getReviceName() {
        return reviceName;
    }

    public void setReviceName(String reviceName) {
        this.reviceName = reviceName;
    }

    public String getRevicePhone() {
        return revicePhone;
    }

    public void setRevicePhone(String revicePhone) {
        this.revicePhone = revicePhone;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public Integer getIsPaper() {
        return isPaper;
    }

    public void setIsPaper(Integer isPaper) {
        this.isPaper = isPaper;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    /**
     * Lists the fields in the same order that equals and hashCode visit them, not in declaration
     * order, each as name=value. A null field prints as the word null, so the output cannot tell a
     * null from the text "null".
     */
    @Override
    public String toString() {
        return "ReplaceInvoiceBean(" +
                "orderStatus=" + getOrderStatus() +
                ", isBarter=" + getIsBarter() +
                ", orderCreateTime=" + getOrderCreateTime() +
                ", isForeign=" + getIsForeign() +
                ", applyType=" + getApplyType() +
                ", bank=" + getBank() +
                ", buyName=" + getBuyName() +
                ", address=" + getAddress() +
                ", bankSn=" + getBankSn() +
                ", sellName=" + getSellName() +
                ", dutyNum=" + getDutyNum() +
                ", type=" + getType() +
                ", money=" + getMoney() +
                ", imgUrl=" + getImgUrl() +
                ", status=" + getStatus() +
                ", invoiceType=" + getInvoiceType() +
                ", isPaper=" + getIsPaper() +
                ", phone=" + getPhone() +
                ", reviceAddress=" + getReviceAddress() +
                ", reviceName=" + getReviceName() +
                ", revicePhone=" + getRevicePhone() +
                ", compayName=" + getCompayName() +
                ", userNumber=" + getUserNumber() +
                ", message=" + getMessage() +
                ", logisticsNo=" + getLogisticsNo() +
                ", logisticsName=" + getLogisticsName() +
                ", email=" + getEmail() +
                ", order_id=" + getOrder_id() +
                ", orderCarId=" + getOrderCarId() +
                ", orderSn=" + getOrderSn() +
                ", clubId=" + getClubId() +
                ")";
    }

    /**
     * Two beans are equal only when every one of the 31 fields matches under same(); the order of
     * checks only decides how early a mismatch returns. Calling other.canEqual(this) keeps
     * equality symmetric if a subclass overrides canEqual to refuse plain instances: then neither
     * side reports equal to the other.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ReplaceInvoiceBean)) return false;
        final ReplaceInvoiceBean other = (ReplaceInvoiceBean) o;
        if (!other.canEqual(this)) return false;
        // Each check reads through the getter rather than the field, so a subclass that overrides
        // a getter changes what is compared.
        if (!same(getOrderStatus(), other.getOrderStatus())) return false;
        if (!same(getIsBarter(), other.getIsBarter())) return false;
        if (!same(getOrderCreateTime(), other.getOrderCreateTime())) return false;
        if (!same(getIsForeign(), other.getIsForeign())) return false;
        if (!same(getApplyType(), other.getApplyType())) return false;
        if (!same(getBank(), other.getBank())) return false;
        if (!same(getBuyName(), other.getBuyName())) return false;
        if (!same(getAddress(), other.getAddress())) return false;
        if (!same(getBankSn(), other.getBankSn())) return false;
        if (!same(getSellName(), other.getSellName())) return false;
        if (!same(getDutyNum(), other.getDutyNum())) return false;
        if (!same(getType(), other.getType())) return false;
        if (!same(getMoney(), other.getMoney())) return false;
        if (!same(getImgUrl(), other.getImgUrl())) return false;
        if (!same(getStatus(), other.getStatus())) return false;
        if (!same(getInvoiceType(), other.getInvoiceType())) return false;
        if (!same(getIsPaper(), other.getIsPaper())) return false;
        if (!same(getPhone(), other.getPhone())) return false;
        if (!same(getReviceAddress(), other.getReviceAddress())) return false;
        if (!same(getReviceName(), other.getReviceName())) return false;
        if (!same(getRevicePhone(), other.getRevicePhone())) return false;
        if (!same(getCompayName(), other.getCompayName())) return false;
        if (!same(getUserNumber(), other.getUserNumber())) return false;
        if (!same(getMessage(), other.getMessage())) return false;
        if (!same(getLogisticsNo(), other.getLogisticsNo())) return false;
        if (!same(getLogisticsName(), other.getLogisticsName())) return false;
        if (!same(getEmail(), other.getEmail())) return false;
        if (!same(getOrder_id(), other.getOrder_id())) return false;
        if (!same(getOrderCarId(), other.getOrderCarId())) return false;
        if (!same(getOrderSn(), other.getOrderSn())) return false;
        if (!same(getClubId(), other.getClubId())) return false;
        return true;
    }

    // null-safe comparison of two field values
    private static boolean same(Object a, Object b) {
        // Delegates to a.equals(b) when a is present, so Integer and String values compare by
        // content; for example two distinct Integer objects holding 5 count as the same.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Public so that a subclass can override it. equals calls it on the other object, and this
     * version accepts any ReplaceInvoiceBean, subclasses included.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ReplaceInvoiceBean;
    }

    /**
     * Folds the fields in the same order as equals, multiplying the running result by 59 before
     * adding each field's hash. For example, with orderStatus null and isBarter 1, the first two
     * steps give 1*59+43 = 102, then 102*59+1 = 6019. The int arithmetic wraps silently on
     * overflow, which only changes the number, not the contract. Any field added to equals must be
     * added here too.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + hash(getOrderStatus());
        result = result * PRIME + hash(getIsBarter());
        result = result * PRIME + hash(getOrderCreateTime());
        result = result * PRIME + hash(getIsForeign());
        result = result * PRIME + hash(getApplyType());
        result = result * PRIME + hash(getBank());
        result = result * PRIME + hash(getBuyName());
        result = result * PRIME + hash(getAddress());
        result = result * PRIME + hash(getBankSn());
        result = result * PRIME + hash(getSellName());
        result = result * PRIME + hash(getDutyNum());
        result = result * PRIME + hash(getType());
        result = result * PRIME + hash(getMoney());
        result = result * PRIME + hash(getImgUrl());
        result = result * PRIME + hash(getStatus());
        result = result * PRIME + hash(getInvoiceType());
        result = result * PRIME + hash(getIsPaper());
        result = result * PRIME + hash(getPhone());
        result = result * PRIME + hash(getReviceAddress());
        result = result * PRIME + hash(getReviceName());
        result = result * PRIME + hash(getRevicePhone());
        result = result * PRIME + hash(getCompayName());
        result = result * PRIME + hash(getUserNumber());
        result = result * PRIME + hash(getMessage());
        result = result * PRIME + hash(getLogisticsNo());
        result = result * PRIME + hash(getLogisticsName());
        result = result * PRIME + hash(getEmail());
        result = result * PRIME + hash(getOrder_id());
        result = result * PRIME + hash(getOrderCarId());
        result = result * PRIME + hash(getOrderSn());
        result = result * PRIME + hash(getClubId());
        return result;
    }

    // hash of a field value, 43 for null
    private static int hash(Object value) {
        // An Integer hashes to its own value and a String to its characters, so equal field values
        // always add equal amounts to the result.
        return value == null ? 43 : value.hashCode();
    }

}
