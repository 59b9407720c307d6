/*
 * Callback that publishes an error Resource to the handler's owner, using the received value as
 * its data.
 */
package com.alibaba.arch

class ApiErrorResultObserver(private val owner: ApiResponseHandler<*>, private val response: ApiResponse<*>) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The response must be an ApiErrorResponse, or this cast throws ClassCastException.
        owner.owner.setValue(Resource.error((response as ApiErrorResponse<*>).message, response.exception, p1))
    }

}
