/*
 * Concrete P4pService whose init does nothing with the given application.
 */
package com.bralelix.android.seller.p4p.impl

import android.app.Application
import com.bralelix.android.seller.p4p.service.P4pService

class P4pServiceImpl : P4pService() {
    override fun init(application: Application?) {

    }

}
