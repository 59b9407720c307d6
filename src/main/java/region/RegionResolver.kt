/*
 * Contract for resolving an API route by name, version and forced region.
 */
package region

interface RegionResolver {

    fun resolveRegion(apiName: String?, apiVersion: String?, forceRegion: String?): region.RegionRouter.ApiRoute?

    fun getForceRegion(): String?

    fun reset()

    fun release()
}
