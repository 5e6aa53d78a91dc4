package com.timmy.tdialog.listener;

// Stand-in for TDialog's OnBindViewListener (com.timmy.tdialog.listener): fills in the dialog's
// views once its layout is inflated.

import com.timmy.tdialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
