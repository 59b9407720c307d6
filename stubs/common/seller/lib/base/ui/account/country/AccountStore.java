/*
 * Stand-in for the seller-center framework's account country store (the maker's framework, not
 * served): no flag pictures ship here, so each country shows the app's plain flag.
 */
package common.seller.lib.base.ui.account.country;

import android.text.TextUtils;

import common.seller.lib.base.home.R;

public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public int getCountryIconRes(String countryName) {
        return TextUtils.isEmpty(countryName) ? 0 : R.drawable.message_default_country_flag;
    }
}
