package com.obvolix.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode; its toString is replaced by the explicit one
 * below.
 */
@Data
public class UserBeanInformation implements Serializable {
    private String autograph;                   //个性签名
    private String birthTime;                   //出生日期
    private String createtime;                  //注册时间
    private String email;                       //邮箱
    private String gender;                      //性别
    private String headUrl;                     //头像
    private String id;                          //用户编号
    private String idCardTime;                  //身份证有效期
    private String idCard;                      //用户身份证信息
    private String ip;                          //ip
    private String lastLoginTime;               //上次登录时间
    private String levelName;                   //用户级别名称
    /**
     * levelValue and levelId are primitives, so when never set they read as 0 rather than null.
     */
    private int levelValue;                     //用户级别值
    private int levelId;                        //用户等级id
    private String messageState;                //消息状态
    private String nationality;                 //民族
    private String nickName;                    //用户昵称
    private String password;                    //用户登录密码
    private String pay_password;                //用户交易密码
    /**
     * When never set, paymentStatus reads as false.
     */
    private boolean paymentStatus;              //支付密码设置状态
    private String phoneNumber;                 //电话号码
    private String realName;                    //真实姓名
    private String verifiedState;               //身份认证状态
    private String idCardType;                  //证件号类型
    private String iMId;                        //IMId
    private String iMPassword;                  //IM密码
    private String idcardGender;                //身份证性别

    @Override
    public String toString() {
        // Every field appears in declaration order. Null strings print as null inside the quotes, except
        // password, pay_password and iMPassword, whose values are always masked.
        // iMId and iMPassword are labelled IMId and IMPassword.
        return "UserBeanInformation{autograph='" + autograph + "', birthTime='" + birthTime + "', createtime='"
                + createtime + "', email='" + email + "', gender='" + gender + "', headUrl='" + headUrl + "', id='" + id
                + "', idCardTime='" + idCardTime + "', idCard='" + idCard + "', ip='" + ip + "', lastLoginTime='"
                + lastLoginTime + "', levelName='" + levelName + "', levelValue=" + levelValue + ", levelId=" + levelId
                + ", messageState='" + messageState + "', nationality='" + nationality + "', nickName='" + nickName
                + "', password='****', pay_password='****', paymentStatus=" + paymentStatus
                + ", phoneNumber='" + phoneNumber + "', realName='" + realName + "', verifiedState='" + verifiedState
                + "', idCardType='" + idCardType + "', IMId='" + iMId + "', IMPassword='****"
                + "', idcardGender='" + idcardGender + "'}";
    }
}
