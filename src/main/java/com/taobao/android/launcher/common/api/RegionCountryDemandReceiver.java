/*
 * Declares callbacks for region- or country-specific work, each receiving the region country code.
 */
package com.taobao.android.launcher.common.api;

import android.content.Context;

public interface RegionCountryDemandReceiver {
    void onRegionCountryAppCreated(Context context, String regionCountryCode);

    void onRegionCountryBootFinished(String regionCountryCode);
}
