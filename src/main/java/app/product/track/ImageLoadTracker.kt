/*
 * Reports the outcome of an image load as an SPM control event carrying the image URL and whether
 * loading succeeded. The secondary constructors take the page name, page id and page SPM value
 * from a TrackablePage, given directly or found by walking a Context's wrapper chain. Both load
 * callbacks return false.
 */
package app.product.track

import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import app.monitor4.TrackablePage
import app.velvarex.SpmTracker
import imageloader.PhotoLoadListener

class ImageLoadTracker @JvmOverloads constructor (
    @JvmField val url: String?,
    @JvmField val page:String,
    @JvmField val controlName: String,
    @JvmField val spmA: String?,
    @JvmField val spmB: String?,
    @JvmField val spmC: String?,
    @JvmField val spmD: String?
) : PhotoLoadListener<Any> {

    companion object {
        /**
         * Unwraps ContextWrapper base contexts until one implements TrackablePage; a context with
         * no such ancestor makes construction throw NullPointerException.
         */
        private fun findPageTrack(context: Context): TrackablePage {
            var temp: Context? = context
            while (temp != null) {
                if (temp is TrackablePage) {
                    return temp
                }

                temp = (temp as? ContextWrapper)?.baseContext
            }

            throw NullPointerException("the context or base context is not type")
        }
    }

    @JvmOverloads
    constructor(spmPageTrack: TrackablePage, url: String?, controlName: String, spmC: String?, spmD: String?) :
            this(url, spmPageTrack.pageName, controlName, spmPageTrack.getPageId(), spmPageTrack.pageSpm, spmC, spmD)


    @JvmOverloads
    constructor(context: Context, url: String?, controlName: String, spmC: String? = null, spmD: String? = null) :
            this(findPageTrack(context), url, controlName, spmC, spmD)

    override fun onLoadFailed(view: ImageView?): Boolean {
        // A null URL is sent as an empty string; isValid is the string "false" here and "true" on
        // success.
        SpmTracker.trackSpmControl(page, controlName, spmA, spmB, spmC, spmD, mapOf("itemImageURL" to (url ?: ""), "isValid" to "false"))
        return false
    }

    override fun onResourceReady(view: ImageView?, resource: Any?): Boolean {
        SpmTracker.trackSpmControl(page, controlName, spmA, spmB, spmC, spmD, mapOf("itemImageURL" to (url ?: ""), "isValid" to "true"))
        return false
    }

}
