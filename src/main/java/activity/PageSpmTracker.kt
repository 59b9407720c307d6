/*
 * Ties page enter, leave and click tracking to activities and fragments through TrackUtil. After
 * registerActivityCallbacks runs, each created activity that is both a page.PageHost and a
 * TrackablePage gets a visibility listener. Fragments are not found automatically: they must be
 * passed to registerFragment or trackFragment, which add a listener and a lifecycle observer. The
 * listeners turn visible and invisible events into onPageEnter and onPageLeave calls. The intent
 * and menu helpers report directly, and the only shared state is the initialized flag.
 */
package activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.aliexpress.masonry.track.visibility.VisibilityCallback
import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle
import com.bralelix.service.utils.Logger2
import com.taobao.statistic.CT
import app.monitor4.PageHost
import app.monitor4.TrackUtil
import app.monitor4.TrackablePage
import page.PageHost as VisibilityLifecycleOwner
import java.util.HashMap

/**
 * SPM 页面自动追踪管理器。通过 ActivityLifecycleCallbacks
 * 和 VisibilityCallback 实现页面级别的 SPM 自动追踪。
 */
class PageSpmTracker {

    companion object {
        /**
         * Volatile so other threads see the value once it is set; while it is true,
         * registerActivityCallbacks does nothing.
         */
        @Volatile
        private var initialized = false

        @JvmStatic
        fun trackFragment(kw: Fragment) {
            registerFragment(kw)
        }

        @JvmStatic
        fun trackIntent(intent: Intent?, spmPageTrack: TrackablePage) {
            trackIntentPage(intent, spmPageTrack)
        }

        @JvmStatic
        fun trackMenuItem(item: MenuItem, spmPageTrack: TrackablePage) {
            trackMenuItemClick(item, spmPageTrack)
        }

        @JvmStatic
        fun registerFragment(kw: Fragment) {
            // Objects lacking either interface are ignored silently. On addObserver, AndroidX
            // replays lifecycle events up to the fragment's current state, so a fragment
            // registered after creation still gets ON_CREATE.
            if (kw is VisibilityLifecycleOwner && kw is TrackablePage) {
                (kw as VisibilityLifecycleOwner).getVisibilityLifecycle().addListener(FragmentVisibilityListener(kw))
                kw.lifecycle.addObserver(FragmentLifecycleObserver(kw))
            }
        }

        @JvmStatic
        fun registerActivityCallbacks(application: Application) {
            // Only the first call registers: a second tracker would attach another listener to
            // each new activity, and every enter and leave would then be reported twice.
            if (!initialized) {
                initialized = true
                application.registerActivityLifecycleCallbacks(ActivityCreatedTracker())
            }
        }

        @JvmStatic
        fun trackIntentPage(intent: Intent?, spmPageTrack: TrackablePage) {
            if (intent != null) {
                try {
                    // A missing ignoreSpm extra counts as false, so intents are prepared by
                    // default. Failures inside prepareIntentSpm are logged and not thrown to the
                    // caller.
                    if (!intent.getBooleanExtra("ignoreSpm", false)) {
                        TrackUtil.prepareIntentSpm(intent, spmPageTrack)
                    }
                } catch (th: Exception) {
                    Logger2.logThrowable("PageSpmTrackerManager", th)
                }
            }
        }

        private fun trackActivity(activity: Activity) {
            // This runs from onActivityCreated, so the listener is attached while the activity is
            // being created. Activities missing either interface get no tracking.
            if (activity is VisibilityLifecycleOwner && activity is TrackablePage) {
                val spmPageTrack = activity as TrackablePage
                val pageContext = activity as VisibilityLifecycleOwner
                pageContext.getVisibilityLifecycle().addListener(ActivityVisibilityListener(spmPageTrack, activity))
            }
        }

        @JvmStatic
        fun trackMenuItemClick(item: MenuItem, fragment: TrackablePage) {
            val hashMap = HashMap<String, String>()
            try {
                // The title passes through a string template, so a null title is sent as "null".
                // For example, an item titled Share yields {MenuItem=Share}, reported against
                // getPageUrl().
                hashMap["MenuItem"] = "${item.title}"
                TrackUtil.trackClick(fragment.getPageUrl(), CT.MenuItem, "OptionsMenu", hashMap)
            } catch (th: Exception) {
                Logger2.logThrowable("PageSpmTrackerManager", th)
            }
        }

        /**
         * Activity 页面可见性回调
         */
        class ActivityVisibilityListener(
            private val page: TrackablePage,
            private val activity: Activity
        ) : VisibilityCallback {
            override fun onInvisible(page: VisibilityLifecycleOwner?) {
                // For a valid page the SPM is refreshed first and the leave recorded after it. An
                // invalid page reports nothing on leave.
                if (this.page.isValid()) {
                    TrackUtil.updatePageSpmIfNeeded(activity, this.page)
                    TrackUtil.onPageLeave(this.page, false)
                }
            }

            override fun onVisible(page: VisibilityLifecycleOwner?) {
                // If getPageParams throws, the error is logged and onPageEnter still runs with a
                // null map. An invalid page goes to skipPage2 instead.
                if (this.page.isValid()) {
                    TrackUtil.setLastPageName(this.page)
                    var kvMap: Map<String, String>? = null
                    try {
                        kvMap = this.page.getPageParams()
                    } catch (exc: Exception) {
                        Logger2.error("PageSpmTrackerManager", "getKvMap has exception$exc")
                    }
                    TrackUtil.onPageEnter(this.page, false, kvMap)
                } else {
                    TrackUtil.skipPage2(this.page)
                }
            }

            override fun onVisibilityChanged(page: VisibilityLifecycleOwner?, state: VisibilityLifecycle.VisibleState) {}
        }

        /**
         * Fragment 页面可见性回调
         */
        class FragmentVisibilityListener(private val fragment: Fragment) : VisibilityCallback {
            override fun onInvisible(page: VisibilityLifecycleOwner?) {
                // Fragments must also not be finished, and unlike activities there is no skipPage2
                // branch. The casts require the fragment to implement app.monitor4.PageHost as
                // well.
                if ((fragment as TrackablePage).isValid() && !(fragment as TrackablePage).isFinished()) {
                    TrackUtil.updatePageSpmIfNeeded(fragment.activity, fragment as TrackablePage)
                    TrackUtil.onPageLeave(fragment as PageHost, false)
                }
            }

            override fun onVisible(page: VisibilityLifecycleOwner?) {
                if ((fragment as TrackablePage).isValid() && !(fragment as TrackablePage).isFinished()) {
                    TrackUtil.setLastPageName(fragment as PageHost)
                    var kvMap: Map<String, String>? = null
                    try {
                        kvMap = (fragment as TrackablePage).getPageParams()
                    } catch (exc: Exception) {
                        Logger2.error("PageSpmTrackerManager", "getKvMap has exception$exc")
                    }
                    TrackUtil.onPageEnter(fragment as PageHost, false, kvMap)
                }
            }

            override fun onVisibilityChanged(page: VisibilityLifecycleOwner?, state: VisibilityLifecycle.VisibleState) {}
        }

        /**
         * Fragment 生命周期观察者
         */
        class FragmentLifecycleObserver(private val fragment: Fragment) : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate(owner: LifecycleOwner) {
                // This is the only event the observer acts on; its other handlers are empty.
                TrackUtil.setLastPageName(fragment as PageHost)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {}

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause(owner: LifecycleOwner) {}

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop(owner: LifecycleOwner) {}

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {}
        }

        /**
         * Activity 创建回调追踪器
         */
        class ActivityCreatedTracker : ActivityCallbacksAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)
                trackActivity(activity)
            }
        }
    }
}
