/*
 * Startup task that asks UserManager to sync local user info; it ignores the application and
 * parameters it receives.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.impl.UserManager

class InitUserLocalAccountTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "UserLocalAccountTask"
    }

    override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {
        UserManager.syncLocalUserInfo()
    }
}
