/*
 * Base for private-frame navigation-bar actions with shared helpers. getUTPageType maps a frame
 * type to a tracking page type. isAbout tells whether a page url matches the configured about
 * page. openShareOption builds a WMLShareInfo from the page's share settings and the app metadata,
 * using isAbout and the frame's first-tab state to decide whether the current path is shared, and
 * then hands it to the registered share service.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.ConfigUtils;
import com.taobao.windmill.bundle.container.utils.ShareUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.service.IWMLShareService;

public abstract class PriAction extends Action {
    /**
     * 获取UT PageType
     */
    public String getUTPageType(FrameType.Type frameType, IHomeAction homeFrame) {
        String pageType = "";
        // PriArea or PriTool give "index", PriArea2 or PriTool2 give "reflux" when a home action
        // is passed and "subpage" otherwise, and any other type returns the empty string.
        if (frameType == FrameType.Type.PriArea || frameType == FrameType.Type.PriTool) {
            pageType = "index";
        } else if (frameType == FrameType.Type.PriArea2 || frameType == FrameType.Type.PriTool2) {
            pageType = homeFrame != null ? "reflux" : "subpage";
        }
        return pageType;
    }

    public boolean isAbout(String url, IWMLContext context) {
        // Needs a router and a non-empty url. The query is dropped before matching, so
        // "pages/about?id=1" is checked as "pages/about".
        if (context.getRouter() != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url).buildUpon().clearQuery().build();
            if (ConfigUtils.getAboutUrl().contains(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    public void openShareOption(INavBarFrame navBarFrame, IWMLContext context, Context ctx) {
        // Without app info no share is attempted at all.
        if (context.getAppInfo() == null) {
            return;
        }
        IWMLShareService.WMLShareInfo shareInfo = new IWMLShareService.WMLShareInfo();
        JSONObject extres = null;
        if (context.getRouter() != null) {
            // Share text is looked up by the current page path first, then falls back to the
            // app-wide entry keyed by app id. extres stays null when neither entry exists.
            ShareInfoModel shareInfoModel = context.getShareInfo(context.getRouter().getCurrentPagePath());
            if (shareInfoModel == null) {
                shareInfoModel = context.getShareInfo(context.getAppId());
            }
            if (shareInfoModel != null) {
                shareInfo.title = shareInfoModel.title;
                shareInfo.description = shareInfoModel.description;
                shareInfo.imageUrl = shareInfoModel.imageUrl;
                extres = shareInfoModel.extraParams;
                shareInfo.extraParams = shareInfoModel.extraParams;
            }
            shareInfo.path = context.getRouter().getCurrentPagePath();
        }
        shareInfo.from = 1;
        boolean isFirst = false;
        // The first tab of a PriArea, PriTool or PubArea frame, and any about page, are shared
        // without a path, so getSharedUrl receives null.
        if (navBarFrame.isFirstTab() && (navBarFrame.getFrameType() == FrameType.Type.PriArea
                || navBarFrame.getFrameType() == FrameType.Type.PriTool || navBarFrame.getFrameType() == FrameType.Type.PubArea)) {
            isFirst = true;
        }
        boolean isAbout = isAbout(navBarFrame.getPageName(), context);
        if (isFirst || isAbout) {
            shareInfo.path = null;
        }
        // Relies on getAppInfo().appInfo being non-null; only getAppInfo() itself is checked at
        // the top.
        AppInfoModel.InfoModel infoModel = context.getAppInfo().appInfo;
        shareInfo.frameType = infoModel.frameTempType;
        shareInfo.appDesc = infoModel.appDesc;
        shareInfo.appKey = infoModel.appKey;
        shareInfo.appLogo = infoModel.appLogo;
        shareInfo.appName = infoModel.appName;
        shareInfo.appVersion = infoModel.version;
        shareInfo.appId = infoModel.appId;
        Uri sharedUrl = ShareUtils.getSharedUrl(context.getAppCode(), shareInfo.path, extres);
        // A null shared Uri gives an empty url instead of aborting the share.
        String url = sharedUrl != null ? sharedUrl.toString() : "";
        shareInfo.url = url;
        IWMLShareService shareService = AliWML.getInstance().getService(IWMLShareService.class);
        // If no share service is registered, the method finishes without any visible effect.
        if (shareService != null) {
            shareService.share(ctx, shareInfo, null);
        }
    }
}
