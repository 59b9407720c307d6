/*
 * Parses a URI string and adds the given scheme only when the string has none.
 */
package app.util5

import android.net.Uri
import kotlin.jvm.JvmStatic

object UriUtil {
    @JvmStatic
    fun withScheme(uriStr: String, scheme: String): Uri {
        Uri.parse(uriStr).run {
            // An empty scheme is treated like a missing one and is replaced.
            if (this.scheme.isNullOrEmpty()){
                return buildUpon().scheme(scheme).build()
            }
            return this
        }
    }

}
