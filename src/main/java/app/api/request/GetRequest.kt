/*
 * Fixes the HTTP method to GET and forwards everything else to ApiRequest.
 */
package app.api.request

open class GetRequest<T> @JvmOverloads constructor(
    api: String,
    needToken: Boolean = false,
    version: String = "1.0"
) : ApiRequest<T>(api, needToken,"GET", version)
