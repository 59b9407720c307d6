/*
 * Common base type that ApiEmptyResponse and ApiErrorResponse extend.
 */
package com.alibaba.arch

abstract class ApiResponse<T>() {


}
