/*
 * Splits a hierarchical Uri's raw query into decoded pairs. An opaque Uri throws, and a missing or
 * empty query gives an empty map.
 */
package app.util2

import android.net.Uri
import androidx.collection.ArrayMap as ParamMap

fun Uri.getQueryParams():Map<String, String> {

    if (isOpaque) {
        throw UnsupportedOperationException("This isn't a hierarchical URI.")
    }

    val query = encodedQuery
    val result= ParamMap<String, String>()
    if (query.isNullOrEmpty()) return result
    var start = 0
    do {
        var next = query.indexOf('&', start)
        val end = if (next == -1) query.length else next
        var separator = query.indexOf('=', start)
        // An '=' past this pair's '&' belongs to a later pair, so the segment becomes a key with
        // an empty value: "a&b=1" gives a="" and b="1".
        if (separator > end || separator == -1) {
            separator = end
        }
        val key = query.substring(start, separator)
        val value = if ((separator + 1 < end)) query.substring(separator + 1, end) else ""
        // A repeated key keeps its last value.
        result[Uri.decode(key)] = Uri.decode(value)
        start = end + 1
    } while (start < query.length)
    return result
}
