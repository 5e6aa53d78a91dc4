package com.alibaba.security.realidentity;

// Stand-in for Alibaba real-person verification's RPEventListener
// (com.alibaba.security.realidentity): the end of a verification run.

public interface RPEventListener {
    void onFinish(RPResult auditResult, String code, String msg);
}
