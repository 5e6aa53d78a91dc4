/*
 * Boxed code and flag types leave room for null: foshi may be unset, which is distinct from false,
 * so callers must check before unboxing.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 底部模块配置（/common/bottomModel）。响应未经 BaseBean 包装，code、msg、data 直接在这里。
 */
@Data
public class BottomModelBean {

    private Integer code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        /**
         * 是否显示佛事（活动）模块
         */
        private Boolean foshi;
    }
}
