/*
 * Declares one callback with no arguments, a bare signal to the screen.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 重要提醒接口
 */
public interface ImportantReminderView extends BaseView {

    void userLogoutSuccess();
}
