/*
 * Resolves the preinstalled channel once per process and caches it in a static field. On the very
 * first run it asks PreInstalledUtil for a channel and persists it; on later runs it reuses the
 * persisted value and starts the fraud detector. Either way the value must be a channel id known
 * to PreInstalledConfig; otherwise the empty string is cached and a fraud event is sent.
 */
package com.bralelix.common.channel;

import java.util.HashMap;
import java.util.Map;

public class PreInstalledChannelStrategy implements ChannelProvider {

    /**
     * Shared by all instances; null means not yet resolved, while "" means resolved to no channel
     * and is never recomputed.
     */
    public static String cachedChannel;

    public PreInstalledFraudDetector fraudDetector = new PreInstalledFraudDetector();

    @Override
    public String getChannel() {
        if (cachedChannel == null) {
            synchronized (this) {
                if (cachedChannel == null) {
                    boolean alreadyRead = ChannelPreferences.getInstance(ChannelManager.getInstance().getContext()).getBoolean("csp_already_read_preinstalled_flag", false);
                    Logger2.info("PreInstalledChannelStrategy", "already read third party's preinstalled flag: " + alreadyRead);
                    String channel;
                    if (!alreadyRead) {
                        // The read flag is set before PreInstalledUtil is asked, so later runs
                        // take the persisted branch and never query it again.
                        ChannelPreferences.getInstance(ChannelManager.getInstance().getContext()).putBoolean2("csp_already_read_preinstalled_flag", true);
                        channel = PreInstalledUtil.getDefaultChannel();
                        Logger2.info("PreInstalledChannelStrategy", "first read third party's preinstalled flag, channel: " + channel);
                        if (channel != null && !channel.trim().isEmpty()){
                            ChannelPreferences.getDefault().putString2("csp_channel_preinstalled_channel", channel);
                        } else {
                            // A blank result is persisted as "", so later runs also resolve to no
                            // channel.
                            ChannelPreferences.getDefault().putString2("csp_channel_preinstalled_channel", "");
                        }
                    } else {
                        channel = ChannelPreferences.getDefault().getString("csp_channel_preinstalled_channel","");
                        Logger2.info("PreInstalledChannelStrategy", "already read third party's preinstalled flag, read cached preinstalled channel: " + channel);
                        Logger2.info("PreInstalledChannelStrategy", "already read preinstalled flag, just start fraud detector");
                        // Started only on runs after the first; its own static flag ignores repeat
                        // calls.
                        fraudDetector.start();
                    }
                    Logger2.info("PreInstalledChannelStrategy", "third party's channel: " + channel);
                    try {
                        if (channel != null && !channel.trim().isEmpty()){
                            // Throws for anything not registered; for example, a tampered
                            // persisted value "x" caches "" and is reported with that channel.
                            PreInstalledConfig.checkChannel(channel);
                            cachedChannel = channel;
                            Logger2.info("PreInstalledChannelStrategy", "valid channel");
                        } else {
                            cachedChannel = "";
                            Logger2.info("PreInstalledChannelStrategy", "channel may be null, set empty string instead");
                        }
                    } catch (ChannelNotValidException e) {
                        cachedChannel = "";
                        Logger2.warn("PreInstalledChannelStrategy", "channel not valid, may be malicious user fraud");
                        Map<String, String>  params = new HashMap<>();
                        params.put("channel", channel);
                        ChannelTracker.reportEvent("PreInstalled_Malicious_User_Fraud", params);
                    }
                }
            }
        }
        Logger2.info("PreInstalledChannelStrategy", "final returned channel: " + cachedChannel);
        return cachedChannel;
    }
}
