/*
 * Declares read access to a product's name, main image URL and optional stock count.
 */
package com.bralelix.seller.product.data.model

interface ProductInfo {
    fun getName() : String?
    fun getMainImageUrl(): String?
    fun getStock(): Long?
}
