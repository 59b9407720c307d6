/*
 * Runs an in-app update flow for an Android screen. It asks a view model for a version or
 * red-point check, prompts the user, starts the download on acceptance, shows download progress in
 * a dialog or a notification, and finally offers the downloaded package for install. The view
 * model is bound once to either a fragment or an activity, and its update-info and download-status
 * streams feed handleUpdateInfo and handleDownloadStatus, which branch on flags of
 * UpdateResultWrapper. The progress dialog, notification builder, disposables and
 * notificationsEnabled are plain mutable fields with no locking. notificationsEnabled starts false
 * and is only refreshed by WeakManagerObserver on ON_RESUME.
 */
package com.bralelix.seller.upgrade

import a1.s0_2
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AlertDialogHelper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import appcontext.ApplicationContext
import com.bralelix.seller.upgrade.data.model.DownloadStatus
import com.bralelix.seller.upgrade.data.model.UpgradeConfig
import com.bralelix.seller.upgrade.data.model.resp.CheckVersionResult
import com.bralelix.service.app.BaseApplication
import com.bralelix.service.utils.AppVersionUtils
import fileprovider.FileUriProvider
import io.reactivex.disposables.Disposable
import `is`.b_2
import java.io.File
import java.lang.ref.WeakReference
import kotlin.system.exitProcess
import loading.LoadingHost
import progressdialog.ProgressDialog
import res.NotificationColors
import res.NotificationIcons
import result.UpdateResultWrapper
import state.LoadingStateObserver
import viewmodel.AESUpgradeViewModel

