/*
 * Wraps one SharedPreferences file, opened in private mode, with typed getters and apply-based
 * putters. The constructors decide how the file is opened: no argument uses the application
 * context and the default name, a Context uses that context, and a name goes through initWithName.
 * setContext reopens the file under the current fileName when a different context arrives. If
 * opening fails, sharedPreferences stays null and isReady returns false.
 */
package app.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import appcontext.AppContextHolder;

public class PreferenceStore {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until init or initWithName succeeds; every getter and putter dereferences it directly,
     * so callers check isReady first.
     */
    public SharedPreferences sharedPreferences;
    public String fileName;
    /**
     * Null unless the Context constructor or setContext assigned it; init then falls back to
     * AppContextHolder.
     */
    public Context context;
    public PreferenceStore() {
        init();
    }

    public boolean getBoolean(String key, boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1030155953")) {
            return (Boolean) surgeon.surgeon$dispatch("-1030155953", new Object[]{this, key, value});
        } else {
            // The default is returned when the key is absent; a key stored with another type makes
            // SharedPreferences throw ClassCastException.
            return sharedPreferences.getBoolean(key, value);
        }
    }

    public int getInt(String key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-334412556")) {
            return (Integer) surgeon.surgeon$dispatch("-334412556", new Object[]{this, key, value});
        } else {
            return sharedPreferences.getInt(key, value);
        }
    }

    public long getLong(String key, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2091178599")) {
            return (Long) surgeon.surgeon$dispatch("2091178599", new Object[]{this, key, value});
        } else {
            return sharedPreferences.getLong(key, value);
        }
    }

    public String getString(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1155843558")) {
            return (String) surgeon.surgeon$dispatch("-1155843558", new Object[]{this, key, value});
        } else {
            return sharedPreferences.getString(key, value);
        }
    }

    public final void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1382186134")) {
            surgeon.surgeon$dispatch("1382186134", new Object[]{this});
        } else {
            try {
                // Keeps a context given earlier, such as by the Context constructor or setContext,
                // and only otherwise asks AppContextHolder.
                context = context == null ? AppContextHolder.getContext() : context;
                // fileName falls back to the default file name only when no name was given.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = getDefaultFileName();
                }
                // Any exception here, including one from a null context, is printed and swallowed,
                // leaving the previous sharedPreferences in place, which is null on first setup.
                sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The name is stored in fileName so that a later reopen uses the same file.
     */
    public final void initWithName(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-908727072")) {
            surgeon.surgeon$dispatch("-908727072", new Object[]{this, fileName});
        } else {
            try {
                // Example: after initWithName(""), a later setContext call runs init, which
                // replaces the empty name with getDefaultFileName.
                this.fileName = fileName;
                context = context == null ? AppContextHolder.getContext() : context;
                sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-258761109")) {
            return (Boolean) surgeon.surgeon$dispatch("-258761109", new Object[]{this});
        } else {
            return sharedPreferences != null;
        }
    }

    public void putBoolean(String key, boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-623389646")) {
            surgeon.surgeon$dispatch("-623389646", new Object[]{this, key, value});
        } else {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // without reporting failures.
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-41658132")) {
            surgeon.surgeon$dispatch("-41658132", new Object[]{this, key, value});
        } else {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1687192621")) {
            surgeon.surgeon$dispatch("1687192621", new Object[]{this, key, value});
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public void setContext(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2018895861")) {
            surgeon.surgeon$dispatch("2018895861", new Object[]{this, context});
        } else if (context != null && context != this.context) {
            // Locks this store so that concurrent setContext calls do not interleave the
            // assignment and the reopen.
            synchronized (this) {
                this.context = context;
                init();
            }
        }
    }

    public PreferenceStore(Context context) {
        // Assigned before init, so init keeps this context instead of falling back to
        // AppContextHolder.
        this.context = context;
        init();
    }

    public PreferenceStore(String fileName) {
        // The name is not defaulted on this path; an empty or null name goes straight to
        // getSharedPreferences.
        initWithName(fileName);
    }

    public String getDefaultFileName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "542207539")) {
            return (String) surgeon.surgeon$dispatch("542207539", new Object[]{this});
        } else {
            // Fixed name used when init finds no file name set.
            return "com.alibaba.aliexpresshd";
        }
    }
}
