package com.obvolix.net.wxnet;

/**
 * NetworkUtil.sendHttpRequest 的结果回调（在请求线程里回调）
 */
public interface HttpCallBackListener {

    /**
     * 请求成功，response 为返回内容
     */
    void onFinish(String response);

    /**
     * 请求失败（网络异常或 HTTP 状态码不是 2xx）
     */
    void onError(Exception e);
}
