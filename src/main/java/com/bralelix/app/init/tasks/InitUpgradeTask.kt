/*
 * Startup task that builds the client's identification parameters and hands them to
 * UpgradeManager.init.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import appcontext.AppContextHolder as AppContext
import app.language.SellerLanguageManager
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.AndroidUtil
import com.global.seller.center.foundation.platform.upgrade.UpgradeManager

class InitUpgradeTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitUpgradeTask"
    }

    /**
     * Both incoming arguments are ignored, and the context comes from AppContextHolder instead.
     * The "_lang" and "language" keys carry the same value, the current locale's language code.
     * The version code is sent as its decimal string, so version code 42 becomes "42".
     */
    override fun onExcute(appContext: Application?, params: HashMap<String?, Any?>?) {
        val upGradeParams = HashMap<String, String>().apply {
            put("product", "aesellerandroidclient")
            put("channel", "mobile")
            put("verCode", AndroidUtil.getVersionCode(AppContext.getContext()).toString())
            put("_lang", SellerLanguageManager.getInstance().locale.language)
            put("language", SellerLanguageManager.getInstance().locale.language)
            put("clientName", "aesellerandroidclient")
            put("clientVersion", AndroidUtil.getVersionName(AppContext.getContext()).toString())
        }
        UpgradeManager.init(upGradeParams)
    }
}
