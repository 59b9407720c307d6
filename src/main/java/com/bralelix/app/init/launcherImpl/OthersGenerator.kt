/*
 * Supplies the launcher's Generator callbacks for each startup stage, where a stage may add
 * String-named tasks to the DAGTaskChain it receives. Each callback first asks
 * InstrumentAPI.support whether the companion's surgeon hook accepts that method's fixed key. If
 * it does, the callback forwards itself and its arguments to surgeon$dispatch and skips its own
 * body. Otherwise most stages only write a LauncherLog or PerfLogger line. genMainAttach,
 * genMainAttachHead, genMainCreate and genMainBootFinished also register tasks, and five callbacks
 * have no body of their own at all. A null chain skips task registration but not logging.
 */
package com.bralelix.app.init.launcherImpl

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator
import launcher.log.LauncherLog
import perflog.PerfLogger

/**
 * Every hooked call passes an array whose first element is this generator, followed by the
 * method's own parameters in declaration order.
 */
class OthersGenerator : Generator<String> {

    /**
     * Log tag used as the first argument of every LauncherLog and PerfLogger call in this class,
     * so renaming it changes how all of these entries are grouped.
     */
    @JvmField
    val name: String = "AEOthersGenerator"

    override fun genChannelAttach(chain: DAGTaskChain<String>?) {
        // The field is read once into a local, so the support check and the dispatch below see the
        // same hook reference.
        val surgeon = `$surgeonFlag`
        // Each method has its own key string; when support accepts it, the else branch is skipped
        // entirely, including logging and any task registration.
        if (InstrumentAPI.support(surgeon, "-635934914")) {
            surgeon!!.`surgeon$dispatch`("-635934914", arrayOf<Any?>(this, chain))
        } else {
            LauncherLog.info(name, "Channel Attach")
            PerfLogger.warn(name, "--------------------genChannelAttach--------------------")
        }
    }

