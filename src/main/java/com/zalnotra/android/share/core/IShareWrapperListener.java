/*
 * Wraps a caller's share listener so that each share outcome is first passed on to that listener,
 * then logged as an analytics result, then reported to the server. The report goes through a
 * ShareReportRequest created for each wrapper. The request given to the constructor is read in
 * every callback, so it must not be null, while the outer listener may be null and is then
 * skipped.
 */
package com.zalnotra.android.share.core;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.StatusEnum;
import com.zalnotra.android.share.server.ShareReportRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;

public class IShareWrapperListener implements IShareListener {

    public static final String TAG = "SHARE_CALLBACK";

    public ShareRequest shareRequest;

    public IShareListener outShareListener;

    public ShareReportRequest shareReportRequest;

    /**
     * Cancellations reach the server only when the request carries share info with a non-empty
     * share id; the analytics event is sent regardless.
     */
    @Override
    public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platform) {
        LLog.d(TAG, "cancel share with platform: " + platform);
        if (outShareListener != null) {
            outShareListener.onCancel(platform);
        }

        // A null platform is logged with the value of UNDEFINED, while the report call receives
        // the platform unchanged.
        ShareAnalytics.lazada_share_sdk_share_result(
                platform != null ? platform.getValue()
                        : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "cancel", shareRequest.getShareInfo());

        if (shareRequest.getShareInfo() != null) {
            String shareId = shareRequest.getShareInfo().getShareId();
            if (!StringUtil.isEmpty(shareId)) {
                shareReportRequest.sendRequest(shareRequest, platform, StatusEnum.CANCELED.getStatus(), null);
            }
        }
    }

    @Override
    public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable e) {
        LLog.d(TAG, "share failed to platform: " + platform + " error: " + e);
        if(outShareListener != null) {
            outShareListener.onError(platform, e);
        }

      ShareAnalytics.lazada_share_sdk_share_result(
                platform != null ? platform.getValue()
                        : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "failed", shareRequest.getShareInfo());

        // Errors also go to the node-error event. The platform value is turned into a string, and
        // "unknown" is the message when no throwable is given; the server report then gets a null
        // message.
        ShareAnalytics.lazada_share_sdk_node_error((platform != null ? platform.getValue()
                : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue())+"", "SHARING_CHECK",
                e != null ? e.getMessage() : "unknown");

        shareReportRequest.sendRequest(shareRequest, platform, StatusEnum.FAILED.getStatus(),
                e != null ? e.getMessage() : null);
    }

    public IShareWrapperListener(ShareRequest shareRequest, IShareListener outShareListener){
        this.shareRequest = shareRequest;
        this.outShareListener = outShareListener;
        shareReportRequest = new ShareReportRequest();
    }

    @Override
    public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
        LLog.d(TAG, "share success to platform: " + platform);
        if (outShareListener != null) {
            outShareListener.onSuccess(platform);
        }

        ShareAnalytics.lazada_share_sdk_share_result(
                platform != null ? platform.getValue()
                        : ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue(), "success", shareRequest.getShareInfo());
        
        // Success on the three platforms tested here, compared by their values, is reported as
        // SUCCESS_VERIFIED. Every other platform, including null, is reported as plain SUCCESS.
        StatusEnum status = StatusEnum.SUCCESS;
        if (platform != null && (ShareRequest.SHARE_PLATFORM.FACEBOOK.getValue() == platform.getValue()
                || ShareRequest.SHARE_PLATFORM.TWITTER.getValue() == platform.getValue()
                || ShareRequest.SHARE_PLATFORM.ZALO.getValue() == platform.getValue())) {
            status = StatusEnum.SUCCESS_VERIFIED;
        }
        shareReportRequest.sendRequest(shareRequest, platform, status.getStatus(), null);
    }
}
