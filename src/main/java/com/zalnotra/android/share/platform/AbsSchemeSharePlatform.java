/*
 * Base for share platforms that hand content to another app through Android intents.
 * share(Context, ShareInfo, IShareListener) picks web-link text, a local image URI or plain text.
 * It builds the text from the subject or title plus the URL, and reports success once the helper
 * returns or an error if anything throws. Helpers download a remote image with Phenix, save a
 * bitmap to cache and share its file URI, and register or release the platform on the shared event
 * bus.
 */
package com.zalnotra.android.share.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.android.share.evenbus.LazadaEventBus;
import com.zalnotra.android.share.utils.BitmapUtils;
import com.zalnotra.android.share.utils.IntentShareUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;

/**
 * @description 使用分享Scheme的实现
 */
public abstract class AbsSchemeSharePlatform implements ISharePlatform {

    public static final String TAG = "SHARE_SDK.AbsScheme";

    /**
     * Set through setSubChannel(); this class only stores it.
     */
    public PlatformSubChannel selectSubChannel;

    /**
     * 获取图片分享标题
     */
    public String getImageTitle(ShareInfo shareInfo) {
        String title = shareInfo.getTitle();
        // Subject overrides title when present; example: title Shoes, empty subject and URL u give
        // Shoes | u.
        if (!StringUtil.isNull(shareInfo.getSubject())) {
            title = shareInfo.getSubject();
        }
        // A title left empty falls back to the app's default share title string.
        if (StringUtil.isNull(title)) {
            title = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
        }
        // The URL, when present, is appended after a " | " separator.
        if (!StringUtil.isNull(shareInfo.getUrl())) {
            title = (StringUtil.isNull(title) ? "" : title + " | ") + shareInfo.getUrl();
        }
        return title;
    }

    /**
     * 有些渠道可以在标题之外，单独接受一份文案，这里获取展示用的文案
     */
    public String getOperationText(ShareInfo shareInfo) {
        // An explicit operation text wins; otherwise the same text as getShareText() is used.
        String operationText = shareInfo.getOperationText();
        if (!StringUtil.isNull(operationText)) {
            return operationText;
        }
        // 如果没有operationText，则从分享信息里面获取。
        return getShareText(shareInfo);
    }

    /**
     * 获取分享文字
     */
    public String getShareText(ShareInfo shareInfo) {
        // Builds the same string as getImageTitle(): subject over title, the default title when
        // both are empty, then " | " and the URL.
        String title = shareInfo.getTitle();
        if (!StringUtil.isNull(shareInfo.getSubject())) {
            title = shareInfo.getSubject();
        }
        if (StringUtil.isNull(title)) {
            title = ShareInitializer.getInstance().getApplication().getString(R.string.laz_share_title_default);
        }
        if (!StringUtil.isNull(shareInfo.getUrl())) {
            title = (StringUtil.isNull(title) ? "" : title + " | ") + shareInfo.getUrl();
        }
        return title;
    }


