/*
 * Stand-in for the seller-center framework's account country store (the maker's framework, not
 * served): the one in common.seller.lib.base.ui.account.country.
 */
package lib.common.base.core.module.account.country;

public class AccountStore extends common.seller.lib.base.ui.account.country.AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }
}
