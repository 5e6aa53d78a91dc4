package com.timmy.tdialog.listener;

// Stand-in for TDialog's OnViewClickListener (com.timmy.tdialog.listener): a click on one of the
// views registered with TDialog.Builder.addOnClickListener.

import android.view.View;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
