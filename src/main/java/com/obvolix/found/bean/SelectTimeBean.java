/*
 * Models a JSON payload listing the times that can be chosen for one item. objectFromData parses
 * it with Gson, and a nested slot type adds a flag that records the user's pick. Gson fills fields
 * by name, so each field name must match its JSON key. Some getters map null to an empty string or
 * an empty list, while getBuddhismId, getBuddhismName, getShowDate and getShowType can return
 * null.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeBean {

    public static SelectTimeBean objectFromData(String str) {

        // A new Gson is built on every call. Malformed JSON makes Gson throw, so callers passing
        // text from a server should catch that.
        return new Gson().fromJson(str, SelectTimeBean.class);
    }

    private String buddhismId;
    private String buddhismName;
    private String contactPerson;
    private String contactPhone;
    private String endTime;
    private String showDate;
    private String showType;
    private String startTime;
    private String systemTime;
    /**
     * timeList holds plain time strings, while timeListZ holds slot objects that each carry an
     * availability flag. Both are read from the same JSON.
     */
    private List<String> timeList;
    private List<TimeListBean> timeListZ;

    public String getBuddhismId() {
        return buddhismId;
    }

    public String getBuddhismName() {
        return buddhismName;
    }

    public String getContactPerson() {
        return (contactPerson == null ? "" : contactPerson);
    }

    public String getContactPhone() {
        return (contactPhone == null ? "" : contactPhone);
    }

    public String getEndTime() {
        return (endTime == null ? "": endTime);
    }

    public String getShowDate() {
        return showDate;
    }

    public String getShowType() {
        return showType;
    }

    public String getStartTime() {
        return (startTime == null? "" : startTime);
    }

    public String getSystemTime() {
        return (systemTime == null ? "" : systemTime);
    }

    public List<String> getTimeList() {
        // A null list yields a fresh empty list that is not stored, so anything added to it is
        // lost.
        return (timeList == null ? new ArrayList<>() : timeList);
    }

    public List<TimeListBean> getTimeListZ() {
        return (timeListZ == null ? new ArrayList<>() : timeListZ);
    }

    public void setBuddhismId(String buddhismId) {
        this.buddhismId = buddhismId;
    }

    public void setBuddhismName(String buddhismName) {
        this.buddhismName = buddhismName;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setTimeListZ(List<TimeListBean> timeListZ) {
        this.timeListZ = timeListZ;
    }

    public static class TimeListBean {
        /**
         * isAvailable : false
         * time : 06:00
         */

        public static TimeListBean objectFromData(String str) {

            return new Gson().fromJson(str, TimeListBean.class);
        }
        /**
         * Gson reads this field from the JSON key isAvailable, because it binds to field names and
         * not to the isAvailable() getter.
         */
        private boolean isAvailable = true;
        private String time;
        //自定义
        private boolean isSelect = false;

        /**
         * This is the only constructor and it sets both values from its arguments, so a slot built
         * in code takes its availability from the caller.
         */
        public TimeListBean(String time, boolean isAvailable) {
            this.time = time;
            this.isAvailable = isAvailable;
        }

        public String getTime() {
            return time;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        /**
         * The selection flag tracks the user's pick on this object. It starts false and changes
         * only through setSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;

        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
