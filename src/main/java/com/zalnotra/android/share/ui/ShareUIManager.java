/*
 * Connects a share request to its panel and reports the panel's events to the caller.
 * showShareView stores the caller's listener, builds the panel (the request's own or a
 * CommonSharePanel), binds the platforms and shows it. The manager passes itself to the panel as
 * its listener, so every panel event goes through it first. It forwards each event and remembers
 * the last selected platform for closeShareView. Banner images load asynchronously and are bound
 * to the panel only in portrait and only after a successful load.
 */
package com.zalnotra.android.share.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.SharePanelConfig;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.DisplayUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

public class ShareUIManager implements ShareUIListener {

    public ISharePlatform currentSharePlatform;
    public ShareUIListener shareUIListener;
    public ISharePanel sharePanel;
    public boolean isLandspace;


    /**
     * create SharePanel
     */
    @NonNull
    private ISharePanel createSharePanel(Context context, ShareRequest request) {
        ISharePanel requestPanel = request.sharePanel;
        // Also stores the panel in the field, so closeShareView and the banner callback can reach
        // it.
        sharePanel = requestPanel != null ? requestPanel : new CommonSharePanel(context);

        int[] deviceSize = DisplayUtils.getScreenSize(context);
        // Counted as landscape when the first screen dimension is larger than the second, for
        // example 2340 by 1080.
        isLandspace = deviceSize[0] > deviceSize[1];
        SharePanelConfig panelConfig = request.getPanelConfig();

        //init Dialog
        sharePanel.initView(context, isLandspace,
                panelConfig!=null?panelConfig.panelTitle:null,
                panelConfig!=null?panelConfig.panelSubTitle:null,
                request.getShareInfo(),
                this);
        // Without a panel config, the title, subtitle and banner are all left at their defaults.
        if (panelConfig != null) {
            updateBannerView(context, panelConfig.bannerInfo);
        }
        return sharePanel;
    }

    private List<ISharePlatform> filterOtherPlatformList(List<ISharePlatform> platformList) {
        List<ISharePlatform> otherPlatformList = null;
        if (!StringUtil.isNull(platformList)) {
            otherPlatformList = new ArrayList<>();
            for (ISharePlatform platform : platformList) {
                // Skips null entries. A list that StringUtil.isNull flags gives null, not an empty
                // list.
                if (platform!=null && !isSNSPlatform(platform.getPlatformType())) {
                    otherPlatformList.add(platform);
                }
            }
        }
        return otherPlatformList;
    }


    /**
     * collect the SNS platforms (those ordered before COPY_LINK) from a list with all platforms
     *
     * @param platformList list with all platforms
     * @return the SNS platform list, or null if the given list is empty
     */
    private List<ISharePlatform> filterSNSPlatformList(List<ISharePlatform> platformList) {
        List<ISharePlatform> snsPlatformList = null;
        if (!StringUtil.isNull(platformList)) {
            snsPlatformList = new ArrayList<>();
            for (ISharePlatform platform : platformList) {
                if (platform!=null && isSNSPlatform(platform.getPlatformType())) {
                    snsPlatformList.add(platform);
                }
            }
        }
        return snsPlatformList;
    }

    private boolean isSNSPlatform(ShareRequest.SHARE_PLATFORM platformType) {
        // Decided only by enum value order. If COPY_LINK had value 5, a platform with value 3
        // would count as SNS and one with value 7 would not.
        return platformType.getValue() < ShareRequest.SHARE_PLATFORM.COPY_LINK.getValue();
    }


    public void closeShareView() {
        if (sharePanel != null) {
            // Sends the last platform recorded by onPlatformSelected, which may be null. Clearing
            // the field makes a second call do nothing.
            sharePanel.close(currentSharePlatform);
            sharePanel = null;
        }
    }

    @Override
    public void onBannerClick() {
        // Needs showShareView to have set shareUIListener first.
        shareUIListener.onBannerClick();
    }

    @Override
    public void onPlatformSelected(ISharePlatform platform) {
        shareUIListener.onPlatformSelected(platform);
        // Recorded after forwarding, so the caller's handler still sees the earlier value during
        // the call.
        currentSharePlatform = platform;
    }

    @Override
    public void onUiCancel(boolean isUserClickCancel) {
        if (shareUIListener != null) {
            shareUIListener.onUiCancel(isUserClickCancel);
        }
        if (isUserClickCancel) {
            // Only the explicit cancel button is counted; back presses and outside taps report
            // false.
            ShareAnalytics.lazada_share_sdk_cancel_click();
        }
    }

    /**
     * show dialog to user
     */
    public void showShareView(final ShareRequest request, List<ISharePlatform> platformList, ShareUIListener shareUIListener) {
        this.shareUIListener = shareUIListener;

        //show ShareDialog
        sharePanel = createSharePanel(request.getContext(), request);
        sharePanel.bindSharePlatformList(request.getContext(), platformList, this);
        sharePanel.show(this);

        ShareAnalytics.lazada_share_sdk_panel_show();
    }

    public void updateBannerView(Context context, final ShareBannerInfo shareActivityData) {
        // Skipped in landscape and when there is no background image URL.
        if (!isLandspace && shareActivityData != null && !StringUtil.isNull(shareActivityData.backImg)) {
            Phenix.instance().load(shareActivityData.backImg).succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                    try {
                        if (succPhenixEvent.getDrawable() != null) {
                            Bitmap image = succPhenixEvent.getDrawable().getBitmap();
                            if (image != null) {
                                // Uses whatever sharePanel holds when the load completes. If
                                // closeShareView has already cleared it, the exception is caught
                                // and false is returned.
                                sharePanel.bindBannerInfo(context, shareActivityData.backImg, image, ShareUIManager.this);
                                ShareAnalytics.lazada_share_sdk_banner_show(shareActivityData.activityId);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }).fetch();
        }
    }


    /**
     * refresh the banner of the share panel
     */
    public void updateShareView(Context context, ShareBannerInfo activityPanelInfo) {
        // Logs the banner info serialized as JSON before refreshing the banner.
        LLog.d("SHARE_UI", "updateShareView: " + JSON.toJSONString(activityPanelInfo));
        updateBannerView(context, activityPanelInfo);
    }

}
