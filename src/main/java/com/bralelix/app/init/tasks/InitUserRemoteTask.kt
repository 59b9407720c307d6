/*
 * Runs UserManager.initUserState() as a launcher task, ignoring the application and parameter map
 * it is given.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.impl.UserManager
import java.util.HashMap

class InitUserRemoteTask : AeTaggedTask(TAG){

    companion object {
        const val TAG = "UserRemoteTask"
    }

    override fun onExcute(application: Application?, param: HashMap<String?, Any?>?) {
        UserManager.initUserState()
    }
}
