/*
 * Holds the lists of image and video strings from one upload, with a readable toString.
 */
package com.bralelix.android.seller.mine.bean

class UploadResult(@JvmField val images: MutableList<String>, @JvmField val videos: MutableList<String>) {

    override fun toString(): String {
        return "UploadResult(images=$images, videos=$videos)"
    }
}
