package com.global.seller.center.foundation.login.main.cl;

import com.global.seller.center.middleware.core.country.CountryItem;

/** What the login pages' pickers hand back when one closes with a choice. */
public interface OnLoginDismissListener {
    void onChangeEmail(String email);

    void onChangeCountry(CountryItem countryItem);

    void onChangeLanguage(String language);
}
