package com.welteria.module.zenlarex.service

import android.taobao.windvane.jsbridge.WVApiPlugin

/**
 * The base of the web container's JS bridge plugins that the app registers through
 * [IZenlaRexService.registerPlugin].
 */
abstract class ZenlaRexPlugin : WVApiPlugin()
