/*
 * Finds the preinstalled channel name from the configured channel list.
 */
package com.bralelix.common.channel;

public class PreInstalledUtil {
    public enum GetChannelType {
        // 普通渠道，如果不确定的话，填普通渠道
        NORMAL,
        // 用于FraudDetector
        FRAUD_DETECTOR,
    }

    public static String getDefaultChannel() {
        return getChannel(GetChannelType.NORMAL);
    }

    public static String getChannel(GetChannelType getChannelType) {
        // The requested type is only logged; it does not change which channel is picked.
        Logger2.info("PreInstalledUtil", "getPreInstalledChannel type: " + getChannelType);
        String channel = null;

        // Returns the first channel that is non-null and non-blank. If there is none, the last
        // value read is returned, blank or null, and an empty list gives null.
        for(PreInstalledChannel preInstalledChannel : PreInstalledConfig.getChannels()) {
            channel = preInstalledChannel.getChannel();
            if ( channel != null && !channel.trim().isEmpty() ){
                Logger2.info("PreInstalledUtil", "preinstalled channel: " + channel);
                break;
            }
        }

        Logger2.info("PreInstalledUtil", "getPreInstalledChannel channel: " + channel);
        return channel;
    }
}
