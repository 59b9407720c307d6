/*
 * Checks page URLs against a case-insensitive regular expression read from the remote config group
 * windmill_webview_whitelist under the key whitelist. The expression is recompiled only when the
 * configured text changes, and the compiled pattern is cached in the singleton between calls.
 * Every path that lacks a usable pattern lets the URL through.
 */
package com.taobao.windmill.rt.web.whitelist;

import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *
 *  页面白名单
 *
 */
public class WhiteListManager {
    private static WhiteListManager Instance;
    private String domainPattern = "";
    public Pattern domainPat = null;

    public static WhiteListManager getInstance() {
        if (Instance == null) {
            synchronized (WhiteListManager.class) {
                if (Instance == null) {
                    Instance = new WhiteListManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Returns true for an empty URL, and also when no pattern has ever compiled. Otherwise the
     * whole URL must match because matches() anchors both ends: for example, pattern abc.* accepts
     * abcdef but rejects xabc.
     */
    public boolean validUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        IWMLRemoteConfigService iwmlRemoteConfigService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        if (iwmlRemoteConfigService != null) {
            Map<String, String> webviewWhiteList = iwmlRemoteConfigService.getConfigsByGroup("windmill_webview_whitelist");
            if (webviewWhiteList != null && webviewWhiteList.containsKey("whitelist")) {
                String pattern = webviewWhiteList.get("whitelist");
                if (!TextUtils.isEmpty(pattern) && !TextUtils.equals(domainPattern, pattern)) {
                    // domainPattern is updated before compiling, so a pattern that fails to
                    // compile is not retried on later calls, and domainPat keeps whatever pattern
                    // compiled before it.
                    domainPattern = pattern;
                    try {
                        domainPat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                    } catch (PatternSyntaxException e) {
                        TaoLog.e("WVServerConfig", " PatternSyntaxException pattern:" + e.getMessage());
                    }
                }
            }
        }
        try {
            if (domainPat != null) {
                Matcher hostMatcher = domainPat.matcher(url);
                return hostMatcher.matches();
            }
        } catch (PatternSyntaxException e) {
            TaoLog.e("WVServerConfig", " PatternSyntaxException pattern:" + e.getMessage());
        }
        return true;
    }
}
