package com.bralelix.android.seller.mine.service

import services.ServiceLocator

/**
 * Abstract ServiceLocator subtype that adds no members of its own.
 */
abstract class ISellermineService : ServiceLocator() {


}
