/*
 * Declares an empty abstract service type that extends the imported ServiceLocator.
 */
package com.bralelix.android.seller.mine.service

import launch.BaseService as ServiceLocator

abstract class ISellermineService : ServiceLocator() {


}
