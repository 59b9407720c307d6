/*
 * Response whose model is a list of Category entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.Category

class CategoryResp : Response<List<Category>>()
