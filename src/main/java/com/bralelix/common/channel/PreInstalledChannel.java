/*
 * Template for vendor preinstall checks: getChannel runs detection, always records the result, and
 * returns the subclass's channel id when detection succeeds, or null otherwise.
 */
package com.bralelix.common.channel;

import android.content.Context;

public abstract class PreInstalledChannel extends AbstractChannelProvider {

    public abstract String getChannelId();

    public abstract boolean isPreInstalled(String packageName);

    public abstract void recordPreInstalled(boolean isPreInstallApp);

    @Override
    public String getChannel() {
        boolean isPreInstallApp = false;
        // Any failure here, including getting the context, counts as not preinstalled, and
        // recording still runs with false.
        try {
            Context context = ChannelManager.getInstance().getContext();
            isPreInstallApp = isPreInstalled(context.getPackageName());
        } catch (Throwable throwable) {
        }
        try {
            recordPreInstalled(isPreInstallApp);
        } catch (Exception exception) {
        }
        if (isPreInstallApp) {
            String channelId = getChannelId();
            // A positive result with a null or empty id throws, unlike detection and recording
            // failures, which are swallowed.
            if (channelId == null || channelId.length() == 0) {
                throw new ChannelIdNotValidException("Invalid channel id, you need to provide a unique channel id");
            }
            return channelId;
        } else {
            return null;
        }
    }
}
