/*
 * Receives notifications across an update's lifecycle (start, notice, download, install and
 * failure), each with the config and update info involved.
 */
package app.upgrade

import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo

interface UpgradeCallback {
  fun onUpdateStart(config: UpgradeConfig, updateInfo: UpdateInfo)
  fun onUpdateInstalled(config: UpgradeConfig, updateInfo: UpdateInfo)
  /**
   * The error text may be null.
   */
  fun onUpdateError(config: UpgradeConfig, updateInfo: UpdateInfo, error: String?)
  fun onUpdateNoticed(config: UpgradeConfig, updateInfo: UpdateInfo)
  fun onUpdateDownloaded(config: UpgradeConfig, updateInfo: UpdateInfo)
}
