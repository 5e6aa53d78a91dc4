/*
 * Holds string and boolean values that objectFromData parses from JSON with Gson, and gives them
 * value equality, hashing and a text form. Lombok's @Data supplies the getters, with the is prefix
 * for the boolean fields, and the setters, while equals, hashCode, canEqual and toString are
 * written out.
 */
package com.obvolix.bean;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class RepairExamBean {

    /**
     * With no annotations Gson matches JSON keys to these field names exactly, so a key spelled
     * differently is ignored and the field keeps its default.
     */
    private String repairNum;
    private String activityCode;
    private String isAuthentication;
    private String activityTypeId;
    /**
     * Booleans default to false when the JSON omits them, so a missing key and an explicit false
     * give equal objects.
     */
    private boolean key;
    private boolean makeUpExam;
    private boolean signUpButton;
    /**
     * The money amounts are kept as strings; equals compares text, so "10" and "10.0" are
     * different.
     */
    private String applyMoney;
    private String makeUpMoney;
    private boolean boardLodgingButton;
    private String makeUpBoardLodgingMoney;

    /**
     * Builds a fresh Gson on each call and maps the JSON object onto a new instance. Gson returns
     * null for null or empty input and throws JsonSyntaxException for malformed JSON, so a caller
     * can get either.
     */
    public static RepairExamBean objectFromData(String json) {

        return new Gson().fromJson(json, RepairExamBean.class);
    }


    /**
     * Prints all eleven fields in declaration order, the booleans through their is getters.
     */
    @Override
    public String toString() {
        return "RepairExamBean(repairNum=" + this.getRepairNum() + ", activityCode=" + this.getActivityCode() + ", isAuthentication=" + this.getIsAuthentication() + ", activityTypeId=" + this.getActivityTypeId() + ", key=" + this.isKey() + ", makeUpExam=" + this.isMakeUpExam() + ", signUpButton=" + this.isSignUpButton() + ", applyMoney=" + this.getApplyMoney() + ", makeUpMoney=" + this.getMakeUpMoney() + ", boardLodgingButton=" + this.isBoardLodgingButton() + ", makeUpBoardLodgingMoney=" + this.getMakeUpBoardLodgingMoney() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof RepairExamBean;
    }

    /**
     * Returns false at the first field that differs; strings pass a null check first so two nulls
     * match, and booleans compare with !=.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RepairExamBean)) return false;
        RepairExamBean other = (RepairExamBean) o;
        // Asking the other object lets a subclass overriding canEqual keep equality symmetric.
        if (!other.canEqual(this)) return false;
        Object thisRepairNum = this.getRepairNum();
        Object otherRepairNum = other.getRepairNum();
        if (thisRepairNum == null ? otherRepairNum != null : !thisRepairNum.equals(otherRepairNum)) return false;
        Object thisActivityCode = this.getActivityCode();
        Object otherActivityCode = other.getActivityCode();
        if (thisActivityCode == null ? otherActivityCode != null : !thisActivityCode.equals(otherActivityCode))
            return false;
        Object thisIsAuthentication = this.getIsAuthentication();
        Object otherIsAuthentication = other.getIsAuthentication();
        if (thisIsAuthentication == null ? otherIsAuthentication != null : !thisIsAuthentication.equals(otherIsAuthentication))
            return false;
        Object thisActivityTypeId = this.getActivityTypeId();
        Object otherActivityTypeId = other.getActivityTypeId();
        if (thisActivityTypeId == null ? otherActivityTypeId != null : !thisActivityTypeId.equals(otherActivityTypeId))
            return false;
        if (this.isKey() != other.isKey()) return false;
        if (this.isMakeUpExam() != other.isMakeUpExam()) return false;
        if (this.isSignUpButton() != other.isSignUpButton()) return false;
        Object thisApplyMoney = this.getApplyMoney();
        Object otherApplyMoney = other.getApplyMoney();
        if (thisApplyMoney == null ? otherApplyMoney != null : !thisApplyMoney.equals(otherApplyMoney))
            return false;
        Object thisMakeUpMoney = this.getMakeUpMoney();
        Object otherMakeUpMoney = other.getMakeUpMoney();
        if (thisMakeUpMoney == null ? otherMakeUpMoney != null : !thisMakeUpMoney.equals(otherMakeUpMoney))
            return false;
        if (this.isBoardLodgingButton() != other.isBoardLodgingButton()) return false;
        Object thisMakeUpBoardLodgingMoney = this.getMakeUpBoardLodgingMoney();
        Object otherMakeUpBoardLodgingMoney = other.getMakeUpBoardLodgingMoney();
        if (thisMakeUpBoardLodgingMoney == null ? otherMakeUpBoardLodgingMoney != null : !thisMakeUpBoardLodgingMoney.equals(otherMakeUpBoardLodgingMoney))
            return false;
        return true;
    }

    /**
     * Multiplies by 59 before adding each field: a string adds its hashCode or 43 for null, a
     * boolean adds 79 for true or 97 for false. With repairNum and activityCode null the first
     * steps give 1*59+43 = 102 and then 102*59+43 = 6061; overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object repairNum = this.getRepairNum();
        result = result * PRIME + (repairNum == null ? 43 : repairNum.hashCode());
        Object activityCode = this.getActivityCode();
        result = result * PRIME + (activityCode == null ? 43 : activityCode.hashCode());
        Object isAuthentication = this.getIsAuthentication();
        result = result * PRIME + (isAuthentication == null ? 43 : isAuthentication.hashCode());
        Object activityTypeId = this.getActivityTypeId();
        result = result * PRIME + (activityTypeId == null ? 43 : activityTypeId.hashCode());
        // Booleans add two distinct odd constants rather than 1 and 0, so true and false shift the
        // hash by different amounts.
        result = result * PRIME + (this.isKey() ? 79 : 97);
        result = result * PRIME + (this.isMakeUpExam() ? 79 : 97);
        result = result * PRIME + (this.isSignUpButton() ? 79 : 97);
        Object applyMoney = this.getApplyMoney();
        result = result * PRIME + (applyMoney == null ? 43 : applyMoney.hashCode());
        Object makeUpMoney = this.getMakeUpMoney();
        result = result * PRIME + (makeUpMoney == null ? 43 : makeUpMoney.hashCode());
        result = result * PRIME + (this.isBoardLodgingButton() ? 79 : 97);
        Object makeUpBoardLodgingMoney = this.getMakeUpBoardLodgingMoney();
        result = result * PRIME + (makeUpBoardLodgingMoney == null ? 43 : makeUpBoardLodgingMoney.hashCode());
        return result;
    }
}
