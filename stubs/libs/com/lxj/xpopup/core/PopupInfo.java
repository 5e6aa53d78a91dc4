// Stand-in for XPopup (com.lxj:xpopup, not served): the settings XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** Anchor for part-shadow popups (XPopup.Builder.atView). */
    public View atView;
    /** Dim the screen behind the popup. */
    public Boolean hasShadowBg = true;
    /** A touch outside the popup's content dismisses it. */
    public Boolean isDismissOnTouchOutside = true;
    /** The back key dismisses the popup. */
    public Boolean isDismissOnBackPressed = true;
    /** Lift the content above the soft keyboard while an input inside it has focus. */
    public Boolean isMoveUpToKeyboard = true;
    /** Size limits in px, 0 for none. */
    public int maxWidth;
    public int maxHeight;
}
