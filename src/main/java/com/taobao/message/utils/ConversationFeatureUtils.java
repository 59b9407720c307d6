/*
 * Reads a remote switch that decides whether the last message of a conversation is collected for
 * comparison, with the switch off by default.
 */
package com.taobao.message.utils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

public class ConversationFeatureUtils {

    private static final boolean DEFAULT_ENABLE_COLLECT_LAST_MSG = false;

    public static boolean enableCollectLastMsg() {
        // The default is passed as the string "false", so an absent value keeps the switch off; a
        // missing provider or an exception also leaves it false.
        boolean enable = DEFAULT_ENABLE_COLLECT_LAST_MSG;
        try {
            ConfigurableInfoProvider provider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if (provider != null) {
                // Any value other than a case-insensitive "true" reads as false.
                enable = Boolean.parseBoolean(
                        provider.getOrangeSpConfig("im_conv_enable_collect_last_msg_compare",
                                String.valueOf(enable),
                                "im_conversation_features",
                                "enableCollectLastMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }
}
