package region

import android.text.TextUtils
import app.net.request.EngineResponse
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene
import belverel.Interceptor
import belverel.BelveRel

class OceanRegionInterceptor : Interceptor {

    companion object {
        @JvmField
        var forceSaasKey = "_forceSaas"
    }

    // 按区域路由结果改写请求的 API 名、版本和域名
    override fun prepareRequest(scene: BelveRel<*>): Boolean {
        // Only GdmOceanNetScene requests are rerouted; any other scene passes through untouched.
        if (scene is GdmOceanNetScene<*>) {
            val forceRegion: String? = scene.request.params.getParam(forceSaasKey)
            // A null route leaves the request as is. Each field applies only when non-empty, so a
            // partial route overrides only the fields it sets.
            region.RegionRouter.instance.resolveRegion(scene.J(), scene.K(), forceRegion)?.let {
                if (!TextUtils.isEmpty(it.api)) {
                    scene.g0(it.api)
                    scene.d0(it.api)
                }

                if (!TextUtils.isEmpty(it.version)) {
                    scene.h0(it.version)
                    scene.e0(it.version)
                }
                if (!TextUtils.isEmpty(it.host)) {
                    scene.f0(it.host)
                }
            }
        }

        // Always false, whether or not a route was applied.
        return false
    }

    override fun onResponse(scene: BelveRel<*>, engineResponse: EngineResponse?): Boolean {
        return false
    }

    override fun onResult(belveRel: BelveRel<*>, any: Any?): Boolean {
        return false
    }

}
