/*
 * Shows a centered hint popup from its own layout, closed by its tv_close view. The size and
 * animator overrides return the library defaults unchanged.
 */
package com.obvolix.util.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.obvolix.R;

public class CenterHintXpopup extends CenterPopupView {

    public CenterHintXpopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_center_hint_layout;
    }

    /*
    * 限制弹窗的最大高度
    * */
    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    /*
    * 限制弹窗的最大宽度
    * */
    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout must contain tv_close, or findViewById returns null and this call throws.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
