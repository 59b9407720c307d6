package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;

/**
 * One share channel of the panel: its icon, name, type, the media it takes and its share call.
 */
public interface ISharePlatform {

    int getIconRes();

    int getName();

    ShareRequest.SHARE_PLATFORM getPlatformType();

    AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes();

    /** Shares from ShareResultActivity, for platforms that need an activity result. */
    void share(Activity from);

    void share(Context context, ShareInfo shareInfo, IShareListener listener);

    String getPlatformPackage();

    PlatformSubChannel[] getSubChannel();

    void setSubChannel(PlatformSubChannel subChannel);

    boolean isNeedInstalled();
}
