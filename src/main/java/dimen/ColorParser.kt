/*
 * Turns a color string into an Android color int, or returns null when the input is empty or
 * cannot be parsed.
 */
package dimen

import android.graphics.Color
import android.text.TextUtils
import com.bralelix.service.utils.Logger2

object ColorParser {

    @JvmStatic
    fun parseColor(colorStr:String?): Int? {
        if (TextUtils.isEmpty(colorStr)) return null
        return try {
            Color.parseColor(colorStr)
        }catch (e: Throwable){
            Logger2.error("choice_ColorParserUtil", e.toString())
            null
        }
    }

}
