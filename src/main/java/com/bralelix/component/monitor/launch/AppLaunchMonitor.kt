/*
 * Collects launch measurements in a mutable map and reports them as one custom analytics hit
 * through UTAnalytics. Every method and getter first asks InstrumentAPI whether the companion's
 * surgeon hook handles its dispatch id; if it does, the call goes to the hook and the local body
 * is skipped. recordLaunch stamps the current clock readings and hands off to recordLaunchAt,
 * which writes four entries and sends the hit only while SwitchState.isOn() is false. putParam
 * adds entries to the same map, so whatever was put before a send goes out with it.
 */
package com.bralelix.component.monitor.launch

import android.os.SystemClock
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.service.utils.SwitchState
import com.ut.mini.UTAnalytics
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import mapping.BehaviorResolver

class AppLaunchMonitor {

    /**
     * Shared by putParam, recordLaunchAt and sendLaunchHit; nothing here clears it, so entries
     * stay in place across sends until their key is written again.
     */
    val params = mutableMapOf<String, Any>()

    fun putParam(name: String, value: Any) {
        // The hook is read into a local once, so the support check and the dispatch use the same
        // reference.
        val surgeon = `$surgeonFlag`
        // When the hook handles this id, it receives this instance followed by the arguments, and
        // the map is left unchanged.
        if (InstrumentAPI.support(surgeon, "-290210589")) {
            surgeon!!.`surgeon$dispatch`("-290210589", arrayOf<Any>(this, name, value))
            return
        }
        // A repeated name replaces the earlier value: putParam("url", a) followed by
        // putParam("url", b) leaves only b.
        params[name] = value
    }

