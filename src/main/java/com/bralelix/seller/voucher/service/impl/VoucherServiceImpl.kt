/*
 * Voucher service implementation whose init hook ignores the application and sets nothing up.
 */
package com.bralelix.seller.voucher.service.impl

import android.app.Application
import com.bralelix.seller.voucher.service.IVoucherService

class VoucherServiceImpl : IVoucherService() {

    override fun init(application: Application?) {
        // Nothing to initialize
    }
}
