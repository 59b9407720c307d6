/*
 * Runs at most one promotional rule for an app scene. onAppScene reads the rules for the scene and
 * their consumption records on the SREExecutor background thread. It picks the first rule that is
 * within its fatigue limits and stores a new consumption record for it. It then builds and runs
 * that rule's command on the main thread through mMainHandler. init and onApplicationBackground
 * both start a remote fetch of the rule set.
 */
package com.bralelix.android.aeflash.reach

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.SREExecutor
import command.Command
import command.CommandFactory

object TRTriggerController{
    /**
     * Bound to the main looper, so commands always run on the UI thread whatever thread picks the
     * rule.
     */
    val mMainHandler: Handler = Handler(Looper.getMainLooper())

    fun init(){
        TRRuleRepo.remoteService.fetchRulesFromOrangeAsync()
    }

    fun onAppStart(){
        onAppScene("startup")
    }
    /**
     * Returns right away for a null or empty scene. Otherwise it does all database work off the
     * main thread.
     */
    fun onAppScene(scene:String){
        if(TextUtils.isEmpty(scene)){
            return
        }

        SREExecutor.execute{

            try {
                // One timestamp is used for the rule query, the interval check and the stored
                // record, so they agree.
                val curTime= System.currentTimeMillis()
                var select:TRRule?= null

                val list: List<TRRule>? = TRDatabase.getInstance()?.trRuleDAO()?.query(curTime,scene)
                var mConsumedTimeDao: TRRuleConsumedTimeDAO?=TRDatabase.getInstance()?.consumedTimeDAO()

                // If the database, the DAOs or the rule list are missing, nothing is chosen and no
                // command runs.
                if(list != null && list.isNotEmpty() && mConsumedTimeDao!=null){
                    // Rules are tried in the order the query returns them. The break stops at the
                    // first eligible one.
                    for(item in list){
                        val timeList = mConsumedTimeDao.query(item.activityId)
                        // A rule with no record has never fired, so it is taken at once with a
                        // count of 1.
                        if (timeList == null || timeList.size == 0) {
                            mConsumedTimeDao.addItem(
                                    TRRuleConsumedTime(
                                            item.activityId, 1, curTime
                                    ))
                            select=item
                            break;
                        } else if ((curTime - timeList[0].consumedTime) > item.fatigueRule.interval
                                && item.fatigueRule.times > timeList[0].consumedFreq) {
                            mConsumedTimeDao.addItem(TRRuleConsumedTime(
                                    item.activityId, timeList[0].consumedFreq + 1, curTime
                            ))
                            select=item
                            break;
                        }
                    }

                    select?.let{
                        Logger2.log("TRTriggerController","execute Item ${it.activityId}")
                        // The consumption is already stored before this post. A command that fails
                        // to build or run still counts against fatigue.
                        mMainHandler.post(Runnable {
                            try {
                                val cmdObj: Command? = CommandFactory.create(
                                        it.commandObj.commandName,
                                        it.commandObj.args
                                )
                                cmdObj?.execute()
                            }catch (e:Exception){
                                Logger2.log("TRTriggerController"," on execute command ${it.commandObj}", e)
                            }
                        })
                    }
                }

            }catch (e:Exception){
                Logger2.log("TRRuleTrigger"," on App Scene: $scene",e)
            }
        }
    }
    fun onApplicationBackground(x: Any){
        TRRuleRepo.remoteService.fetchRulesFromOrangeAsync()
    }
    fun onApplicationForground(x: Any){

    }
}