    /**
     * 记录启动信息
     * @param logs 标记记录节点
     * @param totalTime 消耗
     */
    fun recordLaunch(logs: Int, totalTime: Long) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "776122306")) {
            surgeon!!.`surgeon$dispatch`("776122306", arrayOf<Any>(this, logs, totalTime))
            return
        }
        // Wall-clock time and SystemClock.uptimeMillis are read at the same moment, so the two
        // readings describe the same instant.
        recordLaunchAt(logs, System.currentTimeMillis(), SystemClock.uptimeMillis(), totalTime)
    }

    /**
     * @param logs 标记记录节点
     * @param timestamp 运行时间(毫秒级，会实时改变)
     * @param upTime 系统运行时间(毫秒级，不会改变)
     */
    fun recordLaunchAt(logs: Int, timestamp: Long, upTime: Long, totalTime: Long) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1469800510")) {
            surgeon!!.`surgeon$dispatch`(
                "-1469800510",
                arrayOf<Any?>(this, logs, timestamp, upTime, totalTime)
            )
            return
        }
        // Keys come straight from the companion's private fields, not from its getters, so a hook
        // that overrides a getter does not change the keys written here. Example:
        // recordLaunchAt(2, 1000, 500, 300) leaves timestamp=1000, system_up_time=500,
        // total_time=300 and launch_node=2.
        params[TIMESTAMP] = timestamp
        params[SYSTEM_UP_TIME] = upTime
        params[TOTAL_TIME] = totalTime
        params[LAUNCH_NODE_KEY] = logs

        // While the switch is on, nothing is sent; the values wait in params until sendLaunchHit
        // is called directly.
        if (!SwitchState.isOn()) {
            sendLaunchHit()
        }
    }

    /**
     * 发送监控
     */
    fun sendLaunchHit() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "450372047")) {
            surgeon!!.`surgeon$dispatch`("450372047", arrayOf<Any>(this))
            return
        }

        try {
            // The whole params map, including entries added through putParam, is converted by
            // BehaviorResolver.toStringMap, and the result becomes the hit's property map.
            val stringMap = BehaviorResolver.toStringMap(params)
            // The page and arg1 are both "AppLauncherMonitor", the event id is 1012, and arg2 and
            // arg3 are empty.
            val builder = UTOriginalCustomHitBuilder("AppLauncherMonitor", 1012, "AppLauncherMonitor", "", "", stringMap)
            // If there is no default tracker, the safe call skips sending without any error.
            UTAnalytics.getInstance().defaultTracker?.send(builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object KEYS {
        // Hot-patch hook, assigned by the Surgeon runtime by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * NODE_0 is a val while the other fields are vars; node0 through node5 return 0 through 5
         * unless the hook takes over.
         */
        private val NODE_0 = 0
        private var LAUNCH_TYPE_KEY = "launchType"
        private var NODE_1 = 1
        private var SESSION = "session"
        private var NODE_2 = 2
        private var PARENT_SESSION = "parent_session"
        private var NODE_3 = 3
        private var TOTAL_TIME = "total_time"
        private var NODE_4 = 4
        private var TIMESTAMP = "timestamp"
        private var NODE_5 = 5
        private var SYSTEM_UP_TIME = "system_up_time"
        private var IS_PUSH = "is_push"
        private var URL = "url"
        private var IS_FIRST_INSTALL = "is_first_install"
        private var INSTALL_TYPE = "install_type"
        private var LAUNCH_NODE_KEY = "launch_node"
        private var PAGE_NAME = "page_name"
        private var FULL_PAGE_NAME = "full_page_name"
        private var LAUNCH_SOURCE = "launch_source"

        /**
         * Each getter returns its key name, here "launchType", unless the hook handles its id; in
         * that case the hook's result is cast to String, and a result of another type throws
         * ClassCastException.
         */
        val launchType: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "906703080")) {
                    return surgeon!!.`surgeon$dispatch`("906703080", arrayOf<Any>(this)) as String
                }
                return LAUNCH_TYPE_KEY
            }
        val session: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-631057071")) {
                    return surgeon!!.`surgeon$dispatch`("-631057071", arrayOf<Any>(this)) as String
                }
                return SESSION
            }
        val parentSession: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-1920419492")) {
                    return surgeon!!.`surgeon$dispatch`("-1920419492", arrayOf<Any>(this)) as String
                }
                return PARENT_SESSION
            }
        /**
         * Number getters follow the same pattern but cast the hook's result to Int, so node3
         * returns 3 when the hook does not handle its id.
         */
        val node3: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-1774505070")) {
                    return surgeon!!.`surgeon$dispatch`("-1774505070", arrayOf<Any>(this)) as Int
                }
                return NODE_3
            }
        val node4: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "20901753")) {
                    return surgeon!!.`surgeon$dispatch`("20901753", arrayOf<Any>(this)) as Int
                }
                return NODE_4
            }
        /**
         * Returns the key "url"; recordLaunchAt never writes this key, so it reaches params only
         * through putParam.
         */
        val url: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-145184342")) {
                    return surgeon!!.`surgeon$dispatch`("-145184342", arrayOf<Any>(this)) as String
                }
                return URL
            }
        val isPush: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1418823156")) {
                    return surgeon!!.`surgeon$dispatch`("1418823156", arrayOf<Any>(this)) as String
                }
                return IS_PUSH
            }
        val installType: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1461858361")) {
                    return surgeon!!.`surgeon$dispatch`("1461858361", arrayOf<Any>(this)) as String
                }
                return INSTALL_TYPE
            }
        val isFirstInstall: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "2108689832")) {
                    return surgeon!!.`surgeon$dispatch`("2108689832", arrayOf<Any>(this)) as String
                }
                return IS_FIRST_INSTALL
            }
        val launchSource: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1974103650")) {
                    return surgeon!!.`surgeon$dispatch`("1974103650", arrayOf<Any>(this)) as String
                }
                return LAUNCH_SOURCE
            }
        val fullPageName: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-753749786")) {
                    return surgeon!!.`surgeon$dispatch`("-753749786", arrayOf<Any>(this)) as String
                }
                return FULL_PAGE_NAME
            }
        val pageName: String
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-797121418")) {
                    return surgeon!!.`surgeon$dispatch`("-797121418", arrayOf<Any>(this)) as String
                }
                return PAGE_NAME
            }
        /**
         * Returns 0 from NODE_0, the only node field that cannot be reassigned inside the
         * companion.
         */
        val node0: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-217725936")) {
                    return surgeon!!.`surgeon$dispatch`("-217725936", arrayOf<Any>(this)) as Int
                }
                return NODE_0
            }
        val node1: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-1805332367")) {
                    return surgeon!!.`surgeon$dispatch`("-1805332367", arrayOf<Any>(this)) as Int
                }
                return NODE_1
            }
        val node2: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1889024024")) {
                    return surgeon!!.`surgeon$dispatch`("1889024024", arrayOf<Any>(this)) as Int
                }
                return NODE_2
            }
        /**
         * Returns 5 from NODE_5; like every other getter here, it reads the hook fresh on each
         * call, so a hook installed later affects later reads.
         */
        val node5: Int
            get() {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "960132449")) {
                    return surgeon!!.`surgeon$dispatch`("960132449", arrayOf<Any>(this)) as Int
                }
                return NODE_5
            }
    }
}
