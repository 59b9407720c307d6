/*
 * Shares to Twitter through a TweetComposer builder, copying the text to the clipboard first and
 * keeping the listener in a field so a later activity result can complete it. share opens the
 * composer with TWITTER_REQUEST_CODE. For image and web shares the listener is left waiting,
 * except when the URL is malformed; for other shares it is told of success at once.
 * onEventMainThread takes a ShareActivityResult, maps RESULT_OK to success and any other result
 * with the matching code to cancel, then clears the listener. getOperationText is overridden so
 * the text falls back from operation text to subject to a default resource string.
 */
package com.zalnotra.android.share.platform.twitter;

import android.app.Activity;
import android.content.Context;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterSharePlatform extends AbsSchemeSharePlatform {

    public static final String PACKAGE = "com.twitter.android";
    /**
     * This code is passed to show, and onEventMainThread turns only results carrying it into
     * success or cancel.
     */
    public static final int TWITTER_REQUEST_CODE = 12312;

    /**
     * Holds the listener of the share in progress; it is set by share, and each path that notifies
     * it also clears it so it fires once.
     */
    public IShareListener shareListener;

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_twitter;
    }

    @Override
    public boolean isNeedInstalled() {
        return true;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.TWITTER;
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
        return R.drawable.share_sdk_icon_twitter;
    }

    @Override
    public String getOperationText(ShareInfo shareInfo) {
        // The text falls back in order to the operation text, then the subject, then the default
        // title string read from the application held by ShareInitializer. For example, operation
        // text that StringUtil.isNull rejects, with subject "Sale", returns "Sale".
        String operationText = shareInfo.getOperationText();
        if(!StringUtil.isNull(operationText)) {
            return operationText;
        } else {
            if(!StringUtil.isNull(shareInfo.getSubject())) {
                operationText = shareInfo.getSubject();
            }
            if(StringUtil.isNull(operationText)) {
                operationText = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
            }
            return operationText;
        }

    }

    public void onEventMainThread(ShareActivityResult event) {
        LLog.w("SHARE_SDK.AbsScheme", "onEventMainThread: " + event);
        try {
            // A null event is reported as an error with a null throwable.
            if (event == null) {
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), null);
                    shareListener = null;
                }
                return;
            }

            // deal with twitter result
            if (event.requestCode == TWITTER_REQUEST_CODE) {
                // Any result code other than RESULT_OK, such as RESULT_CANCELED, is reported as a
                // cancel.
                if (Activity.RESULT_OK == event.resultCode) {
                    if (shareListener != null) {
                        shareListener.onSuccess(getPlatformType());
                        shareListener = null;
                    }
                } else {
                    if (shareListener != null) {
                        shareListener.onCancel(getPlatformType());
                        shareListener = null;
                    }
                }
            }
        }finally {
            // Runs on every path, including the early return for a null event.
            LazadaEventBus.obtain().h(this);
        }

    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {
        try {
            // The listener is stored before anything can fail, so the catch blocks and
            // onEventMainThread can reach it.
            this.shareListener = shareListener;
            //copyText
            ClipboardUtils.copyText(getOperationText(shareInfo));
            TweetComposer.Builder builder = new TweetComposer.Builder(context);
            AbsMedia.SHARE_MEDIA_TYPE currMediaType = shareInfo.getMediaType();
            // This reads the public image field directly, so an IMAGE share with no valid image
            // drops to the final text branch.
            if (currMediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE && shareInfo.image != null && shareInfo.image.isValidImage()) {
                builder.text(getOperationText(shareInfo));
                builder.image(shareInfo.image.getLocalImageUri());
                builder.show(TWITTER_REQUEST_CODE);
            } else if(currMediaType == AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB){
                try {
                    builder.text(getOperationText(shareInfo));
                    // A URL string that new URL rejects is reported as an error right here,
                    // instead of reaching the outer catch, and the listener is cleared.
                    builder.url(new URL(shareInfo.getUrl()));
                    builder.show(TWITTER_REQUEST_CODE);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (this.shareListener != null) {
                        this.shareListener.onError(getPlatformType(), new Throwable(e));
                        this.shareListener = null;
                    }
                }
            }else{
                builder.text(getOperationText(shareInfo));
                builder.show(TWITTER_REQUEST_CODE);
                // Unlike the image and web branches, success is reported right after the composer
                // is shown, without waiting for an activity result.
                if (this.shareListener != null) {
                    this.shareListener.onSuccess(getPlatformType());
                    this.shareListener = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (this.shareListener != null) {
                this.shareListener.onError(getPlatformType(), new Throwable(e));
                this.shareListener = null;
            }
        }
    }
}
