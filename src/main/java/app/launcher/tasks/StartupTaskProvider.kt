/*
 * Maps string task ids to startup Task objects so a job framework can look them up by id through
 * TaskProvider. The constructor fills one HashMap with a new instance of every task class, and
 * provideTask only reads from that map. Each provider therefore holds one object per id and
 * returns that same object on every lookup. Ids are plain string literals that must match the ids
 * callers ask for, and several differ from their class names, such as "LoadModules" for
 * InitModules.
 */
package app.launcher.tasks

import com.bralelix.app.init.tasks.InitApm
import com.bralelix.app.init.tasks.InitAppConfigManager
import com.bralelix.app.init.tasks.InitAppMonitor
import com.bralelix.app.init.tasks.InitCombinedTask
import com.bralelix.app.init.tasks.InitCountryManagerStage1
import com.bralelix.app.init.tasks.InitCurrencyStage0
import com.bralelix.app.init.tasks.InitDeviceBindUserStatusTask
import com.bralelix.app.init.tasks.InitPelrito
import com.bralelix.app.init.tasks.InitEventCenter
import com.bralelix.app.init.tasks.InitGdmRefreshToken
import com.bralelix.app.init.tasks.InitJson
import com.bralelix.app.init.tasks.InitLogger
import com.bralelix.app.init.tasks.InitModules
import com.bralelix.app.init.tasks.InitMotuCrashReporter
import com.bralelix.app.init.tasks.InitMultiProcess
import com.bralelix.app.init.tasks.InitNavTask
import com.bralelix.app.init.tasks.InitNetwork
import com.bralelix.app.init.tasks.InitOrangeMainThread
import com.bralelix.app.init.tasks.InitPainter
import com.bralelix.app.init.tasks.InitPainterExtra
import com.bralelix.app.init.tasks.InitPhenix
import com.bralelix.app.init.tasks.InitRefreshCookie
import com.bralelix.app.init.tasks.InitRemoteLaunchConfig
import com.bralelix.app.init.tasks.InitRipper
import com.bralelix.app.init.tasks.InitScreenConfig
import com.bralelix.app.init.tasks.InitTLog
import com.bralelix.app.init.tasks.InitUT
import com.bralelix.app.init.tasks.InitUTAB
import com.bralelix.app.init.tasks.InitUserLocalAccountTask
import com.bralelix.app.init.tasks.InitUserLogoutObserveTask
import com.bralelix.app.init.tasks.InitUserLogoutObserverTask
import com.bralelix.app.init.tasks.InitUserRemoteTask
import com.bralelix.app.init.tasks.InitZenlaRexBeforeActivity
import com.bralelix.app.optimize.startup.tasks.InitABTest
import com.bralelix.app.optimize.startup.tasks.InitAVFS
import com.bralelix.app.optimize.startup.tasks.InitAccsAgoo
import com.bralelix.app.optimize.startup.tasks.InitAgooForeBackManager
import com.bralelix.app.optimize.startup.tasks.InitBasis
import com.bralelix.app.optimize.startup.tasks.InitBizLogicAfterBootFinished
import com.bralelix.app.optimize.startup.tasks.InitChannel
import com.bralelix.app.optimize.startup.tasks.InitCookieManager
import com.bralelix.app.optimize.startup.tasks.InitCountryManagerStage1Opt
import com.bralelix.app.optimize.startup.tasks.InitCrashReport
import com.bralelix.app.optimize.startup.tasks.InitDeviceId
import com.bralelix.app.optimize.startup.tasks.InitDoubleList
import com.bralelix.app.optimize.startup.tasks.InitFeaturePrefetch
import com.bralelix.app.optimize.startup.tasks.InitLanguageConfig
import com.bralelix.app.optimize.startup.tasks.InitMessage
import com.bralelix.app.optimize.startup.tasks.InitMessageConfig
import com.bralelix.app.optimize.startup.tasks.InitNetworkStatusHelper
import com.bralelix.app.optimize.startup.tasks.InitNetworkStrategy
import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase1Task
import com.bralelix.app.optimize.startup.tasks.InitQAPLegacyPhase2Task
import com.bralelix.app.optimize.startup.tasks.InitRipperModule
import com.bralelix.app.optimize.startup.tasks.InitSpFile
import com.bralelix.app.optimize.startup.tasks.InitTNet
import com.bralelix.app.optimize.startup.tasks.InitTbNetworkSdk
import com.bralelix.app.optimize.startup.tasks.InitWorkManager
import com.bralelix.app.optimize.startup.tasks.SecurityCoreComponent
import com.bralelix.app.optimize.startup.tasks.SecurityManager
import com.bralelix.shell.appstart.initImpl.InitDebugSetting
import com.bralelix.shell.appstart.initImpl.InitEasyMockTask
import com.taobao.android.job.core.task.Task
import com.taobao.android.job.core.task.TaskProvider

/**
 * 获取初始化任务提供者:按任务名称提供应用初始化时执行的任务.
 */
class StartupTaskProvider : TaskProvider<String, Void> {


    /**
     * Keyed by task id. The map is public and mutable, so anything holding the provider can add or
     * replace entries after construction, and later lookups see the change.
     */
    val tasks = hashMapOf<String, Task<String, Void>>()


