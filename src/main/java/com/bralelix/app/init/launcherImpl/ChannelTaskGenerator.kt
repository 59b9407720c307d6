package com.bralelix.app.init.launcherImpl

import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator
import launcher.log.LauncherLog
import perflog.PerfLogger

/**
 * Generator of the push channel process (":channel"), whose scheduler runs only the channel
 * attach stage. Like the main and other processes' generators, that stage only logs a marker.
 */
class ChannelTaskGenerator : Generator<String> {

    override fun genChannelAttach(chain: DAGTaskChain<String>?) {
        LauncherLog.info("AEChannelGenerator", "Channel Attach")
        PerfLogger.warn("AEChannelGenerator", "--------------------genChannelAttach--------------------")
    }
}
