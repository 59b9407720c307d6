/*
 * Declares one method that supplies request parameters as string key-value pairs.
 */
package app.api.request

/**
 * 用于获取请求的参数。
 */
public interface RequestParams2 {
    fun getParams(): Map<String, String>
}
