/*
 * Carries an arbitrary payload with an exception message; consumeMessage marks the message as
 * taken so later handlers can check isConsumed.
 */
package com.bralelix.seller.android.notice.exception

/**
 * 数据类异常
 * @param message Exception message
 */
class DataException(private val mData: Any?, message: String?) :
    Exception(message) {

    private var mConsumed = false

    fun consumeMessage(): String? {
        mConsumed = true
        return message
    }

    fun <T> data(): T? {
        if (mData == null) return null
        return mData as T
    }

    fun isConsumed(): Boolean {
        return mConsumed
    }
}
