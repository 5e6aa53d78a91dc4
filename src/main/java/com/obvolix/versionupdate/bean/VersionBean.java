/*
 * Holds the version-check response, with the release record nested in DataBean. The check manager
 * reads it after a 200 response and serializes it with Gson for logging. All fields are accessed
 * through getters and setters.
 */
package com.obvolix.versionupdate.bean;

/**
 * @Description: 版本更新
 */

public class VersionBean {

    /**
     * Null when the response carries no release; the check manager then stops without calling
     * back.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As used here, a false flag means an upgrade is offered, state 3 forces it and state 1 skips
     * the dialog for a check the user did not ask for. versionNum names the downloaded file and
     * fills the version label, releaseUrl is the download source and publishContent is the text
     * shown.
     */
    public static class DataBean {
        private String createTime;
        /**
         * Primitive, so it defaults to false when never set, and the check treats that as an
         * upgrade offer.
         */
        private boolean flag;
        private int id;
        private int isStart;
        private String publishContent;
        private String releaseUrl;
        private int state;
        private int systemType;
        private String updateTime;
        private String versionNum;

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getIsStart() {
            return isStart;
        }

        public String getPublishContent() {
            return publishContent;
        }

        public String getReleaseUrl() {
            return releaseUrl;
        }

        public int getState() {
            return state;
        }

        public int getSystemType() {
            return systemType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsStart(int isStart) {
            this.isStart = isStart;
        }

        public void setPublishContent(String publishContent) {
            this.publishContent = publishContent;
        }

        public void setReleaseUrl(String releaseUrl) {
            this.releaseUrl = releaseUrl;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSystemType(int systemType) {
            this.systemType = systemType;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }
    }
}
