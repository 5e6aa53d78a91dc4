// Stand-in for XPopup (com.lxj:xpopup, not served): a full-width popup attached to the anchor given
// with XPopup.Builder.atView. It opens below the anchor (above it when the anchor is in the lower
// half of the screen), sliding out from the anchor's edge; only the part of the screen beyond the
// anchor is covered and dimmed, so the anchor itself stays usable.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    private boolean showUp;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected LayoutParams generateOverlayLayoutParams(ViewGroup parent) {
        View atView = popupInfo == null ? null : popupInfo.atView;
        if (atView == null) {
            throw new IllegalArgumentException("atView must not be null for PartShadowPopupView!");
        }
        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        int[] anchorLocation = new int[2];
        atView.getLocationOnScreen(anchorLocation);
        int anchorTop = anchorLocation[1] - parentLocation[1];
        int anchorBottom = anchorTop + atView.getHeight();
        int parentHeight = parent.getHeight();

        showUp = parentHeight > 0 && anchorTop + atView.getHeight() / 2 > parentHeight / 2;
        LayoutParams params;
        if (showUp) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(0, anchorTop));
            params.gravity = Gravity.TOP;
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    parentHeight > 0 ? Math.max(0, parentHeight - anchorBottom) : LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;
            params.topMargin = anchorBottom;
        }
        return params;
    }

    @Override
    protected int getContentGravity() {
        return showUp ? Gravity.BOTTOM : Gravity.TOP;
    }

    @Override
    protected int getContentWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected PopupAnimator createDefaultAnimator(View content) {
        return new TranslateAnimator(content, showUp ? Gravity.BOTTOM : Gravity.TOP);
    }
}
