/*
 * Mutable data holder for one details record, with every field a String except three ints.
 * Lombok's @Data supplies the accessors, equals, hashCode and toString over all fields.
 */
package com.obvolix.mine.bean;

import lombok.Data;

@Data
public class MprDetailsBean {
    private String actuallyPaidMoney;
    private String birthDate;
    private String buddhismEndTime;
    private String buddhismStartTime;
    private String contactAddress;
    private String contactNumber;
    private String createTime;
    private String date;
    private String dateOfDeath;
    private String disasterName;
    private String flag;
    private String goodsId;
    private String greetings;
    private String id;
    private String imgData;
    private String implementDay;
    private String initialMoney;
    private String liveName;
    private String matterId;
    /**
     * As with pujaType and classif, this int defaults to 0 rather than null, so an unset value and
     * an explicit 0 compare equal.
     */
    private int memberId;
    private String minInStock;
    private String orderCode;
    private String otherChanting;
    private String overpassAddress;
    private String puJaClassification;
    private String puJaClassificationName;
    private String puJaContactPerson;
    private String puJaContactPhone;
    private String pujaCode;
    private String pujaDetail;
    private String pujaName;
    private int pujaType;
    private String resultsApplication;
    private String signUpCode;
    private String superName;
    private String token;
    private String type;
    private String updateTime;
    private String useraccount;
    private String valid;
    private String zhaizhuName;
    private String lordNeeds;
    private String tabletPicture;
    private String timeSingUp;
    private String buddhismId;
    private String buddhismTypeId;
    private int classif;
    private String pujaServiceIMId;

    /**
     * Lombok keeps this method instead of generating one, so any instance of this class or a
     * subclass passes the equality check.
     */
    public boolean canEqual(Object o) {
        return o instanceof MprDetailsBean;
    }
}
