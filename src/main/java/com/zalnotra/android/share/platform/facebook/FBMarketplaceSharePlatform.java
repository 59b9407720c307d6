package com.zalnotra.android.share.platform.facebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;

import java.io.File;

public class FBMarketplaceSharePlatform extends AbsSchemeSharePlatform {

    public static final String KEY = "KEY_WHATSAPP";
    public static final String PACKAGE = "com.facebook.katana";

    /**
     * Broadcasts a media-scanner request so that the saved image appears in gallery apps.
     */
    private void refreshAlbum(Context context, File file){
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_fb_marketplace;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fb_marketplace;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_TEXT,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE, AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB
        };
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        // One try covers every step, so a null shareInfo or a link no app can open stops the rest
        // and reports onError.
        try {

            //save image
            MediaImage image = shareInfo.getImage();
            // Without a local file the scan is skipped; this class does not load images.
            if(image != null && image.getLocalImageFile() != null){
                File file = image.getLocalImageFile();
                refreshAlbum(context,file);
            }

            //copy text
            ClipboardUtils.copyText(getOperationText(shareInfo));
            //start target app
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://marketplace")));
            // onSuccess means only that the intent was started, not that anything was posted.
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }

        } catch (Exception e) {
            // The listener gets a new Throwable holding only the message; the stack trace is
            // printed.
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }


    @Override
    public String getPlatformPackage() {
        // Names the app that must be installed, matching isNeedInstalled returning true.
        return PACKAGE;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }
}
