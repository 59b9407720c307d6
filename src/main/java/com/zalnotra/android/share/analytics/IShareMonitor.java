/*
 * Receives one call per share panel event. Each call carries the share request and, where the
 * event has them, the picture URL and error, the platform id or the share result.
 */
package com.zalnotra.android.share.analytics;

import com.zalnotra.android.share.api.ShareRequest;

/**
 * The host's monitor of the share panel's events.
 */
public interface IShareMonitor {

    void lazada_share_sdk_panel_show(ShareRequest request);

    void lazada_share_sdk_cancel_click(ShareRequest request);

    void lazada_share_sdk_pic_sync_error(ShareRequest request, String picUrl, String errorMsg);

    void lazada_share_sdk_platform_click(ShareRequest request, int platformId);

    void lazada_share_sdk_share_result(ShareRequest request, int platformId, String result);

    void lazada_share_sdk_banner_click(ShareRequest request);

    void lazada_share_sdk_banner_show(ShareRequest request);
}
