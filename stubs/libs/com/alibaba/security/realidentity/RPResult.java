package com.alibaba.security.realidentity;

// Stand-in for Alibaba real-person verification's RPResult (com.alibaba.security.realidentity):
// how a verification ended.

public enum RPResult {
    // 认证通过
    AUDIT_PASS,
    // 认证不通过
    AUDIT_FAIL,
    // 未认证 (用户退出或认证过程出错)
    AUDIT_NOT
}
