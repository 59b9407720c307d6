/*
 * Answers every params request with a new empty HashMap; getParamOrDefault returns the given
 * default, or "unknown" when that default is null.
 */
package launcher.impl

import com.taobao.android.launcher.common.api.params.ILauncherParamFactory

/**
 * @description 默认的启动传参模块，暂时空实现。
 *
 */
object DefaultParamFactory : ILauncherParamFactory {
    override fun getParams(key: String?): HashMap<String, Any> {
        return HashMap()
    }

    override fun getParamOrDefault(key: String?, defaultValue: Any?): Any {
        return defaultValue ?: "unknown"
    }
}
