package com.ns.yc.yccustomtextlib.web;

// Stand-in for YCCustomText's OnTextChangeListener (com.ns.yc.yccustomtextlib.web): the rich
// editor web view reports its HTML after every change.

public interface OnTextChangeListener {
    void onTextChange(String text);
}
