/*
 * Maps request-result, install-result and size-bucket codes to names for logging, and any unmapped
 * code becomes "UNKNOWN(n)".
 */
package com.alibaba.aliexpress.featuremanager

internal fun Int.requestResultName() = when (this) {
    0 -> "NOT_NEEDED"
    1 -> "NOT_HANDLED"
    2 -> "ACCEPTED"
    3 -> "REJECTED"
    else -> "UNKNOWN(${this})"
}

internal fun Int.installResultName() = when (this) {
    0 -> "ALREADY_INSTALLED"
    1 -> "INSTALLED"
    2 -> "FAILED"
    3 -> "CANCELED"
    else -> "UNKNOWN(${this})"
}

/**
 * Bucket indices match the order of sizeLimits in SplitSessionInfo, and -1 is what findBucket
 * returns for a size of zero or less.
 */
internal fun Int.sizeBucketName() =
    when (this) {
        -1 -> "UNKNOWN(${this})"
        0 -> "0_to_200K"
        1 -> "200K_to_500K"
        2 -> "500K_to_1M"
        3 -> "1M_to_3M"
        4 -> "3M_to_5M"
        5 -> "5M_to_7M"
        6 -> "7M_to_10M"
        7 -> "10M_to_50M"
        8 -> "50M_to_MAX"
        else -> "UNKNOWN(${this})"
    }
