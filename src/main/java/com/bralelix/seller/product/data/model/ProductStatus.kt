package com.bralelix.seller.product.data.model

/**
 * A product's shelf status as Int: the values of Sale.ON_SHELVES and Sale.REMOVED_FROM_SHELVES.
 */
@Retention(AnnotationRetention.SOURCE)
public annotation class ProductStatus
