/*
 * Maps each remote config key to the ActivitySizeController call that applies its string value.
 * The constant's key names the config entry, and update passes the raw value through unchanged,
 * except for the enable flag.
 */
package com.bralelix.android.aeflash.config

import com.bralelix.android.aeflash.monitor.page.ActivitySizeController

enum class ConfigUpdate(val key: String) {

    EnableAcControl("enableAcControl") {
        override fun update(config: String) {
            // String.toBoolean gives true only for "true", ignoring case; any other value,
            // including an empty one, disables control.
            ActivitySizeController.setEnabled(config.toBoolean())
        }
    },
    UpdateACControl("acControlStrategy") {
        override fun update(config: String) {
            ActivitySizeController.updateStrategy(config)
        }
    },
    UpdateUnderControlActivities("acUnderControlActivities") {
        override fun update(config: String) {
            ActivitySizeController.updateUnderControlActivities(config)
        }
    },
    UpdateIgnoreActivities("acIgnoreActivities") {
        override fun update(config: String) {
            ActivitySizeController.updateIgnoreActivities(config)
        }
    };

    abstract fun update(config: String)
}
