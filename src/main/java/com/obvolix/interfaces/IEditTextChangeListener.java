/*
 * Single callback taking one combined flag for all watched inputs.
 */
package com.obvolix.interfaces;

/**
 * 输入框内容变化的监听：isHasContent 为所有被监听的输入框是否都有内容
 */
public interface IEditTextChangeListener {
    void textChange(boolean isHasContent);
}
