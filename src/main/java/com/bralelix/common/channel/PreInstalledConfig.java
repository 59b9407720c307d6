/*
 * Holds the fixed registry of preinstall channel checkers and validates a channel string against
 * their ids.
 */
package com.bralelix.common.channel;

import java.util.ArrayList;
import java.util.List;

public class PreInstalledConfig {

    /**
     * Filled once in the static initializer; getChannels returns this same list, so a caller's
     * change to it affects checkChannel.
     */
    public static final List<PreInstalledChannel> channels = new ArrayList<>();

    static {
        channels.add(new HuaWeiPreInstalledChannel());
        channels.add(new XiaoMiPreInstalledChannel());
        channels.add(new HwGmsPreInstalledChannel());
        channels.add(new OppoPreInstalledChannel());
        channels.add(new HonorPreInstalledChannel());
    }

    public static void checkChannel(String preInstalledChannel) throws ChannelNotValidException {
        boolean isValid = false;
        if (preInstalledChannel != null) {
            for (PreInstalledChannel preInstalledStorePackage : channels) {
                // Matching is exact string equality against each checker's id; a null input skips
                // the loop and is rejected.
                if (preInstalledChannel.equals(preInstalledStorePackage.getChannelId())) {
                    isValid = true;
                    break;
                }
            }
        }
        if (!isValid) {
            Logger2.info("PreInstalledConfig", "Invalid preinstalled channel");
            throw new ChannelNotValidException("Invalid preinstalled channel");
        } else {
            Logger2.info("PreInstalledConfig", "valid preinstalled channel");
        }
    }

    public static final List<PreInstalledChannel> getChannels() {
        return channels;
    }

}
