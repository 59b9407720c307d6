/*
 * Recognises known error-page messages. A fixed list of maintenance, connectivity and
 * loading-failure texts is filled once when the object initialises, and isErrorPage checks a given
 * text against that list.
 */
package com.bralelix.android.aeflash.config

object ErrorPageMatcher {

    private val errorPageTexts = ArrayList<String>()

    /**
     * 判断当前页内是否含有错误页 text
     */
    fun isErrorPage(text: String): Boolean {
        if (text.isEmpty()) {
            return false
        }
        // The match is exact and case-sensitive on the whole string, so a text with any extra
        // content around a message does not count.
        return errorPageTexts.contains(text)
    }

    init {
        errorPageTexts.addAll(
            listOf(
                "Page under maintenance",
                "We are working hard to fix this problem. Please check back later.",
                "Webpage not available",
                "Whoops! There seems to be a problem connecting to the server. Try checking your internet connection and try again.",
                "Loading error, click to try again or press Back.",
                "Server or network error, please try again.",
                "网络错误，点击刷新重试！"
            )
        )
    }
}
