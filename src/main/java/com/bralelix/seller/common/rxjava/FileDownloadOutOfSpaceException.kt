package com.bralelix.seller.common.rxjava

import java.io.IOException

/**
 * A download needs more free space than the target's file system has left.
 */
class FileDownloadOutOfSpaceException(
    freeSpaceBytes: Long,
    requiredSpaceBytes: Long,
    breakpointBytes: Long
) : IOException("free space $freeSpaceBytes bytes, required $requiredSpaceBytes bytes, resumed from $breakpointBytes bytes")
