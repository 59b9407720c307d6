/*
 * Routes reported errors to a processing chain chosen by error type, after a one-time setup. init
 * reads the debug flags, then the remote switchers and offline flags, and if SRE stays on builds
 * one GlobalContext chain per SreErrorType and stores each chain head in processorMap. handleError
 * looks up the head for the error's type and dispatches the error with a level from
 * resolveErrorLevel. Until init has run, while the switcher is off, or after disable(),
 * handleError returns without dispatching.
 */
package com.bralelix.android.aeflash

import android.app.Application
import com.alibaba.android.patronus.Patrons
import com.bralelix.android.aeflash.ability.switcher.DebugFlagStore
import com.bralelix.android.aeflash.ability.switcher.SwitcherReader
import com.bralelix.android.aeflash.config.AESreRuntimeConfigs
import com.bralelix.android.aeflash.error.ErrorLevel
import com.bralelix.android.aeflash.error.SreErrorType
import com.bralelix.android.aeflash.monitor.ActivityLifecycleMonitor
import com.bralelix.android.aeflash.reach.TRTriggerController
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.TaskRunner
import errortracking.ErrorInfo
import db.DefaultCrashListener
import db.DefaultErrorListener
import db.DefaultUiErrorListener
import db.FloorAdapter
import db.FloorRenderer
import db.FragmentLookup
import db.GlobalContext
import errors.ErrorListener
import app.cache.clean.WeexCacheCleaner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The private constructor makes instance the only way to get an object, so all callers share the
 * same flags and processorMap.
 */
class AESreFlash private constructor() {

    private val tag = "AESreFlash"
    private val initialized = AtomicBoolean(false)
    private var sreSwitcher = true
    private val processorMap = HashMap<SreErrorType, GlobalContext>()
    var app: Application? = null
        private set
    private lateinit var crashProcessor: GlobalContext
    private lateinit var uiErrorProcessor: GlobalContext
    private lateinit var networkProcessor: GlobalContext
    private lateinit var imageProcessor: GlobalContext
    private lateinit var customProcessor: GlobalContext
    private var debugMode = false

    @Volatile
    private var enabled: Boolean = true

