/*
 * Holds one address record: recipient name, phone and street text, plus numeric ids and matching
 * string fields for country, province, city and re, with status and user id.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

@Data
public class AddressDetailsBean {

    private String address;
    private int cityId;
    private String cityS;
    private int countryId;
    private String countryS;
    private int id;
    private String phone;
    private int provinceId;
    private String provinceS;
    private int reId;
    private String reS;
    private String realname;
    private int status;
    private int userId;

    /**
     * Lombok's generated equals calls canEqual on the other object, so this check decides which
     * objects may compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof AddressDetailsBean;
    }

}
