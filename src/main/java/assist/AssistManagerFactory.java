/*
 * Supplies one shared CapabilityFactory for the process. It builds the factory lazily by
 * reflection, and hands back a factory whose capabilities all report unsupported when the feature
 * is disabled or loading fails.
 */
package assist;

import anet.channel.assist.ICapability;
import anet.channel.assist.CapabilityFactory;

import java.lang.reflect.Constructor;

public class AssistManagerFactory {
    /**
     * Once loading fails this is cleared for the rest of the process, so later calls skip the
     * reflective attempt.
     */
    public static boolean enabled = true;
    /**
     * Returns the same unsupported capability for every code; the field is read at call time, so
     * its later declaration is fine.
     */
    public static final CapabilityFactory disabledManager = new CapabilityFactory() {
        @Override
        public ICapability getCapability(int code) {
            return disabledCapability;
        }
    };
    public static final ICapability disabledCapability = new ICapability() {
        @Override
        public boolean isSupported() {
            return false;
        }
    };
    /**
     * Volatile so the unlocked first check in getManager sees a fully built instance that was
     * published inside the lock.
     */
    public static volatile CapabilityFactory assistManager;

    public static CapabilityFactory getManager() {
        if (!enabled) {
            return disabledManager;
        }
        if (assistManager != null) {
            return assistManager;
        }
        // The second check inside the lock means concurrent first callers create only one
        // instance.
        synchronized (AssistManagerFactory.class) {
            if (assistManager != null) {
                return assistManager;
            }
            // Loaded reflectively; falls back to a no-op manager when the class is unavailable
            try {
                Constructor<?> clazz = Class.forName("anet.channel.assist.AssistManager").getDeclaredConstructor(new Class[0]);
                clazz.setAccessible(true);
                assistManager = (CapabilityFactory) clazz.newInstance(new Object[0]);
            } catch (Throwable th) {
                enabled = false;
                return disabledManager;
            }
        }
        return assistManager;
    }
}
