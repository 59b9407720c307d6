/*
 * Tracks running mini-apps and the proxy activities that open them, as one shared singleton.
 * mAppMap maps each app code to a weak reference to its main WMLActivity, and mTaskStack orders
 * those codes from least to most recently used. A pool of free activity classes (filled by
 * setActivityTask, which must run before openApp) supplies each new app its own task. openApp
 * either brings an existing app's task forward or launches a pooled class, evicting the oldest app
 * when needed; the launched activity is recorded through addApp, not by openApp. The close paths
 * return the class to the pool and drop the bookkeeping, while closeAppAndAlive only backgrounds
 * an app and stamps a time that TimerBus later uses to close it.
 */
package com.taobao.windmill.bundle.alive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.router.AnimType;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.service.IWMLRouterService;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppManager {
  /**
   * Created on the first getInstance call and kept for the process lifetime.
   */
  private static AppManager mInstance;
  //存放所有启动的app的主Activity
  private Map<String, WeakReference<WMLActivity>> mAppMap = new HashMap<>();
  //当做app栈，来记录一下应用栈情况的
  private List<String> mTaskStack = new ArrayList<>();
  //记录空闲可用的appActivity类
  private List<Class<? extends Activity>> mTaskActivities = new ArrayList<>();
  //主要用户记录Proxy栈
  private List<AppProxyActivity> mProxyStack = new ArrayList<>();
  //Proxy Activity类
  private Class<? extends AppProxyActivity> mProxyActivity;
  //默认兜底的Activity
  private Class<? extends WMLActivity> mBackUpAppActivity;
  //最大运行几个app
  private int mMaxTaskNum = 3;
  //保温app信息
  private Map<String, Pair<AppCodeModel, Long>> mAppKAliveInfo = new ConcurrentHashMap<>();
  //需要进行保温吗
  private boolean mKeepAlive = true;

  /**
   * Created lazily by the first closeAppAndAlive call; destroy and releaseAliveApp expect it to
   * exist whenever keep-alive entries do.
   */
  private TimerBus mTimer;

  private AppManager() {

  }

  public static AppManager getInstance() {
    if (mInstance == null) {
      mInstance = new AppManager();
    }
    return mInstance;
  }

  /**
   * 设置应用栈管理的最大个数
   *
   * 请确保调用此方法之前已经调用过setActivityTask方法
   * @param maxTaskNum 应用栈的最大个数
   */
  public void setMaxTaskNum(final int maxTaskNum) {
    // The value is clamped to 1..3, so 0 becomes 1 and 5 becomes 3; a later setActivityTask call
    // overwrites the result with the pool size.
    int num = maxTaskNum;
    if (num < 1) {
      num = 1;
    } else if (num > 3) {
      num = 3;
    }
    mMaxTaskNum = num;
  }

  /**
   * 设置activity堆栈
   *
   * @param proxy         ProxyActivity
   * @param activityTasks appActivity
   */
  @SafeVarargs
  public final void setActivityTask(Class<? extends AppProxyActivity> proxy,
      Class<? extends WMLActivityX>... activityTasks) {
    // mProxyActivity is assigned before the task classes are validated, so a call that throws on
    // an empty array still replaces the proxy class.
    if (proxy == null) {
      throw new IllegalArgumentException("proxy not null");
    }
    mProxyActivity = proxy;
    int len = activityTasks != null ? activityTasks.length : 0;
    if (activityTasks == null || len < 1) {
      throw new IllegalArgumentException("activityTask length mast > 0");
    }
    // Classes are appended, so repeated calls grow the pool; the limit becomes the whole pool size
    // without the 3 cap, e.g. two calls with two classes each give 4.
    Collections.addAll(mTaskActivities, activityTasks);
    mMaxTaskNum = mTaskActivities.size();
  }

  /**
   * @param activityTasks appActivity
   */
  @Deprecated
  @SafeVarargs
  public final void addActivityTask(Class<? extends WMLActivityX>... activityTasks) {
    // Uses the base AppProxyActivity as the proxy class, which closeApp and clearTop target with
    // their close intents.
    setActivityTask(AppProxyActivity.class, activityTasks);
  }


  /**
   * 1. 根据appcode 打开app
   *
   * 2. 如果存在则将其任务移到前台；
   *
   * 3. 如果不存在则按顺序查找
   *
   * @param proxy AppProxyActivity
   * @param appCode appCode
   * @param alive alive
   */
  public int openApp(final AppProxyActivity proxy, final AppCodeModel appCode, final boolean alive) {

    // Reused below to hold the evicted app's code, so after eviction it no longer names the app
    // being opened.
    String code = "";
    try {
      // A null model cannot be routed: the backup activity, if set, gets an empty appCode extra
      // plus the proxy's data URI, and the proxy always finishes with -1.
      if (appCode == null) {
        if (mBackUpAppActivity != null) {
          Intent intent = new Intent(proxy, mBackUpAppActivity);
          intent.putExtra("appCode", "");
          if (proxy.getIntent() != null) {
            intent.setData(proxy.getIntent().getData());
          }
          proxy.startActivity(intent);
        }
        proxy.finish();
        return -1;
      }
      WMLPerfLog perfLog = new WMLPerfLog();
      code = appCode.appCode;
      // Each proxy is pushed once; closeApp and clearTop walk this list from the top to unwind
      // proxies.
      if(!mProxyStack.contains(proxy)){
        mProxyStack.add(proxy);
      }

      // Reopening a kept-alive app removes its timestamp so TimerBus will not close it while it is
      // in use.
      if(mAppKAliveInfo.containsKey(code)){
        mAppKAliveInfo.remove(code);
      }

      WeakReference<WMLActivity> weakReference = mAppMap.get(code);
      // An app counts as running only if its activity is still reachable and neither finishing nor
      // destroyed.
      boolean appexists = weakReference != null && weakReference.get() != null
          && !weakReference.get().isFinishing() && !weakReference.get().isDestroyed();
      // A reachable but finishing or destroyed activity is a stale entry: its task is removed, the
      // code leaves both maps, and its class goes back to the pool before a fresh launch.
      if (!appexists && weakReference != null && weakReference.get() != null && (
          weakReference.get().isFinishing() || weakReference.get().isDestroyed())) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
          weakReference.get().finishAndRemoveTask();
        }else{
          if(weakReference.get() instanceof WMLActivityX){
            ((WMLActivityX)weakReference.get()).closeApp();
          }
        }
        mAppMap.remove(code);
        mTaskStack.remove(code);
        mTaskActivities.add(weakReference.get().getClass());
      }
      Context appActivity = null;
      if (appexists) {
        // The return value is the router back-stack count minus one when not alive, and 0 for an
        // alive return.
        int openUrl = 0;
        appActivity = weakReference.get();
        ActivityManager activityManager = (ActivityManager) proxy.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityOptionsCompat optionsCompat;
        if (!alive) {
          // A different non-empty startPath opens that page in the running app; e.g. a stored
          // startPath "a" and a requested "b" push "b" with its query appended.
          if (((WMLActivity) appActivity).getRouter() != null && !TextUtils.isEmpty(appCode.startPath)
              && !appCode.startPath.equals(((WMLActivity) appActivity).getAppCode().startPath)) {
           String url = CommonUtils.appUrlQuery(appCode.startPath, appCode.query);
           ((WMLActivity) appActivity).getRouter().openPageAndAddProxy(AnimType.NULL, url);
          }
          openUrl = ((WMLActivity) appActivity).getRouter().getBackStackCount() - 1;
        }
        // Alive returns slide in from the right, pri frame types use the pri enter animation, all
        // others slide in from the left; the launch branch below repeats this choice.
        if (alive) {
          optionsCompat = ActivityOptionsCompat
                  .makeCustomAnimation((Activity) appActivity, R.anim.wml_push_right_in,R.anim.wml_push_right_out);
        } else if (FrameType.isPri(appCode.getFrameTempType())) {
          optionsCompat = ActivityOptionsCompat
              .makeCustomAnimation((Activity) appActivity, R.anim.wml_pri_enter_up_in,R.anim.wml_pri_enter_scale);
        } else {
          optionsCompat = ActivityOptionsCompat
              .makeCustomAnimation((Activity) appActivity, R.anim.wml_push_left_in,
                  R.anim.wml_push_left_out);
        }
        activityManager.moveTaskToFront(((WMLActivity) appActivity).getTaskId(), 0,
            optionsCompat.toBundle());
        // Moving the code to the end marks it most recent: [A,B,C] reopening A gives [B,C,A], so A
        // is evicted last.
        mTaskStack.remove(code);
        mTaskStack.add(code);

        // A normal reactivation is logged as a launch and fires onAppShow; alive returns skip
        // both.
        if(!alive){
          perfLog.setPerfLog("runtimeReady");
          perfLog.setPerfLog("appActivated");
          WMLUTUtils.Stat.commitLaunchPerformance((WMLActivity) appActivity, (WMLActivity) appActivity, perfLog, "Alive", "SUCCESS", null);
          //用于每次返回首页后，触发应用onShow
          if(((WMLActivity) appActivity).getRuntimeInstance() != null && ((WMLActivity) appActivity).getRuntimeInstance().getAppLifecycleProxy() != null){
            ((WMLActivity) appActivity).getRuntimeInstance().getAppLifecycleProxy().onAppShow(null);
        }
        }
        return openUrl;
      } else {
        // Launch branch: picks an activity class for a new task, taking a free one first and
        // otherwise evicting the oldest app.
        Class<? extends Activity> taskClass = null;
        //如果还有空闲的appActivity，走下面的逻辑
        if (mTaskActivities.size() > 0) {
          //具体是什么 ActivityTask
          taskClass = mTaskActivities.remove(0);
          //当已经到最大APP数量的时候，需要走下面的逻辑
          if (mTaskStack.size() >= mMaxTaskNum) {

            //拿到最早的一个app
            code = mTaskStack.remove(0);

            weakReference = mAppMap.get(code);
            WMLActivity activity1 = weakReference.get();

            //关闭这个app的业务栈并且移除
            if(activity1.getAppCode() != null){
              closeApp(activity1, activity1.getAppCode());
            }else{
              activity1.finish();
            }

            //把取出的ActivityTask放回队尾，重新取队首的ActivityTask
            mTaskActivities.add(taskClass);
            taskClass = mTaskActivities.remove(0);
          }
        } else if (mTaskStack.size() > 0) {
          //当所有的ActivityTask都已经被对应的映射到运行的APP上了
          //拿到最早的一个APP
          code = mTaskStack.remove(0);

          //拿到最早的一个APP的业务栈
          weakReference = mAppMap.get(code);
          WMLActivity activity1 = weakReference.get();

          //仅仅只是将业务栈关闭
          if(activity1.getAppCode() != null){
            closeAppOnly(activity1, activity1.getAppCode());
          }else{
            activity1.finish();
          }

          //直接复用这个最早的activity TASK
          taskClass = activity1.getClass();
          // closeAppOnly appended the class to the pool, so it is taken back out here while the
          // new app occupies it.
          if (mTaskActivities.contains(taskClass)) {
            mTaskActivities.remove(taskClass);
          }
        }
        Intent intent = new Intent(proxy, taskClass);
        intent.putExtra("appCode", appCode);

        //剩下的就是在业务容器内部打开一个新的
        if (proxy.getIntent() != null) {
          intent.setData(proxy.getIntent().getData());
        }
        // NEW_TASK with MULTIPLE_TASK gives each launched app its own task, which moveTaskToFront
        // and finishAndRemoveTask later act on.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        ActivityOptionsCompat options;
        if (alive) {
          options = ActivityOptionsCompat.makeCustomAnimation((Activity) proxy,
              R.anim.wml_push_right_in,R.anim.wml_push_right_out);
        } else if (FrameType.isPri(appCode.getFrameTempType())) {
          options = ActivityOptionsCompat.makeCustomAnimation((Activity) proxy,
              R.anim.wml_pri_enter_up_in,R.anim.wml_pri_enter_scale);
        }else {
          options = ActivityOptionsCompat.makeCustomAnimation((Activity) proxy,
              R.anim.wml_push_left_in,R.anim.wml_push_left_out);
        }
        // The new activity is not yet in mAppMap or mTaskStack; it is recorded when addApp is
        // called with it.
        proxy.startActivity(intent, options.toBundle());
        return 0;
      }
    } catch (Exception e) {
      // Any exception in either branch falls back to the backup activity, when set, with the
      // requested model, then finishes the proxy and returns -1.
      if (mBackUpAppActivity != null) {
        Intent intent = new Intent(proxy, mBackUpAppActivity);
        intent.putExtra("appCode", appCode);
        if (proxy.getIntent() != null) {
          intent.setData(proxy.getIntent().getData());
        }
        proxy.startActivity(intent);
      }
      proxy.finish();
      return -1;
    }
  }

  /**
   * 在proxStack内的proxyActivity中打开Url
   */
  public void openUrlInProxyTask(final Activity activity,final AppCodeModel model, final String url) {
    // Nothing opens unless the router service is registered and an activity is given for the
    // animation and start.
    IWMLRouterService service = WML.getInstance().getService(IWMLRouterService.class);
    if (service != null) {
      if (activity != null) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
            .makeCustomAnimation(activity, R.anim.wml_push_left_in,R.anim.wml_push_left_out);
        service.openURL(activity, url, optionsCompat.toBundle());
      }
    }
  }

  /**
   * 将app添加到缓存map中
   *
   * @param code     appCode
   * @param activity WMLACtivity
   */
  public void addApp(AppCodeModel code, WMLActivity activity) {
    // An existing entry for the code is replaced, but the code is appended again without a check,
    // and the close paths' List.remove drops only the first occurrence.
    mAppMap.put(code.appCode, new WeakReference<>(activity));
    mTaskStack.add(code.appCode);
  }

  /**
   * The appCode argument is not read; the result is the most recently pushed proxy, or null when
   * none is tracked.
   */
  public Context getProxyContext(AppCodeModel appCode) {
    if (mProxyStack == null || mProxyStack.isEmpty()) {
      return null;
    }
    return mProxyStack.get(mProxyStack.size() - 1);
  }

  public int getProxyStackSize(){
    return mProxyStack.size();
  }

  public boolean isTopProxy(AppProxyActivity activity) {
    int size = mProxyStack.size();
    if (size <= 0) {
      return false;
    }
    // Compares by identity, so only the exact instance on top counts.
    return mProxyStack.get(mProxyStack.size() - 1) == activity;
  }

  /**
   * 结束栈顶的ProxyActivity，并将其所在的任务移到前台
   * @param appCode App首页的appcode
   * @param activity  ProxyActivity
   */
  public boolean moveProxyTaskToFront(final Activity activity,  final AppCodeModel appCode) {

    // Pops the top proxy; an empty stack makes ArrayList.remove throw. The next line also drops
    // any earlier occurrence of the same instance.
    AppProxyActivity proxy = mProxyStack
        .remove(mProxyStack.size() - 1);
    mProxyStack.remove(proxy);
    if (proxy != null) {
      ActivityManager activityManager = (ActivityManager) proxy
          .getSystemService(Context.ACTIVITY_SERVICE);
      // The task id is read before finish so the proxy's task can still be brought forward after
      // it starts closing.
      int id = proxy.getTaskId();
      proxy.finish();
      activityManager.moveTaskToFront(id, 0,
          ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.wml_push_right_in,R.anim.wml_push_right_out).toBundle());
      return true;
    }
    return false;
  }

  /**
   * Closes one app and its own proxies without unwinding other apps' proxies, so openApp can evict
   * an app cheaply; with a null activity the one in mAppMap is used, and nothing happens if it is
   * gone or finishing.
   */
  private void closeAppOnly(Activity activity, AppCodeModel appCode) {
    String code = appCode.appCode;
    WeakReference<WMLActivity> weakReference;
    if (activity == null) {
      if (mAppMap.get(code) == null) {
        return;
      }
      weakReference = mAppMap.get(code);
      activity = weakReference.get();
      if (activity == null || activity.isFinishing()) {
        return;
      }
    }

    Iterator<AppProxyActivity> iterator = mProxyStack.iterator();

    AppProxyActivity proxy;
    while (iterator.hasNext()) {
      proxy = iterator.next();
      // Every proxy for this code is finished and removed through the iterator, which avoids a
      // ConcurrentModificationException on the list.
      if (code.equals(proxy.getAppCode().appCode)) {
        proxy.finish();
        /**
         * 需要从proxyStack中移除掉子Activity
         */
        iterator.remove();
      }
    }

    // Before Lollipop only a WMLActivityX can close itself, through closeApp; other activities are
    // left open but still dropped from the bookkeeping.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      activity.finishAndRemoveTask();
    }else{
      if(activity instanceof WMLActivityX){
        ((WMLActivityX)activity).closeApp();
      }
    }

    if (FrameType.isPri(appCode.getFrameTempType())) {
      activity.overridePendingTransition(R.anim.wml_pri_exit_scale,R.anim.wml_pri_exit_down_out);
    }else {
      activity.overridePendingTransition(R.anim.wml_push_right_in,R.anim.wml_push_right_out);
    }

    mAppMap.remove(code);
    mTaskStack.remove(code);

    if(mAppKAliveInfo.containsKey(appCode.appCode)){
      mAppKAliveInfo.remove(appCode.appCode);
    }

    // The class goes back to the pool's end so a later openApp can reuse it.
    mTaskActivities.add(activity.getClass());
  }

  /**
   * 关闭app
   * @param activity WMLActivity
   * @param appCode appCode
   */
  public void closeApp(Activity activity, AppCodeModel appCode) {
    // With a null activity the one in mAppMap is used, and the call returns early when it is
    // missing or finishing.
    String code = appCode.appCode;
    WeakReference<WMLActivity> weakReference;
    if(activity == null){
      if (mAppMap.get(code) == null) {
        return;
      }
      weakReference = mAppMap.get(code);
      activity = weakReference.get();
      if(activity == null || activity.isFinishing()){
        return;
      }
    }
    //正常情况下, mProxyStack的值 > 1
    if (mProxyStack.size() > 1) {
      List<AppCodeModel> mOtherUnActiveApp = new ArrayList<>();
      Iterator<AppProxyActivity> it = mProxyStack.iterator();
      AppProxyActivity targetActivity = null;
      while (it.hasNext()) {
        targetActivity = it.next();
        if (targetActivity.isFinishing() || targetActivity.isDestroyed()) {
          it.remove();
          continue;
        }
        if (targetActivity.getAppCode().appCode.equals(appCode.appCode)) {
          break;
        }
      }
      if(targetActivity == null){
        finishAndRemoveTask(activity, appCode);
        return;
      }

      AppProxyActivity app = null;
      int count = 0;
      // Pops from the top down to the target: other apps' proxies above a root page make their
      // router pop back, root-page ones queue their app for closing, and this app's proxies are
      // counted. E.g. [A0,B0,A1] closing A: A1 counted, B0 queues B, A0 counted as target, giving
      // count 2.
      while (mProxyStack.size() > 0) {
        app = mProxyStack
                .remove(mProxyStack.size() - 1);
        if(!code.equals(app.getAppCode().appCode)){
          if(app.getCurrentIndex() > 0){
            removeProxyFromApp(app, app.getAppCode(), app.getCurrentIndex());
          }else if(!mOtherUnActiveApp.contains(app.getAppCode())){
            mOtherUnActiveApp.add(app.getAppCode());
          }
        }else{
          count++;
          if(targetActivity == app){
            break;
          }
        }
        app.finish();
      }
      // Several proxies of this app were stacked, so the target gets a CLEAR_TOP|SINGLE_TOP intent
      // with action "close", then each queued app is closed recursively with a null activity.
      if(count > 1){
        Intent intent = new Intent(targetActivity, mProxyActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("action", "close");
        intent.putExtra("appCode", appCode);
        targetActivity.startActivity(intent);
        for(AppCodeModel model : mOtherUnActiveApp){
          closeApp(null, model);
        }
      }else if(app != null){
        // With one matching proxy the last popped one, normally the target itself, is finished
        // here since the loop broke before finishing it.
        app.finish();
      }
      mOtherUnActiveApp.clear();
    } else {
      // One proxy or none: only proxies of this app are finished and removed.
      Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
      AppProxyActivity proxy;
      while (iterator.hasNext()) {
        proxy = iterator.next();
        if (code.equals(proxy.getAppCode().appCode)) {
          proxy.finish();
          iterator.remove();
        }
      }
    }
    // Finishes the main activity and frees its bookkeeping on every path except the early returns
    // above.
    finishAndRemoveTask(activity, appCode);
  }

  /**
   * 关闭应用，并进入保温状态
   * @param activity
   * @param appCode
   */
  public void closeAppAndAlive(Activity activity, AppCodeModel appCode) {
    //clearTop
    clearTop(activity, appCode);

    //close from stack
    Iterator<AppProxyActivity> iterator = mProxyStack.iterator();
    // After clearTop, dead proxies are purged and this app's remaining proxies are finished, but
    // its main activity stays registered in mAppMap.
    AppProxyActivity proxy;
    while (iterator.hasNext()) {
      proxy = iterator.next();
      if(proxy.isFinishing() || proxy.isDestroyed()){
        iterator.remove();
      } else if (proxy.getAppCode().appCode.equals(appCode.appCode)) {
        proxy.finish();
        iterator.remove();
      }
    }

    // With false the task moves back only if this activity is its root, keeping the app running
    // for a later alive return.
    activity.moveTaskToBack(false);

    if (FrameType.isPri(appCode.getFrameTempType())) {
      activity.overridePendingTransition(R.anim.wml_pri_exit_scale,R.anim.wml_pri_exit_down_out);
    }else {
      activity.overridePendingTransition(R.anim.wml_push_right_in,R.anim.wml_push_right_out);
    }

    // The timestamp starts the keep-alive window; TimerBus closes the app once 5 minutes have
    // passed, unless openApp removes the entry first.
    mAppKAliveInfo.put(appCode.appCode, new Pair<>(appCode, System.currentTimeMillis()));

    // startTimer does nothing while the timer is already counting, so several backgrounded apps
    // share one timer.
    if(mTimer == null){
      mTimer = new TimerBus();
    }
    mTimer.startTimer();

  }


  /**
   * 摧毁应用
   */
  private void finishAndRemoveTask(Activity activity, AppCodeModel appCode){
    // Shared final step of closeApp: closes the activity's task, plays the exit animation and
    // returns its class to the pool.
    String code = appCode.appCode;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      activity.finishAndRemoveTask();
    }else{
      if(activity instanceof WMLActivityX){
        ((WMLActivityX)activity).closeApp();
      }
    }
    if (FrameType.isPri(appCode.getFrameTempType())) {
      activity.overridePendingTransition(R.anim.wml_pri_exit_scale,R.anim.wml_pri_exit_down_out);
    }else {
      activity.overridePendingTransition(R.anim.wml_push_right_in,R.anim.wml_push_right_out);
    }

    mAppMap.remove(code);
    mTaskStack.remove(code);
    if(mAppKAliveInfo.containsKey(appCode.appCode)){
      mAppKAliveInfo.remove(appCode.appCode);
    }
    mTaskActivities.add(activity.getClass());
  }

  /**
   * 将栈顶的AppProxStack清理掉，只留下AppStack栈底的AppProxy
   * @param activity
   * @param appCode
   */
  public void clearTop(Activity activity, AppCodeModel appCode) {
    // Unlike closeApp, this keeps the app's main activity and its bottom proxy, only unwinding
    // proxies stacked above it.
    String code = appCode.appCode;

    //正常情况下, mProxyStack的值 > 1
    if(mProxyStack.size() > 1){
      List<AppCodeModel> mOtherUnActiveApp = new ArrayList<>();
      Iterator<AppProxyActivity> it = mProxyStack.iterator();
      AppProxyActivity targetActivity = null;
      while(it.hasNext()){
        targetActivity = it.next();
        if(targetActivity.isFinishing() || targetActivity.isDestroyed()){
          it.remove();
          continue;
        }
        if(targetActivity.getAppCode().appCode.equals(appCode.appCode)){
          break;
        }
      }
      if(targetActivity == null){
        return;
      }
      AppProxyActivity app = null;
      int count = 0;
      while(mProxyStack.size() > 0){
        // Peeks rather than pops, so the matched target stays in the stack; each proxy above it is
        // finished and removed by identity. E.g. [A0,A1] for A: A1 goes, A0 remains with count 2.
        app = mProxyStack.get(mProxyStack.size() - 1);
        if(!code.equals(app.getAppCode().appCode)){
          if(app.getCurrentIndex() > 0){
            removeProxyFromApp(app, app.getAppCode(), app.getCurrentIndex());
          }else if(!mOtherUnActiveApp.contains(app.getAppCode())){
            mOtherUnActiveApp.add(app.getAppCode());
          }
        }else{
          count++;
          if(app == targetActivity){
            break;
          }
        }
        app.finish();
        mProxyStack.remove(app);
      }
      // When only one proxy of this app was found, no intent is sent and the target stays as it
      // is.
      if(count > 1){
        Intent intent = new Intent(targetActivity, mProxyActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("action", "clearTop");
        intent.putExtra("appCode", appCode);
        targetActivity.startActivity(intent);
        for(AppCodeModel model : mOtherUnActiveApp){
          closeApp(null, model);
        }
      }

      mOtherUnActiveApp.clear();

    }else if (mProxyStack.size() == 1){
      // A single proxy from another app is finished but left in the list; later scans that check
      // isFinishing purge it.
      if(!appCode.appCode.equals(mProxyStack.get(0).getAppCode().appCode)){
        mProxyStack.get(0).finish();
      }
    }

  }

  /****
   * set keepAlive
   * @param keepAlive
   */
  public void setKeepAlive(boolean keepAlive){
    // Only read through needKeepAlive; nothing in this class branches on it.
    this.mKeepAlive = keepAlive;
  }

  /****
   * set backUpapp activity
   * @param mBackUpAppActivity
   */
  public final void setBackUpAppActivity(final Class<? extends WMLActivity> mBackUpAppActivity) {
    // Used by openApp for a null model and after any launch exception; when null those paths just
    // finish the proxy.
    this.mBackUpAppActivity = mBackUpAppActivity;
  }

  /**
   * 将proxy移出栈，并让对应app的路由回退到depth - 1
   * @param proxy
   * @param appCode
   * @param depth
   */
  public void removeProxyFromApp(AppProxyActivity proxy, AppCodeModel appCode, int depth){
    // The proxy is dropped from the stack in every case; the router of a live app pops back to
    // depth - 1, e.g. depth 3 pops to index 2, and depth 0 leaves the router untouched.
    String code = appCode.appCode;
    mProxyStack.remove(proxy);
    if(mAppMap.get(code) != null && mAppMap.get(code).get() != null && !mAppMap.get(code).get().isFinishing() && !mAppMap.get(code).get().isDestroyed()){
      WMLActivity weexActivity = mAppMap.get(code).get();
      if(weexActivity.getRouter() != null && depth > 0){
        weexActivity.getRouter().popToIndex(AnimType.NULL, depth - 1);
      }
    }
  }

  /**
   * 用proxy替换栈中hashCode等于index的ProxyActivity
   * @param index
   * @param proxy
   * @return 是否替换成功
   */
  public boolean updateProxyStack(int index, AppProxyActivity proxy){
    // index is matched against hashCode, not a list position; the first proxy with that hash is
    // replaced in place, keeping its stack order.
    int count = -1;
    for(int i = 0; i < mProxyStack.size(); i ++){
      AppProxyActivity activity = mProxyStack.get(i);
      if(activity.hashCode() == index){
        count = i;
        break;
      }
    }
    if(count > -1){
      mProxyStack.set(count, proxy);
      return true;
    }
    return false;
  }

  /**
   * 是否需要进行保温
   * @return
   */
  public boolean needKeepAlive(){
    // Returns the flag set by setKeepAlive, true by default.
    return mKeepAlive;
  }

  /**
   * 销毁微应用
   */
  public void destroy() {
    // An empty app map returns at once, leaving any running timer and keep-alive entries
    // untouched.
    if (mAppMap.isEmpty()) {
      return;
    }
    WMLActivity weexActivity ;
    // closeAppOnly removes entries from mAppMap, so iterate over a copy of the keys
    for (String code : new ArrayList<>(mAppMap.keySet())){
      // Entries whose activity was already collected are skipped and removed by the clear below.
      if(mAppMap.get(code).get() == null){
        continue;
      }else{
        weexActivity = mAppMap.get(code).get();
        if(weexActivity == null){
          continue;
        }
      }
      if (weexActivity.getAppCode() != null) {
        closeAppOnly(weexActivity, weexActivity.getAppCode());
      } else {
        weexActivity.finish();
      }
    }
    mAppMap.clear();
    // cancel does not call onFinish, so the flag is reset by hand to let a later startTimer run
    // again.
    if(mTimer != null && mTimer.isStart()){
      mTimer.cancel();
      mTimer.mStart = false;
    }
    mAppKAliveInfo.clear();
  }


  /**
   * 释放所有保温中的app
   */
  public void releaseAliveApp(){
    // The timer exists whenever entries do, since closeAppAndAlive creates it right after adding
    // the first one.
    if(mAppKAliveInfo.isEmpty()){
      return;
    }
    mTimer.cancel();
    mTimer.mStart = false;
    // closeAppOnly removes entries from this ConcurrentHashMap during the loop; its iterator is
    // weakly consistent and does not throw.
    for(String code : mAppKAliveInfo.keySet()){
      WeakReference<WMLActivity> weakReference = mAppMap.get(code);
      if(weakReference == null || weakReference.get() == null){
        continue;
      }
      WMLActivity weexActivity = mAppMap.get(code).get();
      if(weexActivity == null){
        continue;
      }
      if(weexActivity.getAppCode() != null){
        closeAppOnly(weexActivity, weexActivity.getAppCode());
      }else{
        weexActivity.finish();
      }
    }
    mAppKAliveInfo.clear();
  }

  /**
   * Inner class so its callbacks read and change the manager's maps directly; one run lasts 6
   * minutes with a tick each minute.
   */
  public class TimerBus extends CountDownTimer{
    /**
     * 5 minutes in milliseconds; the run is one tick longer so an app closed just after the first
     * tick is still checked at 5 minutes.
     */
    private static final long ALIVE_TIME = 5 * 60 * 1000;
    private static final long TIMER_TOTAL_TIME = ALIVE_TIME + 60 * 1000;
    private static final long TIMER_TICK_TIME = 60 * 1000;
    /**
     * Public so destroy and releaseAliveApp can clear it after cancel, which does not trigger
     * onFinish.
     */
    public boolean mStart = false;

    public boolean isStart(){
      return mStart;
    }

    public TimerBus() {
      super(TIMER_TOTAL_TIME, TIMER_TICK_TIME);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Stops counting once no app is kept alive.
      if(mAppKAliveInfo.isEmpty()){
        mStart = false;
        cancel();
        return;
      }
      try{
        Iterator<String> it = mAppKAliveInfo.keySet().iterator();
        while(it.hasNext()){
          String appcode = it.next();
          Pair<AppCodeModel, Long> pair = mAppKAliveInfo.get(appcode);
          long time = pair.second;
          // Entries past 5 minutes close their app; e.g. one stamped 301000 ms ago is closed on
          // this tick. Entries whose activity is gone remain until openApp or a clear.
          if(System.currentTimeMillis() - time >= ALIVE_TIME){
            WeakReference<WMLActivity> reference = mAppMap.get(appcode);
            if(reference != null && reference.get() != null){
              //close app
              closeApp(reference.get(), pair.first);
              it.remove();
            }
            String  alive = appcode + "\n app should close";
          }
        }
      }catch(Exception e){

      }
      String ticket = "onTick:" + millisUntilFinished;
    }

    @Override
    public void onFinish() {
      // The flag is cleared first so startTimer can restart; a new run starts while any app is
      // still registered, and its first tick cancels it if nothing is kept alive.
      mStart = false;
      if(!mAppMap.isEmpty()){
        startTimer();
      }
    }

    /**
     * CountDownTimer.start restarts a running countdown, so the flag keeps repeated calls from
     * resetting the interval.
     */
    public void startTimer(){
      if(!mStart){
        mStart = true;
        start();
      }
    }
  }
}
