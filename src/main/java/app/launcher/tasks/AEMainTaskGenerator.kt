/*
 * Builds the startup task graph stage by stage: each gen* override of Generator receives a
 * DAGTaskChain and registers task names and their pairings on it. Every method first asks
 * InstrumentAPI whether the companion's surgeon handles that method's key; if it does, the call is
 * forwarded to surgeon$dispatch with this and the method's arguments, and nothing else runs.
 * Otherwise the method logs a banner through PerfLogger and, for stages that have tasks, adds them
 * only when the chain is non-null. The class keeps no per-instance state; its one field is the
 * companion's surgeon reference, shared by all instances.
 */
package app.launcher.tasks

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.app.init.launcherImpl.AELauncherController
import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator
import perflog.PerfLogger
import startup.config.StartupConfig

/**
 * Because every instance reads the same companion field, all instances make the same dispatch
 * decisions at any given moment.
 */
class AEMainTaskGenerator : Generator<String> {
	/**
	 * This stage adds no tasks. Apart from the dispatch check, it only writes a warn-level banner,
	 * so chain is used only as a dispatch argument.
	 */
	override fun genChannelAttach(chain: DAGTaskChain<String>?) {
		// The shared field is read once into a local so that the support check and the dispatch
		// both use the same reference.
		val surgeon = `$surgeonFlag`
		// Each override passes its own distinct key string, and that string is the only thing that
		// tells the methods apart for the surgeon. A copied method keeps the old key unless it is
		// changed.
		if (InstrumentAPI.support(surgeon, "-384571603")) {
			// Arguments are packed as this followed by the method's parameters, in declaration
			// order. Because of the early return, neither the banner nor any task registration
			// happens on this path.
			surgeon!!.`surgeon$dispatch`("-384571603", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genChannelAttach--------------------"
		)
	}

	/**
	 * The main attach stage has the largest task set here, with two ordered paths: SecurityManager
	 * leads to InitTNet, and InitSpFile leads to InitDeviceId and InitChannel.
	 */
	override fun genMainAttach(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-258328677")) {
			surgeon!!.`surgeon$dispatch`("-258328677", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainAttach--------------------"
		)

		// With chain?.run, the block does nothing when chain is null, so a null chain still gets
		// the banner but no tasks; inside the block, the calls go to the chain as receiver.
		chain?.run {
			createInitialTask("InitWorkManager")
			// SecurityManager is registered as an initial task so that both branches below can
			// pair their next task after it.
			createInitialTask("SecurityManager")

			// This StartupConfig flag picks the route to InitTNet. When it is true, InitTNet is
			// paired directly after SecurityManager and SecurityCoreComponent is not registered in
			// this stage at all. When it is false, the path is SecurityManager, then
			// SecurityCoreComponent, then InitTNet.
			if (StartupConfig.getInstance().isAnrFixNeeded) {
				createTaskPair("SecurityManager", "InitTNet")
			} else {
				createTaskPair("SecurityManager", "SecurityCoreComponent")
				createTaskPair("SecurityCoreComponent","InitTNet")
			}

			// InitSpFile fans out to two followers, InitDeviceId and InitChannel, and nothing here
			// orders those two against each other.
			createInitialTask("InitSpFile")
			createTaskPair("InitSpFile", "InitDeviceId")
			createTaskPair("InitSpFile", "InitChannel")
			// The remaining initial tasks in this stage get no pairings.
			createInitialTask("InitBasis")
			createInitialTask("InitNavTask")
			createInitialTask("OrangeMainThread")
			createInitialTask("InitNetworkStatusHelper")
			createInitialTask("UserLogoutObserveTask")
		}
	}

	/**
	 * debug 专用
	 */
	override fun genMainAttachDebug(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-331392416")) {
			surgeon!!.`surgeon$dispatch`("-331392416", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainAttachDebug--------------------"
		)

		// Only InitDebugSetting is registered, with no pairings.
		chain?.run {
			createInitialTask("InitDebugSetting")
		}
	}

	/**
	 * Network, APM and crash-report setup are registered as independent initial tasks, followed by
	 * two fan-outs: InitCountryManagerStage1Opt before InitABTest and UserLocalAccountTask, and
	 * MultiProcess before UTAnalytics.
	 */
	override fun genMainAttachHead(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-1667466341")) {
			surgeon!!.`surgeon$dispatch`("-1667466341", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainAttachHead--------------------"
		)

		chain?.run {
			createInitialTask("InitCookieManager")
			createInitialTask("InitNetworkStrategy")
			createInitialTask("InitTbNetworkSdk")
			createInitialTask("InitApm")
			createInitialTask("InitCrashReport")
			createInitialTask("InitCountryManagerStage1Opt")
			createTaskPair("InitCountryManagerStage1Opt", "InitABTest")
			createTaskPair("InitCountryManagerStage1Opt", "UserLocalAccountTask")
			createInitialTask("InitQAPLegacyPhase1Task")
			createInitialTask("MultiProcess")
			createTaskPair("MultiProcess", "UTAnalytics")
		}
	}

	/**
	 * The tail of the attach stage registers five initial tasks and no pairings between them.
	 */
	override fun genMainAttachTail(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "661834539")) {
			surgeon!!.`surgeon$dispatch`("661834539", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainAttachTail--------------------"
		)

		chain?.run {
			createInitialTask("Network")
			createInitialTask("Pelrito")
			createInitialTask("Combined")
			createInitialTask("AppMonitor")
			createInitialTask("InitMessageConfig")
		}
	}

