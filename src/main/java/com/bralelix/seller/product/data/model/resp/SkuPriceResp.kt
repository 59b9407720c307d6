/*
 * Response whose model is a list of SkuPriceTab entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.SkuPriceTab

class SkuPriceResp : Response<List<SkuPriceTab>>()
