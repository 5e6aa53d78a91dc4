// Stand-in for XPopup (com.lxj:xpopup, not served): base of the show/dismiss animations of a popup's
// content view. BasePopupView calls initAnimator once, then animateShow / animateDismiss.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;
    public int animationDuration;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, int animationDuration) {
        this.targetView = target;
        this.animationDuration = animationDuration;
    }

    /** Puts the target in its state before the show animation. */
    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return animationDuration;
    }
}