    companion object {
        val instance: AESreFlash by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AESreFlash()
        }
    }

    fun enable(){
        enabled = true
    }

    fun disable(){
        enabled = false
    }

    /**
     * Maps the repeat count to a level: 5 gives P1, 3 gives P2, 2 gives P3, and 1, 0 or a negative
     * count all give P4.
     */
    fun resolveErrorLevel(info: ErrorInfo):ErrorLevel{
        return when {
            info.errorCount > 3 -> ErrorLevel.P1
            info.errorCount == 3 -> ErrorLevel.P2
            info.errorCount == 2 -> ErrorLevel.P3
            info.errorCount == 1 -> ErrorLevel.P4
            else -> ErrorLevel.P4
        }
    }

    fun handleError(info: ErrorInfo) {
        if (!initialized.get()) {
            return
        }
        if (!sreSwitcher) {
            return
        }
        if (!enabled) {
            return
        }
        val errorType = info.errorType
        // The lock matches the writes in init, so a lookup never reads the map while it is being
        // filled. An error type with no entry, for example any type when the switcher was off,
        // gets null and is dropped.
        val processor = synchronized(processorMap) { processorMap[errorType] }
        processor?.dispatch(info, resolveErrorLevel(info))
    }


    fun isDebugMode(): Boolean = debugMode

    /**
     * Carries the app and debug flag into init. Any listener left null is replaced by a default
     * listener in init.
     */
    class InitConfig {
        private var app: Application? = null

        private var crashConfig: ErrorListener? = null

        private var uiConfig: ErrorListener? = null

        private var networkConfig: ErrorListener? = null

        private var imageConfig: ErrorListener? = null

        private var customConfig: ErrorListener? = null

        private var debug: Boolean = false

        fun setApp(app: Application): InitConfig {
            this.app = app
            return this
        }

        fun setDebug(debug: Boolean): InitConfig {
            this.debug = debug
            return this
        }

        fun getApp(): Application? = app

        fun getCrashConfig(): ErrorListener? = crashConfig

        fun isDebug(): Boolean = debug

        fun getUiConfig(): ErrorListener? = uiConfig

        fun getNetworkConfig(): ErrorListener? = networkConfig

        fun getImageConfig(): ErrorListener? = imageConfig

        fun getCustomConfig(): ErrorListener? = customConfig
    }

    fun init(initConfig: InitConfig) {
        // This runs before the duplicate-init check, so every call to init can change debugMode
        // and the logger level, even a repeated one.
        debugMode = initConfig.isDebug() || DebugFlagStore.isDebug()
        Logger2.setDebugEnabled(debugMode)
        if (debugMode) {
            Logger2.d(tag, "sreFlash debugMode is on")
        }

        TaskRunner.execute {
            Logger2.i(tag, "init is Running and  hasInit is $initialized")
        }
        // 防止重复初始化
        if (initialized.get()) {
            return
        }
        // The flag is set before the switcher is read. A disabled SRE therefore still counts as
        // initialized, and later init calls return early.
        initialized.set(true)
        // app must be set before initPatrons, which passes it to Patrons.init.
        app = initConfig.getApp()
        initPatrons()
        AESreRuntimeConfigs.scheduleVersionCheck()
        val sreSwitcherStr =
            SwitcherReader.getValue("ae_sre_switcher", "enableSREFlash", "true")
        // toBoolean is true only for "true" in any letter case, so any other remote value turns
        // SRE off.
        sreSwitcher = sreSwitcherStr.toBoolean()
        // offline 模式：强制关闭整个 SRE
        if (sreSwitcher && DebugFlagStore.isOffline()) {
            sreSwitcher = false
        }
        Logger2.i(tag, "sreSwitcher is $sreSwitcher")
        // Returning here leaves processorMap empty and the lateinit processors unassigned, so
        // reading them afterwards would throw.
        if (!sreSwitcher) {
            return
        }

        app?.let { ActivityLifecycleMonitor.register(it) }
        FragmentLookup.getCleaners().add(WeexCacheCleaner)

        // 处理链以 GlobalContext 为起点，map 中保存链头
        val crashListener = initConfig.getCrashConfig()?:DefaultCrashListener()
        // The crash chain starts at GlobalContext and is extended in call order: FloorAdapter,
        // then FloorRenderer, then FragmentLookup.
        val crashProcessor = GlobalContext(crashListener)
        crashProcessor
                .chain(FloorAdapter)
                .chain(FloorRenderer)
                .chain(FragmentLookup)
        synchronized(processorMap) { processorMap[SreErrorType.CRASH] = crashProcessor }
        this.crashProcessor = crashProcessor


        val uiListener = initConfig.getUiConfig()?:DefaultUiErrorListener()
        val uiErrorProcessor = GlobalContext(uiListener)
        uiErrorProcessor
            .chain(FloorRenderer)
        synchronized(processorMap) { processorMap[SreErrorType.UI_ERROR] = uiErrorProcessor }
        this.uiErrorProcessor = uiErrorProcessor

        val networkListener = initConfig.getNetworkConfig()?:DefaultErrorListener()
        val networkProcessor = GlobalContext(networkListener)
        networkProcessor
            .chain(FloorRenderer)
        synchronized(processorMap) { processorMap[SreErrorType.NETWORK_ERROR] = networkProcessor }
        this.networkProcessor = networkProcessor

        val imageListener = initConfig.getImageConfig()?:DefaultErrorListener()
        val imageProcessor = GlobalContext(imageListener)
        // The image chain runs FragmentLookup before FloorRenderer, the reverse of the order in
        // the crash chain.
        imageProcessor
            .chain(FragmentLookup)
            .chain(FloorRenderer)
        synchronized(processorMap) { processorMap[SreErrorType.IMAGE_ERROR] = imageProcessor }
        this.imageProcessor = imageProcessor

        val customListener = initConfig.getCustomConfig()?:DefaultErrorListener()
        val customProcessor = GlobalContext(customListener)
        customProcessor
            .chain(FloorRenderer)
        synchronized(processorMap) { processorMap[SreErrorType.CUSTOM_ERROR] = customProcessor }
        this.customProcessor = customProcessor

        // The remote trigger rules: fetch them, then run the rule of the start scene.
        TRTriggerController.init()
        // Runs after every processor is in the map, so errors produced while the start-scene rule
        // runs already find their chain.
        TRTriggerController.onAppStart()
    }

    /**
     * 初始化 Patrons
     */
    fun initPatrons() {
        // 根据开关决定 Patrons 是否初始化
        val enablePatrons =
            SwitcherReader.getValue("ae_sre_switcher", "enablePatrons", "true").toBoolean()
        // 打开 patron-offline 时跳过
        if (enablePatrons && DebugFlagStore.hasFlag("patron-offline")) return
        // Together with the check above, Patrons starts only when the switch reads true and the
        // patron-offline flag is absent.
        if (!enablePatrons) return
        // runCatching discards any exception from Patrons.init, so a failure there never stops SRE
        // setup. When that happens the result log below is skipped too.
        runCatching {
            val patronsConfig = Patrons.PatronsConfig().apply {
                // 不记录初始化结果
                recordInitResult = false
            }
            val ret = Patrons.init(app, patronsConfig)
            // The return value of Patrons.init is logged off the calling thread through
            // TaskRunner.
            TaskRunner.execute {
                Logger2.e(tag, "init Patrons ret:$ret")
            }
        }
    }
}
