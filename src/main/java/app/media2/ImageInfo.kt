/*
 * Immutable holder of an image's width, height and compressed flag.
 */
package app.media2

import kotlin.jvm.JvmField

class ImageInfo(@JvmField val compressed: Boolean, @JvmField val width: Int, @JvmField val height: Int)