    /**
     * Runs once per provider and creates every task up front, including ones that are never
     * requested. Putting an existing key again would silently replace the earlier task, so each id
     * here must stay unique, and lookups are case-sensitive.
     */
    init {
        tasks["InitABTest"] = InitABTest()
        tasks["InitAccsAgoo"] = InitAccsAgoo()
        tasks["InitAgooForeBackManager"] = InitAgooForeBackManager()
        tasks["InitAVFS"] = InitAVFS()
        tasks["InitBasis"] = InitBasis()
        tasks["InitBizLogicAfterBootFinished"] = InitBizLogicAfterBootFinished()
        // This id and "UserLogoutObserveTask" below map to two different classes,
        // InitUserLogoutObserverTask and InitUserLogoutObserveTask. Renaming either key breaks the
        // callers that request it.
        tasks["InitUserLogoutObserverTask"] = InitUserLogoutObserverTask()
        tasks["InitChannel"] = InitChannel()
        tasks["InitCookieManager"] = InitCookieManager()
        // InitCountryManagerStage1Opt and the later "CountryManagerStage1" are separate ids for
        // two different classes, and each is registered on its own.
        tasks["InitCountryManagerStage1Opt"] = InitCountryManagerStage1Opt()
        tasks["InitCrashReport"] = InitCrashReport()
        tasks["InitDeviceId"] = InitDeviceId()
        tasks["InitLanguageConfig"] = InitLanguageConfig()
        tasks["InitNetworkStatusHelper"] = InitNetworkStatusHelper()
        tasks["InitNetworkStrategy"] = InitNetworkStrategy()
        tasks["InitRipperModule"] = InitRipperModule()
        tasks["InitSpFile"] = InitSpFile()
        tasks["InitTbNetworkSdk"] = InitTbNetworkSdk()
        tasks["InitTNet"] = InitTNet()
        tasks["SecurityCoreComponent"] = SecurityCoreComponent()
        tasks["SecurityManager"] = SecurityManager()
        // Some ids drop the Init prefix, such as "UserLocalAccountTask" and "UserRemoteTask",
        // while others keep it, so callers must use the exact string given here.
        tasks["UserLocalAccountTask"] = InitUserLocalAccountTask()
        tasks["InitQAPLegacyPhase1Task"] = InitQAPLegacyPhase1Task()
        tasks["UserRemoteTask"] = InitUserRemoteTask()
        tasks["InitMessage"] = InitMessage()
        tasks["InitQAPLegacyPhase2Task"] = InitQAPLegacyPhase2Task()
        tasks["InitMessageConfig"] = InitMessageConfig()

        tasks["InitDebugSetting"] = InitDebugSetting()
        tasks["AppConfigManager"] = InitAppConfigManager()
        tasks["AppMonitor"] = InitAppMonitor()

        tasks["CountryManagerStage1"] = InitCountryManagerStage1()


        tasks["CurrencyStage0"] = InitCurrencyStage0()
        tasks["Pelrito"] = InitPelrito()//动态化框架初始化
        tasks["EventCenter"] = InitEventCenter()
        tasks["GdmRefreshToken"] = InitGdmRefreshToken()


        tasks["Json"] = InitJson()

        tasks["Logger"] = InitLogger()

        tasks["MotuCrashReporter"] = InitMotuCrashReporter()

        tasks["Network"] = InitNetwork()


        tasks["OrangeMainThread"] = InitOrangeMainThread()

        tasks["Ripper"] = InitRipper()


        // The id "LoadModules" is not derived from the class name InitModules, so a search by
        // class name will not find it.
        tasks["LoadModules"] = InitModules()

        tasks["ScreenConfig"] = InitScreenConfig()
        tasks["TLog"] = InitTLog()

        tasks["InitPhenix"] = InitPhenix()


        // "UTAnalytics" resolves to InitUT and "UTABTest" resolves to InitUTAB.
        tasks["UTAnalytics"] = InitUT()
        tasks["UTABTest"] = InitUTAB()

        tasks["Combined"] = InitCombinedTask()


        tasks["InitApm"] = InitApm()
        tasks["MultiProcess"] = InitMultiProcess()
        tasks["RemoteLaunchConfig"] = InitRemoteLaunchConfig()
        tasks["Painter"] = InitPainter()
        tasks["InitPainterExtra"] = InitPainterExtra()


        tasks["InitNavTask"] = InitNavTask()
        // "ZenlaRexSdkBA" maps to InitZenlaRexBeforeActivity and "TBEasyMock" maps to
        // InitEasyMockTask.
        tasks["ZenlaRexSdkBA"] = InitZenlaRexBeforeActivity()
        tasks["TBEasyMock"] = InitEasyMockTask()



        tasks["UserLogoutObserveTask"] = InitUserLogoutObserveTask()
        tasks["InitDoubleList"] = InitDoubleList()
        tasks["InitFeaturePrefetch"] = InitFeaturePrefetch()

        tasks["InitDeviceBindUserStatusTask"] = InitDeviceBindUserStatusTask()

        //刷新cookie
        tasks["InitRefreshCookie"] = InitRefreshCookie()
        //WorkManager 初始化
        tasks["InitWorkManager"] = InitWorkManager()
    }


    /**
     * Returns the stored instance for id, or null when id is null or not registered. HashMap
     * allows get with a null key, and the constructor puts no null key, so a null id yields null
     * instead of throwing.
     */
    override fun provideTask(id: String?): Task<String, Void>? {

        return tasks[id];

    }

}
