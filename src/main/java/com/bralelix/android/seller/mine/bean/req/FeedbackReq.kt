/*
 * Collects the fields of one feedback submission and flattens them into a string map through
 * getParams. Callers set the public fields and add attachment URLs, then the request layer reads
 * getParams. The workspace, source and voice_from values are fixed and always sent. Each optional
 * field is added only when it is non-null.
 */
package com.bralelix.android.seller.mine.bean.req

import app.api.request.RequestParams2
import com.bralelix.android.seller.mine.bean.FileItem
import com.google.gson.Gson
import androidx.collection.ArrayMap as ParamMap

class FeedbackReq : RequestParams2 {

    private val workspace_id: Int = 1
    private val source_type: String = "app"


    @JvmField
    var description: String = ""

    @JvmField
    var attachment: ArrayList<String>? = null

    //用户界面url, 默认为 URL_UNKNOWN
    @JvmField
    var url: String = URL_UNKNOWN

    /**
     * FeedType has source retention, so it only marks that feed_type should be FEED_TYPE_BUG or
     * FEED_TYPE_SUGGESTION and checks nothing at runtime.
     */
    @FeedType
    @JvmField
    var feed_type: String = FEED_TYPE_BUG

    @JvmField
    var net: String? = null

    @JvmField
    var screen: String? = null

    @JvmField
    var email: String? = null

    @JvmField
    var country: String? = null

    @JvmField
    var page: String? = null

    /**
     * getParams never reads this, so these items are not sent in the parameter map.
     */
    var files: List<FileItem>? = null

    private val voice_from: String = "sellerApp"

    companion object {
        const val URL_UNKNOWN = "https://m.seller.example/unknown.html"

        @Retention(AnnotationRetention.SOURCE)
        annotation class FeedType

        const val FEED_TYPE_BUG = "bug"

        const val FEED_TYPE_SUGGESTION = "feature"
    }


    /**
     * The list is created on first use, so attachment stays null, and is left out of the request,
     * until something is added.
     */
    fun addAllAttachment(urls: List<String>) {
        if (attachment == null) {
            attachment = ArrayList()
        }
        attachment!!.addAll(urls)
    }

    /**
     * Same lazy creation as addAllAttachment, for a single URL.
     */
    fun addAttachment(url: String) {
        if (attachment == null) {
            attachment = ArrayList()
        }
        attachment!!.add(url)
    }

    /**
     * Required keys are always present, and description goes out even when it is empty.
     */
    override fun getParams(): Map<String, String> {
        val params = ParamMap<String, String>()
        params.put("workspace_id", workspace_id.toString())
        params.put("source_type", source_type)
        params.put("description", description)

        // Sent as one JSON array string, e.g. two URLs become ["a","b"]; an empty but non-null
        // list still sends [].
        if (attachment != null) {
            params.put("attachment", Gson().toJson(attachment))
        }
        params.put("url", url)
        params.put("feed_type", feed_type)

        // Copying into a local lets the null check smart-cast the mutable property to String; the
        // same pattern repeats for the fields below.
        val net = this.net
        if (net != null) {
            params.put("net", net)
        }

        val screen = this.screen
        if (screen != null) {
            params.put("screen", screen)
        }

        val email = this.email
        if (email != null) {
            params.put("email", email)
        }

        val country = this.country
        if (country != null) {
            params.put("country", country)
        }

        val page = this.page
        if (page != null) {
            params.put("page", page)
        }

        params.put("voice_from", voice_from)

        return params
    }
}
