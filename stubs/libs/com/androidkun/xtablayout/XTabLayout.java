package com.androidkun.xtablayout;

// Stand-in for XTabLayout (com.androidkun.xtablayout): a tab strip bound to a ViewPager. It is the
// Material TabLayout under XTabLayout's name, so setupWithViewPager, getTabAt and XTabLayout.Tab
// (TabLayout.Tab, inherited) behave as there; layouts style it with the app:tab* attributes.

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
