/*
 * Runtime exception that carries a business error code and the raw response object alongside its
 * message.
 */
package com.bralelix.seller.product.data.service

/**
 * 业务错误异常
 */
class ProductApiException(
    /** 错误码 */
    private val errorCode: String?,
    /** 错误消息 */
    message: String?,
    /** 原始响应 */
    private val response: Any
) : RuntimeException(message) {

    fun errorCode(): String? = errorCode

    fun response(): Any = response
}
