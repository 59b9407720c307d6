/*
 * Keeps a list of the app's live activities and resets the UI to the login screen when the user
 * fully logs out. Lifecycle callbacks add each created activity to a stack of weak references and
 * drop it again when it is destroyed. The account callback reacts to a logout with no next
 * account: it copies that stack, starts the login activity in a fresh task, and 500 ms later
 * finishes every activity in the copy. Both listeners are attached only in onExcute, so nothing is
 * tracked or handled until that runs.
 */
package com.bralelix.app.init.tasks

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import appcontext.AppContextHolder
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.common.util.ToastUtil
import com.bralelix.module.launcher.task.AeTaggedTask
import com.bralelix.seller.user.impl.ui.UserLoginActivity
import com.bralelix.seller.user.service.callbacks.UserCallbackManager
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.bralelix.seller.user.service.pojo.ShopItem
import com.bralelix.seller.user.service.utils.LogoutType
import com.bralelix.service.utils.Logger2
import seller.user.callback.AccountActions
import seller.user.callback.CompletionCallback
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Stack

class InitUserLogoutObserveTask : AeTaggedTask(TAG) {

    companion object {
        const val TAG = "UserLogoutObserveTask"
    }

    /**
     * Bound to the main looper, so the delayed finishing of old activities runs on the UI thread.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    /**
     * Weak references let tracked activities be garbage collected even if a destroy callback is
     * missed; entries are appended in creation order.
     */
    private val mActivityStack = Stack<WeakReference<Activity>>()

    private val mActivityLifeCycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityDestroyed(activity: Activity) {
            Logger2.debug(TAG, "onActivityDestroyed : ${activity.javaClass.name}@${activity.hashCode()}")

            // One pass both removes the destroyed activity and prunes references already cleared;
            // iterator.remove avoids a ConcurrentModificationException while walking the stack.
            val iterator = mActivityStack.iterator()
            while (iterator.hasNext()) {
                val weakActivity = iterator.next()
                val activityInStack = weakActivity.get()
                if (activityInStack == null) {
                    iterator.remove()
                    continue
                }
                // Every entry equal to the destroyed activity is removed, so a duplicate entry
                // would not survive.
                if (activityInStack == activity) {
                    iterator.remove()
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            mActivityStack.add(WeakReference(activity))
            Logger2.debug(TAG, "onActivityCreated : ${activity.javaClass.name}@${activity.hashCode()}")
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    }

    private val mUserCallback = object : AccountActions {
        override fun logout(
            logoutType: LogoutType,
            next: LoginInfo?,
            nextShop: ShopItem?,
            callback: CompletionCallback?
        ) {
            // Only a full logout resets the UI; when a next account is given, the callback is
            // simply completed below.
            if (next == null) {
                try {
                    var activityStack: Stack<WeakReference<Activity>>? = null
                    try {
                        // The copy is taken before the login activity starts, so that new
                        // activity, which onActivityCreated adds to the live stack, is not
                        // finished later. If cloning fails, activityStack stays null and nothing
                        // gets finished.
                        activityStack = mActivityStack.clone() as? Stack<WeakReference<Activity>>
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The toast appears only for an expired session; other logout types switch
                    // screens silently.
                    if (logoutType == LogoutType.SESSION_OUTDATED) {
                        ToastUtil.showResource(AppContextHolder.getApplication(), R.string.app_logout_session_outdated)
                    }
                    startNewLoginActivity()
                    // Close the activities that were open before the logout, after a short delay
                    mUiHandler.postDelayed({
                        finishAllActivity(activityStack)
                    }, 500)

                } catch (e: Throwable) {
                    callback?.onCompleted()
                    throw e
                }
            }
            // Reached for both the full-logout and account-switch paths whenever no exception was
            // thrown.
            callback?.onCompleted()
        }

    }

    /**
     * Works on the snapshot, so removing cleared references here leaves the live stack untouched;
     * the live entries go away through onActivityDestroyed as each finish completes.
     */
    private fun finishAllActivity(activityStack: Stack<WeakReference<Activity>>?) {
        if (activityStack != null) {
            val iterator = activityStack.iterator()
            while (iterator.hasNext()) {
                val weakActivity = iterator.next()
                val activityInStack = weakActivity.get()
                if (activityInStack == null) {
                    iterator.remove()
                    continue
                }

                Logger2.debug(TAG, "onActivity Finished By logout : ${activityInStack.javaClass.name}@${activityInStack.hashCode()}")

                // finish only requests closing; the activity is destroyed later, which then
                // triggers onActivityDestroyed.
                activityInStack.finish()
            }
        }
    }

    private fun startNewLoginActivity() {
        val intent = Intent(AppContextHolder.getApplication(), UserLoginActivity::class.java)
        // NEW_TASK is needed when starting from the application context, CLEAR_TASK empties the
        // task the login screen lands in, and TASK_ON_HOME puts the home screen behind it so that
        // back leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        AppContextHolder.getApplication().startActivity(intent)
    }

    override fun onExcute(application: Application?, param: HashMap<String?, Any?>?) {
        // With a null application no activities are tracked, yet the account callback is still
        // added, so a logout would show the login screen without finishing anything.
        application?.registerActivityLifecycleCallbacks(mActivityLifeCycleCallback)
        UserCallbackManager.instance.addCallback(mUserCallback)
    }

}
