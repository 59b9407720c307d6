/*
 * Declares the abstract seller-home service, with no members of its own.
 */
package com.bralelix.android.seller.home.service

import launch.BaseService as ServiceLocator

abstract class IModuleSellerhomeService : ServiceLocator() {}
