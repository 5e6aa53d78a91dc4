/*
 * Holds two strings, curriculum and level; each getter returns an empty string instead of null, so
 * callers need no null checks.
 */
package com.obvolix.effort.segment.bean;

public class AchievementsResponse {

    private String curriculum;
    private String level;

    public String getCurriculum() {
        return curriculum == null ? "" : curriculum;
    }

    public String getLevel() {
        return level == null ? "" : level;
    }

    public void setCurriculum(String curriculum) {
        this.curriculum = curriculum;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
