/*
 * Stand-in for the seller-center framework's account store under another of its packages (the
 * maker's framework, not served): the one in lib.common.base.core.biz.login.store.
 */
package app.seller.center.module.foundation.login.presenter;

public class AccountStore extends lib.common.base.core.biz.login.store.AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }
}
