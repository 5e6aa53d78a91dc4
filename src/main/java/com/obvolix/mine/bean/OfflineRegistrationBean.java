/*
 * Hand-written mutable holder for one offline activity registration: activity name, address, start
 * and end times as strings, level name, result, ids, and a nested list of AchievementsDTO records.
 * Each AchievementsDTO holds a level and integer theory and skill scores. Every field is an object
 * type, so any value never set stays null, and each getter hands back the stored field itself.
 */
package com.obvolix.mine.bean;

import java.util.List;

public class OfflineRegistrationBean {

    private String levelName;
    /**
     * Stays null when the source omits it, so unboxing it straight into an int throws
     * NullPointerException.
     */
    private Integer result;
    private String activityName;
    private String activityAddress;
    private String activityStartTime;
    private String activityEndTime;
    private Integer id;
    private Integer memberId;
    /**
     * Null until setAchievements is called, so callers must check for null before iterating.
     */
    private List<AchievementsDTO> achievements;

    public String getLevelName() {
        return levelName;
    }

    public Integer getResult() {
        return result;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMemberId() {
        return memberId;
    }

    /**
     * Returns the same list reference that is held in the field, so changes the caller makes to
     * the list show up in this object.
     */
    public List<AchievementsDTO> getAchievements() {
        return achievements;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setAchievements(List<AchievementsDTO> achievements) {
        this.achievements = achievements;
    }

    /**
     * Carries its own levelName and result alongside the outer ones, and nothing in this class
     * keeps the two pairs consistent.
     */
    public static class AchievementsDTO {

        private Integer id;
        private Integer activityOfflineId;
        private Integer levelId;
        private String levelName;
        /**
         * Both scores are Integer rather than int, so a missing score is null and not zero, and
         * arithmetic on them needs a null check first.
         */
        private Integer theoryScore;
        private Integer skillsScore;
        private Integer result;

        public Integer getId() {
            return id;
        }

        public Integer getActivityOfflineId() {
            return activityOfflineId;
        }

        public Integer getLevelId() {
            return levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public Integer getTheoryScore() {
            return theoryScore;
        }

        public Integer getSkillsScore() {
            return skillsScore;
        }

        public Integer getResult() {
            return result;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setActivityOfflineId(Integer activityOfflineId) {
            this.activityOfflineId = activityOfflineId;
        }

        public void setLevelId(Integer levelId) {
            this.levelId = levelId;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setTheoryScore(Integer theoryScore) {
            this.theoryScore = theoryScore;
        }

        public void setSkillsScore(Integer skillsScore) {
            this.skillsScore = skillsScore;
        }

        public void setResult(Integer result) {
            this.result = result;
        }
    }
}
