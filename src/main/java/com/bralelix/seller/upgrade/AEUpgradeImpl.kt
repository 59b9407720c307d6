/*
 * Drives an in-app update flow for one activity. It asks an UpgradeViewModel to check for updates,
 * shows an update dialog when a result with a payload arrives, starts the download on
 * confirmation, and turns each download status into a progress dialog or notification before
 * offering the install. initViewModel must run before any check or observation, and it binds the
 * view model and its LiveData observers once per instance. The progress dialog and notification
 * builder are created by the first progress event and reused. They are cleared on completion, on
 * error, or when a new download starts. Notification permission is read again on each resume of
 * the bound lifecycle owner.
 */
package com.bralelix.seller.upgrade

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AlertDialogHelper
import androidx.core.app.NotificationChannelCompat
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
import appcontext.AppContextHolder
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.Payload
import com.bralelix.seller.upgrade.core.model.UpdateInfo
import com.bralelix.seller.upgrade.mtl.data.model.DownloadStatus
import com.bralelix.service.app.BaseApplication
import com.bralelix.service.utils.AndroidUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialog4.ProgressDialog2
import app.event.consume.WeakStateObserver
import app.util2.getFileUri
import io.reactivex.disposables.Disposable
import java.io.File
import java.lang.ref.WeakReference
import resources.Drawables
import app.resources.ResourceIds
import strings.UpdateStatus
import app.ui.LoadingPresenter
import app.upgrade.UpgradeContext as UpdateInfoResult
import app.upgrade.UpgradeCallback
import app.upgrade.UpgradeController
import app.upgrade2.UpgradeViewModel
import kotlin.LazyThreadSafetyMode

