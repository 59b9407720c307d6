/*
 * Implements the seller-home module service with an init that does nothing.
 */
package com.bralelix.android.seller.home.impl

import android.app.Application
import com.bralelix.android.seller.home.service.IModuleSellerhomeService

class ModuleSellerhomeServiceImpl : IModuleSellerhomeService() {
    override fun init(application: Application?) {
    }
}
