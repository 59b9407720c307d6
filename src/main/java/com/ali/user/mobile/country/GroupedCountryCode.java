/*
 * Country codes sharing one label; fillData may rewrite index.
 */
package com.ali.user.mobile.country;

import com.ali.user.mobile.register.CountryCode;

import java.util.List;

public class GroupedCountryCode {
    public List<CountryCode> countryCodeList;

    public String index;
}
