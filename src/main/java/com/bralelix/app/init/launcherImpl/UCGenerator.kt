/*
 * Supplies the launcher's Generator callbacks for the UC stage list, where genMainCreate is the
 * only callback that adds work: it registers Network as an initial task on a non-null chain. Each
 * callback first asks InstrumentAPI.support whether the companion's surgeon hook accepts its fixed
 * key. If it does, the callback passes this and its arguments to surgeon$dispatch instead of
 * running its own body. Unhooked, most callbacks write one LauncherLog info line under the literal
 * tag AEUCGenerator, while seven have no body at all. It keeps no name field and makes no
 * PerfLogger calls.
 */
package com.bralelix.app.init.launcherImpl

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator
import launcher.log.LauncherLog

/**
 * Every hooked call passes an array starting with this generator, followed by the method's
 * parameters in order, so the hook can reach this instance.
 */
class UCGenerator : Generator<String> {
    
    /**
     * The tag is repeated as a literal in each log call, so changing it means editing every call.
     */
    override fun genChannelAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-156915895")) {
            surgeon!!.`surgeon$dispatch`("-156915895", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "Channel Attach")
    }
    
    /**
     * Only logs; by contrast, OthersGenerator's genMainAttach registers the attach-stage tasks.
     */
    override fun genMainAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1349399297")) {
            surgeon!!.`surgeon$dispatch`("-1349399297", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainAttach")
    }
    
    override fun genMainAttachDebug(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-597589124")) {
            surgeon!!.`surgeon$dispatch`("-597589124", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainAttachDebug")
    }
    
    /**
     * Background, boot-finished and cold-login stages only log when unhooked and never read the
     * chain.
     */
    override fun genMainBackground(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-457284042")) {
            surgeon!!.`surgeon$dispatch`("-457284042", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainBackground")
    }
    
    override fun genMainBootFinished(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1595021728")) {
            surgeon!!.`surgeon$dispatch`("-1595021728", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainBootFinished")
    }
    
    override fun genMainColdLogin(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1938248251")) {
            surgeon!!.`surgeon$dispatch`("-1938248251", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainColdLogin")
    }
    
    /**
     * The only callback here that uses the chain, and the only one with an else branch that writes
     * no log line.
     */
    override fun genMainCreate(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-84240472")) {
            surgeon!!.`surgeon$dispatch`("-84240472", arrayOf<Any?>(this, chain))
        } else {
            // With a null chain the method returns silently.
            if (chain != null) {
                // Network is an initial task here, whereas OthersGenerator's genMainCreate refers
                // to it only through createTaskPair.
                chain.createInitialTask("Network")
            }
        }
    }
    
    /**
     * Unlike OthersGenerator's version, this does not read the first activity name.
     */
    override fun genMainFirstActivity(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1091504245")) {
            surgeon!!.`surgeon$dispatch`("-1091504245", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainFirstActivity")
    }
    
    /**
     * The log text spells the stage differently from the method name, so searches for the method
     * name will not match it.
     */
    override fun genMainForeground(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "720203841")) {
            surgeon!!.`surgeon$dispatch`("720203841", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainForground")
    }
    
    /**
     * The idle stages, untimed and 5s, 10s, 15s and 30s, each log a distinct message and add no
     * task.
     */
    override fun genMainIdle(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1836465392")) {
            surgeon!!.`surgeon$dispatch`("-1836465392", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainIdle")
    }
    
    override fun genMainIdle10s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1408137066")) {
            surgeon!!.`surgeon$dispatch`("1408137066", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainIdle10s")
    }
    
    override fun genMainIdle15s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1622067537")) {
            surgeon!!.`surgeon$dispatch`("-1622067537", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainIdle15s")
    }
    
    override fun genMainIdle30s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-947668184")) {
            surgeon!!.`surgeon$dispatch`("-947668184", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainIdle30s")
    }
    
    override fun genMainIdle5s(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2019444402")) {
            surgeon!!.`surgeon$dispatch`("2019444402", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainIdle5s")
    }
    
    /**
     * Login and logout only log; the hook can still replace either one independently through its
     * own key.
     */
    override fun genMainLogin(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "182013249")) {
            surgeon!!.`surgeon$dispatch`("182013249", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainLogin")
    }
    
    override fun genMainLogout(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "25506266")) {
            surgeon!!.`surgeon$dispatch`("25506266", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainLogout")
    }
    
    /**
     * Adds no task; the log line is the only trace of this stage unless the hook takes over.
     */
    override fun genMainSchemaWaked(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1771418613")) {
            surgeon!!.`surgeon$dispatch`("-1771418613", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "MainSchemaWaked")
    }
    
    /**
     * Logs UCAttach and adds nothing to the chain.
     */
    override fun genUCAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "51560362")) {
            surgeon!!.`surgeon$dispatch`("51560362", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "UCAttach")
    }
    
    /**
     * The last callback in this class that logs when unhooked.
     */
    override fun genWindmillCreate(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "92588125")) {
            surgeon!!.`surgeon$dispatch`("92588125", arrayOf<Any?>(this, chain))
        } else LauncherLog.info("AEUCGenerator", "WindmillCreate")
    }
    
    /**
     * From here on the callbacks have no else branch: unless the hook accepts their key, they
     * return without effect.
     */
    override fun genMainAttachHead(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1094893311")) {
            surgeon!!.`surgeon$dispatch`("1094893311", arrayOf<Any?>(this, chain))
        }
    }
    
    override fun genMainAttachTail(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-870773105")) {
            surgeon!!.`surgeon$dispatch`("-870773105", arrayOf<Any?>(this, chain))
        }
    }
    
    /**
     * Both region-country callbacks hand the hook three elements: this, the chain and countryCode,
     * in that order.
     */
    override fun genMainBootFinishedForRegionCountry(
        taskChain: DAGTaskChain<String>?,
        countryCode: String?
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "767101745")) {
            surgeon!!.`surgeon$dispatch`("767101745", arrayOf<Any?>(this, taskChain, countryCode))
        }
    }
    
    override fun genMainCreateForRegionCountry(taskChain: DAGTaskChain<String>?, countryCode: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-833656199")) {
            surgeon!!.`surgeon$dispatch`("-833656199", arrayOf<Any?>(this, taskChain, countryCode))
        }
    }
    
    /**
     * Safe-mode attach has no body of its own, so unhooked it adds no tasks and writes no logs.
     */
    override fun genSafeModeAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1412782200")) {
            surgeon!!.`surgeon$dispatch`("-1412782200", arrayOf<Any?>(this, chain))
        }
    }
    
    /**
     * The Windmill attach and first-activity stages do nothing unless hooked, while
     * genWindmillCreate above at least logs.
     */
    override fun genWindmillAttach(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1172570700")) {
            surgeon!!.`surgeon$dispatch`("-1172570700", arrayOf<Any?>(this, chain))
        }
    }
    
    override fun genWindmillFirstActivity(chain: DAGTaskChain<String>?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1338343734")) {
            surgeon!!.`surgeon$dispatch`("1338343734", arrayOf<Any?>(this, chain))
        }
    }
    
    /**
     * One hook reference shared by all UCGenerator instances, separate from the field in
     * OthersGenerator.
     */
    companion object {
        
        // Hot-patch hook; when it supports a method key, the call is dispatched to it instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
