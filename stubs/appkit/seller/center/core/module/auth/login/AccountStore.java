/*
 * Stand-in for the framework's account store under another of its packages (the maker's framework,
 * not served): the login presenter app.seller.center.module.foundation.login.presenter.AccountStore,
 * its password sign-in made in the country and language chosen.
 */
package appkit.seller.center.core.module.auth.login;

import com.global.seller.center.foundation.login.main.OnLoginCallback;

import lib.common.base.core.framework.i18n.country.CountryConfig;

public class AccountStore extends app.seller.center.module.foundation.login.presenter.AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(OnLoginCallback callback) {
        setCallback(callback);
    }

    public void loginWithPassword(String account, String password, String verifyCode, String appKey, boolean addNewAccount) {
        String country = CountryConfig.getDefaultCountry();
        login(account, password, verifyCode, null, CountryConfig.getCountryCode(),
                CountryConfig.getLanguageCode(country, CountryConfig.getLanguageName(country)), addNewAccount);
    }
}
