package com.bralelix.app

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.background.createGradientBackground
import com.alibaba.aliexpress.uikit.widget.bottomnavigation.AEBottomNavigationView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.upgrade.AEUpgradeWrapper
import com.bralelix.seller.upgrade.core.UpgradeConfig
import com.bralelix.seller.upgrade.core.model.UpdateInfo
import com.bralelix.seller.user.service.IUserService
import com.bralelix.service.utils.Logger2 as Logger
import ui.edge.PaddingEdge
import ui.edge.ViewEdge
import app.accs3.AiFeatureToggle
import app.floatball.BallRelativeEdge
import account.session.ActivityManagerChecker
import account.session.HomePageTracker
import account.session.SellerAppNav
import kotlin.LazyThreadSafetyMode
import app.language.SellerLanguageManager
import launch.BaseService as ServiceLocator
import app.monitor4.SpmTracker
import app.monitor4.TrackablePage
import app.ui.CountObserverBinder
import app.ui.PageUrlHost
import app.util7.NotificationPermissionHelper
import app.runtime.global.AppGlobals
import app.upgrade.UpgradeCallback
import app.upgrade.UpgradeController

class HomeActivity : BaseActivity(), UpgradeController, UpgradeCallback, CountObserverBinder {
    private var tabController: AiBallLayoutController? = null
    private val tabNavigator: TabLauncher = TabLauncher()
    /**
     * NONE skips locking, so the manager must only be reached from one thread; it is created on
     * first use.
     */
    private val upgradeManagerLazy: Lazy<AEUpgradeWrapper> = lazy(LazyThreadSafetyMode.NONE) { createUpgradeManager() }

    companion object {
        @JvmStatic
        private fun requestNotificationPermission(activity: HomeActivity) {
            try {
                // In release builds the failure is only logged; debuggable builds rethrow it,
                // which crashes the main thread because this runs from a posted runnable.
                NotificationPermissionHelper.requestPermission(activity, 5, null)
            } catch (t: Exception) {
                t.printStackTrace()
                Logger.error("HomeActivity", "requestNotificationPermission error:" + t)
                if (AppGlobals.isDebuggable()) {
                    throw t
                }
            }
        }

        @JvmStatic
        private fun onAiBallClick(activity: HomeActivity, v: View) {
            HomePageTracker.trackAiBallClick()
            SellerAppNav.openYoda(activity)
        }
    }

    override fun getPageBackground(): Drawable? {
        return window.decorView.background
    }

    override fun getPageTitle(): String? {
        val fragment: Fragment? = tabNavigator.getCurrentFragment()
        // PageUrlHost is checked first, so a fragment that is also a TrackablePage reports its
        // title, not its URL.
        return when (fragment) {
            is PageUrlHost -> fragment.getPageTitle()
            is TrackablePage -> fragment.getPageUrl()
            else -> super.getPageTitle()
        }
    }

    override fun onUpdateStart(config: UpgradeConfig, updateInfo: UpdateInfo) {
        // Upgrade events are dropped when no trackable page can be resolved.
        val page = SpmTracker.resolveTrackablePage(this)
        if (page != null) {
            HomePageTracker.trackUpdateConfirm(page, config, updateInfo)
        }
    }

    override fun onUpdateInstalled(config: UpgradeConfig, updateInfo: UpdateInfo) {
        val page = SpmTracker.resolveTrackablePage(this)
        if (page != null) {
            HomePageTracker.trackUpdateCancel(page, config, updateInfo)
        }
    }

    override fun onUpdateError(config: UpgradeConfig, updateInfo: UpdateInfo, error: String?) {
        val page = SpmTracker.resolveTrackablePage(this)
        if (page != null) {
            HomePageTracker.trackDownloadError(page, config, updateInfo, error)
        }
    }

    override fun onUpdateDownloaded(config: UpgradeConfig, updateInfo: UpdateInfo) {
        val page = SpmTracker.resolveTrackablePage(this)
        if (page != null) {
            HomePageTracker.trackUpdateExposure(page, config, updateInfo)
        }
    }

    override fun onUpdateNoticed(config: UpgradeConfig, updateInfo: UpdateInfo) {
        val page = SpmTracker.resolveTrackablePage(this)
        if (page != null) {
            HomePageTracker.trackDownloadFinish(page, config, updateInfo)
        }
    }

    override fun startUpgrade(config: UpgradeConfig) {
        getUpgradeManager().startUpgrade(config)
    }

    override fun observeUpdate(owner: LifecycleOwner, observer: Observer<UpdateInfo?>) {
        getUpgradeManager().observeUpdate(owner, observer)
    }

    override fun isUpdateAvailable(): Boolean {
        return getUpgradeManager().isUpdateAvailable()
    }

    override fun observeBottomBarHeight(owner: LifecycleOwner, observer: Observer<Int>) {
        // When the AI layout is off, tabController stays null, so the observer is never registered
        // or called.
        tabController?.observeHeight(owner, observer)
    }

    internal fun getUpgradeManager(): AEUpgradeWrapper {
        return upgradeManagerLazy.value
    }

    private fun createUpgradeManager(): AEUpgradeWrapper {
        return AEUpgradeWrapper(this)
    }

