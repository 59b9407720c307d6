package com.global.seller.center.middleware.core.country;

/** A country that the seller can sign in to: its name, code, phone code, site and languages. */
public class CountryItem {
    public String countryName;
    public String countryCode;
    public String phoneCode;
    public String site;
    public String language1;
    public boolean isChecked;

    public CountryItem(String countryName, String countryCode, String phoneCode, String site, String language1) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.phoneCode = phoneCode;
        this.site = site;
        this.language1 = language1;
    }
}
