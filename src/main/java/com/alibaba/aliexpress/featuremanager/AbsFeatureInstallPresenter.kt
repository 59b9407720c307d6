package com.alibaba.aliexpress.featuremanager

import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.icbu.app.aliexpress.seller.R
import splitinstall.SessionState
import tasks.Task

/**
 * Shows a feature install to the user: the listener of the feature requests that its page builds.
 * A session's updates reach [onStateUpdate]; the install's end reaches [onInstallFinished] (when the
 * task succeeds with no session to follow, or the session is installed), which then runs the post
 * action; a failed task reaches [onInstallFailed]. A session that asks for the user's confirmation
 * opens the confirmation for [confirmRequestCode] when one is given. Once the bound lifecycle is
 * destroyed, nothing is shown any more.
 */
abstract class AbsFeatureInstallPresenter(
    private val activity: Activity?,
    private val confirmRequestCode: Int?,
    private val postAction: ((request: FeatureRequest) -> Unit)?
) : FeatureListener {

    private var destroyed = false

    open fun hostActivity(): Activity = activity ?: throw IllegalStateException("no host activity")

    fun featureManager(): FeatureManager = FeatureManager.getOrCreateInstance(hostActivity().applicationContext)

    fun getString(@StringRes id: Int): String = hostActivity().getString(id)

    fun formatString(@StringRes id: Int, vararg args: Any?): String = hostActivity().getString(id, *args)

    fun featureName(request: FeatureRequest): String = request.splits.joinToString(", ")

    fun errorMessage(request: FeatureRequest, e: Exception): String? =
        formatString(R.string.fm_install_failed, featureName(request), e.describeException().trim())

    /** The text of an install session's status: 1 pending, 2 downloading, 3 downloaded, 4 installing, 5 installed, 6 failed, 7 canceled. */
    fun statusMessage(status: Int, request: FeatureRequest): String? = when (status) {
        1 -> formatString(R.string.fm_preparing, featureName(request))
        2 -> formatString(R.string.fm_downloading, featureName(request))
        3, 4 -> formatString(R.string.fm_installing, featureName(request))
        5 -> finishMessage(request)
        6 -> formatString(R.string.fm_install_failed, featureName(request), getString(R.string.fm_unknown_error))
        7 -> getString(R.string.fm_user_cancelled)
        else -> null
    }

    fun finishMessage(request: FeatureRequest): String? = formatString(R.string.fm_installed, featureName(request))

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true
            }
        })
    }

    open fun onInstallFailed(request: FeatureRequest, e: Exception) {
    }

    open fun onInstallFinished(request: FeatureRequest, status: SessionState?, feedback: Any?) {
        postAction?.invoke(request)
    }

    open fun onUserCancelled(request: FeatureRequest?) {
    }

    override fun onSuccess(featureRequest: FeatureRequest, installState: SessionState?, result: Any?) {
        // A positive session id means the install goes on in that session: its updates follow.
        if (!destroyed && !(result is Int && result > 0)) {
            onInstallFinished(featureRequest, installState, result)
        }
    }

    override fun onFailure(featureRequest: FeatureRequest, e: Exception) {
        if (!destroyed) {
            onInstallFailed(featureRequest, e)
        }
    }

    override fun onStateUpdate(featureRequest: FeatureRequest, installState: SessionState) {
        if (destroyed) {
            return
        }
        when (installState.status()) {
            5 -> onInstallFinished(featureRequest, installState, null)
            8 -> confirmRequestCode?.let {
                featureManager().installManager.startConfirmationDialogForResult(installState, hostActivity(), it)
            }
        }
    }

    override fun onComplete(featureRequest: FeatureRequest, installTask: Task<*>) {
    }
}
