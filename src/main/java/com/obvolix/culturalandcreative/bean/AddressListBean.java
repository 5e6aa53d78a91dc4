/*
 * Wraps a list of address entries; both the wrapper and each entry are Serializable.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AddressListBean implements Serializable {

    /**
     * Entries keep list order.
     */
    private List<ListBean> data;

    public boolean canEqual(Object o) {
        return o instanceof AddressListBean;
    }

    /**
     * Unlike AddressDetailsBean, it omits the numeric ids and holds status as a String.
     */
    @Data
    public static class ListBean implements Serializable {

        private int id;
        private String realname;
        private String phone;
        private String countryS;
        private String provinceS;
        private String cityS;
        private String reS;
        private String address;
        private String status;

        /**
         * Two boolean flags held with each entry.
         */
        private boolean showInfo;
        private boolean default_status;

        /**
         * Lombok's equals calls this on the other object.
         */
        public boolean canEqual(Object o) {
            return o instanceof ListBean;
        }

    }
}
