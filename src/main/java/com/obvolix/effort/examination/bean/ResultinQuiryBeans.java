/*
 * Carries one person's theory and skills results and scores, their name and ID card number, a
 * certificate URL, an activity name and an integer type, as a Serializable bean with hand-written
 * getters and setters. Instances come from a JSON string through objectFromData, where Gson fills
 * each field by matching JSON keys to field names. The setters let the values be changed
 * afterwards.
 */
package com.obvolix.effort.examination.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class ResultinQuiryBeans implements Serializable {

    private String theoryResult;
    private String theoryScore;
    private String skillsResult;
    private String skillsScore;
    private String name;
    private String idCard;
    private String certificateUrl;
    private String activityName;
    private int type;


    /**
     * A new Gson is made on each call. Keys missing from the JSON leave string fields null and
     * type at 0. Gson returns null for null or empty input, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static ResultinQuiryBeans objectFromData(String str) {

        return new Gson().fromJson(str, ResultinQuiryBeans.class);
    }

    public String getTheoryResult() {
        return theoryResult;
    }

    public String getTheoryScore() {
        return theoryScore;
    }

    public String getSkillsResult() {
        return skillsResult;
    }

    public String getSkillsScore() {
        return skillsScore;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getType() {
        return type;
    }

    public void setTheoryResult(String theoryResult) {
        this.theoryResult = theoryResult;
    }

    public void setTheoryScore(String theoryScore) {
        this.theoryScore = theoryScore;
    }

    public void setSkillsResult(String skillsResult) {
        this.skillsResult = skillsResult;
    }

    public void setSkillsScore(String skillsScore) {
        this.skillsScore = skillsScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
