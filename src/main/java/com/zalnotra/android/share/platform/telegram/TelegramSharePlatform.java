/*
 * Shares content to the Telegram app, addressed by its package name, after first copying the share
 * text to the clipboard. Text, image and web media are accepted. Only an image-type share with a
 * valid image is sent as an image with its text; every other case goes out through shareText with
 * the subject. The listener is told of success once the share call returns without throwing.
 */
package com.zalnotra.android.share.platform.telegram;

import android.content.Context;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;

public class TelegramSharePlatform extends AbsSchemeSharePlatform {

    /**
     * This package name is passed as the target to shareImgUri and shareText.
     */
    public static final String PACKAGE = "org.telegram.messenger";
    public static final String KEY = "KEY_TELEGRAM";

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_telegram;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.TELEGRAM;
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
    public int getIconRes() {
        return R.drawable.share_sdk_icon_telegram;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // The share text goes to the clipboard before either branch runs, so it is there whichever
        // path is taken.
        try {
            //copyText
            ClipboardUtils.copyText(getOperationText(shareInfo));

            AbsMedia.SHARE_MEDIA_TYPE currMediaType = shareInfo.getMediaType();
            MediaImage mediaImage = shareInfo.getImage();
            // All three conditions are needed for the image path, so an IMAGE share with a missing
            // or invalid image is sent as text instead.
            if(currMediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE && mediaImage != null && mediaImage.isValidImage()){
                shareImgUri(context, getOperationText(shareInfo), mediaImage.getLocalImageUri(), getPlatformPackage());
            }else {
                shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            }

            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        }catch (Exception e){
            e.printStackTrace();
            if (shareListener != null) {
                // Only the message is wrapped in a new Throwable, so the listener does not receive
                // the original exception type or stack trace.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }
}
