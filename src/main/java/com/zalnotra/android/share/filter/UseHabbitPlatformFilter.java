package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * The user's habits would reorder the platforms; no file records them, so the list passes as it is.
 */
public class UseHabbitPlatformFilter implements IPlatformFilter {

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj) {
        return platformList;
    }
}
