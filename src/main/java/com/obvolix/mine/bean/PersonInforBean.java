/*
 * Holds a user's profile as a serializable Lombok @Data bean and turns it into a
 * UserBeanInformation by copying each field across one by one, with no checks, so null strings and
 * zero ints pass through unchanged.
 */
package com.obvolix.mine.bean;

import com.obvolix.bean.UserBeanInformation;

import java.io.Serializable;

import lombok.Data;

@Data
public class PersonInforBean implements Serializable {

    private String autograph;
    private String birthTime;
    private String createTime;
    private String email;
    private String gender;
    private String headUrl;
    private String id;
    private String idCardTime;
    private String idCard;
    private String ip;
    private String lastLoginTime;
    private String levelName;
    /**
     * levelValue and levelId are primitive ints, so they read 0 when never set.
     */
    private int levelValue;
    private int levelId;
    private String messageState;//消息状态

    private String nationality;
    private String nickName;
    private String password;
    private String payPassword;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean paymentStatus;//支付状态
    private String phoneNumber;
    private String realName;
    private String verifiedState;//实名状态

    private String idCardType;//证件类型

    private String iMId;//IM账号
    private String iMPassword;//IM密码

    /**
     * Builds a new UserBeanInformation on each call and leaves this bean unchanged; some target
     * setter names differ from the field names, so createTime goes to setCreatetime and
     * payPassword to setPay_password, and any field added here must also be added to this copy.
     */
    public UserBeanInformation coverUserBeanInfo() {
        UserBeanInformation bean = new UserBeanInformation();

        bean.setAutograph(autograph);
        bean.setBirthTime(birthTime);
        bean.setCreatetime(createTime);
        bean.setEmail(email);
        bean.setGender(gender);
        bean.setHeadUrl(headUrl);
        bean.setId(id);
        bean.setIdCard(idCard);
        bean.setIdCardTime(idCardTime);
        bean.setIp(ip);
        bean.setLastLoginTime(lastLoginTime);
        bean.setLevelId(levelId);
        bean.setLevelName(levelName);
        bean.setLevelValue(levelValue);
        bean.setMessageState(messageState);
        bean.setNationality(nationality);
        bean.setNickName(nickName);
        bean.setPassword(password);
        bean.setPay_password(payPassword);
        bean.setPaymentStatus(paymentStatus);
        bean.setPhoneNumber(phoneNumber);
        bean.setRealName(realName);
        bean.setVerifiedState(verifiedState);

        bean.setIdCardType(idCardType);
        bean.setIMId(iMId);
        bean.setIMPassword(iMPassword);

        return bean;
    }
}
