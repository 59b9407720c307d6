/*
 * Wraps one value as a loading, success or failure state. A Loading or Failure object marks those
 * two states, and any other value, null included, counts as success. The companion builds success
 * and failure states. fold and the onX extensions branch on the wrapped value and hand each
 * callback the flag, the exception or the raw value, and the onX calls return the same state so
 * they can be chained.
 */
package com.alibaba.aliexpress.uikit.model

import java.io.Serializable

/**
 * 加载中、成功、失败三种状态。
 */
@JvmInline
value class State @PublishedApi internal constructor(@PublishedApi internal val value: Any?) : Serializable {

    /**
     * Success is the fallback case, so success(null) and success(true) both count as success.
     */
    val isSuccess: Boolean inline get() = value !is Failure && value !is Loading

    val isFailure: Boolean inline get() = value is Failure

    val isLoading: Boolean inline get() = value is Loading

    /**
     * Loading 状态时是否可取消，其他状态时抛出异常。
     */
    val cancelable: Boolean
        get() = when (value) {
            is Loading -> value.cancelable
            else -> error("State is not a Loading")
        }

    /**
     * Failure 状态时的异常，其他状态时抛出异常。
     */
    val exception: Throwable get() = if (value is Failure) value.exception else error("State is not a Failure")

    /**
     * Unlike cancelable, this returns null instead of throwing when the state is not Loading.
     */
    val cancelableOrNull: Boolean? get() = if (value is Loading) value.cancelable else null

    /**
     * Failure 状态时的异常，其他状态时为 null。
     */
    val exceptionOrNull: Throwable? get() = if (value is Failure) value.exception else null

    /**
     * A success holding null prints as "Success(null)".
     */
    override fun toString(): String = when (value) {
        is Loading -> value.toString()
        is Failure -> value.toString()
        else -> "Success($value)"
    }

    companion object {

        /**
         * Builds a success state holding the Boolean; a Boolean argument picks this overload over success(Any?).
         */
        @JvmName("success")
        fun success(cancelable: Boolean = true): State {
            return State(cancelable)
        }

        @JvmName("failure")
        fun failure(exception: Throwable): State {
            return State(createFailure(exception))
        }

        @JvmName("success")
        fun success(value: Any? = null) = State(value)
    }

    class Loading(
        @JvmField
        val cancelable: Boolean,
    ) : Serializable {
        override fun hashCode(): Int {
            return cancelable.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // Two Loading markers with the same flag are equal, so equal states compare equal
            // through the wrapped value.
            return other is Loading && cancelable == other.cancelable
        }

        override fun toString(): String {
            return "Loading($cancelable)"
        }
    }

    class Failure(
        @JvmField
        val exception: Throwable,
    ) : Serializable {
        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // Equality goes by the exception's own equals, which for most throwables means the
            // same instance.
            return other is Failure && exception == other.exception
        }

        override fun toString(): String {
            return "Failure($exception)"
        }
    }
}

@PublishedApi
internal fun createFailure(exception: Throwable): Any = State.Failure(exception)

@PublishedApi
internal fun createLoading(cancelable: Boolean): Any = State.Loading(cancelable)

@SinceKotlin("1.3")
fun State.fold(
    onLoading: (Boolean) -> Unit,
    onSuccess: (Any?) -> Unit,
    onFailure: (Throwable) -> Unit,
) {
    when {
        // cancelable and exception cannot throw here because each branch has already checked the
        // wrapped type.
        value is State.Loading -> onLoading(cancelable)
        value is State.Failure -> onFailure(exception)
        else -> onSuccess(value)
    }
}

fun State.onFailure(action: (Throwable) -> Unit): State {
    exceptionOrNull?.let { action(it) }
    return this
}

fun State.onLoading(action: (Boolean) -> Unit): State {
    cancelableOrNull?.let { action(it) }
    return this
}

fun State.onSuccess(action: (Any?) -> Unit): State {
    // The raw wrapped value is passed, so a state from success(true) hands the callback a Boolean.
    if (isSuccess) action(value)
    return this
}
