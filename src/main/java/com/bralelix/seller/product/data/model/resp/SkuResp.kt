/*
 * Response whose model is a list of Sku entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.Sku

class SkuResp : Response<List<Sku>>()
