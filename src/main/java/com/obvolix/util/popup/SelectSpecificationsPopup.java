/*
 * Bottom popup that inflates the specification-choice layout, adds no behavior of its own and is
 * capped in height.
 */
package com.obvolix.util.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.obvolix.R;

/**
 * 选择规格弹窗
 */
public class SelectSpecificationsPopup extends BottomPopupView {
    public SelectSpecificationsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_select_specifications;
    }

    /**
     * Limits the popup to 70% of the window height, e.g. 2000 px gives 1400 px.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.7f);
    }
}
