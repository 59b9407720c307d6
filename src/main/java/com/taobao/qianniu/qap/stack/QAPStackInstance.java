/*
 * Connects a host FragmentActivity to a QAP page stack. The activity forwards its lifecycle, input
 * and result callbacks here, and they go either to visible IQAPFragment fragments or to the
 * QAPAppPageStack. The static start method builds an Intent that carries a QAPAppPageRecord. When
 * the container activity is created, onActivityCreate builds the stack, registers it with
 * QAPAppPageStackManager, and then calls processPageIntent, which either starts the page from the
 * intent extras or restores a saved stack. Instances are looked up again through a static map
 * keyed by activity hashCode. Methods that use qapAppPageStack need onActivityCreate to have run
 * first, because that is where the stack is assigned.
 */
package com.taobao.qianniu.qap.stack;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.app.h5.WebViewChecker;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.api.QAPBluetoothManager;
import com.taobao.qianniu.qap.container.DefaultQAPFragment;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.monitor.AppMonitorH5;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Created once per container activity. Each page change is a stack edit (push, pop, close, popTo)
 * followed by commit().
 */
public class QAPStackInstance {
    private static final String S_TAG = "QAPStackInstance";
    //保存QAPStackInstance的集合
    private static Map<Integer, SoftReference<QAPStackInstance>> softReferenceMap = new HashMap<>();

    private static boolean isPushPage = false;
    /**
     * A soft reference, so every method that needs the activity checks get() for null first and
     * does nothing, or skips that branch, once the activity has been collected.
     */
    private SoftReference<FragmentActivity> mActivityRef;
    /**
     * Static, so it lasts for the whole process: after the first WebView check calls back, later
     * onActivityCreate calls skip the check and process the intent at once.
     */
    private static boolean sWebViewToastShow = false;
    //当前持有单例栈入口的实例
    private static QAPStackInstance sStackOwner;
    /**
     * Cached here and refreshed from the activity at the start of each dispatch method.
     * processPageIntent returns early while it is still null.
     */
    private FragmentManager fragmentManager;
    /**
     * Zero means no container was given; getContainerId then falls back to android.R.id.content.
     */
    private int mContainerViewId = 0;

    /**
     * The public fields qap, qapAppPageStack and qapAppPageStackManager stay null until
     * onActivityCreate assigns them.
     */
    public QAP qap;
    public QAPAppPageStack qapAppPageStack;
    public QAPAppPageStackManager qapAppPageStackManager;

    /**
     * Registers this instance under the activity's hashCode. A later instance for an activity with
     * the same hashCode replaces the map entry.
     */
    public QAPStackInstance(FragmentActivity activity) {
        mActivityRef = new SoftReference<>(activity);
        saveInstance(activity.hashCode(), this);
    }

    /**
     * Pages are hosted in containerViewId instead of the activity content view, unless the value
     * passed is 0.
     */
    public QAPStackInstance(FragmentActivity activity, int containerViewId) {
        mActivityRef = new SoftReference<>(activity);
        mContainerViewId = containerViewId;

        saveInstance(activity.hashCode(), this);
    }

    /**
     * Uses the container fragment class configured in the SDK, or DefaultQAPFragment when none is
     * set. startNewPage stores the chosen class name on the record before pushing it.
     */
    public static Class<? extends Fragment> getFragmentClass(QAPAppPageRecord qapAppPageRecord) {

        Class<? extends Fragment> fragmentClass = QAPSDKManager.getInstance().getContainerFragmentClass();

        if (fragmentClass == null) {
            fragmentClass = DefaultQAPFragment.class;
        }

        return fragmentClass;
    }

    /**
     * 试图从Activity中取出传入的QAPStackInstance，若没找到，返回null
     *
     * @param qapActivity
     * @return
     */
    @Nullable
    public static QAPStackInstance getInstanceHolder(Activity qapActivity) {

        //有传入的Activity并能从集合中取出QAPStackInstance
        if (qapActivity != null && softReferenceMap.containsKey(qapActivity.hashCode())) {
            // The key check avoids calling get() on a missing entry. A key whose soft reference
            // has been cleared still returns null.
            return softReferenceMap.get(qapActivity.hashCode()).get();
        }

        return null;
    }

