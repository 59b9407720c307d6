/*
 * Reports the device's performance level and score by reading live values from ProxyGuard and
 * DeviceEvaluator, and falls back to values cached in a private SharedPreferences file when a live
 * value is negative. A non-negative live read calls saveDeviceInfo, which caches the level, the
 * easy level and the score, so later failed reads return the last stored values.
 * getFinalDeviceLevel combines the level with the score and a threshold taken from
 * launcher_config. calculateNativeScore can replace the native score with a linear model of CPU,
 * screen density and memory, using coefficients from JSON in a second preferences file.
 */
package com.bralelix.component.performance

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.service.utils.Logger2 as Logger
import com.bralelix.service.utils.StringUtils
import app.config4.ConfigManager2
import app.monitor4.TrackUtil
import app.util4.PrefsHolder
import appcontext.AppContextHolder
import device.DeviceEvaluator
import device.ProxyGuard

object DeviceEvaluateManager {

    private val surgeonFlag: ISurgeon? = null

    /**
     * Also forms the preferences file name "ae-DeviceEvaluateManager", so renaming the class moves
     * the cache to a new, empty file.
     */
    val TAG = DeviceEvaluateManager::class.java.simpleName

    /**
     * Lazy, so the context is only needed on first access; AppContextHolder must be ready by then.
     */
    val spDelegate = lazy {
        AppContextHolder.getContext().getSharedPreferences("ae-" + TAG, Context.MODE_PRIVATE)
    }
    /**
     * One editor is shared by every write, and each put is followed by apply or commit.
     */
    val spEditorDelegate = lazy {
        sp.edit()
    }

    /**
     * Kept only in memory, so a new process saves again after its first good read.
     */
    var saved = false

    fun getDeviceLevel(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-829174145")) {
            return surgeon!!.`surgeon$dispatch`("-829174145", arrayOf(this)) as Int
        }
        // A negative result means no live level is available; the cached value is used instead, or
        // -99 if nothing was ever saved.
        var level: Int = ProxyGuard.getDeviceLevel()
        if (level < 0) {
            level = sp.getInt("deviceLevel", -99)
        } else {
            // A valid level triggers caching of all three values, not only this one.
            saveDeviceInfo()
        }

