package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * Removes or reorders the platforms that the panel offers.
 */
public interface IPlatformFilter {

    List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj);
}
