package com.obvolix.mine.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class StoreSettlementBean implements Serializable {

    //当前第几步
    private int step;

    //第一步，营业执照信息
    //营业执照图片
    private String businessLicenseImg;
    //营业执照类型    0个人   1企业
    private int businessLicenseType;
    //营业名称(营业执照OCR)
    private String businessName;
    //统一社会信用代码(营业执照OCR)
    private String businessLicenseNumber;
    //注册地址(营业执照OCR)
    private String businessAddress;
    //经营场所(省市区)
    private String businessLocation;
    //经营范围(营业执照OCR)
    private String businessRange;
    //公司地址(经营场所)
    private String companyAddress;
    //公司详细地址(经营场所详细地址)
    private String companyAddressInfo;
    //联系电话(录入)
    private String companyPhone;
    //紧急联系人姓名(录入)
    private String urgentName;
    //紧急联系人电话(录入)
    private String urgentPhone;

    //第二步，银行信息
    //银行开户许可证
    private String bankLicense;
    //银行卡、拓展信息
    // 银行卡类型    1银行卡  2支付宝  3微信
    private int cardType;
    //银行卡/支付宝/微信号图片
    private String cardImg;
    //身份证
    private String idcard;
    //银行卡有效期(开始日期，录入)
    private String cardStartTime;
    //银行卡有效期(结束日期，录入)
    private String cardEndTime;
    //银行卡有效时长
    private int cardTimeLong;


    //第三步，法人信息
    //组织机构信息
    //组织机构代码证号
    private String organizationNumber;
    //组织机构代码证有效期(开始日期)
    private String organizationStartTime;
    //组织机构代码证有效期(结束日期)
    private String organizationEndTime;
    //组织机构代码证图片
    private String organizationImg;
    //税务信息
    //税号类型	1增值税一般纳税人 2增值税小规模纳税人 3个体工商户 4个人 5其他
    private int taxType;
    //纳税人识别号
    private String taxNumber;
    //开户银行及账号
    private String taxTypeNumber;
    //税务登记证图片
    private String taxRegisterImg;
    //一般纳税人资格证图片
    private String taxQualificationsImg;

    //银行账户信息
    private String bankName;
    private String bankNo;
    private String bank;
    private String bankUnionName;


    //俱乐部信息
    private String name;
    private String intro;
    private String clubAddress;
    private String logo;
    private String clubInfo;


    //申请人信息(录入)
    private String code;
    private String trueName;
    private String email;
    private String phone;

    //法人信息(身份证OCR)
    private String legalPerson;

    //营业执照有效期(1固定 2长期)
    private int businessTimeLong;

    //组织机构代码证有效时长
    private int organization_long;

    private String startTime;
    //营业执照有效期(开始日期)
    private String businessStartTime;
    //营业执照有效期(结束日期)
    private String businessEndTime;
    //注册资本(营业执照OCR)
    private String registeredCapital;

    //状态 0审核 1成功 2失败
    private int status;
    //审核结果
    private String checkMessage;

    /**
     * Lombok's generated equals calls canEqual on the other object, and since this method is
     * declared here Lombok generates none of its own. Any StoreSettlementBean, subclasses
     * included, passes this check.
     */
    public boolean canEqual(Object o) {
        return o instanceof StoreSettlementBean;
    }

}
