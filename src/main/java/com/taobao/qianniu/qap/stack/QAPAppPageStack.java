/*
 * Keeps an ordered list of page records for one activity and mirrors it onto fragments in a single
 * container view, using each record's token as the fragment tag. push, pop, popTo, close and
 * trimMemory all stage their add, show, hide and remove steps into one shared pending
 * FragmentTransaction obtained through ensureTransaction. Callers then flush it either later on
 * the handler via commit or at once via executePendingTransactions, after which the stack-size
 * callback fires. Results meant for a caller page wait in a bundle keyed by that caller's token
 * and reach its fragment through onActivityResult when pop makes it the top again. Lifecycle
 * methods broadcast global foreground and background events and drive a time tracker, while
 * saveState and restoreState carry the records and the waiting results across activity recreation.
 */
package com.taobao.qianniu.qap.stack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.bridge.api.DataProvider;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * fragment back stack manager
 */
public class QAPAppPageStack {
    /**
     * Bundle key for the saved record list, also used as the default log tag.
     */
    public static final String STATE_STACK = "QAPAppPageStack";
    public static final String STATE_PAGE_RESULTS = "page_results";

    private static String sTAG = STATE_STACK;
    private Activity context;
    private int containerId;
    private Handler handler;
    private FragmentManager fragmentManager;
    /**
     * The one pending transaction shared by every staging method; null when nothing is staged,
     * created by ensureTransaction and set back to null by either flush path.
     */
    private FragmentTransaction fragmentTransaction;
    private QAPAppTimeTracker mTracker;
    private FragmentStackCallback fragmentStackCallback;

    /**
     * Index 0 is the bottom page and the last element is the top, so peekLast always gives the
     * visible page.
     */
    private LinkedList<QAPAppPageRecord> qapAppPageRecordStack = new LinkedList<>();


    /**
     * Maps a caller page token to a SparseArray of results keyed by request id; rememberPageResult
     * fills it and pop(record) drains it.
     */
    private Bundle pageResults = new Bundle();

    /**
     * Posted by commit. When the manager has already saved its state the whole body is skipped and
     * the transaction stays pending, because committing after the state save throws
     * IllegalStateException; a later flush can still commit it.
     */
    private final Runnable execPendingTransactions = new Runnable() {

        @Override
        public void run() {
            if (fragmentTransaction != null && !fragmentManager.isStateSaved()) {
                fragmentTransaction.commit();
                try {
                    // A failure here is only logged; the transaction is still cleared and the
                    // stack-change event still fires.
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    QAPLogUtils.w("FragmentStack", "executePendingTransactions() encountered exception!", e);
                }
                fragmentTransaction = null;
                dispatchOnStackChangedEvent();
            }
        }
    };

    /**
     * Reached only through forContainer. The Handler binds to the looper of the constructing
     * thread, so the posted flush runs on that thread.
     */
    private QAPAppPageStack(Activity context, FragmentManager fragmentManager, int containerId, FragmentStackCallback fragmentStackCallback) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragmentStackCallback = fragmentStackCallback;
        handler = new Handler();
        mTracker = new QAPAppTimeTracker(context);

