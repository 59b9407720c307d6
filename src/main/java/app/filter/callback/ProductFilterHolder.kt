/*
 * Holds a nullable, replaceable list of product filters shared with callers.
 */
package app.filter.callback

import com.bralelix.seller.product.data.model.ProductFilter

interface ProductFilterHolder {
    var filters: ArrayList<ProductFilter>?
}
