/*
 * Model for the announcement list reply: page counters and a list of items, each with an id,
 * title, content, read flag and a local open flag. Lombok's @Data generates the accessors, and
 * objectFromData parses JSON with Gson.
 */
package com.obvolix.effort.segment.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

@Data
public class ExamAnnouncementBean {

    private Integer total;
    private Integer pagesize;
    private Integer currentPage;
    private List<DataBean> data;

    public static ExamAnnouncementBean objectFromData(String str) {

        return new Gson().fromJson(str, ExamAnnouncementBean.class);
    }

    @Data
    public static class DataBean {
        private String activityCode;
        private String activityName;
        private String content;
        private String id;
        /**
         * Boxed Integer; the list code treats 0 as unread and sets 1 once an item is read.
         */
        private Integer ifRead;
        private String title;
        /**
         * Expanded state, closed by default; the activity flips it on each tap.
         */
        private boolean isOpen = false;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }
    }
}