    /**
     * 判断当前上下文是否有效
     */
    public boolean isValidContext(Context context) {
        // A null context is invalid; any non-Activity context, such as the application, counts as
        // valid.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An Activity is valid only while it is neither finishing nor destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 通过Event注册回调的平台，需要处理这个事件
     */
    public void registerEvent() {
        // Each bus call has its own try, so an exception from the first doesn't skip the second;
        // exceptions are only printed.
        try {
            LazadaEventBus.obtain().h(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            LazadaEventBus.obtain().e(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 释放资源方法
     */
    public void release() {
        // Both steps run even if one throws, and failures are only printed, so these calls don't
        // propagate exceptions out of release().
        try {
            ShareAdapterUtility.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LazadaEventBus.obtain().h(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {
        this.selectSubChannel = subChannel;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Returns null here, meaning no sub channels unless a subclass overrides it.
        return null;
    }

    @Override
    public void share(Activity from) {
        // 非继承方法，不会被SDK调用
        throw new IllegalStateException("Non inherited method");
    }

    public void shareBitmap(Context context, String imgTitle, Bitmap bitmap, String appPkg,
                               IShareListener listener) {
        // A null or recycled bitmap is reported to the listener and logged, and nothing is shared.
        if (bitmap == null || bitmap.isRecycled()) {
            if (listener != null) {
                listener.onError(getPlatformType(), new Throwable("bitmap is null or is recycled,recycle"));
            }
            LLog.e(TAG, "bitmap is null or is recycled,recycle");
        } else {
            String file = BitmapUtils.saveBitmapToCache(context, bitmap);
            // A null path means the bitmap couldn't be written to cache, so the error is reported
            // and sharing stops.
            if (file == null) {
                if (listener != null) {
                    listener.onError(getPlatformType(), new Throwable("save bitmap to cache failed"));
                }
                return;
            }
            // The cached file is shared as a file URI through shareImgUri().
            Uri imgUri = Uri.fromFile(new File(file));
            shareImgUri(context, imgTitle, imgUri, appPkg);
        }
    }

    public void shareImgUri(Context context, String imgTitle, Uri imgUri, String appPkg) {
        IntentShareUtils.sendImgUri(context, imgTitle, imgUri, appPkg);
    }

    public void shareImgUrl(final Context context, final String imgTitle, final String imgUrl, final String appPkg,
                               final IShareListener shareListener) {
        // Phenix loads the URL and calls back on success or failure; fetch() starts the load.
        Phenix.instance().load(imgUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate images are ignored so only the final image is shared, and the
                // drawable is null-checked again before use.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    BitmapDrawable bitmap = succPhenixEvent.getDrawable();
                    if (bitmap != null) {
                        shareBitmap(context, imgTitle, bitmap.getBitmap(), appPkg, shareListener);
                    } else {
                        if (shareListener != null) {
                            shareListener.onError(getPlatformType(), new Throwable("download image error,url=" + imgUrl));
                        }
                        LLog.e(TAG, "download image error,url=" + imgUrl);
                    }
                }
                // The success callback returns true in every case, including ignored intermediate
                // events.
                return true;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                // A failed download is reported with its URL and logged; this callback returns
                // false.
                if (shareListener != null) {
                    shareListener.onError(getPlatformType(), new Throwable("download image error,url=" + imgUrl));
                }
                LLog.e(TAG, "download image error,url=" + imgUrl );
                return false;
            }
        }).fetch();
    }

    public void shareText(Context context, String text, String subject, String appPkg) {
        // The text intent is aimed at getPlatformPackage().
        IntentShareUtils.sendTxtIntent(context, text, subject, getPlatformPackage());
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener listener) {
        try {
            // The media type picks the path: web with a URL shares text, image with a valid image
            // shares its local URI, and anything else, such as web without a URL or an invalid
            // image, falls back to text.
            AbsMedia.SHARE_MEDIA_TYPE mediaType = shareInfo.getMediaType();
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType && !StringUtil.isNull(shareInfo.getUrl())) {
                // 有网页连接，分享网页，走文字分享
                shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
                // Success is reported as soon as the text helper returns, with no confirmation
                // from the target app.
                if (listener != null) {
                    listener.onSuccess(getPlatformType());
                }
                return;
            }
            // 图片分享 或者 文字分享
            if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
                MediaImage mediaImage = shareInfo.getImage();
                if (mediaImage != null && mediaImage.isValidImage()) {
                    // 图片合法，则走图片逻辑，否则走文字逻辑
                    shareImgUri(context, getImageTitle(shareInfo), mediaImage.getLocalImageUri(), getPlatformPackage());
                    if (listener != null) {
                        listener.onSuccess(getPlatformType());
                    }
                    return;
                }
            }

            // Reached for text media, web media with no URL, and image media whose image is
            // missing or invalid.
            shareText(context, getShareText(shareInfo), shareInfo.getSubject(), getPlatformPackage());
            if (listener != null) {
                listener.onSuccess(getPlatformType());
            }

        } catch (Exception e) {
            // Any exception is printed and reported to the listener as a new Throwable carrying
            // only its message.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(getPlatformType(), new Throwable(e.getMessage()));
            }
        }
    }

}
