/*
 * Serializable Lombok @Data wrapper carrying a list of ListBean entries, each with an id, name,
 * optional image URL and two boolean flags; data stays null until set.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ClassificationBean implements Serializable{

    private List<ListBean> data;


    @Data
    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String imgUrl;
        private boolean status;
        private boolean selected;

        public ListBean() {
        }

        /**
         * Leaves imgUrl null and both status and selected false.
         */
        public ListBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public ListBean(String id, String name, String imgUrl) {
            this.id = id;
            this.name = name;
            this.imgUrl = imgUrl;
            this.status=status;
        }
    }
}
