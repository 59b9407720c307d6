package com.bralelix.seller.upgrade.core

/**
 * Each field is read once from the params here, so later changes to those params do not reach an
 * existing config.
 */
class UpgradeConfig(
    params: UpgradeParams
) {
    // The current update behavior type
    @JvmField
    val behavior = params.behavior

    // Language code, "zh" when not set
    @JvmField
    val languageCode = params.languageCode ?: "zh"

    // If true, redpoint will be checked
    @JvmField
    val checkForRedPoint = params.checkForRedPoint

    // If true, a loading indicator is shown
    @JvmField
    val showLoading = params.showLoading

    // Show what style of Update Progress
    @JvmField
    val showProgressType = params.showProgressType

    // If false, will not show error toast
    @JvmField
    val showErrorToast = params.showErrorToast

    // How the install prompt is shown
    @JvmField
    val showInstallType = params.showInstallType

    // If true, fatigue is checked
    @JvmField
    val checkFatigue = params.checkFatigue

    /**
     * Builder has no setter for this, so configs from build() keep the default, false.
     */
    @JvmField
    val notifyEnabled = params.notifyEnabled

    /**
     * SOURCE retention means nothing checks this at runtime; any Int is accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Behavior

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class NotifyType


    class Builder {
        /**
         * NONE skips locking, so a Builder must not be shared across threads. Repeated build()
         * calls read the same params instance.
         */
        private val params = lazy(LazyThreadSafetyMode.NONE) {
            UpgradeParams()
        }

        // manually set the languageCode
        fun setLanguageCode(languageCode: String): Builder {
            params.value.languageCode = languageCode
            return this
        }
        // Updating behavior config
        fun setBehavior(@Behavior behavior: Int): Builder {
            params.value.behavior = behavior
            return this
        }

        fun setCheckForRedPoint(checkForRedPoint: Boolean): Builder {
            params.value.checkForRedPoint = checkForRedPoint
            return this
        }

        fun setShowLoading(showLoading: Boolean): Builder {
            params.value.showLoading = showLoading
            return this
        }

        // set showProgressType
        fun setShowProgressType(showProgressType: Int): Builder {
            params.value.showProgressType = showProgressType
            return this
        }

        // set if show error tips
        fun setShowErrorToast(showErrorToast: Boolean): Builder {
            params.value.showErrorToast = showErrorToast
            return this
        }

        fun setShowInstallType(showInstallType: Int): Builder {
            params.value.showInstallType = showInstallType
            return this
        }

        fun setCheckFatigue(checkFatigue: Boolean): Builder {
            params.value.checkFatigue = checkFatigue
            return this
        }

        // create a UpgradeConfig from Builder
        fun build(): UpgradeConfig {
            return UpgradeConfig(params.value)
        }
    }


    /**
     * Defaults used when no setter is called: languageCode null (becomes "zh" in UpgradeConfig),
     * behavior 0, progress and install types 1, fatigue check on, other flags off.
     */
    class UpgradeParams {
        var checkFatigue: Boolean = true

        @Behavior
        var behavior: Int = 0
        var languageCode: String? = null
        var checkForRedPoint: Boolean = false
        var showLoading: Boolean = false

        var showProgressType: Int = 1

        var showErrorToast: Boolean = false

        var showInstallType: Int = 1
        var notifyEnabled: Boolean = false
    }

    companion object
}
