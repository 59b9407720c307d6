/*
 * Wraps a SharedPreferences so that reads and listener calls go straight to the delegate, while
 * edit hands back an editor wrapper. That wrapper's commit, and its apply when called off the main
 * thread, run a synchronous commit timed with SystemClock.elapsedRealtime. Every non-constructor
 * method in both classes first asks InstrumentAPI.support whether $surgeonFlag handles its key. If
 * it does, the method passes this and its arguments to surgeon$dispatch and returns with that
 * result instead of running its own body. Slow commits are reported through PerfLogger, and only
 * on threads whose names start with "launcher-".
 */
package com.bralelix.app;

import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.ProcessHelper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import perflog.PerfLogger;

/**
 * Implements each SharedPreferences method by delegating, except edit, which wraps the delegate's
 * editor.
 */
public class SharedPreferencesWrapper implements SharedPreferences {
    private transient static ISurgeon $surgeonFlag;

    /**
     * The wrapped preferences; reads, contains and listener registration reach it unchanged, and
     * edit takes a new editor from it on every call.
     */
    public final SharedPreferences delegate;

    public SharedPreferencesWrapper(SharedPreferences sharedPreferences) {
        delegate = sharedPreferences;
    }

    @Override
    public Map<String, ?> getAll() {
        if (InstrumentAPI.support($surgeonFlag, "-11560814")) {
            return (Map) $surgeonFlag.surgeon$dispatch("-11560814",new Object[]{this});
        }

        return delegate.getAll();
    }

    @Nullable
    @Override
    public String getString(String s, @Nullable String s2) {
        if (InstrumentAPI.support($surgeonFlag, "1775231665")) {
            return (String) $surgeonFlag.surgeon$dispatch("1775231665",new Object[]{this, s, s2});
        }

        // Passes the caller's default through, so whatever the delegate does for a missing key
        // applies here unchanged.
        return delegate.getString(s, s2);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String s, @Nullable Set<String> set) {
        if (InstrumentAPI.support($surgeonFlag, "-2388009")) {
            return (Set) $surgeonFlag.surgeon$dispatch("-2388009",new Object[]{this, s, set});
        }

        return delegate.getStringSet(s, set);
    }

    @Override
    public int getInt(String s, int i) {
        if (InstrumentAPI.support($surgeonFlag, "2039201277")) {
            // The dispatch result is cast to Integer and unboxed, so a handler that returns null
            // here would raise a NullPointerException.
            return ((Integer) $surgeonFlag.surgeon$dispatch("2039201277",new Object[]{this, s, Integer.valueOf(i)})).intValue();
        }

        return delegate.getInt(s, i);
    }

    @Override
    public long getLong(String s, long l) {
        if (InstrumentAPI.support($surgeonFlag, "-1636203906")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("-1636203906",new Object[]{this, s, Long.valueOf(l)})).longValue();
        }

