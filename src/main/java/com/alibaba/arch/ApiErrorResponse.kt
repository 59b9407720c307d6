/*
 * Failed response holding a result, an optional message and an optional exception.
 */
package com.alibaba.arch

data class ApiErrorResponse<T>(var result: T,
                               var message: String?,
                               var exception: Exception?) : ApiResponse<T>() {


}
