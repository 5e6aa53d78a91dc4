package com.obvolix.constant;

/**
 * 常量
 */
public class Contants {

    /**
     * 请求头名：单个请求的超时时间（毫秒），见 ApiService 里视频上传的 @Headers 和 DynamicTimeoutInterceptor
     */
    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";
}
