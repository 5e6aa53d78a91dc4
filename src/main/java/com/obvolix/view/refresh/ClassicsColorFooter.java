/*
 * Recolours the classic load-more footer that it extends. Each method turns a colour resource into
 * a colour and applies it only to those inherited text, image and drawable fields that are not
 * null.
 */
package com.obvolix.view.refresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 可改颜色的经典上拉加载尾：在深色页面上把文字和箭头、转圈改成指定颜色。
 */
public class ClassicsColorFooter extends ClassicsFooter {

    public ClassicsColorFooter(Context context) {
        super(context);
    }

    public ClassicsColorFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param colorRes 文字颜色资源id
     */
    public void updateTextColor(@ColorRes int colorRes) {
        // The colour is resolved only when the title exists, so an unknown id goes unnoticed while
        // the title is null.
        if (mTitleText != null) {
            mTitleText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    /**
     * @param colorRes 箭头和转圈图标颜色资源id
     */
    public void updateImageColor(@ColorRes int colorRes) {
        // The colour is resolved before any null check, so an unknown id throws
        // Resources.NotFoundException even when nothing would be recoloured.
        int color = ContextCompat.getColor(getContext(), colorRes);
        if (mArrowDrawable != null) {
            mArrowDrawable.setColor(color);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.setColor(color);
        }
        // An image view that shows a drawable other than the built-in one is tinted instead:
        // SRC_IN keeps the image's alpha and paints every visible pixel in the colour.
        if (mArrowView != null && mArrowView.getDrawable() != mArrowDrawable) {
            mArrowView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (mProgressView != null && mProgressView.getDrawable() != mProgressDrawable) {
            mProgressView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // Both image views are redrawn so the change shows at once.
        if (mArrowView != null) {
            mArrowView.invalidate();
        }
        if (mProgressView != null) {
            mProgressView.invalidate();
        }
    }
}
