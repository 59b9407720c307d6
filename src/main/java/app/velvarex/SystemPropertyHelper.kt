/*
 * Reads system properties and the OS brand through reflection. Each lookup falls back to a default
 * (the given default string, or false) when it fails or yields an empty value.
 */
package app.velvarex

import android.annotation.SuppressLint
import android.text.TextUtils
import java.lang.reflect.Method

object SystemPropertyHelper {

    @JvmStatic
    fun getHarmonyVersion(): String =
            getSystemProperty("hw_sc.build.platform.version", "")

    /**
     * Get system property.
     *
     * @param property system property name
     * @param defValue default value
     * @return system property
     */
    fun getSystemProperty(property: String, defValue: String): String = try {
        val spClz = Class.forName("android.os.SystemProperties")
        val method: Method = spClz.getDeclaredMethod("get", String::class.java)
        // Because get is static, the receiver passed to invoke is ignored; an empty result yields
        // defValue, and a null result fails the cast and lands in the catch.
        val value = method.invoke(spClz, property) as String
        if (TextUtils.isEmpty(value)) defValue else value
    } catch (e: Throwable) {
        e.printStackTrace()
        defValue
    }

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        val osBrand = buildExClass.getMethod("getOsBrand").invoke(null)
        // A null brand or any reflection exception gives false; the string comparison ignores
        // case.
        osBrand?.run { "harmony".equals(toString(), ignoreCase = true) } ?: false
    } catch (e: Exception) {
        false
    }
}
