/*
 * Recolours the classic pull-down header that it extends. The text colour goes to the title, and a
 * faded form of it goes to the last-update line. The image colour goes to the built-in arrow and
 * progress drawables, or as a SRC_IN tint to any other drawable those image views show. Inherited
 * members that are null are skipped.
 */
package com.obvolix.view.refresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 可改颜色的经典下拉头：在深色页面（如视频列表）上把文字和箭头、转圈改成指定颜色。
 */
public class ClassicsColorHeader extends ClassicsHeader {

    public ClassicsColorHeader(Context context) {
        super(context);
    }

    public ClassicsColorHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 标题文字，便于调整边距等
     */
    public TextView getTitleText() {
        // This is the inherited view, which can be null; the methods below check for that.
        return mTitleText;
    }

    /**
     * 标题和更新时间的文字颜色
     *
     * @param colorRes 颜色资源id
     */
    public void updateTextColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        if (mTitleText != null) {
            mTitleText.setTextColor(color);
        }
        // The mask keeps the red, green and blue bytes and sets alpha to 0xCC (204 of 255, about
        // 80%), whatever alpha the colour had, so 0xFF336699 becomes 0xCC336699.
        if (mLastUpdateText != null) {
            // 更新时间比标题淡一些
            mLastUpdateText.setTextColor(color & 0x00FFFFFF | 0xCC000000);
        }
    }

    /**
     * 箭头和转圈图标的颜色
     *
     * @param colorRes 颜色资源id
     */
    public void updateImageColor(@ColorRes int colorRes) {
        // Resolving the colour first means an unknown id throws before any view is changed. The
        // steps that follow match the footer's updateImageColor.
        int color = ContextCompat.getColor(getContext(), colorRes);
        if (mArrowDrawable != null) {
            mArrowDrawable.setColor(color);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.setColor(color);
        }
        // 自定义的箭头或转圈图片用着色
        if (mArrowView != null && mArrowView.getDrawable() != mArrowDrawable) {
            mArrowView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (mProgressView != null && mProgressView.getDrawable() != mProgressDrawable) {
            mProgressView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (mArrowView != null) {
            mArrowView.invalidate();
        }
        if (mProgressView != null) {
            mProgressView.invalidate();
        }
    }
}
