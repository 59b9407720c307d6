/*
 * Shares to Viber by package name after copying the share text to the clipboard. A valid image in
 * an IMAGE share goes through shareImgUri with the text. Web shares, text shares and image shares
 * lacking a valid image all go through shareText with the subject. Each path reports success right
 * after its call returns, and any exception reaches the listener as a new Throwable holding only
 * its message.
 */
package com.zalnotra.android.share.platform.viber;

import android.content.Context;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.StringUtil;

public class ViberSharePlatform extends AbsSchemeSharePlatform {
    public static final String PACKAGE = "com.viber.voip";

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_viber;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.VIBER;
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
        return R.drawable.share_sdk_icon_viber;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            //copyText
            ClipboardUtils.copyText(getOperationText(shareInfo));

            AbsMedia.SHARE_MEDIA_TYPE currMediaType = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == currMediaType) {
                MediaImage mediaImage = shareInfo.getImage();
                // An IMAGE share with a missing or invalid image skips this block and falls
                // through to the text share at the end.
                if (mediaImage != null && mediaImage.isValidImage()) {
                    shareImgUri(context, getOperationText(shareInfo), mediaImage.getLocalImageUri(), getPlatformPackage());
                    if(shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            } else if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == currMediaType){
                // The URL itself is not added to the share; the text sent comes from
                // getOperationText.
                if(!StringUtil.isNull(shareInfo.getUrl())) {
                    shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                    if(shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            // Reached by TEXT shares, by image shares lacking a valid image, and by web shares
            // whose URL fails the isNull check.
            shareText(context, getOperationText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if(shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        }catch (Exception e){
            e.printStackTrace();
            if (shareListener != null) {
                // Wrapping only the message drops the original exception type and stack trace
                // before the listener sees it.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }
}
