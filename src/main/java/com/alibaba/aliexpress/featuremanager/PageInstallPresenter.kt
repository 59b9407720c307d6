/*
 * Shows split-install progress inline in the activity's own layout: a progress bar, percentage
 * text, message text and retry button, looked up by id at construction. Session updates, failures,
 * user cancellation and completion all go through updateViews. updateViews toggles visibility,
 * sets the message, and hands each percentage to PercentAnimator. PercentAnimator is a
 * Choreographer frame callback that tweens the shown number toward each new target over one
 * second. The retry button's click listener is cached per request, so repeated failures of the
 * same request reuse it.
 */
package com.alibaba.aliexpress.featuremanager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.google.android.play.core.splitinstall.SplitInstallException
import androidx.lifecycle.LifecycleOwner
import splitinstall.SessionState
import kotlin.math.max
import kotlin.math.min

open class PageInstallPresenter @JvmOverloads constructor(
    activity: Activity,
    confirmRequestCode: Int? = null,
    postAction: ((request: FeatureRequest) -> Unit)? = null
) : AbsFeatureInstallPresenter(
    activity,
    confirmRequestCode,
    postAction
) {

    /**
     * Cached retry listener; it is reused only while lastRetryRequest equals the request it was
     * built for.
     */
    private var retryListener: View.OnClickListener? = null
    private var lastRetryRequest: FeatureRequest? = null

    init {
        // Only lifecycle-owner activities get lifecycle binding.
        if (activity is LifecycleOwner) {
            activity.lifecycle?.let {
                bindLifecycle(it)
            }
        }
    }

    private val progressBar: ProgressBar = activity.findViewById(R.id.progress_bar)
    private val messageText: TextView = activity.findViewById(R.id.text)
    private val retryButton: Button = activity.findViewById(R.id.button)
    private val progressText: TextView = activity.findViewById(R.id.progress_text)

    private val percentAnimator = PercentAnimator(this)

    /**
     * A target of 100 matches finalValue, so animateTo snaps straight to 100% instead of tweening.
     */
    protected class PercentAnimator(val presenter: PageInstallPresenter) : FrameValueAnimator<Int>(100) {
        override fun interpolate(fraction: Double): Int? {
            // Linear blend of start and target, rounded by adding 0.5 before truncating; e.g.
            // start 10, target 25, fraction 0.5 gives 5 + 12.5 + 0.5 = 18.
            return (((startValue ?: 0) * (1 - fraction) + (targetValue ?: startValue ?: 0) * fraction) + 0.5f).toInt()
        }

        @SuppressLint("SetTextI18n")
        override fun onValueChanged(old: Int?, new: Int?) {
            presenter.progressText.text = "${new ?: 0}%"
        }
    }

    /**
     * The duration is in nanoseconds, matching Choreographer frame times, so the default is one
     * second.
     */
    protected abstract class FrameValueAnimator<T>(val finalValue: T, val duration: Long = 1_000_000_000) : Choreographer.FrameCallback {
        private val choreographer = Choreographer.getInstance()
        var startTime: Long = -1L
        var startValue: T? = null
        var targetValue: T? = null
        private var currentValue: T? = null
        private fun setCurrentValue(new: T?) {
            val old = currentValue
            currentValue = new
            onValueChanged(old, new)
        }
        var lastFrameTime = -1L
        var running = false

        override fun doFrame(frameTimeNanos: Long) {
            if (startTime < 0L) {
                startTime = frameTimeNanos
            }
            // Elapsed time as a fraction clamped to 0–1; e.g. 250 ms into a one-second run gives
            // 0.25.
            val percent = ((max(0.0, min(1.0, (frameTimeNanos - startTime) * 1.0 / duration))))
            setCurrentValue(interpolate(percent))

            // The callback reposts itself until the fraction reaches 1. running then drops, so the
            // next animateTo posts again.
            if (percent < 1.0) {
                choreographer.postFrameCallback(this)
            } else {
                running = false
            }
            lastFrameTime = frameTimeNanos
        }

        abstract fun interpolate(fraction: Double): T?
        abstract fun onValueChanged(old: T?, new: T?)

        fun animateTo(finalValue: T) {
            // Only the constructor's finalValue takes this path; it sets the value at once and
            // cancels any pending frame.
            if (this.finalValue == finalValue) {
                currentValue = this.finalValue
                setCurrentValue(this.finalValue)
                choreographer.removeFrameCallback(this)
                running = false
            } else {
                // A retarget starts from the shown value and, while running, restarts the clock at
                // the last frame. When idle, startTime is -1 and doFrame takes the next frame's time.
                startValue = currentValue
                targetValue = finalValue
                startTime = if (running) lastFrameTime else -1L
                if (!running) {
                    running = true
                    choreographer.postFrameCallback(this)
                }
            }
        }
    }

    private fun retryListenerFor(request: FeatureRequest?): View.OnClickListener? {
        return if (request == null) {
            null
        } else {
            retryListener?.let {
                if (lastRetryRequest == request) {
                    return@retryListenerFor it
                }
            }

            // A click re-runs the request and resets the views to 0% with a preparing message.
            // Because showRetryButton defaults to false, the button is also hidden.
            return View.OnClickListener {
                featureManager().execRequest(request)
                updateViews(null, 0, formatString(R.string.fm_preparing, featureName(request)))
            }.also {
                retryListener = it
                lastRetryRequest = request
            }
        }
    }

    private fun calculateDownloadPercent(status: SessionState): Int {
        // Downloads fill 0–90%, and status 5 shows 100; e.g. 50 of 200 bytes give 22.
        return ((status.bytesDownloaded().toFloat() / status.totalBytesToDownload()) * 90).toInt()
    }

    override fun onInstallFailed(request: FeatureRequest, e: Exception) {
        super.onInstallFailed(request, e)
        // on error code -1 the request is queued instead of offering a retry
        if (e !is SplitInstallException || e.errorCode != -1) {
            // Other failures hide the progress views and offer the retry button.
            updateViews(request, null, errorMessage(request, e), true)
        } else {
            featureManager().enqueueRequest(request)
            // Shows 0% with no retry button, since the request has been queued.
            updateViews(request, 0, errorMessage(request, e), false)
        }
    }

    private fun updateViews(request: FeatureRequest?, progress: Int?, message: String?, showRetryButton: Boolean = false) {
        // A null progress hides both the bar and the percentage text. Otherwise only the text is
        // animated, because the bar's own value is never set here.
        progress.let {
            if (it == null) {
                progressBar.visibility = View.GONE
                progressText.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressText.visibility = View.VISIBLE

                percentAnimator.animateTo(it)
            }
        }
        if (message == null) {
            messageText.visibility = View.GONE
        } else {
            messageText.visibility = View.VISIBLE
            messageText.text = message
        }

        if (showRetryButton) {
            retryButton.visibility = View.VISIBLE
            // When request is null, retryListenerFor returns null, so the button is shown with its
            // click listener cleared.
            retryButton.setOnClickListener(retryListenerFor(request))
        } else {
            retryButton.visibility = View.GONE
        }
    }

    override fun onInstallFinished(request: FeatureRequest, status: SessionState?, feedback: Any?) {
        super.onInstallFinished(request, status, feedback)
        // These requests have no download to report, so only the finish message is shown. If
        // status is null on the other path, the views are left unchanged.
        if (request.isDeferred() || request.isAlreadyInstalled() || request.moduleCount() == 0) {
            updateViews(request, null, finishMessage(request))
        } else if (status != null) {
            updateViews(request, calculateDownloadPercent(status), finishMessage(request))
        }
    }

    override fun onUserCancelled(request: FeatureRequest?) {
        // request may be null here, which leaves the retry button without a listener.
        updateViews(request, null, getString(R.string.fm_user_cancelled), true)
    }

    override fun onStateUpdate(request: FeatureRequest, status: SessionState) {
        super.onStateUpdate(request, status)
        // install session status codes
        when (val statusCode = status.status()) {
            // Statuses 1 to 4 map bytes onto 0–90%, and 6 and 7 hide the progress views and offer
            // retry. Any other code is ignored.
            1, 2,
            3, 4 ->
                updateViews(request, calculateDownloadPercent(status), statusMessage(statusCode, request))
            5 ->
                updateViews(request, 100, statusMessage(statusCode, request))
            6 ->
                updateViews(request, null, statusMessage(statusCode, request), true)
            7 ->
                updateViews(request, null, statusMessage(statusCode, request), true)
            else ->
                Unit
        }
    }
}
