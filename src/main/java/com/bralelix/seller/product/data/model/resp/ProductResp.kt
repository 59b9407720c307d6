/*
 * Response whose model is one page of products, together with the page number and the overall
 * total.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.Product

class ProductResp : Response<ProductResp.Model>() {

    class Model {

        @JvmField var currentPage: Int? = null
        @JvmField var total: Long = 0
        @JvmField var productInfo: List<Product>? = null

        fun count(): Int {
            return if (productInfo != null) productInfo!!.size else 0
        }

        /**
         * Lowers only the stored total and leaves productInfo unchanged, so count and total can
         * drift apart afterwards.
         */
        fun decrement() {
            total--
        }

    }

}
