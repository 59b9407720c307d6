/*
 * Builds a new DefaultAppKeyProvider from the given environment value each time AppInfo2 asks its
 * factory for an environment provider.
 */
package com.bralelix.app.optimize.startup.tasks

import app.key.DefaultAppKeyProvider
import mp.AppInfo2
import app.env.EnvironmentProvider

internal class EnvironmentProviderFactory : AppInfo2.Factory {
    override fun create(envValue: Int): EnvironmentProvider {
        return DefaultAppKeyProvider(envValue)
    }
}
