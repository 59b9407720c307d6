/*
 * Product module service whose init hook does nothing with the given application.
 */
package com.bralelix.seller.product.service.impl

import android.app.Application
import com.bralelix.seller.product.service.IProductService

class ProductServiceImpl : IProductService() {
    override fun init(application: Application?) {
        // 商品模块初始化
    }
}
