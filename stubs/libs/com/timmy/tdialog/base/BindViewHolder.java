package com.timmy.tdialog.base;

// Stand-in for TDialog's BindViewHolder (com.timmy.tdialog.base): the inflated dialog layout,
// with its child views looked up once and kept.

import android.util.SparseArray;
import android.view.View;

public class BindViewHolder {
    private final View bindView;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View bindView) {
        this.bindView = bindView;
    }

    public View getBindView() {
        return bindView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
