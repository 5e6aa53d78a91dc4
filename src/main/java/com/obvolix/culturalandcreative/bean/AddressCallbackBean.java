/*
 * Carries a chosen address back to a caller: ids and names for country, province, city and area,
 * free-text details, a numeric address id, and a contact name and phone. Each constructor fills a
 * different subset of these fields. Lombok @Data supplies the accessors, equals, hashCode and
 * toString. There is no no-argument constructor, because explicit ones are declared.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

@Data
public class AddressCallbackBean {

    private String country_id;
    private String country_name;
    private String province_id;
    private String province_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String address_details;
    /**
     * Stays 0 when a constructor does not set it.
     */
    private int address_id;

    private String userName;
    private String userPhone;

    /**
     * Sets the region ids, region names and details; address_id, userName and userPhone keep their
     * defaults.
     */
    public AddressCallbackBean(String country_id, String country_name, String province_id, String province_name, String city_id, String city_name,
                               String area_id, String area_name, String address_details) {
        this.country_id = country_id;
        this.country_name = country_name;
        this.province_id = province_id;
        this.province_name = province_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.area_id = area_id;
        this.area_name = area_name;
        this.address_details = address_details;
    }

    /**
     * Only the four names and the details come from arguments; the id fields keep null, since each
     * right-hand side names the field itself.
     */
    public AddressCallbackBean(String country_name, String province_name, String city_name, String area_name, String address_details) {
        this.country_id = country_id;
        this.country_name = country_name;
        this.province_id = province_id;
        this.province_name = province_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.area_id = area_id;
        this.area_name = area_name;
        this.address_details = address_details;
    }

    /**
     * Used when only the detail text and the saved id are known; every region field, userName and
     * userPhone stay null.
     */
    public AddressCallbackBean(String address_details,int address_id){
        this.address_details = address_details;
        this.address_id = address_id;
    }

    /**
     * The only constructor that sets userName and userPhone. address_id comes first here, unlike
     * in the two-argument form.
     */
    public AddressCallbackBean(int address_id,String country_id, String country_name, String province_id, String province_name, String city_id,
                               String city_name,String area_id, String area_name, String address_details,String userName,String userPhone) {
        this.country_id = country_id;
        this.country_name = country_name;
        this.province_id = province_id;
        this.province_name = province_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.area_id = area_id;
        this.area_name = area_name;
        this.address_details = address_details;
        this.address_id = address_id;

        this.userName = userName;
        this.userPhone = userPhone;
    }
}
