package com.zalnotra.android.share.platform.system;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;

public class SystemSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public boolean isNeedInstalled() {
        // No specific app is needed, because the system chooser lists whatever installed apps
        // handle the intent.
        return false;
    }

    @Override
    public String getPlatformPackage() {
        return null;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_more;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_more;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SYSTEM;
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
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, shareInfo.getTitle());
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getSubject());

            AbsMedia.SHARE_MEDIA_TYPE currMediaType = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == currMediaType) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, getOperationText(shareInfo));
            } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == currMediaType) {
                MediaImage mediaImage = shareInfo.getImage();
                // An image share without a usable image falls back to sending text, so the type
                // stays text/plain.
                if (mediaImage != null && mediaImage.isValidImage()) {
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, mediaImage.getLocalImageUri());
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getOperationText(shareInfo));
                }
            } else {
                sendIntent.putExtra(Intent.EXTRA_TEXT, getOperationText(shareInfo));
            }

            // createChooser makes the picker appear each time instead of going to a remembered
            // default app, and its title comes from a string resource.
            Intent shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.laz_share_panel_title));
            // Read permission is granted so the receiving app can open the content URI put in
            // EXTRA_STREAM.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (context != null) {
                context.startActivity(shareIntent);
            }

            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including no activity able to handle the intent, is handed to the
            // listener as the original exception.
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), e);
            }
        }
    }
}
