/*
 * Holds a list of banner entries, each a ListBean of string and int properties, and gives both
 * levels value equality, hashing and a text form. Lombok's @Data supplies the outer getter and
 * setter for bannerurl, while every other accessor and the value methods are written out in full.
 * The outer equals, hashCode and toString delegate to the list, and the list calls the ListBean
 * versions on each element, so two beans match only when their entries agree field by field and in
 * the same order.
 */
package com.obvolix.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ImageViewPagerBean implements Serializable {
    /**
     * Null until set; equals and hashCode treat a null list as a value of its own, so a null list
     * never equals an empty one. Serializing the outer bean needs both this list's implementation
     * and each ListBean to be serializable.
     */
    private List<ListBean> bannerurl;

    public static class ListBean implements Serializable{

        /**
         * String fields start as null and int fields as 0, so an int left unset reads the same as
         * one set to 0.
         */
        private String bannerDetailsV;
        private String bannerName;
        private String contentUrl;
        private String createTime;
        private String content;
        private int display;
        private int fieldId;
        private int id;
        private int kind;
        private int module;
        private String route;
        private int sortNum;
        private int type;
        private String valid;

        /**
         * Lists all fourteen fields in declaration order through the getters; a null string prints
         * as "null".
         */
        @Override
        public String toString() {
            return "ImageViewPagerBean.ListBean(bannerDetailsV=" + this.getBannerDetailsV() + ", bannerName=" + this.getBannerName() + ", contentUrl=" + this.getContentUrl() + ", createTime=" + this.getCreateTime() + ", content=" + this.getContent() + ", display=" + this.getDisplay() + ", fieldId=" + this.getFieldId() + ", id=" + this.getId() + ", kind=" + this.getKind() + ", module=" + this.getModule() + ", route=" + this.getRoute() + ", sortNum=" + this.getSortNum() + ", type=" + this.getType() + ", valid=" + this.getValid() + ")";
        }

        public String getBannerDetailsV() {
            return this.bannerDetailsV;
        }

        public String getBannerName() {
            return this.bannerName;
        }

        public String getContentUrl() {
            return this.contentUrl;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getContent() {
            return this.content;
        }

        public int getDisplay() {
            return this.display;
        }

        public int getFieldId() {
            return this.fieldId;
        }

        public int getId() {
            return this.id;
        }

        public int getKind() {
            return this.kind;
        }

        public int getModule() {
            return this.module;
        }

        public String getRoute() {
            return this.route;
        }

        public int getSortNum() {
            return this.sortNum;
        }

        public int getType() {
            return this.type;
        }

        public String getValid() {
            return this.valid;
        }

        public void setBannerDetailsV(String bannerDetailsV) {
            this.bannerDetailsV = bannerDetailsV;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public void setFieldId(int fieldId) {
            this.fieldId = fieldId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setModule(int module) {
            this.module = module;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValid(String valid) {
            this.valid = valid;
        }

        /**
         * Returns false for null and for any object that is not a ListBean; equals calls it on the
         * other side, so a subclass overriding it can refuse to match a plain ListBean.
         */
        public boolean canEqual(Object other) {
            return other instanceof ImageViewPagerBean.ListBean;
        }

        @Override
        public boolean equals(Object o) {
            // The same reference short-circuits before any field is read.
            if (o == this) return true;
            if (!(o instanceof ImageViewPagerBean.ListBean)) return false;
            ImageViewPagerBean.ListBean other = (ImageViewPagerBean.ListBean) o;
            // Asking the other object rather than this one keeps equals symmetric when only one
            // side is a subclass with its own canEqual.
            if (!other.canEqual(this)) return false;
            // Strings compare with equals after a null check: two nulls match, null against a
            // value does not. The checks run in field order and stop at the first mismatch.
            Object thisBannerDetailsV = this.getBannerDetailsV();
            Object otherBannerDetailsV = other.getBannerDetailsV();
            if (thisBannerDetailsV == null ? otherBannerDetailsV != null : !thisBannerDetailsV.equals(otherBannerDetailsV))
                return false;
            Object thisBannerName = this.getBannerName();
            Object otherBannerName = other.getBannerName();
            if (thisBannerName == null ? otherBannerName != null : !thisBannerName.equals(otherBannerName))
                return false;
            Object thisContentUrl = this.getContentUrl();
            Object otherContentUrl = other.getContentUrl();
            if (thisContentUrl == null ? otherContentUrl != null : !thisContentUrl.equals(otherContentUrl))
                return false;
            Object thisCreateTime = this.getCreateTime();
            Object otherCreateTime = other.getCreateTime();
            if (thisCreateTime == null ? otherCreateTime != null : !thisCreateTime.equals(otherCreateTime))
                return false;
            Object thisContent = this.getContent();
            Object otherContent = other.getContent();
            if (thisContent == null ? otherContent != null : !thisContent.equals(otherContent)) return false;
            // Int fields compare directly with !=.
            if (this.getDisplay() != other.getDisplay()) return false;
            if (this.getFieldId() != other.getFieldId()) return false;
            if (this.getId() != other.getId()) return false;
            if (this.getKind() != other.getKind()) return false;
            if (this.getModule() != other.getModule()) return false;
            Object thisRoute = this.getRoute();
            Object otherRoute = other.getRoute();
            if (thisRoute == null ? otherRoute != null : !thisRoute.equals(otherRoute)) return false;
            if (this.getSortNum() != other.getSortNum()) return false;
            if (this.getType() != other.getType()) return false;
            Object thisValid = this.getValid();
            Object otherValid = other.getValid();
            if (thisValid == null ? otherValid != null : !thisValid.equals(otherValid)) return false;
            return true;
        }

        /**
         * Folds every field used by equals into a running value, multiplying by 59 before each
         * add, so equal entries give equal hashes; a null string adds 43. For an entry with every
         * field unset the first two steps give 1*59+43 = 102, then 102*59+43 = 6061, and each int
         * step multiplies by 59 and adds 0. Products wrap on int overflow, so the result can be
         * negative.
         */
        @Override
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            Object bannerDetailsV = this.getBannerDetailsV();
            result = result * PRIME + (bannerDetailsV == null ? 43 : bannerDetailsV.hashCode());
            Object bannerName = this.getBannerName();
            result = result * PRIME + (bannerName == null ? 43 : bannerName.hashCode());
            Object contentUrl = this.getContentUrl();
            result = result * PRIME + (contentUrl == null ? 43 : contentUrl.hashCode());
            Object createTime = this.getCreateTime();
            result = result * PRIME + (createTime == null ? 43 : createTime.hashCode());
            Object content = this.getContent();
            result = result * PRIME + (content == null ? 43 : content.hashCode());
            result = result * PRIME + this.getDisplay();
            result = result * PRIME + this.getFieldId();
            result = result * PRIME + this.getId();
            result = result * PRIME + this.getKind();
            result = result * PRIME + this.getModule();
            Object route = this.getRoute();
            result = result * PRIME + (route == null ? 43 : route.hashCode());
            result = result * PRIME + this.getSortNum();
            result = result * PRIME + this.getType();
            Object valid = this.getValid();
            result = result * PRIME + (valid == null ? 43 : valid.hashCode());
            return result;
        }
    }

    /**
     * Prints the list through its own toString; a null list prints as "null".
     */
    @Override
    public String toString() {
        return "ImageViewPagerBean(bannerurl=" + this.getBannerurl() + ")";
    }

    public boolean canEqual(Object other) {
        return other instanceof ImageViewPagerBean;
    }

    /**
     * Equality rests on bannerurl alone; List.equals compares elements pairwise in order using
     * ListBean.equals, so the same entries in a different order do not match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageViewPagerBean)) return false;
        ImageViewPagerBean other = (ImageViewPagerBean) o;
        if (!other.canEqual(this)) return false;
        Object thisBannerurl = this.getBannerurl();
        Object otherBannerurl = other.getBannerurl();
        if (thisBannerurl == null ? otherBannerurl != null : !thisBannerurl.equals(otherBannerurl)) return false;
        return true;
    }

    /**
     * A null list gives 1*59+43 = 102; otherwise the value follows the list's hashCode, which for
     * a List is built from each element's ListBean.hashCode.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object bannerurl = this.getBannerurl();
        result = result * PRIME + (bannerurl == null ? 43 : bannerurl.hashCode());
        return result;
    }
}
