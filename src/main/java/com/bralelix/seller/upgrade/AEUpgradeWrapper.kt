/*
 * Implements UpgradeController over an optional AEUpgradeImpl built from the activity. Each
 * override first reads the shared companion ISurgeon field; when InstrumentAPI.support accepts it
 * for that method's key, the call and its arguments go to surgeon$dispatch and the delegate is
 * skipped.
 */
package com.bralelix.seller.upgrade

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo
import app.upgrade.UpgradeController

/**
 * Delegates to [AEUpgradeImpl]. If it cannot be created, every call does nothing
 * and [isUpdateAvailable] returns false.
 */
internal class AEUpgradeWrapper(activity: ComponentActivity) : UpgradeController {
    @JvmField
    val delegate: UpgradeController? = runCatching {
        // runCatching catches any exception from the constructor, so delegate stays null for the
        // wrapper's whole life.
        AEUpgradeImpl(activity)
    }.getOrNull()

    override fun isUpdateAvailable(): Boolean {
        val surgeon = `$surgeonFlag`
        // The dispatched result is cast to Boolean and returned in place of the delegate's answer.
        if (InstrumentAPI.support(surgeon, "1132245780")) return surgeon!!.`surgeon$dispatch`("1132245780", arrayOf<Any>(this)) as Boolean
        return delegate?.isUpdateAvailable() ?: false
    }

    override fun startUpgrade(config: UpgradeConfig) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "650561082")) { surgeon!!.`surgeon$dispatch`("650561082", arrayOf<Any>(this, config)); return }
        delegate?.startUpgrade(config)
    }

    override fun observeUpdate(owner: LifecycleOwner, observer: Observer<UpdateInfo?>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1234585")) { surgeon!!.`surgeon$dispatch`("-1234585", arrayOf<Any>(this, owner, observer)); return }
        delegate?.observeUpdate(owner, observer)
    }
    companion object {
        /**
         * Held in the companion, so one value serves every wrapper instance.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
