/*
 * Holds the options for an upgrade check as read-only fields, created through Builder. The Builder
 * fills a mutable Params, which is created on the first setter or build call. build passes it to
 * the private constructor, which copies each value into a field at that moment, and a missing
 * language code becomes the default. Later setter calls on the same Builder change only configs
 * built afterwards. Behavior and NotifyType are source-only annotations marking which int
 * constants the fields accept.
 */
package com.bralelix.seller.upgrade.data.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField

/**
 * 升级配置
 *
 * @param languageCode 语言代码
 * @param behavior 自动检查行为 [Behavior]
 * @param checkForRedPoint 是否检查红点
 * @param showLoading 显示加载提示
 * @param showToast 显示错误时的 Toast 提示
 * @param checkFatigue 是否需要检测弹框疲劳度
 * @param showProgressType 在通知栏显示下载进度，或者显示在弹框上进展 [NotifyType]
 * @param updateDialogCancelable 更新弹框可取消
 */
class UpgradeConfig private constructor(params: Params) {
    @Behavior
    @JvmField
    val behavior: Int = params.behavior
    /**
     * A null value from Params, meaning setLanguageCode was never called, falls back to "zh".
     */
    @JvmField
    val languageCode: String = params.languageCode ?: DEFAULT_LANGUAGE_CODE
    @JvmField
    val checkForRedPoint: Boolean = params.checkForRedPoint
    @JvmField
    val showLoading: Boolean = params.showLoading
    @JvmField
    val showToast: Boolean = params.showToast
    @JvmField
    val checkFatigue: Boolean = params.checkFatigue
    @JvmField
    val updateDialogCancelable: Boolean = params.updateDialogCancelable
    @NotifyType
    @JvmField
    val showProgressType: Int = params.showProgressType
    /**
     * Takes the same three choices as showProgressType but applies to the install prompt, and both
     * default to the notification bar.
     */
    @NotifyType
    @JvmField
    val showInstallType: Int = params.showInstallType

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [BEHAVIOR_AUTO, BEHAVIOR_MANUAL])
    annotation class Behavior

    companion object {
        private const val DEFAULT_LANGUAGE_CODE: String = "zh"

        const val BEHAVIOR_AUTO = 0
        const val BEHAVIOR_MANUAL = 1

        /**
         * 显示对话框
         */
        const val NOTIFY_TYPE_DIALOG = 0

        /**
         * 显示通知
         */
        const val NOTIFY_TYPE_NOTIFICATION = 1

        /**
         * 另作安排
         */
        const val NOTIFY_TYPE_NONE = -1
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(flag = false, value = [NOTIFY_TYPE_DIALOG, NOTIFY_TYPE_NOTIFICATION, NOTIFY_TYPE_NONE])
    annotation class NotifyType

    class Builder {
        /**
         * The lazy holder uses no locking: the Params exists only after the first setter or build
         * call, and nothing guards the Builder against use from several threads.
         */
        private val mParams by lazy(LazyThreadSafetyMode.NONE) { Params() }

        fun setBehavior(@Behavior behavior: Int) = apply { mParams.behavior = behavior }

        fun setLanguageCode(languageCode: String) = apply { mParams.languageCode = languageCode }

        fun setCheckForRedPoint(checkForRedPoint: Boolean) = apply { mParams.checkForRedPoint = checkForRedPoint }

        /**
         * 显示加载进度
         */
        fun setShowLoading(showLoading: Boolean) = apply { mParams.showLoading = showLoading }

        /**
         * 显示错误提示信息
         */
        fun setShowToast(showErrorToast: Boolean) = apply { mParams.showToast = showErrorToast }

        /**
         * 检查疲劳度
         *
         * @param checkFatigue 是否检查
         */
        fun setCheckFatigue(checkFatigue: Boolean) = apply { mParams.checkFatigue = checkFatigue }

        /**
         * 设置更新弹框是否可取消
         *
         * @param cancelable 是否可取消
         */
        fun setUpdateDialogCancelable(cancelable: Boolean) = apply { mParams.updateDialogCancelable = cancelable }

        /**
         * 通知下载进度类型
         *
         * @param showProgressType [NotifyType]
         */
        fun setShowProgressType(@NotifyType showProgressType: Int) = apply { mParams.showProgressType = showProgressType }

        /**
         * 通知安装类型
         *
         * @param showInstallType [NotifyType]
         */
        fun setShowInstallType(@NotifyType showInstallType: Int) = apply { mParams.showInstallType = showInstallType }

        /**
         * Each call builds a new config from the same Params, so a second build repeats all
         * earlier settings unless they are changed in between.
         */
        fun build(): UpgradeConfig = UpgradeConfig(mParams)
    }

    /**
     * Mutable holder whose defaults define an unconfigured config: automatic behavior, fatigue
     * check on, progress and install shown as notifications, and all other flags off.
     */
    class Params {
        /**
         * [UpgradeConfig.Behavior]
         */
        @UpgradeConfig.Behavior
        var behavior: Int = UpgradeConfig.BEHAVIOR_AUTO
        var languageCode: String? = null
        var checkForRedPoint: Boolean = false
        var showLoading: Boolean = false
        var showToast: Boolean = false
        var updateDialogCancelable: Boolean = false
        /**
         * This is the only flag that starts true, so fatigue is checked unless
         * setCheckFatigue(false) is called.
         */
        var checkFatigue: Boolean = true
        @UpgradeConfig.NotifyType
        var showProgressType: Int = UpgradeConfig.NOTIFY_TYPE_NOTIFICATION
        @UpgradeConfig.NotifyType
        var showInstallType: Int = UpgradeConfig.NOTIFY_TYPE_NOTIFICATION
    }
}
