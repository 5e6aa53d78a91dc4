/*
 * Presenter for the account and security screen; it attaches the view and sends no requests.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.mine.view.AccountAndSecurityView;

public class AccountAndSecurityPresenter extends BasePresenter<AccountAndSecurityView> {

    public AccountAndSecurityPresenter(AccountAndSecurityView view) {
        attachView(view);
    }
}
