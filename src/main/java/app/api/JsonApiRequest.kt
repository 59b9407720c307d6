/*
 * A POST request whose response is parsed into a fastjson JSONObject.
 */
package app.api

import com.alibaba.fastjson.JSONObject
import app.api.request.PostRequest

open class JsonApiRequest(api: String) : PostRequest<JSONObject>(api) {

  override fun getResponseClass(): Class<JSONObject> {
    return JSONObject::class.java
  }
}
