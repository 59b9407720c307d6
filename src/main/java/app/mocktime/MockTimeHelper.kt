/*
 * Debug helper that reads the mock time string "Floor_Mock_Time" from PreferenceManager2 and
 * injects it into an OceanScene. getMockTimeMillis parses the string as yyyy-MM-dd HH:mm:ss in
 * America/Los_Angeles time. applyMockTime, only in debug builds, sets debugTime, mockCurrentTime
 * and previewTime, both directly on the scene and inside its JSON "params" string.
 */
package app.mocktime

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bralelix.service.utils.Logger2
import app.preference.PreferenceManager2
import appconfig.AppConfigHolder
import app.belverel.OceanScene
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object MockTimeHelper {
    @JvmStatic
    fun getMockTimeMillis(): Long {
        // A missing or empty value yields 0, which applyMockTime treats as no preview time.
        val mockCurrentTimeStr = PreferenceManager2.getInstance().getString("Floor_Mock_Time", "")
        if (TextUtils.isEmpty(mockCurrentTimeStr)) {
            return 0
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        val iso8601Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        iso8601Format.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
        val date = try {
            iso8601Format.parse(mockCurrentTimeStr)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        return date?.time ?: 0
    }

    @JvmStatic
    fun applyMockTime(oceanScene: OceanScene?) {
        // A missing holder or config counts as not debug.
        val isDebug = AppConfigHolder.getInstance()?.getAppConfig()?.isDebug() ?: false
        if (!isDebug || oceanScene == null) {
            return
        }

        val mMockCurrentTimeStr = PreferenceManager2.getInstance().getString("Floor_Mock_Time", "")
        if (TextUtils.isEmpty(mMockCurrentTimeStr)) {
            return
        }
        // Cutting at the last ':' drops the seconds, so a value ending in 10:30:15 gives a
        // debugTime ending in 10:30.
        val spaceDex = mMockCurrentTimeStr.lastIndexOf(":")
        try {
            val queryString = oceanScene.data?.values?.getString("params")
            val queryParams = if (!TextUtils.isEmpty(queryString)) JSON.parseObject(queryString) else null
            if (spaceDex != -1) {
                oceanScene.setParam("debugTime", mMockCurrentTimeStr.substring(0, spaceDex))
                queryParams?.put("debugTime", mMockCurrentTimeStr.substring(0, spaceDex))
            }
            oceanScene.setParam("mockCurrentTime", mMockCurrentTimeStr)
            queryParams?.put("mockCurrentTime", mMockCurrentTimeStr)
            // getMockTimeMillis re-reads and re-parses the preference on each call; previewTime is
            // set only when parsing gave a positive time.
            if (MockTimeHelper.getMockTimeMillis() > 0) {
                oceanScene.setParam("previewTime", java.lang.Long.toString(MockTimeHelper.getMockTimeMillis()))
                queryParams?.put("previewTime", java.lang.Long.toString(MockTimeHelper.getMockTimeMillis()))
                queryParams?.put("debug", "true")
                if (queryParams != null) {
                    // The edited JSON is written back only in this branch, so its debugTime and
                    // mockCurrentTime are kept only when previewTime is set.
                    oceanScene.setParam("params", queryParams.toString())
                }
            }
        } catch (e: Exception) {
            // Any failure, such as malformed params JSON, is logged, and params already set stay
            // on the scene.
            Logger2.logThrowable("WXMTopHttpModule", e)
        }
    }
}
