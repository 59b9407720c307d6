/*
 * Response whose model is the detail of one product.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.ProductDetail

class ProductDetailResp : Response<ProductDetail>()
