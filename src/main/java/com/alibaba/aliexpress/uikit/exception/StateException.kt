/*
 * An exception whose message can be taken only once through consumeMessage. The first call returns
 * the message and every later call returns null.
 */
package com.alibaba.aliexpress.uikit.exception

class StateException(message: String) : Exception(message) {

    @Volatile
    private var mMessageConsumed = false

    /**
     * 消息只返回一次，之后返回 null
     */
    fun consumeMessage(): String? {
        if (mMessageConsumed) {
            return null
        } else {
            mMessageConsumed = true
        }
        return message
    }
}
