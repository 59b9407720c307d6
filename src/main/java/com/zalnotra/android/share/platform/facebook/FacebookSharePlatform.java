/*
 * Shares a ShareInfo to Facebook, either through the Facebook SDK share dialog or through the
 * inherited system-intent text share. share stores the listener, creates a fresh CallbackManager,
 * copies the operation text to the clipboard and registers for events. It then routes by media
 * type: web links go to shareUrl, and images go to the SDK as photo or media content only when the
 * Facebook app package is installed. Every other case falls back to shareUrl. The dialog's outcome
 * arrives when onEventMainThread forwards a ShareActivityResult to the CallbackManager, whose
 * callback reports to the stored listener and then clears it.
 */
package com.zalnotra.android.share.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.platform.AbsSchemeSharePlatform;
import com.zalnotra.android.share.utils.ClipboardUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.List;

public class FacebookSharePlatform extends AbsSchemeSharePlatform {

    public static final String TAG = "SHARE_Facebook";
    public static final String PACKAGE = "com.facebook.katana";

    /**
     * Replaced on every share call; shareContent registers its dialog callback on it and
     * onEventMainThread feeds it activity results, so share must set it before any dialog is
     * shown.
     */
    public CallbackManager mCallbackManager;
    /**
     * Listener for the share in progress; each path that reports to it sets it to null afterwards,
     * so a listener is told about one outcome at most.
     */
    public IShareListener shareListener;

    /**
     * The callback registered here fires only after onEventMainThread passes the dialog's activity
     * result into mCallbackManager; without that forwarding the listener never hears success,
     * cancel or error.
     */
    private void shareContent(Activity activity, ShareContent content) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LLog.d(TAG, "share result success: " + result.getPostId());
                if (shareListener != null) {
                    shareListener.onSuccess(getPlatformType());
                    shareListener = null;
                }
            }

            @Override
            public void onCancel() {
                LLog.d(TAG, "share result cancel");
                if (shareListener != null) {
                    shareListener.onCancel(getPlatformType());
                    shareListener = null;
                }
            }

            @Override
            public void onError(FacebookException error) {
                LLog.d(TAG, "share result error");
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), error);
                    shareListener = null;
                }
            }
        });
        // AUTOMATIC lets the SDK choose how to present the dialog for this content.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    private void shareImgUris(Context context, List<AbsMedia> mediaList) {
        LLog.d(TAG, "share img with sdk");
        // This exception propagates into share's catch block, which falls back to shareUrl and
        // reports an error.
        if (!(context instanceof Activity)) {
            LLog.e(TAG, "share error,should use activity to share");
            throw new RuntimeException("facebook share should use activity to share");
        }
        ShareMediaContent.Builder shareMediaContentBuilder = new ShareMediaContent.Builder();
        // A null or empty list builds media content with no items. Entries that are not MediaImage
        // or have no local URI are skipped. For example, a list of a non-image medium, an image
        // without a URI and an image with a URI adds one photo.
        if (!StringUtil.isNull(mediaList)) {
            for (AbsMedia shareMedia : mediaList) {
                if (shareMedia instanceof MediaImage) {
                    MediaImage shareImage = (MediaImage) shareMedia;
                    if (shareImage.getLocalImageUri() != null) {
                        SharePhoto.Builder sharePhotoBuilder = new SharePhoto.Builder();
                        // Each photo carries both the local URI and the bitmap from the same
                        // MediaImage.
                        sharePhotoBuilder.setImageUrl(shareImage.getLocalImageUri()).setBitmap(shareImage.getImageBitmap());
                        shareMediaContentBuilder.addMedium(sharePhotoBuilder.build());
                    }
                }
            }
        }
        ShareMediaContent shareMediaContent = shareMediaContentBuilder.build();
        shareContent((Activity) context, shareMediaContent);
    }

    /**
     * Only URLs that StringUtil.startWithHTTPProtocol accepts become SDK link content. Anything
     * else, including the empty string that getShareUrl returns for a missing URL, is sent as
     * plain text through the parent's system intent.
     */
    private void shareUrl(Context context, String url, String subject, String packages) {
        LLog.d(TAG, "share url=" + url);
        if (StringUtil.startWithHTTPProtocol(url)) {
            LLog.d(TAG, "share link with sdk");
            ShareLinkContent urlContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
            // The outcome of this branch is reported later, through the dialog callback.
            shareContent((Activity) context, urlContent);
        } else {
            LLog.d(TAG, "share text with system intent");
            super.shareText(context, url, subject, packages);
            // The system intent gives no result back here, so the text branch reports success as
            // soon as the intent is sent, then releases.
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
                shareListener = null;
            }
            release();
        }
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_facebook;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_facebook;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.FACEBOOK;
    }

    @Override
    public String getPlatformPackage() {
        return PACKAGE;
    }

    /**
     * Facebook stays offered without the app; share checks the package itself, and only for image
     * shares.
     */
    @Override
    public boolean isNeedInstalled() {
        return false;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE,
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB};
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            this.shareListener = listener;
            mCallbackManager = CallbackManager.Factory.create();
            // The clipboard copy happens before routing, so the text is available to paste
            // whichever path runs.
            ClipboardUtils.copyText(getOperationText(shareInfo));
            registerEvent();
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            // A WEB share needs a non-empty URL. Without one it drops to the final else and
            // reaches shareUrl with "", which takes the system-text branch.
            if ((AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) && !StringUtil.isNull(shareInfo.getUrl())) {
                shareUrl(context, getShareUrl(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            } else if ((AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType)
                && PackageUtils.isAppInstalled(getPlatformPackage(), context)) {
                // Image priority: the media list first, then the single image's local URI, then
                // the URL as a last resort.
                if (!StringUtil.isNull(shareInfo.getMediaList())) {
                    shareImgUris(context, shareInfo.getMediaList());
                } else if (shareInfo.getImage() != null) {
                    shareImgUri(context, getOperationText(shareInfo), shareInfo.getImage()
                        .getLocalImageUri(), getPlatformPackage());
                } else {
                    shareUrl(context, getShareUrl(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                }
            } else {
                shareUrl(context, getShareUrl(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                shareUrl(context, getShareUrl(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), new Throwable(e.getMessage()));
                    shareListener = null;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), e1);
                    shareListener = null;
                }
            }
        }
    }

    /**
     * Builds content holding a single photo from the given URI; the message argument is not placed
     * in the content.
     */
    @Override
    public void shareImgUri(Context context, String message, Uri uri, String packages) {
        LLog.d(TAG, "share img with sdk");
        if (!(context instanceof Activity)) {
            LLog.e(TAG, "share error,should use activity to share");
            throw new RuntimeException("facebook share should use activity to share");
        }
        SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(uri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        shareContent((Activity) context, content);
    }

    /**
     * Turns a null or empty URL into "", so shareUrl always receives a non-null string.
     */
    public String getShareUrl(ShareInfo shareInfo) {
        return !StringUtil.isNull(shareInfo.getUrl()) ? shareInfo.getUrl() : "";
    }

    /**
     * Hands the activity result to the CallbackManager, which dispatches it to the callback
     * registered in shareContent. release runs in finally whether the manager is null, forwards
     * normally or throws.
     */
    public void onEventMainThread(ShareActivityResult result) {
        try {
            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(result.requestCode, result.resultCode, result.intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release();
        }
    }
}
