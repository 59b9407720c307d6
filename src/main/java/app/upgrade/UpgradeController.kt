/*
 * Checks for an available update, starts an upgrade with a config, and lets lifecycle-bound
 * observers watch nullable update info.
 */
package app.upgrade

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo

interface UpgradeController {

  fun isUpdateAvailable(): Boolean

  fun startUpgrade(config: UpgradeConfig)

  fun observeUpdate(owner: LifecycleOwner, observer: Observer<UpdateInfo?>)
}
