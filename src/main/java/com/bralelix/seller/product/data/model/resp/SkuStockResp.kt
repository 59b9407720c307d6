/*
 * Response whose model is a list of SkuStockTab entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.SkuStockTab

class SkuStockResp : Response<List<SkuStockTab>>()
