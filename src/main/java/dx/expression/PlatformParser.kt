/*
 * Resolves a one-string DinamicX expression argument to a platform value; only the key "platform"
 * gives "android", and every other key gives null.
 */
package dx.expression

import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser

class PlatformParser : DXAbsDinamicDataParser() {

    override fun evalWithArgs(args: Array<Any>?, dinamicParams: DXRuntimeContext): Any? {
        val first = args?.getOrNull(0)
        // 检查参数合法性
        val key = (first as? String)?.takeIf { it.isNotEmpty() } ?: return null
        return when (key) {
            "platform" -> "android"
            else -> null
        }
    }

    companion object
}
