/*
 * Rewrites navigation URLs by running them through a list of interceptors in order. Each matching
 * interceptor transforms the result of the previous one.
 */
package nav.rewrite

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bralelix.service.nav.Nav
import web.core.ToolbarHelper

class NavUrlRewriter : Nav.Preprocessor() {

    /**
     * When this is null, no rewriting happens and the URL is returned unchanged.
     */
    var interceptors: ArrayList<UrlInterceptor>? = null

    override fun rewriteUrl(context: Context, webview: ToolbarHelper?, uri: String?, extraParams: Nav.ExtraParams?): String? {
        return applyInterceptors(context, uri)
    }

    private fun applyInterceptors(context: Context, uri: String?): String? {
        if (uri == null) return null
        interceptors?.let { interceptors ->
            var newUri = Uri.parse(uri)
            for (interceptor in interceptors) {
                if (interceptor.matches(newUri)) {
                    // If an interceptor returns null, the whole rewrite is cancelled and the
                    // method returns null.
                    newUri = interceptor.intercept(context, newUri) ?: return null
                }
            }
            return newUri.toString()
        } ?: return uri
    }

    override fun onPrepareIntent(intent: Intent, webview: ToolbarHelper?) {
    }
}
