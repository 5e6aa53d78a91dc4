/*
 * Paged response wrapper holding page counters, a total and a list of entries, each with a code, a
 * name, an image string and a count. Getters replace null strings with empty ones and a null list
 * with a new empty list.
 */
package com.obvolix.effort.segment.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityHotResponse {

    private int currentPage;
    private int pagesize;
    private int total;
    private List<DataBean> data;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * When data is null, each call builds a fresh empty list, so items added to the result are not
     * kept.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {

        private String activityCode;
        private int hotCount;
        private String mechanismImage;
        private String activityName;

        /**
         * Unlike the other string getters, this one passes null through unchanged.
         */
        public String getActivityCode() {
            return activityCode;
        }

        public String getActivityName() {
            return activityName == null ? "" : activityName;
        }

        public int getHotCount() {
            return hotCount;
        }

        public String getMechanismImage() {
            return mechanismImage == null ? "" : mechanismImage;
        }

        public void setActivityCode(String activityCode) {
            this.activityCode = activityCode;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setHotCount(int hotCount) {
            this.hotCount = hotCount;
        }

        public void setMechanismImage(String mechanismImage) {
            this.mechanismImage = mechanismImage;
        }
    }
}
