/*
 * Response whose model is a single Boolean result.
 */
package com.bralelix.seller.product.data.model.resp

class BooleanResp : Response<Boolean>()
