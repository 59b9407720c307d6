/*
 * Response whose model is the list of ProductFilter entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.ProductFilter

class ProductFilterResp : Response<List<ProductFilter>>()
