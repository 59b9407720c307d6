/*
 * Defines the view and presenter contract for the admin account screen: the presenter loads pages
 * and saves a user id, and the view receives the results.
 */
package com.sc.lazada.me.im.adminaccount;

import app.module.me.core.im.adminaccount.AdminAccountInfo;

public class IAdminAccountContracts {
    public interface IView {
        /**
         * The multiPage argument tells whether a result belongs to a later page.
         */
        public void showAdminAccount(AdminAccountInfo admins, boolean multiPage);

        public void saveAdminAccount(boolean successful);
    }

    public interface IPresenter {
        public void loadAdminAccount();

        public void loadAdminAccountPage();

        public void saveAdminAccount(long userid);

        /**
         * The view reads this to decide whether paging up is allowed.
         */
        boolean HasNext();
    }
}
