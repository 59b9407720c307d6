/*
 * Copies string-valued options from a map onto a WebView's WebSettings, one lowercase key at a
 * time. Keys are looked up exactly, so 'UserAgent' is ignored, while values are compared
 * case-insensitively. A missing, empty or unrecognised value leaves that setting untouched, and
 * boolean options can only be switched on, never off.
 */
package webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralelix.service.utils.StringUtils;

import java.util.HashMap;

public class WebSettingsApplier {


    public static void applySettings(WebView wv, HashMap<String, String> settings) {

        WebSettings ws = wv.getSettings();

        // useragent
        String userAgent = settings.get("useragent");
        // Any non-empty string replaces the user agent verbatim.
        if (StringUtils.isNotEmpty(userAgent)) ws.setUserAgentString(userAgent);

        // javascript
        String javascript = settings.get("javascript");
        // Only 'true' in any case enables JavaScript; 'false' does not disable it, so a previously
        // enabled setting stays on.
        if (StringUtils.isNotEmpty(javascript) && javascript.equalsIgnoreCase("true")) ws.setJavaScriptEnabled(true);

        // zoomdensity
        String zoomDensity = settings.get("zoomdensity");
        if (StringUtils.isNotEmpty(zoomDensity)) {
            // Unlisted values such as 'near' fall through all branches and keep the current
            // default zoom.
            if (zoomDensity.equalsIgnoreCase("far")) ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            else if (zoomDensity.equalsIgnoreCase("medium")) ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            else if (zoomDensity.equalsIgnoreCase("close")) ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }

        String domstorage = settings.get("domstorage");
        if (StringUtils.isNotEmpty(domstorage)) {
            if (domstorage.equalsIgnoreCase("true")) ws.setDomStorageEnabled(true);
        }

        String cachemode = settings.get("cachemode");
        if (StringUtils.isNotEmpty(cachemode)) {
            // Example: 'NoCache' matches the fourth branch and sets LOAD_NO_CACHE, 'cacheonly'
            // maps to LOAD_CACHE_ONLY, and anything else keeps the current mode.
            if (cachemode.equalsIgnoreCase("default")) ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            else if (cachemode.equalsIgnoreCase("normal")) ws.setCacheMode(WebSettings.LOAD_NORMAL);
            else if (cachemode.equalsIgnoreCase("nocacheelsenetwork")) ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            else if (cachemode.equalsIgnoreCase("nocache")) ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            else if (cachemode.equalsIgnoreCase("cacheonly")) ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        String supportzoom = settings.get("supportzoom");
        if (StringUtils.isNotEmpty(supportzoom)) {
            if (supportzoom.equalsIgnoreCase("true")) ws.setSupportZoom(true);
        }

        String usewideviewport = settings.get("usewideviewport");
        if (StringUtils.isNotEmpty(usewideviewport)) {
            if (usewideviewport.equalsIgnoreCase("true")) ws.setUseWideViewPort(true);
        }

        String overviewmode = settings.get("overviewmode");
        if (StringUtils.isNotEmpty(overviewmode)) {
            if (overviewmode.equalsIgnoreCase("true")) ws.setLoadWithOverviewMode(true);
        }

    }


}
