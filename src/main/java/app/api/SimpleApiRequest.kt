/*
 * A concrete JSON POST request that adds nothing to JsonApiRequest.
 */
package app.api

class SimpleApiRequest(api: String) : JsonApiRequest(api)
