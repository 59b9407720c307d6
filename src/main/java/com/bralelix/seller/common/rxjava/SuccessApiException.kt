/*
 * RuntimeException with no message or cause, which DefaultExceptionFactory returns for default and
 * business errors.
 */
package com.bralelix.seller.common.rxjava

class SuccessApiException : RuntimeException() {
}
