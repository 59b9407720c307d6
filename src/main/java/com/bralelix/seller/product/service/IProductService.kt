package com.bralelix.seller.product.service

import launch.BaseService as ServiceLocator

/**
 * 商品模块 Service 接口
 */
abstract class IProductService : ServiceLocator()