    private fun postPermissionRequest() {
        // Posting defers the request until the decor view has been attached, instead of making it
        // inside onCreate.
        window.decorView.post {
            requestNotificationPermission(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can reset the resources locale, so the app language is applied
        // again each time.
        SellerLanguageManager.getInstance()
            .updateResourcesLocale(getResources(), SellerLanguageManager.getInstance().getAppLanguage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Null is passed on purpose so no saved fragment or view state is restored; the tabs are
        // rebuilt from scratch by initTabs.
        super.onCreate(null)

        // Runs before setContentView so the inflated layout picks up the app language instead of
        // the system one.
        SellerLanguageManager.getInstance()
            .updateResourcesLocale(resources, SellerLanguageManager.getInstance().getAppLanguage())

        val transparent = android.graphics.Color.TRANSPARENT
        // An alpha of 128 out of 255 makes the navigation bar scrim about half opaque.
        val darkScrim = android.graphics.Color.argb(128, 27, 27, 27)
        val statusStyle = SystemBarStyle.auto(transparent, transparent)
        val navStyle = SystemBarStyle.auto(transparent, darkScrim)
        enableEdgeToEdge(statusStyle, navStyle)

        val isAiEnabled = AiFeatureToggle.isAiEnabled()
        var homeAiBall: View? = null

        if (isAiEnabled) {
            // The window background is set before the content view, so it shows behind the
            // edge-to-edge layout.
            window.setBackgroundDrawable(createGradientBackground())

            setContentView(R.layout.app_activity_home)

            val controller = AiBallLayoutController(this)
            controller.setAttached(true)
            tabController = controller

            homeAiBall = findViewById(R.id.ai_ball_btn)
            homeAiBall?.setOnClickListener { v: View ->
                onAiBallClick(this, v)
            }
        } else {
            setContentView(R.layout.act_home_activity)
        }

        // Both layouts must contain these ids; the non-null types throw if either view is missing.
        val rlRootContent: View = findViewById(R.id.rl_root_content)
        val bottomNavigationView: AEBottomNavigationView =
            findViewById(R.id.bottom_navigation_view)

        val sidePadding = PaddingEdge(rlRootContent)

        val bottomTabPadding: ViewEdge = if (AiFeatureToggle.isAiEnabled()) {
            BallRelativeEdge(bottomNavigationView, homeAiBall)
        } else {
            // Padding goes on the parent when it is a View, otherwise on the bottom navigation
            // view itself.
            val parent = bottomNavigationView.parent as? View
            val target = parent ?: bottomNavigationView
            PaddingEdge(target)
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            rlRootContent,
            OnApplyWindowInsetsListener { _: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                sidePadding.withEdge(systemBars, 2)
                sidePadding.applyEdges()

                bottomTabPadding.withEdge(systemBars, 8)
                bottomTabPadding.applyEdges()

                // Top and bottom system bar insets are consumed; only the side insets are passed on.
                val cleared = Insets.of(systemBars.left, 0, systemBars.right, 0)
                WindowInsetsCompat.Builder(insets)
                    .setInsets(WindowInsetsCompat.Type.systemBars(), cleared)
                    .build()
            }
        )

        initTabs()
        checkCrossBorderUpgrade()
        postPermissionRequest()
        scheduleIdleWork()
        HomePageTracker.trackSystemInfo(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        tabNavigator.subscribeUnread()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent with no tabName extra leaves the current tab unchanged.
        val tabName = intent.getStringExtra("tabName")
        if (tabName != null) {
            selectTab(tabName)
        }
    }

    // An empty bundle is passed so no saved state is restored.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(Bundle())
    }

    // An empty bundle is passed so no state is saved.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
    }

    override fun onStart() {
        super.onStart()
        ActivityManagerChecker.checkProxy(this)
    }

    private fun checkCrossBorderUpgrade() {
        val userService = ServiceLocator.getServiceInstance(IUserService::class.java)
        // Upgrades start only for a cross-border shop; a missing user service or shop skips them.
        if (userService != null && userService.getSelectedShopInfo()?.isCrossBorder() == true) {
            startUpgrade(
                UpgradeConfig.Builder()
                    .setBehavior(0)
                    .setLanguageCode(SellerLanguageManager.getInstance().getLanguageCode())
                    .build(),
            )
        }
    }

    private fun initTabs() {
        val tabViewModel = ViewModelProvider(this).get(HomeTabViewModel::class.java)

        // Every emission of the tabs list calls setup again on the same navigator and bottom
        // navigation view.
        tabViewModel.getTabsLiveData().observe(
            this,
            Observer { tabs ->
                val bottomNavigationView =
                    findViewById<AEBottomNavigationView>(R.id.bottom_navigation_view)

                // Reads the launch intent; onNewIntent never calls setIntent, so every later tabs
                // emission still selects the launch tab rather than the most recent one.
                val idx = tabViewModel.findTabIndex(intent?.getStringExtra("tabName"))
                tabNavigator.setup(
                    bottomNavigationView,
                    this,
                    tabs,
                    idx,
                    object : TabLauncher.TabSelectListener {
                        override fun onTabSelected(position: Int) {
                            tabViewModel.selectIndex(position)
                        }
                    },
                )
            },
        )

        // Called after the observer is registered so the first tabs result is not missed.
        tabViewModel.loadTabs()
    }

    private fun scheduleIdleWork() {
        Looper.myQueue().addIdleHandler(AiServiceIdleHandler())
    }

    private fun selectTab(tabName: String) {
        val tabViewModel = ViewModelProvider(this).get(HomeTabViewModel::class.java)
        val bottomNavigationView =
            findViewById<AEBottomNavigationView>(R.id.bottom_navigation_view) ?: return
        val index = tabViewModel.findTabIndex(tabName, true)
        // A negative index means no tab matched, and the selection is left as it is.
        if (index >= 0) {
            bottomNavigationView.setSelectedItemIndex(index)
        }
    }
}
