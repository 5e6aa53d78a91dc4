/*
 * Keys naming the five bottom tabs of the home screen.
 */
package com.obvolix.constant;

/**
 * 首页底部的标签：发现、活动、功夫、文创、我的
 */
public enum TabKey {
    FOUND,
    ACTIVITY,
    EFFORT,
    CULTURALANDCREATIVE,
    MINE
}
