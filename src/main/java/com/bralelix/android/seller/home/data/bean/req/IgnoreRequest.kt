/*
 * Supplies the request parameters for ignoring a set of to-do items, as a map with one entry.
 */
package com.bralelix.android.seller.home.data.bean.req

import com.google.gson.Gson

import app.api.request.RequestParams2

import androidx.collection.ArrayMap as ParamMap

/*忽略待办请求参数*/
class IgnoreRequest(
        @JvmField
        val todoIds:Array<String>
) : RequestParams2 {

override    fun getParams(): MutableMap<String, String> {
        val p = ParamMap<String, String>()
        // Gson turns the whole array into one JSON array string.
        p.put("todoIds", Gson().toJson(todoIds))
        return p
    }
}
