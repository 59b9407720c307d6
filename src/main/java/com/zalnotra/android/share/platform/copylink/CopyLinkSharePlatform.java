/*
 * Copies a web share's URL to the clipboard as a share platform that needs no other app. share
 * rejects a null ShareInfo or an empty URL, then writes the URL through the private copyLink.
 * copyLink fetches the ClipboardManager from the Application held by ShareInitializer. After the
 * copy, share shows a long success toast and calls onSuccess. Any exception on the way, including
 * a missing Application, is caught and reported through onError to the optional listener. The
 * getters describe the platform as COPY_LINK and web-only, with no package and no sub-channels.
 */
package com.zalnotra.android.share.platform.copylink;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.zalnotra.android.widgets.ui.LazToast;

/**
 * CopyLink
 */
public class CopyLinkSharePlatform implements ISharePlatform {

    /**
     * Default false
     */
    private boolean copyLink(String link) {
        boolean flag = false;
        // A missing Application is only logged. The chained call below then throws
        // NullPointerException, which share catches and reports as onError.
        if (ShareInitializer.getInstance().getApplication() == null) {
            LLog.e("SHARE_SDK", "FATAL: the ShareInitializer.getInstance().getApplication() is null!");
        }

        //noinspection ConstantConditions
        ClipboardManager clipboardManager = (ClipboardManager) ShareInitializer.getInstance()
                .getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is the clip's label; the URL is the clip's text.
        ClipData clipData = ClipData.newPlainText("lazada-share", link);
        clipboardManager.setPrimaryClip(clipData);
        // share ignores this result and treats only a thrown exception as failure.
        return flag;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_sdk_icon_copylink;
    }

    @Override
    public int getName() {
        return R.string.laz_share_platform_copylink;
    }

    @Override
    public ShareRequest.SHARE_PLATFORM getPlatformType() {
        return ShareRequest.SHARE_PLATFORM.COPY_LINK;
    }

    @Override
    public AbsMedia.SHARE_MEDIA_TYPE[] getSupportMediaTypes() {
        return new AbsMedia.SHARE_MEDIA_TYPE[]{
                AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB,
        };
    }

    @Override
    public void share(Activity activity) {
        // This overload always throws IllegalStateException, so callers must use the
        // three-argument overload.
        throw new IllegalStateException("未实现的函数");
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, IShareListener shareListener) {

        // A null ShareInfo and a URL that StringUtil.isEmpty rejects both fail here, so copyLink
        // only receives a URL that passed this check.
        if (shareInfo == null || StringUtil.isEmpty(shareInfo.getUrl())) {
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable("Copy link failed, the share content is null"));
            }
            return;
        }

        try {
            // The toast and onSuccess run only if copyLink returns without throwing.
            copyLink(shareInfo.getUrl());
            LazToast.makeText(context, R.string.laz_share_toast_copylink_success, Toast.LENGTH_LONG).show();
            if (shareListener != null) {
                shareListener.onSuccess(getPlatformType());
            }
        } catch (Exception e) {
            // The exception itself is only printed. The listener gets a new Throwable with a fixed
            // text.
            e.printStackTrace();
            if (shareListener != null) {
                shareListener.onError(getPlatformType(), new Throwable("Copy link failed, the share content is null"));
            }
        }
    }

    @Override
    public String getPlatformPackage() {
        // There is no package, which matches isNeedInstalled returning false.
        return null;
    }

    @Override
    public PlatformSubChannel[] getSubChannel() {
        // Returns null rather than an empty array, and setSubChannel ignores its argument.
        return null;
    }

    @Override
    public void setSubChannel(PlatformSubChannel subChannel) {
    }

    @Override
    public boolean isNeedInstalled() {
        return false;
    }
}