        return level;
    }

    /**
     * get device level
     */
    fun getDeviceLevelEasy(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "187041693")) {
            return surgeon!!.`surgeon$dispatch`("187041693", arrayOf(this)) as Int
        }
        val deviceEvaluator = DeviceEvaluator.getInstance()
        var level = deviceEvaluator.score.level
        if (level < 0) {
            // Cached under its own key, separate from the level returned by getDeviceLevel.
            level = sp.getInt("deviceLevelEasy", -99)
        } else {
            saveDeviceInfo()
        }
        return level
    }

    /**
     * get final device level
     * @return int
     * Device level 0 or 1 is returned as is, otherwise the level is derived from the device score.
     */
    fun getFinalDeviceLevel(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1588166396")) {
            return surgeon!!.`surgeon$dispatch`("-1588166396", arrayOf(this)) as Int
        }
        // Despite its name, this holds the device score, not a level.
        var level = getDeviceScore()
        var deviceLevel = getDeviceLevel()
        // Levels 0 and 1 are returned directly; any other level falls through to the score check.
        if (deviceLevel == 0 || deviceLevel == 1) {
            return deviceLevel
        }
        // With threshold 10: score 35 gives 2, score 4 gives 1003, and score -99 (no live or
        // cached score) gives -99.
        return if (level >= getLowScoreThreshold()) 2 else if (level >= 0) 1003 else -99
    }

    fun getDeviceScore(): Float {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "816949422")) {
            return surgeon!!.`surgeon$dispatch`("816949422", arrayOf(this)) as Float
        }
        var score: Float
        try {
            score = ProxyGuard.getDeviceScore()
        } catch (e: Throwable) {
            Logger.errorWithThrowable(DeviceEvaluateManager.TAG, "onGetDeviceScore", e)
            // Mapping failures to -2 sends them through the same cache fallback as a negative live
            // score.
            score = -2f
        }
        if (score < 0) {
            score = sp.getFloat("deviceScore", -99f)
        } else {
            saveDeviceInfo()
        }
        return score
    }

    fun getLowScoreThreshold(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "742491939")) {
            return surgeon!!.`surgeon$dispatch`("742491939", arrayOf(this)) as Int
        }
        // If the config is missing or has no deviceLowScore key, the threshold is 10; a value of
        // "30" makes it 30.
        val ml = ConfigManager2.getConfigs2("launcher_config")
        ml?.let {
            return ml!!["deviceLowScore"]?.toInt() ?: 10
        }
        return 10
    }

    fun shouldRecalculateScore(currentScore: Float): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1292940267")) {
            return surgeon!!.`surgeon$dispatch`("1292940267", arrayOf(this, currentScore)) as Boolean
        }
        // Only an exact score of 80 is considered, and only while the default preferences lack a
        // "score" key. Read errors mean no recalculation.
        if (currentScore != 80f) return false

        try {
            return !PrefsHolder.getPreferences().contains("score")
        } catch (e: Throwable) {
            return false
        }
    }

    fun calculateNativeScore(): Float {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1252982197")) {
            return surgeon!!.`surgeon$dispatch`("1252982197", arrayOf(this)) as Float
        }
        // Default model coefficients; each one is replaced only when the JSON config has that key.
        var cpuScoreCoef = 3.26
        var densityScoreCoef = -6.0
        var memoryScoreCoef = 24.0
        var intercept = -33.0
        var totalScore: Float
        // Read first, but returned only on the branch where the config turns calculation off.
        val deviceNativeScore: Float = ProxyGuard.getDeviceScore()
        val eventMap = HashMap<String, String>()
        val scoreCoef = getScoreCoefConfig()
        // Calculation runs unless the config explicitly holds "on": false, so a missing config or
        // a missing "on" key both calculate.
        if (scoreCoef == null || !scoreCoef.containsKey("on") || scoreCoef.getBoolean("on") != false) {
            try {
                if (scoreCoef != null) {
                    if (scoreCoef.containsKey("cpuScoreCoef")) {
                        cpuScoreCoef = scoreCoef.getDouble("cpuScoreCoef")
                    }
                    if (scoreCoef.containsKey("densityScoreCoef")) {
                        densityScoreCoef = scoreCoef.getDouble("densityScoreCoef")
                    }
                    if (scoreCoef.containsKey("memoryScoreCoef")) {
                        memoryScoreCoef = scoreCoef.getDouble("memoryScoreCoef")
                    }
                    if (scoreCoef.containsKey("intercept")) {
                        intercept = scoreCoef.getDouble("intercept")
                    }
                }
            } catch (t: Throwable) {
                // coefficients read before the failure are kept, the rest stay at their defaults
            }
            var memoryScore: Double
            val deviceEvaluator = DeviceEvaluator.getInstance()
            val cpuInfo = deviceEvaluator.processInfo
            var cpuScore: Float
            if (cpuInfo != null) {
                // CPU term is processor count times maximum frequency; without processInfo it
                // falls back to 10.
                cpuScore = cpuInfo.processorCount * cpuInfo.maxFrequency
                eventMap["cpuSumHz"] = cpuScore.toString()
                eventMap["cpuScoreCoef"] = cpuScoreCoef.toString()
            } else cpuScore = 10f

            val systemInfo = deviceEvaluator.systemInfo
            val densityScore: Float = if (systemInfo != null) {
                val _densityScore = systemInfo.density
                eventMap["density"] = _densityScore.toString()
                eventMap["densityScoreCoef"] = densityScoreCoef.toString()
                _densityScore
            } else 2.5f

            val memoryInfo = deviceEvaluator.memoryInfo
            memoryScore = 2.0
            if (memoryInfo != null) {
                // Base-2 logarithm of total memory minus 20; totalMemory 4294967296 (2^32) gives
                // 12. A total of 0 gives negative infinity, which the clamp below turns into 1.
                memoryScore = Math.log10(memoryInfo.totalMemory.toDouble()) / Math.log10(2.0) - 20
                eventMap["deviceTotalMemory"] = memoryInfo.totalMemory.toString()
                eventMap["memoryScore"] = memoryScore.toString()
                eventMap["memoryScoreCoef"] = memoryScoreCoef.toString()
            }
            eventMap["intercept"] = intercept.toString()
            // With all three infos null and default coefficients: 3.26*10 - 6*2.5 + 24*2 - 33 =
            // 32.6.
            totalScore = (cpuScoreCoef * cpuScore + densityScoreCoef * densityScore + memoryScoreCoef * memoryScore + intercept).toFloat()
            eventMap["deviceNativeScore"] = totalScore.toString()

            // The event is tracked before clamping, so deviceNativeScore reports the unclamped
            // value.
            TrackUtil.trackPropertiesEvent("Device_Native_Score", eventMap)
            Logger.debug(TAG, "on Calculate native score: cpuScore: $cpuScore, cpuCoef: $cpuScoreCoef, memoryScore: $memoryScore, memoryCoef: $memoryScoreCoef, densityScore: $densityScore, densityCoef: $densityScoreCoef, total: $totalScore")
            // Clamps the model result to the range 1 to 100.
            if (totalScore <= 0) {
                totalScore = 1f
            } else if (totalScore > 100) {
                totalScore = 100f
            }
        } else {
            eventMap["deviceNativeScore"] = deviceNativeScore.toString()
            eventMap["nativeCalculate"] = false.toString()
            TrackUtil.trackPropertiesEvent("Device_Native_Score", eventMap)
            // When calculation is off, the native score is returned unchanged and unclamped.
            totalScore = deviceNativeScore
        }
        return totalScore
    }

    fun getScoreCoefConfig(): JSONObject? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "838666049")) {
            return surgeon!!.`surgeon$dispatch`("838666049", arrayOf(this)) as JSONObject?
        }
        // Coefficients live as JSON text under device_score_coef in the launcher_config_sp file.
        val tmpSp = AppContextHolder.getContext().getSharedPreferences("launcher_config_sp", Context.MODE_PRIVATE)
        val result = tmpSp?.getString("device_score_coef", "")
        // An empty or missing string yields null, and so does a parse failure.
        if (StringUtils.isNotEmpty(result)) {
            try {
                return JSON.parseObject(result)
            } catch (t: Throwable) {
                // an unparsable config is treated as missing
            }
        }
        return null
    }

    /**
     * save Device Performance Info to sharedPreference.
     * Param byForce 是否强制保存
     */
    fun saveDeviceInfo(byForce: Boolean = false) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "324926755")) {
            surgeon!!.`surgeon$dispatch`("324926755", arrayOf(this, byForce))
            return
        }
        // After one successful save, later calls do nothing unless byForce is true.
        if (saved && !byForce) return
        try {
            // Values are stored as read, negative ones included, overwriting earlier cached
            // values.
            spEditor.putInt("deviceLevel", ProxyGuard.getDeviceLevel()).apply()
            spEditor.putInt("deviceLevelEasy", DeviceEvaluator.getInstance().score.level).apply()
            val nativeScore: Float = ProxyGuard.getDeviceScore()
            // The model replaces the native score only under the shouldRecalculateScore condition.
            val score = if (shouldRecalculateScore(nativeScore)) calculateNativeScore() else nativeScore
            // commit writes synchronously and blocks the caller until the file is written.
            spEditor.putFloat("deviceScore", score).commit()
            // Set only after every write succeeds; an exception leaves it false so the next good
            // read retries.
            saved = true
        } catch (t: Throwable) {
            Logger.error(TAG, "getSimplePerformanceInfo fail")
        }
    }

    /**
     * Opens the preferences through the lazy delegate, so the file is opened once.
     */
    private val sp: SharedPreferences
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1535149625")) {
                return surgeon!!.`surgeon$dispatch`("-1535149625", arrayOf(this)) as SharedPreferences
            }
            return spDelegate.value
        }

    /**
     * Always returns the same cached editor from the lazy delegate.
     */
    private val spEditor: SharedPreferences.Editor
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1316907307")) {
                return surgeon!!.`surgeon$dispatch`("1316907307", arrayOf(this)) as SharedPreferences.Editor
            }
            return spEditorDelegate.value
        }
}
