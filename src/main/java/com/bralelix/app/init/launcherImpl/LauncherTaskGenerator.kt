/*
 * Fills the launcher's string-keyed DAG task chain for each startup stage it is asked about. Only
 * the main attach stage adds work, registering three initial tasks by name; every other stage
 * either writes one info log line under a shared tag or does nothing. The chain is nullable and
 * reached through safe calls, so a null chain registers nothing while the log line is still
 * written. Stage order is decided by whatever drives this Generator.
 */
package com.bralelix.app.init.launcherImpl

import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator
import launcher.log.LauncherLog

class LauncherTaskGenerator:Generator<String> {
    override fun genMainAttachHead(chain: DAGTaskChain<String>?) {
    }

    /**
     * Registers tasks by string id in call order: Logger, then Json, then CurrencyStage0; no
     * dependency between them is declared here.
     */
    override fun genMainAttach(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryAttach")
        chain?.createInitialTask("Logger")
        chain?.createInitialTask("Json")
        chain?.createInitialTask("CurrencyStage0")

    }

    override fun genMainAttachTail(chain: DAGTaskChain<String>?) {
    }

    /**
     * Logs the stage but leaves the chain untouched, so this generator adds no task at main
     * create.
     */
    override fun genMainCreate(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryCreate")

    }

    /**
     * countryCode is ignored, so every region gets the same empty result.
     */
    override fun genMainCreateForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
    }

    /**
     * Like the other idle hooks (10s, 15s, 30s and plain idle), this only logs and adds no task.
     */
    override fun genMainIdle5s(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryIdle5s")

    }

    override fun genMainForeground(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryForground")

    }

    override fun genMainBootFinished(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryBootFinished")
    }

    override fun genMainBackground(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryBackground")

    }

    override fun genMainBootFinishedForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
    }

    override fun genMainIdle15s(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryIdle15s")

    }

    override fun genMainIdle(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryIdle")

    }

    override fun genMainLogin(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryLogin")

    }

    override fun genMainLogout(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryLogout")

    }

    override fun genMainIdle10s(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryIdle10s")

    }

    override fun genMainIdle30s(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryIdle30s")

    }

    override fun genMainColdLogin(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryColdLogin")

    }

    override fun genMainAttachDebug(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryAttachDebug")

    }

    override fun genMainFirstActivity(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanaryFirstActivity")

    }

    override fun genMainSchemaWaked(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","LeakCanarySchemaWaked")

    }

    /**
     * Channel, UC and Windmill create hooks log a plain label without the LeakCanary prefix used
     * by the main-stage hooks.
     */
    override fun genChannelAttach(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","Channel Attach")

    }

    override fun genUCAttach(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","UCAttach")

    }

    override fun genWindmillCreate(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AELeakCanaryGenerator","WindmillCreate")

    }

    /**
     * Windmill attach, safe-mode attach and Windmill first-activity hooks are empty: no log line
     * and no tasks.
     */
    override fun genWindmillAttach(chain: DAGTaskChain<String>?) {
    }

    override fun genSafeModeAttach(chain: DAGTaskChain<String>?) {
    }

    override fun genWindmillFirstActivity(chain: DAGTaskChain<String>?) {
    }

    companion object

}
