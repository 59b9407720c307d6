package com.bralelix.android.seller.home.service

import services.ServiceLocator

/**
 * Abstract type looked up through ServiceLocator. It declares no members of its own.
 */
abstract class IModuleSellerhomeService : ServiceLocator() {}
