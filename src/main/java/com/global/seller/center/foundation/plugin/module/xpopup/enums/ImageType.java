package com.global.seller.center.foundation.plugin.module.xpopup.enums;

/**
 * The image formats that {@code ImageHeaderParser} tells apart by a file's first bytes; the _A
 * variants carry an alpha channel.
 */
public enum ImageType {
    GIF,
    JPEG,
    PNG,
    PNG_A,
    WEBP,
    WEBP_A,
    UNKNOWN
}
