/*
 * Lazily creates one shared instance that answers channel queries by delegating to a
 * preinstalled-channel strategy, unless the static enabled flag is cleared, in which case every
 * query returns an empty string.
 */
package com.bralelix.common.channel;

public class ChannelManager2 implements ChannelProvider {

    public static boolean enabled  = true;

    public static ChannelManager2 instance;

    public final PreInstalledChannelStrategy strategy = new PreInstalledChannelStrategy();

    public static ChannelManager2 getInstance() {
        if (instance == null) {
            synchronized (ChannelManager2.class) {
                if (instance == null) {
                    instance = new ChannelManager2();
                }
            }
        }
        return instance;
    }

    @Override
    public String getChannel() {
        if (!enabled) {
            return "";
        }
        return strategy.getChannel();
    }
}
