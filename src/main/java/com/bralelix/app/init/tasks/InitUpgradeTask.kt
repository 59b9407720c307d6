package com.bralelix.app.init.tasks

import android.app.Application
import appcontext.AppContext
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.service.utils.AndroidUtil
import com.global.seller.center.foundation.platform.upgrade.UpgradeManager
import locale.UserLocaleHolder

class InitUpgradeTask : AeTaggedTask(TAG) {
    companion object {
        const val TAG = "InitUpgradeTask"
    }

    override fun onExcute(appContext: Application?, params: HashMap<String?, Any?>?) {
        // Version code and version name come from AppContext.getContext(); "_lang" and "language"
        // both carry the user locale's language.
        val upGradeParams = HashMap<String, String>().apply {
            put("product", "aesellerandroidclient")
            put("channel", "mobile")
            put("verCode", AndroidUtil.getVersionCode(AppContext.getContext()).toString())
            put("_lang", UserLocaleHolder.getUserLocale().language)
            put("language", UserLocaleHolder.getUserLocale().language)
            put("clientName", "aesellerandroidclient")
            put("clientVersion", AndroidUtil.getVersionName(AppContext.getContext()).toString())
        }
        UpgradeManager.init(upGradeParams)
    }
}
