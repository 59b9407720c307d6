/*
 * A scene listener that, before a GdmOceanNetScene starts, asks RegionRouter for a route using the
 * scene's API name, its version and an optional forced region from its request params. It copies
 * each non-empty route field onto the scene, and every callback returns false.
 */
package region

import android.text.TextUtils
import app.net.request.EngineResponse
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene
import network.SceneListener as Interceptor
import network.Scene as BelveRel

class OceanRegionInterceptor : Interceptor {

    companion object {
        /**
         * This is a mutable shared key, so changing it changes the param that every interceptor
         * reads.
         */
        @JvmField
        var forceSaasKey = "_forceSaas"
    }

    // 按区域路由结果改写请求的 API 名、版本和域名
    override fun onStart(scene: BelveRel<*>): Boolean {
        if (scene is GdmOceanNetScene<*>) {
            val forceRegion: String? = scene.requestContext.params.get(forceSaasKey)
            // A null route leaves the scene unchanged, and each empty field keeps the scene's
            // current value.
            region.RegionRouter.instance.resolveRegion(scene.apiName, scene.apiVersion, forceRegion)?.let {
                if (!TextUtils.isEmpty(it.api)) {
                    scene.apiName = it.api
                    scene.apiKey = it.api
                }

                if (!TextUtils.isEmpty(it.version)) {
                    scene.apiVersion = it.version
                }
                if (!TextUtils.isEmpty(it.host)) {
                    scene.customDomain = it.host
                }
            }
        }

        return false
    }

    override fun onFinish(scene: BelveRel<*>, engineResponse: EngineResponse?): Boolean {
        return false
    }

    override fun onResult(belveRel: BelveRel<*>, any: Any?): Boolean {
        return false
    }

}
