/*
 * Triggers a remote cookie refresh for a logged-in user when an activity resumes and the last
 * refresh is older than the configured interval. Resuming an activity only schedules an idle
 * handler on the main looper. The refresh itself starts when that queue goes idle, and its result
 * resets the in-flight state. Config can change the enable flag and the interval while running,
 * and the last refresh time is read from a named preference store.
 */
package accs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import java.util.LinkedHashSet as OrderedSet
import app.config4.ConfigManager2
import app.preference.PreferenceManager2
import com.bralelix.seller.user.service.IUserService
import seller.user.callback.DataCallback
import launch.BaseService as ServiceLocator
import java.lang.System

// refresh cookie from remote once the configured interval has passed

object RefreshTracker: DataCallback<Any>, MessageQueue.IdleHandler, Application.ActivityLifecycleCallbacks {

    private const val REFRESH_CONFIG = "refresh_cookie"

    private const val REFRESH_LAST_TIME = "lastUpdateTime"

    private const val NO_REFRESH = 0
    private const val REFRESHING = 1

    /**
     * Blocks overlapping refreshes: set in queueIdle and cleared by either result callback.
     */
    private var refreshState = NO_REFRESH

    /**
     * Counts resumed activities, so it is zero when the app has nothing in the foreground.
     */
    private var activityCount = 0

    /**
     * Full class names of screens that never schedule a refresh.
     */
    private val excludedActivities = OrderedSet<String>().apply {
        add("com.bralelix.app.privacy.PrivacyActivity")
        add("com.bralelix.app.SplashActivity")
        add("com.bralelix.seller.user.impl.ui.UserLoginActivity")
    }

    private var enabled = true
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private var refreshIntervalMs = 24 * 60 * 60 * 1000L

    private fun applyConfig(it: Map<String, String>?) {
        // A null or empty map keeps the current values; a non-empty map resets every missing or
        // unparsable key to its default.
        if (null == it || it.isNullOrEmpty()) {
            return
        }
        // toBoolean gives true only for "true" in any letter case, so "yes" disables the refresh
        // while a missing key enables it.
        enabled = it["enable"]?.toBoolean() ?: true
        refreshIntervalMs = it["duration"]?.toLongOrNull() ?: (24 * 60 * 60 * 1000L)
    }

    private fun getCookieCache(): PreferenceManager2 {
        return PreferenceManager2.getInstance(REFRESH_CONFIG)
    }

    private fun getLastRefreshTime(): Long {
        // With nothing stored this returns 0, so the elapsed time equals the current epoch millis
        // and the interval check passes.
        return getCookieCache().getLong(REFRESH_LAST_TIME, 0)
    }

    fun register(app: Application) {
        // Applies the current configs now and again each time the listener reports a change.
        applyConfig(ConfigManager2.getConfigsWithListener(REFRESH_CONFIG) { _, configs ->
            applyConfig(configs)
        })
        app.registerActivityLifecycleCallbacks(this)
    }

    private fun maybeRefresh(activity: Activity) {
        if (refreshState == REFRESHING) {
            return
        }
        if (!enabled) {
            return
        }
        // Example: with a refresh 10 hours ago and the default 24 h interval, the difference is
        // 36,000,000 ms, below 86,400,000, so nothing is scheduled.
        if (System.currentTimeMillis() - getLastRefreshTime() < refreshIntervalMs) {
            return
        }
        if (excludedActivities.contains(activity.javaClass.name)) {
            return
        }
        // Removing before adding keeps at most one registration of this handler, however many
        // activities resume.
        Looper.myQueue().removeIdleHandler(this)
        Looper.myQueue().addIdleHandler(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        activityCount++
        maybeRefresh(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        activityCount--
    }

    override fun onActivityStopped(activity: Activity) {
        // When no activity is resumed, a pending refresh is dropped so it does not run in the
        // background.
        if (activityCount == 0) {
            Looper.myQueue().removeIdleHandler(this)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * The checks are repeated because the state, config or time may change between scheduling and
     * idle; a login is also required here.
     */
    override fun queueIdle(): Boolean {
        if (refreshState == REFRESHING) {
            return false
        }
        if (!enabled) {
            return false
        }
        if (System.currentTimeMillis() - getLastRefreshTime() < refreshIntervalMs) {
            return false
        }
        val userSrv = ServiceLocator.getServiceInstance(IUserService::class.java)
        if (userSrv == null || !userSrv.isLogined()) {
            return false
        }
        // Set before the request so that a resume during the request cannot schedule a second one.
        refreshState = REFRESHING
        userSrv.loadCookiesFromRemote(this)
        // Returning false removes the handler after this single run; the next resume schedules it
        // again.
        return false
    }

    override fun onSuccess(data: Any) {
        refreshState = NO_REFRESH
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        refreshState = NO_REFRESH
    }
}
