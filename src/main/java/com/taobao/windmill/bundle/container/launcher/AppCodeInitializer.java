/*
 * Turns a launch Intent into an AppCodeModel, or null when no usable app code is found. The
 * original URL comes from the orgUrl extra or the Intent's data string. A debug flag or debug URL
 * yields a synthetic debug app code; otherwise the Intent's app code is decrypted through the
 * security service and its status picks the run mode. A valid model then receives the original URL
 * with its query, start path and loading type.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.service.IWMLSecurityService;

public class AppCodeInitializer {

    /**
     * 从Intent中获取AppCode，优先从Extra获取，其次从Data的_wml_code参数获取
     *
     * @param intent
     * @return AppCode
     */
    private static String getAppCodeFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String appcode = intent.getStringExtra("appCode");

        // The data URI's _wml_code parameter is read only when the appCode extra is missing or
        // empty.
        if (TextUtils.isEmpty(appcode) && intent.getData() != null) {
            appcode = intent.getData().getQueryParameter("_wml_code");
        }

        return appcode;
    }

    private static String getFrameType(Uri uri) {
        return uri.getQueryParameter("_wml_frame_type");
    }

    /**
     * 从Uri中获取Loading样式
     *
     * @param uri
     * @return
     */
    private static int getLoadingType(Uri uri) {
        String loadingType = uri.getQueryParameter("_loading_type");
        // Only the exact value 1 selects loading type 1; a missing parameter or any other value,
        // such as 2, gives 0.
        return "1".equals(loadingType) ? 1 : 0;
    }

    private static String getStartPath(Uri uri) {
        return uri.getQueryParameter("_wml_path");
    }

    public static AppCodeModel parseAppCode(Intent intent) {
        AppCodeModel appCodeModel = null;

        /**
         * 1. 先判断是否是调试模式
         * 2. 其次判断 appCode 是否合法
         */
        String orgUrl = intent.getStringExtra("orgUrl");
        if (TextUtils.isEmpty(orgUrl)) {
            orgUrl = intent.getDataString();
        }
        boolean isDebugMod = intent.getBooleanExtra("debugMode", false)
                || (!TextUtils.isEmpty(orgUrl) && CommonUtils.isWMDebug(Uri.parse(orgUrl)));

        if (isDebugMod) {
            // In debug mode the debug id from the URL keys a fixed app code string, so no
            // decryption is done.
            String key = "debug_app_" + CommonUtils.getDebugId(orgUrl);
            String appCode = key + "||0||debug测试包|img/663173d68ff9210d4d2232a5e2ddc1d3.png";
            appCodeModel = new AppCodeModel(appCode);
            appCodeModel.runMode = RunMode.DEBUG;
            appCodeModel.appCode = appCode;
        } else {
            String appCode = getAppCodeFromIntent(intent);
            if (appCode == null) {
                return null;
            }

            // A missing security service or failed decryption leaves safeAppCode empty; only a
            // debuggable APK then falls back to the raw code, otherwise the result is null.
            String safeAppCode = null;
            IWMLSecurityService securityService = WML.getInstance().getService(IWMLSecurityService.class);
            if (securityService != null) {
                safeAppCode = securityService.decryptAppCode(appCode);
            }
            if (TextUtils.isEmpty(safeAppCode)) {
                if (CommonUtils.isApkDebug()) {
                    safeAppCode = appCode;
                } else {
                    return null;
                }
            }
            appCodeModel = new AppCodeModel(safeAppCode);
            // The model is parsed from the decrypted code but keeps the raw Intent value in
            // appCode.
            appCodeModel.appCode = appCode;

            // Online apps use ONLINE_PLUS only when a ZCache key exists and the switch does not
            // skip it; preview and checking apps use PREVIEW; any other status uses ONLINE.
            if (appCodeModel.getStatus() == AppCodeModel.Status.ONLINE) {
                if (SwitchUtils.skipOnlinePlusMode() || TextUtils.isEmpty(appCodeModel.getZCacheKey())) {
                    appCodeModel.runMode = RunMode.ONLINE;
                } else {
                    appCodeModel.runMode = RunMode.ONLINE_PLUS;
                }
            } else if (appCodeModel.getStatus() == AppCodeModel.Status.PREVIEW || appCodeModel.getStatus() == AppCodeModel.Status.CHECKING) {
                appCodeModel.runMode = RunMode.PREVIEW;
            } else {
                appCodeModel.runMode = RunMode.ONLINE;
            }
        }

        if (appCodeModel.isValid()) {
            appCodeModel.orgUrl = orgUrl;
            // A missing original URL is parsed as an empty URI, so the start path comes out null
            // and the loading type 0.
            Uri uri = Uri.parse(orgUrl == null ? "" : orgUrl);
            appCodeModel.query = CommonUtils.getQueryFromOrgUrl(uri);

            appCodeModel.startPath = getStartPath(uri);
            appCodeModel.loadingType = getLoadingType(uri);
            // The URL's frame template type overrides the model only for debug launches and only
            // when non-empty.
            if (isDebugMod) {
                String frameTypeStr = getFrameType(uri);
                if (!TextUtils.isEmpty(frameTypeStr)) {
                    appCodeModel.setFrameTempType(frameTypeStr);
                }
            }
        } else {
            appCodeModel = null;
        }
        return appCodeModel;
    }


}
