/*
 * Pairs UltronData with an optional Global that declares no fields.
 */
package com.bralelix.seller.android.order.v2.data.model

import app.floor3.UltronData

class OrderDetail(
    @JvmField val data: UltronData,
    @JvmField val global: Global?
) {
    class Global
}
