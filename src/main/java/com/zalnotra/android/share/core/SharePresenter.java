/*
 * Coordinates one share flow from a ShareRequest to a chosen platform. share() resolves the
 * platform list, validates and normalises the request, and opens the panel; when the config switch
 * is off, isDegradation shares through SystemSharePlatform instead. Picking a platform runs the
 * preparation processors (single and batch image loading, share config, short-link building), all
 * of which report back to onProcessResult. Blocking processors wait in blockTaskIdList under a
 * loading dialog, and the share runs only once that map is empty. currentRequest and
 * innerShareListener are set by checkShareRequest, and preparedPlatform by shareToPlatform; later
 * callbacks read all three.
 */
package com.zalnotra.android.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.config.ShareOrangeConfig;
import com.zalnotra.android.share.core.task.BatchImageLoaderProcessor;
import com.zalnotra.android.share.core.task.BuildShareProcessor;
import com.zalnotra.android.share.core.task.IPrepareProcessor;
import com.zalnotra.android.share.core.task.ImageLoaderProcessor;
import com.zalnotra.android.share.core.task.ShareConfigProcessor;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.SharePlatformManager;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.system.SystemSharePlatform;
import com.zalnotra.android.share.ui.ShareUIListener;
import com.zalnotra.android.share.ui.ShareUIManager;
import com.zalnotra.android.share.ui.dialog.ProgressBarManager;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.zalnotra.android.share.utils.lazadapermissions.LazadaPermissions;
import com.zalnotra.android.share.utils.lazadapermissions.OnPermission;
import com.zalnotra.android.share.utils.lazadapermissions.Permission;
import com.zalnotra.android.utils.NavUri;
import com.zalnotra.nav.Dragon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the panel's UI callback target and the listener for every processor it starts, so
 * all async results come back through onProcessResult.
 */
public class SharePresenter implements ShareUIListener, IPrepareProcessor.OnProcessorListener<Boolean> {

    public static final String TAG = "SHARE_SDK";
    /**
     * Pending blocking processors keyed by task id; a processor with the same id replaces the
     * earlier entry, and sharing waits until the map is empty.
     */
    public Map<Integer, IPrepareProcessor> blockTaskIdList = new HashMap<>();
    public ShareUIManager shareUIManager;
    /**
     * Set only by checkShareRequest after validation succeeds; preparedLoadImage and the UI
     * callbacks read it, and preparedLoadImage assumes it is non-null.
     */
    public ShareRequest currentRequest;
    /**
     * Wraps the caller's listener; a new wrapper is built for each accepted request and receives
     * every error, cancel and platform result.
     */
    public IShareListener innerShareListener;
    /**
     * Stays set while tasks or the permission prompt are pending so onProcessResult can finish the
     * share; release() clears it when the loading dialog is cancelled.
     */
    public ISharePlatform preparedPlatform;// 准备分享的平台
    public ImageLoaderProcessor imageLoaderProcessor;
    public BatchImageLoaderProcessor batchImageLoaderProcessor;
    public ShareConfigProcessor shareInfoProcessor;
    public BuildShareProcessor buildShareProcessor;
    /**
     * True while a download platform waits for storage permission; onProcessResult then skips the
     * image reload after a short-link build.
     */
    public boolean isNeedDownloadPermission = false;

    /**
     * The processors are created once and reused for every request this presenter handles, so
     * their loading and cancel state is shared across shares.
     */
    public SharePresenter() {
        shareUIManager = new ShareUIManager();
        imageLoaderProcessor = new ImageLoaderProcessor();
        batchImageLoaderProcessor = new BatchImageLoaderProcessor();
        shareInfoProcessor = new ShareConfigProcessor();
        buildShareProcessor = new BuildShareProcessor(null);
    }

    /**
     * 启动一个异步处理器
     */
    private void asyncProcess(IPrepareProcessor processor, ShareRequest shareRequest) {
        if (processor != null) {
            if (processor.isBlock()) {// 是否需要阻塞
                blockTaskIdList.put(processor.getTaskId(), processor);
            }
            processor.process(shareRequest, this);
        }
    }

