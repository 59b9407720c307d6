/*
 * Configures the image loader at startup. It builds the loader singleton with request and HTTP
 * client factories and sets logging, then lowers decode quality and bitmap format on low-memory
 * devices. It pauses loading on non-zero device levels and wires in the image strategy config and
 * a DNS resolver.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.graphics.Bitmap
import app.image.track.ImageLoader
import app.log4.AppLogger
import app.log4.ImageConfigProvider
import com.alibaba.aliexpress.painter.cache.dns.DnsCacheManager
import com.bralelix.component.performance.DeviceEvaluateManager
import com.bralelix.framework.init.image.OkHttpClient3Factory
import com.bralelix.module.launcher.task.AeTaggedTask
import com.alibaba.aliexpress.painter.util.NetWorkUtil
import env.EnvProvider
import env.RuntimeManager
import net.talmebex.DnsHostResolver
import net.talmebex.ImageStrategyConfig2
import net.talmebex.RequestFactory
import perflog.PerfLogger
import startup.config.StartupConfig

class InitPainter : AeTaggedTask(TAG) {

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {

        // Creates the instance that the later requireInstance calls here and in InitPainterExtra
        // depend on, so it must run first.
        ImageLoader.getInstanceWithFactories(
            app,
            RequestFactory(),
            OkHttpClient3Factory()
        )

        if (RuntimeManager.getProvider(EnvProvider::class.java).isEnabled) {
            AppLogger.setEnabled(false)
        }
        AppLogger.setLogLevel(3)

        var lowMemoryCriteria = 1500
        if (StartupConfig.getInstance().isOptimizeEnabled) {
            //开启Optimize的分支采取更宽泛的内存criteria
            lowMemoryCriteria = 3000
        }

        // The threshold is in MB. With 2048 MB total, the default 1500 leaves quality untouched,
        // while the 3000 limit switches to RGB_565, which stores two bytes per pixel and no alpha.
        NetWorkUtil.requestMemTotal { totalRAM ->
            PerfLogger.debug("Painter", "getTotalRAM: %sMB", totalRAM)
            if (totalRAM <= lowMemoryCriteria) {
                ImageLoader.requireInstance().setDecodeQuality(1)
                ImageLoader.requireInstance().setBitmapConfig(Bitmap.Config.RGB_565)
            }
        }

        val deviceLevel = DeviceEvaluateManager.getDeviceLevel()
        PerfLogger.debug("Painter", "old deviceLevel: %s", deviceLevel)
        // Any level other than 0 pauses the loader right after setup.
        if (deviceLevel != 0) {
            ImageLoader.requireInstance().pause()
        }
        ImageConfigProvider.init(app, ImageStrategyConfig2.getInstance())

        DnsCacheManager.getInstance().setHttpDnsService(DnsHostResolver())
    }

    companion object {
        const val TAG = "Painter"
    }
}
