/*
 * Opens an SMS app with the share text, choosing the intent by API level: from KitKat on, an
 * ACTION_SEND aimed at the default SMS package when there is one, and before that an ACTION_SENDTO
 * "smsto:" intent. An image is attached under different rules on each path, and the text goes into
 * "sms_body" on every path as well as EXTRA_TEXT where that is set. No package has to be
 * installed, because the target is worked out at share time. The listener gets onSuccess once
 * startActivity returns, and onError for an invalid context or any exception inside the try block.
 */
package com.zalnotra.android.share.platform.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.PackageUtils;

public class SmsSharePlatform extends AbsSchemeSharePlatform {

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_sms;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_sms;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.SMS;
    }

    @Override
    public String getPlatformPackage() {
        // There is no fixed package; from KitKat on, the default SMS app is looked up inside
        // share().
        return null;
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
        // Not tied to an installed app, which matches the null package above.
        return false;
    }

    @Override
    public void share(Context context, ShareInfo shareModel, IShareListener shareListener) {
        // These run before the try block, so an exception here reaches the caller rather than
        // onError.
        String shareText = getOperationText(shareModel);
        MediaImage sharePicModel = shareModel.getImage();
        try {
            //发送Sms
            Intent intent;
            /**
             * 发送富文本短信，即图文混排类型的短信
             */
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This can be null when the device has no default SMS app; the intent is then left
                // without a package for the system to resolve.
                String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                intent = new Intent(Intent.ACTION_SEND);
                // Here an image is attached when a local URI exists and the type is not WEB, so a
                // TEXT share that carries an image also sends it.
                if(sharePicModel != null && sharePicModel.getLocalImageUri() != null
                        && shareModel.getMediaType() != AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB){
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, sharePicModel.getLocalImageUri());
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                } else {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                if (defaultSmsPackageName != null) {
                    intent.setPackage(defaultSmsPackageName);
                }
            } else {
                // Before KitKat, text-only shares keep this smsto intent, with the text supplied
                // only through "sms_body".
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                // This older path attaches an image only for a valid image on an IMAGE share.
                if(sharePicModel != null
                        && sharePicModel.isValidImage()
                        && shareModel.getMediaType() == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE){
                    // Intent.setType clears the smsto data URI, so the query below checks whether
                    // this typed intent can still be handled.
                    intent.setType("image/*");
                    if(context instanceof Activity){
                        // 查询当前的intent是否可以进行跳转，否则直接走下面的图片跳转
                        boolean queryHasActivity = PackageUtils.queryIntentActivitys(context, intent);
                        if(!queryHasActivity){
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        }
                    }
                    // The stream is added to whichever intent is now in use, the original or the
                    // replacement.
                    intent.putExtra(Intent.EXTRA_STREAM, sharePicModel.getLocalImageUri());
                }
            }

            // The text goes into "sms_body" on every path, for SMS apps that read that extra.
            intent.putExtra("sms_body", shareText);

            // 防止无效上下文导致的崩溃
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When the context is not valid, nothing is started and an error is reported.
            if(isValidContext(context)){
                // onSuccess below means only that the activity was started; whether the message is
                // sent is not tracked.
                context.startActivity(intent);
            } else {
                if(shareListener != null){
                    shareListener.onError(getPlatformType(), new Throwable("invalid context"));
                }
                return;
            }

            if(shareListener != null){
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            if(shareListener != null){
                // Only the exception message is passed on, so a null message gives a Throwable
                // with no text.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

}