    /**
     * 判断下载路径是否位于外部存储上（即是否需要申请存储权限）
     */
    private boolean checkDownloadPermissionIfNeed(ShareRequest request) {
        // A null download path means no storage permission is requested.
        final String downloadPath = ShareInitializer.getInstance().getDownloadPath();
        final String sdcard = Environment.getExternalStorageDirectory().getPath();
        //需要申请SD卡存储权限
        if (null == downloadPath) {
            return false;
        }

        // Plain substring test: a path that contains the external storage root string returns
        // true, and any other path returns false.
        if (downloadPath.contains(sdcard)) {
            return true;
        }
        return false;
    }

    /**
     * 校验请求，失败时上报错误并返回false
     */
    private boolean checkRequest(ShareRequest request) {
        // Converts any exception from checkRequestWithThrowable into false after reporting its
        // message under the REQUEST_CHECK node.
        try {
            checkRequestWithThrowable(request);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_node_error(null, "REQUEST_CHECK", e.getMessage());
            return false;
        }
    }

    /**
     * Validates the request and also normalises it in place by prefixing the image URL and the
     * share URL. A second call leaves them unchanged, because the prefixed values already start
     * with http.
     */
    private boolean checkRequestWithThrowable(ShareRequest request) {
        if (request.getContext() == null) {
            LLog.e(TAG, "ERROR: Context is null, cancel share\uff01");
            throw new IllegalArgumentException("ERROR: Context is null cancel share\uff01");
        }

        if (request.getShareInfo() == null) {
            LLog.e(TAG, "ERROR: Share info is null\uff01");
            throw new IllegalArgumentException("ERROR: Share info is null cancel share\uff01");
        }

        // 校验shareInfo
        if (StringUtil.isNull(request.getShareInfo().getTitle())
                && StringUtil.isNull(request.getShareInfo().getUrl())
                && StringUtil.isNull(request.getShareInfo().getMediaList())) {
            String error = "ERROR: Share info is incomplete or is empty\uff01";
            LLog.e(TAG, error);
            throw new IllegalArgumentException(error);
        }

        // 根据分享的类型校验shareinfo
        AbsMedia.SHARE_MEDIA_TYPE mediaType = request.getShareInfo().getMediaType();
        // Image type accepts either a single image or a non-empty media list, and web type needs a
        // url; other media types get no extra check here.
        if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE == mediaType) {
            if (request.getShareInfo().getImage() == null
                    && StringUtil.isNull(request.getShareInfo().getMediaList())) {
                String error = "ERROR: Media type with SHARE_TYPE_IMAGE but image is null\uff01";
                LLog.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
        } else if (AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB == mediaType) {
            // 校验url
            if (StringUtil.isNull(request.getShareInfo().getUrl())) {
                String error = "ERROR: Media type with SHARE_TYPE_WEB but web url is null\uff01";
                LLog.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
        }

        // Set image url (correct http protocol)
        MediaImage mediaImage = request.getShareInfo().getImage();
        // An image URL that does not start with http gets an https: prefix, so one beginning with
        // two slashes becomes a full https address.
        if (mediaImage != null
                && !StringUtil.isNull(mediaImage.getImageUrl())
                && !mediaImage.getImageUrl().startsWith("http")) {
            mediaImage.setImageUrl("https:" + mediaImage.getImageUrl());
        }

        // Set Url (correct http protocol and check whether it is a legal URI)
        if (!StringUtil.isNull(request.getShareInfo().getUrl())) {
            if (!request.getShareInfo().getUrl().startsWith("http")) {
                request.getShareInfo().setUrl("https:" + request.getShareInfo().getUrl());
            }
            // A prefixed value always yields the https scheme. A URL that starts with http but has
            // no scheme separator, such as "httpfoo", parses with no scheme and is rejected.
            String scheme = Uri.parse(request.getShareInfo().getUrl()).getScheme();
            if (StringUtil.isNull(scheme)) {
                LLog.e(TAG, "ERROR: Media type with SHARE_TYPE_WEB but web url is invalid\uff01");
                throw new IllegalArgumentException("ERROR: Media type with SHARE_TYPE_WEB but web url is invalid: "
                        + request.getShareInfo().getUrl());
            }
        }

        return true;
    }

    /**
     * Besides validating, it installs the request as currentRequest with a fresh wrapped listener,
     * replacing the previous request's state. It then starts image preloading when a single image
     * is present; failures there go to the listener and return false.
     */
    private boolean checkShareRequest(ShareRequest request) {
        if (request == null) {
            return false;
        }

        if (!checkRequest(request)) {
            return false;
        }

        currentRequest = request;
        innerShareListener = new IShareWrapperListener(request, request.getShareListener());
        try {
            //开启图片提前加载流程
            if (currentRequest.getShareInfo().image != null) {
                preparedLoadImage();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (innerShareListener != null) {
                innerShareListener.onError(null, e);
            }
            ShareAnalytics.lazada_share_sdk_node_error(null, "SHOW_SHARE_UI", e.getMessage());
        }

        return false;
    }

    /**
     * @return true:如果直接分享则返回true;
     */
    private boolean isDegradation(ShareRequest request) {
        if (!ShareOrangeConfig.getInstance().isSwitchOn()) {
            try {
                SystemSharePlatform systemSharePlatform = new SystemSharePlatform();
                systemSharePlatform.share(request.getContext(), request.getShareInfo(), request.getShareListener());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        return false;
    }

    /**
     * 判断该分享平台是否需要下载图片
     */
    private boolean isNeedDownLoadPlatform() {
        // Download, Facebook group and Facebook marketplace targets need the image saved to disk.
        // preparedPlatform must already be set.
        ShareRequest.SHARE_PLATFORM platformType = preparedPlatform.getPlatformType();
        return platformType == ShareRequest.SHARE_PLATFORM.DOWNLOAD
                || platformType == ShareRequest.SHARE_PLATFORM.FACEBOOK_GROUP
                || platformType == ShareRequest.SHARE_PLATFORM.FACEBOOK_MARKETPLACE;
    }

    /**
     * Only drops the chosen platform, so when the pending tasks later finish, onProcessResult
     * finds no platform and does not share.
     */
    private void release() {
        preparedPlatform = null;
    }

    /**
     * 根据id删除平台
     */
    private void removePlatformById(List<ISharePlatform> platforms, ShareRequest.SHARE_PLATFORM platformId) {
        // Stepping i back after a removal rechecks the element that shifted into slot i. For
        // example, removing id A from [A, B, A] gives [B, A] at i=0, then [B] at i=1.
        for (int i = 0; i < platforms.size(); i++) {
            ISharePlatform iSharePlatform = platforms.get(i);
            if (platformId == iSharePlatform.getPlatformType()) {
                platforms.remove(i);
                i--;
            }
        }
    }

    /**
     * Only an Activity context can ask for storage permission; any other context reports an error
     * to the listener without prompting.
     */
    private void requestPermissionAndDownload(ShareRequest shareRequest, ISharePlatform platform) {
        Context context = shareRequest.getContext();
        //获取下载权限
        if (context instanceof Activity) {
            try {
                LazadaPermissions.with((Activity) context)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> permissions, boolean isAll) {
                                //权限获取成功时，先取消加载图片流程
                                imageLoaderProcessor.cancel();
                                batchImageLoaderProcessor.cancel();
                                //并清除blocktask
                                blockTaskIdList.remove(imageLoaderProcessor.getTaskId());
                                blockTaskIdList.remove(batchImageLoaderProcessor.getTaskId());
                                isNeedDownloadPermission = false;
                                //判断是否弹出loading
                                if (blockTaskIdList.get(1) == null) {
                                    showLoading(shareRequest, platform);
                                    //重新加载image
                                    preparedLoadImage();
                                }
                            }

                            @Override
                            public void noPermission(List<String> permissions, boolean quick) {
                                // The flag stays set and the share stays suspended; quick selects
                                // the message for a permanent denial rather than a one-off
                                // refusal.
                                isNeedDownloadPermission = true;
                                if (quick) {
                                    Toast.makeText(context, "Permanently denied authorization, go to system Settings page to grant permissions manually", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Access failed", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                if (innerShareListener != null) {
                    innerShareListener.onError(platform.getPlatformType(), e);
                }
            }

        } else {
            if (innerShareListener != null) {
                innerShareListener.onError(platform.getPlatformType(), new RuntimeException("get permission  error ,context not instanceof Activity"));
            }
        }
    }

    /**
     * 分享给单个平台，返回true正常分享，false表示需等待权限申请或异步任务完成
     */
    private boolean shareToPlatform(ShareRequest shareRequest, ISharePlatform platform) {
        // Returns true only when the platform shared immediately. False means the share is waiting
        // for permission or for onProcessResult to drain the blocking tasks, or that the immediate
        // share failed.
        preparedPlatform = platform;
        //修改短链接
        if (ShareOrangeConfig.getInstance().getShortLinkSwitch()) {
            // With short links on, the build processor is pointed at this platform and started.
            // When it blocks, it is registered before the empty check below, so the share waits
            // for it.
            buildShareProcessor.changePlatform(preparedPlatform);
            asyncProcess(buildShareProcessor, this.currentRequest);
        }

        //判断是否为下载
        if (isNeedDownLoadPlatform()) {
            if (checkDownloadPermissionIfNeed(shareRequest)) {//使用SD 卡下载
                isNeedDownloadPermission = true;
                requestPermissionAndDownload(shareRequest, platform);
                return false;
            }
        }

        // The dialog stays up until onProcessResult finds the map empty and calls
        // shareToPlatformWithCheck, which dismisses it.
        if (!blockTaskIdList.isEmpty()) {//显示loading流程
            showLoading(shareRequest, platform);
        } else { // 分享
            return shareToPlatformWithCheck(shareRequest, platform);
        }

        return false;
    }

    /**
     * Final step of every path. It dismisses the loading dialog and closes the panel first, so
     * both close even when a check below fails. It then re-runs request validation and hands the
     * request to the platform with the wrapped listener.
     */
    private boolean shareToPlatformWithCheck(ShareRequest shareRequest, ISharePlatform platform) {
        try {
            //前面loading处理提前关闭loading界面保护
            ProgressBarManager.getInstance().dismiss();
            //关闭分享界面
            if (shareUIManager != null) {
                shareUIManager.closeShareView();
            }

            if (platform == null) {
                String error = "suspend to share the platform is null! ";
                throw new NullPointerException(error);
            }

            if (shareRequest == null) {
                String error = "suspend to share the ShareRequest is null! ";
                throw new NullPointerException(error);
            }

            if (shareRequest.getContext() == null) {
                String error = "suspend to share the Context is null! ";
                throw new NullPointerException(error);
            }

            if (shareRequest.getContext() instanceof Activity) {
                Activity activity = (Activity) currentRequest.getContext();
                if (activity.isDestroyed()) {
                    String error = "suspend to share the context is invalid! ";
                    throw new IllegalStateException(error);
                }
            }

            if (checkRequestWithThrowable(shareRequest)) {
                platform.share(currentRequest.getContext(), currentRequest.getShareInfo(), innerShareListener);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // UNDEFINED's value is reported when there is no platform.
            String platformType = "" + ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue();
            if (platform != null) {
                platformType = "" + platform.getPlatformType().getValue();
            }
            ShareAnalytics.lazada_share_sdk_node_error(platformType, "SHARING_CHECK", e.getMessage());
        }

        return false;
    }

    private void showLoading(ShareRequest shareRequest, ISharePlatform platform) {
        // Cancelling the dialog calls release(), which drops the pending share for when the tasks
        // finish.
        ProgressBarManager.getInstance().show(shareRequest.getContext(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                release();
            }
        });
    }

    /**
     * Shares without the panel: tries the system fallback, validates and installs the request,
     * then goes to the given platform. It returns true also when the fallback handled the share.
     */
    public boolean checkAndShareToPlatform(ShareRequest request, ISharePlatform platform) {
        if (request != null && isDegradation(request)) { //降级为系统分享
            return true;
        }

        if (!checkShareRequest(request)) {
            return false;
        }

        return shareToPlatform(request, platform);
    }

    /**
     * 分享给单个平台
     */
    public void shareToPlatform(Context context, ISharePlatform platform) {
        platform.share(context, currentRequest.getShareInfo(), innerShareListener);
    }

    /**
     * Custom ids take priority; when they give nothing, the built-in platforms for the media type
     * are used, and excluded ids are then removed. On an exception, such as a null request, it
     * reports and returns whatever was built so far, possibly null.
     */
    public List<ISharePlatform> getPlatformList(ShareRequest request) {
        List<ISharePlatform> platformList = null;
        try {
            AbsMedia.SHARE_MEDIA_TYPE mediaType = request.getShareInfo().getMediaType();

            if (!StringUtil.isNull(request.getCustomPlatformList())) {
                platformList = SharePlatformManager.getInstance().
                        getPlatformListByIds(request.getCustomPlatformList(), mediaType);
            }

            // 如果自定义平台为空，则获取内建的平台
            if (StringUtil.isNull(platformList)) {
                platformList = SharePlatformManager.getInstance().
                        getPlatformListByShareType(mediaType);
            }

            if (!StringUtil.isNull(platformList) && !StringUtil.isNull(request.getExcludedPlatformList())) {
                for (int i = 0; i < request.getExcludedPlatformList().size(); i++) {
                    removePlatformById(platformList, request.getExcludedPlatformList().get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareAnalytics.lazada_share_sdk_node_error(null, "GET_PLATFORMLIST", "FATAL ERROR: get platform list failed!");
        }
        return platformList;
    }

    @Override
    public void onBannerClick() {
        try {
            ShareBannerInfo bannerInfo = null;
            if (currentRequest.getPanelConfig() != null) {
                bannerInfo = currentRequest.getPanelConfig().bannerInfo;
            }

            if (bannerInfo == null) {
                PanelConfigBean displayInfo = shareInfoProcessor.getShareConfigBean();
                if (displayInfo != null) {
                    bannerInfo = displayInfo.shareActivityData;
                }
            }

            if (bannerInfo != null) {
                ShareAnalytics.lazada_share_sdk_banner_click(bannerInfo.activityId);
                if (shareInfoProcessor != null) {
                    Dragon.navigation(currentRequest.getContext(),NavUri.get().url(bannerInfo.actionUrl)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlatformSelected(ISharePlatform platform) {
        if (currentRequest == null || platform == null) {
            LLog.w(TAG, "OnPlatformSelected error, currentRequest is null or platform is null");
            ShareAnalytics.lazada_share_sdk_node_error(null, "UI_INTERACTIVE",
                    "OnPlatformSelected error currentRequest is null: " + currentRequest
                    + " or platform is null: " + platform);
            return;
        }

        ShareAnalytics.lazada_share_sdk_platform_click(platform.getPlatformType().getValue(), currentRequest.getShareInfo());
        // The boolean result is ignored here; a waiting share completes later through
        // onProcessResult or the permission callback.
        shareToPlatform(currentRequest, platform);
    }

    @Override
    public void onUiCancel(boolean isDialog) {
        // Reports the cancel with no platform; running processors and the blocking map are left
        // untouched.
        if (innerShareListener != null) {
            innerShareListener.onCancel(null);
        }
    }

    /**
     * Starts the batch loader when the media list is non-empty, then the single-image loader. For
     * download platforms, the image's local uri is cleared and its download dir is set to the
     * configured path before loading.
     */
    public void preparedLoadImage() {
        if (currentRequest.getShareInfo().getMediaList() != null && !currentRequest.getShareInfo().getMediaList().isEmpty()) {
            asyncProcess(batchImageLoaderProcessor, this.currentRequest);
        }

        if (preparedPlatform != null) {
            if (isNeedDownLoadPlatform()) {
                if (currentRequest != null) {
                    MediaImage mediaImage = currentRequest.getShareInfo().image;
                    if (mediaImage != null) {
                        mediaImage.setLocalImageUri(null);
                        mediaImage.setDownloadDir(ShareInitializer.getInstance().getDownloadPath());
                    }
                }
            }
        }

        // Identity check: when the same MediaImage instance is already loading, that load is left
        // running. A different image cancels the old load, drops its entry and restarts.
        if (imageLoaderProcessor.getLoadingMediaImage() == null) {
            asyncProcess(imageLoaderProcessor, this.currentRequest);
        } else if (imageLoaderProcessor.getLoadingMediaImage() != this.currentRequest.getShareInfo().image) {
            imageLoaderProcessor.cancel();
            blockTaskIdList.remove(imageLoaderProcessor.getTaskId());
            asyncProcess(imageLoaderProcessor, this.currentRequest);
        }
    }

    /**
     * Main entry. The platform list is resolved first, so an empty list fails before any fallback
     * or panel. The config fetch runs only when the request brings no banner, and its result
     * updates the open panel through onProcessResult.
     */
    public boolean share(ShareRequest request) {
        try {
            List<ISharePlatform> platformList = getPlatformList(request);
            if (StringUtil.isNull(platformList)) {
                LLog.e(TAG, "FATAL ERROR: get platform list with request[" + request + "] failed!");
                ShareAnalytics.lazada_share_sdk_node_error(null, "GET_PLATFORMLIST", "FATAL ERROR: get platform list failed!");
                return false;
            }

            if (request != null && isDegradation(request)) { //降级为系统分享，不再展示分享面板
                return true;
            }

            if (!checkShareRequest(request)) {
                return false;
            }

            if (request.getPanelConfig() == null || request.getPanelConfig().bannerInfo == null) {
                this.asyncProcess(shareInfoProcessor, request);
            }
            shareUIManager.showShareView(request, platformList, this);

        } catch (Exception e) {
            e.printStackTrace();
            if (innerShareListener != null) {
                innerShareListener.onError(null, e);
            }
            ShareAnalytics.lazada_share_sdk_node_error(null, "SHOW_SHARE_UI", e.getMessage());
        }
        return true;
    }

    /**
     * 异步任务加载完成的回调
     */
    @Override
    public void onProcessResult(IPrepareProcessor task, Boolean result) {
        if (task != null
                && task instanceof ShareConfigProcessor
                && shareUIManager != null
                && currentRequest != null) { //ShareConfigProcessor完成
            ShareConfigProcessor processor = (ShareConfigProcessor) task;
            if (processor.getShareConfigBean() != null) {
                shareUIManager.updateShareView(currentRequest.getContext(), processor.getShareConfigBean().shareActivityData);
            }
        }

        blockTaskIdList.remove(task.getTaskId());
        // BuildShareProcessor完成后重新加载图片
        if ((task instanceof BuildShareProcessor)) {
            // While a download still waits for storage permission, the reload is left to the
            // permission grant handler.
            if (preparedPlatform instanceof DownloadSharePlatform
                    && isNeedDownloadPermission) { // 下载且仍在等待存储权限
                return;
            }
            preparedLoadImage();
            // The reload may register new blocking loaders, so the dialog is shown when it is not
            // already up.
            if (!blockTaskIdList.isEmpty() && !ProgressBarManager.getInstance().isShowing()) {
                showLoading(currentRequest, preparedPlatform);
            }
        }

        // 阻塞任务全部完成，才进行分享
        if (!blockTaskIdList.isEmpty()) {
            return;
        }

        // A cancelled dialog has already cleared preparedPlatform, so nothing is shared in that
        // case.
        if (preparedPlatform != null && currentRequest != null) {
            shareToPlatformWithCheck(currentRequest, preparedPlatform);
        }
    }
}
