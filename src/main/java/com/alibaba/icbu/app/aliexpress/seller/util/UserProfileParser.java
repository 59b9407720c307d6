package com.alibaba.icbu.app.aliexpress.seller.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a profile's location, a JSON object of the country's "name" and "code". */
public final class UserProfileParser {
    private UserProfileParser() {
    }

    /** The location, or null when none is given or it cannot be read. */
    public static UserProfile parse(String location) {
        if (StringUtil.isEmpty(location)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(location);
            UserProfile profile = new UserProfile();
            profile.name = json.optString("name");
            profile.code = json.optString("code");
            return profile;
        } catch (JSONException e) {
            return null;
        }
    }
}
