/*
 * Response whose model is a list of CascadeItem entries.
 */
package com.bralelix.seller.product.data.model.resp

import com.bralelix.seller.product.data.model.CascadeItem

class CascadeResp : Response<List<CascadeItem>>()
