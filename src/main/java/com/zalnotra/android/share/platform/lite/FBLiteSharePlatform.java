/*
 * Shares a ShareInfo to the fixed package from getPlatformPackage by first copying the operation
 * text to the clipboard and then starting either an image share or a text share through helpers
 * inherited from AbsSchemeSharePlatform. The accessor overrides tell the rest of the SDK the icon,
 * name, platform type, package, the three supported media types and that the app must be
 * installed. share() picks its branch from the media type. Each path that does not throw reports
 * onSuccess as soon as the intent is handed off, not after the user actually posts.
 */
package com.zalnotra.android.share.platform.lite;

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

public class FBLiteSharePlatform extends AbsSchemeSharePlatform {

    public static final String KEY = "KEY_WHATSAPP";
    public static final String PACKAGE = "com.facebook.lite";

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_fb_lite;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_fblite;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK_LITE;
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
     *
     * @param shareInfo 分享对象信息
     * @param shareListener 回调
     */
    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            // The copy runs before any branch, so the text is already on the clipboard even if a
            // later step throws.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            // Only IMAGE and WEB get special handling; TEXT and any other type go straight to the
            // final text share.
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType){
                MediaImage shareImage = shareInfo.getImage();
                // A null or invalid image still gets the user to the target app by falling back to
                // a text share.
                if(shareImage == null || !shareImage.isValidImage()){
                    // 图片分享，图片未ok，直接判定为分享成功，跳转到分享页面
                    shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                    if(shareListener != null){
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                } else {
                    // 图片分享，图片ok，进行图片分享内容拼装
                    shareImgUri(context, getImageTitle(shareInfo), shareImage.getLocalImageUri(), getPlatformPackage());
                    // The listener is told of success right after shareImgUri returns, with no
                    // result from the target app.
                    if(shareListener != null){
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }

            } else if(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType){
                // 链接分享，链接为ok，分享对象拼装
                if(StringUtil.isNull(shareInfo.getUrl())){
                    // 链接为null，直接分享文本
                    shareText(context, getShareText(shareInfo), shareInfo.getSubject(),getPlatformPackage());
                    // A WEB share whose URL is null ends the same way as the final fallthrough; a
                    // non-null URL skips this and reaches the shared text path below.
                    if(shareListener != null){
                        shareListener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }

            //分享到FB Lite中
            shareText(context, getShareText(shareInfo), shareInfo.getSubject(),getPlatformPackage());
            // Plain TEXT shares and WEB shares with a URL both end here with onSuccess.
            if(shareListener != null){
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(shareListener != null){
                // The listener gets a new Throwable carrying only the message, which may be null;
                // the original type and stack appear only in the printed trace.
                shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }
}
