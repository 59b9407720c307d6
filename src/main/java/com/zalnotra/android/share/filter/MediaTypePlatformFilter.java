/*
 * Filters the given list in place and returns that same list. It keeps a platform whose media
 * types include the request's, or one that declares none.
 */
package com.zalnotra.android.share.filter;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.Arrays;
import java.util.List;

/**
 * Drops the platforms that can't share the request's media type (the first argument).
 */
public class MediaTypePlatformFilter implements IPlatformFilter {

    @Override
    public List<ISharePlatform> filter(List<ISharePlatform> platformList, Object... obj) {
        // Without a media type as the first argument, nothing is filtered.
        if (platformList == null || obj == null || obj.length == 0 || !(obj[0] instanceof AbsMedia.SHARE_MEDIA_TYPE)) {
            return platformList;
        }
        AbsMedia.SHARE_MEDIA_TYPE type = (AbsMedia.SHARE_MEDIA_TYPE) obj[0];
        for (int i = 0; i < platformList.size(); i++) {
            AbsMedia.SHARE_MEDIA_TYPE[] types = platformList.get(i).getSupportMediaTypes();
            if (types != null && !Arrays.asList(types).contains(type)) {
                // Stepping i back after a removal keeps the next element, which has shifted into
                // slot i, from being skipped.
                platformList.remove(i);
                i--;
            }
        }
        return platformList;
    }
}
