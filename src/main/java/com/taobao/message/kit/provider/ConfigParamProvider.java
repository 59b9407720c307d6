package com.taobao.message.kit.provider;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;

/**
 * The app's settings for the message screens: the progress dialog that they show, the flag icon
 * of a buyer's country and the config values by key (country, access token and key). A provider
 * that gives only the dialog has no flag (0) and no values (null).
 */
public interface ConfigParamProvider {

    ProgressDialog getProgressDialog(Context context);

    default int getBuyerCountryFlag(String countryCode) {
        return 0;
    }

    default Map<String, String> getConfigParams() {
        return null;
    }
}
