/*
 * Parses a JSON reply that holds a flag and one nested blessing record into objects with Gson.
 * objectFromData on the outer class also fills the nested PujaBlessingBean, because Gson maps the
 * pujaBlessing key onto the inner class by field name. PujaBlessingBean.objectFromData parses such
 * a record on its own. Unlike BlessingClassifyBean, the getters here return fields as stored, so
 * absent keys come back as null.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

public class BlessingWordsBean {

    /**
     * Stays null when the JSON has no pujaBlessing key or sets it to null, so callers must check
     * it before calling its getters.
     */
    private PujaBlessingBean pujaBlessing;
    /**
     * Defaults to false when the key is missing.
     */
    private boolean flag;

    /**
     * Creates a new Gson on each call. Null or empty input yields null, and malformed JSON throws
     * a Gson exception.
     */
    public static BlessingWordsBean objectFromData(String str) {

        return new Gson().fromJson(str, BlessingWordsBean.class);
    }

    public PujaBlessingBean getPujaBlessing() {
        return pujaBlessing;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPujaBlessing(PujaBlessingBean pujaBlessing) {
        this.pujaBlessing = pujaBlessing;
    }

    /**
     * Static, so Gson can create it without an outer instance. Every field is a String, so ids and
     * timestamps are kept as the text the JSON carries, with no parsing; a JSON number in one of
     * these keys is read in as its string form.
     */
    public static class PujaBlessingBean {

        private String blessing;
        private String classif;
        private String classifName;
        private String createTime;
        private String forward;
        private String headUrl;
        private String id;
        private String name;
        private String nickname;
        private String orderCode;
        private String title;
        private String updateTime;
        private String valid;
        private String video;

        public static PujaBlessingBean objectFromData(String str) {

            return new Gson().fromJson(str, PujaBlessingBean.class);
        }

        /**
         * Returns the raw field, which is null when the key was absent.
         */
        public String getBlessing() {
            return blessing;
        }

        public String getClassif() {
            return classif;
        }

        public String getClassifName() {
            return classifName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getForward() {
            return forward;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getValid() {
            return valid;
        }

        public String getVideo() {
            return video;
        }

        public void setBlessing(String blessing) {
            this.blessing = blessing;
        }

        public void setClassif(String classif) {
            this.classif = classif;
        }

        public void setClassifName(String classifName) {
            this.classifName = classifName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setForward(String forward) {
            this.forward = forward;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
