/*
 * Represents a login state as an integer code plus an optional account. Each flag compares the
 * code to one constant, so a code outside 0 to 2 makes all three false.
 */
package com.bralelix.seller.user.impl.data.pojo

import com.bralelix.seller.user.service.pojo.AccountItem

import kotlin.jvm.JvmField

class LoginState(
        @JvmField
        val state: Int,
        @JvmField
        val accountItem: AccountItem?
) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val SUCCESS = 1
            const val FAILED = 2
            const val LOADING = 0
        }
    }

    val isSuccess: Boolean
        get() = state == State.SUCCESS

    val isFailed: Boolean
        get() = state == State.FAILED

    val isLoading: Boolean
        get() = state == State.LOADING
}
