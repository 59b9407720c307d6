/*
 * Reads the channel from the application's manifest meta-data under the key CHANNEL, using the
 * context held by ChannelManager.
 */
package com.bralelix.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestChannelProvider extends AbstractChannelProvider {


    @Override
    public String getChannel() {
        Context context = ChannelManager.getInstance().getContext();
        String channel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // channel keeps its initial null when the meta-data bundle or the key is absent,
                // or when the lookup throws.
                channel = appInfo.metaData.getString("CHANNEL");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info("MultiChannelApk", "channel: "+ channel);
        return channel;
    }
}
