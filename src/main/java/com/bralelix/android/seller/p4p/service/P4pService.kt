/*
 * Abstract BaseService type that P4P service implementations extend; it adds no members.
 */
package com.bralelix.android.seller.p4p.service

import launch.BaseService

abstract class P4pService : BaseService()
