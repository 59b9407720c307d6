/*
 * Keeps the number of open pages of selected activity types bounded by finishing the oldest ones
 * once too many pile up. trackActivity appends weak references to matching activities, and each
 * onActivityDestroyed call trims that stack down to a limit chosen by device level. The limits
 * come from a threshold strategy that can be replaced by a JSON config, and the tracked and
 * ignored name sets can be replaced by comma-separated configs. All of these configs are read from
 * SwitcherReader once, when the object initializes. Logging is handed to TaskRunner rather than
 * done inline.
 */
package com.bralelix.android.aeflash.monitor.page

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField
import com.bralelix.android.aeflash.ability.switcher.SwitcherReader
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.TaskRunner
import device.DeviceEvaluator
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivitySizeController {

    private var enabled = true

    /**
     * Oldest entries sit at the head because add appends to the tail, and trimming pops from the
     * head.
     */
    private val activityStack = LinkedList<WeakReference<Activity>>()
    private val secondaryStack = LinkedList<WeakReference<Activity>>()
    private val tertiaryStack = LinkedList<WeakReference<Activity>>()

    private val underControlActivities = hashSetOf("AEWeexActivity", "ProductDetailActivity", "SimpleWebViewActivity")
    private val ignoreActivities = hashSetOf("MainActivity", "PlaceOrderActivity", "OrderListActivity", "AENewTrackingActivity")

    private var strategy = defaultStrategy()

    /**
     * A score level of 1 or 2 is kept as is; any other level, or a missing score, becomes 0, which
     * computeSizeLimits treats as the high tier.
     */
    private val deviceLevel =
        when (DeviceEvaluator.getInstance().score?.level) {
            1 -> 1
            2 -> 2
            else -> 0
        }

    /**
     * Properties initialize in textual order, so this line has to come after strategy and
     * deviceLevel, which computeSizeLimits reads.
     */
    private var sizeLimits = computeSizeLimits()

    /**
     * Runs after every property above is set, so updateStrategy can safely overwrite strategy and
     * recompute sizeLimits.
     */
    init {
        TaskRunner.execute {
            Logger2.log(Logger2.tag, "deviceLevel is $deviceLevel")
        }
        updateStrategy(SwitcherReader.getValue("ae_sre_switcher", "acControlStrategy",""))
        updateUnderControlActivities(SwitcherReader.getValue("ae_sre_switcher", "acUnderControlActivities", ""))
        updateIgnoreActivities(SwitcherReader.getValue("ae_sre_switcher", "acIgnoreActivities", ""))
    }

    // 清除所有栈
    private fun clearStacks() {
        activityStack.clear()
        secondaryStack.clear()
        tertiaryStack.clear()
    }

    private fun defaultStrategy() = ControlStrategy().apply {
        all = LevelThresholds().apply {
            high = 20
            medium = 15
            low = 10
        }
        webview = LevelThresholds().apply {
            high = 5
            medium = 4
            low = 3
        }
        weex = LevelThresholds().apply {
            high = 5
            medium = 4
            low = 3
        }
    }

    fun setEnabled(enable: Boolean) {
        // Stacks are cleared only when the flag actually flips; repeating the same value keeps the
        // entries.
        if (enabled != enable) {
            clearStacks()
        }
        enabled = enable
    }

    private fun isIgnoredActivity(activity: Activity): Boolean {
        // Matches on the simple class name only, so classes with the same name in different
        // packages are treated alike.
        return activity::class.java.simpleName in ignoreActivities
    }

    private fun computeSizeLimits(): SizeLimits {
        val safeStrategy = defaultStrategy()
        // A group with any level left at 0 falls back to the whole default group. For example,
        // webview {high 6, medium 0, low 2} yields 5/4/3.
        val webviewConfig = runCatching {
            strategy.webview.takeIf { it.hasAllLevels() } ?: safeStrategy.webview
        }.getOrDefault(safeStrategy.webview)
        val weexConfig = runCatching {
            strategy.weex.takeIf { it.hasAllLevels() } ?: safeStrategy.weex
        }.getOrDefault(safeStrategy.weex)
        val allConfig = runCatching {
            strategy.all.takeIf { it.hasAllLevels() } ?: safeStrategy.all
        }.getOrDefault(safeStrategy.all)

        // With the defaults, the all limit is 15 for level 1, 10 for level 2, and 20 otherwise.
        return when (deviceLevel) {
            1 -> SizeLimits(allConfig.medium, weexConfig.medium, webviewConfig.medium)
            2 -> SizeLimits(allConfig.low, weexConfig.low, webviewConfig.low)
            else -> SizeLimits(allConfig.high, weexConfig.high, webviewConfig.high)
        }
    }

    fun removeActivity(activity: Activity) {
        // Only the first entry whose referent equals the activity is removed; entries whose
        // referent has been collected stay in the stack.
        activityStack.firstOrNull { it.get() == activity }
            ?.let { activityStack.remove(it) }
    }

    /**
     * The destroyed activity is not looked at; its destruction only triggers a trim.
     */
    fun onActivityDestroyed(activity: Activity) {
        runCatching {
            trimStack()
        }
    }

    fun trackActivity(activity: Activity) {
        if (!enabled) {
            return
        }
        val activityRef = WeakReference(activity)
        //ignore page
        if (isIgnoredActivity(activity)) {
            return
        }

        //not under our control
        if (!isUnderControl(activity)) {
            return
        }

        activityStack.add(activityRef)
    }

    fun trimStack() {
        if (!enabled) {
            return
        }
        finishExcessActivities(activityStack, sizeLimits.all)
    }

    private fun finishExcessActivities(stack: LinkedList<WeakReference<Activity>>, maxSize: Int) {
        // Any exception stops the loop and is swallowed, leaving the stack partly trimmed.
        runCatching {
            // With 22 entries and a limit of 20, excess is 2, so the two oldest references are
            // popped and their activities finished if they still exist.
            var excess = stack.size - maxSize
            while (excess > 0) {
                val oldest: WeakReference<Activity>? = stack.pop()
                if (oldest != null) {
                    if (stack != activityStack) {
                        activityStack.remove(oldest)
                    }
                    oldest.get()?.finish()
                }
                excess--
            }
        }
    }

    private fun isUnderControl(activity: Activity): Boolean {

        return activity::class.java.simpleName in underControlActivities
    }

    private fun parseActivityList(retSet: HashSet<String>, config: String) {
        if (config.isEmpty()) {
            return
        }

        // For example, "A, B ,," becomes {A, B}. Blank pieces are dropped and the rest are
        // trimmed.
        val tempSet = config.split(",").asSequence()
            .filter { !it.isBlank() && !it.isBlank() }
            .map { it.trim().trimEnd().replace(",", "") }
            .run {
                val set = HashSet<String>()
                forEach {
                    set.add(it)
                }
                set
            }

        // The target set is replaced only when at least one name was parsed, so a config with only
        // commas keeps the current names.
        if (tempSet.isNotEmpty()) {
            retSet.clear()
            retSet.addAll(tempSet)
        }
    }

    fun updateIgnoreActivities(config: String) {
        parseActivityList(ignoreActivities, config)
        //default value is here
        ignoreActivities.add("MainActivity")

        TaskRunner.execute {
            ignoreActivities.forEach {
                Logger2.log(Logger2.tag, "ignoreActivities $it")
            }
        }
    }

    // 更新策略方法
    fun updateStrategy(config: String) {
        if (config.isEmpty()) {
            return
        }
        // A malformed JSON config gives null here and leaves the current strategy and limits as
        // they were.
        val v = runCatching {
            TaskRunner.execute {
                Logger2.log(Logger2.tag, "config is arrived and it is $config")
            }
            JSON.parseObject(config, ControlStrategy::class.java)
        }.getOrNull()

        v?.let {
            strategy = it
            sizeLimits = computeSizeLimits()

            TaskRunner.execute {
                Logger2.log(
                    Logger2.tag,
                    "Parse config ok ${sizeLimits.all} ${sizeLimits.weex} ${sizeLimits.webview}"
                )
            }
        }
    }

    fun updateUnderControlActivities(config: String) {
        parseActivityList(underControlActivities, config)
        TaskRunner.execute {
            underControlActivities.forEach {
                Logger2.log(Logger2.tag, "underControlActivities $it")
            }
        }

    }

    /**
     * Groups missing from the JSON keep all-zero thresholds, which computeSizeLimits replaces with
     * the defaults.
     */
    class ControlStrategy {
        @JSONField(name = "all")
        var all: LevelThresholds = LevelThresholds()

        @JSONField(name = "webview")
        var webview: LevelThresholds = LevelThresholds()

        @JSONField(name = "weex")
        var weex: LevelThresholds = LevelThresholds()
    }

    class LevelThresholds {
        @JSONField(name = "high")
        var high: Int = 0

        @JSONField(name = "medium")
        var medium: Int = 0

        @JSONField(name = "low")
        var low: Int = 0

        /**
         * Zero stands for an unset level, and a negative value still counts as set.
         */
        fun hasAllLevels(): Boolean {
            return high != 0 &&
                    low != 0 &&
                    medium != 0
        }
    }


    /**
     * Only the all value is used for trimming; weex and webview are computed and logged.
     */
    class SizeLimits(
        val all: Int,
        val weex: Int,
        val webview: Int
    )
}
