package com.obvolix.robolectric;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow only records tab specs: no indicator, no content, no tab activity. The main
 * screen's tabs are activities hosted by a LocalActivityManager, so the real TabHost runs: this shadow implements
 * nothing, which leaves every call to the framework's code.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** Likewise for the spec, whose Robolectric shadow keeps the content intent instead of building it. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