    public static Bundle newStartPageArguments(QAPAppPageRecord qapAppPageRecord) {

        Bundle bundle = new Bundle();

        // startPage reads the record back under this same key. The arguments bundle is merged
        // afterwards, so an argument with the same key would replace the record.
        bundle.putParcelable("qapAppPageRecord", qapAppPageRecord);

        if(qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle() != null) {
            bundle.putAll(qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle());
        }
        isPushPage=true;
        return bundle;
    }

    /**
     * Wraps the instance in a soft reference so the map does not keep it reachable. put overwrites
     * any earlier entry for the same hashCode.
     */
    private void saveInstance(int activityHashCode, QAPStackInstance qapStackInstance) {
        //QAPStackInstance的软引用
        SoftReference softReference = new SoftReference(qapStackInstance);

        //保存到hash中
        softReferenceMap.put(activityHashCode, softReference);
    }

    //提供两个入口
    //    1、fragment startActivity
    //    2、activity startActivity

    public static void start(Context context, Fragment fragment, QAPAppPageRecord qapAppPageRecord) {

        //从sdk取到页面容器Activity的指定类，然后指定跳转
        Class<? extends Activity> qapActivityClass = QAPSDKManager.getInstance().getContainerActivityClass();
        // An activity class named in the page intent overrides the SDK container class. If
        // Class.forName fails, the exception is printed and the SDK class is kept. When both are
        // missing, QAPActivity is used.
        if(!TextUtils.isEmpty(qapAppPageRecord.getQAPAppPageIntent().getActivityClass())){
            try{
                qapActivityClass = (Class<? extends Activity>)Class.forName(qapAppPageRecord.getQAPAppPageIntent().getActivityClass());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (qapActivityClass == null) {
            qapActivityClass = QAPActivity.class;
        }
        Intent intent = new Intent(context, qapActivityClass);

        //创建intent的参数bundle，传入QAPAppPageRecord对象
        Bundle startBundle = newStartPageArguments(qapAppPageRecord);
        // Records the launch moment on the monotonic clock under "time", next to the page record.
        startBundle.putLong("time", SystemClock.elapsedRealtime());
        intent.putExtras(startBundle);

        // A non-Activity context has no task to join, which is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        boolean isActivityContext = context instanceof Activity;
        if (!isActivityContext) {
            //如果传入context不是Activity的上下文，添加FLAG_ACTIVITY_NEW_TASK可正常打开页面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A request id of 0 or more means the caller wants a result. A fragment is preferred so
        // the result comes back to it. With a request id of, say, -1, a plain startActivity is
        // used.
        if (qapAppPageRecord.getCallerRequestId() >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, qapAppPageRecord.getCallerRequestId());
        } else if (qapAppPageRecord.getCallerRequestId() >= 0 && isActivityContext) {
            ((Activity) context).startActivityForResult(intent, qapAppPageRecord.getCallerRequestId());
        } else {
            context.startActivity(intent);
        }
    }

    public void closePage(QAPAppPageRecord qapAppPageRecord){
        // With zero or one page left, closing a page means finishing the whole activity. If the
        // activity is already gone, control falls through to the pop below.
        if(qapAppPageStack == null || qapAppPageStack.size() <= 1){
            //如果当前stack已经是最后一个，直接关闭activity,退出优先级高于关闭页面
            if(mActivityRef != null && mActivityRef.get() != null) {
                //关闭蓝牙
                QAPBluetoothManager.getInstance().onDestroy(mActivityRef.get(),qapAppPageRecord.getQAPAppPage().getAppId());

                // Fields stay unset when the record has no QAPApp, but onPageBack is still
                // reported.
                IQAPUserTrackAdapter.UTParams utParams = new IQAPUserTrackAdapter.UTParams();
                QAPApp selectedQAPApp = qapAppPageRecord.getQAPApp();
                if(selectedQAPApp != null){
                    utParams.appKey = selectedQAPApp.getAppKey();
                    utParams.page = selectedQAPApp.getAppType();
                    utParams.url =  selectedQAPApp.getUrl();
                    utParams.urlKey = AppMonitorH5.toNakeUrl(utParams.url);
                }
                if (QAPSDKManager.getInstance().getUserTrackAdapter() != null) {
                    QAPSDKManager.getInstance().getUserTrackAdapter().onPageBack(utParams);
                }
                finish();
                return;
            }
        }

        // The normal path: remove this record and apply the change with commit.
        if(qapAppPageStack != null) {
            qapAppPageStack.pop(qapAppPageRecord);
            qapAppPageStack.commit();
        }
    }

    /**
     * Always releases Bluetooth for the page's app. It finishes the activity when one page or
     * fewer remains, or when close() has emptied the stack; otherwise it commits. Does nothing if
     * the activity has been collected.
     */
    public void closePlugin(QAPAppPageRecord qapAppPageRecord){
        if(null!= mActivityRef && null!=mActivityRef.get()){
            QAPBluetoothManager.getInstance().onDestroy(mActivityRef.get(),qapAppPageRecord.getQAPAppPage().getAppId());
            if(qapAppPageStack.size()<=1){
                //如果当前stack已经是最后一个，直接关闭activity
                finish();
                return;
            }
            qapAppPageStack.close(qapAppPageRecord);
            if(qapAppPageStack.size() == 0){
                //全部关闭
                finish();
                return;
            }
            qapAppPageStack.commit(); ;
        }
    }

    /**
     * Offers the event to visible IQAPFragment instances in FragmentManager order and stops at the
     * first one that consumes it. Returns false when none does or no manager is available.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mActivityRef != null && mActivityRef.get() != null) {
            fragmentManager = mActivityRef.get().getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return false;
        }

        //从fragmentManager中取出当前的fragment
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {

                // Hidden fragments and fragments that are not QAP pages are skipped, so only what
                // the user sees can react.
                if (f == null || !f.isVisible() || !(f instanceof IQAPFragment)) {
                    continue;
                }

                //执行第一个符合条件的fragment的dispatchTouchEvent，并返回true
                if (((IQAPFragment) f).dispatchTouchEvent(event)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void finish() {
        if(mActivityRef != null && mActivityRef.get() != null) {
            Activity activity = mActivityRef.get();
            if(activity !=null){
                activity.finish();
            }
        }
    }

    /**
     * Example: with the one-argument constructor mContainerViewId stays 0, so this returns
     * android.R.id.content.
     */
    public int getContainerId() {
        return mContainerViewId == 0 ? android.R.id.content : mContainerViewId;
    }

    public QAPAppPageStack getQAPAppPageStack() {
        return qapAppPageStack;
    }

    /**
     * Uses the same first-visible-fragment rule as dispatchTouchEvent, for the back key.
     */
    public boolean hasFragmentProcOnBackPressed() {

        if (mActivityRef != null && mActivityRef.get() != null) {
            fragmentManager = mActivityRef.get().getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return false;
        }

        //从fragmentManager中取出当前的fragment
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {

                if (f == null || !f.isVisible() || !(f instanceof IQAPFragment)) {
                    continue;
                }

                //执行第一个符合条件的fragment的onBackPressed
                if (((IQAPFragment) f).onBackPressed()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Any exception is logged and reported as not handled, so the activity can go on with its
     * default back behavior.
     */
    public boolean onActivityBack() {
        try {
            return hasFragmentProcOnBackPressed();
        } catch (Exception e) {
            QAPLogUtils.e(S_TAG, e.getMessage(), e);
        }

        return false;
    }

    /**
     * activity的onCreate回调后执行
     *
     * @param savedInstanceState
     */
    public void onActivityCreate(Bundle savedInstanceState) {

        //获取fragmentManager，保持栈中Fragment的一致性
        if (mActivityRef != null && mActivityRef.get() != null) {
            // Must be set before processPageIntent runs, because that method returns early without
            // a fragment manager.
            fragmentManager = mActivityRef.get().getSupportFragmentManager();
        }

        //获取qap实例
        qap = QAP.getInstance();

        qapAppPageStackManager = QAPAppPageStackManager.getInstance();
        // The stack callback reports the page count. When it drops below 1, the container activity
        // is finished, so an empty stack never stays on screen.
        qapAppPageStack = QAPAppPageStack.forContainer(mActivityRef.get(), fragmentManager, getContainerId(), new QAPAppPageStack.FragmentStackCallback() {
            @Override
            public void onStackChanged(int i) {
                QAPLogUtils.d(S_TAG, "---> onStackChanged:" + i);
                if (i < 1) {
                    //当页面关闭的时候 关闭容器Activity
                    finish();
                }
            }
        });

        //用单例，保存栈入口
        qapAppPageStackManager.setQAPAppPageStack(qapAppPageStack);
        // Marks this instance as the owner of the shared stack entry, so onActivityDestroy only
        // clears the manager when no newer activity has taken it over.
        sStackOwner = this;

        // Page processing waits for the WebView check to report success or failure, since both run
        // it with the captured savedInstanceState. notify does nothing.
        if (!sWebViewToastShow) {
            WebViewChecker.getInstance().checkWebViewInstall(mActivityRef.get(), new CallbackContext() {
                @Override
                public void fail(BridgeResult bridgeResult) {
                    sWebViewToastShow = true;
                    processPageIntent(true, savedInstanceState);
                }

                @Override
                public void notify(BridgeResult bridgeResult) {

                }

                @Override
                public void success(BridgeResult bridgeResult) {
                    sWebViewToastShow = true;
                    processPageIntent(true, savedInstanceState);
                }
            });
        } else {
            processPageIntent(true, savedInstanceState);
        }
    }

    /**
     * activity的onDestroy回调后执行
     */
    public void onActivityDestroy() {
        //取消单例的引用，避免逻辑转入
        if (sStackOwner == this) {
            // Only the current owner clears the shared stack. An older activity being destroyed
            // leaves the newer registration in place.
            sStackOwner = null;
            QAPAppPageStackManager.getInstance().setQAPAppPageStack(null);
        }
    }

    /**
     * activity收到新intent的时候调用
     *
     * @param intent
     */
    public void onActivityNewIntent(Intent intent) {
        // The new intent is set first, because processPageIntent reads the extras from
        // getIntent().
        if (mActivityRef != null && mActivityRef.get() != null) {
            mActivityRef.get().setIntent(intent);
        }

        processPageIntent(false, null);
    }

    /**
     * activity的onPause回调后执行
     */
    public void onActivityPause() {

        //从栈中取出当前页面，设置页面隐藏
        QAPAppPageRecord currentPageRecord = qapAppPageStack.getTopPageRecord();

        // onPageHide is reported only when the top record carries a QAPApp. onActivityResume
        // mirrors this with onPageShow.
        IQAPUserTrackAdapter.UTParams utParams = new IQAPUserTrackAdapter.UTParams();
        if (currentPageRecord != null && currentPageRecord.getQAPApp() != null) {
            utParams.appKey = currentPageRecord.getQAPApp().getAppKey();
            utParams.page = currentPageRecord.getQAPApp().getAppType();

            utParams.url = currentPageRecord.getQAPApp().getUrl();
            utParams.urlKey = AppMonitorH5.toNakeUrl(currentPageRecord.getQAPApp().getUrl());

            if (QAPSDKManager.getInstance().getUserTrackAdapter() != null) {
                QAPSDKManager.getInstance().getUserTrackAdapter().onPageHide(utParams);
            }
        }
    }
    /**
     * Intentionally does nothing on stop.
     */
    public void onActivityStop(){
        //ignore
    }
    /**
     * activity的onActivityResult回调后执行
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Unlike touch and key dispatch, results go to every non-null fragment, whether visible or
        // not, and are not limited to IQAPFragment.
        if (mActivityRef != null && mActivityRef.get() != null) {
            fragmentManager = mActivityRef.get().getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return;
        }

        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            //分发给所有fragment
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * activity的onResume回调后执行
     */
    public void onActivityResume() {

        //从栈中取出当前页面，设置页面显示
        QAPAppPageRecord currentPageRecord = qapAppPageStack.getTopPageRecord();

        // Reports onPageShow for the top record. It dereferences qapAppPageStack, so
        // onActivityCreate must already have run.
        IQAPUserTrackAdapter.UTParams utParams = new IQAPUserTrackAdapter.UTParams();
        if (currentPageRecord != null && currentPageRecord.getQAPApp() != null) {
            utParams.appKey = currentPageRecord.getQAPApp().getAppKey();
            utParams.page = currentPageRecord.getQAPApp().getAppType();

            utParams.url = currentPageRecord.getQAPApp().getUrl();
            utParams.urlKey = AppMonitorH5.toNakeUrl(currentPageRecord.getQAPApp().getUrl());

            if (QAPSDKManager.getInstance().getUserTrackAdapter() != null) {
                QAPSDKManager.getInstance().getUserTrackAdapter().onPageShow(utParams);
            }
        }
    }

    /**
     * activity的onTrimMemory回调后执行
     *
     * @param level
     */
    public void onActivityTrimMemory(int level) {

        // Catches Throwable, so a fragment failing during trim is logged instead of crashing the
        // activity.
        try {
            if (mActivityRef != null && mActivityRef.get() != null) {
                fragmentManager = mActivityRef.get().getSupportFragmentManager();
            }

            if (fragmentManager == null) {
                return;
            }

            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.isEmpty()) {
                return;
            }

            for (Fragment f : fragments) {

                // instanceof is false for null, so null entries are skipped here too.
                if (!(f instanceof ComponentCallbacks2)) {
                    continue;
                }

                ((ComponentCallbacks2) f).onTrimMemory(level);
            }
        } catch (Throwable e) {
            QAPLogUtils.e(S_TAG, "onTrimMemory() failed!", e);
        }
    }

    /**
     * 将KeyUp转发到Fragment
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Forwards key-up to the first visible IQAPFragment that handles it, using the same rule
        // as touch and back.
        if (mActivityRef != null && mActivityRef.get() != null) {
            fragmentManager = mActivityRef.get().getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return false;
        }

        //从fragmentManager中取出当前的fragment
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {

                if (f == null || !f.isVisible() || !(f instanceof IQAPFragment)) {
                    continue;
                }

                //执行第一个符合条件的fragment的onKeyUp，并返回true
                if (((IQAPFragment) f).onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * If the stack already holds exactly popToSize pages, the activity is finished after Bluetooth
     * cleanup. Otherwise the stack pops to that size and commits. If the activity is gone, the pop
     * still happens.
     */
    public void pop(int popToSize, QAPAppPageRecord qapAppPageRecord) {
        if (qapAppPageStack.size() == popToSize) {
            if (mActivityRef != null && mActivityRef.get() != null) {
                //关闭蓝牙
                QAPBluetoothManager.getInstance().onDestroy(mActivityRef.get(), qapAppPageRecord.getQAPAppPage().getAppId());
                finish();
                return;
            }
        }

        qapAppPageStack.pop(popToSize);
        qapAppPageStack.commit();
    }

    /**
     * Returns -1 when no record matches the url. Otherwise it pops to the first match, element 0
     * of the returned stack, and returns 0.
     */
    public int popTo(String name) {

        //按url查找栈中的页面记录
        Stack<QAPAppPageRecord> records = qapAppPageStack.findPageRecordByUrl(name);
        if (records.size() == 0) {
            return -1;
        }

        qapAppPageStack.popTo(records.elementAt(0));
        qapAppPageStack.commit();
        return 0;
    }

    /**
     * 根据activity携带的intent数据处理并设置fragment
     */
    public void processPageIntent(boolean isFirstTime, @Nullable Bundle extras) {

        // A no-op before onActivityCreate has cached the fragment manager, or after the activity
        // has been collected.
        if (mActivityRef == null || mActivityRef.get() == null || fragmentManager == null) {
            return;
        }

        int containerViewId = mContainerViewId;

        // On creation, a null saved state means a fresh launch that starts the page from the
        // intent extras, and a non-null one restores the stack. Later calls always start from the
        // current intent extras.
        if (isFirstTime) {//onCreate

            if (extras == null) {//Activity.onCreate(Bundle savedInstanceState)的savedInstanceState == null

                if (mActivityRef.get().getIntent() != null && mActivityRef.get().getIntent().getExtras() != null) {
                    startPage(mActivityRef.get().getIntent().getExtras());
                }
            } else {//Activity.onCreate(Bundle savedInstanceState)的savedInstanceState != null
                restorePageStack(extras);
            }
        } else {
            //onNewIntent
            if (mActivityRef.get().getIntent() != null && mActivityRef.get().getIntent().getExtras() != null) {

                startPage(mActivityRef.get().getIntent().getExtras());
            }
        }
    }

    /**
     * 重新处理当前activity的intent
     */
    public void reload() {
        // Replays the current intent. A singleTask page reuses its existing record; any other
        // launch mode pushes another record.
        processPageIntent(false, null);
    }

    public void restorePageStack(Bundle extras) {
        // Rebuilds the stack from state written earlier by saveState, then commits so the
        // fragments are recreated.
        qapAppPageStack.restoreState(extras);
        qapAppPageStack.commit();
    }

    /**
     * 保存当前的页面栈的状态,主要用于Activity重启的恢复
     *
     * @param saveOutState
     */
    public void saveState(Bundle saveOutState) {
        // The counterpart of restorePageStack, which runs when onActivityCreate receives a
        // non-null savedInstanceState.
        qapAppPageStack.saveState(saveOutState);
    }

    public void showPageAndPopAbove(QAPAppPageRecord qapAppPageRecord) {
        QAPLogUtils.d(S_TAG, "start new page,name:" + qapAppPageRecord.getName() + " , token:" + qapAppPageRecord.getToken() + "qapAppPageRecord:" + qapAppPageRecord);
        // Brings the given record to the top by removing the pages above it, then commits.
        qapAppPageStack.popToAndReset(qapAppPageRecord);
        qapAppPageStack.commit();
    }

    public void startNewPage(QAPAppPageRecord qapAppPageRecord) {
        Class<? extends Fragment> fragmentClass = getFragmentClass(qapAppPageRecord);

        QAPLogUtils.d(S_TAG, "start new page,name:" + qapAppPageRecord.getName() + " , token:" + qapAppPageRecord.getToken() + "qapAppPageRecord:" + qapAppPageRecord);

        // Sets the fragment class name on the record before pushing it.
        qapAppPageRecord.setPageClassName(fragmentClass.getName());
        qapAppPageStack.push(qapAppPageRecord);
        qapAppPageStack.commit();
    }

    public void startPage(Bundle args) {

        // Reads the record stored under the key written by newStartPageArguments. Without it,
        // nothing happens.
        QAPAppPageRecord pageRecord = args.getParcelable("qapAppPageRecord");
        if (pageRecord != null) {

            //如果是singleTask模式，并且同名页面已经存在qapAppPageStack
            if ("singleTask".equals(pageRecord.getQAPAppPage().getLaunchMode())) {
                List<QAPAppPageRecord> list = qapAppPageStack.findPageRecordsByPageName(pageRecord.getName());
                if(!list.isEmpty()) {
                    pageRecord.setToken(list.get(0).getToken());
                    showPageAndPopAbove(pageRecord);
                    return;
                }
            }
            startNewPage(pageRecord);
        }
    }
}
