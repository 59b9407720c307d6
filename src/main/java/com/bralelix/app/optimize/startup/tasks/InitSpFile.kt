/*
 * Startup task that opens a fixed list of SharedPreferences files by name before other code needs
 * them. Each name is passed to getSharedPreferences with MODE_PRIVATE. The returned objects are
 * dropped, and nothing is read or written. With a null application the task does nothing.
 */
package com.bralelix.app.optimize.startup.tasks

import android.app.Application
import android.content.Context
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.module.launcher.task.AeTaggedTask
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.Transient

/**
 * 提前加载sp文件
 */
class InitSpFile : AeTaggedTask("InitSpFile") {


    override fun onExcute(application: Application?, params: HashMap<String?, Any?>?) {
        // Same dispatch check as in the other tasks: if it is taken, none of the files are opened.
        if (InstrumentAPI.support(`$surgeonFlag`, "-1504278604")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "-1504278604",
                arrayOf<Any?>(this, application, params)
            )
            return
        }
        // Entries are plain file names without the .xml suffix. Preloading one more file only
        // needs one more add here.
        val spFiles: MutableList<String> = ArrayList()
        spFiles.add("Alvin2")
        spFiles.add("AE_StartupPerfMgr")
        spFiles.add("ACCS_SDK")
        spFiles.add("apm")
        spFiles.add("ACCS_COOKIE")
        spFiles.add("ae-DeviceEvaluateManager")
        spFiles.add("qualityMode")
        spFiles.add("MtopConfigStore")
        spFiles.add("launcher_config_sp")
        spFiles.add("ut-ab")
        spFiles.add("message_push_switch")
        spFiles.add("messagebox_switch")
        spFiles.add("ut_setting")
        spFiles.add("device_feature_prefs_name")

        application?.let {
            for (sp in spFiles) {
                // The result is ignored. The call is made only for its side effect of opening the
                // file.
                it.getSharedPreferences(sp, Context.MODE_PRIVATE)
            }
        }
    }

    companion object {
        const val TAG = "InitSpFile"
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
