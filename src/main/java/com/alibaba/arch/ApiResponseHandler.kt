/*
 * Callback run when an API response arrives: it detaches both the API source and the database
 * source from the owner before inspecting the response.
 */
package com.alibaba.arch

import androidx.lifecycle.LiveData

class ApiResponseHandler<T>(val owner: NetworkBoundResource<*, *>, private val apiResponse: LiveData<*>, private val dbSource: LiveData<*>) : (ApiResponse<T>?) -> Unit {

    override fun invoke(response: ApiResponse<T>?) {
        owner.removeSource(apiResponse)
        owner.removeSource(dbSource)

        // A null response, or any response type other than these two, returns with nothing done
        // beyond the detaching.
        if (response is ApiEmptyResponse<*>) {
            throw NullPointerException()
        } else if (response is ApiErrorResponse<*>) {
            throw NullPointerException()
        }

    }

}
