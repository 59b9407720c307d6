package com.welteria.module.zenlarex.service

import android.app.Application
import app.config5.AppConfig
import launch.BaseService as ServiceLocator

/**
 * Service contract of the web container: its set-up with the app's config and the JS bridge
 * plugins registered by name.
 */
abstract class IZenlaRexService : ServiceLocator() {

    abstract fun initZenlaRex(application: Application, config: AppConfig)

    abstract fun registerPlugin(name: String, cls: Class<out ZenlaRexPlugin?>)
}
