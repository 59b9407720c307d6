/*
 * Bundles an update's config, info and payload and derives display flags from them. A force update
 * from the payload overrides the config, so isUpdateRequired and isOptionalUpdate become true and
 * the prompt and silent flags become false.
 */
package app.upgrade

import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.Payload
import com.bralelix.seller.upgrade.core.model.UpdateInfo

class UpgradeContext(
    @JvmField val config: UpgradeConfig,
    @JvmField val updateInfo: UpdateInfo,
    @JvmField val payload: Payload
) {
  val isForceUpdate: Boolean get() = payload.isForceUpdate()

  val isUpdateRequired: Boolean
    get() = isForceUpdate || config.showInstallType == 0

  val isPromptForUpdate: Boolean
    get() = !isForceUpdate && config.showInstallType == 1

  val isOptionalUpdate: Boolean
    get() = isForceUpdate || config.showProgressType == 0

  val isSilentUpdate: Boolean
    get() = !isForceUpdate && config.showProgressType == 1
}
