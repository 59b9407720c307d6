/*
 * Works out the app's channel once by trying sources in priority order, and keeps the answer in a
 * static field.
 */
package com.bralelix.common.channel;

public class ChannelStrategy implements ChannelProvider {

    public static String cachedChannel = null;
    public final AbstractChannelProvider defaultChannel = new DefaultChannel();
    public final ManifestChannelProvider multiChannelApkChannel = new ManifestChannelProvider();
    public final ReferrerSubChannel referrerChannel = new ReferrerSubChannel();

    @SuppressWarnings("all")
    @Override
    public String getChannel() {
        // A null or blank result from one source moves on to the next: ChannelManager2, then the
        // manifest provider, then DefaultChannel. DefaultChannel always gives "play", so ret is
        // never null once computed.
        String ret = cachedChannel;
        if(null == ret) {
            synchronized (this) {
                ret = cachedChannel;
                if(null == ret) {
                    ret = ChannelManager2.getInstance().getChannel();
                    Logger2.info("ChannelStrategy", "PreInstalled channel: " + ret);
                    if(null == ret || ret.trim().isEmpty()) {
                        ret = multiChannelApkChannel.getChannel();
                        Logger2.info("ChannelStrategy", "MultiChannelApk channel: " + ret);
                    }
                    if(null == ret || ret.trim().isEmpty()) {
                        ret = defaultChannel.getChannel();
                        Logger2.info("ChannelStrategy", "DefaultChannel channel: " + ret);
                    }
                    //only the "play" channel gets a referrer sub channel appended
                    if ("play".equals(ret)) {
                        // Example: a sub channel of "abc" turns "play" into "play_abc", while a
                        // null or blank one leaves "play" as it is.
                        String subChannel = referrerChannel.getChannel();
                        if (null != subChannel && !subChannel.trim().isEmpty()) {
                            ret += "_" + subChannel;
                            Logger2.info("ChannelStrategy", "ReferrerSubChannel channel: " + ret);
                        }
                    }
                    // Once stored, later calls on any instance return this value without asking
                    // any source again, even if a source's answer changes.
                    cachedChannel = ret;
                }
            }
        }

        Logger2.info("ChannelStrategy", "final channel: " + ret);
        return ret;
    }
}
