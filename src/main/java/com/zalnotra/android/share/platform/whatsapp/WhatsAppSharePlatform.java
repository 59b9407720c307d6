/*
 * Shares a ShareInfo to the app in PACKAGE. It first copies the operation text to the clipboard,
 * then picks an image or text intent by media type. Image shares use the local image URI when the
 * image is valid, and web shares and every fallback send the operation text with the subject. The
 * listener gets onSuccess as soon as the intent helper returns, or onError with the message if any
 * step throws.
 */
package com.zalnotra.android.share.platform.whatsapp;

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

public class WhatsAppSharePlatform extends AbsSchemeSharePlatform{

    public static final String KEY = "KEY_WHATSAPP";

    public static final String PACKAGE = "com.whatsapp";

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.WHATSAPP;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_whatsapp;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_whatsapp;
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

    @Override
    public void share(Context context, ShareInfo model, IShareListener callback) {

        try{
            // The clipboard is filled before any branch runs, so the text is there whichever
            // intent is sent. A clipboard failure skips the share and goes straight to the error
            // callback.
            ClipboardUtils.copyText(getOperationText(model));

            AbsMedia.SHARE_MEDIA_TYPE mediaType = model.getMediaType();

            // An image type with a null or invalid image does not return here; it falls through to
            // the plain text share at the end.
            if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType){
                MediaImage image = model.getImage();
                if(null != image && image.isValidImage()){
                    shareImgUri(context , getOperationText(model) , image.getLocalImageUri() , getPlatformPackage());
                    if(null != callback){
                        callback.onSuccess(getPlatformType());
                    }
                    return;
                }
            }
            else if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType){
                // A web share with a URL sends the same text intent as the fallback, and a missing
                // URL simply falls through to it.
                if(!StringUtil.isNull(model.getUrl())){
                    shareText(context , getOperationText(model) , model.getSubject() , getPlatformPackage());
                    if(null != callback){
                        callback.onSuccess(getPlatformType());
                    }
                    return;
                }
            }

            // Reached for text shares and for image or web shares that lacked usable content.
            shareText(context , getOperationText(model) , model.getSubject() , getPlatformPackage());

            if(null != callback){
                callback.onSuccess(getPlatformType());
            }

        }catch (Exception e){
            e.printStackTrace();
            // The error is rewrapped as a new Throwable carrying only the message, so the original
            // stack trace is printed above and not passed on.
            if(null != callback){
                callback.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }



}
