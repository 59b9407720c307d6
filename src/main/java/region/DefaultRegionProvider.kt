/*
 * Looks up an API's route in an in-memory table of '$'-joined strings, keyed by region, lowercased
 * API name and version, and turns the fields into a RegionRouter.ApiRoute. The region is the
 * forced one when given; otherwise it is the regionByCountry entry for the region field, falling
 * back to "aeg". Both maps and region are public and start empty or null here, so callers must
 * fill them before lookups can succeed. reset and release do nothing.
 */
package region

import android.text.TextUtils
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DefaultRegionProvider : RegionResolver {
    var strictRegionCheck = false

    override fun resolveRegion(
        apiName: String?,
        apiVersion: String?,
        forceRegion: String?
    ): RegionRouter.ApiRoute? {
        val fields: Array<String>? = if (TextUtils.isEmpty(apiName)) {
            null
        } else {
            // Only a forced region is lowercased; the default region is used exactly as stored in
            // regionByCountry.
            val region =
                if (!TextUtils.isEmpty(forceRegion)) forceRegion!!.lowercase(Locale.ENGLISH) else defaultRegion
            // A failure in the lookup or the split yields null fields, so the method returns null
            // instead of throwing.
            try {
                TextUtils.split(
                    this.endpointCache[buildCacheKey(apiName!!, apiVersion, region)],
                    "\\$"
                )
            } catch (e: Exception) {
                null
            }
        }

        // A fourth field of "1" hides the route unless strict checking is on.
        return if (fields == null || fields.isEmpty()) {
            null
        } else if ("1" == (if (fields.size > 3) fields[3] else null) && !this.strictRegionCheck) {
            null
        } else {
            RegionRouter.ApiRoute(
                fields[0],
                if (fields.size > 1) fields[1] else null,
                if (fields.size > 2) fields[2] else null
            )
        }
    }

    /**
     * Example: region "eu", apiName "Api.Get" and no version give "eu$api.get$"; the trailing '$'
     * stays when the version is empty.
     */
    private fun buildCacheKey(apiName: String, apiVersion: String?, region: String): String {
        return "" + region + '$' + apiName.lowercase(Locale.ENGLISH) + '$' +
                (if (TextUtils.isEmpty(apiVersion)) "" else apiVersion)
    }

    override fun getForceRegion(): String? {
        return this.regionInfo.region
    }

    override fun reset() {}

    override fun release() {}

    val regionInfo: RegionRouter.RegionConfig
        get() = RegionRouter.RegionConfig(this.defaultRegion, region, this.strictRegionCheck)

    /**
     * Each read overwrites resolvedRegion with the lookup result, which may be null.
     */
    private val defaultRegion: String
        get() {
            return if (TextUtils.isEmpty(region)) {
                "aeg"
            } else {
                var result = "aeg"
                this.resolvedRegion = this.regionByCountry[region]
                if (!TextUtils.isEmpty(this.resolvedRegion)) {
                    result = this.resolvedRegion!!
                }
                result
            }
        }

    val endpointCache = ConcurrentHashMap<String, String>()
    var region: String? = null

    val regionByCountry = ConcurrentHashMap<String, String>()
    private var resolvedRegion: String? = null
}
