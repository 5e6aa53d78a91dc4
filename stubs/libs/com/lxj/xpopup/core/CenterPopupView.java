// Stand-in for XPopup (com.lxj:xpopup, not served): a popup whose content sits in the middle of the
// screen, at most 80% of the window wide unless getMaxWidth says otherwise; scales and fades in.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        int maxWidth = popupInfo == null ? 0 : popupInfo.maxWidth;
        return maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * 0.8f) : maxWidth;
    }

    @Override
    protected PopupAnimator createDefaultAnimator(View content) {
        return new ScaleAlphaAnimator(content);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.CENTER;
    }
}
