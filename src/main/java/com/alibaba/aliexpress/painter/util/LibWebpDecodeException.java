package com.alibaba.aliexpress.painter.util;

/**
 * The data handed to the WebP decoder is no WebP image it can read.
 */
public class LibWebpDecodeException extends RuntimeException {
}
