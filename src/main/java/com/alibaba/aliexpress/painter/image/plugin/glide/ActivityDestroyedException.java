package com.alibaba.aliexpress.painter.image.plugin.glide;

/**
 * A load was asked for a page that is already destroyed, whose request manager Glide refuses.
 */
public class ActivityDestroyedException extends RuntimeException {
}
