/*
 * Model of the bind-status list: one entry per third-party type, pairing its numeric type code
 * with a bound flag.
 */
package com.obvolix.login.bean;

import java.util.List;

import lombok.Data;

/**
 * 第三方账号绑定列表：/login/otherBindList 的 data
 * {"data":[{"type":1,"bindStatus":true},{"type":2,"bindStatus":false},{"type":3,"bindStatus":false}]}
 */
@Data
public class OtherBindListBean {

    private List<DataBean> data;

    @Data
    public static class DataBean {
        /**
         * 1 微信，2 微博，3 QQ
         */
        private int type;
        /**
         * 是否已绑定
         */
        private boolean bindStatus;
    }
}