        // Turns on the fragment manager's own debug logging when the debugger log level is below
        // 5.
        if (QAPDebugger.getLogLevel() < 5) {
            FragmentManager.enableDebugLogging(true);
        }
    }

    /**
     * Sends the global broadcast with key DidBecomeActive and the JSON text of an object whose
     * event is BecomeActive, through the application context.
     */
    private void appActive() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", "BecomeActive");

        Intent i = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        i.putExtra("com.taobao.qianniu.qap.broadcast.key", "DidBecomeActive");
        i.putExtra("com.taobao.qianniu.qap.broadcast.value", jsonObject.toJSONString());
        QAP.getApplication().sendBroadcast(i);
    }

    /**
     * Counterpart of appActive, sending WillBecomeInactive with event BecomeInactive.
     */
    private void appBackground() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", "BecomeInactive");

        Intent i = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        i.putExtra("com.taobao.qianniu.qap.broadcast.key", "WillBecomeInactive");
        i.putExtra("com.taobao.qianniu.qap.broadcast.value", jsonObject.toJSONString());
        QAP.getApplication().sendBroadcast(i);
    }

    /**
     * Open animation: the entering page slides in from the right and the leaving one fades out; it
     * applies to operations staged after this call in the same transaction.
     */
    private void applyAnim(FragmentTransaction transaction) {
        transaction.setCustomAnimations(
                R.anim.ge_slide_in_right,
                R.anim.ge_fade_out
        );
    }

    /**
     * Close animation, the reverse of applyAnim, used when a page is removed.
     */
    private void applyAnimForClose(FragmentTransaction transaction) {
        transaction.setCustomAnimations(
                R.anim.ge_fade_in,
                R.anim.ge_slide_out_right
        );
    }

    /**
     * Ignores its argument and removes every record from the top down; walking from the end means
     * each removal only shifts entries already visited.
     */
    private void clearAll(QAPAppPageRecord record) {
        for (int i = qapAppPageRecordStack.size() - 1; i >= 0; --i) {
            QAPAppPageRecord r = qapAppPageRecordStack.get(i);
            removePage(r);
        }
    }

    /**
     * Removes every record with the same appId, wherever it sits, not only those above it.
     * Example: stack [A1, B1, A2] cleared for app A removes A2 then A1 and leaves [B1]. From push
     * the new record is not yet in the list, so it survives; from close it is removed too.
     */
    private void clearTop(QAPAppPageRecord record) {
        for (int i = qapAppPageRecordStack.size() - 1; i >= 0; --i) {
            QAPAppPageRecord r = qapAppPageRecordStack.get(i);
            if (TextUtils.equals(r.getQAPAppPage().getAppId(), record.getQAPAppPage().getAppId())) {
                removePage(r);
            }
        }
    }

    /**
     * Reports the number of records, not the number of fragments.
     */
    private void dispatchOnStackChangedEvent() {
        if (fragmentStackCallback != null) {
            fragmentStackCallback.onStackChanged(qapAppPageRecordStack.size());
        }
    }

    /**
     * Returns the fragment's dump text, or null when the fragment is null or dumping throws.
     */
    public static String dumpFragment(Fragment fragment) {
        if (fragment != null) {
            try {
                StringWriter sw = new StringWriter();
                fragment.dump("", null, new PrintWriter(sw), null);
                return sw.toString();
            } catch (Exception e) {
                QAPLogUtils.w(sTAG, "dump fragment failed !", e);
            }
        }
        return null;
    }

    public static String dumpFragmentManager(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            try {
                StringWriter sw = new StringWriter();
                dumpFragmentManager(fragmentManager, new PrintWriter(sw));
                return sw.toString();
            } catch (Exception e) {
                QAPLogUtils.w(sTAG, "dump fragment manager failed !", e);
            }
        }
        return null;
    }

    @SuppressLint("CommitTransaction")
    private FragmentTransaction ensureTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        handler.removeCallbacks(execPendingTransactions);
        return fragmentTransaction;
    }

    public static QAPAppPageStack forContainer(Activity activity, FragmentManager fragmentManager, int containerId, FragmentStackCallback callback) {
        return new QAPAppPageStack(activity, fragmentManager, containerId, callback);
    }

    /**
     * The state is set to hidden even when no fragment exists; a detached fragment gets no hide
     * step.
     */
    private void hidePage(QAPAppPageRecord record) {
        if (record == null) {
            return;
        }
        // hidden
        record.setState(2);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && !fragment.isDetached()) {
            ensureTransaction();
            applyAnim(fragmentTransaction);
            fragmentTransaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * Removes the fragment but keeps the record in the stack with state 3, so a later showPage
     * finds no fragment by tag and builds a new one.
     */
    private void recyclePage(QAPAppPageRecord record) {
        // recycled
        record.setState(3);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && fragment.isAdded()) {
            ensureTransaction();
            fragmentTransaction.remove(fragment);
        }
    }

    /**
     * The record leaves the list first; page data is cleared and the removal staged only when its
     * fragment is currently added.
     */
    private void removePage(QAPAppPageRecord record) {
        qapAppPageRecordStack.remove(record);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && fragment.isAdded()) {
            DataProvider.clearPageData(record.getQAPAppPage().getSpaceId(), record.getQAPAppPage().getAppId(), record.getQAPAppPage().getValue());
            ensureTransaction();
            applyAnimForClose(fragmentTransaction);
            fragmentTransaction.remove(fragment);
        }
    }

    @Nullable
    private Fragment showPage(QAPAppPageRecord record) {
        String token = record.getToken();
        Fragment fragment = fragmentManager.findFragmentByTag(token);
        if (fragment == null) {
            // A new page's arguments start from the activity's launch extras, so those extras
            // reach every fragment built here.
            Bundle bundle = context.getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("qapAppPageRecord", record);
            // True only when the list is empty at creation time, which in push means the root
            // page, since push appends the record after calling showPage.
            bundle.putBoolean("qapAppPageTop", qapAppPageRecordStack.size() == 0);

            fragment = Fragment.instantiate(context, record.getPageClassName(), bundle);
        }

        // running
        record.setState(1);
        if (!fragment.isAdded() || !fragment.isHidden()) {
            if (!fragment.isAdded()) {
                QAPLogUtils.d(record, "showPage(): QAPAppPage token:[" + token + "] is new, add it !");
                ensureTransaction();
                // No slide-in for the very first fragment in the manager, so the root page appears
                // without animation.
                if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                    applyAnim(fragmentTransaction);
                }
                fragmentTransaction.add(containerId, fragment, token);
            } else {
                QAPLogUtils.d(record, "showPage() QAPAppPage token:[" + token + "] is added and shown,ignore call, fragment:" + dumpFragment(fragment));
            }
        } else {
            QAPLogUtils.d(record, "showPage(): QAPAppPage token:[" + token + "] is hidden, show is now !");
            ensureTransaction();
            fragmentTransaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }
        return fragment;
    }

    /**
     * Close current record and back to previous record, will clean top
     */
    public void close(QAPAppPageRecord record) {
        clearTop(record);
        if (qapAppPageRecordStack.size() > 0) {
            pop(record);
        }
    }

    /**
     * Schedules a commit of this transaction. The commit does
     * not happen immediately; it will be scheduled as work on the main thread
     * to be done the next time that thread is ready.
     */
    public boolean commit() {
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            handler.removeCallbacks(execPendingTransactions);
            handler.post(execPendingTransactions);
            return true;
        }
        return false;
    }

    /**
     * Executes any pending transactions, and returns whether transactions were executed.
     */
    public boolean executePendingTransactions() {
        try {
            if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
                //防止重复提交
                handler.removeCallbacks(execPendingTransactions);
                //操作执行
                fragmentTransaction.commit();
                fragmentTransaction = null;
                if (fragmentManager.executePendingTransactions()) {
                    dispatchOnStackChangedEvent();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for a fragment that exists but is not added, such as one removed by
     * recyclePage.
     */
    @Nullable
    public Fragment findPage(QAPAppPageRecord record) {
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /**
     * find QAPAppPageRecord by token, so we can dispatch result to caller
     */
    @Nullable
    public QAPAppPageRecord findPageRecord(String token) {
        if (!TextUtils.isEmpty(token)) {
            for (QAPAppPageRecord record : qapAppPageRecordStack) {
                if (record.getToken().equals(token)) {
                    return record;
                }
            }
        }
        return null;
    }

    @Nullable
    public Stack<QAPAppPageRecord> findPageRecordByUrl(String url) {
        Stack<QAPAppPageRecord> stack = new Stack<>();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            for (QAPAppPageRecord record : qapAppPageRecordStack) {
                if (record != null && record.getQAPAppPage() != null && record.getQAPAppPage().getValue() != null) {
                    if (record.getQAPAppPage().getValue().contains(uri.getPath())) {
                        stack.push(record);
                    }
                }
            }
        }
        return stack;
    }

    @NonNull
    public List<QAPAppPageRecord> findPageRecordsByPageName(String pageName) {
        List<QAPAppPageRecord> pageRecordList = new ArrayList<>();
        for (QAPAppPageRecord record : qapAppPageRecordStack) {
            if (pageName.equals(record.getName())) {
                pageRecordList.add(record);
            }
        }
        return pageRecordList;
    }

    /**
     * Looks up the top record's fragment by tag without checking whether it is added; null when
     * the stack is empty.
     */
    public Fragment findTopFragment() {
        QAPAppPageRecord record = qapAppPageRecordStack.peekLast();
        if (record != null) {
            return fragmentManager.findFragmentByTag(record.getToken());
        }
        return null;
    }

    public QAPAppPageRecord getTopPageRecord() {
        return qapAppPageRecordStack.peekLast();
    }

    public void onPause() {
        appBackground();
    }

    public void onResume() {
        appActive();
    }

    /**
     * Broadcasts WillEnterForeground and starts timing the current top record, which is null when
     * the stack is empty.
     */
    public void onStart() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", "EnterForeground");

        Intent i = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        i.putExtra("com.taobao.qianniu.qap.broadcast.key", "WillEnterForeground");
        i.putExtra("com.taobao.qianniu.qap.broadcast.value", jsonObject.toJSONString());
        QAP.getApplication().sendBroadcast(i);
        mTracker.onTrackStart(qapAppPageRecordStack.peekLast());
    }

    /**
     * Broadcasts DidEnterBackground and ends the current tracking period.
     */
    public void onStop() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", "EnterBackground");

        Intent i = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        i.putExtra("com.taobao.qianniu.qap.broadcast.key", "DidEnterBackground");
        i.putExtra("com.taobao.qianniu.qap.broadcast.value", jsonObject.toJSONString());
        QAP.getApplication().sendBroadcast(i);
        mTracker.onTrackEnd();
    }

    /**
     * Keeps the record popCount places below the top and removes everything above it. Example:
     * size 4 and popCount 1 targets index 2, so only the top goes. When size is not greater than
     * popCount nothing happens, so the bottom page is never removed this way; popCount 0 targets
     * the top itself.
     */
    public void pop(int popCount) {
        if (qapAppPageRecordStack.size() <= popCount) {
            return;
        }
        ensureTransaction();
        QAPAppPageRecord record = qapAppPageRecordStack.get(qapAppPageRecordStack.size() - 1 - popCount);
        popTo(record);
    }

    /**
     * Does nothing unless the record is in the list. Each pop(top) also shows the next page and
     * delivers its results, all in the same pending transaction, until the token matches and that
     * page is shown.
     */
    public void popTo(QAPAppPageRecord record) {
        if (qapAppPageRecordStack.contains(record)) {
            while (!qapAppPageRecordStack.isEmpty()) {
                QAPAppPageRecord top = qapAppPageRecordStack.peekLast();
                if (record.getToken().equals(top.getToken())) {
                    showPage(top);
                    break;
                }
                pop(top);
            }
        }
    }

    /**
     * Same walk as popTo, but the target fragment also gets the passed record written into its
     * arguments and is told through onNewIntent to reload.
     */
    public void popToAndReset(QAPAppPageRecord record) {
        if (qapAppPageRecordStack.contains(record)) {
            while (!qapAppPageRecordStack.isEmpty()) {
                QAPAppPageRecord top = qapAppPageRecordStack.peekLast();
                if (record.getToken().equals(top.getToken())) {
                    Fragment fragment = showPage(top);
                    if (fragment instanceof IQAPFragment) {
                        fragment.getArguments().putParcelable("qapAppPageRecord", record);
                        ((IQAPFragment) fragment).onNewIntent();
                    }
                    break;
                }
                pop(top);
            }
        }
    }

    /**
     * pollLast removes the record before pop(record) runs, so pop only removes its fragment and
     * then shows the new top. An empty stack afterwards is reported to the callback directly with
     * 0.
     */
    public boolean popTop() {
        if (qapAppPageRecordStack.size() > 0) {
            ensureTransaction();

            pop(qapAppPageRecordStack.pollLast());
            if (qapAppPageRecordStack.size() == 0) {
                fragmentStackCallback.onStackChanged(0);
            } else {
                showPage(qapAppPageRecordStack.peekLast());
            }
            return true;
        }
        return false;
    }


    /**
     * Order matters: the old top is captured and the new page shown before the old one is hidden,
     * clear flags are applied while the new record is still outside the list so they cannot remove
     * it, and the record is appended only at the end.
     */
    public void push(QAPAppPageRecord record) {
        ensureTransaction();

        QAPAppPageRecord previousTopRecord = qapAppPageRecordStack.peekLast();
        showPage(record);
        hidePage(previousTopRecord);

        //处理特殊参数control
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        QAPAppPageIntent qapAppPageIntent = record.getQAPAppPageIntent();
        // Flags come from the page intent's argument bundle; clearTop takes precedence over
        // clearAll when both are set.
        if (qapAppPageIntent != null && qapAppPageIntent.getArgumentsBundle() != null) {
            Bundle bundle = qapAppPageIntent.getArgumentsBundle();

            if (bundle.getBoolean("clearTop")) {
                clearTop(record);
            } else if (bundle.getBoolean("clearAll")) {
                clearAll(record);
            }

            // Orientation priority is landscape, then sensor, then portrait, e.g. a bundle with
            // both sensor and portrait set gives SENSOR; without any flag the page's own landscape
            // setting decides.
            if (bundle.getBoolean("landscape")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            } else if (bundle.getBoolean("sensor")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

            } else if (bundle.getBoolean("portrait")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            }
        }
        //处理页面自身的orientation
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            orientation = record.getQAPAppPage().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        // UNSPECIFIED is never requested; it falls back to portrait.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            context.setRequestedOrientation(orientation);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Only a switch to a different app fires the background and active events and restarts
        // tracking; with no previous page nothing fires here.
        if (previousTopRecord != null && !TextUtils.equals(previousTopRecord.getQAPAppPage().getAppId(), record.getQAPAppPage().getAppId())) {
            appBackground();
            mTracker.onTrackEnd();

            appActive();
            mTracker.onTrackStart(record);
        }

        qapAppPageRecordStack.add(record);

    }

    /**
     * Stores the result under the caller page's token and the caller's request id; a second result
     * for the same request id replaces the first.
     */
    public void rememberPageResult(QAPAppPageRecord originRecord, int resultCode, JSONObject jsonObject) {
        SparseArray<QAPAppPageResult> results = pageResults.getSparseParcelableArray(originRecord.getCallerPageToken());
        if (results == null) {
            results = new SparseArray<>();
        }
        results.put(originRecord.getCallerRequestId(), new QAPAppPageResult(resultCode, jsonObject));
        pageResults.putSparseParcelableArray(originRecord.getCallerPageToken(), results);
    }


    /**
     * Saved records are appended to the current list, and the callback fires only when the saved
     * list key is present. pageResults is replaced by the saved bundle, or by null when none was
     * saved; pop checks it for null.
     */
    public void restoreState(Bundle in) {
        // restore back stack
        if (in.containsKey(STATE_STACK)) {
            ArrayList<QAPAppPageRecord> list = in.getParcelableArrayList(STATE_STACK);
            if (list != null && !list.isEmpty()) {
                qapAppPageRecordStack.addAll(list);
            }

            dispatchOnStackChangedEvent();
        }

        pageResults = in.getBundle(STATE_PAGE_RESULTS);
    }

    /**
     * Flushes staged steps synchronously first so the saved records match the fragment state. The
     * list key is written only for a non-empty stack, so restoring an empty one fires no
     * stack-change event.
     */
    public void saveState(Bundle out) {
        executePendingTransactions();
        // save back stack to bundle
        int size = qapAppPageRecordStack.size();
        if (size > 0) {
            ArrayList<QAPAppPageRecord> list = new ArrayList<>(size);
            list.addAll(qapAppPageRecordStack);
            out.putParcelableArrayList(STATE_STACK, list);
        }
        out.putBundle(STATE_PAGE_RESULTS, pageResults);
    }

    public int size() {
        return qapAppPageRecordStack.size();
    }

    /**
     * Recycles every page except the top, since the loop stops at size - 1; e.g. with 3 records
     * indexes 0 and 1 are recycled and 2 kept. The records stay in the list and the removals are
     * flushed later through commit.
     */
    public void trimMemory() {
        QAPLogUtils.w(sTAG, "trimMemory() ...");
        if (qapAppPageRecordStack.isEmpty()) {
            return;
        }

        int size = qapAppPageRecordStack.size();
        for (int i = 0; i < size - 1; i++) {
            QAPAppPageRecord r = qapAppPageRecordStack.get(i);
            // skip pages already recycled
            if (r.getState() != 3) {
                QAPLogUtils.w(r, "recycle page:" + r.getToken());
                recyclePage(r);
            }
        }
        commit();
    }

    /**
     * Removes the record, shows the page beneath, hands it any waiting results, applies its
     * orientation and fires app events when the app changes.
     */
    public void pop(QAPAppPageRecord record) {
        ensureTransaction();
        removePage(record);

        if (qapAppPageRecordStack.size() > 0) {
            QAPAppPageRecord recordTop = qapAppPageRecordStack.peekLast();
            Fragment fragment = showPage(recordTop);

            //处理回退时的results
            if (fragment != null && pageResults != null) {
                // Results are keyed by the new top's token because it was the caller. Each request
                // id gets onActivityResult with a RESPONSE extra holding the JSON text, or an
                // empty string when the result is null, and the entry is then dropped so it is
                // never delivered twice.
                SparseArray<QAPAppPageResult> results = pageResults.getSparseParcelableArray(recordTop.getToken());
                if (results != null && results.size() > 0) {
                    int size = results.size();
                    for (int i = 0; i < size; i++) {
                        int requestId = results.keyAt(i);
                        QAPAppPageResult result = results.valueAt(i);
                        Intent data = new Intent();
                        data.putExtra("RESPONSE", result.getResult() == null ? "" : result.getResult().toJSONString());
                        fragment.onActivityResult(requestId, result.getResultCode(), data);
                    }
                    pageResults.remove(recordTop.getToken());
                }
            }

            // Same orientation rules as push, applied to the page now on top.
            int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            QAPAppPageIntent qapAppPageIntent = recordTop.getQAPAppPageIntent();
            if (qapAppPageIntent != null && qapAppPageIntent.getArgumentsBundle() != null) {
                Bundle bundle = qapAppPageIntent.getArgumentsBundle();
                if (bundle != null && bundle.getBoolean("landscape")) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                } else if (bundle != null && bundle.getBoolean("sensor")) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

                } else if (bundle != null && bundle.getBoolean("portrait")) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                }
            }
            //处理页面自身的orientation
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                orientation = recordTop.getQAPAppPage().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                context.setRequestedOrientation(orientation);
            } else {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Returning to a different app broadcasts only the active event and restarts tracking
            // for the new top.
            if (record != null && !TextUtils.equals(record.getQAPAppPage().getAppId(), recordTop.getQAPAppPage().getAppId())) {
                appActive();
                mTracker.onTrackEnd();
                mTracker.onTrackStart(recordTop);
            }
        }
    }

    /**
     * Writes the fragment manager's dump into the given writer; a null manager writes nothing and
     * failures are only logged.
     */
    public static void dumpFragmentManager(FragmentManager fragmentManager, PrintWriter printWriter) {
        if (fragmentManager != null) {
            try {
                fragmentManager.dump("", null, printWriter, null);
            } catch (Exception e) {
                QAPLogUtils.w(sTAG, "dump fragment manager failed !", e);
            }
        }
    }

    /**
     * Receives the record count after each flush, after restoreState, and from popTop when the
     * stack empties.
     */
    public interface FragmentStackCallback {
        void onStackChanged(int stackSize);
    }
}
