/*
 * Shows split-install progress and failures as dialogs over the host activity. onStateUpdate
 * routes each session status code: 1 to 4 update one reused horizontal progress dialog, 5 and 7
 * close it, and 6 replaces it with a retry/OK alert, as onInstallFailed also does. Both dialogs
 * are cached in fields and built lazily. boundProgressId and lastRequest record which session and
 * request the dialog buttons act on, so handlers are rebound only when these change. A dialog is
 * shown only while the activity is neither destroyed nor finishing.
 */
package com.alibaba.aliexpress.featuremanager

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import com.alibaba.icbu.app.aliexpress.seller.R
import splitinstall.SessionState

open class DialogInstallPresenter protected constructor() : AbsFeatureInstallPresenter(null, null, null){

    /**
     * Cached progress dialog; dismissProgressDialog nulls it, so the next progress update builds a
     * new one.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Cached alert; its dismiss listener nulls it, so every way of closing it leads to a fresh
     * build next time.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Session id that the cancel button currently cancels; null means no handler is bound yet.
     */
    var boundProgressId: Int? = null
    /**
     * Request that the retry button re-executes; it is compared with !=, so FeatureRequest
     * equality decides whether the handler is rebound.
     */
    var lastRequest: FeatureRequest? = null

    private fun canShowDialog(): Boolean {
        return !hostActivity().isDestroyed && !hostActivity().isFinishing
    }

    private fun showProgressDialog(status: SessionState, request: FeatureRequest) {
        val maxProgress = status.totalBytesToDownload().toInt()
        val progress = status.bytesDownloaded()
        // A zero total gives 0 instead of dividing by zero; e.g. 30 of 120 bytes give 25.
        var percentage = (if (maxProgress != 0) (progress.toFloat() / maxProgress * 100) else 0f).toInt()

        getProgressDialog(status.sessionId()).apply dialog@ {
            this@dialog.setMessage(statusMessage(status.status(), request))
            // The bar always runs 0–100, so it gets the percentage rather than the raw byte count.
            this@dialog.max = 100
            this@dialog.progress = percentage
        }.let {
            // Repeated updates only change the message and bar value; show() is called once, while
            // the dialog is hidden.
            if (!it.isShowing && canShowDialog()) {
                it.show()
            }
        }
    }

    private fun showErrorDialog(request: FeatureRequest, error: String?) {
        // The progress dialog is closed first, which also clears boundProgressId, so a later
        // session rebinds its cancel button.
        dismissProgressDialog()

        getRetryDialog(request).apply dialog@ {
            this@dialog.setMessage(error)
        }.let {
            if (!it.isShowing && canShowDialog()) {
                it.show()
            }
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.let {
            dismissDialog(it)
            progressDialog = null
            boundProgressId = null
        }
    }

    private fun dismissDialog(dialog: DialogInterface) {
        // Dismissing is skipped once the activity is destroyed.
        if (!hostActivity().isDestroyed) {
            dialog
                .dismiss()
        }
    }

    /**
     * A newly built alert already retries the given request. The apply block below replaces that
     * handler only when lastRequest names a different request, for example when a cached alert is
     * reused.
     */
    private fun getRetryDialog(request: FeatureRequest): AlertDialog =
            (alertDialog ?: AlertDialog.Builder(hostActivity())
                    .setNeutralButton(R.string.retry) { dialog, which ->
                        featureManager().execRequest(request)
                        dismissDialog(dialog)
                    }
                    .setPositiveButton(R.string.ok) { dialog, which ->
                        dismissDialog(dialog)
                    }
                    .setOnDismissListener {
                        // lastRequest is kept, so a rebuilt alert for the same request keeps the
                        // builder's retry handler.
                        alertDialog = null
                    }
                    .create().also {
                        alertDialog = it
                    })
                .apply dialog@ {
                    // rebind the retry button when the dialog is reused for another request
                    if (lastRequest != request) {
                        lastRequest = request
                        this@dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                getString(R.string.retry)
                                ) { dialog, which ->
                            featureManager().execRequest(request)
                            dismissDialog(dialog)
                        }
                    }
                }

    private fun getProgressDialog(progressId: Int): ProgressDialog =
        (progressDialog ?: ProgressDialog(hostActivity()).apply {
                this.isIndeterminate = false
                setCancelable(false)
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            }.also {
                progressDialog = it
            }).apply dialog@ {
                // rebind the cancel button when the session id changes
                if (boundProgressId == null || boundProgressId != progressId) {
                    boundProgressId = progressId
                    this@dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                            getString(R.string.cancel)
                            ) { dialog, which ->
                        featureManager().installManager.cancelInstall(progressId)
                        // Also clears boundProgressId, so the next dialog rebinds the cancel
                        // button.
                        dismissProgressDialog()
                    }
                }
            }

    override fun onInstallFailed(request: FeatureRequest, e: Exception) {
        super.onInstallFailed(request, e)
        // The message comes first from errorMessage, then from the exception's own message, then
        // from a generic string.
        val error = errorMessage(request, e) ?: e.message ?: getString(R.string.fm_unknown_error)
        showErrorDialog(request, error)
    }

    override fun onStateUpdate(request: FeatureRequest, status: SessionState) {
        super.onStateUpdate(request, status)

        // install session status codes
        when (status.status()) {
            // Statuses 1 to 4 drive the progress dialog, 5 and 7 close it, 6 turns it into the
            // error alert, and any other code is ignored.
            1,
            2,
            3,
            4 ->
                showProgressDialog(status, request)
            5 ->
                dismissProgressDialog()
            6 -> {
                // The error text joins the status name and the error code name with a colon.
                showErrorDialog(request, status.status().statusName() + ":" + status.errorCode().errorCodeName())
            }
            7 ->
                dismissProgressDialog()
            else ->
                Unit
        }
    }
}
