/*
 * Defines one URL rewrite step: test a Uri, then return its replacement, or null to cancel.
 */
package nav.rewrite

import android.content.Context
import android.net.Uri

interface UrlInterceptor {
    fun matches(uri: Uri): Boolean
    fun intercept(context: Context, uri: Uri): Uri?
}