class AESNativeUpgradeManager(activity: ComponentActivity) : UpgradeManager {
    /**
     * Used as the dialog and notification context only when fragment is null or has no activity,
     * because every context lookup tries activity before fragment?.activity; initViewModel instead
     * prefers fragment when both are set.
     */
    var activity: ComponentActivity? = activity
    /**
     * When set, initViewModel binds to this fragment instead of activity; useFragmentActivity
     * decides whether the view model is scoped to the fragment or to its host activity.
     */
    var fragment: Fragment? = null
    /**
     * Stays null until bindViewModel succeeds, so checkUpdate and observeUpdates do nothing while
     * no owner is available.
     */
    var viewModel: AESUpgradeViewModel? = null
    /**
     * Gates every notification path; it is false before the first resume and whenever the API
     * level is below 24.
     */
    var notificationsEnabled = false
    var listener: UpgradeListener? = null
    var checkDisposable: Disposable? = null
    var redPointDisposable: Disposable? = null
    var downloadDisposable: Disposable? = null
    var useFragmentActivity: Boolean = false
    var progressDialog: ProgressDialog? = null
    /**
     * Holds the builder of the shown progress notification so updateProgress can re-post it with
     * new progress under the same id; dismissProgress and cancelNotifications reset it to null.
     */
    var progressNotification: NotificationCompat.Builder? = null
    /**
     * Makes bindViewModel run only once, so the first owner that binds wins and later owners are
     * ignored.
     */
    var initialized = false
    /**
     * Created on first access with no synchronization, from the application context, so it
     * outlives any bound activity.
     */
    val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        NotificationManagerCompat.from(ApplicationContext.getContext())
    }

    /**
     * A red-point check and a version check each replace their own previous request. The pending
     * red-point request is disposed in both branches, even when a version check is started.
     */
    override fun checkUpdate(config: UpgradeConfig) {
        initViewModel()
        redPointDisposable?.dispose()
        if (config.checkForRedPoint) {
            redPointDisposable = viewModel?.checkRedPoint(config)
        } else {
            checkDisposable?.dispose()
            checkDisposable = viewModel?.checkVersion(config)
        }
    }

    override fun observeUpdates(
        owner: LifecycleOwner,
        observer: Observer<CheckVersionResult>
    ) {
        // Binding first makes sure viewModel exists. If no owner can be bound, the observer is
        // silently never registered.
        initViewModel()
        viewModel?.versionResult()?.observe(owner, observer)
    }

    override fun canDismiss(): Boolean {
        return true
    }

    /**
     * Only binds if a fragment that is still attached, or an activity, is present. If the fragment
     * has no activity yet, nothing happens and initialized stays false, so a later call can retry.
     */
    fun initViewModel() {
        val localFragment = fragment
        val localActivity = activity
        if (localFragment != null) {
            if (!useFragmentActivity) {
                // The fragment serves as store owner, lifecycle owner and, if it implements
                // LoadingHost, loading host.
                bindViewModel(localFragment, localFragment, localFragment as? LoadingHost)
            } else {
                localFragment.activity?.let {
                    // The view model comes from the host activity's store and so is shared with
                    // it, while observers still follow the fragment's lifecycle.
                    bindViewModel(
                        it,
                        localFragment,
                        localFragment as? LoadingHost
                    )
                }
            }
        } else if (localActivity != null) {
            bindViewModel(localActivity, localActivity, localActivity as? LoadingHost)
        }
    }

    fun bindViewModel(
        storeOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        loadingHost: LoadingHost?
    ) {
        // Set before any binding work, so a repeated call cannot register observers twice.
        if (initialized) return

        initialized = true
        lifecycleOwner.lifecycle.a(WeakManagerObserver(this))

        val viewModel = ViewModelProvider(storeOwner).get(AESUpgradeViewModel::class.java)
        this.viewModel = viewModel
        if (loadingHost != null) {
            viewModel.loadingState().observe(lifecycleOwner, LoadingStateObserver(loadingHost))
        }
        viewModel.updateInfoState().observe(lifecycleOwner, Observer { resource ->
            if (resource.isSuccess) {
                // Only successful results that carry both a config and update info reach the
                // dialog; anything else is ignored.
                val config = resource.data as UpgradeConfig?
                val updateInfo = resource.updateInfo
                if (config != null && updateInfo != null) {
                    handleUpdateInfo(config, updateInfo)
                }
            }
        })
        viewModel.downloadStatus().observe(lifecycleOwner, Observer { status ->
            onDownloadStatus(status)
        })
    }

    /**
     * 更新检查缓存Key
     *
     * @param batchId 本轮检查批次id
     * @return 缓存Key
     */
    fun buildTipKey(batchId: String): String {
        // The version name is part of the key, so reminder counts start again at zero after each
        // app update, e.g. batch "b7" on "3.2.0" gives "update_tip_b7_3.2.0".
        val version = AppVersionUtils.getVerName(ApplicationContext.getContext())
        return "update_tip_${batchId}_$version"
    }


    /**
     * With a positive delay only the dialog's dismissal is deferred; the progress notification is
     * cancelled at once in both cases.
     */
    fun dismissProgress(delay: Long = 0) {
        if (delay > 0) {
            progressDialog?.dismissDelayed(delay)
        } else {
            progressDialog?.dismiss()
        }
        notificationManager.cancel(NOTIFICATION_PROGRESS)
        progressNotification = null
    }

    /**
     * Clears both the progress UI and any install notification under NOTIFICATION_UPDATE, so a new
     * download starts with no leftovers.
     */
    fun cancelNotifications() {
        progressDialog?.dismiss()
        progressDialog = null
        progressNotification = null
        notificationManager.cancel(NOTIFICATION_PROGRESS)
        notificationManager.cancel(NOTIFICATION_UPDATE)
    }

    /**
     * Finishes every tracked activity and then kills the process. If anything throws, the
     * exception is only printed and the app keeps running.
     */
    fun exitApp() {
        try {
            val list = BaseApplication.getActivities()
            list?.forEach {
                it.finish()
            }
            Process.killProcess(Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPreferences(): SharedPreferences {
        return ApplicationContext.getContext().getSharedPreferences(
            "AESellerUpdate",
            Context.MODE_PRIVATE
        )
    }

    fun handleUpdateInfo(
        config: UpgradeConfig,
        updateInfo: CheckVersionResult.UpdateInfo
    ) {
        // Update info without a payload shows no prompt.
        val payload = updateInfo.payload ?: return
        showUpdateDialog(config, updateInfo, payload)
    }

    fun updateNotificationsEnabled() {
        notificationsEnabled =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager.a()
    }

    fun showUpdateDialog(
        config: UpgradeConfig,
        updateInfo: CheckVersionResult.UpdateInfo,
        payload: CheckVersionResult.Payload
    ) {
        // Returns before touching the reminder counter when no activity is available, so a prompt
        // that was never shown is not counted.
        val context = activity ?: fragment?.activity ?: return
        val isForce = payload.isForceUpdate
        // Forced updates skip the reminder limit. For optional ones, with remindCount 3 the prompt
        // is shown for stored counts 0, 1 and 2, and from the fourth check on it returns here.
        if (!isForce && config.checkFatigue) {
            val tipKey = buildTipKey(updateInfo.batchId ?: "")
            val count = getPreferences().getLong(tipKey, 0)
            if (count >= payload.remindCount) {
                return
            }
            // The count is raised before the dialog is built, so every shown prompt counts whether
            // or not the user answers it.
            getPreferences().edit {
                putLong(tipKey, count + 1)
            }
        }
        listener?.onUpdateDialogShown(config, updateInfo)
        val clickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    listener?.onUpdateAccepted(config, updateInfo)
                    // A previous download is disposed and its dialog and notifications cleared
                    // before the new download request replaces it.
                    downloadDisposable?.dispose()
                    cancelNotifications()
                    downloadDisposable = viewModel?.downloadUpdate(UpdateResultWrapper(config, updateInfo, payload))
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    listener?.onUpdateDismissed(config, updateInfo)
                    if (isForce) {
                        exitApp()
                    }
                }
            }
        }
        b_2(context)
            .setTitle(
                with(payload) {
                    // With title "Release" and version "2.1" the title is "Release v2.1". With no
                    // title it becomes the prefix string plus " v2.1", and with neither it is the
                    // prefix alone.
                    when {
                        title.isNullOrEmpty().not() -> if (version.isNullOrEmpty()
                                .not()
                        ) "$title v${version}" else title

                        version.isNullOrEmpty().not() -> "${context.getString(UpgradeStrings.titlePrefix)} v${version}"
                        else -> context.getString(UpgradeStrings.titlePrefix)
                    }
                }
            )
            .setMessage(payload.info)
            .apply {
                // A forced prompt cannot be cancelled and gets no cancel button, so the only way
                // out is the update button.
                if (isForce) {
                    setCancelable(false)
                } else {
                    setCancelable(config.updateDialogCancelable)
                    setNegativeButton(UpgradeStrings.cancel, clickListener)
                }
            }
            .setPositiveButton(UpgradeStrings.update, clickListener)
            .show()
    }

    fun onDownloadStatus(status: DownloadStatus) {
        handleDownloadStatus(status)
    }

    fun handleDownloaded(
        updateInfoResult: UpdateResultWrapper,
        file: File
    ) {
        listener?.onUpdateDownloaded(updateInfoResult.config, updateInfoResult.updateInfo)
        val context = activity ?: fragment?.activity ?: return
        // Checked in order: a dialog result asks for confirmation, a high-priority one posts a
        // tappable notification, and any other starts the installer at once. The listener above is
        // called even when no activity is left to show these.
        when {
            updateInfoResult.isDialog -> {
                showInstallDialog(updateInfoResult, file, context)
            }

            updateInfoResult.isHighPriority -> {
                showCommonHighNotification(updateInfoResult, file, context)
            }

            else -> {
                val intent = buildInstallIntent(file)
                // Started from the application context, which is why buildInstallIntent adds
                // FLAG_ACTIVITY_NEW_TASK.
                context.applicationContext.startActivity(intent)
            }
        }
    }

    fun handleDownloadStatus(status: DownloadStatus) {
        when (status.status) {
            // download started or in progress
            0, 1 -> {
                // The show functions return true only when they have just created the dialog or
                // notification at this progress. Otherwise the existing UI is updated: the first
                // event creates a dialog at, say, 5%, and the next one sets it to 12% through
                // updateProgress.
                if (handleUpdateProgress(status.updateInfoResult, status.progress).not()) {
                    updateProgress(status.progress)
                }
            }

            // download finished
            2 -> {
                // The consumed mark keeps a terminal status delivered again to the observer from
                // installing or reporting the same result twice.
                if (status.isConsumed) {
                    return
                }
                status.setConsumed()
                // The dialog is closed with a 50 ms delay before the install step runs. A finished
                // status without a file only clears the progress UI.
                dismissProgress(50L)
                val file = status.file ?: return
                handleDownloaded(status.updateInfoResult, file)
            }

            // download failed
            3 -> {
                if (status.isConsumed) {
                    return
                }
                status.setConsumed()
                dismissProgress()
                handleDownloadError(status.updateInfoResult, status.error)
            }
        }
    }

    fun handleDownloadError(
        updateInfoResult: UpdateResultWrapper,
        error: String?
    ) {
        listener?.onUpdateFailed(updateInfoResult.config, updateInfoResult.updateInfo, error)
    }

    @SuppressLint("MissingPermission")
    fun updateProgress(progress: Int) {
        // The dialog has priority; when one exists, the notification is not touched.
        progressDialog?.let {
            it.setProgress(progress)
            return
        }
        progressNotification?.let {
            if (notificationsEnabled) {
                // The maximum of 100 matches the dialog's setMax(100), so progress is read as a
                // percentage in both views.
                it.setProgress(100, progress, false)
                notificationManager.notify(NOTIFICATION_PROGRESS, it.build())
            }
        }
    }

    fun buildInstallIntent(file: File): Intent {
        val context = ApplicationContext.getContext()
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // The file is exposed through FileUriProvider with the package-archive MIME type, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read that URI.
            setDataAndType(
                FileUriProvider.getUri(file, context),
                "application/vnd.android.package-archive"
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun handleUpdateProgress(
        updateInfoResult: UpdateResultWrapper,
        progress: Int
    ): Boolean {
        // Returning true when no activity is available makes handleDownloadStatus skip
        // updateProgress as well, so no progress UI is touched.
        val context =
            activity ?: fragment?.activity
            ?: return true
        return if (updateInfoResult.isProgress) {
            showProgressDialog(updateInfoResult, progress, context)
        } else if (updateInfoResult.isNotification) {
            showCommonNotification(updateInfoResult, progress, context)
        } else {
            // Results that ask for neither a dialog nor a notification return false, and
            // updateProgress then updates whichever progress UI already exists.
            false
        }
    }

    @SuppressLint("MissingPermission")
    fun showCommonNotification(
        updateInfoResult: UpdateResultWrapper,
        progress: Int,
        context: Context
    ): Boolean {
        // An existing notification is left to updateProgress. Returning false also happens when
        // notifications are disabled, and then updateProgress does nothing either.
        if (progressNotification != null) return false
        // API >= 24 检查通知是否是关闭的，不是则显示通知
        if (notificationsEnabled.not()) return false
        // Notification channels exist only from API 26, so older versions build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = s0_2.c_2(
                CHANNEL_COMMON,
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
                .c("Common")
                .b("Common channel for notifications")
                .d(false)
            NotificationManagerCompat.from(context).d(channel.a())
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_COMMON)
        // A failure while setting icon or color is printed and ignored, so the notification is
        // still posted without them.
        try {
            builder.v(NotificationIcons.icon)
            builder.g(ContextCompat.c(context, NotificationColors.color))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        builder
            .j(
                "v${updateInfoResult.updateInfo.version} ${context.getString(UpgradeStrings.downloading)}"
            )
            .setProgress(100, progress, false)
            .setOnlyAlertOnce(true)
            .k(NotificationCompat.DEFAULT_LIGHTS)

        val notification = builder.build()
        // Kept so later progress events reuse this builder instead of creating a new notification.
        progressNotification = builder
        notificationManager.notify(NOTIFICATION_PROGRESS, notification)
        return true
    }

    fun showProgressDialog(
        updateInfoResult: UpdateResultWrapper,
        progress: Int,
        context: Context
    ): Boolean {
        // A dialog that reports itself invalid is dropped so a fresh one can be built in its
        // place.
        if (progressDialog?.isInvalid() == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        if (progressDialog != null) {
            return false
        }
        val builder = ProgressDialog.Builder(context)
            .setMax(100)
            .setProgress(progress)
            .setOnDismissListener {
                // Clearing the field on dismissal means a later progress event builds a new dialog
                // instead of updating a closed one.
                progressDialog = null
            }
            .setTitle(UpgradeStrings.downloading)
            .setCancelable(false)
        if (updateInfoResult.isForced.not()) {
            // Optional downloads can be stopped from the dialog; the cancel button disposes the
            // running download.
            builder.setNegativeButton(UpgradeStrings.cancel) { _, _ ->
                downloadDisposable?.dispose()
            }
        }
        progressDialog = builder.show()
        return true
    }

    @SuppressLint("MissingPermission")
    fun showCommonHighNotification(
        updateInfoResult: UpdateResultWrapper,
        file: File,
        context: Context
    ) {
        if (notificationsEnabled.not()) return
        val appContext = context.applicationContext
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent slot and replaces
        // its intent with the latest file each time.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            buildInstallIntent(file),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = s0_2.c_2(
                CHANNEL_COMMON_HIGH,
                NotificationManagerCompat.IMPORTANCE_HIGH
            )
                .c("Common High")
                .b("Common channel for high priority notifications")
                .d(false)
            NotificationManagerCompat.from(context).d(channel.a())
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_COMMON_HIGH)
        try {
            builder.v(NotificationIcons.icon)
            builder.g(ContextCompat.c(context, NotificationColors.color))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        val title = with(updateInfoResult.payload) {
            when {
                title.isNullOrEmpty().not() -> if (version.isNullOrEmpty()
                    .not()
                ) "$title v${version}" else title

                version.isNullOrEmpty().not() -> {
                    "${context.getString(UpgradeStrings.titlePrefix)} v${version}"
                }

                else -> context.getString(UpgradeStrings.titlePrefix)
            }
        }
        // Tapping the notification starts the installer through the pending intent, and the
        // notification can be swiped away.
        builder.j(title)
            .i(context.getString(UpgradeStrings.installMessage))
            .h(pendingIntent)
            .e(true)
            .r(false)
            .k(NotificationCompat.DEFAULT_LIGHTS)
        val notification = builder.build()
        // Posted under NOTIFICATION_UPDATE, separate from the progress id, so dismissProgress
        // leaves it in place and only cancelNotifications removes it.
        notificationManager.notify(NOTIFICATION_UPDATE, notification)
    }

    fun showInstallDialog(
        updateInfoResult: UpdateResultWrapper,
        file: File,
        context: Context
    ) {
        b_2(context)
            .setTitle(
                with(updateInfoResult.payload) {
                    when {
                        title.isNullOrEmpty().not() -> if (version.isNullOrEmpty()
                            .not()
                        ) "$title v${version}" else title

                        version.isNullOrEmpty().not() -> "${context.getString(UpgradeStrings.titlePrefix)} v${version}"
                        else -> context.getString(UpgradeStrings.titlePrefix)
                    }
                }
            )
            .setMessage(UpgradeStrings.installMessage)
            .setPositiveButton(
                UpgradeStrings.install
            ) { dialog, _ ->
                val intent = buildInstallIntent(file)
                // A failure to start the installer is caught and dropped, leaving the dialog flow
                // as it was.
                runCatching {
                    context.applicationContext.startActivity(intent)
                }
                if (updateInfoResult.isForced) {
                    (dialog as? AlertDialog)?.let { AlertDialogHelper.removeDismissMessage(it) }
                }
            }
            .apply {
                if (updateInfoResult.isForced) {
                    setCancelable(false)
                } else {
                    // For optional updates the cancel button has no listener and only closes the
                    // dialog.
                    setNegativeButton(UpgradeStrings.cancel, null)
                }
            }
            .show()
    }

    class WeakManagerObserver(manager: AESNativeUpgradeManager) : LifecycleEventObserver {
        /**
         * Held weakly so the lifecycle that keeps this observer does not keep the manager alive.
         */
        val managerRef = WeakReference<AESNativeUpgradeManager>(manager)

        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // The flag is recomputed on every resume, so notifications follow the setting as it is
            // when the screen comes back.
            if (event == Lifecycle.Event.ON_RESUME) {
                val manager = managerRef.get()
                manager?.updateNotificationsEnabled()
            }
        }
    }

    companion object {
        /**
         * The two ids differ so the progress notification and the install notification can be
         * cancelled independently.
         */
        private const val NOTIFICATION_PROGRESS = 100
        private const val NOTIFICATION_UPDATE = 101
        private const val CHANNEL_COMMON = "common_channel"
        private const val CHANNEL_COMMON_HIGH = "common_channel_high"
    }
}
