/*
 * Describes one share target: a fixed platform type, name and icon resources, the target package
 * and the offered media types. The share itself is handed to IntentShareUtils as a plain text
 * intent aimed at PACKAGE.
 */
package com.zalnotra.android.share.platform.wechat;

import android.content.Context;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.IntentShareUtils;

public class WechatSharePlatform extends AbsSchemeSharePlatform{

    public static final String KEY = "KEY_WECHAT";

    public static final String PACKAGE = "com.tencent.mm";


    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.WECHAT;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_wechat;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_wechat;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }


    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    /**
     * Whatever media type the ShareInfo holds, only its title and subject are sent, as a text
     * intent to PACKAGE. The listener is not called here, so no success or failure is reported
     * from this method.
     */
    @Override
    public void share(Context context, ShareInfo model, IShareListener callback) {
        IntentShareUtils.sendTxtIntent(context, model.getTitle(), model.getSubject(), PACKAGE);
    }

}
