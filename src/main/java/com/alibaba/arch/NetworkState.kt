/*
 * Immutable status of a network operation, with an optional message and cause used for errors.
 */
package com.alibaba.arch

data class NetworkState(val status: Status, val msg: String? = null, val exception: Throwable? = null) {

    companion object {

        /**
         * Data-class equality makes any NetworkState(Status.SUCCESS) with null msg and exception
         * equal to SUCCESS.
         */
        val SUCCESS = NetworkState(Status.SUCCESS)
        val RUNNING = NetworkState(Status.RUNNING)

        fun success() = SUCCESS

        fun running() = RUNNING

        /**
         * Lets Java call NetworkState.error directly; each call builds a new instance.
         */
        @JvmStatic
        fun error(msg: String?,exception: Throwable?) = NetworkState(Status.ERROR, msg, exception)
    }

    fun isError() = status == Status.ERROR

}
