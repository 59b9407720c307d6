/*
 * Implements ISellermineService with an init that ignores the given application and does nothing.
 */
package com.bralelix.android.seller.mine.impl

import android.app.Application
import com.bralelix.android.seller.mine.service.ISellermineService

class SellermineServiceImpl: ISellermineService() {
    override fun init(application: Application?) {
    }
}
