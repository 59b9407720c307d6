/*
 * Splits a list of share platforms into social-network platforms and all others. isSNSPlatform
 * makes the split, treating any platform whose numeric value is below COPY_LINK's as social.
 */
package com.zalnotra.android.share.utils;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.ArrayList;
import java.util.List;

public class SharePlatformUtils {
    /**
     * Drops null elements and keeps input order. Returns null instead of an empty list when
     * StringUtil.isNull reports the input as null-like.
     */
    public static List<ISharePlatform> filterOtherPlatformList(List<ISharePlatform> platformList) {
        List<ISharePlatform> shareItems = null;
        if (!StringUtil.isNull(platformList)) {
            shareItems = new ArrayList<ISharePlatform>();
            for (ISharePlatform platform : platformList) {
                if (platform != null) {
                    if (!isSNSPlatform(platform.getPlatformType())) {
                        shareItems.add(platform);
                    }
                }
            }
        }
        return shareItems;
    }

    /**
     * Mirror of filterOtherPlatformList that keeps only social platforms, with the same null
     * handling and order.
     */
    public static List<ISharePlatform> filterSNSPlatformList(List<ISharePlatform> platformList) {
        List<ISharePlatform> shareItems = null;
        if (!StringUtil.isNull(platformList)) {
            shareItems = new ArrayList<ISharePlatform>();
            for (ISharePlatform platform : platformList) {
                if (platform != null) {
                    if (isSNSPlatform(platform.getPlatformType())) {
                        shareItems.add(platform);
                    }
                }
            }
        }
        return shareItems;
    }

    public static boolean isSNSPlatform(ShareRequest.SHARE_PLATFORM platform) {
        // Relies on the enum numbering: COPY_LINK itself and every higher value count as
        // non-social.
        if (platform.getValue() < ShareRequest.SHARE_PLATFORM.COPY_LINK.getValue()) {
            return true;
        } else {
            return false;
        }
    }
}
