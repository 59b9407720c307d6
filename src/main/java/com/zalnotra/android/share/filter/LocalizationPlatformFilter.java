package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.config.ShareOrangeConfig;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the platforms of the configured order for the app's region, in that order (entries are
 * platform ids or names); with no order configured the list stays as it is.
 */
public class LocalizationPlatformFilter implements IPlatformFilter {

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj) {
        String[] order = ShareOrangeConfig.getInstance().getPlatformOrderConfig(ShareInitializer.getInstance().getRegionId());
        if (platformList == null || order == null) {
            return platformList;
        }
        List<ISharePlatform> result = new ArrayList<>();
        for (String entry : order) {
            String id = entry.trim();
            for (ISharePlatform platform : platformList) {
                if (!result.contains(platform) && (id.equals(String.valueOf(platform.getPlatformType().getValue()))
                        || id.equalsIgnoreCase(platform.getPlatformType().name()))) {
                    result.add(platform);
                }
            }
        }
        return result;
    }
}
