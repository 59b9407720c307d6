package com.bralelix.seller.voucher.service

import services.ServiceLocator

/**
 * Declares no members of its own beyond what ServiceLocator requires.
 */
abstract class IVoucherService : ServiceLocator()