        return delegate.getLong(s, l);
    }

    @Override
    public float getFloat(String s, float v) {
        if (InstrumentAPI.support($surgeonFlag, "2026519460")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("2026519460",new Object[]{this, s, Float.valueOf(v)})).floatValue();
        }

        return delegate.getFloat(s, v);
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        if (InstrumentAPI.support($surgeonFlag, "-1397891624")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1397891624",new Object[]{this, s, Boolean.valueOf(b)})).booleanValue();
        }

        return delegate.getBoolean(s, b);
    }

    @Override
    public boolean contains(String s) {
        if (InstrumentAPI.support($surgeonFlag, "-1654291017")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1654291017",new Object[]{this, s})).booleanValue();
        }

        return delegate.contains(s);
    }

    @Override
    public Editor edit() {
        if (InstrumentAPI.support($surgeonFlag, "1825670355")) {
            // When a handler takes this call, its returned editor replaces the wrapper below, so
            // commit and apply then skip the timing in innerCommit.
            return (Editor) $surgeonFlag.surgeon$dispatch("1825670355",new Object[]{this});
        }

        // Pairs the delegate's editor with the delegate itself, so commit and apply on the
        // returned editor pass through innerCommit.
        return new SharedPreferencesEditorWrapper(delegate.edit(), delegate);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1031101785")) {
             $surgeonFlag.surgeon$dispatch("-1031101785",new Object[]{this, onSharedPreferenceChangeListener});
            return;
        }

        // The listener object goes to the delegate as is, so unregistering must pass that same
        // object for the delegate to remove it.
        delegate.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        if (InstrumentAPI.support($surgeonFlag, "829438510")) {
             $surgeonFlag.surgeon$dispatch("829438510",new Object[]{this, onSharedPreferenceChangeListener});
            return;
        }

        delegate.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Routes commit, and apply off the main thread, through innerCommit so that each such write is
     * timed.
     */
    static public class SharedPreferencesEditorWrapper implements Editor {
        private transient static ISurgeon $surgeonFlag;
        /**
         * Underlying editor; each put, remove and clear is forwarded to it, and the method returns
         * that editor's own return value rather than this wrapper.
         */
        public final Editor editor;
        public final SharedPreferences prefs;
        /**
         * One single-thread executor serves all wrappers, so tasks submitted to it run one at a time
         * in submission order.
         */
        public static final Executor executor = Executors.newSingleThreadExecutor();

        public SharedPreferencesEditorWrapper(Editor editor, SharedPreferences prefs) {
            this.editor = editor;
            this.prefs = prefs;
        }

        @Override
        public Editor putString(String s, @Nullable String s2) {
            if (InstrumentAPI.support($surgeonFlag, "2008160950")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("2008160950",new Object[]{this, s, s2});
            }

            // Keys and values are not checked here; any validation is whatever the underlying
            // editor does.
            return editor.putString(s, s2);
        }

        @Override
        public Editor putStringSet(String s, @Nullable Set<String> set) {
            if (InstrumentAPI.support($surgeonFlag, "-1962857795")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("-1962857795",new Object[]{this, s, set});
            }

            return editor.putStringSet(s, set);
        }

        @Override
        public Editor putInt(String s, int i) {
            if (InstrumentAPI.support($surgeonFlag, "826312411")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("826312411",new Object[]{this, s, Integer.valueOf(i)});
            }

            return editor.putInt(s, i);
        }

        @Override
        public Editor putLong(String s, long l) {
            if (InstrumentAPI.support($surgeonFlag, "1920905075")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("1920905075",new Object[]{this, s, Long.valueOf(l)});
            }

            return editor.putLong(s, l);
        }

        @Override
        public Editor putFloat(String s, float v) {
            if (InstrumentAPI.support($surgeonFlag, "1283691377")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("1283691377",new Object[]{this, s, Float.valueOf(v)});
            }

            return editor.putFloat(s, v);
        }

        @Override
        public Editor putBoolean(String s, boolean b) {
            if (InstrumentAPI.support($surgeonFlag, "-595347375")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("-595347375",new Object[]{this, s, Boolean.valueOf(b)});
            }

            return editor.putBoolean(s, b);
        }

        @Override
        public Editor remove(String s) {
            if (InstrumentAPI.support($surgeonFlag, "-999064344")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("-999064344",new Object[]{this, s});
            }

            return editor.remove(s);
        }

        @Override
        public Editor clear() {
            if (InstrumentAPI.support($surgeonFlag, "-465516649")) {
                return (Editor) $surgeonFlag.surgeon$dispatch("-465516649",new Object[]{this});
            }

            return editor.clear();
        }

        @Override
        public boolean commit() {
            if (InstrumentAPI.support($surgeonFlag, "-948893552")) {
                // Unboxed like the other primitive results, so a handler must return a non-null
                // Boolean.
                return ((Boolean) $surgeonFlag.surgeon$dispatch("-948893552",new Object[]{this})).booleanValue();
            }

            // Commit takes the timed path on every thread, and its result is the underlying
            // commit's success flag.
            return innerCommit();
        }

        @Override
        public void apply() {
            if (InstrumentAPI.support($surgeonFlag, "-49506855")) {
                 $surgeonFlag.surgeon$dispatch("-49506855",new Object[]{this});
                return;
            }

            // On the main thread the delegate's apply updates memory at once and writes to disk in
            // the background. Elsewhere the caller blocks until the write finishes.
            if (ProcessHelper.isMainThread()) {
                editor.apply();
            } else {
                // apply has no return value, so the success flag from innerCommit is not passed on
                // to the caller.
                innerCommit();
            }
        }

        /**
         * Runs the editor's commit on the calling thread and returns its result whether or not
         * anything is logged.
         */
        public final boolean innerCommit() {
            if (InstrumentAPI.support($surgeonFlag, "-915829698")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("-915829698",new Object[]{this})).booleanValue();
            }

            // elapsedRealtime is a monotonic millisecond clock, so the difference below is a true
            // duration even if the wall clock changes during the write.
            long startTime = SystemClock.elapsedRealtime();
            boolean success = editor.commit();
            long endTime = SystemClock.elapsedRealtime();
            // Logs only when all three checks pass: PerfLogger is enabled, the thread name starts
            // with "launcher-", and the commit took at least 30 ms. For example, start 1000 and
            // end 1030 gives 30 and logs, while end 1029 gives 29 and does not.
            if (PerfLogger.isEnabled()) {
                if (Thread.currentThread().getName().startsWith("launcher-")) {
                    if (endTime - startTime >= 30) {
                        PerfLogger.error("SharedPreferencesWrapper", "innerCommit, cost more than 30ms");
                    }
                }
            }
            return success;
        }
    }

}
