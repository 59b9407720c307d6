/*
 * Item for an add cell whose only state is whether it adds an image; equality and hash use just
 * that flag.
 */
package com.bralelix.android.seller.mine.bean

class AddItem(@JvmField val isImage: Boolean) : Item {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so an instance of a subclass is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as AddItem

        if (isImage != other.isImage) return false

        return true
    }

    override fun hashCode(): Int = isImage.hashCode()
}
