/*
 * Builds a Country from a JSON object string by copying its "c" and "n" string fields; malformed
 * JSON or a missing key throws JSONException.
 */
package com.bralelix.common.util;

import com.bralelix.common.pojo.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryParser {
    public Country parseCountry(String info) throws JSONException{
        final JSONObject jsonObject = new JSONObject(info);
        final Country country = new Country();
        country.setC(jsonObject.getString("c"));
        country.setN(jsonObject.getString("n"));
        return country;
    }
}
