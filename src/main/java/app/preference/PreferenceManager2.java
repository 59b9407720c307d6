/*
 * Process-wide key-value preferences whose typed get and put calls pass to a PreferenceStore
 * backed by SharedPreferences. The three getInstance overloads share one lazily created instance.
 * Whichever overload runs first therefore decides the store's context or file name, and later
 * calls return that instance and ignore their argument. init(Context) can still switch the context
 * afterwards through PreferenceStore.setContext. Each method first offers its call to the ISurgeon
 * flag and returns the flag's result when InstrumentAPI.support accepts it.
 */
package app.preference;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 通用存储K，V
 */

public class PreferenceManager2 {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by every constructor; because the field is public, isReady and init check it for null.
     */
    public PreferenceStore store;

    /**
     * volatile, so the double-checked locking below publishes a fully constructed object to other
     * threads.
     */
    public static volatile PreferenceManager2 instance;

    /**
     * The constructors are public, so separate instances with their own stores can also exist
     * outside the shared one.
     */
    public PreferenceManager2() {
        store = new PreferenceStore();
    }

    public PreferenceManager2(Context context) {
        store = new PreferenceStore(context);
    }

    public PreferenceManager2(String fileName) {
        store = new PreferenceStore(fileName);
    }

    public static PreferenceManager2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-704068596")) {
            return (PreferenceManager2) surgeon.surgeon$dispatch("-704068596", new Object[0]);
        } else {
            // The check outside the lock keeps the common path lock-free, and the second check
            // inside the lock stops two racing threads from both creating an instance.
            if (instance == null) {
                synchronized (PreferenceManager2.class) {
                    if (instance == null) {
                        instance = new PreferenceManager2();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Example: getInstance(ctxA) followed by getInstance(ctxB) returns the instance built on ctxA;
     * calling init(ctxB) moves it to ctxB.
     */
    public static PreferenceManager2 getInstance(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1390234732")) {
            return (PreferenceManager2) surgeon.surgeon$dispatch("-1390234732", new Object[]{context});
        } else {
            if (instance == null) {
                synchronized (PreferenceManager2.class) {
                    if (instance == null) {
                        instance = new PreferenceManager2(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Example: if getInstance() ran first, getInstance("other") returns the store on the default
     * file, not on "other".
     */
    public static PreferenceManager2 getInstance(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "190160726")) {
            return (PreferenceManager2) surgeon.surgeon$dispatch("190160726", new Object[]{fileName});
        } else {
            if (instance == null) {
                synchronized (PreferenceManager2.class) {
                    if (instance == null) {
                        instance = new PreferenceManager2(fileName);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The default is returned when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1663318849")) {
            return (Boolean) surgeon.surgeon$dispatch("1663318849", new Object[]{this, key, value});
        } else {
            return store.getBoolean(key, value);
        }
    }

    public int getInt(String key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-711772186")) {
            return (Integer) surgeon.surgeon$dispatch("-711772186", new Object[]{this, key, value});
        } else {
            return store.getInt(key, value);
        }
    }

    public long getLong(String key, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1017035339")) {
            return (Long) surgeon.surgeon$dispatch("-1017035339", new Object[]{this, key, value});
        } else {
            return store.getLong(key, value);
        }
    }

    public String getString(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1986041448")) {
            return (String) surgeon.surgeon$dispatch("1986041448", new Object[]{this, key, value});
        } else {
            return store.getString(key, value);
        }
    }

    /**
     * Returns false when the store is missing or its SharedPreferences failed to open, for example
     * because no context was available. The get and put methods expect this to be true.
     */
    public boolean isReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1435159005")) {
            return (Boolean) surgeon.surgeon$dispatch("1435159005", new Object[]{this});
        } else {
            return store != null && store.isReady();
        }
    }

    /**
     * Writes go through the store's apply(), so they reach memory at once and reach disk
     * asynchronously.
     */
    public void putBoolean(String key, boolean value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2070085156")) {
            surgeon.surgeon$dispatch("2070085156", new Object[]{this, key, value});
        } else {
            store.putBoolean(key, value);
        }
    }

    public void putLong(String key, long value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1145095226")) {
            surgeon.surgeon$dispatch("1145095226", new Object[]{this, key, value});
        } else {
            store.putLong(key, value);
        }
    }

    public void putString(String key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "71141919")) {
            surgeon.surgeon$dispatch("71141919", new Object[]{this, key, value});
        } else {
            store.putString(key, value);
        }
    }

    /**
     * A null context or a missing store makes this do nothing. Otherwise the store reopens its
     * file with the new context, unless it is the same context object.
     */
    public void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-189411773")) {
            surgeon.surgeon$dispatch("-189411773", new Object[]{this, context});
        } else if (store != null && context != null) {
            store.setContext(context);
        }
    }
}
