package com.obvolix.robolectric;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The main screen hosts its tabs with a LocalActivityManager, which launches each tab through
 * ActivityThread.startActivityNow. On SDK 35 that first asks whether the intent is an SDK-sandbox activity, using the
 * ActivityThread's system context, which Robolectric's ActivityThread does not have. No activity of this app is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
