package com.taobao.windmill.bundle.container.utils;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.common.WMLConstants;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

/** The container's remotely set pages. */
public class ConfigUtils {

    /** The mini app's about page ("aboutUrl" of the common group), "" when none is set. */
    public static String getAboutUrl() {
        IWMLRemoteConfigService configService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        Map<String, String> configs = configService == null ? null
                : configService.getConfigsByGroup(WMLConstants.ORANGE_GROUP_WINDMILL_COMMON);
        String url = configs == null ? null : configs.get(WMLConstants.ORANGE_KEY_WINDMILL_ABOUT_URL);
        return url == null ? "" : url;
    }
}