    /**
     * Logs the calling thread, then registers eight names: seven through createInitialTask and
     * Ripper through beginWith.
     */
    override fun genMainAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-677439190")) {
            surgeon!!.`surgeon$dispatch`("-677439190", arrayOf<Any?>(this, chain))
        } else {
            LauncherLog.info(name, "MainAttach at " + Thread.currentThread().name)
            PerfLogger.warn(name, "--------------------genMainAttach--------------------")
            // With a null chain the two log lines above are still written, but no task is added.
            chain?.let {
                // Tasks are identified only by these strings, so a misspelt name denotes a
                // different task rather than failing here.
                it.createInitialTask("Logger");
                it.createInitialTask("Json")
                it.createInitialTask("ScreenConfig")

                it.createInitialTask("OrangeMainThread");
                // Ripper is the only name in this method entered with beginWith instead of
                // createInitialTask.
                it.beginWith("Ripper")

                it.createInitialTask("CurrencyStage0")
                it.createInitialTask("InitBasis")
                it.createInitialTask("InitUserLogoutObserverTask")
            }
        }
    }

    /**
     * Logs to both loggers but adds nothing, even when the chain is non-null.
     */
    override fun genMainAttachDebug(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1373365711")) {
            surgeon!!.`surgeon$dispatch`("-1373365711", arrayOf<Any?>(this, chain))
        } else {
            LauncherLog.info(name, "MainAttachDebug")
            PerfLogger.warn(name, "--------------------genMainAttachDebug--------------------")
        }
    }

    /**
     * Adds two initial tasks with no links between them, and writes only a PerfLogger line, no
     * LauncherLog line.
     */
    override fun genMainAttachHead(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-869794390")) {
            surgeon!!.`surgeon$dispatch`("-869794390", arrayOf<Any?>(this, chain))
        } else {
            PerfLogger.warn(name, "--------------------genMainAttachHead--------------------")
            chain?.let {
                it.createInitialTask("UserLocalAccountTask")
                it.createInitialTask("InitQAPLegacyPhase1Task")
            }
        }
    }

    /**
     * Adds no tasks; without the hook it writes a single PerfLogger line.
     */
    override fun genMainAttachTail(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1459506490")) {
            surgeon!!.`surgeon$dispatch`("1459506490", arrayOf<Any?>(this, chain))
        } else PerfLogger.warn(name, "--------------------genMainAttachHead--------------------")
    }

    /**
     * This and the other one-line stages below only write a LauncherLog info line when unhooked.
     */
    override fun genMainBackground(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1872995553")) {
            surgeon!!.`surgeon$dispatch`("1872995553", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainBackground")
    }

    /**
     * Logs the current thread name, then adds RemoteLaunchConfig as its single initial task.
     */
    override fun genMainBootFinished(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "125707851")) {
            surgeon!!.`surgeon$dispatch`("125707851", arrayOf<Any?>(this, chain))
        } else {
            PerfLogger.warn(
                name,
                "--------------------genMainBootFinished--------------------"
            )
            LauncherLog.info(name, "MainBootFinished: " + Thread.currentThread().name)
            chain?.let { it.createInitialTask("RemoteLaunchConfig") }
        }
    }

    override fun genMainColdLogin(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1877700026")) {
            surgeon!!.`surgeon$dispatch`("1877700026", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainColdLogin")
    }

    /**
     * Builds the largest task set: initial tasks plus createTaskPair links between names. Network
     * is the first name in five pairs. UTAnalytics is reached three ways: after InitApm via then,
     * and as the second name of the Network and MultiProcess pairs.
     */
    override fun genMainCreate(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "587719635")) {
            surgeon!!.`surgeon$dispatch`("587719635", arrayOf<Any?>(this, chain))
        } else {
            LauncherLog.info(name, "MainCreate at " + Thread.currentThread().name)
            PerfLogger.warn(name, "--------------------genMainCreate--------------------")
            chain?.let {
                it.createInitialTask("InitDoubleList")
                // then receives UTAnalytics plus an empty vararg array, so exactly one name
                // follows InitApm.
                it.createInitialTask("InitApm").then(
                    "UTAnalytics",
                    *arrayOfNulls<String>(0)
                )

                // EventCenter and Combined are created as initial tasks and also appear in pairs
                // below, EventCenter as a first name and Combined as a second.
                it.createInitialTask("EventCenter")
                it.createInitialTask("Combined")

                it.createInitialTask("Pelrito")

                // Network is never created as an initial task in this method; here it enters the
                // chain only through these pairs.
                it.createTaskPair("EventCenter", "Network")
                it.createTaskPair("Network", "UTAnalytics")
                it.createTaskPair("Network", "CountryManagerStage1")
                it.createTaskPair(
                    "Network",
                    "Combined"
                )
                it.createInitialTask("TLog")
                // MultiProcess appears only here, as the first name of this pair.
                it.createTaskPair("MultiProcess", "UTAnalytics")

                // These four pairs share UTAnalytics as their first name, so each of UTABTest,
                // MotuCrashReporter, LoadModules and AppMonitor is paired with it.
                it.createTaskPair("UTAnalytics", "UTABTest")
                it.createTaskPair("UTAnalytics", "MotuCrashReporter")
                it.createTaskPair("UTAnalytics", "LoadModules")
                it.createTaskPair("UTAnalytics", "AppMonitor")

                // These pairs form one unbroken run: Network, InitRipperModule, AppConfigManager,
                // InitQAPLegacyPhase2Task, ZenlaRexSdkBA, TBEasyMock. Removing a middle pair
                // splits the run in two.
                it.createTaskPair("Network", "InitRipperModule")
                it.createTaskPair("InitRipperModule", "AppConfigManager")

                // InitLanguageConfig sits between pairs of the run but is not paired with any
                // name, so moving it leaves the run intact.
                it.createInitialTask("InitLanguageConfig")
                it.createTaskPair("AppConfigManager", "InitQAPLegacyPhase2Task")
                it.createTaskPair("InitQAPLegacyPhase2Task", "ZenlaRexSdkBA")
                it.createTaskPair("ZenlaRexSdkBA", "TBEasyMock")
                // InitRefreshCookie is likewise an unpaired initial task.
                it.createInitialTask("InitRefreshCookie");
            }
        }
    }

    override fun genMainFirstActivity(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "711505152")) {
            surgeon!!.`surgeon$dispatch`("711505152", arrayOf<Any?>(this, chain))
        } else {
            // The activity name is used only in the log text; this stage adds no task.
            val activityName =
                AELauncherController.firstActivityName
            LauncherLog.info(name, "MainFirstActivity: " + activityName + " at " + Thread.currentThread().name)
        }
    }

    override fun genMainForeground(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1244483860")) {
            surgeon!!.`surgeon$dispatch`("-1244483860", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainForground")
    }

    /**
     * Unlike the timed idle stages below, this one also writes a PerfLogger marker.
     */
    override fun genMainIdle(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "121773563")) {
            surgeon!!.`surgeon$dispatch`("121773563", arrayOf<Any?>(this, chain))
        } else {
            PerfLogger.warn(name, "--------------------genMainIdle--------------------")
            LauncherLog.info(name, "MainIdle")
        }
    }

    override fun genMainIdle10s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "764063903")) {
            surgeon!!.`surgeon$dispatch`("764063903", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainIdle10s")
    }

    override fun genMainIdle15s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2028826596")) {
            surgeon!!.`surgeon$dispatch`("2028826596", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainIdle15s")
    }

    override fun genMainIdle30s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1591741347")) {
            surgeon!!.`surgeon$dispatch`("-1591741347", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainIdle30s")
    }

    override fun genMainIdle5s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1603562787")) {
            surgeon!!.`surgeon$dispatch`("-1603562787", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainIdle5s")
    }

    override fun genMainLogin(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "757878710")) {
            surgeon!!.`surgeon$dispatch`("757878710", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainLogin")
    }

    override fun genMainLogout(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "697466373")) {
            surgeon!!.`surgeon$dispatch`("697466373", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainLogout")
    }

    override fun genMainSchemaWaked(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1747772096")) {
            surgeon!!.`surgeon$dispatch`("1747772096", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "MainSchemaWaked")
    }

    override fun genUCAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2009799317")) {
            surgeon!!.`surgeon$dispatch`("2009799317", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "UCAttach")
    }

    override fun genWindmillCreate(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1872099576")) {
            surgeon!!.`surgeon$dispatch`("-1872099576", arrayOf<Any?>(this, chain))
        } else LauncherLog.info(name, "WindmillCreate")
    }

    /**
     * Has no body of its own: unless the hook accepts its key, the call returns with no effect,
     * and the chain and countryCode reach only the hook.
     */
    override fun genMainBootFinishedForRegionCountry(
        taskChain: DAGTaskChain<String>?,
        countryCode: String?
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1334734756")) {
            surgeon!!.`surgeon$dispatch`("-1334734756", arrayOf<Any?>(this, taskChain, countryCode))
        }
    }

    override fun genMainCreateForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1383197668")) {
            surgeon!!.`surgeon$dispatch`("1383197668", arrayOf<Any?>(this, taskChain, countryCode))
        }
    }

    /**
     * Like the two callbacks after it, this does nothing unless the hook takes its key.
     */
    override fun genSafeModeAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "917497395")) {
            surgeon!!.`surgeon$dispatch`("917497395", arrayOf<Any?>(this, chain))
        }
    }

    override fun genWindmillAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1157708895")) {
            surgeon!!.`surgeon$dispatch`("1157708895", arrayOf<Any?>(this, chain))
        }
    }

    override fun genWindmillFirstActivity(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1786282965")) {
            surgeon!!.`surgeon$dispatch`("-1786282965", arrayOf<Any?>(this, chain))
        }
    }

    /**
     * Kept in the companion, so one hook reference is shared by every OthersGenerator instance.
     */
    companion object {

        // Hot-patch hook; when it supports a method key, the call is dispatched to it instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