	/**
	 * No tasks are added in the background stage; the only work is the dispatch check and the
	 * banner.
	 */
	override fun genMainBackground(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1075323602")) {
			surgeon!!.`surgeon$dispatch`("1075323602", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainBackground--------------------"
		)
	}

	/**
	 * The boot-finished stage mixes both registration styles used in this class: plain initial
	 * tasks, and a beginWith/then chain.
	 */
	override fun genMainBootFinished(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-1932858372")) {
			surgeon!!.`surgeon$dispatch`("-1932858372", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainBootFinished--------------------"
		)

		chain?.run {
			createInitialTask("RemoteLaunchConfig")
			// Here InitAccsAgoo is started with beginWith and given TLog and InitPhenix as
			// followers through then, instead of through createTaskPair.
			beginWith("InitAccsAgoo").then("TLog", "InitPhenix")
			createInitialTask("InitBizLogicAfterBootFinished")
			createInitialTask("UserRemoteTask")
		}
	}

	/**
	 * The country-specific boot-finished hook adds no tasks for any countryCode. The code only
	 * fills the %s placeholder of an error-level log message.
	 */
	override fun genMainBootFinishedForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-903239219")) {
			// On this dispatch path three entries are packed (this, taskChain, countryCode)
			// instead of the usual two.
			surgeon!!.`surgeon$dispatch`("-903239219", arrayOf<Any?>(
			               this,
			               taskChain,
			               countryCode
			               ))
			return
		}
		PerfLogger.error(
			"OptimizeAEMainGenerator",
			"--------------------genMainBootFinishedForRegionCountry--------------------, countryCode: %s",
			countryCode
		)
	}

	override fun genMainColdLogin(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "2129063337")) {
			surgeon!!.`surgeon$dispatch`("2129063337", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainColdLogin--------------------"
		)
	}

	/**
	 * InitRipperModule and Painter appear only as the first half of pairs, never through
	 * createInitialTask, so they enter the chain only through those pairings.
	 */
	override fun genMainCreate(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1006830148")) {
			surgeon!!.`surgeon$dispatch`("1006830148", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainCreate--------------------"
		)

		chain?.run {
			createInitialTask("InitDoubleList")
			createInitialTask("InitFeaturePrefetch")

			createTaskPair("InitRipperModule", "InitQAPLegacyPhase2Task")
			// InitRipperModule has two followers here, InitQAPLegacyPhase2Task and InitMessage.
			createTaskPair("InitRipperModule", "InitMessage")

			createInitialTask("InitLanguageConfig")
			createInitialTask("AppConfigManager")
			createTaskPair("Painter", "InitPainterExtra")
			// Together with the pairs above, this forms the order InitRipperModule,
			// InitQAPLegacyPhase2Task, ZenlaRexSdkBA, TBEasyMock.
			createTaskPair("InitQAPLegacyPhase2Task", "ZenlaRexSdkBA")
			createTaskPair("ZenlaRexSdkBA", "TBEasyMock")
			createInitialTask("InitRefreshCookie")
			createInitialTask("InitAgooForeBackManager")
		}
	}

	/**
	 * As with the boot-finished variant, this create-stage hook only logs countryCode at error
	 * level and registers nothing.
	 */
	override fun genMainCreateForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "953298453")) {
			surgeon!!.`surgeon$dispatch`("953298453", arrayOf<Any?>(
			               this,
			               taskChain,
			               countryCode
			               ))
			return
		}
		PerfLogger.error(
			"OptimizeAEMainGenerator",
			"--------------------genMainCreateForRegionCountry--------------------, countryCode: %s",
			countryCode
		)
	}

	override fun genMainFirstActivity(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1320461679")) {
			surgeon!!.`surgeon$dispatch`("1320461679", arrayOf<Any?>(this, chain))
			return 
		}
		// The first activity name is read from AELauncherController while the message is
		// built, before chain is checked for null.
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainFirstActivity: ${AELauncherController.firstActivityName}--------------------"
		)
		// Only InitDeviceBindUserStatusTask is registered, with no pairings.
		chain?.run {
			createInitialTask("InitDeviceBindUserStatusTask")
		}
	}

	/**
	 * The foreground stage adds no tasks.
	 */
	override fun genMainForeground(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-2042155811")) {
			surgeon!!.`surgeon$dispatch`("-2042155811", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainForeground--------------------"
		)
	}


	/**
	 * The five idle stages (genMainIdle and the 5s, 10s, 15s and 30s variants) add no tasks; they
	 * differ only in their key and banner text.
	 */
	override fun genMainIdle(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-257678164")) {
			surgeon!!.`surgeon$dispatch`("-257678164", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainIdle--------------------"
		)
	}

	override fun genMainIdle10s(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "871587918")) {
			surgeon!!.`surgeon$dispatch`("871587918", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainIdle10s--------------------"
		)
	}

	override fun genMainIdle15s(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "2136350611")) {
			surgeon!!.`surgeon$dispatch`("2136350611", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainIdle15s--------------------"
		)
	}

	override fun genMainIdle30s(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-1484217332")) {
			surgeon!!.`surgeon$dispatch`("-1484217332", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainIdle30s--------------------"
		)
	}

	override fun genMainIdle5s(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-1184452274")) {
			surgeon!!.`surgeon$dispatch`("-1184452274", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainIdle5s--------------------"
		)
	}

	/**
	 * The login stage adds no tasks, and neither do the cold-login and logout stages.
	 */
	override fun genMainLogin(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1879777061")) {
			surgeon!!.`surgeon$dispatch`("1879777061", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainLogin--------------------"
		)
	}

	override fun genMainLogout(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1116576886")) {
			surgeon!!.`surgeon$dispatch`("1116576886", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainLogout--------------------"
		)
	}

	/**
	 * The schema-wake stage adds no tasks.
	 */
	override fun genMainSchemaWaked(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-1505221905")) {
			surgeon!!.`surgeon$dispatch`("-1505221905", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genMainSchemaWaked--------------------"
		)
	}

	/**
	 * Safe-mode attach adds no tasks, like genUCAttach and the Windmill stages that follow.
	 */
	override fun genSafeModeAttach(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "119825444")) {
			surgeon!!.`surgeon$dispatch`("119825444", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genSafeModeAttach--------------------"
		)
	}

	override fun genUCAttach(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1630347590")) {
			surgeon!!.`surgeon$dispatch`("1630347590", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genUCAttach--------------------"
		)
	}

	override fun genWindmillAttach(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "360036944")) {
			surgeon!!.`surgeon$dispatch`("360036944", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genWindmillAttach--------------------"
		)
	}

	override fun genWindmillCreate(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "1625195769")) {
			surgeon!!.`surgeon$dispatch`("1625195769", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genWindmillCreate--------------------"
		)
	}

	/**
	 * This is the last stage hook; like the other Windmill stages, it only runs the dispatch check
	 * and logs its banner.
	 */
	override fun genWindmillFirstActivity(chain: DAGTaskChain<String>?) {
		val surgeon = `$surgeonFlag`
		if (InstrumentAPI.support(surgeon, "-663249638")) {
			surgeon!!.`surgeon$dispatch`("-663249638", arrayOf<Any?>(this, chain))
			return 
		}
		PerfLogger.warn(
			"OptimizeAEMainGenerator",
			"--------------------genWindmillFirstActivity--------------------"
		)
	}

	companion object {
		@Transient
		private var `$surgeonFlag`: ISurgeon? = null
	}
}
