/*
 * Pairs a NetworkState with optional data, and offers factories for success, error and loading
 * states.
 */
package com.alibaba.arch

data class Resource<out T>(val state: NetworkState, val data: T?) {

    /**
     * Checks by equality, so a state built as NetworkState(Status.SUCCESS) with no msg or
     * exception also counts.
     */
    fun isSuccess(): Boolean = state == NetworkState.success()

    /**
     * True only for an ERROR status, whatever the data holds.
     */
    fun isFailed(): Boolean = state.isError()

    companion object {

        fun <T> success(data: T?) =
                Resource(NetworkState.success(), data)

        fun <T> error(msg: String?, exception: Exception?, data: T?) =
                Resource(NetworkState.error(msg, exception), data)

        fun <T> loading(data: T?) =
                Resource(NetworkState.running(), data)

        /** Done, with no data. */
        fun loaded(): Resource<Nothing> = success(null)

        // Resource<Nothing> can stand in for any Resource<T> because T is declared out.
        fun loading(): Resource<Nothing> = loading(null)
    }
}
