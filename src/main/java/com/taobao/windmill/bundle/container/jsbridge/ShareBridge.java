/*
 * Exposes a script-callable doShare that builds a share request from the running app's metadata
 * and the call's JSON arguments, then hands it to the share service registered with WML. Building
 * runs in guarded stages: copying app info and argument fields, reading the optional targets list,
 * then converting targets and calling share. A runtime exception in a stage logs the stack trace
 * and fails the call with an exception status. The service's listener later reports the outcome
 * through the same invoke context.
 */
package com.taobao.windmill.bundle.container.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.ShareUtils;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLShareService;

import common.util.EmptyResult;

import java.util.ArrayList;

public class ShareBridge extends JSBridge {

    @JSBridgeMethod
    public void doShare(JSONObject args, final JSInvokeContext context) {
        IWMLShareService shareService = WML.getInstance().getService(IWMLShareService.class);
        // The Android context must be an IWMLContext, because app info, the router and the app
        // code are all read from it below; without it, or without a share service, the call fails
        // as not supported.
        if (shareService == null || !(context.getContext() instanceof IWMLContext)) {
            context.failed(Status.NOT_SUPPORTED);
            return;
        }
        IWMLShareService.WMLShareInfo shareInfo;
        try {
            shareInfo = new IWMLShareService.WMLShareInfo();
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            AppInfoModel appInfoModel = wmlContext.getAppInfo();
            AppInfoModel.InfoModel infoModel = appInfoModel.appInfo;
            shareInfo.frameType = infoModel.frameTempType;
            shareInfo.appDesc = infoModel.appDesc;
            shareInfo.appKey = infoModel.appKey;
            shareInfo.appLogo = infoModel.appLogo;
            shareInfo.appName = infoModel.appName;
            shareInfo.appVersion = infoModel.version;
            shareInfo.appId = infoModel.appId;
            // The share type is set only when extraParams is present, taking type or falling back
            // to default; otherwise the share info keeps its own default.
            if (args.containsKey("extraParams")) {
                shareInfo.shareType = args.containsKey("type") ? args.getString("type") : "default";
            }
            shareInfo.title = args.getString("title");
            // The image key wins over imageUrl when both exist.
            shareInfo.imageUrl = args.getString(args.containsKey("image") ? "image" : "imageUrl");
            shareInfo.url = args.containsKey("url") ? args.getString("url") : "";
            // A page path becomes the share URL only when no non-empty url was given; if path is
            // present but null, the router's current page is used, and a null URI leaves url
            // empty.
            if (TextUtils.isEmpty(shareInfo.url) && args.containsKey("path")) {
                shareInfo.path = args.getString("path");
                if (wmlContext.getRouter() != null && shareInfo.path == null) {
                    shareInfo.path = wmlContext.getRouter().getCurrentPagePath();
                }
                Uri uri = ShareUtils.getSharedUrl(wmlContext.getAppCode(), shareInfo.path, null);
                shareInfo.url = uri != null ? uri.toString() : "";
            }
            // text takes priority over desc even when its value is null.
            shareInfo.description = args.containsKey("text") ? args.getString("text") : args.getString("desc");
            // The whole argument object is attached so the service can read fields not copied
            // above.
            shareInfo.extraParams = args;
        } catch (RuntimeException e) {
            Log.e("Bridge", Log.getStackTraceString(e));
            context.failed(Status.EXCEPTION);
            return;
        }
        JSONArray targets = null;
        try {
            if (args.containsKey("targets")) {
                targets = args.getJSONArray("targets");
            } else {
                targets = new JSONArray();
            }
        } catch (Exception e) {
            // An unreadable targets value does not fail the share; it proceeds with no targets.
            try {
                targets = new JSONArray();
            } catch (RuntimeException re) {
                Log.e("Bridge", Log.getStackTraceString(re));
                context.failed(Status.EXCEPTION);
                return;
            }
        }
        try {
            ArrayList<String> s = new ArrayList<>();
            for (int i = 0; i < targets.size(); i++) {
                s.add(targets.getString(i));
            }
            shareInfo.targets = s;
            shareInfo.from = 2;
            shareService.share(context.getContext(), shareInfo, new IWMLShareService.IWMLShareListener() {
                @Override
                public void onShare() {
                    if (context != null) {
                        context.success(new EmptyResult<>());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    if (context != null) {
                        context.failed(Status.FAILED,"分享失败 " + errorMessage);
                    }
                }

                @Override
                public void onShareFinish(boolean isSuccess) {
                    // Only an unsuccessful finish is reported here; success is reported from
                    // onShare.
                    if (!isSuccess) {
                        if (context != null) {
                            context.failed(Status.FAILED,"分享失败 ");
                        }
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e("Bridge", Log.getStackTraceString(e));
            context.failed(Status.EXCEPTION);
        }
    }
}
