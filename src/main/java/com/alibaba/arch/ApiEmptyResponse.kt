/*
 * Marks a response with no body; it adds no state to ApiResponse.
 */
package com.alibaba.arch

class ApiEmptyResponse<T>() : ApiResponse<T>() {

}
