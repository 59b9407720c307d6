/*
 * Turns split-install tasks, exceptions, session states and integer codes into readable text for
 * logging. describeException and describeSessionState pass their codes through errorCodeName and
 * statusName, which return a name with the raw number in parentheses.
 */
package com.alibaba.aliexpress.featuremanager

import com.google.android.play.core.splitinstall.SplitInstallException
import splitinstall.SessionState
import tasks.Task

internal fun Task<*>.describeTask() = buildString {
    // The result is read as the session id only when the task finished successfully, so a pending
    // or failed task prints only its flags and exception.
    if (isComplete() && isSuccessful()) {
        append("Task{sessionId=")
            .append(getResult())
            .append(", isComplete=")
    } else {
        append("Task{isComplete=")
    }
    append(isComplete())
        .append(", isSuccessful=")
        .append(isSuccessful())
        .append(", exception=")
        .append(getException())
        .append("}")
}

/**
 * Split-install exceptions show their error code by name; any other exception falls back to its
 * own toString.
 */
internal fun Exception.describeException(): String =
    if (this is SplitInstallException) {
        "Exception(${errorCode.errorCodeName()})\n"
    } else {
        toString()
    }

internal fun SessionState.describeSessionState() =
    "SplitInstallSessionState{" +
            "sessionId=${sessionId()}" +
            ", status=${status().statusName()}" +
            ", errorCode=${errorCode().errorCodeName()}" +
            ", bytesDownloaded=${bytesDownloaded()}" +
            ", totalBytesToDownload=${totalBytesToDownload()}" +
            ", moduleNamesNullable=${moduleNames()}" +
            ", languagesNullable=${languages()}" +
            ", resolutionIntent=${resolutionIntent()}" +
            "}"

internal fun Int.errorCodeName() = buildString {
    append(
        when (this@errorCodeName) {
            -100 -> "INTERNAL_ERROR"
            -14 -> "PLAY_STORE_NOT_FOUND"
            -13 -> "SPLITCOMPAT_COPY_ERROR"
            -12 -> "SPLITCOMPAT_EMULATION_ERROR"
            -11 -> "SPLITCOMPAT_VERIFICATION_ERROR"
            -10 -> "INSUFFICIENT_STORAGE"
            -9 -> "SERVICE_DIED"
            -8 -> "INCOMPATIBLE_WITH_EXISTING_SESSION"
            -7 -> "ACCESS_DENIED"
            -6 -> "NETWORK_ERROR"
            -5 -> "API_NOT_AVAILABLE"
            -4 -> "SESSION_NOT_FOUND"
            -3 -> "INVALID_REQUEST"
            -2 -> "MODULE_UNAVAILABLE"
            -1 -> "ACTIVE_SESSIONS_LIMIT_EXCEEDED"
            0 -> "NO_ERROR"
            else -> "UNKNOWN_ERROR"
        }
    )
    // The raw code is always appended, so -6 gives "NETWORK_ERROR(-6)" and an unmapped 42 gives
    // "UNKNOWN_ERROR(42)".
    append('(').append(this@errorCodeName).append(')')
}

internal fun Int.statusName() = buildString {
    append(
        when (this@statusName) {
            1 -> "PENDING"
            2 -> "DOWNLOADING"
            3 -> "DOWNLOADED"
            4 -> "INSTALLING"
            5 -> "INSTALLED"
            6 -> "FAILED"
            7 -> "CANCELED"
            8 -> "REQUIRES_USER_CONFIRMATION"
            9 -> "CANCELING"
            else -> "UNKNOWN_STATUS"
        }
    )
    // Same pattern as errorCodeName: 3 gives "DOWNLOADED(3)" and 0 gives "UNKNOWN_STATUS(0)".
    append('(').append(this@statusName).append(')')
}
