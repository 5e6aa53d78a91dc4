/*
 * Declares the view callback that receives an id, a name and a before value.
 */
package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;

/**
 * 再次开光
 */
public interface AgainNewDharmaAssemblyView extends BaseView {
    void jump(String id, String name, String before);
}
