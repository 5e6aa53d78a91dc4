package com.tencent.connect.common;

// Stand-in for the QQ SDK's Constants (com.tencent.connect.common): request codes of the QQ
// screens, as they come back to onActivityResult.

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    private Constants() {
    }
}
