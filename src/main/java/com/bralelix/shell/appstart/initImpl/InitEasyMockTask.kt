package com.bralelix.shell.appstart.initImpl

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.tmall.wireless.disguiser.TMDisguiser

/**
 * Starts the mock tool: its gateway interceptors and its JS bridge, once the web container is set
 * up (it runs after ZenlaRexSdkBA).
 */
class InitEasyMockTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "TBEasyMock"
    }

    override fun onExcute(app: Application?, params: HashMap<String?, Any?>?) {
        app?.let { TMDisguiser.init(it) }
    }
}
