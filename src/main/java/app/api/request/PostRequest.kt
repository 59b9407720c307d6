/*
 * Fixes the HTTP method to POST and forwards everything else to ApiRequest.
 */
package app.api.request

open class PostRequest<T> @JvmOverloads constructor(
    api: String,
    needToken: Boolean = false,
    version: String = "1.0"
) : ApiRequest<T>(api, needToken,"POST", version)