class AEUpgradeImpl(
    activity: ComponentActivity
) : UpgradeController {

    /**
     * Subscription of the last full check from checkUpdate; it is disposed only when a new full
     * check starts.
     */
    private var updateDisposable: Disposable? = null
    private var viewModel: UpgradeViewModel? = null
    private var observersAttached = false
    private var progressDialog: ProgressDialog2? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Subscription of the last idle-only check. startUpgrade disposes it on every call, whichever
     * kind of check follows.
     */
    private var retryDisposable: Disposable? = null
    private var fragment: Fragment? = null
    private var activity: androidx.activity.ComponentActivity? = activity
    private var useFragmentActivity = false
    private var listener: UpgradeCallback? = activity as? UpgradeCallback
    /**
     * Current download. It is replaced when the update dialog's positive button is pressed and
     * disposed by the progress dialog's cancel button.
     */
    private var downloadDisposable: Disposable? = null
    /**
     * Stays false until the bound lifecycle owner first reaches ON_RESUME, so progress and install
     * notifications are skipped before that.
     */
    private var notificationsEnabled = false
    /**
     * NONE skips locking. The accesses here come from LiveData observers, dialog clicks and
     * lifecycle callbacks, which run on the main thread.
     */
    private val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        NotificationManagerCompat.from(
            AppContextHolder.getContext()
        )
    }

    /**
     * Initiates the update check process.
     *
     * Calls [UpgradeViewModel.checkUpdateIfIdle] if [UpgradeConfig.checkForRedPoint] is enabled,
     * otherwise uses [UpgradeViewModel.checkUpdate]. The previous check of the chosen kind is disposed first.
     *
     * @param config the upgrade configuration
     */
    override fun startUpgrade(config: UpgradeConfig) {
        // Binds the view model on the first call only. If no activity is reachable, viewModel
        // stays null and the check below does nothing.
        initViewModel()
        // Disposed in both branches, so a pending idle check never outlives a newer request of
        // either kind.
        retryDisposable?.dispose()
        if (config.checkForRedPoint) {
            retryDisposable = viewModel?.checkUpdateIfIdle(config)
        } else {
            updateDisposable?.dispose()
            updateDisposable = viewModel?.checkUpdate(config)
        }
    }

    /**
     * Registers an observer for update info changes on behalf of the given lifecycle owner.
     *
     * @param owner the lifecycle owner to bind the observer to
     * @param observer the observer to register
     */
    override fun observeUpdate(
        owner: LifecycleOwner,
        observer: Observer<UpdateInfo?>
    ) {
        initViewModel()
        // A check that finds no update sets null, which the observer gets too.
        viewModel?.getMainUpdateInfo()?.observe(owner, observer)
    }

    /**
     * Private preferences holding the per-batch reminder counters written by showUpdateDialog.
     */
    private fun getPreferences(): android.content.SharedPreferences =
        AppContextHolder.getContext()
            .getSharedPreferences("AESellerUpdate", android.content.Context.MODE_PRIVATE)

    /**
     * The key includes the running app's version name, so the counter starts again from zero after
     * an upgrade; for example, batch "b7" on version "3.2.0" gives "update_tip_b7_3.2.0".
     */
    private fun buildRemindKey(batchId: String): String {
        return "update_tip_${batchId}_${AndroidUtil.getVersionName(AppContextHolder.getContext())}"
    }

    /**
     * Finishes every activity the application reports, then ends the process; any exception is
     * printed and not rethrown.
     */
    private fun exitApp() {
        try {
            val activities: List<Activity>? = BaseApplication.getActivities()
            if (activities != null) {
                for (item in activities) {
                    item.finish()
                }
            }
            Process.killProcess(Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 24 the flag is always false, so no notification is posted there. On newer versions
     * it mirrors the app's notification setting.
     */
    private fun updateNotificationsEnabled() {
        notificationsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            notificationManager.areNotificationsEnabled()
    }

    /**
     * Handles each successful check result that carries a payload. It may skip the prompt;
     * otherwise it shows a dialog whose positive button starts the download.
     */
    private fun showUpdateDialog(config: UpgradeConfig, updateInfo: UpdateInfo, payload: Payload) {
        val context = activity ?: fragment?.activity ?: return
        val updateForce = payload.isForceUpdate()

        // Only optional prompts are rate-limited. The count is read before it is raised, so with
        // remindCount 3 the dialog appears for counts 0, 1 and 2, then is skipped from the fourth
        // result of the same batch and app version on.
        if (!updateForce && config.checkFatigue) {
            val remindKey = buildRemindKey(updateInfo.batchId ?: "")
            val count = getPreferences().getLong(remindKey, 0L)
            if (count >= payload.remindCount) return
            getPreferences().edit { putLong(remindKey, count + 1L) }
        }
        // Fires before the dialog is built, and only for prompts that passed the reminder limit.
        listener?.onUpdateDownloaded(config, updateInfo)

        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    listener?.onUpdateStart(config, updateInfo)
                    // Any running download is dropped, and dismissAll clears its progress dialog
                    // and both notifications before the new download starts.
                    downloadDisposable?.dispose()
                    dismissAll()
                    downloadDisposable = viewModel?.downloadUpdate(
                        UpdateInfoResult(
                            config,
                            updateInfo,
                            payload
                        )
                    )
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    listener?.onUpdateInstalled(config, updateInfo)
                    if (updateForce) exitApp()
                }
            }
        }
        // Uses the same title rule as the install dialog and notification: the payload title or
        // the default string, plus " v" and the version when present; for example, "New release"
        // and "2.1" give "New release v2.1".
        val builder = MaterialAlertDialogBuilder(context)
        val payloadTitle = payload.title
        val titlePrefix = if (payloadTitle.isNullOrEmpty()) {
            context.getString(UpdateStatus.defaultTitle)
        } else {
            payloadTitle
        }
        val version = payload.version
        val title = if (version.isNullOrEmpty()) {
            titlePrefix
        } else {
            "$titlePrefix v$version"
        }
        builder.setTitle(title)
        builder.setMessage(payload.info)
        // A forced update gets no cancel button and cannot be dismissed by back or outside taps.
        // An optional one is dismissible only when config.notifyEnabled is true.
        if (updateForce) {
            builder.setCancelable(false)
        } else {
            builder.setCancelable(config.notifyEnabled)
            builder.setNegativeButton(UpdateStatus.cancelButton, clickListener)
        }
        builder.setPositiveButton(UpdateStatus.updateButton, clickListener)
        builder.show()
    }

    /**
     * Codes 0 and 1 follow one rule. showProgress first tries to create the progress UI, and only
     * when it creates nothing is the existing dialog or notification advanced.
     */
    private fun onDownloadStatus(status: DownloadStatus) {
        when (status.status) {
            0 -> {
                if (!showProgress(status.updateInfoResult, status.progress)) {
                    updateProgress(status.progress)
                }
            }

            1 -> {
                if (showProgress(status.updateInfoResult, status.progress)) return
                updateProgress(status.progress)
            }

            2 -> {
                // The consumed flag makes the terminal statuses run once, because LiveData hands
                // its latest value again to an observer that resubscribes.
                if (status.isConsumed()) return
                status.setConsumed()
                // Completion dismisses the dialog 50 ms late, and a later showProgressDialog
                // replaces a dialog with a pending dismiss. A completion without a file still
                // clears the progress UI but triggers nothing else.
                dismissProgressDelayed(50L)
                val file = status.file ?: return
                onDownloadComplete(status.updateInfoResult, file)
            }

            3 -> {
                if (status.isConsumed()) return
                status.setConsumed()
                dismissProgressDelayed()
                onDownloadError(status.updateInfoResult, status.error)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateProgress(progress: Int) {
        // An existing progress dialog takes precedence over the notification
        progressDialog.let {
            if (it != null) {
                it.setProgress(progress)
                return
            }
        }

        // The local copy lets the smart cast hold on the mutable field. Notification 100 is only
        // advanced after showProgressNotification created it, and progress is drawn against a
        // fixed max of 100.
        val notificationBuilder = notificationBuilder
        if (notificationBuilder != null && notificationsEnabled) {
            notificationBuilder.setProgress(100, progress, false)
            notificationManager.notify(100, notificationBuilder.build())
        }
    }

    private fun onDownloadComplete(updateInfoResult: UpdateInfoResult, file: File) {
        // The listener is told before the context check, so it is notified even when no activity
        // is reachable and nothing is shown.
        listener?.onUpdateNoticed(updateInfoResult.config, updateInfoResult.updateInfo)
        val context = activity ?: fragment?.activity ?: return
        // The dialog (a required update: forced, or installed by dialog) is checked first, then
        // the notification. Otherwise the installer starts directly.
        if (updateInfoResult.isUpdateRequired) {
            showInstallDialog(updateInfoResult, file, context)
        } else if (updateInfoResult.isPromptForUpdate) {
            showInstallNotification(updateInfoResult, file, context)
        } else {
            // When neither flag is set, the installer starts straight from the application
            // context, which relies on FLAG_ACTIVITY_NEW_TASK set in createInstallIntent.
            val intent = createInstallIntent(file)
            context.applicationContext.startActivity(intent)
        }
    }

    /**
     * Builds the APK view intent used by the direct path, the install notification and the install
     * dialog. NEW_TASK is needed because each start comes from an application context or a
     * PendingIntent. The read grant lets the installer open the URI from getFileUri.
     */
    private fun createInstallIntent(file: File): Intent {
        val context = AppContextHolder.getContext()
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            val uri = file.getFileUri(context)
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    @SuppressLint("MissingPermission")
    private fun showInstallNotification(
        updateInfoResult: UpdateInfoResult,
        file: File,
        context: Context
    ) {
        // With notifications off, this path posts nothing and starts no installer.
        if (!notificationsEnabled) return

        val intent = createInstallIntent(file)
        val appContext = context.applicationContext
        // FLAG_IMMUTABLE is required when targeting API 31 and above. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching pending intent instead of keeping the old ones.
        val pendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Create notification channel for High priority notifications (required for API 26+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings and only updates
            // its name and description, so repeating this on each call does no harm.
            val channel = NotificationChannelCompat.Builder(
                "common_channel_high",
                NotificationManagerCompat.IMPORTANCE_HIGH
            )
                .setName("Common High")
                .setDescription("Common channel for high priority notifications")
                .setVibrationEnabled(false)
                .build()
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, "common_channel_high")
        // Failures setting the icon or color are printed, and the notification is still built.
        try {
            builder.setSmallIcon(Drawables.notificationIcon)
            builder.setColor(ContextCompat.getColor(context, ResourceIds.notificationColor))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val payload = updateInfoResult.payload
        val payloadTitle = payload.title
        val titlePrefix = if (payloadTitle.isNullOrEmpty()) {
            context.getString(UpdateStatus.defaultTitle)
        } else {
            payloadTitle
        }
        val version = payload.version
        val title = if (version.isNullOrEmpty()) {
            titlePrefix
        } else {
            "$titlePrefix v$version"
        }
        val notification = builder
            .setContentTitle(title)
            .setContentText(context.getString(UpdateStatus.installMessage))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(false)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .build()

        // Id 101 keeps the install prompt apart from the progress notification (100); dismissAll
        // cancels both.
        notificationManager.notify(101, notification)
    }

    private fun showInstallDialog(
        updateInfoResult: UpdateInfoResult,
        file: File,
        context: Context
    ) {
        val payload = updateInfoResult.payload
        val payloadTitle = payload.title
        val titlePrefix = if (payloadTitle.isNullOrEmpty()) {
            context.getString(UpdateStatus.defaultTitle)
        } else {
            payloadTitle
        }
        val version = payload.version
        val title = if (version.isNullOrEmpty()) {
            titlePrefix
        } else {
            "$titlePrefix v$version"
        }
        val builder = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(UpdateStatus.installMessage)
            .setPositiveButton(UpdateStatus.installButton) { dialog, _ ->
                val intent = createInstallIntent(file)
                // runCatching swallows a failed start, such as no activity able to handle the
                // intent, so the click cannot crash the app.
                runCatching {
                    context.applicationContext.startActivity(intent)
                }

                // A forced update keeps the dialog open after the click
                if (updateInfoResult.isUpdateRequired) {
                    val dialogRef = dialog
                    if (dialogRef is AlertDialog) {
                        AlertDialogHelper.removeDismissMessage(dialogRef)
                    }
                }
            }

        // A required install gets no cancel button and no back dismissal. Otherwise a cancel
        // button with no listener just closes the dialog.
        if (updateInfoResult.isUpdateRequired) {
            builder.setCancelable(false)
        } else {
            builder.setNegativeButton(
                UpdateStatus.cancelButton,
                null
            )
        }
        builder.show()
    }

    /**
     * Returns true when it created new progress UI, and also when no activity is reachable; either
     * way onDownloadStatus skips the update. False means the existing UI should be advanced
     * instead. Optional updates get a dialog and silent ones a notification; any other kind only
     * updates.
     */
    private fun showProgress(updateInfoResult: UpdateInfoResult, progress: Int): Boolean {
        val context = activity ?: fragment?.activity ?: return true
        return if (updateInfoResult.isOptionalUpdate) {
            showProgressDialog(updateInfoResult, progress, context)
        } else if (updateInfoResult.isSilentUpdate) {
            showProgressNotification(updateInfoResult, progress, context)
        } else {
            false
        }
    }

    @SuppressLint("MissingPermission")
    private fun showProgressNotification(
        updateInfoResult: UpdateInfoResult,
        progress: Int,
        context: Context
    ): Boolean {
        // Only the first status of a download builds the notification; later ones return false and
        // reach updateProgress. With notifications off it also returns false, and updateProgress
        // then does nothing either.
        if (notificationBuilder != null || !notificationsEnabled) return false

        // Create notification channel for Android 8.0+ (required)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannelCompat.Builder(
                "common_channel",
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
                .setName("Common")
                .setDescription("Common channel for notifications")
                .setVibrationEnabled(false)
                .build()
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, "common_channel")

        try {
            builder.setSmallIcon(Drawables.notificationIcon)
            builder.setColor(ContextCompat.getColor(context, ResourceIds.notificationColor))
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // setOnlyAlertOnce stops each progress refresh from alerting again. Version "2.1" gives a
        // title of "v2.1 " followed by the download title string.
        builder
            .setContentTitle(
                "v${updateInfoResult.updateInfo.version} ${context.getString(UpdateStatus.downloadTitle)}"
            )
            .setProgress(100, progress, false)
            .setOnlyAlertOnce(true)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)

        val notification = builder.build()
        // Kept so updateProgress can repost the same notification with new progress;
        // dismissProgressDelayed and dismissAll clear it.
        notificationBuilder = builder
        notificationManager.notify(100, notification)
        return true
    }

    private fun showProgressDialog(
        updateInfoResult: UpdateInfoResult,
        progress: Int,
        context: Context
    ): Boolean {
        val dialog = progressDialog
        // A dialog whose delayed dismiss is pending belongs to a finished download, so it is
        // closed now and a fresh one is built for the new progress.
        if (dialog?.isDismissScheduled() == true) {
            dialog.dismiss()
            progressDialog = null
        }

        if (progressDialog == null) {
            val builder = ProgressDialog2.Builder(context)
                .setMax(100)
                .setProgress(progress)
                .setOnDismissListener {
                    // Clears the field on any dismissal, including the delayed one, so
                    // updateProgress stops using a closed dialog.
                    progressDialog = null
                }
                .setTitle(UpdateStatus.downloadTitle)
                .setCancelable(false)

            // Only downloads that are not required get a cancel button, and it disposes the
            // running download.
            if (!updateInfoResult.isUpdateRequired) {
                builder.setNegativeButton(UpdateStatus.cancelButton) { _, _ ->
                    downloadDisposable?.dispose()
                }
            }

            progressDialog = builder.buildAndShow()
            // Returns true only when a new dialog is shown; an existing one returns false so the
            // caller advances it.
            return true
        }

        return false
    }

    private fun onDownloadError(updateInfoResult: UpdateInfoResult, error: String?) {
        listener?.onUpdateError(updateInfoResult.config, updateInfoResult.updateInfo, error)
    }

    /**
     * The default of 0 dismisses at once. Either way notification 100 is cancelled and the builder
     * dropped, so the next download creates a new one. The dialog field itself is cleared by its
     * dismiss listener.
     */
    private fun dismissProgressDelayed(delay: Long = 0) {
        if (delay > 0) {
            progressDialog?.dismissDelayed(delay)
        } else {
            progressDialog?.dismiss()
        }
        notificationManager.cancel(100)
        notificationBuilder = null
    }

    /**
     * Chooses whose ViewModelStore holds the view model: the fragment's own, the host activity's
     * when useFragmentActivity is set, or the activity's. A fragment not yet attached binds
     * nothing, and a later call tries again.
     */
    private fun initViewModel() {
        val fragment = fragment
        val activity = activity
        if (fragment != null) {
            if (!useFragmentActivity) {
                bindViewModel(fragment, fragment, fragment as? LoadingPresenter)
            } else {
                val fragmentActivity = fragment.activity
                if (fragmentActivity != null) {
                    bindViewModel(
                        fragmentActivity,
                        fragment,
                        fragment as? LoadingPresenter
                    )
                }
            }
        } else if (activity != null) {
            bindViewModel(activity, activity, activity as? LoadingPresenter)
        }
    }

    private fun bindViewModel(
        storeOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        loadingPresenter: LoadingPresenter?
    ) {
        // The flag makes later calls no-ops, so each instance registers its observers once, though
        // startUpgrade and observeUpdate both call initViewModel.
        if (observersAttached) return
        observersAttached = true

        // The weak reference keeps the lifecycle's observer list from holding this controller
        // alive.
        lifecycleOwner.lifecycle.addObserver(WeakLifecycleObserver(this))

        // ViewModelProvider returns the same instance for a given store owner, so its state
        // survives configuration changes of that owner.
        val viewModel = ViewModelProvider(storeOwner).get(UpgradeViewModel::class.java)
        this.viewModel = viewModel

        // Only owners that implement LoadingPresenter receive the loading state.
        loadingPresenter?.let { loadingPresenter ->
            viewModel.resultLiveDataPublic.observe(
                lifecycleOwner,
                WeakStateObserver(loadingPresenter)
            )
        }
        viewModel.getUpdateInfo().observe(
            lifecycleOwner,
            Observer { result ->
                if (result.isSuccess) {
                    // The config travels in the result's tag. A result missing either part is ignored.
                    val config = result.getValue<UpgradeConfig>()
                    val updateInfo = result.value
                    if (config != null && updateInfo != null) {
                        onUpdateInfo(config, updateInfo)
                    }
                }
            }
        )

        // Download statuses are delivered only while lifecycleOwner is at least STARTED, as
        // LiveData does for lifecycle-bound observers.
        viewModel.getDownloadStatus().observe(
            lifecycleOwner,
            Observer { downloadStatus ->
                onDownloadStatusChanged(downloadStatus)
            }
        )
    }

    private fun onDownloadStatusChanged(status: DownloadStatus) {
        onDownloadStatus(status)
    }

    private fun onUpdateInfo(config: UpgradeConfig, updateInfo: UpdateInfo) {
        // Results without a payload are dropped and show no dialog.
        val payload = updateInfo.payload ?: return
        showUpdateDialog(config, updateInfo, payload)
    }

    private class WeakLifecycleObserver(
        manager: AEUpgradeImpl
    ) : LifecycleEventObserver {
        /**
         * Once the controller has been collected, resume events are ignored.
         */
        private val managerRef: WeakReference<AEUpgradeImpl> = WeakReference(manager)

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                managerRef.get()?.updateNotificationsEnabled()
            }
        }
    }

    /**
     * Returns true on every call; no check result is consulted.
     */
    override fun isUpdateAvailable(): Boolean = true

    /**
     * Clears the progress dialog, both notifications (progress 100 and install 101) and the
     * builder before a new download starts.
     */
    private fun dismissAll() {
        progressDialog?.dismiss()
        progressDialog = null
        notificationBuilder = null
        notificationManager.cancel(100)
        notificationManager.cancel(101)
    }

    companion object
}
