/*
 * A POST request that carries an explicit response type: getResponseType returns the Type given at
 * construction, and the secondary constructor takes a Class<T> and forwards it as a Type.
 */
package app.api.request

import java.lang.reflect.Type

/**
 * 设置响应的数据类型。
 */
public open class TypedRequest<T> @JvmOverloads constructor(
    api: String,
    private val mType: Type,
    needToken: Boolean = false,
    version: String = "1.0"
) : PostRequest<T>(api, needToken, version) {

    @JvmOverloads
    constructor(
        api: String,
        type: Class<T>,
        needToken: Boolean = false,
        version: String = "1.0"
    ) : this(api, type as Type, needToken, version)

    override fun getResponseType(): Type? {
        return mType
    }
}
