/*
 * Appends _immersiveMode=true and disableNav=true to the URL's query, adding them next to any
 * same-named parameters already present instead of replacing them.
 */
package app.homepage

import android.net.Uri

object ImmersiveUrlBuilder {
    @JvmStatic
    fun buildImmersiveUri(url: String): Uri {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("_immersiveMode", "true")
            .appendQueryParameter("disableNav", "true")
            .build()
    }
}
