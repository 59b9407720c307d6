package com.global.seller.center.home.widgets.account_info;

/** The account widget's view and presenter: the presenter hands the view the account's figures. */
public interface AccountInfoContract {

    interface View {
        void updateView(AccountInfoEntity entity);
    }

    interface Presenter {
        void onGetData(AccountInfoEntity entity);
    }
}
