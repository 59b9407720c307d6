/*
 * Abstract voucher service type that adds nothing to ServiceLocator.
 */
package com.bralelix.seller.voucher.service

import launch.BaseService as ServiceLocator

abstract class IVoucherService : ServiceLocator()
