/*
 * Read-only visibility, spacing and expansion values that an implementing type exposes.
 */
package com.bralelix.seller.android.order.v2.adapter

interface ItemDisplayOptions {
    val isVisible: Boolean
    val spacing: Float
    val isExpanded: Boolean
}
