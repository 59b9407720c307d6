package com.zalnotra.android.share.api;

/**
 * The caller's callback of one share.
 */
public interface IShareListener {

    void onSuccess(ShareRequest.SHARE_PLATFORM platform);

    void onCancel(ShareRequest.SHARE_PLATFORM platform);

    void onError(ShareRequest.SHARE_PLATFORM platform, Throwable e);
}
