/*
 * Form snapshot compared with the equals and hashCode that @Data generates from all fourteen
 * fields. The explicit setters replace Lombok's, so no field ever holds null: a snapshot from
 * server data with a null hometown equals one read from an empty hometown box.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 功夫档案编辑前后的快照，用 equals 判断页面内容是否被修改。
 * 服务端的 null 和输入框的空文本视为相同，所以每个 setter 都把 null 存成 ""。
 */
@Data
public class ArchivesTemporaryBean {

    /**
     * The "" initializers cover fields never set, so they also compare equal to an empty box.
     */
    private String avatar = "";
    private String cert_name = "";
    private String nationality = "";
    private String nation = "";
    private String kung_fu_year = "";
    private String kung_fu_master = "";
    private String education = "";
    private String hometown = "";
    private String wechat = "";
    private String mail = "";
    private String address = "";
    private String employer = "";
    private String health_condition = "";
    private String introduction = "";

    private static String nonNull(String value) {
        // Only null is mapped; whitespace is kept, so " " and "" still differ.
        return value == null ? "" : value;
    }

    /**
     * Each field has a setter of this shape; a new field needs both the initializer and a nonNull
     * setter to keep the null-free rule.
     */
    public void setAvatar(String avatar) {
        this.avatar = nonNull(avatar);
    }

    public void setCert_name(String cert_name) {
        this.cert_name = nonNull(cert_name);
    }

    public void setNationality(String nationality) {
        this.nationality = nonNull(nationality);
    }

    public void setNation(String nation) {
        this.nation = nonNull(nation);
    }

    public void setKung_fu_year(String kung_fu_year) {
        this.kung_fu_year = nonNull(kung_fu_year);
    }

    public void setKung_fu_master(String kung_fu_master) {
        this.kung_fu_master = nonNull(kung_fu_master);
    }

    public void setEducation(String education) {
        this.education = nonNull(education);
    }

    public void setHometown(String hometown) {
        this.hometown = nonNull(hometown);
    }

    public void setWechat(String wechat) {
        this.wechat = nonNull(wechat);
    }

    public void setMail(String mail) {
        this.mail = nonNull(mail);
    }

    public void setAddress(String address) {
        this.address = nonNull(address);
    }

    public void setEmployer(String employer) {
        this.employer = nonNull(employer);
    }

    public void setHealth_condition(String health_condition) {
        this.health_condition = nonNull(health_condition);
    }

    public void setIntroduction(String introduction) {
        this.introduction = nonNull(introduction);
    }
}
