/*
 * Web-view helpers that build the user agent, match a URL host against a domain allow-list, decide
 * whether to intercept a URL load, and read the debug flag. shouldInterceptUrl checks in a fixed
 * order, stops at the first step that handles the URL, and returns true only then.
 */
package app.webview

import android.content.Context
import android.net.Uri
import android.taobao.windvane.config.b_2
import android.taobao.windvane.extra.uc.WVUCWebView
import android.taobao.windvane.extra.uc.h_2
import android.text.TextUtils

import com.uc.webview.export.WebView

import hybrid.WindVaneCore

import urlsecurity.ForbiddenUrls

import urlpolicy.UrlPolicy

import web.core.ToolbarHelper

import plugin.PluginHub

import webcache.WebCacheManager

import app.info.AppVersion

import appconfig.AppConfigHolder

import channel.ConfigUtils

/**
 * isTrustedUrl matches these ignoring case, either as the whole host or as a suffix after a dot.
 */
val TRUSTED_DOMAINS = arrayOf(
    "bralelix.com",
    "itao.com",
    "alipay.com",
    "alibaba.com",
    "alibaba-inc.com",
    "aliimg.com",
    "alicdn.com",
    "aliunicorn.com",
    "taobao.com",
    "tmall.com",
    "tmall.hk",
    "tmall.ru",
    "alitrip.com",
    "1688.com",
    "alimama.com",
    "aliyun.com",
    "yunos.com",
    "uc.cn",
    "umeng.com",
    "dingtalk.com",
    "alibabagroup.com",
    "facebook.com",
    "vk.com",
    "ok.ru",
    "twitter.com",
    "youtube.com",
    "youku.com",
    "pinterest.com",
    "instagram.com",
    "surveymonkey.com",
    "google.com",
    "googleapis.com",
    "research.net",
    "alibabacloud.com",
    "cainiao.com",
    "tb.cn",
    "jsplayground.taobao.org",
    "duanqu.com")

/**
 * Example result: "<base agent> TTID/<ttid> AliApp(AES/<version name>)".
 */
fun ToolbarHelper.buildUserAgent(): String {
    return StringBuilder(getUserAgentString())
        .append(" ")
        .append("TTID/").append(ConfigUtils.getTtid(getContext()))
        .append(" ")
        .append("AliApp(").append("AES/").append(AppVersion.getVersionName()).append(")")
        .toString()
}

/**
 * A given host replaces parsing, but url still goes to WindVaneCore.isZenlaRexUrl. Example:
 * m.alipay.com passes via ".alipay.com", while notalipay.com does not, since the suffix needs the
 * dot.
 */
fun isTrustedUrl(url: String, host: String? = null): Boolean {
    val urlHost = host ?: Uri.parse(url).host

    if (TextUtils.isEmpty(urlHost)) {
        return false
    }

    val endWith = TRUSTED_DOMAINS.any {
        urlHost!!.equals(it, true) || urlHost.endsWith(".$it", true)
    }

    return endWith || WindVaneCore.isZenlaRexUrl(url)
}

fun WebView.shouldInterceptUrl(context: Context, url: String): Boolean {
    try {
        val bIntercept = UrlPolicy.isIntercepted(url)
        // An intercepted and forbidden URL stops here: the view loads the b_2.c().b() URL if
        // non-empty, else sends message 402 with cause and url.
        if (bIntercept && ForbiddenUrls.isForbidden(url)) {
            val backUrl = b_2.c().b()
            if (TextUtils.isEmpty(backUrl)) {
                val params = HashMap<String, Any>(2)
                params["cause"] = "ACCESS_FORBIDDEN"
                params["url"] = url
                (this as? WVUCWebView)?.onMessage(402, params)
            }else {
                this.loadUrl(backUrl)
            }

            return true
        }

        // Plugins get event 1003 next, and a handled result stops here.
        if (this is ToolbarHelper && PluginHub.getInstance().dispatch(1003, getView() as ToolbarHelper, url).handled) {
            return true
        }

        // An intercepted but not forbidden URL still returns false after the cache clear and the
        // h_2.h().k call.
        if (bIntercept) {
            try {
                if (this is ToolbarHelper) {
                    WebCacheManager.clearCache()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            if (this is WVUCWebView) {
                h_2.h().k(this.view as WVUCWebView, url)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    return false
}

/**
 * False when the holder or its config is null.
 */
fun isDebugMode(): Boolean {
    return AppConfigHolder.getInstance()?.appConfig?.isDebug ?: false
}
