/*
 * Stand-in for the seller-center framework's account store (the maker's framework, not served):
 * the countries that a seller signs in to, with their phone codes, sites and second languages.
 */
package lib.common.base.core.biz.login.store;

import android.text.TextUtils;

import com.global.seller.center.middleware.core.country.CountryItem;

import java.util.ArrayList;

public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public ArrayList<CountryItem> getCountryList() {
        ArrayList<CountryItem> countries = new ArrayList<>();
        countries.add(new CountryItem("Malaysia", "my", "60", "MY", "Bahasa Malaysia"));
        countries.add(new CountryItem("Singapore", "sg", "65", "SG", null));
        countries.add(new CountryItem("Thailand", "th", "66", "TH", "ภาษาไทย"));
        countries.add(new CountryItem("Vietnam", "vn", "84", "VN", "Tiếng Việt"));
        countries.add(new CountryItem("Indonesia", "id", "62", "ID", "Bahasa Indonesia"));
        countries.add(new CountryItem("Philippines", "ph", "63", "PH", null));
        return countries;
    }

    /** The country of that name (or code), or null. */
    public CountryItem getCountryItem(String country) {
        for (CountryItem item : getCountryList()) {
            if (item.countryName.equalsIgnoreCase(country) || item.countryCode.equalsIgnoreCase(country)) {
                return item;
            }
        }
        return null;
    }

    public String getSite(String country) {
        CountryItem item = getCountryItem(country);
        return item == null ? null : item.site;
    }

    /** The languages that a country's pages come in: English, then the country's own. */
    public ArrayList<String> getLanguages(CountryItem item) {
        ArrayList<String> languages = new ArrayList<>();
        languages.add("English");
        if (item != null && !TextUtils.isEmpty(item.language1)) {
            languages.add(item.language1);
        }
        return languages;
    }
}
